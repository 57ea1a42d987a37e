/*
 * Parses and holds the dynamic-password credentials of a digital certificate from a cert element.
 * parse reads authType, mobile and userPwd in that order and stops at the first one that is
 * missing or invalid, returning that step's number (1, 2 or 3). Any exception returns 9, and
 * success returns 0. isSinglePay is optional, and getAuthTypeCode turns the parsed type into a
 * short code.
 */
package com.valvotra.tgpdfsign.request;

import com.valvotra.tgtext.util.StringUtil;
import com.valvotra.tgtext.util.XmlUtil;

import org.w3c.dom.Element;

/**
 * 数字证书动态口令
 * 
 */
public class CertAuthInfo {

    /**
     * 口令类型：1 或 3
     */
    private int authType;
    
    /**
     * 绑定手机号
     */
    private String mobile;
    
    
    /**
     * 令牌口令
     */
    private String userPwd;
    
    
    /**
     * 签一步（isSinglePay）
     */
    private int singlePay;
    
    public int getSinglePay() {
		return singlePay;
	}

	public void setSinglePay(int singlePay) {
		this.singlePay = singlePay;
	}

	/**
	 * Only type 3 gives "pho"; type 1, the default 0 and any other value give "acc".
	 */
	public String getAuthTypeCode(){
    	if(this.authType==3){
    		return "pho";
    	}else{
    		return "acc";
    	}
    }
    
	public void setAuthType(int authType) {
		this.authType = authType;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	/**
	 * Fields set before a failing step keep their new values; e.g. a missing userPwd returns 3
	 * with authType and mobile already filled.
	 */
	public int parse(Element root){
		try {
    		//1.口令类型
    		String sAuthType = XmlUtil.getElementText(root, "authType");
    		if (StringUtil.isNull(sAuthType)) {
				return 1;
			}
    		// A non-numeric authType throws NumberFormatException, which the catch turns into 9.
    		authType = Integer.parseInt(sAuthType);
    		if(authType != 1 && authType != 3){
    			return 1;
    		}
    		
    		//2.手机号
    		String sMobile = XmlUtil.getElementText(root, "mobile");
    		if (StringUtil.isNull(sMobile)) {
				return 2;
			}
    		mobile = sMobile;
    		
    		//3.令牌口令
    		String sUserPwd = XmlUtil.getElementText(root, "userPwd");
    		if (StringUtil.isNull(sUserPwd)) {
    			return 3;
			}
    		userPwd = sUserPwd;
    		
    		//签一步
    		String sSinglePay = XmlUtil.getElementText(root, "isSinglePay");
    		// Without isSinglePay, singlePay keeps its previous value, which is 0 on a new object.
    		if (!StringUtil.isNull(sSinglePay)) {
    			singlePay = Integer.parseInt(sSinglePay);
    		}
		} catch (Exception e) {
			return 9;
		}

		return 0;
	}

    
}

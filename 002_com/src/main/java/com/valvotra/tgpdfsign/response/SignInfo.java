/*
 * Reads the SignInfo block of a signing response. cert, signatureAlgorithm and signData are
 * required, and a missing one returns 2. signDate is optional and parsed as yyyy-MM-dd HH:mm:ss,
 * and any exception returns 1.
 */
package com.valvotra.tgpdfsign.response;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.valvotra.tgtext.util.XmlUtil;

import org.w3c.dom.Element;

/**
 * 印章签名字段
 */
public class SignInfo {

    //证书
    private String cert;
    
    //签名算法
    private String signatureAlgorithm;
    
    //签名数据
    private String signData;
    
    //签名时间
    private Date signDate;

    /**
     * root is the document element; fields read before a failure keep their values, e.g. a missing
     * signData returns 2 with cert and signatureAlgorithm already set.
     */
    public int parse(Element root){
    	try {
    		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    		Element eSignInfo = XmlUtil.getElement(root, "SignInfo");
    		if(null == eSignInfo ){
    			return 2;
    		}
    		
    		Element eCert = XmlUtil.getElement(eSignInfo, "cert");
    		if(null == eCert ){
    			return 2;
    		}
    		
    		this.cert = eCert.getTextContent();
    		
    		Element eSignatureAlgorithm = XmlUtil.getElement(eSignInfo, "signatureAlgorithm");
    		if(null == eSignatureAlgorithm ){
    			return 2;
    		}
    		
    		this.signatureAlgorithm = eSignatureAlgorithm.getTextContent();
    		
    		Element eSignData = XmlUtil.getElement(eSignInfo, "signData");
    		if(null == eSignData ){
    			return 2;
    		}
    		
    		this.signData = eSignData.getTextContent();
    		
    		Element eSignDate = XmlUtil.getElement(eSignInfo, "signDate");
    		
    		if(null != eSignDate ){
    			// A date that does not match the pattern throws and returns 1, even though all
    			// three required fields parsed.
    			this.signDate = sdf.parse(eSignDate.getTextContent());
    		} 
    	} catch (Exception e) {
    		return 1;
    	}
    	
    	return 0;
    }
    
}

/*
 * Holds seal properties read from a PropertyInfo element inside the seal info block. parse
 * requires type, name and cert, returning 2 if any of them is missing, and reads createDate only
 * when it is present. Any exception, such as a date that does not match yyyy-MM-dd HH:mm:ss,
 * returns 1.
 */
package com.valvotra.tgpdfsign.response;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.valvotra.tgtext.util.XmlUtil;

import org.w3c.dom.Element;

/**
 * 印章属性
 */
public class PropertyInfo {

    //印章类型
    private String type;
    
    //印章名称
    private String name;
    
    //印章生成者证书
    private String cert;
    
    //创建时间
    private Date createDate;
    
    //有效起始时间
    private Date beginDate;
    
    //有效结束时间
    private Date endDate;
    
    public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCert() {
		return cert;
	}

	public void setCert(String cert) {
		this.cert = cert;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	/**
	 * root is the SealInfo element passed in by SealResponse, not the document root; fields read
	 * before a failure keep their values.
	 */
	public int parse(Element root){
		try {
			// A new formatter is made on each call, so no instance is shared between calls; it
			// uses the default time zone and is lenient, so an out-of-range field such as month 13
			// rolls over instead of failing.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Element eProperty = XmlUtil.getElement(root, "PropertyInfo");
			if(null == eProperty ){
				return 2;
			}

			Element eType = XmlUtil.getElement(eProperty, "type");
			if(null == eType ){
				return 2;
			}
			this.type = eType.getTextContent();

			Element eName = XmlUtil.getElement(eProperty, "name");
			if(null == eName ){
				return 2;
			}
			this.name = eName.getTextContent();

			Element eCert = XmlUtil.getElement(eProperty, "cert");
			if(null == eCert ){
				return 2;
			}
			this.cert = eCert.getTextContent();

			Element eCreateDate = XmlUtil.getElement(eProperty, "createDate");
			if(null != eCreateDate ){
				// Text in another layout makes sdf.parse throw ParseException, which returns 1
				// with type, name and cert already set.
				this.createDate = sdf.parse(eCreateDate.getTextContent());
			}
			
		} catch (Exception e) {
			return 1;
		}

		return 0;
	}
    
}

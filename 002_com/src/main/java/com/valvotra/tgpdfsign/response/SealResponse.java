/*
 * Parses the SealInfo block of a signing response. SealInfo and its esID are required, and a
 * missing one returns 2. The block is then passed to PropertyInfo and SignImage, whose failures
 * become 3 and 4, and any exception gives 1.
 */
package com.valvotra.tgpdfsign.response;

import com.valvotra.tgtext.util.XmlUtil;

import org.w3c.dom.Element;

/**
 * 返回印章信息
 */
public class SealResponse {

	private String esId; //印章唯一标识
	
	private PropertyInfo propertyInfo = new PropertyInfo(); //印章属性信息
	
	private SignImage signInfo = new SignImage();  //印章图片信息（外观）
	
	private String data; // 印章原始数据

	public PropertyInfo getPropertyInfo() {
		return propertyInfo;
	}

	public SignImage getSealImage() {
		return signInfo;
	}
	
	
	/**
	 * 解析SealResponse 的 Xml转化为SealResponse对象
	 * 1：解析Xml异常
	 * 2：必要项为空；
	 * 3：解析PropertyInfo异常
	 * 4：解析ImageInfo异常
	 * @param root
	 * @return 错误码
	 */
	public int parse(Element root) {
		try {	
			
			Element eSealInfo = XmlUtil.getElement(root, "SealInfo");
			if(null == eSealInfo ){
				return 2;
			}
			//esID
			Element eESID = XmlUtil.getElement(eSealInfo, "esID");
			if(null == eESID ){
				return 2;
			}
			
			this.esId =eESID.getTextContent();
			// Both parts get the SealInfo element rather than the document root; properties are
			// parsed first, so an image error is reported only when the properties are valid.
			if(propertyInfo.parse(eSealInfo) >0){
				return 3;
			}
			if(signInfo.parseImageInfo(eSealInfo)>0){
				return 4;
			}
		} catch (Exception e) {
			return 1;
		}

		return 0;
	}

}

/*
 * Describes one seal: ids, type, certificate data, a name and the seal's encoded content. The
 * GrantsealResult constructor copies every field except url, isDefault and imgBase64. getImgBase64
 * derives the image on demand: a value set explicitly wins, otherwise data is Base64-decoded, read
 * as UTF-8 XML, and the text of its first data element is returned.
 */
package com.valvotra.esign.result.account;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.valvotra.esign.result.seal.GrantsealResult;

import esign.util.Base64;
import com.valvotra.utils.XmlUtil;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SealResult {

	/** 印章id **/
	private Integer sealId;
	
	private Integer sesealId;
	/** 签章内容 **/
	private String data;
	/** 印章类型 **/
	private Integer type;
	/** 获取印章base64图片数据的URL **/
	private String url;
	
	/** 证书Id **/
	private String certId;
	
	/** 证书Base64编码 **/
	private String certB64;
	
	/** 是否为默认印章 **/
	private int isDefault;
	
	private String name;
	
	private String imgBase64;
	
	public SealResult(){}
	
	public SealResult(GrantsealResult grantsealResult){
		
		// If getCertId returns null, String.valueOf stores the text "null" rather than a null
		// reference.
		certId = String.valueOf(grantsealResult.getCertId());
		sealId = grantsealResult.getSealId();
		data = grantsealResult.getData();
		name = grantsealResult.getName();
		type = grantsealResult.getType();
		certB64 = grantsealResult.getCertB64();
		sesealId = grantsealResult.getSesealId();
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}



	public Integer getSealId() {
		return sealId;
	}

	public void setSealId(Integer sealId) {
		this.sealId = sealId;
	}

	public Integer getSesealId() {
		return sesealId;
	}

	public void setSesealId(Integer sesealId) {
		this.sesealId = sesealId;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getCertId() {
		return certId;
	}

	public void setCertId(String certId) {
		this.certId = certId;
	}

	public String getCertB64() {
		return certB64;
	}

	public void setCertB64(String certB64) {
		this.certB64 = certB64;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}
	
	/**
	 * JsonIgnore makes Jackson skip this derived property, so serialized output holds data but no
	 * imgBase64.
	 */
	@JsonIgnore
	public String getImgBase64() {
		if (StringUtils.isNotBlank(imgBase64)) {
			return imgBase64;
		}
		if (StringUtils.isNotBlank(data)) {
			try {
				Document doc = XmlUtil.parseStringToXML(new String(Base64.decode(data), "utf-8"));
				Element root = doc.getDocumentElement();
				// With no data element the result is an empty string; the decoded value is not
				// stored, so every call parses again.
				String imageB64 = root.getElementsByTagName("data").getLength() > 0 ? root
						.getElementsByTagName("data").item(0).getTextContent().trim() : "";
				return imageB64;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		// Reached when both fields are blank or decoding hit an encoding error; imgBase64 is
		// returned as is, possibly null or blank.
		return imgBase64;
	}

	public void setImgBase64(String imgBase64) {
		this.imgBase64 = imgBase64;
	}
	
	public static void main(String[] args) {
		Integer d = null;
		System.err.println(String.valueOf(d));
	}
}

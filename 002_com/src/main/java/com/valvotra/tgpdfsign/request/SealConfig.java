/*
 * Holds the seal appearance options parsed from a seal element. Every child is optional, and an
 * absent value leaves its field at the current value. On a new object those are fontSize 12, width
 * and height 161, and 0 or null for the rest. So parse overrides only what the XML supplies. Any
 * exception during parsing returns 9, otherwise 0.
 */
package com.valvotra.tgpdfsign.request;

import com.valvotra.tgtext.util.StringUtil;
import com.valvotra.tgtext.util.XmlUtil;

import org.w3c.dom.Element;

/**
 * 印章实体
 * 
 */
public class SealConfig {

	/**
	 * 章模版类型
	 */
	private int sealType;
	
	/**
	 * 签署内容
	 */
	private String approveText;
	
	/**
	 * 签署内容字号
	 */
	private int fontSize=12;
	
	/**
	 * 签署内容类型
	 */
	private int approveType;
	
	/**
	 * 签署内容宽度
	 */
	private float width=161;
	
	/**
	 * 签署内容高度
	 */
	private float height=161;
	
	/**
	 * 印章图片ID
	 */
	private int sealId;
	
	public String getApproveText() {
		return approveText;
	}
	
	public void setApproveText(String approveText) {
		this.approveText = approveText;
	}
	
	public int getFontSize() {
		return fontSize;
	}
	
	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}
	
	public int getApproveType() {
		return approveType;
	}
	
	public void setApproveType(int approveType) {
		this.approveType = approveType;
	}
	
	public float getWidth() {
		return width;
	}
	
	public void setWidth(float width) {
		this.width = width;
	}
	
	public float getHeight() {
		return height;
	}
	
	public void setHeight(float height) {
		this.height = height;
	}
	
	public int getSealType() {
		return sealType;
	}
	
	public void setSealType(int sealType) {
		this.sealType = sealType;
	}
	
	public int getSealId() {
		return sealId;
	}
	
	public void setSealId(int sealId) {
		this.sealId = sealId;
	}

	/**
	 * XML names differ from the fields: approveSize sets fontSize, and approveWidth and
	 * approveHeight set width and height. Values parsed before a failure stay set; e.g.
	 * approveSize "14" followed by approveType "x" returns 9 with fontSize already 14.
	 */
	public int parse(Element root){
		try {
            // 1.章模版类型
            Element eSealPath = XmlUtil.getElement(root, "sealType");
            // sealType and approveText are tested only for the element, so an empty sealType
            // element reaches Integer.parseInt("") and returns 9, while an empty approveText is
            // stored as an empty string.
            if (null != eSealPath) {
            	sealType = Integer.parseInt(eSealPath.getTextContent());
            } 
            // 签署内容
			Element eText = XmlUtil.getElement(root, "approveText");
            if (null != eText) {
            	approveText = eText.getTextContent();
            } 
            
            // From here each value comes from getElementText and is skipped whenever
            // StringUtil.isNull accepts it, so such a value leaves the default untouched instead
            // of failing.
            String sApproveSize = XmlUtil.getElementText(root, "approveSize");
            if (!StringUtil.isNull(sApproveSize)) {
            	fontSize = Integer.parseInt(sApproveSize);
            }
            
            String sApproveType = XmlUtil.getElementText(root, "approveType");
            if (!StringUtil.isNull(sApproveType)) {
            	approveType = Integer.parseInt(sApproveType);
            }
            
            String sWidth = XmlUtil.getElementText(root, "approveWidth");
            if (!StringUtil.isNull(sWidth)) {
            	width = Float.parseFloat(sWidth);
            }
            
            String sHeight = XmlUtil.getElementText(root, "approveHeight");
            if (!StringUtil.isNull(sHeight)) {
            	height = Float.parseFloat(sHeight);
            }
            
            String eSealId = XmlUtil.getElementText(root, "sealId");
            // sealId is parsed as an int; text such as "1.5" throws and returns 9.
            if (!StringUtil.isNull(eSealId)) {
            	sealId = Integer.parseInt(eSealId);
            }

		} catch (Exception e) {
			return 9;
		}

		return 0;
	}
	
}

/*
 * Holds where a file is to be signed, read from a file element whose required children depend on
 * the signature type. parse returns the number of the first missing child (1 to 5), 5102 on any
 * exception including a non-numeric coordinate, and 0 on success.
 */
package com.valvotra.tgpdfsign.request;

import com.valvotra.tgtext.util.XmlUtil;

import org.w3c.dom.Element;

public class FileInfo {

	/**
	 * 待签名文件路径
	 */
	private String fileName;
	
	/**
	 * 待签名页
	 */
	private String posPage;
	
	/**
	 * x轴坐标
	 */
	private float posX;
	
	/**
	 * y轴坐标
	 */
	private float posY;
	
	/**
	 * 文档关键字
	 */
	private String keyword;
	
	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getFileName() {
		return fileName;
	}
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public String getPosPage() {
		return posPage;
	}
	
	public void setPosPage(String posPage) {
		this.posPage = posPage;
	}
	
	public float getPosX() {
		return posX;
	}
	
	public void setPosX(float posX) {
		this.posX = posX;
	}
	
	public float getPosY() {
		return posY;
	}
	
	public void setPosY(float posY) {
		this.posY = posY;
	}

	/**
	 * Required children by signType: fileName and posY always, posPage unless the type is 4, posX
	 * unless it is 3, and keyword only for 4. E.g. signType 3 needs fileName, posPage and posY;
	 * signType 4 needs fileName, posX, posY and keyword.
	 */
	public int parse(Element root, int signType) {
		try {
			// 1.待签名文件路径
			Element eFileName = XmlUtil.getElement(root, "fileName");
			if (null == eFileName) {
				return 1;
			}
			// Only the element's presence is checked, so an empty element gives an empty fileName.
			fileName = eFileName.getTextContent();

			if (signType != 4) {
				// 2.待签名页
				Element ePosPage = XmlUtil.getElement(root, "posPage");
				if (null == ePosPage) {
					return 2;
				}
				posPage = ePosPage.getTextContent();
			}

			if (signType != 3) {
				// 3.x轴坐标
				Element ePosX = XmlUtil.getElement(root, "posX");
				if (null == ePosX) {
					return 3;
				}
				// Float.parseFloat throws on empty or non-numeric text, which ends in 5102.
				posX = Float.parseFloat(ePosX.getTextContent());
			}

			// 4.y轴坐标
			Element ePosY = XmlUtil.getElement(root, "posY");
			if (null == ePosY) {
				return 4;
			}
			posY = Float.parseFloat(ePosY.getTextContent());

			if (signType == 4) {
				// 5.关键字
				Element eKeyword = XmlUtil.getElement(root, "keyword");
				if (null == eKeyword) {
					return 5;
				}
				keyword =  eKeyword.getTextContent();
			}

		} catch (Exception e) {
			return 5102;
		}

		return 0;
	}

	
}

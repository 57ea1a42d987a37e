/*
 * Reads the Header block of a signing response. ID, version and Vid must each be present under
 * Header, or parse returns 2; an exception returns 1, and success returns 0.
 */
package com.valvotra.tgpdfsign.response;

import com.valvotra.tgtext.util.XmlUtil;

import org.w3c.dom.Element;

/**
 * 印章头
 */
public class HeaderInfo {

	private String id; // 印章标识ID
	
	private String version; // 版本号
	
	private String vid; // Vid

	private int length;
	
	/**
	 * root is the document element; Header is looked up below it, and the three children are
	 * looked up below Header.
	 */
	public int parse(Element root) {

		try {
			Element eHeader = XmlUtil.getElement(root, "Header");
			if(null == eHeader ){
				return 2;
			}
			Element eId = XmlUtil.getElement(eHeader, "ID");
			if(null == eId ){
				return 2;
			}
			this.id = eId.getTextContent();
			
			Element eVersion = XmlUtil.getElement(eHeader, "version");
			if(null == eVersion ){
				return 2;
			}
			this.version = eVersion.getTextContent();
			
			Element eVid = XmlUtil.getElement(eHeader, "Vid");
			if(null == eVid ){
				return 2;
			}
			this.vid = eVid.getTextContent();
		} catch (Exception e) {
			return 1;
		}

		return 0;
	}

}

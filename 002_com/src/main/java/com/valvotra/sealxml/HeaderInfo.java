/*
 * Reads the Header child of a given element into id, version and vid. It returns 0 on success, 2
 * when the Header element or any of its required children is missing, and 1 when an exception
 * occurs.
 */
package com.valvotra.sealxml;

import com.valvotra.utils.XmlUtil;

import org.w3c.dom.Element;

public class HeaderInfo {
    private String id;
    private String version;
    private String vid;
    private int length;

    public HeaderInfo() {
    }

    /**
     * Looks up ID, version and Vid in that order and stops at the first one missing. Fields read
     * before the miss keep their new values, while later fields keep whatever they held before.
     */
    public int parse(Element subElement) {
        try {
            Element element = XmlUtil.getElement(subElement, "Header");
            if(null == element) {
                return 2;
            } else {
                Element elementId = XmlUtil.getElement(element, "ID");
                if(null == elementId) {
                    return 2;
                } else {
                    this.id = elementId.getTextContent();
                    Element elementVersion = XmlUtil.getElement(element, "version");
                    if(null == elementVersion) {
                        return 2;
                    } else {
                        this.version = elementVersion.getTextContent();
                        Element elementVid = XmlUtil.getElement(element, "Vid");
                        if(null == elementVid) {
                            return 2;
                        } else {
                            this.vid = elementVid.getTextContent();
                            return 0;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return 1;
        }
    }
}

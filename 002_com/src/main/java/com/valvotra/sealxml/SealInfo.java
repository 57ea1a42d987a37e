/*
 * Parses the SealInfo element. It first requires esID, then hands the same element to PropertyInfo
 * and then PictureInfo. A missing SealInfo or esID gives 2, a property failure gives 3, a picture
 * failure gives 4 and an exception gives 1.
 */
package com.valvotra.sealxml;

import com.valvotra.utils.XmlUtil;

import org.w3c.dom.Element;

public class SealInfo {
    private String esId;
    /**
     * The nested parsers are created with the object and reused. The getters therefore never
     * return null, and a repeated parse overwrites their fields.
     */
    private PropertyInfo propertyInfo = new PropertyInfo();
    private PictureInfo pictureInfo = new PictureInfo();
    private String data;

    public SealInfo() {
    }

    public PropertyInfo getPropertyInfo() {
        return this.propertyInfo;
    }

    public PictureInfo getPictureInfo() {
        return this.pictureInfo;
    }

    public int parse(Element subElement) {
        try {
            Element element = XmlUtil.getElement(subElement, "SealInfo");
            if(null == element) {
                return 2;
            } else {
                Element elementId = XmlUtil.getElement(element, "esID");
                if(null == elementId) {
                    return 2;
                } else {
                    this.esId = elementId.getTextContent();
                    int ret = this.propertyInfo.parse(element);
                    // A nonzero child code, whether 1 or 2, becomes 3 here (and 4 below for the
                    // picture). The caller learns which block failed but not why.
                    if(ret > 0) {
                        return 3;
                    } else {
                        ret = this.pictureInfo.parse(element);
                        if(ret > 0) {
                            return 4;
                        } else {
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

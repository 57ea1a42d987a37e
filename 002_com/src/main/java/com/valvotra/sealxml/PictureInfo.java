/*
 * Reads the picture block of a seal element into type, data, width and height. SealInfo calls it
 * with its own SealInfo element after the property block has parsed. The result is 0 on success, 2
 * for any missing element and 1 for any exception, including bad numbers.
 */
package com.valvotra.sealxml;

import com.valvotra.utils.XmlUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

public class PictureInfo {
    private static final Logger LOGGER = LoggerFactory.getLogger(PictureInfo.class);
    private String type;
    private String data;
    private float width;
    private float height;

    public PictureInfo() {
    }

    public float getWidth() {
        return this.width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return this.height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return this.data;
    }

    public int parse(Element subElement) {
        try {
            // The child is looked up under the tag PictrueInfo exactly as spelled here. An element
            // with any other tag name counts as missing and gives 2.
            Element element = XmlUtil.getElement(subElement, "PictrueInfo");
            if(null == element) {
                return 2;
            } else {
                Element elementType = XmlUtil.getElement(element, "type");
                if(null == elementType) {
                    return 2;
                } else {
                    this.type = elementType.getTextContent();
                    Element elementData = XmlUtil.getElement(element, "data");
                    if(null == elementData) {
                        return 2;
                    } else {
                        this.data = elementData.getTextContent();
                        Element elementWidth = XmlUtil.getElement(element, "width");
                        if(null == elementWidth) {
                            return 2;
                        } else {
                            // Float.parseFloat trims surrounding whitespace, so " 40.5 " gives
                            // 40.5. Text such as "40px" throws NumberFormatException, which the
                            // outer catch turns into 1.
                            this.width = Float.parseFloat(elementWidth.getTextContent());
                            Element elementHeight = XmlUtil.getElement(element, "height");
                            if(null == elementHeight) {
                                return 2;
                            } else {
                                this.height = Float.parseFloat(elementHeight.getTextContent());
                                return 0;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            return 1;
        }
    }
}

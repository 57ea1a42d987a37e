/*
 * Reads the PropertyInfo block of a seal element. The type, name and cert children are required,
 * and createDate is optional and parsed leniently. The start and end dates are only ever filled
 * through their setters. parse returns 0 on success, 2 when a required element is missing, and 1
 * on an exception.
 */
package com.valvotra.sealxml;

import com.valvotra.utils.XmlUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Element;

public class PropertyInfo {
    /**
     * Two static patterns are tried in order, the dashed one first and then the slashed one.
     * Because they are static, every instance shares the same two format objects.
     */
    private static final SimpleDateFormat dashDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    private String type;
    private String name;
    private String cert;
    private Date createDate;
    private Date startDate;
    private Date endDate;

    public PropertyInfo() {
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCert() {
        return this.cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public Date getCreateDate() {
        return this.createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getStartDate() {
        return this.startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return this.endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * Stores type, name and cert in that order and returns 2 at the first one missing. Only these
     * three decide the result code.
     */
    public int parse(Element subElement) {
        try {
            Element element = XmlUtil.getElement(subElement, "PropertyInfo");
            if(null == element) {
                return 2;
            } else {
                Element elementType = XmlUtil.getElement(element, "type");
                if(null == elementType) {
                    return 2;
                } else {
                    this.type = elementType.getTextContent();
                    Element elementName = XmlUtil.getElement(element, "name");
                    if(null == elementName) {
                        return 2;
                    } else {
                        this.name = elementName.getTextContent();
                        Element elementCert = XmlUtil.getElement(element, "cert");
                        if(null == elementCert) {
                            return 2;
                        } else {
                            this.cert = elementCert.getTextContent();
                            Element elementCreateDate = XmlUtil.getElement(element, "createDate");
                            // When createDate is absent, the field keeps its previous value, which
                            // is null on a fresh instance.
                            if(null != elementCreateDate) {
                                try {
                                    // Text such as yyyy-MM-dd HH:mm:ss matches the first pattern.
                                    // Slashed text makes that parse throw, so it falls through to
                                    // the second pattern. DateFormat.parse only needs a matching
                                    // prefix, so trailing text after the time is ignored.
                                    this.createDate = dashDateFormat.parse(elementCreateDate.getTextContent());
                                } catch (Exception dashException) {
                                    try {
                                        this.createDate = slashDateFormat.parse(elementCreateDate.getTextContent());
                                    } catch (Exception slashException) {
                                        ;
                                    }
                                }
                            }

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

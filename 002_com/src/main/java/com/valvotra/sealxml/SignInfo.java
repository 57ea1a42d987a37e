/*
 * Reads the SignInfo block of the seal root. The cert, signatureAlgorithm and signData children
 * are required, and signDate is optional. parse returns 0 on success, 2 when a required element is
 * missing, and 1 on any exception.
 */
package com.valvotra.sealxml;

import com.valvotra.utils.XmlUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Element;

public class SignInfo {
    private String cert;
    /**
     * Only the dashed pattern is accepted here. Being static, it is shared by all instances.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private String signatureAlgorithm;
    private String signData;
    private Date signDate;

    public SignInfo() {
    }

    public int parse(Element subElement) {
        try {
            Element element = XmlUtil.getElement(subElement, "SignInfo");
            if(null == element) {
                return 2;
            } else {
                Element elementCert = XmlUtil.getElement(element, "cert");
                if(null == elementCert) {
                    return 2;
                } else {
                    this.cert = elementCert.getTextContent();
                    Element elementSignatureAlgorithm = XmlUtil.getElement(element, "signatureAlgorithm");
                    if(null == elementSignatureAlgorithm) {
                        return 2;
                    } else {
                        this.signatureAlgorithm = elementSignatureAlgorithm.getTextContent();
                        Element elementSignData = XmlUtil.getElement(element, "signData");
                        if(null == elementSignData) {
                            return 2;
                        } else {
                            this.signData = elementSignData.getTextContent();
                            Element elementSignDate = XmlUtil.getElement(element, "signDate");
                            // Unlike PropertyInfo, this class does not catch a date parse failure
                            // locally. An unparseable signDate raises ParseException, which
                            // reaches the outer catch and gives 1, even though cert,
                            // signatureAlgorithm and signData were already stored.
                            if(null != elementSignDate) {
                                this.signDate = dateFormat.parse(elementSignDate.getTextContent());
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

/*
 * Decodes Base64 seal text into UTF-8 XML and runs the header, seal-info and sign-info parsers in
 * that order against the document root. It stops at the first failure, returning 2, 3 or 4 for the
 * stage that failed, 9 for any exception, and 0 on success. Only on success does it keep the
 * original Base64 text.
 */
package com.valvotra.sealxml;

import com.valvotra.utils.XmlUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;


public class SealXmlParser {
    private String sealCode;
    private String sealVersion;
    private HeaderInfo header = new HeaderInfo();
    private SealInfo sealInfo = new SealInfo();
    private SignInfo signInfo = new SignInfo();
    private String data;

    public SealXmlParser() {
    }

    public SealInfo getSealInfo() {
        return this.sealInfo;
    }

    public String getSealVersion() {
        return this.sealVersion;
    }

    public String getSealCode() {
        return this.sealCode;
    }

    public String getData() {
        return this.data;
    }

    public int parseBase64(String sealData) {
        try {
            // The MIME decoder skips line breaks and other characters outside the Base64 alphabet,
            // so line-wrapped seal text decodes the same as unwrapped text.
            java.util.Base64.Decoder decoder = java.util.Base64.getMimeDecoder();
            byte[] content = decoder.decode(sealData);
            String str = null;

            // A charset name that is not supported would throw here and be reported as 9.
            str = new String(content, "UTF8");
            Document doc = XmlUtil.parseStringToXML(str);
            Element element = doc.getDocumentElement();
            int ret = this.header.parse(element);
            if(ret > 0) {
                return 2;
            } else {
                ret = this.sealInfo.parse(element);
                if(ret > 0) {
                    return 3;
                } else {
                    ret = this.signInfo.parse(element);
                    if(ret > 0) {
                        return 4;
                    } else {
                        // data is assigned only after all three stages succeed, so a failed call
                        // leaves any earlier value unchanged.
                        this.data = sealData;
                        return 0;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 9;
        }
    }
}

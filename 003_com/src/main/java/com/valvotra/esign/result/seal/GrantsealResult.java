/*
 * Describes a granted seal: ids linking the seal, certificate and signing location, the
 * certificate in Base64, a name, a type, and certificate details such as validity dates, issuer
 * and subject. Like the seal info class, getImgBase64 prefers the image held inside the Base64 XML
 * in data. It returns the stored imgBase64 only when data is blank.
 */
package com.valvotra.esign.result.seal;

import esign.util.Base64;
import com.valvotra.utils.XmlUtil;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GrantsealResult {
    private Integer id;
    private Integer sealId;
    /**
     * Numeric here, while the seal info class keeps certId as text, so values must be converted
     * when passed between them.
     */
    private Integer certId;
    private String data;
    private String certB64;
    private String name;
    private int type;

    /**公章图片*/
    private String imgBase64;
    /**签署证书locationID*/
    private Integer sesealId;
    /**起始日期*/
    private String startDate;
    /**截止日期*/
    private String endDate;
    /**颁发机构*/
    private String issuer;
    /**证书主题*/
    private String certName;
    
    /**
     * Validity dates are plain strings, and nothing in this class checks their format or their
     * order.
     */
    public String getStartDate() {
        return startDate;
    }
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
    public String getEndDate() {
        return endDate;
    }
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
    public String getIssuer() {
        return issuer;
    }
    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }
    public String getCertName() {
        return certName;
    }
    public void setCertName(String certName) {
        this.certName = certName;
    }
    public Integer getSesealId() {
        return sesealId;
    }
    public void setSesealId(Integer sesealId) {
        this.sesealId = sesealId;
    }
    public Integer getId() {
        return id;
    }
    public void setId(Integer id) {
        this.id = id;
    }
    public Integer getSealId() {
        return sealId;
    }
    public void setSealId(Integer sealId) {
        this.sealId = sealId;
    }
    public Integer getCertId() {
        return certId;
    }
    public void setCertId(Integer certId) {
        this.certId = certId;
    }
    public String getData() {
        return data;
    }
    public void setData(String data) {
        this.data = data;
    }
    public String getCertB64() {
        return certB64;
    }
    public void setCertB64(String certB64) {
        this.certB64 = certB64;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public String getImgBase64() {
        // Blank or null data skips decoding and returns the stored imgBase64 as it was set.
        if(StringUtils.isNotBlank(data)){
            Document doc;
            try {
                // Decodes data from Base64, reads the bytes as UTF-8 and parses them as XML.
                doc=XmlUtil.parseStringToXML(new String(Base64.decode(data),"utf-8"));
                Element root = doc.getDocumentElement();
                // Takes the trimmed text of the first data element. If there is none, the result
                // is an empty string, even when imgBase64 was set.
                String imageB64 = root.getElementsByTagName("data").getLength()>0?root.getElementsByTagName("data").item(0).getTextContent().trim():"";
                return imageB64;
            } catch (UnsupportedEncodingException e) {
                // Only the charset exception is caught; the method then prints the trace and
                // returns the stored imgBase64.
                e.printStackTrace();
            }   
       }
       return imgBase64;
    }
    public void setImgBase64(String imgBase64) {
        this.imgBase64 = imgBase64;
    }
}

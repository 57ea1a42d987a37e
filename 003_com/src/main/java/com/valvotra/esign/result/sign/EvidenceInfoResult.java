/*
 * Carries one parsed evidence record for a signature: file digest, signing date, certificate
 * details, seal identifiers and a Base64 XML payload in data. Apart from plain accessors,
 * getImgBase64 derives the seal image from data on each call. It falls back to the stored
 * imgBase64 field only when data is blank or decoding hits an encoding error.
 */
package com.valvotra.esign.result.sign;

import esign.util.Base64;
import com.valvotra.utils.XmlUtil;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 存证信息解析结果
 *
 */
public class EvidenceInfoResult {

    private Integer id;// 关键词定位ID

    private String fileDigist;//  文件摘要
    private String signDate;// 签名平台签章日期
    private String data;// 签名数据，base64编码的XML
    private Integer certId;// 证书Id
    private String sn;// 物理印章序列号
    private String startDate;// 开始时间
    private String endDate;// 结束时间
    private String certName;
    private String issuer;
    private Integer grantsealId;
    private String cert;// 签名证书
    private String imgBase64;

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getFileDigist() {
        return fileDigist;
    }

    public void setFileDigist(String fileDigist) {
        this.fileDigist = fileDigist;
    }


    public String getSignDate() {
        return signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Integer getCertId() {
        return certId;
    }

    public void setCertId(Integer certId) {
        this.certId = certId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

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

    public String getCertName() {
        return certName;
    }

    public void setCertName(String certName) {
        this.certName = certName;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public Integer getGrantsealId() {
        return grantsealId;
    }

    public void setGrantsealId(Integer grantsealId) {
        this.grantsealId = grantsealId;
    }

    public String getImgBase64() {
        // When data holds non-blank text it takes priority, and whatever setImgBase64 stored is
        // ignored; the XML is decoded and parsed again on every call and nothing is cached.
        if (StringUtils.isNotBlank(data)){
            try {
                // data is Base64 of a UTF-8 XML document, so the decoded bytes are turned into
                // text before XmlUtil parses them.
                Document doc = XmlUtil.parseStringToXML(new String(Base64.decode(data),"utf-8"));
                Element root = doc.getDocumentElement();
                // Looks for descendants named data under the root element and keeps the trimmed
                // text of the first one. With no such element the result is the empty string, not
                // the stored field.
                String imageB64 = root.getElementsByTagName("data").getLength()>0 ? root.getElementsByTagName("data").item(0).getTextContent().trim() : "";
                return imageB64;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return imgBase64;
    }

    public void setImgBase64(String imgBase64) {
        this.imgBase64 = imgBase64;
    }

    @Override
    public String toString() {
        // Prints the stored imgBase64 field rather than calling getImgBase64 and leaves out cert,
        // so the derived image never appears here.
        return "EvidenceInfoResult [id=" + id + ", fileDigist=" + fileDigist
                + ", signDate=" + signDate + ", data=" + data + ", certId="
                + certId + ", sn=" + sn + ", startDate=" + startDate
                + ", endDate=" + endDate + ", certName=" + certName
                + ", issuer=" + issuer + ", grantsealId=" + grantsealId
                + ", imgBase64=" + imgBase64 + "]";
    }



}

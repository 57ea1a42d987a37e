/*
 * Builds a SignatureDetail and a CertInfo2 from one seal XML element by copying the text of named
 * child elements. It also keeps the seal name, the reason and the Base64 seal image. With a null
 * element, or through the no-argument constructor, every field stays null.
 */
package com.valvotra.signinfo;

import com.valvotra.utils.StringUtil;
import com.valvotra.utils.XmlUtil;

import org.w3c.dom.Element;

public class SignatureInfo {
    private SignatureDetail signatureDetail;
    private CertInfo2 certInfo;
    private String sealName;
    private String sealB64;
    private String reason;

    public SignatureInfo(Element xmlSeal) {
        if (null != xmlSeal) {
            this.signatureDetail = new SignatureDetail();
            this.signatureDetail.setSignatureName(XmlUtil.getElementText(xmlSeal, "name"));
            // modify and verify go through Integer.parseInt. Text that is not a number, such as an
            // empty string, throws NumberFormatException out of the constructor, and the object is
            // not built.
            this.signatureDetail.setModify(Integer.parseInt(XmlUtil.getElementText(xmlSeal, "modify")));
            this.signatureDetail.setVerify(Integer.parseInt(XmlUtil.getElementText(xmlSeal, "verify")));
            this.signatureDetail.setSignDate(XmlUtil.getElementText(xmlSeal, "signDate"));

            this.signatureDetail.setTimeStamper(XmlUtil.getElementText(xmlSeal, "timeStamper"));
            this.signatureDetail.setTimeFrom(XmlUtil.getElementText(xmlSeal, "timeFrom"));
            certInfo = new CertInfo2();
            certInfo.setCn(XmlUtil.getElementText(xmlSeal, "certcn"));
            certInfo.setCertBase64(XmlUtil.getElementText(xmlSeal, "certBase64"));
            certInfo.setSn(XmlUtil.getElementText(xmlSeal, "certsn"));
            certInfo.setZeroizeSn(XmlUtil.getElementText(xmlSeal, "zeroizeSn"));
            certInfo.setCertStartDate(XmlUtil.getElementText(xmlSeal, "certSDate"));
            certInfo.setCertEndDate(XmlUtil.getElementText(xmlSeal, "certEDate"));
            // The signReason text is used twice: setCertPolicy extracts its certPolicy parameter,
            // and setReason below stores it unchanged.
            certInfo.setCertPolicy(XmlUtil.getElementText(xmlSeal, "signReason"));
            certInfo.setIssuer(XmlUtil.getElementText(xmlSeal, "certIssuer"));
            this.signatureDetail.setHash(XmlUtil.getElementText(xmlSeal, "hash"));
            this.signatureDetail.setDocHash(XmlUtil.getElementText(xmlSeal, "docHash"));
            // setSealName and setSealB64 turn null or empty text into an empty string. setReason
            // stores its value as it comes.
            this.setSealName(XmlUtil.getElementText(xmlSeal, "sealName"));
            this.setReason(XmlUtil.getElementText(xmlSeal, "signReason"));
            this.setSealB64(XmlUtil.getElementText(xmlSeal, "sealB64"));

        }
    }

    public SignatureInfo() {
    }

    public final SignatureDetail getSignatureDetail() {
        return this.signatureDetail;
    }

    public final void setSignatureDetail(SignatureDetail newSignatureDetail) {
        this.signatureDetail = newSignatureDetail;
    }

    public final CertInfo2 getCertInfo() {
        return this.certInfo;
    }

    public final void setCertInfo(CertInfo2 certInfo) {
        this.certInfo = certInfo;
    }

    public final String getSealName() {
        return this.sealName;
    }

    /**
     * A name that StringUtil.isNull treats as null is stored as an empty string, so the getter
     * never returns null after this setter runs.
     */
    public final void setSealName(String newSealName) {
        if(!StringUtil.isNull(newSealName)) {
            this.sealName = newSealName;
        } else {
            this.sealName = "";
        }

    }

    public final String getSealB64() {
        return this.sealB64;
    }

    /**
     * Normalizes null or empty Base64 text to an empty string, in the same way as setSealName.
     */
    public final void setSealB64(String sealBase64) {
        if(!StringUtil.isNull(sealBase64)) {
            this.sealB64 = sealBase64;
        } else {
            this.sealB64 = "";
        }

    }

    public String getReason() {
        return this.reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}

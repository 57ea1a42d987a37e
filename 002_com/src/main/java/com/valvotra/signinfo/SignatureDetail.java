/*
 * Stores the verification details of one signature as plain fields. It also offers two static
 * helpers that pull the CN out of a certificate's subject or issuer distinguished name.
 */
package com.valvotra.signinfo;

import com.valvotra.utils.StringUtil;

import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;

public class SignatureDetail {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private String signatureName;
    /**
     * verify and modify are plain integers. SignatureInfo fills them by parsing the text of the
     * verify and modify elements.
     */
    private int verify;
    private String signDate;
    private String timeStamper;
    private int modify;
    private String timeFrom;
    private String hash;
    private String docHash;

    public String getDocHash() {
        return this.docHash;
    }

    public void setDocHash(String docHash) {
        this.docHash = docHash;
    }

    public final String getTimeFrom() {
        return this.timeFrom;
    }

    public final void setTimeFrom(String timeFrom) {
        this.timeFrom = timeFrom;
    }

    public final int getModify() {
        return this.modify;
    }

    public final void setModify(int modify) {
        this.modify = modify;
    }

    public final String getSignatureName() {
        return this.signatureName;
    }

    /**
     * Input that StringUtil.isNull treats as null becomes an empty string, so the getter returns
     * non-null after any call to this setter.
     */
    public final void setSignatureName(String signName) {
        if(!StringUtil.isNull(signName)) {
            this.signatureName = signName;
        } else {
            this.signatureName = "";
        }

    }

    public int getVerify() {
        return this.verify;
    }

    public final void setVerify(int verify) {
        this.verify = verify;
    }

    // Intentionally does nothing.
    public final void reserved(String first, String second) {
    }

    public final String getSignDate() {
        return this.signDate;
    }

    public final void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    /**
     * Cuts the subject text from the first "CN=" up to the next comma. For example, "CN=Test
     * Signer, O=Example, C=US" gives "Test Signer". A subject without "CN=" makes indexOf return
     * -1, and substring(-1) then throws StringIndexOutOfBoundsException.
     */
    public static String extractSubjectCn(X509Certificate certificate) {
        String certificationSubject = certificate.getSubjectDN().toString();
        String cn = certificationSubject.substring(certificationSubject.indexOf("CN="));
        // After the cut, "CN=" sits at index 0, so +3 skips the prefix. Without a comma, the rest
        // of the string is returned.
        return cn.indexOf(",") > 0?cn.substring(cn.indexOf("CN=") + 3, cn.indexOf(",")):cn.substring(cn.indexOf("CN=") + 3);
    }

    /**
     * Uses the same cut as the subject helper but returns the whole issuer text when it has no
     * "CN=". For example, "O=Example, C=US" comes back unchanged.
     */
    public static String extractIssuerCn(X509Certificate certificate) {
        String certificationIssuer = certificate.getIssuerDN().toString();
        if(certificationIssuer.indexOf("CN=") < 0) {
            return certificationIssuer;
        } else {
            String cn = certificationIssuer.substring(certificationIssuer.indexOf("CN="));
            return cn.indexOf(",") > 0?cn.substring(cn.indexOf("CN=") + 3, cn.indexOf(",")):cn.substring(cn.indexOf("CN=") + 3);
        }
    }

    public String getHash() {
        return this.hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getTimeStamper() {
        return this.timeStamper;
    }

    public void setTimeStamper(String timeStamper) {
        this.timeStamper = timeStamper;
    }
}

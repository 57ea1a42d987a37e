package com.valvotra.esign.result.sign;

import java.io.Serializable;

/**
 * One sign log entry with its signature.
 */
public class SignlogInfoResult implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String docName;
    private String signerName;
    private String sealName;
    private String signDate;
    private String signResult;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getSignerName() {
        return signerName;
    }

    public void setSignerName(String signerName) {
        this.signerName = signerName;
    }

    public String getSealName() {
        return sealName;
    }

    public void setSealName(String sealName) {
        this.sealName = sealName;
    }

    public String getSignDate() {
        return signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public String getSignResult() {
        return signResult;
    }

    public void setSignResult(String signResult) {
        this.signResult = signResult;
    }
}

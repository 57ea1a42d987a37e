package com.valvotra.esign.sdk.tech.bean.result;

/** A PDF the server generated from one of its templates: the document id and its download address. */
public class GeneratePdfResult extends Result {

    private String docId;
    private String downUrl;

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }
}

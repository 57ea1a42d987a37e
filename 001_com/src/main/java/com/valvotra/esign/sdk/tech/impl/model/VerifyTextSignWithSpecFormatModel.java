/*
 * Builds the POST body for techVerifySignTextWithSpecFormat from six strings: the signed text, its
 * signature, a timestamp signature, the certificate, the algorithm and the format. Each setter
 * only stores its value under a key of the same name. Nothing here checks or encodes the values,
 * so callers pass them already in the form the interface expects.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request techVerifySignTextWithSpecFormat.
 */
public class VerifyTextSignWithSpecFormatModel extends SuperModel {

    public VerifyTextSignWithSpecFormatModel() {
        super("techVerifySignTextWithSpecFormat", Method.Post);
    }

    public void setText(String text) {
        getJson().addProperty("text", text);
    }

    public void setSignature(String signature) {
        getJson().addProperty("signature", signature);
    }

    public void setTimestampSignature(String timestampSignature) {
        getJson().addProperty("timestampSignature", timestampSignature);
    }

    public void setCert(String cert) {
        getJson().addProperty("cert", cert);
    }

    public void setAlgorithm(String algorithm) {
        getJson().addProperty("algorithm", algorithm);
    }

    public void setFormat(String format) {
        getJson().addProperty("format", format);
    }
}

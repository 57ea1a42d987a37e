/*
 * Request model named paasEsignPlatformGBHashSign (POST) carrying a hash, its type and hash
 * algorithm as strings, and a primitive containTimestamp flag.
 */
package com.valvotra.esign.paas.tech.bean.model;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

public class EsignPlatformGBHashSignModel extends SuperModel {
    public EsignPlatformGBHashSignModel() {
        super("paasEsignPlatformGBHashSign", Method.Post);
    }

    public void setHash(String hash) {
        getJson().addProperty("hash", hash);
    }

    /**
     * type is a free string here, while SignWithAuthIdModel derives it from a HashoriginType.
     */
    public void setType(String type) {
        getJson().addProperty("type", type);
    }

    public void setHashAlgorithm(String hashAlgorithm) {
        getJson().addProperty("hashAlgorithm", hashAlgorithm);
    }

    public void setContainTimestamp(boolean containTimestamp) {
        getJson().addProperty("containTimestamp", containTimestamp);
    }
}

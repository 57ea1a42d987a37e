/*
 * Builds the saveWitnessGuideUrl post body from three flat fields and one nested witnessGuide
 * object. Callers fill a WitnessGuide with its setters, then hand it to setWitnessGuide, which
 * turns it into a Gson element with JsonHelper and stores it under the witnessGuide key.
 */
package com.valvotra.esign.sdk.tech.impl.model;

import esign.utils.JsonHelper;
import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request saveWitnessGuideUrl: the signer's evidence (login and real-name data) for a sign
 * service.
 */
public class EvidenceGuideModel extends SuperModel {

    public EvidenceGuideModel() {
        super("saveWitnessGuideUrl", Method.Post);
    }

    public void setSignServiceId(String signServiceId) {
        getJson().addProperty("signServiceId", signServiceId);
    }

    public void setFileKey(String fileKey) {
        getJson().addProperty("fileKey", fileKey);
    }

    /**
     * Stored as a JSON number, unlike the string ids beside it.
     */
    public void setDataType(int dataType) {
        getJson().addProperty("dataType", dataType);
    }

    public void setWitnessGuide(WitnessGuide witnessGuide) {
        getJson().add("witnessGuide", JsonHelper.toGsonElement(witnessGuide));
    }

    /**
     * Holds values through setters only, with no getters, so its state reaches the request only
     * through setWitnessGuide.
     */
    public static class WitnessGuide {
        private String loginDate;
        private String loginIP;
        private String autonymDate;
        /**
         * Typed Object, so nothing in this class limits the shape of the list.
         */
        private Object signIPList;
        private String cbm;

        public void setLoginDate(String loginDate) {
            this.loginDate = loginDate;
        }

        public void setLoginIP(String loginIP) {
            this.loginIP = loginIP;
        }

        public void setAutonymDate(String autonymDate) {
            this.autonymDate = autonymDate;
        }

        public void setSignIPList(Object signIPList) {
            this.signIPList = signIPList;
        }

        public void setCbm(String cbm) {
            this.cbm = cbm;
        }
    }
}

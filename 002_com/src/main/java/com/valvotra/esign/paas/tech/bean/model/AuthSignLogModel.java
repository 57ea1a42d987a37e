/*
 * Request model named paasSaveAuthSignLog (POST) that records a sign log entry: account id,
 * document name and hash, sign info, timestamp, thirdProjectId, primordial and final hashes, will
 * id, sealBizType and references to related sign logs. Each setter writes one field of the JSON
 * body.
 */
package com.valvotra.esign.paas.tech.bean.model;

import com.valvotra.esign.paas.tech.bean.bean.SignLogRefsBean;

import esign.utils.JsonHelper;
import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

public class AuthSignLogModel extends SuperModel {

    public AuthSignLogModel() {
        super("paasSaveAuthSignLog", Method.Post);
    }

    public void setAccountId(String accountId) {
        getJson().addProperty("accountId", accountId);
    }

    public void setDocName(String docName) {
        getJson().addProperty("docName", docName);
    }

    public void setDocHash(String docHash) {
        getJson().addProperty("docHash", docHash);
    }

    public void setSignInfo(String signInfo) {
        getJson().addProperty("signInfo", signInfo);
    }

    public void setTimestamp(String timestamp) {
        getJson().addProperty("timestamp", timestamp);
    }

    public void setThirdProjectId(String thirdProjectId) {
        getJson().addProperty("thirdProjectId", thirdProjectId);
    }

    /**
     * The body key is spelled signlogId, with a lower-case l, unlike the method name.
     */
    public void setSignLogId(String signLogId) {
        getJson().addProperty("signlogId", signLogId);
    }

    /**
     * Expects JSON text: it is parsed into a SignLogRefsBean and serialized back, so only content
     * that maps onto that bean is kept, stored under the key intendSignLogRef. How null or
     * malformed text behaves depends on JsonHelper.fromString.
     */
    public void setSignLogRefs(String intendSignLogRef) {
        getJson().add("intendSignLogRef",
                JsonHelper.toGsonElement(JsonHelper.fromString(intendSignLogRef, SignLogRefsBean.class)));

    }

    public void setSignServiceId(String signServiceId) {
        getJson().addProperty("signServiceId", signServiceId);
    }

    public void setPrimordialHash(String primordialHash) {
        getJson().addProperty("primordialHash", primordialHash);
    }

    public void setFinalHash(String finalHash) {
        getJson().addProperty("finalHash", finalHash);
    }

    public void setWillId(String willId) {
        getJson().addProperty("willId", willId);
    }

    public void setSealBizType(String sealBizType) {
        getJson().addProperty("sealBizType", sealBizType);
    }
}

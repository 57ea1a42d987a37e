package com.valvotra.esign.sdk.tech.impl.model;

import com.valvotra.esign.sdk.tech.bean.SignLogRefsBean;

import esign.utils.JsonHelper;
import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/**
 * Post request techSaveSignlogUrlNew. It has the same fields as AuthSignLogModel plus certId and
 * certType, minus willId and sealBizType.
 */
public class SignLogNewModel extends SuperModel {

    public SignLogNewModel() {
        super("techSaveSignlogUrlNew", Method.Post);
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

    public void setCertId(String certId) {
        getJson().addProperty("certId", certId);
    }

    public void setCertType(String certType) {
        getJson().addProperty("certType", certType);
    }

    /**
     * The body key is signlogId with a lower-case l, not signLogId.
     */
    public void setSignLogId(String signLogId) {
        getJson().addProperty("signlogId", signLogId);
    }

    /**
     * The string must be JSON matching SignLogRefsBean. It is parsed and sent as a nested object,
     * not as text.
     */
    public void setSignLogRefs(String intendSignLogRef) {
        getJson().add("intendSignLogRef", JsonHelper.toGsonElement(JsonHelper.fromString(intendSignLogRef, SignLogRefsBean.class)));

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
}

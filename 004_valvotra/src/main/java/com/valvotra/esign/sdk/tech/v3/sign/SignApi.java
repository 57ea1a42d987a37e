/*
 * Static helpers that send signing requests through the client's service context. Each one fetches
 * a request model for an InterfaceKey from client.getContext(), fills in fields, posts it with
 * ServiceClientHelper.postModel and parses the JSON reply. createSignDetail wraps
 * requestSignDetail and turns any error or missing field into an exception. requestSignDetail
 * itself converts every caught Exception into a result that carries the error. saveSignLog posts
 * through buildSaveSignLogRequest and then checks the returned code; a nonzero errCode from the
 * server becomes an SdkException.
 */
package com.valvotra.esign.sdk.tech.v3.sign;

import com.google.gson.JsonObject;
import com.valvotra.esign.sdk.tech.bean.result.CreateSignDetailResult;
import com.valvotra.esign.sdk.tech.bean.result.Result;
import com.valvotra.esign.sdk.tech.impl.bean.output.SignLogResult;
import com.valvotra.esign.sdk.tech.impl.model.CreateSignDetailModel;
import com.valvotra.esign.sdk.tech.impl.model.ShortHashSignFinishedNewModel;
import com.valvotra.esign.paas.tech.bean.model.SignLogNewModel;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.client.ServiceClientHelper;
import com.valvotra.esign.sdk.tech.v3.client.context.InterfaceKey;
import com.valvotra.esign.sdk.tech.v3.util.ErrorHelper;

import esign.utils.JsonHelper;
import esign.utils.StringUtils2;
import esign.utils.bean.BeanConverter;
import esign.utils.exception.ErrorCodes;
import esign.utils.exception.SdkException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignApi {

    private static final Logger logger = LoggerFactory.getLogger(SignApi.class);

    /**
     * 创建签署明细
     */
    public static CreateSignDetailResult createSignDetail(AbstractServiceClient client) throws SdkException {
        CreateSignDetailResult result = requestSignDetail(client);

        // A result is valid only when errCode is 0 and both signServiceId and viewSignDetailUrl
        // are non-empty. AbstractSigner later joins these two into the detail link, so a success
        // code with a blank field is still rejected.
        boolean invalid = result.getErrCode() != 0 ||
                StringUtils2.isEmpty(result.getSignServiceId())
                || StringUtils2.isEmpty(result.getViewSignDetailUrl());
        if (invalid) {
            logger.warn("create sign detail failed.errCode:{}, msg:{}", result.getErrCode(), result.getMsg());
            throw ErrorCodes.SIGN_DETAIL_CREATE_FAILED.withArgs(new Object[]{result.getMsg()});
        }

        return result;
    }

    /**
     * Returns a result instead of throwing: an SdkException is first wrapped with the request
     * model by ErrorHelper, and other exceptions are converted directly, so callers must inspect
     * errCode.
     */
    public static CreateSignDetailResult requestSignDetail(AbstractServiceClient client) {
        // Declared outside the try so the SdkException handler can pass it to ErrorHelper; it
        // stays null if getModel or the cast fails.
        CreateSignDetailModel req = null;
        try {
            req = (CreateSignDetailModel) client.getContext().getModel(InterfaceKey.CREATE_SIGN_DETAIL);
            JsonObject response = ServiceClientHelper.postModel(client, req);
            return JsonHelper.fromJson(response, CreateSignDetailResult.class);
        } catch (SdkException e) {
            SdkException convertException = ErrorHelper.wrapException(e, req);
            return BeanConverter.fromException(convertException, CreateSignDetailResult.class);
        } catch (Exception e) {
            return BeanConverter.fromThrowable(e, CreateSignDetailResult.class);
        }
    }

    /**
     * Tells the server that short-hash signing for certId is done, and rethrows any nonzero
     * errCode with the server's code and message. Unlike saveSignLog, a postModel failure here
     * propagates without ErrorHelper wrapping.
     */
    public static void notifyShortHashSigned(AbstractServiceClient client, String certId) throws SdkException {
        ShortHashSignFinishedNewModel req = (ShortHashSignFinishedNewModel) client.getContext().getModel(InterfaceKey.SHORT_SIGN_HASH_FINISHED_NEW);
        req.setCertId(certId);
        JsonObject response = ServiceClientHelper.postModel(client, req);
        Result result = JsonHelper.fromJson(response, Result.class);
        if (result.getErrCode() != 0) {
            throw ErrorCodes.create(result.getErrCode(), result.getMsg());
        }
    }

    /**
     * Transport errors are already wrapped by buildSaveSignLogRequest, so this method only handles
     * a nonzero code returned by the server.
     */
    public static void saveSignLog(AbstractServiceClient client, String accountId,
                                   String docHash, String signInfo, String fileName,
                                   String certId, String signServiceId,
                                   String signLogRef, String originalDocHash, String signFinishedDocHash) throws SdkException {
        JsonObject response = buildSaveSignLogRequest(client, accountId, docHash, signInfo, fileName, certId, signServiceId, signLogRef, originalDocHash, signFinishedDocHash);
        // 解析结果
        SignLogResult signLogResult = JsonHelper.fromJson(response, SignLogResult.class);
        if (0 != signLogResult.getErrCode()) {
            logger.warn("save sign log failed. code:{} msg:{} ", signLogResult.getErrCode(), signLogResult.getMsg());
            throw ErrorCodes.create(signLogResult.getErrCode(), signLogResult.getMsg());
        }
    }

    /**
     * Despite its name, this method also sends the request: it fills a SAVE_SIGN_LOG_NEW model,
     * posts it and returns the raw JSON response.
     */
    public static JsonObject buildSaveSignLogRequest(AbstractServiceClient client, String accountId,
                                                     String docHash, String signInfo, String fileName,
                                                     String certId, String signServiceId,
                                                     String signLogRef, String originalDocHash, String signFinishedDocHash) throws SdkException {
        SignLogNewModel req = (SignLogNewModel) client.getContext().getModel(InterfaceKey.SAVE_SIGN_LOG_NEW);
        req.setAccountId(accountId);
        req.setDocHash(docHash);
        req.setSignInfo(signInfo);
        req.setDocName(fileName);
        // The project id comes from the client's project config, not from the arguments.
        req.setThirdProjectId(client.getContext().getProjectConfig().getProjectId());
        req.setCertId(certId);
        req.setSignServiceId(signServiceId);
        // Cert type is "0" when certId is null or empty and "2" otherwise; AbstractSigner passes a
        // null certId for every sign way that is not a CertSignWay.
        req.setCertType(StringUtils2.isEmpty(certId) ? "0" : "2");
        // signLogRefs is set only when a reference is supplied; otherwise the field is left
        // untouched.
        if (!StringUtils2.isEmpty(signLogRef)) {
            req.setSignLogRefs(signLogRef);
        }
        req.setPrimordialHash(originalDocHash);
        req.setFinalHash(signFinishedDocHash);

        try {
            return ServiceClientHelper.postModel(client, req);
        } catch (SdkException se) {
            throw ErrorHelper.wrapException(se, req);
        }
    }

}

/*
 * Wraps the remote calls made around a signing run: fetching the sign-detail record, confirming a
 * short-hash certificate, and building and sending the sign log. Each call asks the client's
 * context for a model keyed by an InterfaceKey, fills it, and sends it through
 * ServiceClientHelper.execute. The JSON reply is then mapped onto a result bean. A non-zero
 * errCode is turned into a SuperException, except in requestSignDetail, which returns failures as
 * result objects.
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
import com.valvotra.esign.sdk.tech.v3.util.ErrorTranslator;

import esign.utils.JsonHelper;
import esign.utils.StringUtil;
import esign.utils.bean.ResultFactory;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignRequests {
  private static final Logger logger = LoggerFactory.getLogger(SignRequests.class);


  /**
   * 获取sign detail url
   */
  public static CreateSignDetailResult fetchSignDetail(AbstractServiceClient client) throws SuperException {

    CreateSignDetailResult detailResult = requestSignDetail(client);
    if (detailResult.getErrCode() != 0 || StringUtil.isEmpty(detailResult.getSignServiceId())
        || StringUtil.isEmpty(detailResult.getViewSignDetailUrl())) {
      logger.warn("create sign detail failed.errCode:{}, msg:{}", detailResult.getErrCode(),
          detailResult.getMsg());
      throw ErrorsDiscriptor.CREATE_SIGN_DETAIL_FAILED.formatException(new Object[]{detailResult.getMsg()});
    }
    return detailResult;

  }

  /**
   * 请求获取detailurl
   */
  public static CreateSignDetailResult requestSignDetail(AbstractServiceClient client) {
    CreateSignDetailModel model = null;
    try {
      model = (CreateSignDetailModel) client.getContext().createModel(InterfaceKey.CREATE_SIGN_DETAIL);
      return JsonHelper
          .fromJson(
              ServiceClientHelper
                  .execute(client, model),
              CreateSignDetailResult.class);
    } catch (SuperException e) {
      // A SuperException is wrapped with the request model so the target URL appears in the error.
      // The model may still be null if createModel itself failed.
      return ResultFactory
          .fromSuperException(ErrorTranslator.wrapWithUrl(e, model), CreateSignDetailResult.class);

    } catch (Exception e) {
      return ResultFactory.fromException(e, CreateSignDetailResult.class);
    }

  }

  /**
   * Tells the server that short-hash signing with the given certificate is done. Any non-zero
   * errCode is rethrown with the server's own code and message.
   */
  public static void finishShortHashSign(
      AbstractServiceClient client,
      String certId) throws SuperException {
    ShortHashSignFinishedNewModel model =
        (ShortHashSignFinishedNewModel) client.getContext().createModel(InterfaceKey.SHORT_SIGN_HASH_FINISHED_NEW);
    model.setCertId(certId);
    JsonObject json = ServiceClientHelper.execute(client, model);
    Result result = JsonHelper.fromJson(json, Result.class);
    if (result.getErrCode() != 0) {
      throw ErrorsDiscriptor.direct(result.getErrCode(), result.getMsg());
    }
  }

  /**
   * Sends the sign log and fails with the server's code and message when errCode is non-zero.
   * Remote exceptions from the send already arrive wrapped by buildSignLogRequest.
   */
  public static void saveSignLog(AbstractServiceClient client, String accountId,
      String hash, String signature, String fileName, String certId, String signServiceId,
      String intendSignLogRef, String primordialHash, String finalHash)
      throws SuperException {
    JsonObject jsonObject = buildSignLogRequest(client, accountId, hash, signature, fileName, certId, signServiceId, intendSignLogRef, primordialHash, finalHash);
    SignLogResult signLogResult = JsonHelper.fromJson(jsonObject, SignLogResult.class);
    if (0 != signLogResult.getErrCode()) {
      logger.warn("save sign log failed. code:{} msg:{} ",
          signLogResult.getErrCode(),
          signLogResult.getMsg());

      throw ErrorsDiscriptor.direct(signLogResult.getErrCode(),
          signLogResult.getMsg());
    }


  }


  /**
   * Despite its name, this fills the log model and also executes the request, returning the raw
   * JSON reply. The third-party project id comes from the client's project config, not from the
   * arguments.
   */
  public static JsonObject buildSignLogRequest(AbstractServiceClient client, String accountId,
      String hash, String signature, String fileName, String certId, String signServiceId,
      String intendSignLogRef, String primordialHash, String finalHash) throws SuperException {
    SignLogNewModel signLog = (SignLogNewModel) client.getContext().createModel(InterfaceKey.SAVE_SIGN_LOG_NEW);
    signLog.setAccountId(accountId);
    signLog.setDocHash(hash);
    signLog.setSignInfo(signature);
    signLog.setDocName(fileName);
    signLog.setThirdProjectId(client.getContext().getProjectConfig().getProjectId());
    signLog.setCertId(certId);
    signLog.setSignServiceId(signServiceId);
    // Cert type follows certId presence: a null or empty certId gives "0", any other value gives
    // "2".
    signLog.setCertType(StringUtil.isEmpty(certId) ? "0" : "2");
    // The log reference is set only when non-empty, so an empty string leaves the model's default
    // untouched.
    if (!StringUtil.isEmpty(intendSignLogRef)) {
      signLog.setSignLogRefs(intendSignLogRef);
    }
    signLog.setPrimordialHash(primordialHash);
    signLog.setFinalHash(finalHash);
    try {
      return ServiceClientHelper.execute(client, signLog);

    } catch (SuperException ex) {
      throw ErrorTranslator.wrapWithUrl(ex, signLog);
    }
  }
}

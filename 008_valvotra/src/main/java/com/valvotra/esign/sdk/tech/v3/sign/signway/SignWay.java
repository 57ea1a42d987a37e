/*
 * Base of the signing ways. sign records the digest, asks the subclass for a service model, runs
 * it through ServiceClientHelper and keeps the signature string and log reference from the reply.
 * Subclasses differ only in buildModel, which reads back the digest, code and sign service id held
 * here. The sign service id must be set before sign for it to reach the model.
 */
package com.valvotra.esign.sdk.tech.v3.sign.signway;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valvotra.esign.paas.tech.bean.bean.SignLogRefsBean;
import com.valvotra.esign.sdk.tech.impl.bean.output.SignResultBean;
import com.valvotra.esign.sdk.tech.impl.constants.HashoriginType;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.client.ServiceClientHelper;
import com.valvotra.esign.sdk.tech.v3.util.ErrorTranslator;

import esign.utils.JsonHelper;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;

public abstract class SignWay {
  private AbstractServiceClient client;
  private String digest;
  private String code;
  private String signServiceId;

  /**
   * Every subclass shown sends this PDF origin type.
   */
  public static final HashoriginType hashOriginType = HashoriginType.PDF;
  private String signResult;
  private SignLogRefsBean intendSignLogRef;

  public SignWay(AbstractServiceClient client, String code) {
    this.client = client;
    this.code = code;
  }

  protected abstract esign.utils.modeladapter.model.SuperModel buildModel(String accountId, String code) throws SuperException;

  /**
   * buildModel receives the stored code from getCode. The stored code is cleared once the service
   * replies, even with an error code, so a later call sends null. A failure in execute leaves it
   * in place and is rethrown through ErrorTranslator.wrapWithUrl. Returns 0 on success, and a
   * nonzero errCode is thrown.
   */
  public int sign(String accountId, String digest, String code) throws SuperException {
    this.digest = digest;
    esign.utils.modeladapter.model.SuperModel model = buildModel(accountId, getCode());
    JsonObject ret = null;
    try {
      ret = ServiceClientHelper.execute(getClient(), model);
    } catch (SuperException e) {
      throw ErrorTranslator.wrapWithUrl(e, model);
    }
    SignResultBean result = JsonHelper.fromJson(ret, SignResultBean.class);

    this.code = null;

    if (0 != result.getErrCode()) {
      throw ErrorsDiscriptor.direct(result.getErrCode(), result.getMsg());
    }

    signResult = result.getSignResult();
    intendSignLogRef = result.getIntendSignLogRef();

    return 0;
  }

  public int sign(String accountId, String digest) throws SuperException {
    return sign(accountId, digest, null);
  }

  public String getSignResult() {
    return signResult;
  }

  /**
   * Null when there is no log reference or its dataId is empty; otherwise the reference serialised
   * by Gson.
   */
  public String getSignLogRefJson() {
    if (intendSignLogRef == null || esign.utils.StringUtil.isEmpty(intendSignLogRef.getDataId())) {
      return null;
    } else {
      return new Gson().toJson(intendSignLogRef);
    }
  }

  public String getSignServiceId() {
    return this.signServiceId;
  }

  public void setSignServiceId(String signServiceId) {
    this.signServiceId = signServiceId;
  }

  public AbstractServiceClient getClient() {
    return client;
  }

  public String getDigest() {
    return digest;
  }

  public String getCode() {
    return code;
  }
}

/*
 * Signs a digest together with a caller-supplied mobile and code through the
 * TIMESTAMP_HASH_SIGN_MODEL_3RD model, alongside the digest, account, PDF origin type and sign
 * service id.
 */
package com.valvotra.esign.sdk.tech.v3.sign.signway;

import com.valvotra.esign.sdk.tech.impl.model.TimestampHashSignModel3rdModel;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.client.context.InterfaceKey;

import esign.utils.exception.SuperException;

public class ThirdPartyHashSignWay extends SignWay {
  private String mobile;

  public ThirdPartyHashSignWay(AbstractServiceClient client, String code, String mobile) {
    super(client, code);
    this.mobile = mobile;
  }

  @Override
  protected esign.utils.modeladapter.model.SuperModel buildModel(String accountId, String code) throws SuperException {
    TimestampHashSignModel3rdModel modelInfo = (TimestampHashSignModel3rdModel) getClient().getClientContext().getModel(InterfaceKey.TIMESTAMP_HASH_SIGN_MODEL_3RD);
    modelInfo.setHash(getDigest());
    modelInfo.setAccountId(accountId);
    modelInfo.setType(hashOriginType);
    modelInfo.setCode(code);
    modelInfo.setMobile(mobile);
    modelInfo.setSignServiceId(getSignServiceId());

    return modelInfo;
  }
}

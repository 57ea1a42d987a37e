/*
 * Signs a digest under a codeAuthId: buildModel fills the TIMESTAMP_SIGN_WITH_AUTH_ID model with
 * the digest stored by sign, the account, the PDF origin type, the id given at construction and
 * the sign service id.
 */
package com.valvotra.esign.sdk.tech.v3.sign.signway;

import com.valvotra.esign.sdk.tech.impl.model.TimestampSignWithAuthIdModel;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.client.context.InterfaceKey;

import esign.utils.exception.SuperException;

public class AuthIdSignWay extends SignWay {

  private String codeAuthId;

  /**
   * Passes null as the base code, so only codeAuthId reaches the model and no code does.
   */
  public AuthIdSignWay(AbstractServiceClient client, String code) {
    super(client, null);
    this.codeAuthId = code;
  }

  @Override
  protected esign.utils.modeladapter.model.SuperModel buildModel(String accountId, String code) throws SuperException {
    TimestampSignWithAuthIdModel modelInfo = (TimestampSignWithAuthIdModel) getClient().getClientContext().getModel(InterfaceKey.TIMESTAMP_SIGN_WITH_AUTH_ID);
    modelInfo.setHash(getDigest());
    modelInfo.setAccountId(accountId);
    modelInfo.setType(hashOriginType);
    modelInfo.setCodeAuthId(codeAuthId);
    modelInfo.setSignServiceId(getSignServiceId());

    return modelInfo;

  }
}

/*
 * Signs a digest without any code, certificate or id: buildModel fills the
 * TIMESTAMP_SIMPLE_HASH_SIGN model with the digest, account, PDF origin type and sign service id.
 */
package com.valvotra.esign.sdk.tech.v3.sign.signway;

import com.valvotra.esign.sdk.tech.impl.model.TimestampSimpleHashSignModel;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.client.context.InterfaceKey;

import esign.utils.exception.SuperException;

public class SimpleHashSignWay extends SignWay {

  /**
   * Only the client is needed; the base code is fixed to null.
   */
  public SimpleHashSignWay(AbstractServiceClient client) {
    super(client, null);
  }

  @Override
  protected esign.utils.modeladapter.model.SuperModel buildModel(String accountId, String code) throws SuperException {
    TimestampSimpleHashSignModel modelInfo = (TimestampSimpleHashSignModel) getClient().getClientContext().getModel(InterfaceKey.TIMESTAMP_SIMPLE_HASH_SIGN);
    modelInfo.setHash(getDigest());
    modelInfo.setAccountId(accountId);
    modelInfo.setType(hashOriginType);
    modelInfo.setSignServiceId(getSignServiceId());

    return modelInfo;

  }
}

/*
 * Default way picked by SignWayFactory when no other option is set: buildModel puts the digest,
 * account, PDF origin type, code and sign service id into the TIMESTAMP_HASH_SIGN model.
 */
package com.valvotra.esign.sdk.tech.v3.sign.signway;

import com.valvotra.esign.sdk.tech.impl.model.TimestampHashSignModel;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.client.context.InterfaceKey;

import esign.utils.exception.SuperException;

public class CodeHashSignWay extends SignWay {

  public CodeHashSignWay(AbstractServiceClient client, String code) {
    super(client, code);
  }

  /**
   * code is the value sign passes from getCode, which is null after any earlier call that got a
   * reply from the service.
   */
  @Override
  protected esign.utils.modeladapter.model.SuperModel buildModel(String accountId, String code) throws SuperException {
    TimestampHashSignModel modelInfo = (TimestampHashSignModel) getClient().getClientContext().getModel(InterfaceKey.TIMESTAMP_HASH_SIGN);
    modelInfo.setHash(getDigest());
    modelInfo.setAccountId(accountId);
    modelInfo.setType(hashOriginType);
    modelInfo.setCode(code);
    modelInfo.setSignServiceId(getSignServiceId());

    return modelInfo;
  }
}

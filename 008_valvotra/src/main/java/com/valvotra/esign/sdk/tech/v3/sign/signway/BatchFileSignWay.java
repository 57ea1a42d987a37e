/*
 * Signs a digest in batch mode: buildModel fills the SINGLE_SIGN_BATCH model with the digest
 * stored by sign, the account, the PDF origin type, the file name and the sign service id.
 */
package com.valvotra.esign.sdk.tech.v3.sign.signway;

import com.valvotra.esign.sdk.tech.impl.model.HashSignBatchModel;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.client.context.InterfaceKey;

import esign.utils.exception.SuperException;

public class BatchFileSignWay extends SignWay {

  private String fileName;

  /**
   * The base code is null, and buildModel sends no code, so this way works without one.
   */
  public BatchFileSignWay(AbstractServiceClient client, String fileName) {
    super(client, null);
    this.fileName = fileName;
  }

  @Override
  protected esign.utils.modeladapter.model.SuperModel buildModel(String accountId, String code) throws SuperException {
    HashSignBatchModel modelInfo = (HashSignBatchModel) getClient().getClientContext().getModel(InterfaceKey.SINGLE_SIGN_BATCH);
    modelInfo.setHash(getDigest());
    modelInfo.setAccountId(accountId);
    modelInfo.setType(hashOriginType);
    modelInfo.setFileName(fileName);
    modelInfo.setSignServiceId(getSignServiceId());

    return modelInfo;
  }
}

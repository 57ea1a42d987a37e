/*
 * Signs a digest under a willAuthId, filling the HASH_SIGN_WILLNESS_ID model with the digest,
 * account, PDF origin type, willAuthId, willnessAccountId and sign service id. The appointed
 * certificate id and type are optional and go into the model only when present. The getters return
 * the values given at construction.
 */
package com.valvotra.esign.sdk.tech.v3.sign.signway;

import com.valvotra.esign.sdk.tech.bean.SigningAccount;
import com.valvotra.esign.sdk.tech.impl.model.TimestampSignWithWillnessServiceIdModel;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.client.context.InterfaceKey;

import esign.utils.exception.SuperException;

import org.apache.commons.lang.StringUtils;

public class WillnessSignWay extends SignWay {

  private String willAuthId;
  private String willnessAccountId;
  private String appointCertId;
  private SigningAccount.CertType appointCertType;

  public WillnessSignWay(AbstractServiceClient client, String willAuthId,
                         String willnessAccountId, String appointCertId,
                         SigningAccount.CertType appoinCertType) {
    // The base code is null; the model is identified by the will fields instead.
    super(client, null);
    this.willAuthId = willAuthId;
    this.willnessAccountId = willnessAccountId;
    this.appointCertId = appointCertId;
    this.appointCertType = appoinCertType;
  }

  @Override
  protected esign.utils.modeladapter.model.SuperModel buildModel(String accountId, String code) throws SuperException {
    TimestampSignWithWillnessServiceIdModel modelInfo = (TimestampSignWithWillnessServiceIdModel) getClient().getClientContext().getModel(InterfaceKey.HASH_SIGN_WILLNESS_ID);
    modelInfo.setHash(getDigest());
    modelInfo.setAccountId(accountId);
    modelInfo.setType(hashOriginType);
    modelInfo.setWillAuthId(willAuthId);
    modelInfo.setWillnessAccountId(willnessAccountId);
    modelInfo.setSignServiceId(getSignServiceId());

    // A null or empty appointCertId leaves the model's field untouched.
    if (!StringUtils.isEmpty(appointCertId))
      modelInfo.setAppointCertId(appointCertId);

    // The type is sent as its enum constant name.
    if (appointCertType != null)
      modelInfo.setAppointCertType(appointCertType.name());
    return modelInfo;
  }

  public String getWillAuthId() {
    return willAuthId;
  }

  public String getAppointCertId() {
    return appointCertId;
  }

  public SigningAccount.CertType getAppointCertType() {
    return appointCertType;
  }
}

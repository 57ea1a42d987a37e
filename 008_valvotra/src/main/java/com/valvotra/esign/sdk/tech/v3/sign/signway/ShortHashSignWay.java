/*
 * Signs with a named certificate through the TIMESTAMP_SHORT_HASH_SIGN model, optionally with a
 * code and mobile packed into one string joined by '#'.
 */
package com.valvotra.esign.sdk.tech.v3.sign.signway;

import com.valvotra.esign.sdk.tech.impl.model.TimestampShortHashSignModel;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.client.context.InterfaceKey;

import esign.utils.exception.SuperException;

import org.apache.commons.lang.StringUtils;

public class ShortHashSignWay extends SignWay {

  private String certId;

  public ShortHashSignWay(AbstractServiceClient client, String code, String certId) {
    super(client, code);
    this.certId = certId;
  }

  public String getCertId() {
    return certId;
  }

  @Override
  protected esign.utils.modeladapter.model.SuperModel buildModel(String accountId, String code) throws SuperException {
    TimestampShortHashSignModel modelInfo = (TimestampShortHashSignModel) getClient().getClientContext().getModel(InterfaceKey.TIMESTAMP_SHORT_HASH_SIGN);
    modelInfo.setHash(getDigest());
    modelInfo.setAccountId(accountId);
    modelInfo.setType(hashOriginType);
    // A '#' splits the packed value: "1234#m1" gives code 1234 and mobile m1, "1234#" gives code
    // 1234 and no mobile, and "a#b#c" gives code a with the mobile left unset; a blank value or
    // one without '#' goes in unchanged.
    if (StringUtils.isNotBlank(code) && StringUtils.contains(code, '#')) {
      String[] arr = StringUtils.split(code, '#');
      modelInfo.setCode(arr[0]);
      if (arr.length == 2) modelInfo.setMobile(arr[1]);
    } else {
      modelInfo.setCode(code);
    }
    modelInfo.setCertId(certId);
    modelInfo.setSignServiceId(getSignServiceId());

    return modelInfo;
  }

}

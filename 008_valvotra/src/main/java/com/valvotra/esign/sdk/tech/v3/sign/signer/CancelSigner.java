/*
 * Image-based signer that signs with a cancelling seal fetched from the service instead of the
 * seal passed in.
 */
package com.valvotra.esign.sdk.tech.v3.sign.signer;

import com.valvotra.esign.sdk.tech.bean.PosBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFDocBean;
import com.valvotra.esign.sdk.tech.impl.constants.SignType;
import com.valvotra.esign.sdk.tech.service.InnnerServiceUtil;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.sign.signway.SignWay;

import esign.utils.exception.SuperException;

import java.util.List;

public class CancelSigner extends ImageSigner {
  public CancelSigner(AbstractServiceClient client, SignPDFDocBean file,
      List<PosBean> signPos, SignType signType, String sealData,
      SignWay signWay) {
    super(client, file, signPos, signType, sealData, signWay);
  }


  @Override
  protected void beforeSign(String account) throws SuperException {
    String sealData = InnnerServiceUtil.getCacellingSeal(this.getClient());
    this.setSealData(sealData);

  }
}

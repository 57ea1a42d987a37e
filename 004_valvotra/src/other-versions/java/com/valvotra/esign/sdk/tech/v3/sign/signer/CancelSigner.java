/*
 * A PositionSigner whose beforeSign replaces the seal given to the constructor with one fetched
 * through InnnerServiceUtil.getCacellingSeal. beforeSign runs after the position checks and before
 * the signatures are built, so the fetched seal is the one embedded at every position.
 */
package com.valvotra.esign.sdk.tech.v3.sign.signer;

import com.valvotra.esign.sdk.tech.bean.PosBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFDocBean;
import com.valvotra.esign.sdk.tech.impl.constants.SignType;
import com.valvotra.esign.sdk.tech.service.InnnerServiceUtil;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.sign.signway.SignWay;

import esign.utils.exception.SdkException;

import java.util.List;

public class CancelSigner extends PositionSigner {

    public CancelSigner(AbstractServiceClient client, SignPDFDocBean file, List<PosBean> signPos, SignType signType,
            String sealData, SignWay signWay) {
        super(client, file, signPos, signType, sealData, signWay);
    }

    @Override
    protected void beforeSign(String accountId) throws SdkException {
        String sealData = InnnerServiceUtil.getCacellingSeal(getClient());
        setSealData(sealData);
    }

}

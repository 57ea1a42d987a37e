/*
 * Checks that all given positions share one sign kind, then always returns an ImageSealSigner with
 * the arguments passed through unchanged. Precondition.checkIfTheSameSignKind runs before
 * construction, so a mixed list is rejected before any signer exists.
 */
package com.valvotra.esign.paas.tech.sign.pdf;

import com.valvotra.esign.paas.tech.bean.bean.PosBean;
import com.valvotra.esign.paas.tech.bean.bean.SignPDFDocBean;
import com.valvotra.esign.paas.tech.client.AbstractServiceClient;
import com.valvotra.esign.paas.tech.common.Precondition;
import com.valvotra.esign.paas.tech.enums.SignType;
import com.valvotra.esign.paas.tech.sign.request.SignRequest;

import esign.utils.exception.SuperException;

import java.util.List;

public class SignerFactory {

    public static ImageSealSigner createSigner(AbstractServiceClient serviceClient, SignPDFDocBean docBean, List<
            PosBean> posList, SignType posType, String sealData, SignRequest
            signContext) throws SuperException {
        // 签名的Type类型必须一致
        Precondition.checkIfTheSameSignKind(posList);

        // posType is passed on as given; it is not taken from the checked list.
        return new ImageSealSigner(serviceClient, docBean, posList, posType, sealData, signContext);
    }

}

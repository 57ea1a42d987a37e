package com.valvotra.esign.sdk.tech.v3.service.impl;

import com.valvotra.esign.sdk.tech.bean.AbstractSignPdfBean;
import com.valvotra.esign.sdk.tech.bean.PosBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFDocBean;
import com.valvotra.esign.sdk.tech.bean.result.FileDigestSignResult;
import com.valvotra.esign.sdk.tech.impl.constants.SignType;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.sign.SignKind;
import com.valvotra.esign.sdk.tech.v3.sign.signway.SignWay;

import esign.utils.exception.SdkException;

import java.util.List;

/**
 * Base of the signing services under the names they call: toDocBean/toSignPdfDocBean,
 * signDocument/sign and parseSealData/resolveSealData are SignServiceBase's buildSignPdfBean, doSign
 * and extractSealData.
 */
public abstract class AbstractSignService extends SignServiceBase {

    public AbstractSignService() {
    }

    public AbstractSignService(AbstractServiceClient client) {
        super(client);
    }

    /**
     * Same result as toSignPdfDocBean below. Both call buildSignPdfBean directly, so a change to
     * one is not seen by the other.
     */
    protected SignPDFDocBean toDocBean(AbstractSignPdfBean file) throws SdkException {
        return buildSignPdfBean(file);
    }

    /**
     * The parameters are in doSign's exact order. sealData and accountId are both Strings, so
     * swapping them here would still compile but would send each value to the wrong parameter.
     */
    protected FileDigestSignResult signDocument(SignPDFDocBean file, List<PosBean> signPos, SignType signType,
            String sealData, SignWay signWay, String accountId, SignKind signKind) throws SdkException {
        return doSign(file, signPos, signType, sealData, signWay, accountId, signKind);
    }

    /**
     * Same result as resolveSealData below. Both call extractSealData with the string as given.
     */
    protected String parseSealData(String data) throws SdkException {
        return extractSealData(data);
    }

    protected SignPDFDocBean toSignPdfDocBean(AbstractSignPdfBean file) throws SdkException {
        return buildSignPdfBean(file);
    }

    protected FileDigestSignResult sign(SignPDFDocBean file, List<PosBean> signPos, SignType signType,
            String sealData, SignWay signWay, String accountId, SignKind signKind) throws SdkException {
        return doSign(file, signPos, signType, sealData, signWay, accountId, signKind);
    }

    protected String resolveSealData(String data) throws SdkException {
        return extractSealData(data);
    }
}

/*
 * Gives the user signing service its own names for two SignServiceBase steps. toSignPdfDoc builds
 * the document bean, and signWithKind signs that bean at the given positions. Both pass their
 * arguments through unchanged and let any SdkException from the base propagate. The bean returned
 * by toSignPdfDoc is the first argument signWithKind takes.
 */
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
 * Base of the user signing service under the names it calls: toSignPdfDoc and signWithKind are
 * SignServiceBase's buildSignPdfBean and doSign.
 */
public abstract class ClientAwareService extends SignServiceBase {

    public ClientAwareService() {
    }

    public ClientAwareService(AbstractServiceClient client) {
        super(client);
    }

    protected SignPDFDocBean toSignPdfDoc(AbstractSignPdfBean file) throws SdkException {
        return buildSignPdfBean(file);
    }

    /**
     * Forwards in doSign's parameter order. sealData and accountId are both Strings, so reordering
     * them would compile silently.
     */
    protected FileDigestSignResult signWithKind(SignPDFDocBean file, List<PosBean> signPos, SignType signType,
            String sealData, SignWay signWay, String accountId, SignKind signKind) throws SdkException {
        return doSign(file, signPos, signType, sealData, signWay, accountId, signKind);
    }
}

/*
 * A variant of the willingness-id signature that SignRequestFactory picks for GB_SEAL seals. It
 * calls the same AUTH_SIGN interface, but marks the hash origin as PKCS1, sends hash algorithm
 * NONE and asks for a timestamp to be included.
 */
package com.valvotra.esign.paas.tech.sign.request;

import com.valvotra.esign.paas.tech.bean.model.SignWithAuthIdModel;
import com.valvotra.esign.paas.tech.client.AbstractServiceClient;
import com.valvotra.esign.paas.tech.client.context.InterfaceKey;
import com.valvotra.esign.paas.tech.enums.HashoriginType;

import esign.utils.exception.SuperException;
import esign.utils.modeladapter.model.SuperModel;

public class GbSealAuthSignRequest extends AuthSignRequest {

    private static final String HASH_ALG_NONE = "NONE";

    public GbSealAuthSignRequest(AbstractServiceClient client, String willingnessId, String extraId, boolean personSign, boolean legalRepSign) {
        super(client, willingnessId, extraId, personSign, legalRepSign);
    }

    /**
     * The willingness id comes through the parent's getter because that field is private there.
     * The code argument is not read.
     */
    @Override
    protected SuperModel buildModel(String accountId, String code) throws SuperException {
        SignWithAuthIdModel model = (SignWithAuthIdModel) getClient().getContext().getModel(InterfaceKey.AUTH_SIGN);
        model.setHash(getDigest());
        model.setWillingnessId(getWillingnessId());
        model.setAccountId(accountId);
        model.setType(HashoriginType.PKCS1);
        model.setHashAlg(HASH_ALG_NONE);
        model.setContainTimestamp(true);
        model.setSignServiceId(getSignServiceId());
        return model;
    }
}

/*
 * Signs a digest through the AUTH_SIGN interface using the willingness id given at construction.
 * SignRequest.sign stores the digest and then calls buildModel, which fills the model from that
 * id, the account, the PDF hash origin type, the sign service id and the seal business type. No
 * code is passed to the parent, and extraId is only kept for callers to read.
 */
package com.valvotra.esign.paas.tech.sign.request;

import com.valvotra.esign.paas.tech.bean.model.SignWithAuthIdModel;
import com.valvotra.esign.paas.tech.client.AbstractServiceClient;
import com.valvotra.esign.paas.tech.client.context.InterfaceKey;

import esign.utils.exception.SuperException;
import esign.utils.modeladapter.model.SuperModel;

public class AuthSignRequest extends SignRequest {
    private String willingnessId;
    private String extraId;

    public AuthSignRequest(AbstractServiceClient client, String willingnessId, String extraId, boolean personSign, boolean legalRepSign) {
        super(client, null, personSign, legalRepSign);
        this.willingnessId = willingnessId;
        this.extraId = extraId;
    }

    /**
     * The code argument is not read. getDigest() holds the digest only once sign has stored it, so
     * this is meant to be called from sign.
     */
    @Override
    protected SuperModel buildModel(String accountId, String code) throws SuperException {
        SignWithAuthIdModel model = (SignWithAuthIdModel) getClient().getContext().getModel(InterfaceKey.AUTH_SIGN);
        model.setHash(getDigest());
        model.setWillingnessId(willingnessId);
        model.setAccountId(accountId);
        model.setType(HASH_ORIGIN_TYPE);
        model.setSignServiceId(getSignServiceId());
        model.setSealBizType(getSealBizType());
        return model;
    }

    public String getWillingnessId() {
        return willingnessId;
    }

    public String getExtraId() {
        return extraId;
    }
}

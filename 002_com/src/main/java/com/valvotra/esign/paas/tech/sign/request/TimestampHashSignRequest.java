/*
 * Signs a digest through the TIMESTAMP_HASH_SIGN interface. The model carries the one-time code
 * given at construction, the hash, the account, the auth id as willingness id, the PDF hash origin
 * type and the sign service id. The code reaches buildModel through SignRequest.sign, which clears
 * it after the first response, so a second sign on the same object sends a null code.
 */
package com.valvotra.esign.paas.tech.sign.request;

import com.valvotra.esign.paas.tech.bean.model.TimestampHashSignModel;
import com.valvotra.esign.paas.tech.client.AbstractServiceClient;
import com.valvotra.esign.paas.tech.client.context.InterfaceKey;

import esign.utils.exception.SuperException;
import esign.utils.modeladapter.model.SuperModel;

public class TimestampHashSignRequest extends SignRequest {

    public TimestampHashSignRequest(AbstractServiceClient client, String code) {
        // Both signer flags are fixed to false for this request type.
        super(client, code, false, false);
    }

    @Override
    protected SuperModel buildModel(String accountId, String code) throws SuperException {
        TimestampHashSignModel model = (TimestampHashSignModel) getClient().getContext().getModel(InterfaceKey.TIMESTAMP_HASH_SIGN);
        model.setHash(getDigest());
        model.setWillingnessId(getAuthId());
        model.setAccountId(accountId);
        model.setType(HASH_ORIGIN_TYPE);
        model.setCode(code);
        model.setSignServiceId(getSignServiceId());
        return model;
    }
}

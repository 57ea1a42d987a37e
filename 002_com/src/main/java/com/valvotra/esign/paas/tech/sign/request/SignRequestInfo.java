package com.valvotra.esign.paas.tech.sign.request;

import com.valvotra.esign.paas.tech.client.AbstractServiceClient;

/**
 * A sign request carried over from an earlier signing step.
 */
public abstract class SignRequestInfo extends SignRequest {

    public SignRequestInfo(AbstractServiceClient client, String code, boolean personSign, boolean legalRepSign) {
        super(client, code, personSign, legalRepSign);
    }
}

package com.valvotra.esign.sdk.tech.service.impl;

import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;

/**
 * The project's own (proved) seal signing under the name the client builds it by.
 */
public class ValvotraSignServiceImpl extends ProvedSealSignServiceImpl {

    public ValvotraSignServiceImpl(AbstractServiceClient client) {
        super(client);
    }
}

package com.valvotra.esign.sdk.tech.v3.service.impl;

import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;

/**
 * A service bound to a client: {@link BaseService} under the name the 008 services extend.
 */
public class BaseServiceImpl extends BaseService {

    public BaseServiceImpl() {
    }

    public BaseServiceImpl(AbstractServiceClient client) {
        super(client);
    }
}

package com.valvotra.esign.sdk.tech.v3.service.impl;

import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;

/**
 * A service bound to a client: {@link BaseService} under the name the 008 services extend.
 */
public abstract class AbstractService extends BaseService {

    public AbstractService() {
    }

    public AbstractService(AbstractServiceClient client) {
        super(client);
    }
}

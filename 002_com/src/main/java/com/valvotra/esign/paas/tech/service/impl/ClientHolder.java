/*
 * Holds the service client used by the service implementations. If none was given, it falls back
 * to ServiceClientManager's default. getClient resolves the client on first call and fails with
 * SERVICE_CLIENT_NON_INITIALIZE if no default exists either.
 */
package com.valvotra.esign.paas.tech.service.impl;

import com.valvotra.esign.paas.tech.client.AbstractServiceClient;
import com.valvotra.esign.paas.tech.client.ServiceClientManager;

import esign.utils.asserts.AssertSupport;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;

public class ClientHolder {

    private AbstractServiceClient client;

    public ClientHolder() {}

    public ClientHolder(AbstractServiceClient client) {
        this.client = client;
    }


    public AbstractServiceClient getClient() throws SuperException {
        checkClient();
        return client;
    }

    /**
     * The default is stored in the field, so later calls reuse it instead of asking the manager
     * again.
     */
    private void initDefaultClient() {
        this.client = (AbstractServiceClient) ServiceClientManager.getDefault();
    }

    private void checkClient() throws SuperException {
        if (null == client) {
            initDefaultClient();
        }
        AssertSupport.assertNotnull(client, ErrorsDiscriptor.SERVICE_CLIENT_NON_INITIALIZE.e());
    }

}

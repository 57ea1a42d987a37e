/*
 * Gives service classes a shared way to reach their AbstractServiceClient: a client passed to the
 * constructor is used as is, and a missing one is filled from ServiceClientManager's default when
 * getClient is called.
 */
package com.valvotra.esign.sdk.tech.v3.service.impl;

import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.client.ServiceClientManager;

import esign.utils.asserts.Asserts;
import esign.utils.exception.ErrorCodes;
import esign.utils.exception.SdkException;

public class BaseService {

    private AbstractServiceClient client;

    public BaseService() {
    }

    public BaseService(AbstractServiceClient client) {
        this.client = client;
    }

    public AbstractServiceClient getClient() throws SdkException {
        ensureClient();
        return client;
    }

    private void initDefaultClient() {
        this.client = (AbstractServiceClient) ServiceClientManager.getDefault();
    }

    /**
     * While the client is still null the default lookup repeats on each call, and the call fails
     * with CLIENT_NOT_INITIALIZED if no default exists yet.
     */
    private void ensureClient() throws SdkException {
        if (null == client) {
            initDefaultClient();
        }
        Asserts.notNull(client, ErrorCodes.CLIENT_NOT_INITIALIZED.toException());
    }

}

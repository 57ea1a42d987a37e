/*
 * Base class for NetOp wrappers. It holds one delegate and forwards execute to it unchanged.
 * Subclasses adjust the model or config first and then call super.execute, so each chain ends at
 * its innermost operation.
 */
package com.valvotra.tech.sdk.network;

import com.google.gson.JsonObject;

import esign.utils.exception.SdkException;
import esign.utils.httpclient.HttpConfig;
import esign.utils.modeladapter.model.SuperModel;

/**
 * <p>Abstract NetOpDecorator class.</p>
 */
public abstract class NetOpDecorator implements NetOp {
    private NetOp delegate;

    /**
     * <p>Constructor for NetOpDecorator.</p>
     *
     * @param netop a {@link com.valvotra.tech.sdk.network.NetOp} object.
     */
    public NetOpDecorator(NetOp netop) {
        delegate = netop;
    }


    /** {@inheritDoc} */
    @Override
    public JsonObject execute(SuperModel model, HttpConfig config) throws SdkException {
        // Overriding methods reach the next operation in the chain only through this call.
        return delegate.execute(model, config);
    }
}

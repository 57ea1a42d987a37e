/*
 * Contract for a signing source with a lifecycle (prepare, isReady, reset, close) that exposes
 * signing and verifying resolvers and the signed output bytes.
 */
package com.valvotra.esign.sdk.tech.v3.sign;

import esign.utils.exception.SuperException;

public abstract interface SignerSource
{
    public abstract void prepare()
            throws SuperException;

    public abstract boolean isReady();

    public abstract ValueResolver getSignatureHandler();

    public abstract ValueResolver getVerifier();

    public abstract void close()
            throws Exception;

    public abstract byte[] getSignedContent();

    public abstract void reset();
}

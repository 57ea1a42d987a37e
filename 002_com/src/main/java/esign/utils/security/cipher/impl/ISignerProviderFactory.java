package esign.utils.security.cipher.impl;

import esign.utils.exception.SuperException;

/** Makes a new, uninitialised signer for one algorithm. */
public interface ISignerProviderFactory {
    ISimSignerProvider create() throws SuperException;
}

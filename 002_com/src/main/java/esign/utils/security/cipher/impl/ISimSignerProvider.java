package esign.utils.security.cipher.impl;

import esign.utils.exception.SuperException;

/**
 * Signs data and verifies signatures with one key (a MAC secret, or an asymmetric key).
 */
public interface ISimSignerProvider {
    ISimSignerProvider init(String key) throws SuperException;

    ISimSignerProvider init(byte[] key) throws SuperException;

    byte[] sign(byte[] bizContent) throws SuperException;

    boolean verify(byte[] bizContent, byte[] signature) throws SuperException;
}

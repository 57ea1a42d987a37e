/*
 * Encrypts and decrypts with one key, given to init as a Key object or raw bytes; each operation
 * has a variant that reports progress.
 */
package esign.utils.security.cipher.impl;

import esign.utils.exception.SuperException;
import esign.utils.security.cipher.CipherProgress;

import java.security.Key;

/** Encrypts and decrypts with one key. */
public interface ICipherProvider {
    /**
     * Returns an ICipherProvider, so calls chain as init(key).encrypt(data).
     */
    ICipherProvider init(Key key) throws SuperException;

    ICipherProvider init(byte[] key) throws SuperException;

    byte[] encrypt(byte[] plaintext) throws SuperException;

    byte[] decrypt(byte[] ciphertext) throws SuperException;

    byte[] encrypt(byte[] plaintext, CipherProgress progress) throws SuperException;

    byte[] decrypt(byte[] ciphertext, CipherProgress progress) throws SuperException;
}

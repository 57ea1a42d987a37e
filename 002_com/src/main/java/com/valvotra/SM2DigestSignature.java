/*
 * Adapts SM2 signing to the JCA SignatureSpi contract. Update calls feed a MessageDigest whose
 * algorithm each nested subclass fixes. Sign and verify hand the finished digest to SM2Util, which
 * hashes it again with SM3 together with the Z value for DEFAULT_ID. An init call picks the mode
 * by storing one key and clearing the other, and the dirty flag lets init discard input from an
 * abandoned message. The expected order is init, any number of updates, then sign or verify, after
 * which the digest is reset for the next message.
 */
package com.valvotra;

import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.ProviderException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.SignatureSpi;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SM2DigestSignature extends SignatureSpi {

    private static final Logger LOGGER = LoggerFactory.getLogger(SM2DigestSignature.class);

    /**
     * Null when the no-argument constructor is used, yet every update and digest call goes through
     * it.
     */
    private final MessageDigest messageDigest; // 摘要

    private com.valvotra.ec.PrivateKeyImpl privateKey; // 私钥

    private com.valvotra.ec.EcPublicKey publicKey; // 公钥

    /**
     * Set by both update overloads and cleared by getDigestValue and resetIfDirty, so a re-init
     * resets the digest only when input is pending.
     */
    private boolean dirty; // 摘要是否已更新，默认false

    private String algorithmName; // 算法名称

    SM2DigestSignature() {
        this.messageDigest = null;
        this.algorithmName = null;
    }

    /**
     * An unknown digest name surfaces as ProviderException, so a subclass with a bad name fails at
     * construction rather than at sign time.
     */
    SM2DigestSignature(final String name) {
        try {
            this.messageDigest = MessageDigest.getInstance(name);
            this.algorithmName = this.messageDigest.getAlgorithm();
        } catch (final NoSuchAlgorithmException e) {
            throw new ProviderException(e);
        }
        this.dirty = false;
    }

    @Override
    protected void engineInitVerify(final PublicKey publicKey) throws InvalidKeyException {
        if (!(publicKey instanceof com.valvotra.ec.EcPublicKey)) {
            throw new InvalidKeyException("Key type not supported");
        }
        this.publicKey = (com.valvotra.ec.EcPublicKey) publicKey;
        // Clearing the private key leaves the object in verify mode; a sign call after this ends
        // in SignatureException because the private key is null.
        this.privateKey = null;
        resetIfDirty();
    }

    @Override
    protected void engineInitSign(final PrivateKey privateKey) throws InvalidKeyException {
        if (!(privateKey instanceof com.valvotra.ec.PrivateKeyImpl)) {
            throw new InvalidKeyException("Supplied key is not a EsECPrivateKey instance");
        }
        this.privateKey = (com.valvotra.ec.PrivateKeyImpl) privateKey;
        this.publicKey = null;
        resetIfDirty();
    }

    @Override
    protected void engineUpdate(final byte b) throws SignatureException {
        this.messageDigest.update(b);
        this.dirty = true;
    }

    @Override
    protected void engineUpdate(final byte[] buffer, final int offset, final int length) throws SignatureException {
        this.messageDigest.update(buffer, offset, length);
        this.dirty = true;
    }

    @Override
    protected byte[] engineSign() throws SignatureException {
        try {
            // The key's encoded bytes serve as the private scalar. Any failure, including a
            // missing key, is logged and rethrown as SignatureException.
            return SM2Util.sign(this.privateKey.getEncoded(), getDigestValue());
        } catch (Throwable t) {
            LOGGER.error("sm2 sign failed.", t);
            throw new SignatureException(t);
        }
    }

    @Override
    protected boolean engineVerify(final byte[] sigBytes) throws SignatureException {
        try {
            // SM2Util.verify treats a 64-byte signature as raw r followed by s, and anything else
            // as DER.
            return SM2Util.verify(this.publicKey.getEncoded(), getDigestValue(), sigBytes);
        } catch (Throwable t) {
            LOGGER.error("sm2 verify failed.", t);
            throw new SignatureException(t);
        }
    }

    @Override
    protected void engineSetParameter(final String param, final Object value) throws InvalidParameterException {
    }

    @Override
    protected Object engineGetParameter(final String param) throws InvalidParameterException {
        return null;
    }

    /**
     * Called from both init methods so bytes fed before a mode switch don't leak into the next
     * signature.
     */
    protected void resetIfDirty() {
        if (this.dirty) {
            this.messageDigest.reset();
            this.dirty = false;
        }
    }

    // 返回摘要
    protected byte[] getDigestValue() throws SignatureException {
        // MessageDigest.digest resets the digest, so clearing the flag keeps it in step with the
        // now-empty state.
        this.dirty = false;
        return this.messageDigest.digest();
    }


    public static final class SHA512Signature extends SM2DigestSignature {
        public SHA512Signature() {
            super("SHA-512");
        }
    }

    public static final class SHA384Signature extends SM2DigestSignature {
        public SHA384Signature() {
            super("SHA-384");
        }
    }

    public final static class MD2Signature extends SM2DigestSignature {

        public MD2Signature() {
            super("MD2");
        }
    }

    public final static class MD5Signature extends SM2DigestSignature {

        public MD5Signature() {
            super("MD5");
        }
    }
}

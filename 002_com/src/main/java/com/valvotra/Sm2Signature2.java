/*
 * Implements a JCA SignatureSpi that buffers all input and signs or verifies it in one call to
 * SM2Util, passing the key's encoded bytes. An init method must come first: it clears any earlier
 * key and buffered bytes and keeps only the one key it is given. Array updates then grow a single
 * buffer. engineSign or engineVerify consumes that buffer and clears it in a finally block,
 * whether the operation succeeds or throws. Any failure, checked or not, is logged and rethrown as
 * SignatureException. Parameters are not supported: setting does nothing and getting returns null.
 */
package com.valvotra;

import com.valvotra.ec.EcPublicKey;
import com.valvotra.ec.PrivateKeyImpl;

import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.SignatureSpi;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SM2 signature implementation
 */
public final class Sm2Signature2 extends SignatureSpi
{
    private static final Logger LOGGER = LoggerFactory.getLogger(Sm2Signature2.class);
    /**
     * 校验签名key
     */
    private EcPublicKey verifyKey;
    /**
     * 签名key
     */
    private PrivateKeyImpl signKey;
    /**
     * Holds a copy of the bytes passed to update, so changes the caller makes afterwards are not
     * seen.
     */
    private byte[] data;
    /**
     * The buffered bytes are data[off, off + len); after any update off is 0 and len equals
     * data.length.
     */
    private int off;
    private int len;

    public Sm2Signature2()
    {
        reset();
    }

    @Override
    protected void engineInitVerify(PublicKey publicKey) throws InvalidKeyException
    {
        if (!(publicKey instanceof EcPublicKey))
        {
            throw new InvalidKeyException("Supplied key is not a EsECPublicKey instance");
        }
        // Resetting first drops a sign key and buffered bytes from an earlier use, so one instance
        // holds at most one key at a time.
        this.reset();
        this.verifyKey = (EcPublicKey)publicKey;
    }

    @Override
    protected void engineInitSign(PrivateKey privateKey) throws InvalidKeyException
    {
        if (!(privateKey instanceof PrivateKeyImpl))
        {
            throw new InvalidKeyException("Supplied key is not a EsECPrivateKey instance");
        }
        // Likewise, switching to signing discards any verify key and pending data.
        this.reset();
        this.signKey = (PrivateKeyImpl)privateKey;
    }

    @Override
    protected void engineUpdate(byte b) throws SignatureException
    {
    }

    @Override
    protected void engineUpdate(byte[] b, int off, int len) throws SignatureException
    {
        // Each call appends the given range to the bytes buffered so far.
        byte[] joined = new byte[this.len + len];
        if (this.data != null)
        {
            System.arraycopy(this.data, this.off, joined, 0, this.len);
        }
        System.arraycopy(b, off, joined, this.len, len);
        this.data = joined;
        this.off = 0;
        this.len = joined.length;
    }

    @Override
    protected byte[] engineSign() throws SignatureException
    {
        try
        {
            // If no array update was made, data is null when passed on. If engineInitSign was
            // never called, signKey is null and the resulting NullPointerException is caught below
            // and wrapped.
            return SM2Util.sign(signKey.getEncoded(), data);
        }
        catch (Throwable e)
        {
            LOGGER.error("sm2 sign failed.", e);
            throw new SignatureException(e);
        }
        finally
        {
            // Sign and verify reset the buffered bytes, so the next use starts anew.
            data = null;
            off = 0;
            len = 0;
        }
    }

    @Override
    protected boolean engineVerify(byte[] sigBytes) throws SignatureException
    {
        try
        {
            // The same holds here: verifyKey is null unless engineInitVerify ran, and that failure
            // surfaces as SignatureException.
            return SM2Util.verify(verifyKey.getEncoded(), data, sigBytes);
        }
        catch (Throwable e)
        {
            LOGGER.error("sm2 verify failed.", e);
            throw new SignatureException(e);
        }
        finally
        {
            // Sign and verify reset the buffered bytes, so the next use starts anew.
            data = null;
            off = 0;
            len = 0;
        }
    }

    @Override
    protected void engineSetParameter(String param, Object value) throws InvalidParameterException
    {
    }

    @Override
    protected Object engineGetParameter(String param) throws InvalidParameterException
    {
        return null;
    }

    /**
     * Clears both keys as well as the buffer, unlike the finally blocks, which keep the key for a
     * following sign or verify.
     */
    private void reset()
    {
        signKey = null;
        verifyKey = null;
        data = null;
        off = 0;
        len = 0;
    }
}

/*
 * Computes message digests, returning Base64 text for SHA-256 and SM3 through the Bouncy Castle
 * provider. The class registers that provider with the JCA when it is loaded, if it is not already
 * present.
 */
package com.valvotra.esign.paas.tech.util;

import com.valvotra.tech.sdk.utils.Base64Util;
import com.valvotra.tgtext.bouncycastle.jce.provider.BouncyCastleProvider;

import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Security;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DigestUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(DigestUtil.class);

    static {
        // Checked first so that the provider is not added a second time.
        if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    public static final String SHA_256 = "sha-256";
    public static final String SM3 = "SM3";

    public static String sha256Digest(byte[] in) throws SuperException {
        return Base64Util.encode(digest(in, getMessageDigest(SHA_256)));
    }

    public static String sm3Digest(byte[] in) throws SuperException {
        return Base64Util.encode(digest(in, getMessageDigest(SM3)));
    }

    /**
     * Any lookup failure, such as an unknown algorithm name, is logged and rethrown as an
     * internal-service SuperException.
     */
    public static MessageDigest getMessageDigest(String algorithm) throws SuperException {
        try {
            return MessageDigest.getInstance(algorithm, BouncyCastleProvider.PROVIDER_NAME);
        } catch (Exception e) {
            LOGGER.error("get message digest failed.", e);
            throw ErrorsDiscriptor.InternalService.e(e);
        }
    }


    public static byte[] digest(byte[] in, MessageDigest md) {
        md.update(in);
        // digest() also resets md, so the same instance can be reused for the next input.
        return md.digest();
    }

    /**
     * Unlike getMessageDigest, this takes the first registered provider that offers the algorithm
     * and throws NoSuchAlgorithmException directly.
     */
    public static byte[] digest(byte[] in, String algorithm) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance(algorithm);
        md.update(in);
        return md.digest();
    }
}

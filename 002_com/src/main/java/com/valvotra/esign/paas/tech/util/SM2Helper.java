/*
 * Turns an SM2 certificate's subject public key into an EcPublicKey. It cuts the raw point bytes
 * out of the encoded BIT STRING and decodes them on the shared curve from SM2Constant.
 */
package com.valvotra.esign.paas.tech.util;

import com.valvotra.ec.EcPublicKey;
import com.valvotra.tgtext.bouncycastle.asn1.x509.Certificate;
import com.valvotra.tgtext.bouncycastle.math.ec.ECPoint;

import java.io.IOException;
import java.math.BigInteger;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SM2Helper {
    private static Logger LOGGER = LoggerFactory.getLogger(SM2Helper.class);
    /**
     * 从证书获取公钥
     * @param certificate
     * @return
     * @throws IOException
     * @throws CertificateException
     * @throws NoSuchProviderException
     */
    public static EcPublicKey parsePublicKey(Certificate certificate) throws IOException, CertificateException, NoSuchProviderException {
        // 跳过编码后BIT STRING的3字节头部，取65字节的未压缩公钥点
        byte []preKey =  certificate.getSubjectPublicKeyInfo().getPublicKeyData().getEncoded();
        // For an uncompressed key the encoded BIT STRING is 68 bytes: 3 header bytes, then 65
        // point bytes (a prefix, 32-byte X, 32-byte Y). Shorter data makes arraycopy throw.
        byte []pubKey = new byte[65];
        System.arraycopy(preKey, 3, pubKey, 0, pubKey.length);
        EcPublicKey pr = new EcPublicKey(getPublicKeyFromByte(pubKey));
        return pr;
    }

    /**
     * Expects at least 65 bytes, with X in bytes 1 to 32 and Y in bytes 33 to 64. The returned
     * point comes from decodePoint on the array as given.
     */
    public static ECPoint getPublicKeyFromByte(byte[] publicKey) {
        byte[] x = new byte[32];
        byte[] y = new byte[32];
        System.arraycopy(publicKey, 1, x, 0, 32);
        System.arraycopy(publicKey, 33, y, 0, 32);
        BigInteger X = new BigInteger(1, x);
        BigInteger Y = new BigInteger(1, y);
        return SM2Constant.x9ECParameters.getCurve().decodePoint(publicKey);
    }
}

/*
 * Verifies detached signatures over a text using either SM3withSM2 or SHA256WithRSA. Both verify
 * overloads follow the same path. They derive the digest name from the algorithm string, hash the
 * text's UTF-8 bytes with calculateHash, take the public key from an X.509 certificate, and check
 * the signature over that hash. One overload takes the raw signature and certificate plus a
 * timestamp token; the other pulls the signature, certificate and algorithm out of a CMS
 * signed-data blob. The static initializer registers the BC and SM providers that the getInstance
 * calls below name.
 */
package com.valvotra.esign.paas.tech.util;

import com.valvotra.SmProvider;
import com.valvotra.tgpdfsign.helper.CertPublicKeys;
import com.valvotra.tgtext.bouncycastle.cert.X509CertificateHolder;
import com.valvotra.tgtext.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import com.valvotra.tgtext.bouncycastle.cms.CMSSignedData;
import com.valvotra.tgtext.bouncycastle.cms.SignerInformation;
import com.valvotra.tgtext.bouncycastle.jce.provider.BouncyCastleProvider;
import com.valvotra.tgtext.bouncycastle.util.CollectionStore;
import com.valvotra.tgtext.bouncycastle.util.Store;
import com.valvotra.timestamp.utils.TimeStampClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public final class SignatureVerifyUtils {

    private static final String SIGNATURE_SM3_WITH_SM2_ALGO = "SM3withSM2";
    private static final String SIGNATURE_SHA256_WITH_RSA_ALGO = "SHA256WithRSA";

    private static final String SIGNATURE_ALGO_SPLIT_PATTERN = "with";
    private static final String SIGNATURE_ALGO_SPLIT_PATTERN_CAPTIAL = "With";


    /**
     * Maps each supported algorithm name to the provider name passed to Signature.getInstance.
     * Keys must match signatureAlgo exactly: "SHA256withRSA" is absent, so it gives a null
     * provider and getInstance then throws IllegalArgumentException.
     */
    public static Map<String, String> SIGNATURE_ALGO_PROVIDER_MAP = null;

    static {
        Map<String, String> map = new HashMap<String, String>();
        map.put(SIGNATURE_SM3_WITH_SM2_ALGO, "SM");
        map.put(SIGNATURE_SHA256_WITH_RSA_ALGO, "BC");
        SIGNATURE_ALGO_PROVIDER_MAP = Collections.unmodifiableMap(map);
        // Registration must happen before any lookup by the names "BC" or "SM"; running it in the
        // static block ties it to the first use of this class.
        Security.addProvider(new BouncyCastleProvider());
        Security.addProvider(new SmProvider());
    }

    /**
     * 校验原文、签名值、证书是否吻合
     *
     * @param text              签名数据
     * @param signatureAlgo     签名算法
     * @param signature         签名值
     * @param cert              证书内容
     * @param timestampSignature 时间戳签名
     * @return true-验签成功  false-验签失败
     * @throws Exception 异常
     */
    public static boolean verify(String text, String signatureAlgo, byte[] signature, byte[] cert, byte[] timestampSignature) throws Exception {

        String digestType = null;
        // The digest name is the text before "with" or "With": "SM3withSM2" gives "SM3" and
        // "SHA256WithRSA" gives "SHA256".
        if (signatureAlgo.contains(SIGNATURE_ALGO_SPLIT_PATTERN)) {
            digestType = signatureAlgo.split(SIGNATURE_ALGO_SPLIT_PATTERN)[0];
        } else {
            digestType = signatureAlgo.split(SIGNATURE_ALGO_SPLIT_PATTERN_CAPTIAL)[0];
        }

        byte[] hashValue = calculateHash(text, digestType);
        //生成证书对象
        Certificate certificate = null;
        CertificateFactory cf = CertificateFactory.getInstance("X.509", "BC");
        InputStream bIn = new ByteArrayInputStream(cert);
        // Reads every certificate in the byte array and keeps only the last one, so with a chain
        // the last entry supplies the key; empty input leaves it null.
        while (bIn.available() > 0) {
            certificate = cf.generateCertificate(bIn);
        }
        if (null == certificate) {
            throw new RuntimeException("证书信息失败");
        }

        PublicKey publicKey = null;
        Signature sig = Signature.getInstance(signatureAlgo, SIGNATURE_ALGO_PROVIDER_MAP.get(signatureAlgo));
        // For SM2 the key is taken through CertPublicKeys rather than getPublicKey; the other
        // branch uses the certificate's own key.
        if (SIGNATURE_SM3_WITH_SM2_ALGO.equals(signatureAlgo)) {
            publicKey = CertPublicKeys.getPublicKeyByCert((X509Certificate) certificate);
        } else {
            publicKey = certificate.getPublicKey();
        }
        sig.initVerify(publicKey);
        // The signature is checked over the digest bytes, not the text, so the signer must have
        // signed calculateHash's output; the signature algorithm hashes these bytes again
        // internally.
        sig.update(hashValue);

        // Uses & so both the signature check and the timestamp check always run; the result is
        // true only if both pass.
        return sig.verify(signature) & TimeStampClient.verifyTimeStamp(signature, timestampSignature);
    }

    /**
     * 根据签名值-验证
     *
     * @param text          原始数据
     * @param signatureByte 签名值
     * @return boolean
     */
    public static boolean verify(String text, byte[] signatureByte) throws Exception {

        byte[] sigistrue = null;
        String signatureAlgo = null;

        ByteArrayInputStream bais = new ByteArrayInputStream(signatureByte);
        CMSSignedData s = new CMSSignedData(bais);
        Store certs = s.getCertificates();
        X509CertificateHolder holder = null;

        // With several signers, each pass overwrites the signature and algorithm, so the last
        // signer wins; holder keeps the certificate of the last signer whose certificate was found
        // in the store.
        for (Iterator it = s.getSignerInfos().getSigners().iterator(); it.hasNext(); ) {
            SignerInformation signer = (SignerInformation) it.next();
            sigistrue = signer.getSignature();
            Collection matches = certs.getMatches(signer.getSID());
            if (!matches.isEmpty()) {
                holder = (X509CertificateHolder) matches.iterator().next();
            }

            // Only this digest OID selects SM3withSM2; any other digest is treated as
            // SHA256WithRSA.
            if (StringUtils.equals("1.2.156.10197.1.401", signer.getDigestAlgOID())) {
                signatureAlgo = SIGNATURE_SM3_WITH_SM2_ALGO;
            } else {
                signatureAlgo = SIGNATURE_SHA256_WITH_RSA_ALGO;
            }

        }
        // If no signer matched a certificate, falls back to the first certificate in the store;
        // this cast assumes the store is a CollectionStore.
        if (holder == null) {
            holder = (X509CertificateHolder) ((CollectionStore) certs).iterator().next();
        }
        // The holder is converted with a BC converter and its encoding is parsed again through the
        // BC certificate factory, giving the same kind of Certificate the other overload builds.
        byte[] encoded = new JcaX509CertificateConverter().setProvider(new BouncyCastleProvider())
                .getCertificate(holder).getEncoded();
        CertificateFactory certificatefactory = CertificateFactory.getInstance("X.509", "BC");
        Certificate certificate = certificatefactory.generateCertificate(new ByteArrayInputStream(encoded));

        assert signatureAlgo != null;

        String digestType = null;
        if (signatureAlgo.contains(SIGNATURE_ALGO_SPLIT_PATTERN)) {
            digestType = signatureAlgo.split(SIGNATURE_ALGO_SPLIT_PATTERN)[0];
        } else {
            digestType = signatureAlgo.split(SIGNATURE_ALGO_SPLIT_PATTERN_CAPTIAL)[0];
        }

        byte[] hashValue = calculateHash(text, digestType);

        Signature sig = Signature.getInstance(signatureAlgo, SIGNATURE_ALGO_PROVIDER_MAP.get(signatureAlgo));
        PublicKey publicKey = null;
        if (SIGNATURE_SM3_WITH_SM2_ALGO.equals(signatureAlgo)) {
            publicKey = CertPublicKeys.getPublicKeyByCert((X509Certificate) certificate);
        } else {
            publicKey = certificate.getPublicKey();
        }
        sig.initVerify(publicKey);
        sig.update(hashValue);
        // No timestamp check here, unlike the overload that takes timestampSignature.
        return sig.verify(sigistrue);
    }

    /**
     * 计算文本 UTF-8 编码后的摘要
     */
    private static byte[] calculateHash(String text, String digestType) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // digestType comes from the algorithm prefix, e.g. "SM3" or "SHA256"; a name that no
        // registered provider knows makes getInstance throw NoSuchAlgorithmException.
        MessageDigest messageDigest = MessageDigest.getInstance(digestType);
        byte[] bytes = text.getBytes("utf-8");
        messageDigest.update(bytes, 0, bytes.length);
        return messageDigest.digest();
    }

}

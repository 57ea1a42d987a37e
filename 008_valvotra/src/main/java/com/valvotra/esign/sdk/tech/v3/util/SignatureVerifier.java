/*
 * Verifies signatures over a UTF-8 text, either from a supplied raw signature, certificate and
 * timestamp token or from CMS signed data. The JCA provider for each algorithm is chosen through
 * algorithmProviders. Both paths first compute the text's digest and feed that digest, not the
 * text, into a Signature, so the signature must have been made over the digest bytes. The static
 * block fills the provider map and installs BouncyCastle and the SM provider when the class loads.
 */
package com.valvotra.esign.sdk.tech.v3.util;

import com.valvotra.tgtext.bouncycastle.cert.X509CertificateHolder;
import com.valvotra.tgtext.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import com.valvotra.tgtext.bouncycastle.cms.CMSSignedData;
import com.valvotra.tgtext.bouncycastle.cms.SignerInformation;
import com.valvotra.tgtext.bouncycastle.cms.SignerInformationStore;
import com.valvotra.tgtext.bouncycastle.jce.provider.BouncyCastleProvider;
import com.valvotra.tgtext.bouncycastle.util.CollectionStore;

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

public final class SignatureVerifier {
    /**
     * key：签名算法，value 采用的provider 名字
     */
    public static Map<String, String> algorithmProviders = null;

    private static final String LOWER_WITH = "with";

    private static final String UPPER_WITH = "With";

    private static final String SM3_WITH_SM2 = "SM3withSM2";

    private static final String SHA256_WITH_RSA = "SHA256WithRSA";

    // 初始化provider 对象
    static {
        Map<String, String> map = new HashMap<String, String>();
        map.put(SM3_WITH_SM2, "SM");
        map.put(SHA256_WITH_RSA, "BC");

        algorithmProviders = Collections.unmodifiableMap(map);

        // Security.addProvider does nothing when a provider of the same name is already installed,
        // so an earlier registration keeps its place.
        Security.addProvider(new BouncyCastleProvider());
        Security.addProvider(new com.valvotra.SmProvider());
    }

    public static boolean verifyWithCertificate(String text, String signatureAlgo, byte[] signature, byte[] cert,
            byte[] timestampSignature) throws Exception {
        String hashAlgo;
        // The hash name is the text before "with" or "With": "SM3withSM2" gives "SM3" and
        // "SHA256WithRSA" gives "SHA256".
        if (signatureAlgo.contains(LOWER_WITH)) {
            hashAlgo = signatureAlgo.split(LOWER_WITH)[0];
        } else {
            hashAlgo = signatureAlgo.split(UPPER_WITH)[0];
        }

        byte[] hash = computeDigest(text, hashAlgo);

        Certificate certificate = null;

        CertificateFactory cf = CertificateFactory.getInstance("X.509", "BC");
        InputStream fi = new ByteArrayInputStream(cert);
        // Every certificate in the bytes is parsed and only the last one is kept, so with several
        // certificates the signer's must come last.
        while (fi.available() > 0) {
            certificate = cf.generateCertificate(fi);
        }

        if (certificate == null) {
            throw new RuntimeException("\u8bc1\u4e66\u4fe1\u606f\u5931\u8d25");
        }

        Signature oSig = Signature.getInstance(signatureAlgo, algorithmProviders.get(signatureAlgo));

        PublicKey publicKey;
        if (SM3_WITH_SM2.equals(signatureAlgo)) {
            // For SM3withSM2 the public key is obtained through CertificateUtil instead of the
            // certificate's own getPublicKey.
            publicKey = com.valvotra.tgpdfsign.helper.CertificateUtil.getPublicKeyByCert((X509Certificate) certificate);
        } else {
            publicKey = certificate.getPublicKey();
        }

        oSig.initVerify(publicKey);
        oSig.update(hash);
        boolean result = oSig.verify(signature);

        // The non-short-circuit & runs the timestamp check even after a failed signature check;
        // the result is true only if both pass.
        result = result & com.valvotra.timestamp.utils.TimestampVerifier.verifySignature(timestampSignature, signature);

        return result;
    }

    public static boolean verifyCmsSignature(String text, byte[] signedData) throws Exception {
        byte[] signature = null;
        String signatureAlgo = null;

        ByteArrayInputStream inStream = new ByteArrayInputStream(signedData);
        CMSSignedData cmsSingedData = new CMSSignedData(inStream);

        SignerInformationStore signers = null;
        Collection<SignerInformation> c = (signers = cmsSingedData.getSignerInfos()).getSigners();
        Iterator it = c.iterator();
        X509CertificateHolder holder = null;
        // With several signers, the signature and algorithm of the last one are kept, while holder
        // keeps the latest signer whose certificate was found, which may be an earlier signer.
        while (it.hasNext()) {
            SignerInformation signer;
            signature = (signer = (SignerInformation) it.next()).getSignature();
            Collection matches = cmsSingedData.getCertificates().getMatches(signer.getSID());
            if (!matches.isEmpty()) {
                holder = (X509CertificateHolder) matches.iterator().next();
            }
            // The algorithm comes from the digest OID alone: the SM3 OID selects SM3withSM2, and
            // anything else selects SHA256WithRSA.
            if (StringUtils.equals("1.2.156.10197.1.401", signer.getDigestAlgOID())) {
                signatureAlgo = SM3_WITH_SM2;
            } else {
                signatureAlgo = SHA256_WITH_RSA;
            }
        }

        CollectionStore x509s = (CollectionStore) cmsSingedData.getCertificates();
        // When no certificate matched any signer id, the first certificate in the store is used.
        if (holder == null) {
            holder = (X509CertificateHolder) x509s.iterator().next();
        }

        // The holder is converted, re-encoded and parsed again by the BC CertificateFactory,
        // giving a Certificate built the same way as in verifyWithCertificate.
        X509Certificate cert = new JcaX509CertificateConverter().setProvider(new BouncyCastleProvider())
                .getCertificate(holder);
        byte[] encoded = cert.getEncoded();

        CertificateFactory cf = CertificateFactory.getInstance("X.509", "BC");

        ByteArrayInputStream is = new ByteArrayInputStream(encoded);

        Certificate certificate = cf.generateCertificate(is);

        assert signatureAlgo != null;
        String hashAlgo;
        if (signatureAlgo.contains(LOWER_WITH)) {
            hashAlgo = signatureAlgo.split(LOWER_WITH)[0];
        } else {
            hashAlgo = signatureAlgo.split(UPPER_WITH)[0];
        }
        byte[] hash = computeDigest(text, hashAlgo);

        Signature signer = Signature.getInstance(signatureAlgo, algorithmProviders.get(signatureAlgo));

        PublicKey publicKey;
        if (SM3_WITH_SM2.equals(signatureAlgo)) {
            publicKey = com.valvotra.tgpdfsign.helper.CertificateUtil.getPublicKeyByCert((X509Certificate) certificate);
        } else {
            publicKey = certificate.getPublicKey();
        }

        signer.initVerify(publicKey);
        // Only the signature value is checked against the text digest; signed attributes and any
        // timestamp in the CMS are not examined.
        signer.update(hash);
        boolean result = signer.verify(signature);
        return result;
    }

    private static byte[] computeDigest(String text, String hashAlgo) throws NoSuchAlgorithmException,
            UnsupportedEncodingException {
        // The digest is looked up by name across all installed providers, so "SM3" must be
        // registered by one of them.
        MessageDigest digestInstance = MessageDigest.getInstance(hashAlgo);
        byte[] bytes = text.getBytes("utf-8");
        digestInstance.update(bytes, 0, bytes.length);
        return digestInstance.digest();
    }
}

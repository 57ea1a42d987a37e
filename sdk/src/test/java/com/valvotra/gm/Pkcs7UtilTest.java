package com.valvotra.gm;

import static org.junit.jupiter.api.Assertions.*;

import com.valvotra.SM2Util;
import com.valvotra.gm.pkcs7.Pkcs7Util;
import com.valvotra.tgtext.bouncycastle.asn1.x500.X500Name;
import com.valvotra.tgtext.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import com.valvotra.tgtext.bouncycastle.cms.SignerInformation;
import com.valvotra.tgtext.bouncycastle.jce.interfaces.ECPrivateKey;
import com.valvotra.tgtext.bouncycastle.jce.provider.BouncyCastleProvider;
import com.valvotra.tgtext.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.ECGenParameterSpec;
import java.util.Date;
import org.junit.jupiter.api.Test;

class Pkcs7UtilTest {

    private static final BouncyCastleProvider BC = new BouncyCastleProvider();

    @Test
    void sm2SignatureIsWrappedInPkcs7AndVerifiesWithItsCertificate() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC", BC);
        g.initialize(new ECGenParameterSpec("sm2p256v1"));
        KeyPair kp = g.generateKeyPair();
        X500Name name = new X500Name("CN=signer");
        byte[] cert = new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 86400000L),
                name, kp.getPublic()).build(new JcaContentSignerBuilder("SM3withSM2").setProvider(BC).build(kp.getPrivate())).getEncoded();
        byte[] content = "contract".getBytes();
        byte[] sig = SM2Util.sign(((ECPrivateKey) kp.getPrivate()).getD().toByteArray(), content);

        byte[] p7 = Pkcs7Util.sign(cert, content, sig);
        SignerInformation signer = Pkcs7Util.parseSignedData(p7).getSignerInfos().getSigners().iterator().next();
        assertArrayEquals(sig, signer.getSignature());
        assertEquals("CN=signer", Pkcs7Util.parseCertificate(p7).getSubjectX500Principal().getName());
        assertTrue(Pkcs7Util.verify(p7, content));
        assertTrue(SM2Util.verifyWithCertificate(cert, content, sig));
        assertFalse(SM2Util.verifyWithCertificate(cert, "contracT".getBytes(), sig));
    }
}

/*
 * Checks the SM2 signature utilities end to end, each test using a fresh key pair and a one-day
 * self-signed certificate made with the bundled BouncyCastle provider. The first test signs
 * content with SM2Util and wraps signature and certificate in PKCS#7 with Pkcs7Util. It then
 * checks parsing and verification, and that a one-letter change to the content fails. The second
 * test builds a seal structure and signs its hash with SM3withSM2. It round-trips the encoded
 * SealCert and SignatureInfo, and expects verify to throw once a bit of the signature is flipped.
 */
package com.valvotra.gm;

import static org.junit.jupiter.api.Assertions.*;

import com.valvotra.SM2Util;
import esign.utils.security.CommonCertUtil;
import esign.utils.security.provider.SecurityProvider;
import com.valvotra.gm.pkcs7.Pkcs7Util;
import com.valvotra.tgtext.bouncycastle.asn1.DERUTF8String;
import com.valvotra.tgtext.bouncycastle.asn1.DERUTCTime;
import com.valvotra.tgtext.bouncycastle.asn1.DERSequence;
import com.valvotra.tgtext.bouncycastle.asn1.DERIA5String;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Integer;
import com.valvotra.gm.seal.SealStructure;
import com.valvotra.gm.seal.SealInfo;
import com.valvotra.gm.seal.SealHeader;
import com.valvotra.gm.seal.SealCert;
import com.valvotra.gm.seal.CertInfo2;
import com.valvotra.gm.seal.Extension;
import com.valvotra.gm.seal.ExtensionList;
import com.valvotra.gm.signature.SignatureInfo;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Boolean;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1ObjectIdentifier;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Primitive;
import com.valvotra.tgtext.bouncycastle.asn1.DEROctetString;
import com.valvotra.gm.exception.SealVerifyException;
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

    /**
     * A single provider instance, passed explicitly to every getInstance and builder call instead
     * of being registered globally.
     */
    private static final BouncyCastleProvider BC = new BouncyCastleProvider();

    @Test
    void sm2SignatureIsWrappedInPkcs7AndVerifiesWithItsCertificate() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC", BC);
        // sm2p256v1 selects the SM2 curve, the curve SM3withSM2 signatures use.
        g.initialize(new ECGenParameterSpec("sm2p256v1"));
        KeyPair kp = g.generateKeyPair();
        X500Name name = new X500Name("CN=signer");
        // Issuer and subject are the same name and the serial is 1. The certificate is valid from
        // now for 86,400,000 ms, which is one day, and is signed by its own private key with
        // SM3withSM2.
        byte[] cert = new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 86400000L),
                name, kp.getPublic()).build(new JcaContentSignerBuilder("SM3withSM2").setProvider(BC).build(kp.getPrivate())).getEncoded();
        byte[] content = "contract".getBytes();
        // SM2Util.sign takes the private scalar d as bytes; BigInteger.toByteArray adds a leading
        // zero byte when d's top bit is set, giving 33 bytes instead of 32.
        byte[] sig = SM2Util.sign(((ECPrivateKey) kp.getPrivate()).getD().toByteArray(), content);

        // Pkcs7Util.sign takes an already computed signature, so the signer info parsed back must
        // carry exactly those bytes.
        byte[] p7 = Pkcs7Util.sign(cert, content, sig);
        SignerInformation signer = Pkcs7Util.parseSignedData(p7).getSignerInfos().getSigners().iterator().next();
        assertArrayEquals(sig, signer.getSignature());
        assertEquals("CN=signer", Pkcs7Util.parseCertificate(p7).getSubjectX500Principal().getName());
        assertTrue(Pkcs7Util.verify(p7, content));
        // "contracT" differs only in the case of the last letter, so this passes only if
        // verification covers the content itself.
        assertFalse(Pkcs7Util.verify(p7, "contracT".getBytes()));
        // no ca.crl lies beside the classes, so revocation can't be ruled out
        assertFalse(new CommonCertUtil().validateCertCrl(SecurityProvider.Default, cert));
        // SM2Util checks the same raw signature directly against the certificate, without the
        // PKCS#7 wrapper.
        assertTrue(SM2Util.verifyWithCertificate(cert, content, sig));
        assertFalse(SM2Util.verifyWithCertificate(cert, "contracT".getBytes(), sig));
    }

    @Test
    void sealSignedOverItsDigestVerifiesAndATamperedOneDoesNot() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC", BC);
        g.initialize(new ECGenParameterSpec("sm2p256v1"));
        KeyPair kp = g.generateKeyPair();
        X500Name name = new X500Name("CN=platform");
        byte[] cert = new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 86400000L),
                name, kp.getPublic()).build(new JcaContentSignerBuilder("SM3withSM2").setProvider(BC).build(kp.getPrivate())).getEncoded();
        // Header version 4, vendor "vendor" and seal id "es_1"; the null parts are set by the
        // setters that follow.
        SealStructure structure = new SealStructure(new SealHeader(new ASN1Integer(4), new DERIA5String("vendor")),
                new DERIA5String("es_1"), null, null, null);
        structure.setSealInfo(new SealInfo(new ASN1Integer(1),
                new DERUTF8String("seal"), new DERSequence(),
                new DERUTCTime(new Date()), new DERUTCTime(new Date()),
                new DERUTCTime(new Date())));
        structure.setCertInfo(new CertInfo2().setAlgorithm("png").setData(new byte[] {1, 2}).setKeyType(40).setKeyLength(40));
        // the platform signs the digest with SM3withSM2, as the GB hash-sign service does
        java.security.Signature sm2 = java.security.Signature.getInstance("SM3withSM2", BC);
        sm2.initSign(kp.getPrivate());
        // The signed bytes are the Base64-decoded output of SealHashUtil.hash over the DER-encoded
        // structure and the certificate, which verify must recompute to match.
        sm2.update(java.util.Base64.getDecoder().decode(com.valvotra.SealHashUtil.hash(structure.toASN1Primitive().getEncoded(), cert)));
        byte[] sig = sm2.sign();

        // Encoding and parsing back with fromBytes means verify runs on the parsed copy, so the
        // structure must survive the round trip.
        SealCert seal = SealCert.fromBytes(
                new SealCert(structure, cert, sig).toASN1Primitive().getEncoded());
        seal.verify();
        assertEquals("seal", seal.getSealInfo().getSealInfo().getSealName().getString());
        ExtensionList attachment = new ExtensionList().addExtension(
                new Extension(new ASN1ObjectIdentifier("1.2.156.1"), ASN1Boolean.FALSE, new DEROctetString(new byte[] {7})));
        // The re-encoded SignatureInfo must match the first encoding byte for byte.
        byte[] info = new SignatureInfo(4, seal, new Date(), sig, "", attachment).getEncoded();
        assertArrayEquals(info, SignatureInfo.fromObject(ASN1Primitive.fromByteArray(info)).getEncoded());
        // Flipping the low bit of byte 10 corrupts the signature, so a new SealCert built with it
        // must fail verify with SealVerifyException.
        sig[10] ^= 1;
        assertThrows(SealVerifyException.class, () -> new SealCert(structure, cert, sig).verify());
    }
}

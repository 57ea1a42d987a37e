/*
 * Tests the SM3 compression core and the SM2 helpers in this package: sign, verify, encrypt,
 * decrypt, the JCA SM3withSM2 signature from SmProvider, and certificate-based verification. Most
 * tests use a freshly generated key pair from Sm2Curve, so outcomes must hold for any key. Two
 * tests fix the private scalar to reach edge cases in how keys are encoded. The last test builds a
 * certificate with BouncyCastle, so the package's digest and verification are checked against a
 * separate implementation.
 */
package com.valvotra;

import static org.junit.jupiter.api.Assertions.*;

import com.valvotra.ec.ECKeyPair;
import com.valvotra.ec.EcCipherData;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Encodable;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Integer;
import com.valvotra.tgtext.bouncycastle.asn1.DERSequence;
import com.valvotra.tgtext.bouncycastle.asn1.x500.X500Name;
import com.valvotra.tgtext.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import com.valvotra.tgtext.bouncycastle.jce.ECNamedCurveTable;
import com.valvotra.tgtext.bouncycastle.jce.provider.BouncyCastleProvider;
import com.valvotra.tgtext.bouncycastle.jce.spec.ECParameterSpec;
import com.valvotra.tgtext.bouncycastle.jce.spec.ECPrivateKeySpec;
import com.valvotra.tgtext.bouncycastle.jce.spec.ECPublicKeySpec;
import com.valvotra.tgtext.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Arrays;
import java.util.Date;
import org.junit.jupiter.api.Test;

class Sm2Sm3Test {

    /**
     * Encoded with the platform charset; for these ASCII letters the common charsets all give the
     * same three bytes.
     */
    private static final byte[] MSG = "abc".getBytes();

    @Test
    void sm3CoreGivesTheStandardDigest() {
        // Padding a 3-byte message gives a single 64-byte block: the bytes, a 1 bit, zeros and the
        // 8-byte length. Compressing that one block from the initial vector is therefore the whole
        // digest.
        byte[] padded = SM3Core.pad(MSG, 0);
        byte[] v = SM3Core.compress(SM3Core.iv, Arrays.copyOf(padded, 64));
        // The expected value is compared as lowercase hex.
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0", com.valvotra.tgtext.bouncycastle.util.encoders.Hex.toHexString(v));
    }

    @Test
    void sm2SignVerifyEncryptDecrypt() {
        // A new key pair on each run.
        ECKeyPair kp = Sm2Curve.create().generateKeyPair();
        byte[] priv = kp.getPrivateKey().getEncoded();
        byte[] pub = kp.getPublicKey().getEncoded();
        byte[] sig = SM2Util.sign(priv, MSG);
        assertTrue(SM2Util.verify(pub, MSG, sig));
        // Changing one byte of the message must make verification fail.
        assertFalse(SM2Util.verify(pub, "abd".getBytes(), sig));
        byte[] other = Sm2Curve.create().generateKeyPair().getPublicKey().getEncoded();
        // A valid signature must fail under another key.
        assertFalse(SM2Util.verify(other, MSG, sig));
        // assertDoesNotThrow returns the decrypted bytes, which must equal the original.
        assertArrayEquals(MSG, assertDoesNotThrow(() -> SM2Util.decrypt(priv, SM2Util.encrypt(pub, MSG))));
    }

    @Test
    void sm2SignsWithA32BytePrivateKeyWhoseTopBitIsSet() {
        // The first byte of this scalar is at least 0x80, so d.toByteArray would give 33 bytes.
        BigInteger d = new BigInteger("c2e8f058d395f4fd773f026a8ef141b73ceb50df80ba1cd183ae140327a55b32", 16);
        byte[] pub = new ECKeyPair(d, Sm2Curve.create().basePoint.multiply(d)).getPublicKey().getEncoded();
        // Exactly 32 unsigned bytes, the form sign must accept when the top bit is set.
        byte[] priv = com.valvotra.tgtext.bouncycastle.util.BigIntegers.asUnsignedByteArray(32, d);
        assertTrue(SM2Util.verify(pub, MSG, SM2Util.sign(priv, MSG)));
    }

    @Test
    void sm3WithSm2SignsAllUpdatedBytesAndStartsAnewAfterEachSignature() throws Exception {
        ECKeyPair kp = Sm2Curve.create().generateKeyPair();
        byte[] pub = kp.getPublicKey().getEncoded();
        // The provider is passed directly, so it does not have to be registered with Security.
        Signature signer = Signature.getInstance("SM3withSM2", new SmProvider());
        signer.initSign(kp.getPrivateKey());
        // Offset 1 and length 2 take "ab" from "xab". With "c" added next, the signed bytes equal
        // MSG.
        signer.update("xab".getBytes(), 1, 2);
        signer.update("c".getBytes());
        assertTrue(SM2Util.verify(pub, MSG, signer.sign()));
        // After sign() the state resets, so this second signature covers only MSG, not the earlier
        // bytes.
        signer.update(MSG);
        assertTrue(SM2Util.verify(pub, MSG, signer.sign()));
    }

    @Test
    void sm2HashesAKeyWhoseYBeginsWithAZeroByteAsSm3WithSm2Does() throws Throwable {
        // the public key of this private key has y = 00 8d 2f ...
        BigInteger d = new BigInteger("22e8f058d395f4fd773f026a8ef141b73ceb50df80ba1cd183ae140327a55b32", 16);
        BouncyCastleProvider bc = new BouncyCastleProvider();
        ECParameterSpec spec = ECNamedCurveTable.getParameterSpec("sm2p256v1");
        KeyFactory keys = KeyFactory.getInstance("EC", bc);
        PrivateKey priv = keys.generatePrivate(new ECPrivateKeySpec(d, spec));
        X500Name name = new X500Name("CN=SM2 key");
        // A self-signed certificate: the same name is both issuer and subject, and it is signed
        // with SM3withSM2 by BouncyCastle.
        byte[] cert = new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(0), new Date(4102444800000L), name,
            keys.generatePublic(new ECPublicKeySpec(spec.getG().multiply(d).normalize(), spec)))
            .build(new JcaContentSignerBuilder("SM3withSM2").setProvider(bc).build(priv)).getEncoded();

        Sm2Curve curve = Sm2Curve.create();
        EcCipherData sig = new EcCipherData();
        // digestForCertificate returns hex, which is decoded before the raw curve signs it. sig
        // receives r and sScalar.
        curve.sign(HexEncoder.decode(SM2Util.digestForCertificate(MSG, cert)), d, curve.basePoint.multiply(d), sig);
        // r and s are DER-encoded as a SEQUENCE of two INTEGERs, the form verifyWithCertificate
        // reads.
        byte[] der = new DERSequence(new ASN1Encodable[] {new ASN1Integer(sig.r), new ASN1Integer(sig.sScalar)}).getEncoded();
        assertTrue(SM2Util.verifyWithCertificate(cert, MSG, der));
        // The first byte of this d is below 0x80, so toByteArray gives the 32 bytes that sign
        // expects.
        assertTrue(SM2Util.verifyWithCertificate(cert, MSG, SM2Util.sign(d.toByteArray(), MSG)));
    }
}

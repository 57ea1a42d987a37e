/*
 * Signs and verifies raw signatures and attached CMS signed data through JCA and the bundled
 * BouncyCastle classes. The static block registers the SM3 digest provider and BouncyCastle when
 * the class loads, and every method here relies on that registration. sign and verify take the
 * algorithm, keys and certificate from a SignerKeyInfo. verifyWithTimestamp and verifyCms build on
 * verify and report a failed check by throwing VerifyException instead of returning false.
 */
package com.valvotra.esign.sdk.tech.v3.util;

import com.valvotra.tgtext.bouncycastle.asn1.DEROutputStream;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1OctetString;
import com.valvotra.tgtext.bouncycastle.asn1.cms.Attribute;
import com.valvotra.tgtext.bouncycastle.asn1.cms.CMSAttributes;
import com.valvotra.tgtext.bouncycastle.asn1.cms.ContentInfo;
import com.valvotra.tgtext.bouncycastle.asn1.gm.GMObjectIdentifiers;
import com.valvotra.tgtext.bouncycastle.cert.X509CertificateHolder;
import com.valvotra.tgtext.bouncycastle.cms.CMSException;
import com.valvotra.tgtext.bouncycastle.cms.CMSProcessableByteArray;
import com.valvotra.tgtext.bouncycastle.cms.CMSSignedData;
import com.valvotra.tgtext.bouncycastle.cms.CMSSignedDataGenerator;
import com.valvotra.tgtext.bouncycastle.cms.CMSTypedData;
import com.valvotra.tgtext.bouncycastle.cms.SignerInformation;
import com.valvotra.tgtext.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import com.valvotra.tgtext.bouncycastle.jcajce.provider.digest.SM3;
import com.valvotra.tgtext.bouncycastle.jce.provider.BouncyCastleProvider;
import com.valvotra.tgtext.bouncycastle.operator.ContentSigner;
import com.valvotra.tgtext.bouncycastle.operator.OperatorCreationException;
import com.valvotra.tgtext.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import com.valvotra.tgtext.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import com.valvotra.tgtext.bouncycastle.util.CollectionStore;

import esign.utils.exception.SuperException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Arrays;

public class SignatureUtils {

    static {
        // Removing any existing BC and SM providers first lets this block decide the registration
        // order itself.
        Security.removeProvider("BC");
        Security.removeProvider("SM");

        // SM3 is registered under its name and OID aliases, so MessageDigest.getInstance with the
        // digest OID string from a CMS signer resolves to SM3, as verifyCms relies on.
        SmSecurityProvider provider = new SmSecurityProvider();
        provider.put("MessageDigest.SM3", SM3.class.getName() + "$Digest");
        provider.put("Alg.Alias.MessageDigest.SM3", "SM3");
        provider.put("Alg.Alias.MessageDigest.1.2.156.197.1.401", "SM3");
        provider.put("Alg.Alias.MessageDigest." + GMObjectIdentifiers.sm3, "SM3");

        // addProvider appends at the lowest preference, so this provider ranks above the
        // BouncyCastle provider added next.
        Security.addProvider(provider);

        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    public static byte[] sign(byte[] origin, SignerKeyInfo property) throws NoSuchAlgorithmException,
            InvalidKeyException, SignatureException {
        // The algorithm name comes from the key info and is resolved through the installed
        // providers in preference order; origin itself is fed in and hashed inside Signature.
        Signature sig = Signature.getInstance(property.getSignAlgorithm());
        sig.initSign(property.getPrivateKey());
        sig.update(origin);
        return sig.sign();
    }

    public static boolean verifyWithTimestamp(byte[] origin, byte[] signatureResult, byte[] tpSignatureResult,
            SignerKeyInfo property) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException,
            SuperException {
        // A failed signature throws rather than returns, so this method either returns true or
        // throws VerifyException.
        boolean result = verify(origin, signatureResult, property);

        if (!result) {
            throw new VerifyException("\u9a8c\u8bc1\u5931\u8d25\uff0c\u7b7e\u540d\u7ed3\u679c\u9a8c\u7b7e\u5931\u8d25");
        }

        // 未携带时间戳签名时跳过时间戳校验
        if (tpSignatureResult == null || tpSignatureResult.length == 0) {
            return true;
        }

        try {
            // The timestamp token is checked against the signature value, not the original data;
            // any exception it raises is rewrapped, keeping only its message.
            result = com.valvotra.timestamp.utils.TimestampVerifier.verifySignature(tpSignatureResult, signatureResult);
        } catch (Exception e) {
            throw new VerifyException(e.getMessage());
        }

        if (!result) {
            throw new VerifyException("\u9a8c\u8bc1\u5931\u8d25\uff0c\u65f6\u95f4\u6233\u7b7e\u540d\u503c\u9a8c\u8bc1\u5931\u8d25\u3002");
        }

        return true;
    }

    public static boolean verify(byte[] origin, byte[] signatureResult, SignerKeyInfo property)
            throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
        // A mismatch here returns false; only lookup and key errors throw.
        Signature sig = Signature.getInstance(property.getSignAlgorithm());
        sig.initVerify(property.getPublicKey());
        sig.update(origin);
        return sig.verify(signatureResult);
    }

    public static byte[] signCms(byte[] origin, SignerKeyInfo property) throws CMSException, IOException,
            OperatorCreationException {
        CMSSignedDataGenerator generator = new CMSSignedDataGenerator(); // 构建签名信息

        // The content signer and the digest calculator both use the provider named by the key
        // info, so the signing algorithm must exist in that provider.
        ContentSigner sig = new JcaContentSignerBuilder(property.getSignAlgorithm()).setProvider(property.getProvider())
                .build(property.getPrivateKey());
        X509CertificateHolder certificate = new X509CertificateHolder(property.getCertificate());
        generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder()
                .setProvider(property.getProvider()).build()).build(sig, certificate));
        // The signer certificate is embedded so that verifyCms can find it by signer id from the
        // signed data alone.
        generator.addCertificate(certificate);
        CMSTypedData content = new CMSProcessableByteArray(origin);
        // Passing true encapsulates origin in the CMS structure; verifyCms reads the content back
        // from there.
        CMSSignedData cms = generator.generate(content, true);

        ContentInfo contentInfo = cms.toASN1Structure();
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        try {
            DEROutputStream dOut = new DEROutputStream(bOut);
            dOut.writeObject(contentInfo);
            return bOut.toByteArray();
        } finally {
            try {
                bOut.close();
            } catch (IOException e) {
            }
        }
    }

    public static boolean verifyCms(byte[] origin, byte[] signatureResult) throws CMSException, IOException,
            NoSuchAlgorithmException, InvalidKeyException, SignatureException, SuperException {
        CMSSignedData cms = null;
        cms = new CMSSignedData(signatureResult);

        // Only the first signer is checked; any further signers are ignored.
        SignerInformation signerInformation = (SignerInformation) cms.getSignerInfos().getSigners().toArray()[0];
        // The certificate is matched by signer id in the embedded store; with no match, next()
        // throws NoSuchElementException.
        X509CertificateHolder certHolder = (X509CertificateHolder) ((CollectionStore) cms.getCertificates())
                .getMatches(signerInformation.getSID()).iterator().next();
        // The signer's encryption algorithm OID and the matched certificate decide the key info,
        // and so the JCA algorithm used to check the signed attributes.
        SignerKeyInfo property = SignerKeyInfoFactory.createByOid(signerInformation.getEncryptionAlgOID(),
                certHolder.getEncoded());
        // 按签名信息中的加密算法验证签名属性
        boolean result = SignatureUtils.verify(signerInformation.getEncodedSignedAttributes(),
                signerInformation.getSignature(), property);

        if (!result) {
            throw new VerifyException("\u9a8c\u8bc1\u5931\u8d25\uff0c\u7b7e\u540d\u7ed3\u679c\u9a8c\u7b7e\u5931\u8d25");
        }

        // An empty origin skips this comparison, leaving only the embedded content to be checked;
        // a non-empty origin must equal it byte for byte.
        if (origin.length > 0) {
            result = Arrays.equals(origin, (byte[]) cms.getSignedContent().getContent());
        }

        if (result && cms.getSignedContent() != null) {
            // The digest of the embedded content is recomputed with the signer's digest OID and
            // compared with the signed messageDigest attribute; a missing attribute fails the
            // check. If the content changed after signing, the signed attributes still verify but
            // this comparison fails.
            byte[] digest = MessageDigest.getInstance(signerInformation.getDigestAlgOID())
                    .digest((byte[]) cms.getSignedContent().getContent());
            Attribute digestAttr = signerInformation.getSignedAttributes().get(CMSAttributes.messageDigest);
            result = digestAttr != null && MessageDigest.isEqual(digest,
                    ASN1OctetString.getInstance(digestAttr.getAttrValues().getObjectAt(0)).getOctets());
        }

        if (!result) {
            throw new VerifyException("\u9a8c\u8bc1\u5931\u8d25\uff0c\u7b7e\u540d\u7ed3\u679c\u9a8c\u7b7e\u5931\u8d25");
        }

        return true;
    }

    /**
     * Unchecked, so callers of verifyWithTimestamp and verifyCms are not forced to catch it.
     */
    public static class VerifyException extends RuntimeException {

        public VerifyException(String message) {
            super(message);
        }

    }

}

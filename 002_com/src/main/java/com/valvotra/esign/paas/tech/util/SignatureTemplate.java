/*
 * Signs and verifies raw bytes, as a bare signature value or as CMS SignedData, using the key,
 * certificate and algorithm held in a SignatureProperties. The static block runs first and
 * registers the SM provider, with SM3 digests added, followed by a fresh Bouncy Castle provider.
 * verifyWithP7 checks the CMS step by step: it builds verify properties from the embedded
 * certificate, verifies the signed attributes through verifyWithP1, then checks the message-digest
 * attribute and the content. Failures throw SignatureVerifyFailureException, except in the
 * three-argument verifyWithP1, which returns false.
 */
package com.valvotra.esign.paas.tech.util;

import com.valvotra.tgtext.bouncycastle.asn1.ASN1OctetString;
import com.valvotra.tgtext.bouncycastle.asn1.DEROutputStream;
import com.valvotra.tgtext.bouncycastle.asn1.cms.Attribute;
import com.valvotra.tgtext.bouncycastle.asn1.cms.AttributeTable;
import com.valvotra.tgtext.bouncycastle.asn1.cms.CMSAttributes;
import com.valvotra.tgtext.bouncycastle.asn1.cms.ContentInfo;
import com.valvotra.tgtext.bouncycastle.cert.X509CertificateHolder;
import com.valvotra.tgtext.bouncycastle.cms.CMSException;
import com.valvotra.tgtext.bouncycastle.cms.CMSProcessableByteArray;
import com.valvotra.tgtext.bouncycastle.cms.CMSSignedData;
import com.valvotra.tgtext.bouncycastle.cms.CMSSignedDataGenerator;
import com.valvotra.tgtext.bouncycastle.cms.SignerInformation;
import com.valvotra.tgtext.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import com.valvotra.tgtext.bouncycastle.jcajce.provider.digest.SM3;
import com.valvotra.tgtext.bouncycastle.jce.provider.BouncyCastleProvider;
import com.valvotra.tgtext.bouncycastle.operator.ContentSigner;
import com.valvotra.tgtext.bouncycastle.operator.OperatorCreationException;
import com.valvotra.tgtext.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import com.valvotra.tgtext.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import com.valvotra.tgtext.bouncycastle.util.CollectionStore;
import com.valvotra.timestamp.exception.TimeStampException;
import com.valvotra.timestamp.utils.TimeStampClient;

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
import java.util.Iterator;

public class SignatureTemplate {

    static {
        // Removing both providers first puts SM and then BC at the end of the provider list,
        // replacing any BC instance registered earlier.
        Security.removeProvider("BC");
        Security.removeProvider(SMProvider.PROVIDER_NAME);
        SMProvider smProvider = new SMProvider();
        // Adds SM3 hashing and OID aliases to the SM provider. verifyWithP7 asks MessageDigest for
        // the signer's digest OID string, which needs such an alias to resolve.
        smProvider.put("MessageDigest.SM3", SM3.class.getName() + "$Digest");
        smProvider.put("Alg.Alias.MessageDigest.SM3", "SM3");
        smProvider.put("Alg.Alias.MessageDigest." + "1.2.156.197.1.401", "SM3");
        smProvider.put("Alg.Alias.MessageDigest." + com.valvotra.tgtext.bouncycastle.asn1.gm.GMObjectIdentifiers.sm3, "SM3");
        Security.addProvider(smProvider);
        // BC was removed above, so this check passes and a new instance is appended after SM.
        if (Security.getProvider("BC") == null)
            Security.addProvider(new BouncyCastleProvider());
    }

    /**
     * P1签名
     */
    public static byte[] signWithP1(byte[] origin, SignatureProperties properties)
            throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
        // No provider is named, so the JCA uses the first registered provider that offers this
        // algorithm. The properties must hold a private key.
        Signature sign = Signature.getInstance(properties.getSignatureAlgorithm());
        sign.initSign(properties.getPrivateKey());
        sign.update(origin);
        return sign.sign();
    }

    /**
     * P1验签-集成时间戳验签
     *
     * @param origin
     * @param signatureResult
     * @param signatureProperties
     * @return
     */
    public static boolean verifyWithP1(byte[] origin, byte[] signatureResult, byte[] tinestampResult, SignatureProperties signatureProperties)
            throws NoSuchAlgorithmException, InvalidKeyException, SignatureException, SuperException, TimeStampException {

        // The signature is checked first. A mismatch throws rather than returning false, so this
        // method only ever returns true.
        boolean ok = verifyWithP1(origin, signatureResult, signatureProperties);
        if (!ok) {
            throw new SignatureVerifyFailureException("验证失败，签名结果验签失败");
        }

        /** 时间戳校验 **/
        if (tinestampResult != null && tinestampResult.length != 0) {
            // The timestamp token covers the signature value, not the original data. A null or
            // empty token skips this check.
            ok = TimeStampClient.verifyTimeStamp(signatureResult, tinestampResult);

            if (!ok) {
                throw new SignatureVerifyFailureException("验证失败，时间戳签名值验证失败。");
            }
        }

        return true;
    }

    /**
     * P1验签
     *
     * @param origin
     * @param signatureResult
     * @param signatureProperties
     * @return
     */
    public static boolean verifyWithP1(byte[] origin, byte[] signatureResult, SignatureProperties signatureProperties)
            throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
        // Reports a mismatch as false rather than throwing. verifyWithP7 calls it on the
        // signed-attribute bytes.
        Signature sig = Signature.getInstance(signatureProperties.getSignatureAlgorithm());
        sig.initVerify(signatureProperties.getPublicKey());
        sig.update(origin);
        return sig.verify(signatureResult);
    }

    /** P7签名 **/
    public static byte[] signWithP7(byte[] origin, SignatureProperties signatureProperties)
            throws CMSException, IOException, OperatorCreationException {
        CMSSignedDataGenerator signatureGenerator = new CMSSignedDataGenerator();
        // The signer and the digest calculators both use the provider named in the properties, so
        // SM2 properties need the "SM" provider registered in the static block.
        ContentSigner contentSigner = new JcaContentSignerBuilder(signatureProperties.getSignatureAlgorithm())
                .setProvider(signatureProperties.getProvider()).build(signatureProperties.getPrivateKey());
        X509CertificateHolder holder = new X509CertificateHolder(signatureProperties.getCertificate());

        signatureGenerator.addSignerInfoGenerator(
                new JcaSignerInfoGeneratorBuilder(
                        new JcaDigestCalculatorProviderBuilder().setProvider(signatureProperties.getProvider()).build())
                        .build(contentSigner, holder));
        signatureGenerator.addCertificate(holder);
        // The content is always embedded. The default signer builder adds signed attributes,
        // including the message digest that verifyWithP7 requires.
        CMSSignedData signedData = signatureGenerator.generate(new CMSProcessableByteArray(origin), true);
        ContentInfo contentInfo = signedData.toASN1Structure();
        ByteArrayOutputStream tBAOS = new ByteArrayOutputStream();
        try {
            DEROutputStream dOut = new DEROutputStream(tBAOS);
            dOut.writeObject(contentInfo);
            byte[] pkcs7 = tBAOS.toByteArray();
            return pkcs7;
        } finally {
            try {if(tBAOS!=null) tBAOS.close();} catch(IOException exception){}
        }
    }

    /** P7验签 **/
    public static boolean verifyWithP7(byte[] origin, byte[] signatureResult) throws CMSException, IOException,
            NoSuchAlgorithmException, InvalidKeyException, SignatureException, SuperException {
        CMSSignedData cmsSignedData = new CMSSignedData((byte[])(byte[]) signatureResult);
        // Only the first signer is checked. A structure with no signers makes this index throw.
        SignerInformation signerInformation = (SignerInformation) cmsSignedData.getSignerInfos().getSigners().toArray()[0];
        CollectionStore collectionStore = (CollectionStore) cmsSignedData.getCertificates();
        // The signer's certificate must be embedded; without it, verification stops with a
        // failure.
        Iterator<?> certIterator = collectionStore.getMatches(signerInformation.getSID()).iterator();
        if (!certIterator.hasNext()) {
            throw new SignatureVerifyFailureException("验证失败，签名结果验签失败");
        }
        X509CertificateHolder certificateHolder = (X509CertificateHolder) certIterator.next();
        // The signer's key algorithm OID picks SM2 or RSA properties, built from the embedded
        // certificate with no private key.
        SignatureProperties tmp = SignaturePropertiesFactory.build(signerInformation.getEncryptionAlgOID(), certificateHolder.getEncoded());
        // When signed attributes are present, CMS signs their DER encoding, so that encoding is
        // what verifyWithP1 checks. A signature without signed attributes is rejected.
        if (signerInformation.getEncodedSignedAttributes() == null) {
            throw new SignatureVerifyFailureException("验证失败，签名结果验签失败");
        }
        boolean ok = verifyWithP1(signerInformation.getEncodedSignedAttributes(), (byte[])signerInformation.getSignature(), tmp);
        if (!ok) {
            throw new SignatureVerifyFailureException("验证失败，签名结果验签失败");
        }
        // Embedded content takes precedence; for a detached signature the caller's origin is the
        // content. For example, origin "abc" is hashed below and then compared with itself.
        byte[] signedContent = cmsSignedData.getSignedContent() != null
                ? (byte[]) cmsSignedData.getSignedContent().getContent() : origin;
        AttributeTable signedAttributes = signerInformation.getSignedAttributes();
        Attribute digestAttribute = signedAttributes == null ? null : signedAttributes.get(CMSAttributes.messageDigest);
        if (digestAttribute == null || signedContent == null) {
            throw new SignatureVerifyFailureException("验证失败，签名结果验签失败");
        }
        byte[] expectedDigest = ASN1OctetString.getInstance(digestAttribute.getAttrValues().getObjectAt(0)).getOctets();
        // The digest OID string names the algorithm; SM3 resolves through the aliases added in the
        // static block.
        MessageDigest messageDigest = MessageDigest.getInstance(signerInformation.getDigestAlgOID());
        if (!MessageDigest.isEqual(expectedDigest, messageDigest.digest(signedContent))) {
            throw new SignatureVerifyFailureException("验证失败，签名结果验签失败");
        }
        // An empty origin skips the comparison and accepts whatever content was embedded. ok is
        // still true here from the signature check.
        if(origin.length>0)
            ok = Arrays.equals((byte[])origin, signedContent);
        if (!ok) {
            throw new SignatureVerifyFailureException("验证失败，签名结果验签失败");
        }
        return true;
    }

    /**
     * Unchecked, so it escapes methods whose throws clauses do not list it.
     */
    public static class SignatureVerifyFailureException extends RuntimeException {
        public SignatureVerifyFailureException(String msg) {
            super(msg);
        }
    }
}

/*
 * Signs text with RSA private keys and verifies signatures in two forms: a bare signature value
 * from java.security.Signature, and a CMS/PKCS#7 SignedData built with the bundled Bouncy Castle
 * classes. Keys, certificates and results all cross the API as Base64 strings, and text is encoded
 * as UTF-8 before it is signed or hashed. The verifiers log any failure and return false,
 * pkcs1Sign returns null on failure, and pkcs7Sign logs and rethrows.
 */
package com.valvotra.esign.paas.tech.util;

import com.valvotra.tgtext.bouncycastle.asn1.DEROutputStream;
import com.valvotra.tgtext.bouncycastle.asn1.cms.ContentInfo;
import com.valvotra.tgtext.bouncycastle.cert.X509CertificateHolder;
import com.valvotra.tgtext.bouncycastle.cert.jcajce.JcaCertStore;
import com.valvotra.tgtext.bouncycastle.cms.CMSProcessableByteArray;
import com.valvotra.tgtext.bouncycastle.cms.CMSSignedData;
import com.valvotra.tgtext.bouncycastle.cms.CMSSignedDataGenerator;
import com.valvotra.tgtext.bouncycastle.cms.SignerInformation;
import com.valvotra.tgtext.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import com.valvotra.tgtext.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import com.valvotra.tgtext.bouncycastle.operator.ContentSigner;
import com.valvotra.tgtext.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import com.valvotra.tgtext.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import com.valvotra.tgtext.bouncycastle.util.Store;

import esign.utils.security.provider.Provider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * RSA 签名校验,p1、p7
 */
public class RSAUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(IOUtil.class);
    public RSAUtil() {
    }

    static {
        // Runs once when the class is loaded, before any static method here; verifySignedDataByP7
        // and pkcs7Sign ask for the provider by the name "BC".
        Provider.BC.install();
    }

    /**
     * P1RSA加签，密钥需要使用PKCS8格式解析
     *
     * @param _rsaKey 私钥
     * @param data    待签名数据
     * @return
     */
    public static String pkcs1Sign(String _rsaKey, String data,String signalg) {
        // Any failure only logs and leaves the result null: bad Base64, a key that is not a PKCS#8
        // RSA key, an unknown signalg, or null data. The key must be Base64 of the PKCS#8
        // encoding, not of a bare PKCS#1 RSAPrivateKey.
        String sign = null;
        try {
            byte[] prikb = Base64.decodeBase64(_rsaKey);
            PKCS8EncodedKeySpec pkcs8 = new PKCS8EncodedKeySpec(prikb);
            KeyFactory kf = KeyFactory.getInstance("RSA");
            PrivateKey privk = kf.generatePrivate(pkcs8);
            Signature signet = Signature.getInstance(signalg);
            signet.initSign(privk);
            signet.update(data.getBytes("utf-8"));
            byte[] rst = signet.sign();
            sign = Base64.encodeBase64String(rst);
        } catch (Exception e) {
            LOGGER.error("PKCS1签名异常: " , e);
        }
        return sign;
    }

    /**
     * publicKeyStr must hold a Base64 X.509 certificate, and the key comes from it. signalg must
     * match the algorithm used by pkcs1Sign. Any Throwable, such as a malformed certificate or
     * signature, is logged and gives false.
     */
    public static boolean verifySignedDataByP1(String publicKeyStr, String originData, String signedData,String signalg) {
        try {
            Signature sig = Signature.getInstance(signalg);
            // Load the certificate from the Base64-encoded string
            final InputStream inputStream = new ByteArrayInputStream(Base64.decodeBase64(publicKeyStr));
            Certificate cert = null;

            final CertificateFactory cf = CertificateFactory.getInstance("X.509");

            // Reads certificates until the stream is drained and keeps only the last one, so in
            // concatenated certificates the final one supplies the key. Empty input leaves cert
            // null.
            while (inputStream.available() > 0) {
                cert = cf.generateCertificate(inputStream);
            }
            if(cert==null) return false;

            sig.initVerify(cert.getPublicKey());
            sig.update(originData.getBytes("utf-8"));
            return sig.verify(Base64.decodeBase64(signedData));
        } catch (Throwable e) {
            LOGGER.error("PKCS1签名校验异常: " , e);
        }
        return false;
    }

    /**
     * P7验签，签名证书包含在pkcs7中，只校验第一个签名者
     * @param signedDataStr
     * Base64编码的pkcs7签名数据
     * @param originDataStr
     * 原始数据，为空时使用pkcs7中携带的原文
     * @return
     */
    public static boolean verifySignedDataByP7(String signedDataStr,
                                               String originDataStr) {

        // A null originDataStr takes the content from inside the PKCS#7 (attached form). Any
        // non-null string, even an empty one, is used as the detached content that the signature
        // covers.
        byte[] signedData = Base64.decodeBase64(signedDataStr);
        byte[] oriData = null;
        if(originDataStr!=null){
            oriData = originDataStr.getBytes(Charset.forName("utf-8"));
        }
        try {
            CMSSignedData signedDataEx ;
            if(oriData != null) {
                CMSProcessableByteArray cpb = new CMSProcessableByteArray(oriData);
                signedDataEx = new CMSSignedData(cpb, signedData);
            }else{
                signedDataEx = new CMSSignedData(signedData);
            }

            Store certStore = signedDataEx.getCertificates();
            Iterator it = signedDataEx.getSignerInfos().getSigners().iterator();

            // Only the first signer is checked and any others are ignored. A structure with no
            // signers gives false.
            if (!it.hasNext())
            {
                return false;
            }
            SignerInformation   signer = (SignerInformation)it.next();
            // The signer's certificate must be embedded in the PKCS#7. If none matches the signer
            // ID, next() throws and the catch turns that into false.
            X509CertificateHolder cert = (X509CertificateHolder)certStore.getMatches(signer.getSID()).iterator().next();

            return signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider("BC").build(cert));
        }
        catch (Exception e)
        {
            LOGGER.error("PKCS7签名校验异常: " , e);
        }
        return false;
    }

    /**
     * cert is a Base64 X.509 certificate and rsaKey a Base64 PKCS#8 RSA private key for that
     * certificate. The result is the DER-encoded ContentInfo as Base64.
     */
    public static String pkcs7Sign(String cert, String toSignStr, String attached, String rsaKey)
            throws Exception {
        try{
            byte[] signContent = toSignStr.getBytes(Charset.forName("utf-8"));

            PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decodeBase64(rsaKey));
            KeyFactory keyfac = KeyFactory.getInstance("RSA");
            PrivateKey privateKey = keyfac.generatePrivate(spec);

            byte[] certBytes = Base64.decodeBase64(cert.getBytes(Charset.forName("utf-8")));

            final CertificateFactory cf = CertificateFactory.getInstance("X.509");
            final InputStream inputStream = new ByteArrayInputStream(certBytes);

            X509Certificate cert1  = (X509Certificate) cf.generateCertificate(inputStream);

            List certList = new ArrayList();
            certList.add(cert1);
            final JcaCertStore certs = new JcaCertStore(certList);

            // The signing algorithm is copied from the certificate's own signature algorithm name.
            // For example, a certificate issued with SHA256WITHRSA makes this content signed with
            // SHA256WITHRSA too.
            JcaContentSignerBuilder contentSignerBuilder = new JcaContentSignerBuilder(cert1.getSigAlgName()).setProvider("BC");
            ContentSigner contentSigner = contentSignerBuilder.build(privateKey);

            CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
            // A direct signature carries no signed attributes, so the signature covers the content
            // bytes themselves. SignatureTemplate.verifyWithP7 requires signed attributes and
            // rejects this output.
            generator.addSignerInfoGenerator(
                    new JcaSignerInfoGeneratorBuilder(
                            new JcaDigestCalculatorProviderBuilder().setProvider("BC").build())
                            .setDirectSignature(true)
                            .build(contentSigner, cert1));
            generator.addCertificates(certs);

            CMSProcessableByteArray msg = new CMSProcessableByteArray(signContent);
            // Only the exact, case-sensitive "Attached" embeds the content. "Detached", null or
            // any other value produces a detached signature.
            boolean encapsulate = false;
            if ("Attached".equals(attached)) {
                encapsulate = true;
            }
            if ("Detached".equals(attached)) {
                encapsulate = false;
            }
            CMSSignedData sigData = generator.generate(msg, encapsulate);
            ContentInfo contentInfo = sigData.toASN1Structure();

            ByteArrayOutputStream tBAOS = new ByteArrayOutputStream();

            DEROutputStream dOut = null;
            try {
                dOut = new DEROutputStream(tBAOS);
                dOut.writeObject(contentInfo);

                return new String(Base64.encodeBase64(tBAOS.toByteArray()),Charset.forName("utf-8"));
            }
            finally {
                if(tBAOS!=null) tBAOS.close();
            }

        }catch (Exception e) {
            LOGGER.error("PKCS7签名异常: ", e);
            throw e;
        }
    }
}

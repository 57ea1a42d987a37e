/*
 * Creates and checks signatures over UTF-8 text in two forms: raw signatures through
 * java.security.Signature, and CMS SignedData (PKCS#7) through the bundled Bouncy Castle classes.
 * Private keys arrive as Base64 PKCS#8 RSA keys and certificates as Base64 X.509 data. Signatures
 * go in and out Base64-encoded. The static block runs Provider.BC.install() once at class load,
 * and the CMS methods request provider "BC" by name. Errors are logged and reported as null or
 * false instead of being thrown.
 */
package com.valvotra.esign.sdk.tech.v3.util;

import com.valvotra.tgtext.bouncycastle.asn1.DEROutputStream;
import com.valvotra.tgtext.bouncycastle.asn1.cms.ContentInfo;
import com.valvotra.tgtext.bouncycastle.cert.X509CertificateHolder;
import com.valvotra.tgtext.bouncycastle.cert.jcajce.JcaCertStore;
import com.valvotra.tgtext.bouncycastle.cms.CMSProcessable;
import com.valvotra.tgtext.bouncycastle.cms.CMSProcessableByteArray;
import com.valvotra.tgtext.bouncycastle.cms.CMSSignedData;
import com.valvotra.tgtext.bouncycastle.cms.CMSSignedDataGenerator;
import com.valvotra.tgtext.bouncycastle.cms.CMSTypedData;
import com.valvotra.tgtext.bouncycastle.cms.SignerInformation;
import com.valvotra.tgtext.bouncycastle.cms.SignerInformationStore;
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
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RsaSignUtil {

    private static final Logger logger = LoggerFactory.getLogger(RsaSignUtil.class);
    static {
        Provider.BC.install();
    }

    /**
     * signalg is a JCA signature name such as "SHA256withRSA" and must suit an RSA key, because
     * the key is always built by the RSA KeyFactory. The text is signed as UTF-8 bytes, so a
     * verifier must use the same encoding. Any failure, such as a non-PKCS#8 key or an unknown
     * algorithm, is logged and gives null.
     */
    public static String signPkcs1(String privatekey, String sourcetext, String signalg) {
        try {
            byte[] bytePrivate = Base64.decodeBase64(privatekey);
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec( bytePrivate );
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);
            Signature signet = Signature.getInstance(signalg);
            signet.initSign(priKey);
            signet.update(sourcetext.getBytes("utf-8"));
            byte[] signdata = signet.sign();
            return Base64.encodeBase64String(signdata);
        } catch (Exception e) {
        	logger.error("PKCS1签名异常: " ,e);
        	return null;
        }
    }

    public static boolean verifyPkcs1(String certstr,String sourcetext,String signdata, String signalg) {
        try {
            Signature signatureChecker = Signature.getInstance(signalg);
            InputStream fi = new ByteArrayInputStream(Base64.decodeBase64(certstr));
            Certificate cer = null;
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // Reads certificates until the decoded stream is exhausted and keeps only the last
            // one, so with a chain it is the last certificate's key that verifies.
            while (fi.available() > 0) {
                 cer = cf.generateCertificate(fi);
            }
            if(cer == null){
            	return false;
            }
            signatureChecker.initVerify(cer.getPublicKey());
            signatureChecker.update(sourcetext.getBytes("utf-8"));
            boolean  result = signatureChecker.verify(Base64.decodeBase64(signdata));
            return result;
        } catch (Throwable e) {
        	logger.error("PKCS1签名校验异常: " ,e);
        	return false;
        }

    }

    /**
     * With non-null sourcetext, the signature is treated as detached and the UTF-8 text is
     * supplied as its content; with null, the content must be carried inside signData.
     */
    public static boolean verifyPkcs7(String signData,String sourcetext){
        byte[] sourcebyte = Base64.decodeBase64(signData);
        byte[] contentByte = null;
        if (sourcetext != null) {
            contentByte = sourcetext.getBytes(Charset.forName("utf-8"));
        }
        CMSSignedData cms;
		try {
			if (contentByte != null) {
	            CMSProcessable msg = new CMSProcessableByteArray(contentByte);
	            cms = new CMSSignedData(msg, sourcebyte);
	        } else {
	            cms = new CMSSignedData(sourcebyte);
	        }
	        Store store = cms.getCertificates();
	        SignerInformationStore signerStore = cms.getSignerInfos();
	        Collection c = signerStore.getSigners();
	        Iterator it = c.iterator();
	        // Only the first signer is verified; a blob with no signers falls through to false.
	        if (it.hasNext()) {
	            SignerInformation signer = (SignerInformation) it.next();
	            Collection certCollection = store.getMatches(signer.getSID());
	            Iterator certIt = certCollection.iterator();
	            // If no certificate in the store matches the signer ID, next() throws
	            // NoSuchElementException, which the catch turns into false.
	            X509CertificateHolder cert = (X509CertificateHolder) certIt.next();
	
	            // The verifying key comes from the certificate carried in signData itself.
	            return signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider("BC").build(cert));
	        }
		} catch (Exception e) {
			logger.error("PKCS7签名校验异常: " ,e);
		}
        return false;
    }
    /**
     * Signs the UTF-8 text with the PKCS#8 RSA key and packs the signature, the certificate from
     * certstr and, optionally, the text into DER-encoded SignedData, returned as Base64. Despite
     * the throws clause, failures are caught, logged and returned as null.
     */
    public static String signPkcs7(String certstr, String sourcetext,String signType,String privatekey)throws Exception{
        try {
            byte[] certByteValue = sourcetext.getBytes(Charset.forName("utf-8"));
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec( Base64.decodeBase64(privatekey) );

            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey key = keyf.generatePrivate(priPKCS8);

            byte[] keycert = certstr.getBytes(Charset.forName("utf-8"));
            keycert = Base64.decodeBase64(keycert);


            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream inStream = new ByteArrayInputStream(keycert);
            X509Certificate cerx509 = (X509Certificate)cf.generateCertificate(inStream);
            List<X509Certificate> certList = new ArrayList<X509Certificate>();
            certList.add(cerx509);
            Store certs = new JcaCertStore(certList);
            // The signing algorithm is the one named by the certificate's own signature via
            // getSigAlgName, for example "SHA256WITHRSA" when the issuer signed with that; it is
            // not chosen from the key.
            ContentSigner contentSigner = new JcaContentSignerBuilder(cerx509.getSigAlgName()).setProvider("BC").build(key);

            CMSSignedDataGenerator gen = new CMSSignedDataGenerator();

            // A direct signature adds no signed attributes, so the signature is computed over the
            // content itself.
            gen.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(
                    new JcaDigestCalculatorProviderBuilder().setProvider("BC").build()).setDirectSignature(true).build(contentSigner,cerx509));
            gen.addCertificates(certs);
            CMSTypedData msg = new CMSProcessableByteArray(certByteValue);
            // Only the exact string "Attached" embeds the text. "Detached", null or any other
            // value gives a detached signature, which verifyPkcs7 can check only when it is given
            // the text.
            boolean attached = false;
            if("Attached".equals(signType)){
                attached = true;
            }
            if("Detached".equals(signType)){
                attached = false;
            }
            CMSSignedData sigData =  gen.generate(msg, attached);
            ContentInfo content= sigData.toASN1Structure();
            ByteArrayOutputStream bOut = new ByteArrayOutputStream();
            try
            {
                DEROutputStream dOut = new DEROutputStream(bOut);
                dOut.writeObject(content);
                String signedData = new String(Base64.encodeBase64(bOut.toByteArray()), Charset.forName("utf-8"));
                return signedData;
            }finally
            {
                bOut.close();
            }
        }
       
        catch (Exception e) {
        	logger.error("PKCS7签名异常: " ,e);
        	return null;
		}

    }
}

/*
 * Builds and checks PKCS#7/CMS signed data that uses SM3 digests with SM2 signatures. It also
 * offers helpers to parse such data, extract the first embedded certificate, and produce Base64 or
 * PEM text. sign assembles a SignedData from an externally computed signature value and a DER
 * certificate through SignedDataBuilder and SignedDataBuilder2. verify parses a SignedData and
 * checks each signer's signature against caller-supplied content through SM2Util. The static
 * initializer registers the BouncyCastle provider, which the "BC" CertStore lookup in sign needs.
 */
package com.valvotra.gm.pkcs7;

import com.valvotra.SM2Util;
import com.valvotra.gm.asn1.CertificateWrapper;
import com.valvotra.gm.utils.Base64Util2;
import com.valvotra.tgtext.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import com.valvotra.gm.utils.CodecFactory;
import com.valvotra.tgtext.bouncycastle.asn1.gm.GMObjectIdentifiers;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1InputStream;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Sequence;
import com.valvotra.tgtext.bouncycastle.asn1.x509.Certificate;
import com.valvotra.tgtext.bouncycastle.cert.X509CertificateHolder;
import com.valvotra.tgtext.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import com.valvotra.tgtext.bouncycastle.cms.CMSException;
import com.valvotra.tgtext.bouncycastle.cms.CMSProcessableByteArray;
import com.valvotra.tgtext.bouncycastle.cms.CMSSignedData;
import com.valvotra.tgtext.bouncycastle.cms.CMSTypedData;
import com.valvotra.tgtext.bouncycastle.cms.SignerInformation;
import com.valvotra.tgtext.bouncycastle.cms.SignerInformationStore;
import com.valvotra.tgtext.bouncycastle.jce.provider.BouncyCastleProvider;
import com.valvotra.tgtext.bouncycastle.util.CollectionStore;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Security;
import java.security.cert.CertStore;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class Pkcs7Util {

    static {
        // Runs once at class load, so the provider named "BC" exists before sign asks for a
        // Collection CertStore from it by name.
        Security.addProvider(new BouncyCastleProvider());
    }

    /**
     * Decodes an embedded Base64 sample and verifies it against the bytes of "11", printing any
     * exception instead of propagating it.
     */
    public static void main(String[] args) throws Exception {
        try {
            String pkcs7Data = "MIIEIAYJKoZIhvcNAQcCoIIEETCCBA0CAQExDzANBglghkgBZQMEAgEFADALBgkqhkiG9w0BBwGgggKdMIICmTCCAjygAwIBAgIIMwAAAAVWQ1UwDAYIKoEcz1UBg3UFADBhMQswCQYDVQQGEwJDTjEwMC4GA1UECgwnQ2hpbmEgRmluYW5jaWFsIENlcnRpZmljYXRpb24gQXV0aG9yaXR5MSAwHgYDVQQDDBdDRkNBIEFDUyBURVNUIFNNMiBPQ0EzMzAeFw0yMDA2MTgwODAwMDdaFw0yMTA2MTgwODAwMDdaMH4xCzAJBgNVBAYTAkNOMRgwFgYDVQQKDA9DRkNBIFRFU1QgT0NBMzMxEzARBgNVBAsMCmVzaWduIHRlc3QxFTATBgNVBAsMDEluZGl2aWR1YWwtMTEpMCcGA1UEAwwgMDUxQOaYn+iAgEAwNDEyNzI3MTk5MDAxMjUyNjM4QDEwWTATBgcqhkjOPQIBBggqgRzPVQGCLQNCAASQcjIxB41NfY4hmnJIKsITOlQqTLwzGQHWASBUcj3uEyXXMgX6PIghVVLVSVhs+2068TfQGCByD49VFbNRWXk0o4G+MIG7MB8GA1UdIwQYMBaAFA5tLTMEjvAKbjz8tny1M/W6EXv4MAwGA1UdEwEB/wQCMAAwPAYDVR0fBDUwMzAxoC+gLYYraHR0cDovL3VjcmwuY2ZjYS5jb20uY24vT0NBMzMvU00yL2NybDg0LmNybDAOBgNVHQ8BAf8EBAMCBsAwHQYDVR0OBBYEFPRGnDAtjBYYAztH65sRstpigltlMB0GA1UdJQQWMBQGCCsGAQUFBwMCBggrBgEFBQcDBDAMBggqgRzPVQGDdQUAA0kAMEYCIQDYdY8/ERbSvND3V7goLILR1U3pzFS552WntGVC9I1u1QIhALkeF/YXqsC/n4jqgEgyFxOiQqx4k33gGt1jQxhPOeLaMYIBRzCCAUMCAQEwbTBhMQswCQYDVQQGEwJDTjEwMC4GA1UECgwnQ2hpbmEgRmluYW5jaWFsIENlcnRpZmljYXRpb24gQXV0aG9yaXR5MSAwHgYDVQQDDBdDRkNBIEFDUyBURVNUIFNNMiBPQ0EzMwIIMwAAAAVWQ1UwDQYJYIZIAWUDBAIBBQCgaTAYBgkqhkiG9w0BCQMxCwYJKoZIhvcNAQcBMBwGCSqGSIb3DQEJBTEPFw0xMDA4MDkxNjAwMDBaMC8GCSqGSIb3DQEJBDEiBCA6CocSEBaj5xKyEtPk8Rjpy04xIV1EUU86FD8OKrx7EjAMBggqgRzPVQGCLQUABEcwRQIgL/NVxTmJJYwisJ+Hex9EVsw3j1pr+vhD9upmxo+7JnoCIQDuUDgZNiibgNPYGi2Qzwx4zMqm605ssUptLQTtHChwrg==";
            byte[] pkcs7Bytes = CodecFactory.getBase64Codec().decode(pkcs7Data);
            byte[] sourceContent = "11".getBytes();
            verify(pkcs7Bytes, sourceContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用已有签名值组装SM3/SM2的P7签名数据
     * 
     * @param certDerBytes 证书DER编码
     * @param sourceContent 原文
     * @param signValue 签名值
     * @return DER编码的签名数据，失败时返回null
     * @throws Exception
     */
    public static byte[] sign(byte[] certDerBytes, byte[] sourceContent, byte[] signValue) throws Exception {
        try {
            // The builder is fixed to the SM3 digest identifier and the sm2p256v1 identifier. It
            // receives a certificate and a precomputed signature below rather than a private key,
            // so no signing happens in this method.
            SignedDataBuilder2 builder2 = new SignedDataBuilder2(
                    GMObjectIdentifiers.sm3.getId(), GMObjectIdentifiers.sm2p256v1.getId());
            SignedDataBuilder gen = new SignedDataBuilder();
            CMSTypedData cmsdata = new CMSProcessableByteArray(CMSObjectIdentifiers.data, sourceContent);
            ByteArrayInputStream bout = new ByteArrayInputStream(certDerBytes);
            // The certificate bytes must decode to one ASN.1 SEQUENCE; other input throws
            // IOException or ClassCastException, which the catch below turns into a null return.
            ASN1Sequence s = (ASN1Sequence) new ASN1InputStream(bout).readObject();
            CertificateWrapper certificate = new CertificateWrapper(Certificate.getInstance(s));
            if (certificate == null) {
                return null;
            }
            // A null signature value returns null before anything is handed to the builders.
            if (signValue == null) {
                return null;
            }
            builder2.setCertificate(certificate);
            builder2.setSignature(signValue);
            // 将SignerInfoGenerator放入SignedDataBuilder 
            gen.addSignerInfoGenerator(builder2);
            // 添加证书链 
            List certList = new ArrayList();
            certList.add(certificate);

            // The store is given only the signing certificate from certList.
            gen.addCertificatesAndCRLs(CertStore.getInstance("Collection", new CollectionCertStoreParameters(certList), "BC"));
            // 生成签名结构 
            CMSSignedData signtDataWithoutContent = gen.generate(cmsdata, true);
            // Any exception thrown above is printed, and the method then falls through to return
            // null.
            byte[] signedData = signtDataWithoutContent.toASN1Structure().getEncoded("DER");
            return signedData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析P7签名数据，用其中的证书校验每个签名值与原文
     * 
     * @param pkcs7Data P7签名数据
     * @param sourceData 原文
     * @return 有签名且全部校验通过时返回true
     * @throws Exception
     */
    public static boolean verify(byte[] pkcs7Data, byte[] sourceData) throws Exception {
        ByteArrayInputStream bais = new ByteArrayInputStream(pkcs7Data);
        CMSSignedData cmsSignedData = new CMSSignedData(bais);
        // Security.addProvider leaves the provider list unchanged and returns -1 when a provider
        // of the same name is already installed, so after the static initializer this call adds
        // nothing.
        Security.addProvider(new BouncyCastleProvider());
        // 获取CMSSignedData中的主体证书
        CollectionStore<X509CertificateHolder> certstore = (CollectionStore<X509CertificateHolder>) cmsSignedData
                .getCertificates();
        X509Certificate cert = null;
        // Only the first certificate in the message is used, and it serves as the key for every
        // signer; an empty certificate set makes next() throw NoSuchElementException.
        X509CertificateHolder holder = certstore.iterator().next();
        InputStream is1 = new ByteArrayInputStream(holder.getEncoded());
        JcaX509CertificateConverter converter = new JcaX509CertificateConverter();
        converter.setProvider(new BouncyCastleProvider());
        cert = converter.getCertificate(holder);
        // 获取原文与签名者信息
        CMSTypedData data = cmsSignedData.getSignedContent();
        SignerInformationStore signerInformationStore = cmsSignedData.getSignerInfos();
        Collection c = signerInformationStore.getSigners();
        Iterator it = c.iterator();
        byte[] rev = null;
        while (it.hasNext()) {
            SignerInformation signer = (SignerInformation) it.next();
            rev = signer.getSignature();
            // Each signer's raw signature value is checked against the caller's sourceData rather
            // than any content embedded in the message, using that first certificate's DER bytes.
            // The first failure returns false at once.
            if (!SM2Util.verifyWithCertificate(holder.getEncoded(), sourceData, rev)) {
                return false;
            }
        }
        // rev stays null when there are no signers, so a message with zero signers yields false.
        return rev != null;
    }

    /**
     * 解析证书
     */
    public static X509Certificate parseCertificate(byte[] pkcs7Data) throws Exception {
        ByteArrayInputStream bais = new ByteArrayInputStream(pkcs7Data);
        CMSSignedData cmsSignedData = new CMSSignedData(bais);
        // 解析证书，转为Java的证书对象
        CollectionStore<X509CertificateHolder> certstore = (CollectionStore<X509CertificateHolder>) cmsSignedData
                .getCertificates();
        // Like verify, this takes only the first certificate, and a message with no certificates
        // throws NoSuchElementException.
        X509CertificateHolder holder = certstore.iterator().next();
        JcaX509CertificateConverter converter = new JcaX509CertificateConverter();
        converter.setProvider(new BouncyCastleProvider());
        return converter.getCertificate(holder);
    }

    /**
     * 解析P7格式数据
     */
    public static CMSSignedData parseSignedData(byte[] pkcs7Data) throws CMSException {
        ByteArrayInputStream bais = new ByteArrayInputStream(pkcs7Data);
        return new CMSSignedData(bais);
    }

    /**
     * 将TBSCertificate编码为base64格式
     */
    public static String encodeTbsCertificate(Certificate certificate) throws IOException {
        // Only the to-be-signed part is encoded, without the signature algorithm and signature
        // value; that part is the input a certificate signature is computed over.
        byte[] data = certificate.getTBSCertificate().getEncoded();
        return Base64Util2.encode(data);
    }

    /**
     * Wraps the Base64 text at 64 characters per line, and Math.min trims the last chunk. For
     * example, 100 Base64 characters give lines of 64 and 36 characters, each followed by a
     * newline, and the END marker gets no trailing newline.
     */
    public static String toPkcs7Pem(byte[] pkcs7Bytes) {
        StringBuilder builder = new StringBuilder();
        builder.append("-----BEGIN PKCS7-----\n");
        String b64 = Base64Util2.encode(pkcs7Bytes);
        for (int i = 0; i < b64.length(); i += 64) {
            builder.append(b64, i, Math.min(i + 64, b64.length()));
            builder.append("\n");
        }
        builder.append("-----END PKCS7-----");
        return builder.toString();
    }

}

/*
 * Reads a DER-encoded X.509 certificate into a CertInfo. getCertInfo parses the bytes with the
 * bundled Bouncy Castle ASN.1 classes and copies the serial number, version, issuer and subject
 * names, validity dates, signature algorithm OID and public key. It then splits the issuer and
 * subject DN strings into single attributes with getInfoFromDn, and collects CRL distribution URIs
 * through getExtensionBytes and getCrlDistributionPoints. A parsing failure is printed and turned
 * into a null result rather than thrown.
 */
package com.valvotra.esign.paas.tech.util;

import com.valvotra.esign.paas.tech.bean.bean.CertInfo;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1InputStream;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Sequence;
import com.valvotra.tgtext.bouncycastle.asn1.DERIA5String;
import com.valvotra.tgtext.bouncycastle.asn1.DERObjectIdentifier;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1ObjectIdentifier;
import com.valvotra.tgtext.bouncycastle.asn1.x509.CRLDistPoint;
import com.valvotra.tgtext.bouncycastle.asn1.x509.DistributionPoint;
import com.valvotra.tgtext.bouncycastle.asn1.x509.DistributionPointName;
import com.valvotra.tgtext.bouncycastle.asn1.x509.GeneralName;
import com.valvotra.tgtext.bouncycastle.asn1.x509.GeneralNames;
import com.valvotra.tgtext.bouncycastle.asn1.x509.X509CertificateStructure;
import com.valvotra.tgtext.bouncycastle.asn1.x509.X509Extension;
import com.valvotra.tgtext.bouncycastle.asn1.x509.X509Extensions;

import esign.utils.Base64;
import esign.utils.security.provider.Provider;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class CommonCertUtil {

    static {
        // Registers the BC provider once, when the class is loaded and before any parsing.
        Provider.BC.install();
    }

    /**
     * Returns null for bytes that are not a certificate sequence, for example when the first
     * object is not a sequence and the cast throws.
     */
    @SuppressWarnings("deprecation")
    public static CertInfo getCertInfo(byte[] certBytes) {
        try {
            CertInfo certInfo = new CertInfo();
            // 原始方式解析
            ByteArrayInputStream inStream = new ByteArrayInputStream(certBytes);
            // Only the first ASN.1 object is read, so trailing bytes are ignored.
            ASN1InputStream bai = new ASN1InputStream(inStream);
            Object o = null;
            o = bai.readObject();

            ASN1Sequence asn = null;
            asn = (ASN1Sequence) o;

            X509CertificateStructure xc;
            xc = new X509CertificateStructure(asn);

            // The serial is stored in lowercase hex without leading zeros; for example, 255
            // becomes ff.
            certInfo.setSerialNumber(xc.getSerialNumber().getValue().toString(16));// 16进制
            certInfo.setVersion(xc.getVersion() + "");
            certInfo.setIssue(xc.getIssuer().toString());
            certInfo.setSubject(xc.getSubject().toString());
            certInfo.setStartTime(xc.getStartDate().getDate());
            certInfo.setEndTime(xc.getEndDate().getDate());
            // 签发者DN项
            certInfo.setIssue_cn(getInfoFromDn(xc.getIssuer().toString(), "CN="));
            certInfo.setIssue_email(getInfoFromDn(xc.getIssuer().toString(), "EMAIL="));
            certInfo.setIssue_givenname(getInfoFromDn(xc.getIssuer().toString(), "GIVENNAME="));
            certInfo.setIssue_ou(getInfoFromDn(xc.getIssuer().toString(), "OU="));
            certInfo.setIssue_c(getInfoFromDn(xc.getIssuer().toString(), "C="));
            certInfo.setIssue_o(getInfoFromDn(xc.getIssuer().toString(), "O="));
            certInfo.setIssue_l(getInfoFromDn(xc.getIssuer().toString(), "L="));
            certInfo.setIssue_s(getInfoFromDn(xc.getIssuer().toString(), "ST="));

            // 使用者DN项
            certInfo.setSubject_cn(getInfoFromDn(xc.getSubject().toString(), "CN="));
            certInfo.setSubject_email(getInfoFromDn(xc.getSubject().toString(), "EMAIL="));
            certInfo.setSubject_phone(getInfoFromDn(xc.getSubject().toString(), "TelephoneNumber="));
            certInfo.setSubject_givenname(getInfoFromDn(xc.getSubject().toString(), "GIVENNAME="));
            certInfo.setSubject_ou(getInfoFromDn(xc.getSubject().toString(), "OU="));
            certInfo.setSubject_c(getInfoFromDn(xc.getSubject().toString(), "C="));
            certInfo.setSubject_o(getInfoFromDn(xc.getSubject().toString(), "O="));
            certInfo.setSubject_l(getInfoFromDn(xc.getSubject().toString(), "L="));
            certInfo.setSubject_s(getInfoFromDn(xc.getSubject().toString(), "ST="));

            // Stored as the dotted OID string, not as an algorithm name.
            certInfo.setSignalg(xc.getSignatureAlgorithm().getAlgorithm().getId());// 证书签名算法

            xc.getSubjectPublicKeyInfo();// 公钥信息解析

            // Stores only the subject public key bits, Base64-encoded, without the algorithm
            // identifier.
            certInfo.setPubkey(Base64.encode(xc.getSubjectPublicKeyInfo().getPublicKeyData().getEncoded()));

            // 拓展信息解析
            certInfo.setExt_crldistributionpo(getCrlDistributionPoints(xc.getTBSCertificate().getExtensions()));

            return certInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Joins the URIs of full-name distribution points with commas; for example, two URIs u1 and u2
     * give u1,u2. Relative names, distribution points without a name and general names of other
     * types are skipped.
     */
    private static String getCrlDistributionPoints(X509Extensions ext) throws IOException {
        String str = "";
        byte[] extvalue;

        extvalue = getExtensionBytes(X509Extensions.CRLDistributionPoints.getId(), ext);
        if (extvalue == null) {
            return str;
        }
        // The extension octets are parsed and re-encoded here, then parsed again into a
        // CRLDistPoint.
        byte[] b = (new ASN1InputStream(new ByteArrayInputStream(extvalue))).readObject().getEncoded();
        CRLDistPoint distPoint = CRLDistPoint.getInstance(new ASN1InputStream(new ByteArrayInputStream(b)).readObject());

        for (DistributionPoint dp : distPoint.getDistributionPoints()) {
            DistributionPointName dpn = dp.getDistributionPoint();
            // Look for URIs in fullName
            if (dpn != null) {
                if (dpn.getType() == DistributionPointName.FULL_NAME) {
                    GeneralName[] genNames = GeneralNames.getInstance(dpn.getName()).getNames();
                    // Look for a URI
                    for (int j = 0; j < genNames.length; j++) {
                        if (genNames[j].getTagNo() == GeneralName.uniformResourceIdentifier) {
                            DERIA5String r5s = DERIA5String.getInstance(genNames[j].getName());
                            if (!str.isEmpty()) {
                                str += ",";
                            }
                            str += r5s.getString();

                        }
                    }

                }
            }

        }

        return str;
    }

    /**
     * Prints a policy identifier and its qualifiers to standard output. It expects a two-element
     * sequence and prints an error line for any other size.
     */
    private static void getPolicyInfo(ASN1Sequence seq) {
        if (seq.size() == 2) {
            ASN1ObjectIdentifier doi = (ASN1ObjectIdentifier) seq.getObjectAt(0);
            System.out.println("证书策略标识:" + doi.getId());
            // policy information items

            ASN1Sequence policyInfomation = (ASN1Sequence) seq.getObjectAt(1);
            for (int i = 0; i < policyInfomation.size(); i++) {
                getPolicyQualifierInfo((ASN1Sequence) policyInfomation.getObjectAt(i));
            }
        } else {
            System.out.println("解析策略声明时出错!");
        }
    }

    private static void getPolicyQualifierInfo(ASN1Sequence seq) {
        if (seq.size() == 2) {
            ASN1ObjectIdentifier doi = (ASN1ObjectIdentifier) seq.getObjectAt(0);
            System.out.println("策略声明标识:" + doi.getId());

            DERIA5String ia5s = (DERIA5String) seq.getObjectAt(1);
            System.out.println("声明内容:" + ia5s.getString());
        }
    }

    /**
     * Returns the extension's inner octets, or null when there are no extensions or the OID is
     * absent.
     */
    private static byte[] getExtensionBytes(String oid, X509Extensions exts) {
        if (exts != null) {
            X509Extension ext = exts.getExtension(new DERObjectIdentifier(oid));
            if (ext != null) {
                return ext.getValue().getOctets();
            }
        }
        return null;
    }

    /**
     * Splits the DN on commas, trims each part and keeps the text after the label from the last
     * part that starts with it, ignoring case. For example, dn "CN=abc, O=xyz, C=CN" with info
     * "O=" gives "xyz". "C=" does not match "CN=abc" because the second characters differ. No
     * match gives an empty string.
     */
    public static String getInfoFromDn(String dn, String info) {
        String str = "";
        String[] strings = dn.split(",");
        if (strings.length > 0) {
            for (int i = 0; i < strings.length; i++) {
                strings[i] = strings[i].trim();
                if (strings[i].toUpperCase().startsWith(info.toUpperCase())) {
                    // indexOf is 0 here because the part starts with the label, so this cuts off
                    // exactly the label's length.
                    str = strings[i].substring(strings[i].toUpperCase().indexOf(info.toUpperCase()) + info.length(),
                            strings[i].length());
                }
            }
        }
        return str;
    }

}

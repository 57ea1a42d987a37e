/*
 * Parses a Base64 DER X.509 certificate and copies its serial, validity, issuer and subject DN
 * parts, signature algorithm, public key, CRL distribution URIs and an issuer-specific extension
 * value into a CertificateData. getCertInfo fills the object in order, and later steps read what
 * earlier ones stored: the hash lookup relies on the issuer CN and the algorithm already being
 * set. Extension bytes come from one shared helper that yields an empty array when the extension
 * is missing. Any failure during parsing makes getCertInfo return null instead of a partial
 * object.
 */
package com.valvotra.service.impl;

import com.sun.org.apache.xerces.internal.impl.dv.util.Base64;
import com.valvotra.certinfo.model.CertificateData;
import com.valvotra.service.CertOptService;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1InputStream;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Sequence;
import com.valvotra.tgtext.bouncycastle.asn1.DERIA5String;
import com.valvotra.tgtext.bouncycastle.asn1.DERObjectIdentifier;
import com.valvotra.tgtext.bouncycastle.asn1.x509.CRLDistPoint;
import com.valvotra.tgtext.bouncycastle.asn1.x509.DistributionPoint;
import com.valvotra.tgtext.bouncycastle.asn1.x509.DistributionPointName;
import com.valvotra.tgtext.bouncycastle.asn1.x509.GeneralName;
import com.valvotra.tgtext.bouncycastle.asn1.x509.GeneralNames;
import com.valvotra.tgtext.bouncycastle.asn1.x509.X509CertificateStructure;
import com.valvotra.tgtext.bouncycastle.asn1.x509.X509Extension;
import com.valvotra.tgtext.bouncycastle.asn1.x509.X509Extensions;
import com.valvotra.utils.CertUtil;
import com.valvotra.utils.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;

public class CertOptServiceImpl implements CertOptService {
    /**
     * Arc shared by the PKCS#1 RSA signature OIDs; it is matched as a substring of the signature
     * algorithm OID.
     */
    private static final String RSA_OID_PREFIX = "1.2.840.113549.1.1";
    private static final String SM2_ALGORITHM = "SM2";
    private static final String RSA_ALGORITHM = "RSA";

    /**
     * Substrings searched for in the issuer CN to choose which extension holds the hash.
     */
    private static final String ZJCA_ISSUER_TAG = "ZJCA";
    private static final String HBCA_ISSUER_TAG = "HBCA";

    /**
     * Extension OIDs read by getHash, one for each issuer and algorithm case.
     */
    private static final String HBCA_RSA_EXT_OID = "1.2.86.11.7.4";
    private static final String ZJCA_EXT_OID = "1.2.156.112578.1";
    private static final String HBCA_SM2_EXT_OID = "1.2.156.10260.4.1.1";

    /**
     * Any exception, such as a top-level object that is not a sequence or a malformed structure,
     * is printed, and the whole result becomes null.
     */
    @Override
    public CertificateData getCertInfo(String base64Cert) {
        CertificateData certInfo = new CertificateData();
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(Base64.decode(base64Cert));
            ASN1Sequence en = (ASN1Sequence)(new ASN1InputStream(in)).readObject();
            X509CertificateStructure pdata = new X509CertificateStructure(en);
            // Serial in lowercase hex without leading zeros, e.g. serial 255 gives "ff".
            certInfo.setSerialNumber(pdata.getSerialNumber().getValue().toString(16));
            certInfo.setVersion(pdata.getVersion() + "");
            certInfo.setIssue(pdata.getIssuer().toString());
            certInfo.setSubject(pdata.getSubject().toString());
            certInfo.setStartTime(pdata.getStartDate().getDate());
            certInfo.setEndTime(pdata.getEndDate().getDate());
            Map<String, String> issueDnMap = CertUtil.getMapFromDn(pdata.getIssuer().toString());
            // Missing issuer attributes become empty strings; getHash later calls indexOf on the
            // issuer CN, so it must not be null.
            certInfo.setIssue_cn(issueDnMap.get("CN") == null ? "" : issueDnMap.get("CN"));
            certInfo.setIssue_email(issueDnMap.get("EMAIL") == null ? "" : issueDnMap.get("EMAIL"));
            certInfo.setIssue_givenname(issueDnMap.get("GIVENNAME") == null ? "" : issueDnMap.get("GIVENNAME"));
            certInfo.setIssue_ou(issueDnMap.get("OU") == null ? "" : issueDnMap.get("OU"));
            certInfo.setIssue_c(issueDnMap.get("C") == null ? "" : issueDnMap.get("C"));
            certInfo.setIssue_o(issueDnMap.get("O") == null ? "" : issueDnMap.get("O"));
            certInfo.setIssue_l(issueDnMap.get("L") == null ? "" : issueDnMap.get("L"));
            certInfo.setIssue_s(issueDnMap.get("ST") == null ? "" : issueDnMap.get("ST"));

            Map<String, String> subjectDnMap = CertUtil.getMapFromDn(pdata.getSubject().toString());
            // Unlike the other DN fields, the subject CN is stored as is and is null when the DN
            // has no CN.
            certInfo.setSubject_cn(subjectDnMap.get("CN"));
            certInfo.setSubject_email(subjectDnMap.get("EMAIL") == null ? "" : subjectDnMap.get("EMAIL"));
            certInfo.setSubject_phone(subjectDnMap.get("TelephoneNumber") == null ? "" : subjectDnMap.get("TelephoneNumber"));
            certInfo.setSubject_givenname(subjectDnMap.get("GIVENNAME") == null ? "" : subjectDnMap.get("GIVENNAME"));
            certInfo.setSubject_ou(subjectDnMap.get("OU") == null ? "" : subjectDnMap.get("OU"));
            certInfo.setSubject_c(subjectDnMap.get("C") == null ? "" : subjectDnMap.get("C"));
            certInfo.setSubject_o(subjectDnMap.get("O") == null ? "" : subjectDnMap.get("O"));
            certInfo.setSubject_l(subjectDnMap.get("L") == null ? "" : subjectDnMap.get("L"));
            certInfo.setSubject_s(subjectDnMap.get("ST") == null ? "" : subjectDnMap.get("ST"));
            certInfo.setSignalg(pdata.getSignatureAlgorithm().getAlgorithm().getId());
            // Only an OID that does not contain the RSA arc sets SM2; e.g. 1.2.840.113549.1.1.11
            // contains it, so the algorithm field keeps whatever CertificateData already holds.
            if (certInfo.getSignalg().indexOf(RSA_OID_PREFIX) < 0){
                certInfo.setAlgorithm(SM2_ALGORITHM);
            }

            // Null when the certificate carries no extensions; both helpers below accept null and
            // then give empty results.
            X509Extensions exts = pdata.getTBSCertificate().getExtensions();
            // Stores only the public key bit string from SubjectPublicKeyInfo, Base64-encoded, not
            // the whole structure.
            certInfo.setPubkey(Base64.encode(pdata.getSubjectPublicKeyInfo().getPublicKeyData().getBytes()));
            certInfo.setExt_crldistributionpo(getCrlDistributionPoints(exts));
            // Runs last because it reads the issuer CN and the algorithm set above.
            certInfo.setHash(getHash(exts, certInfo));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return certInfo;
    }

    /**
     * Chooses the extension by issuer CN and algorithm, checked in order: HBCA with RSA, HBCA with
     * SM2, then any ZJCA issuer, so a CN containing both tags counts as HBCA when an HBCA case
     * matches. The chosen extension's octets become a String in the platform default charset; no
     * matching case or a missing extension gives an empty string.
     */
    private String getHash(X509Extensions exts, CertificateData certInfo) {
        String hash = "";
        if (certInfo.getIssue_cn().indexOf(HBCA_ISSUER_TAG) >= 0 && certInfo.getAlgorithm().equals(RSA_ALGORITHM)){
            hash = new String(getExtensionBytes(HBCA_RSA_EXT_OID, exts));
        } else if (certInfo.getIssue_cn().indexOf(HBCA_ISSUER_TAG) >= 0 && certInfo.getAlgorithm().equals(SM2_ALGORITHM)) {
            hash = new String(getExtensionBytes(HBCA_SM2_EXT_OID, exts));
        } else if (certInfo.getIssue_cn().indexOf(ZJCA_ISSUER_TAG) >= 0) {
            hash = new String(getExtensionBytes(ZJCA_EXT_OID, exts));
        }
        return hash;
    }

    /**
     * Collects every URI from the CRL distribution points extension into one comma-separated
     * string, e.g. two points with URIs A and B give "A,B". Points without a name, relative names
     * and non-URI general names are skipped; a missing extension gives an empty string.
     */
    private static String getCrlDistributionPoints(X509Extensions ext) throws IOException {
        String crlDistPoints = "";
        byte[] bval = getExtensionBytes(X509Extensions.CRLDistributionPoints.getId(), ext);
        if (null != bval && !StringUtil.isNull(new String(bval))) {
            ASN1InputStream aIn1 = new ASN1InputStream(new ByteArrayInputStream(bval));
            // The extension octets are read as an ASN.1 object, re-encoded and read again before
            // CRLDistPoint parses them.
            ASN1InputStream aIn2 = new ASN1InputStream(new ByteArrayInputStream(aIn1.readObject().getEncoded()));
            CRLDistPoint distPoint = CRLDistPoint.getInstance(aIn2.readObject());
            DistributionPoint[] distPoints = distPoint.getDistributionPoints();
            DistributionPoint[] arr = distPoints;
            int len = distPoints.length;

            for(int i = 0; i < len; ++i) {
                DistributionPoint distributionPoint = arr[i];
                DistributionPointName dpn = distributionPoint.getDistributionPoint();
                // Type 0 is fullName, the only form whose GeneralNames are scanned.
                if (dpn != null && dpn.getType() == 0) {
                    GeneralName[] names = GeneralNames.getInstance(dpn.getName()).getNames();

                    for(int j = 0; j < names.length; ++j) {
                        // 6 = uniformResourceIdentifier
                        if (names[j].getTagNo() == 6) {
                            String str = DERIA5String.getInstance(names[j].getName()).getString();
                            // A comma goes before every URI except the first.
                            if (!crlDistPoints.isEmpty()) {
                                crlDistPoints = crlDistPoints + ",";
                            }
                            crlDistPoints = crlDistPoints + str;
                        }
                    }
                }
            }
            return crlDistPoints;
        } else {
            return crlDistPoints;
        }
    }

    /**
     * Returns the extension's value octets for the OID, or a zero-length array when the extension
     * set is null or lacks that OID, so callers never receive null.
     */
    private static byte[] getExtensionBytes(String oid, X509Extensions exts) {
        byte[] result = "".getBytes();
        if (exts != null) {
            X509Extension ext = exts.getExtension(new DERObjectIdentifier(oid));
            if (ext != null) {
                result = ext.getValue().getOctets();
            }
        }
        return result;
    }

}

// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.security.r): a PDF signature's PKCS#7,
// read and checked by OpenPDF's PdfPKCS7; the signature value and the signed message digest come from the
// CMS structure through Bouncy Castle.
package com.valvotra.tgtext.text.pdf.security;

import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfPKCS7;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfString;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.tsp.TimeStampToken;

public class r {
    private final PdfPKCS7 pk;
    /** The message digest the signer signed (signed attribute messageDigest), or null. */
    private byte[] bvf;
    /** The signature value. */
    private byte[] signatureValue;

    public r(PdfPKCS7 pk, PdfDictionary sigDict) {
        this.pk = pk;
        PdfString contents = sigDict == null ? null
                : (PdfString) PdfReader.getPdfObject(sigDict.get(PdfName.CONTENTS));
        if (contents != null) {
            try {
                CMSSignedData cms = new CMSSignedData(ContentInfo.getInstance(
                        new ASN1InputStream(contents.getOriginalBytes()).readObject()));
                SignerInformation signer = cms.getSignerInfos().getSigners().iterator().next();
                signatureValue = signer.getSignature();
                if (signer.getSignedAttributes() != null) {
                    Attribute md = signer.getSignedAttributes().get(CMSAttributes.messageDigest);
                    if (md != null) {
                        bvf = ASN1OctetString.getInstance(md.getAttrValues().getObjectAt(0)).getOctets();
                    }
                }
            } catch (Exception e) {
                // not a CMS structure Bouncy Castle reads: the values stay unknown
            }
        }
    }

    /** Checks that the signature matches the signed bytes. */
    public boolean verify() throws SignatureException {
        return pk.verify();
    }

    /** The signature value (the signer's encrypted digest), or null when the contents are no CMS structure. */
    public byte[] getDigest() {
        return signatureValue;
    }

    public X509Certificate Xq() {
        return pk.getSigningCertificate();
    }

    /** The time-stamp date, or null when the signature has no time stamp. */
    public Calendar Xw() {
        return pk.getTimeStampDate();
    }

    public TimeStampToken getTimeStampToken() {
        return pk.getTimeStampToken();
    }

    /** The signing time the signature claims. */
    public Calendar Pr() {
        return pk.getSignDate();
    }

    public String getHashAlgorithm() {
        return pk.getHashAlgorithm();
    }

    public String getReason() {
        return pk.getReason();
    }
}

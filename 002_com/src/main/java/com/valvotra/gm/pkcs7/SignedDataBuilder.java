/*
 * Builds a CMS SignedData in two stages: signers and certificates are collected first, then
 * generate turns each registered signer into a SignerInfo, optionally embeds the content bytes,
 * and wraps the result in a ContentInfo of type signedData. The two lists are the only state, and
 * every generate call reads them again, so anything added after one generate shows up in the next.
 */
package com.valvotra.gm.pkcs7;

import com.valvotra.tgtext.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1EncodableVector;
import com.valvotra.tgtext.bouncycastle.asn1.BEROctetString;
import com.valvotra.tgtext.bouncycastle.asn1.DERSet;
import com.valvotra.tgtext.bouncycastle.asn1.cms.ContentInfo;
import com.valvotra.tgtext.bouncycastle.asn1.cms.SignedData;
import com.valvotra.tgtext.bouncycastle.asn1.cms.SignerInfo;
import com.valvotra.tgtext.bouncycastle.asn1.x509.Certificate;
import com.valvotra.tgtext.bouncycastle.cms.CMSException;
import com.valvotra.tgtext.bouncycastle.cms.CMSSignedData;
import com.valvotra.tgtext.bouncycastle.cms.CMSTypedData;

import java.io.ByteArrayOutputStream;
import java.security.cert.CertStore;
import java.util.ArrayList;
import java.util.List;

/**
 * Assembles a PKCS#7 SignedData from SignedDataBuilder2 signer infos (signatures made elsewhere)
 * and the certificates of a CertStore.
 */
public class SignedDataBuilder {

    private final List<SignedDataBuilder2> signers = new ArrayList<SignedDataBuilder2>();

    private final List<Certificate> certificates = new ArrayList<Certificate>();

    public void addSignerInfoGenerator(SignedDataBuilder2 signer) {
        signers.add(signer);
    }

    public void addCertificatesAndCRLs(CertStore certStore) throws Exception {
        // A null selector returns every certificate in the store, and each is re-parsed from its
        // encoding into the ASN.1 Certificate type that SignedData carries; an encoding failure
        // propagates as Exception.
        for (java.security.cert.Certificate c : certStore.getCertificates(null)) {
            certificates.add(Certificate.getInstance(c.getEncoded()));
        }
    }

    /**
     * With encapsulate the content is carried inside, otherwise the signature is detached.
     */
    public CMSSignedData generate(CMSTypedData content, boolean encapsulate) throws CMSException {
        try {
            ASN1EncodableVector digestAlgs = new ASN1EncodableVector();
            ASN1EncodableVector signerInfos = new ASN1EncodableVector();
            for (SignedDataBuilder2 signer : signers) {
                // Each signer's digest algorithm is collected next to its SignerInfo, so two
                // signers with the same digest algorithm add it to the vector twice.
                SignerInfo info = signer.buildSignerInfo();
                digestAlgs.add(info.getDigestAlgorithm());
                signerInfos.add(info);
            }
            // For a detached signature octets stays null, so the encapsulated content is absent
            // and only the content type is recorded.
            BEROctetString octets = null;
            if (encapsulate) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                content.write(bos);
                octets = new BEROctetString(bos.toByteArray());
            }
            ASN1EncodableVector certs = new ASN1EncodableVector();
            for (Certificate c : certificates) {
                certs.add(c);
            }
            // The CRL field is passed as null, so the SignedData carries no revocation lists even
            // when the CertStore held some, because addCertificatesAndCRLs reads only
            // certificates.
            SignedData signedData = new SignedData(new DERSet(digestAlgs),
                    new ContentInfo(content.getContentType(), octets), new DERSet(certs), null, new DERSet(signerInfos));
            return new CMSSignedData(new ContentInfo(CMSObjectIdentifiers.signedData, signedData));
        } catch (CMSException e) {
            // A CMSException, for example from writing the content, is rethrown unchanged, while
            // any other exception is wrapped together with its message.
            throw e;
        } catch (Exception e) {
            throw new CMSException("signed data: " + e.getMessage(), e);
        }
    }
}

// Stand-in for the vendor PDF library's time-stamp attribute helper (com.valvotra.tgtext.util.c).
// It takes the relocated Bouncy Castle types the callers pass.
package com.valvotra.tgtext.util;

import com.valvotra.tgtext.bouncycastle.asn1.cms.Attribute;
import com.valvotra.tgtext.bouncycastle.asn1.cms.AttributeTable;
import com.valvotra.tgtext.bouncycastle.asn1.cms.ContentInfo;
import com.valvotra.tgtext.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import com.valvotra.tgtext.bouncycastle.cert.X509CertificateHolder;
import com.valvotra.tgtext.bouncycastle.cms.CMSSignedData;
import com.valvotra.tgtext.bouncycastle.cms.SignerId;
import com.valvotra.tgtext.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import com.valvotra.tgtext.bouncycastle.tsp.TSPException;
import com.valvotra.tgtext.bouncycastle.tsp.TimeStampToken;
import com.valvotra.tgtext.bouncycastle.util.Store;
import java.util.Collection;

public class c {

    /** The time-stamp token held in the unsigned attributes (id-aa-timeStampToken), or null. */
    public static TimeStampToken a(AttributeTable unsigned) throws TSPException {
        if (unsigned == null) {
            return null;
        }
        Attribute attr = unsigned.get(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken);
        if (attr == null || attr.getAttrValues().size() == 0) {
            return null;
        }
        try {
            ContentInfo ci = ContentInfo.getInstance(attr.getAttrValues().getObjectAt(0));
            return new TimeStampToken(new CMSSignedData(ci));
        } catch (Exception e) {
            throw new TSPException("invalid time-stamp token: " + e.getMessage(), e);
        }
    }

    /**
     * Checks the time-stamp token before it is attached to the signer: its signature must verify with
     * the authority's certificate, taken from the token or else from the signature's certificates.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void a(Store signatureCerts, SignerId signer, TimeStampToken token) throws TSPException {
        if (token == null) {
            return;
        }
        Collection<X509CertificateHolder> found = token.getCertificates().getMatches(token.getSID());
        if (found.isEmpty() && signatureCerts != null) {
            found = signatureCerts.getMatches(token.getSID());
        }
        if (found.isEmpty()) {
            throw new TSPException("time-stamp authority certificate not found");
        }
        try {
            token.validate(new JcaSimpleSignerInfoVerifierBuilder().build(found.iterator().next()));
        } catch (TSPException e) {
            throw e;
        } catch (Exception e) {
            throw new TSPException("time-stamp token does not verify: " + e.getMessage(), e);
        }
    }
}

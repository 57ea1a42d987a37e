package esign.utils.security;

import esign.utils.security.provider.DigestProivder;
import esign.utils.security.verify.VerifyResult;

import java.util.Collection;

import com.valvotra.tgtext.bouncycastle.cert.X509CertificateHolder;
import com.valvotra.tgtext.bouncycastle.cms.CMSProcessableByteArray;
import com.valvotra.tgtext.bouncycastle.cms.CMSSignedData;
import com.valvotra.tgtext.bouncycastle.cms.SignerInformation;
import com.valvotra.tgtext.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import com.valvotra.tgtext.bouncycastle.util.Store;

/**
 * Checks a detached CMS signature made by the server over the digest of the data (text signing):
 * the content of the SignedData is the digest bytes, each signer is checked with its own
 * certificate.
 */
public abstract class SignatureVerifier {

    @SuppressWarnings("unchecked")
    public static VerifyResult verify(byte[] pkcs7, byte[] data, DigestProivder digest) throws Exception {
        byte[] hash = digest.provider().digest(data);
        CMSSignedData signed = new CMSSignedData(new CMSProcessableByteArray(hash), pkcs7);
        Store<X509CertificateHolder> certs = signed.getCertificates();
        VerifyResult result = new VerifyResult();
        result.setVerifies(true);
        for (SignerInformation signer : signed.getSignerInfos().getSigners()) {
            Collection<X509CertificateHolder> matches = certs.getMatches(signer.getSID());
            if (matches.isEmpty()) {
                result.add(null, false);
                continue;
            }
            X509CertificateHolder cert = matches.iterator().next();
            result.add(cert, signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert)));
        }
        if (result.getResult().isEmpty()) {
            result.setVerifies(false);
        }
        return result;
    }
}

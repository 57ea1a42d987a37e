package esign.util.signutil;

import com.tsign.tgpdfsign.asn1.SESSignature;
import com.valvotra.esign.result.sign.VerifyResult;

import java.io.IOException;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.Collection;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.util.Selector;

/**
 * Checks data signatures made with software keys: PKCS#7 (CMS) detached signatures, GB/T 38540
 * seal signatures and raw PKCS#1 signatures.
 */
public class SoftKeyTool {
	private static final SecurityProvider PROVIDER = SecurityProvider.Default;

	/**
	 * Verifies each signer of a detached PKCS#7 signature over data with the certificate the
	 * signature carries.
	 */
	@SuppressWarnings("unchecked")
	public static VerifyResult verifySignedDataByP7(byte[] p7, byte[] data, DigestProivder digest)
			throws OperatorCreationException, CertificateException, CMSException {
		CMSSignedData signed = new CMSSignedData(new CMSProcessableByteArray(data), p7);
		VerifyResult result = new VerifyResult();
		result.setVerifies(true);
		for (SignerInformation signer : signed.getSignerInfos().getSigners()) {
			Collection<X509CertificateHolder> certs = signed.getCertificates()
					.getMatches((Selector<X509CertificateHolder>) signer.getSID());
			if (certs.isEmpty()) {
				result.add(null, false);
				continue;
			}
			X509CertificateHolder cert = certs.iterator().next();
			boolean ok;
			try {
				ok = signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider(PROVIDER.get()).build(cert));
			} catch (CMSException e) {
				ok = false;
			}
			result.add(cert, ok);
		}
		return result;
	}

	/**
	 * Verifies a GB seal signature: the signed data hash must be the digest of data and the SM2
	 * signature over the signed part must check with the signer certificate.
	 */
	public static VerifyResult gbVerifySignedData(byte[] sesSignature, byte[] data, DigestProivder digest)
			throws CMSException, IOException {
		SESSignature ses;
		try (ASN1InputStream in = new ASN1InputStream(sesSignature)) {
			ses = SESSignature.getInstance(in.readObject());
		} catch (IllegalArgumentException | ClassCastException e) {
			throw new CMSException("not a seal signature", e);
		}
		X509CertificateHolder cert = new X509CertificateHolder(ses.getCert());
		boolean ok = Arrays.equals(MessageDigestUtil.INSTANCE.digest(data, digest), ses.getDataHash());
		try {
			Signature verifier = Signature.getInstance("SM3withSM2", PROVIDER.get());
			verifier.initVerify(new JcaX509CertificateConverter().setProvider(PROVIDER.get()).getCertificate(cert));
			verifier.update(ses.getToSign().getEncoded("DER"));
			ok = verifier.verify(ses.getSignature()) && ok;
		} catch (Exception e) {
			ok = false;
		}
		VerifyResult result = new VerifyResult();
		result.setVerifies(true);
		result.add(cert, ok);
		return result;
	}

	/**
	 * Checks a raw signature (for example "SHA1WithRSA") of data with the public key of the
	 * encoded certificate.
	 */
	public static boolean pkcs1verify(byte[] cert, byte[] data, byte[] signature, String algorithm) throws Exception {
		Signature verifier = Signature.getInstance(algorithm, PROVIDER.get());
		verifier.initVerify(new JcaX509CertificateConverter().setProvider(PROVIDER.get())
				.getCertificate(new X509CertificateHolder(cert)));
		verifier.update(data);
		return verifier.verify(signature);
	}
}

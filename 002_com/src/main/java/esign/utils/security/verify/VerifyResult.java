/*
 * Collects verification outcomes per signer, each certificate paired with its check result, and
 * reports an overall verdict.
 */
package esign.utils.security.verify;

import com.valvotra.tgtext.bouncycastle.cert.X509CertificateHolder;

import java.util.ArrayList;
import java.util.List;

public class VerifyResult {

	private List<SignerInfo> result = new ArrayList<SignerInfo>();

	/**
	 * An overall flag that add can only clear. It must be set to true with setVerifies before
	 * isVerifies can return true.
	 */
	private boolean verifies = false;

	public void add(X509CertificateHolder cert, boolean verify) {
		result.add(new SignerInfo(cert, verify));

		if (verifies && !verify) {
			verifies = false;
		}
	}

	public List<SignerInfo> getResult() {
		return result;
	}

	public void setResult(List<SignerInfo> result) {
		this.result = result;
	}

	/**
	 * Returns true only when the flag is set and every recorded signer verified. An empty list
	 * with the flag set counts as success.
	 */
	public boolean isVerifies() {
		if (!verifies) {
			return false;
		}
		for (SignerInfo info : result) {
			if (!info.isVerify()) {
				return false;
			}
		}
		
		return true;
	}

	public void setVerifies(boolean verifies) {
		this.verifies = verifies;
	}

	/** The name the tech v3 code uses for isVerifies. */
	public boolean isSuccess() {
		return isVerifies();
	}

	public static class SignerInfo {
		private X509CertificateHolder cert;

		private boolean verify;

		public SignerInfo(X509CertificateHolder cert, boolean verify) {
			this.cert = cert;
			this.verify = verify;
		}

		public X509CertificateHolder getCert() {
			return cert;
		}

		public void setCert(X509CertificateHolder cert) {
			this.cert = cert;
		}

		public boolean isVerify() {
			return verify;
		}

		public void setVerify(boolean verify) {
			this.verify = verify;
		}
	}
}

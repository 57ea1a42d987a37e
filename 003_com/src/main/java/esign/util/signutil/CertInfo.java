/*
 * Wraps a parsed X.509 certificate holder together with the SecurityProvider it was paired with,
 * and exposes the subject and issuer names, the hex serial number and the validity dates. The
 * byte-array constructor parses through parse, so a bad encoding fails at construction instead of
 * at a later getter. Name reads single attributes out of an X500Name, and a new Name is created on
 * each getSubject or getIssuer call.
 */
package esign.util.signutil;

import java.io.IOException;
import java.util.Date;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.cert.X509CertificateHolder;

/**
 * The names, serial number and validity of an X.509 certificate (RSA or SM2).
 */
public class CertInfo {
	private final X509CertificateHolder cert;
	private final SecurityProvider provider;

	public CertInfo(X509CertificateHolder cert, SecurityProvider provider) {
		this.cert = cert;
		this.provider = provider;
	}

	public CertInfo(byte[] encoded, SecurityProvider provider) {
		this(parse(encoded), provider);
	}

	/**
	 * The holder constructor's IOException is rethrown as an unchecked exception, so callers of
	 * the byte constructor need no try block.
	 */
	private static X509CertificateHolder parse(byte[] encoded) {
		try {
			return new X509CertificateHolder(encoded);
		} catch (IOException e) {
			throw new IllegalArgumentException("not an X.509 certificate", e);
		}
	}

	public SecurityProvider getProvider() {
		return provider;
	}

	public Name getSubject() {
		return new Name(cert.getSubject());
	}

	public Name getIssuer() {
		return new Name(cert.getIssuer());
	}

	/** The serial number in hex. */
	public String getSerialNumber() {
		// Base 16 without padding or leading zeros, in lowercase; for example, a serial of 255
		// gives "ff".
		return cert.getSerialNumber().toString(16);
	}

	public Date getStartTime() {
		return cert.getNotBefore();
	}

	public Date getEndTime() {
		return cert.getNotAfter();
	}

	/**
	 * A distinguished name; each getter gives the first value of its attribute, or "".
	 */
	public static class Name {
		private final X500Name name;

		Name(X500Name name) {
			this.name = name;
		}

		public String getCn() {
			return value(BCStyle.CN);
		}

		private String value(ASN1ObjectIdentifier type) {
			RDN[] rdns = name.getRDNs(type);
			// Only the first RDN of the type and its first value are used. A name with two CN
			// entries gives the first one, and a name with none gives an empty string.
			return rdns.length == 0 ? "" : IETFUtils.valueToString(rdns[0].getFirst().getValue());
		}

		@Override
		public String toString() {
			// The whole name in Bouncy Castle's default string form.
			return name.toString();
		}
	}
}

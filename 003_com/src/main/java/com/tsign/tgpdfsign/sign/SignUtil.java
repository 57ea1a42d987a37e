/*
 * Collects the signatures of a PDF and checks each one, returning a SignBean per signed field. The
 * public path-based method reads the file and hands the bytes to the package-level method, which
 * opens them with PdfReader and walks the signed field names. For each field, check rebuilds the
 * signed bytes from the ByteRange, decodes the Contents value and uses isSeal to pick the
 * verifier. Failures never propagate: a reader failure ends the walk early, and a failed field is
 * reported as unverified.
 */
package com.tsign.tgpdfsign.sign;

import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfDate;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfString;
import com.tsign.tgpdfsign.asn1.SESSignature;
import com.valvotra.esign.result.sign.VerifyResult;

import esign.util.signutil.CertInfo;
import esign.util.signutil.DigestProivder;
import esign.util.signutil.SecurityProvider;
import esign.util.signutil.SoftKeyTool;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * Reads the signatures of a PDF and checks each against the bytes it covers: a PKCS#7 detached
 * signature, or a GB seal signature (SM2) whose data hash is the SM3 of those bytes.
 */
public class SignUtil {

	/** The signatures of the PDF file; empty when it cannot be read or holds none. */
	public List<SignBean> getAllSignInfo(String pdfPath) {
		// Any failure, including a missing or unreadable file, gives an empty list instead of an
		// exception.
		try {
			return getAllSignInfo(Files.readAllBytes(Paths.get(pdfPath)), null);
		} catch (Exception e) {
			return new ArrayList<SignBean>();
		}
	}

	/**
	 * password is null when there is no owner password. On an exception the stack trace is printed
	 * and the list keeps the beans built before the failure.
	 */
	static List<SignBean> getAllSignInfo(byte[] pdf, byte[] password) {
		List<SignBean> out = new ArrayList<SignBean>();
		try {
			PdfReader reader = new PdfReader(pdf, password);
			AcroFields fields = reader.getAcroFields();
			for (String name : fields.getSignedFieldNames()) {
				out.add(check(pdf, name, fields.getSignatureDictionary(name)));
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out;
	}

	private static SignBean check(byte[] pdf, String name, PdfDictionary dic) {
		SignBean bean = new SignBean();
		bean.setFieldName(name);
		// The signing time comes from the M entry and is formatted in the JVM's default time zone.
		// It stays null when missing or not decodable.
		PdfString date = dic.getAsString(PdfName.M);
		if (date != null && PdfDate.decode(date.toString()) != null) {
			bean.setSignDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(PdfDate.decode(date.toString()).getTime()));
		}
		try {
			PdfArray range = dic.getAsArray(PdfName.BYTERANGE);
			ByteArrayOutputStream signed = new ByteArrayOutputStream();
			// ByteRange holds offset/length pairs. For example, [0 840 960 1200] writes bytes 0 to
			// 839, then 960 to 2159, skipping the gap that holds Contents. A trailing odd entry is
			// ignored.
			for (int i = 0; i + 1 < range.size(); i += 2) {
				signed.write(pdf, range.getAsNumber(i).intValue(), range.getAsNumber(i + 1).intValue());
			}
			byte[] value;
			// Only the first ASN.1 object is read and re-encoded as DER, so padding after the
			// signature inside Contents is dropped.
			try (ASN1InputStream in = new ASN1InputStream(dic.getAsString(PdfName.CONTENTS).getOriginalBytes())) {
				ASN1Primitive obj = in.readObject();
				value = obj.getEncoded("DER");
			}
			// A seal signature is checked with SM3 over the signed bytes; any other value is
			// checked as PKCS#7 with SHA-1.
			VerifyResult result = isSeal(value)
					? SoftKeyTool.gbVerifySignedData(value, signed.toByteArray(), DigestProivder.SM3)
					: SoftKeyTool.verifySignedDataByP7(value, signed.toByteArray(), DigestProivder.SHA1);
			bean.setVerified(result.isVerifies());
			// Signer, serial number and issuer come only from the first result's certificate;
			// otherwise they stay null.
			if (!result.getResult().isEmpty() && result.getResult().get(0).getCert() != null) {
				CertInfo cert = new CertInfo(result.getResult().get(0).getCert(), SecurityProvider.Default);
				bean.setSigner(cert.getSubject().getCn());
				bean.setCertSn(cert.getSerialNumber());
				bean.setIssuer(cert.getIssuer().getCn());
			}
		} catch (Exception e) {
			// A missing ByteRange or Contents, bad ASN.1, or offsets past the array all end here.
			// The name and date already set are kept.
			bean.setVerified(false);
		}
		return bean;
	}

	/**
	 * True only when the DER value parses as an SESSignature structure.
	 */
	private static boolean isSeal(byte[] value) {
		try {
			SESSignature.getInstance(ASN1Primitive.fromByteArray(value));
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}

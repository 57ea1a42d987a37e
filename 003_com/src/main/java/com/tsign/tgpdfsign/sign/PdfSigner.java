package com.tsign.tgpdfsign.sign;

import com.tsign.tgpdfsign.signature.DetachSignature;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * One PDF document: its signatures, the places of a keyword, and the first step of a signature
 * in two steps (hash).
 */
public class PdfSigner {
	private final byte[] pdf;
	private final byte[] password;
	private String certId;
	private String certB64;
	private String sid;
	private String sealData;

	private PdfSigner(byte[] pdf, String ownerPassword) {
		this.pdf = pdf;
		this.password = ownerPassword == null || ownerPassword.isEmpty() ? null
				: ownerPassword.getBytes(StandardCharsets.UTF_8);
	}

	/** The document at path, or null when it cannot be read as a PDF. */
	public static PdfSigner create(String path) {
		return create(path, "");
	}

	public static PdfSigner create(String path, String ownerPassword) {
		try {
			return open(Files.readAllBytes(Paths.get(path)), ownerPassword);
		} catch (Exception e) {
			return null;
		}
	}

	/** The document given as bytes; name only labels it. */
	public static PdfSigner create(String name, byte[] pdf) {
		return pdf == null ? null : open(pdf, null);
	}

	private static PdfSigner open(byte[] pdf, String ownerPassword) {
		PdfSignImpl impl = new PdfSignImpl();
		if (impl.setReader(pdf, ownerPassword) != 0) {
			return null;
		}
		impl.closePDF();
		return new PdfSigner(pdf, ownerPassword);
	}

	public void setSignCert(String certId, String certB64) {
		this.certId = certId;
		this.certB64 = certB64;
	}

	public void setSignSeal(String sid, String sealData) {
		this.sid = sid;
		this.sealData = sealData;
	}

	/**
	 * Saves the document with an empty signature field for the seal to desPath and puts the
	 * Base64 hash (hashAlg, e.g. "SHA-1") of the signed bytes and the field name into signature.
	 * Returns 0, or a positive code when a step fails.
	 */
	public int hash(DetachSignature signature, String hashAlg, String desPath) {
		signature.setCertId(certId);
		signature.setCertB64(certB64);
		signature.setSid(sid);
		signature.setSealData(sealData);
		PdfSignImpl impl = new PdfSignImpl();
		int state = impl.setReader(pdf, password == null ? null : new String(password, StandardCharsets.UTF_8));
		if (state == 0) {
			state = impl.SetSignatureInfo(signature.ToSignXMLString());
		}
		if (state == 0) {
			state = impl.CreateSignTempStamper(desPath);
		}
		if (state != 0) {
			return state;
		}
		try {
			signature.setHashB64(Base64.getEncoder().encodeToString(
					MessageDigest.getInstance(hashAlg).digest(impl.GetFileContentBytes())));
		} catch (Exception e) {
			return 4002;
		}
		signature.setField(impl.getFieldName());
		signature.setSignDate(impl.GetSignDate());
		return 0;
	}

	public List<SignBean> getAllSignInfo() {
		return SignUtil.getAllSignInfo(pdf, password);
	}

	/**
	 * The places of a keyword (signType 4), moved by x/y, on the pages of posPage ("" or null:
	 * every page).
	 */
	public List<SignaturePos> parseSignaturePos(int signType, String key, String posPage, float x, float y,
			Integer sealId) {
		List<SignaturePos> out = new ArrayList<SignaturePos>();
		PdfSignImpl impl = new PdfSignImpl();
		impl.setReaderByte(pdf);
		String found = impl.SearchKeyword(key);
		List<Integer> pages = posPage == null || posPage.trim().isEmpty() ? null
				: PdfSignImpl.pages(posPage, impl.GetPageNum());
		impl.closePDF();
		if (found.isEmpty()) {
			return out;
		}
		for (String place : found.split("\\|")) {
			String[] loc = place.split(",");
			if (pages == null || pages.contains(Integer.valueOf(loc[0]))) {
				out.add(new SignaturePos(loc[0], Float.parseFloat(loc[1]) + x, Float.parseFloat(loc[2]) + y, sealId));
			}
		}
		return out;
	}
}

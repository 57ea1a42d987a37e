/*
 * Adds time-stamp tokens to a CMS signature, one per signer. addTimeStamp parses the value; for
 * each signer it hashes that signer's signature bytes with SHA-256 and passes the digest to token.
 * token builds one request and tries each URL in order through post until a response validates.
 * Each token then replaces the signer's unsigned attributes, and the rebuilt CMS is encoded. All
 * members are static and no state is shared between calls.
 */
package com.tsign.tgpdfsign.sign;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampResponse;

/**
 * Adds an RFC 3161 time-stamp token of each signer's signature value to a PKCS#7 signature, as
 * the unsigned attribute signatureTimeStampToken. A value that is no PKCS#7 signature (a GB seal
 * signature) is returned unchanged.
 */
final class TimeStamper {
	/** How long a time-stamp service may take to connect and to answer before the next is asked. */
	private static final int TIMEOUT_MILLIS = 10000;

	private TimeStamper() {
	}

	static byte[] addTimeStamp(byte[] signature, String tsaUrl) throws Exception {
		return addTimeStamp(signature, tsaUrl, Collections.<String>emptyList());
	}

	/**
	 * Asks tsaUrl first, then each backup URL, until one answers with a valid token.
	 */
	static byte[] addTimeStamp(byte[] signature, String tsaUrl, List<String> backupUrls) throws Exception {
		CMSSignedData cms;
		try {
			cms = new CMSSignedData(signature);
		} catch (CMSException notCms) {
			// Non-CMS input returns before any network call.
			return signature;
		}
		// tsaUrl is tried first; null or blank entries are skipped later, in token.
		List<String> urls = new ArrayList<String>();
		urls.add(tsaUrl);
		if (backupUrls != null) {
			urls.addAll(backupUrls);
		}
		List<SignerInformation> signers = new ArrayList<SignerInformation>();
		for (SignerInformation si : cms.getSignerInfos().getSigners()) {
			// Each signer runs through the URL list separately. If any signer gets no token, the
			// whole call throws and no partly stamped value is returned.
			byte[] token = token(MessageDigest.getInstance("SHA-256").digest(si.getSignature()), urls);
			Attribute attr = new Attribute(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken,
					new DERSet(ASN1Primitive.fromByteArray(token)));
			// The new table holds only the token, so any unsigned attributes the signer already
			// had are dropped.
			signers.add(SignerInformation.replaceUnsignedAttributes(si, new AttributeTable(attr)));
		}
		return CMSSignedData.replaceSigners(cms, new SignerInformationStore(signers)).getEncoded();
	}

	private static byte[] token(byte[] digest, List<String> urls) throws Exception {
		TimeStampRequestGenerator gen = new TimeStampRequestGenerator();
		gen.setCertReq(true);
		// setCertReq asks the service to include its certificate. The random 64-bit nonce lets
		// validate tie the response to this exact request.
		TimeStampRequest request = gen.generate(TSPAlgorithms.SHA256, digest, new BigInteger(64, new SecureRandom()));
		Exception last = null;
		for (String url : urls) {
			if (url == null || url.trim().isEmpty()) {
				continue;
			}
			try {
				// Only the text before the first comma is used as the address, so an entry
				// followed by ",extra" still works.
				TimeStampResponse response = new TimeStampResponse(post(url.split(",")[0].trim(), request.getEncoded()));
				response.validate(request);
				// A response without a token moves on to the next URL without recording an error.
				if (response.getTimeStampToken() != null) {
					return response.getTimeStampToken().getEncoded();
				}
			} catch (Exception e) {
				last = e;
			}
		}
		// Throws the last failure seen, or IllegalStateException when every URL was blank or
		// answered without a token.
		throw last != null ? last : new IllegalStateException("no time-stamp service answered");
	}

	private static byte[] post(String url, byte[] body) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setDoOutput(true);
		// Each URL may take up to 10 s to connect and 10 s per read.
		con.setConnectTimeout(TIMEOUT_MILLIS);
		con.setReadTimeout(TIMEOUT_MILLIS);
		con.setRequestMethod("POST");
		con.setRequestProperty("Content-Type", "application/timestamp-query");
		try (OutputStream out = con.getOutputStream()) {
			out.write(body);
		}
		// An HTTP error status makes getInputStream throw, so that service counts as failed.
		try (InputStream in = con.getInputStream()) {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			return buf.toByteArray();
		}
	}
}

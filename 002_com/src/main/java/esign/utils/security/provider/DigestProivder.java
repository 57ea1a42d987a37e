/*
 * Maps each DigestAlgorithmModel to a JCA digest name and hands out MessageDigest objects for it.
 * A static table built from all constants lets callers go from model to constant with from, then
 * call provider for a digest.
 */
package esign.utils.security.provider;

import esign.utils.security.model.DigestAlgorithmModel;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public enum DigestProivder {
	MD5("MD5", DigestAlgorithmModel.MD5),
	SHA1("SHA-1", DigestAlgorithmModel.SHA1),
	SHA256("SHA-256", DigestAlgorithmModel.SHA256),
	;
	
	private String disc;
	private DigestAlgorithmModel digestType;
	/**
	 * Filled once in the static block. from returns null for a model that no constant maps.
	 */
	private static final Map<DigestAlgorithmModel, DigestProivder> models;
	static {
		models = new HashMap<DigestAlgorithmModel, DigestProivder>();
		
		for (DigestProivder proivder : DigestProivder.values()) {
			models.put(proivder.digestType, proivder);
		}
	}
	

	private DigestProivder(String disc, DigestAlgorithmModel digestType) {
		this.disc = disc;
		this.digestType = digestType;
	}
	
	public static DigestProivder from(DigestAlgorithmModel model) {
		return models.get(model);
	}
	
	public MessageDigest provider() {
		try {
			return MessageDigest.getInstance(disc);
		} catch (NoSuchAlgorithmException e) {
			// An unavailable algorithm yields null rather than an exception, so callers must check
			// the result.
			e.printStackTrace();
			return null;
		}
	}


}

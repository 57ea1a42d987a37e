package com.valvotra;

import java.util.Base64;

/**
 * Digest a seal maker signs for a seal: Base64 of SM3 over the DER seal structure followed by the
 * maker's certificate (the bytes SealCert verifies).
 */
public class SealHashUtil {

	public static String hash(byte[] sealStructure, byte[] cert) {
		SM3Digest sm3 = new SM3Digest();
		sm3.update(sealStructure);
		sm3.update(cert);
		return Base64.getEncoder().encodeToString(sm3.doFinal());
	}
}

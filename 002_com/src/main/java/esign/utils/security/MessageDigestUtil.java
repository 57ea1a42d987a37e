/*
 * Hashes bytes with the algorithm a DigestProivder supplies, giving either the raw digest or its
 * Base64 text.
 */
package esign.utils.security;

import esign.utils.coding.Coder;
import esign.utils.security.provider.DigestProivder;

/** Digests of data, raw or as Base64 text. */
public enum MessageDigestUtil {
    INSTANCE;

    public byte[] digest(byte[] data, DigestProivder provider) {
        return provider.provider().digest(data);
    }

    public String digestB64(byte[] data, DigestProivder provider) {
        // Reuses digest, so both forms come from the same bytes.
        return Coder.BASE64.encode(digest(data, provider));
    }
}

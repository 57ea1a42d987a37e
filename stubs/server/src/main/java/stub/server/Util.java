/*
 * Stand-in for the remote open-API server (not the product): encodings, digests, ids and the
 * AES payload cipher shared by the handlers.
 */
package stub.server;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HexFormat;
import java.util.UUID;

final class Util {
    private Util() {
    }

    static String b64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    static byte[] unb64(String s) {
        int comma = s.indexOf("base64,");
        return Base64.getMimeDecoder().decode(comma >= 0 ? s.substring(comma + 7) : s);
    }

    static String hex(byte[] data) {
        return HexFormat.of().formatHex(data);
    }

    /** A SHA-256 or SHA-1 digest sent as Base64 or hex (64 or 40 characters). */
    static byte[] decodeHash(String hash) {
        String h = hash.trim();
        if ((h.length() == 64 || h.length() == 40) && h.matches("[0-9a-fA-F]+")) {
            return HexFormat.of().parseHex(h);
        }
        try {
            return unb64(h);
        } catch (IllegalArgumentException e) {
            throw new ApiError(1000002, "参数错误: hash 不是 Base64 或十六进制摘要");
        }
    }

    static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Base64 MD5, as Content-MD5 carries it. */
    static String md5(byte[] data) {
        try {
            return b64(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hmacHex(String secret, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return hex(mac.doFinal(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** AES/ECB/PKCS5 with the key that SHA1PRNG seeded with the project secret yields (as the SDK does). */
    static String aes(boolean encrypt, String content, String secret) {
        try {
            KeyGenerator kg = KeyGenerator.getInstance("AES");
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            random.setSeed(secret.getBytes(StandardCharsets.UTF_8));
            kg.init(128, random);
            Cipher c = Cipher.getInstance("AES");
            c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(kg.generateKey().getEncoded(), "AES"));
            if (encrypt) {
                return b64(c.doFinal(content.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(c.doFinal(Base64.getDecoder().decode(content)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new ApiError(1000003, "加解密失败: " + e.getMessage());
        }
    }
}

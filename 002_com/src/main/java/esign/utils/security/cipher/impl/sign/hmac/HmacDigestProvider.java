package esign.utils.security.cipher.impl.sign.hmac;

import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;
import esign.utils.security.cipher.impl.ISimSignerProvider;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC "signatures": the key is the shared secret (a string key is taken as its UTF-8 bytes), and
 * verifying recomputes the MAC.
 */
public class HmacDigestProvider implements ISimSignerProvider {

    private final String algorithm;
    private byte[] key;

    public HmacDigestProvider(String algorithm) throws SuperException {
        this.algorithm = algorithm;
        mac(new byte[1]);
    }

    @Override
    public ISimSignerProvider init(String key) throws SuperException {
        return init(key.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public ISimSignerProvider init(byte[] key) throws SuperException {
        this.key = key;
        return this;
    }

    @Override
    public byte[] sign(byte[] bizContent) throws SuperException {
        return mac(key).doFinal(bizContent);
    }

    @Override
    public boolean verify(byte[] bizContent, byte[] signature) throws SuperException {
        return MessageDigest.isEqual(sign(bizContent), signature);
    }

    private Mac mac(byte[] key) throws SuperException {
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(key, algorithm));
            return mac;
        } catch (Exception e) {
            throw ErrorsDiscriptor.InvalidCipherAlgorithm.e(e);
        }
    }
}

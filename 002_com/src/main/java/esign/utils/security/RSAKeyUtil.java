package esign.utils.security;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/** RSA keys from PEM/Base64 text: PKCS#8 private keys and X.509 public keys. */
public abstract class RSAKeyUtil {

    /** Drops PEM armour lines and whitespace, leaving the Base64 body. */
    public static String preParseRsaKey(String key) {
        return key.replaceAll("-----(BEGIN|END)[A-Z ]*-----", "").replaceAll("\\s", "");
    }

    public static PrivateKey parsePrivateKey(KeyFactory factory, byte[] pkcs8) throws InvalidKeySpecException {
        return factory.generatePrivate(new PKCS8EncodedKeySpec(pkcs8));
    }

    public static PublicKey parsePublieKey(KeyFactory factory, byte[] x509) throws InvalidKeySpecException {
        return factory.generatePublic(new X509EncodedKeySpec(x509));
    }
}

package esign.utils.security.cipher.impl.adapter;

/** The JCA prefix of MAC algorithms ("Hmac" + digest). */
public enum DigestMacModelAdapter {
    HMAC("Hmac");

    private final String algorithm;

    DigestMacModelAdapter(String algorithm) {
        this.algorithm = algorithm;
    }

    public String algorithm() {
        return algorithm;
    }
}

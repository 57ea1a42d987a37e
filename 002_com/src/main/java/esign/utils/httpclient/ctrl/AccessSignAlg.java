package esign.utils.httpclient.ctrl;

/**
 * Algorithm of the X-valvotra-signature request header; disc() is the value sent in
 * X-valvotra-signature-algorithm.
 */
public enum AccessSignAlg {
    ALG_HMAC_SHA256("HMACSHA256"), ALG_RSA("RSA");

    private final String disc;

    AccessSignAlg(String disc) {
        this.disc = disc;
    }

    public String disc() {
        return disc;
    }
}

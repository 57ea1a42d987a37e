package esign.utils.constant.type;

/** Certificate issuers whose time stamp servers the signing code picks by name. */
public enum CAIssuer {
    ZJCA("ZJCA"), TGCA("TGCA");

    private final String caIssuer;

    CAIssuer(String caIssuer) {
        this.caIssuer = caIssuer;
    }

    public String getCAIssuer() {
        return caIssuer;
    }
}

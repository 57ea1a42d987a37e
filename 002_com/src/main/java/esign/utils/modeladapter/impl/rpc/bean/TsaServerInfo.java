package esign.utils.modeladapter.impl.rpc.bean;

/** A time stamp server of the discovery reply, for certificates of the given issuer. */
public class TsaServerInfo {
    private String issuer;
    private String url;

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

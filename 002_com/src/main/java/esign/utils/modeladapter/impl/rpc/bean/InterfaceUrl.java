package esign.utils.modeladapter.impl.rpc.bean;

/** One entry of the discovery reply: interface key and its URL. */
public class InterfaceUrl {
    private String urlKey;
    private String urlValue;

    public String getUrlKey() {
        return urlKey;
    }

    public void setUrlKey(String urlKey) {
        this.urlKey = urlKey;
    }

    public String getUrlValue() {
        return urlValue;
    }

    public void setUrlValue(String urlValue) {
        this.urlValue = urlValue;
    }
}

package esign.utils.modeladapter.impl.rpc.bean;

import com.google.gson.annotations.SerializedName;

import esign.utils.bean.Result;

import java.util.List;

/**
 * The URL discovery reply: the envelope, the http list "urls", the https list "https_urls" and the
 * time stamp servers "tsaServers" (camel-case names accepted too).
 */
public class InterfaceUrlsOutput extends Result {
    @SerializedName(value = "urls", alternate = "httpUrls")
    private List<InterfaceUrl> httpUrls;
    @SerializedName(value = "https_urls", alternate = "httpsUrls")
    private List<InterfaceUrl> httpsUrls;
    @SerializedName(value = "tsaServers", alternate = "tsas")
    private List<TsaServerInfo> tsas;

    public List<InterfaceUrl> getHttpUrls() {
        return httpUrls;
    }

    public List<InterfaceUrl> getHttpsUrls() {
        return httpsUrls;
    }

    public List<TsaServerInfo> getTsas() {
        return tsas;
    }
}

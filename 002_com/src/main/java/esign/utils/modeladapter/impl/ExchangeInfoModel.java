package esign.utils.modeladapter.impl;

/** The URL discovery request under the names the 008 v1 client sets. */
public class ExchangeInfoModel extends ApiurlsModel {

    public void setClientVersion(String clientVersion) {
        setChannel(clientVersion);
    }

    public void setOsName(String osName) {
        setOs(osName);
    }

    public void setApiVersion(String apiVersion) {
        setVersion(apiVersion);
    }

    public void setRemark(String remark) {
        setWifilist(remark);
    }
}

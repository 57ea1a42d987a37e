package esign.utils.modeladapter.impl;

/** The URL discovery request under the names the 004 v1 client sets. */
public class ApiInfoModel extends ApiurlsModel {

    public void setClientType(String clientType) {
        setChannel(clientType);
    }

    public void setExtraInfo(String extraInfo) {
        setWifilist(extraInfo);
    }
}

/*
 * Builds the URL discovery request as a POST SuperModel named getAPIInfoUrl. Each setter adds one
 * form field to the body under the name shown.
 */
package esign.utils.modeladapter.impl;

import esign.utils.httpclient.Method;
import esign.utils.modeladapter.model.SuperModel;

/** The URL discovery request, posted as a form to getAPIInfoUrl (Oauth2Config.getApisUrl()). */
public class ApiurlsModel extends SuperModel {

    public ApiurlsModel() {
        super("getAPIInfoUrl", Method.Post);
        // The URL is read from Oauth2Config when the model is constructed, so setApisUrl must run
        // first; a later change does not reach models that already exist.
        setUrl(Oauth2Config.getApisUrl());
    }

    public void setChannel(String channel) {
        addBodyParam("channel", channel);
    }

    public void setOs(String os) {
        addBodyParam("os", os);
    }

    public void setVersion(String version) {
        addBodyParam("version", version);
    }

    public void setWifilist(String wifilist) {
        addBodyParam("wifilist", wifilist);
    }

    public void setProjectId(String projectId) {
        addBodyParam("projectId", projectId);
    }

    public void setProjectSecret(String projectSecret) {
        addBodyParam("projectSecret", projectSecret);
    }

    public void setHttpType(String httpType) {
        addBodyParam("httpType", httpType);
    }
}

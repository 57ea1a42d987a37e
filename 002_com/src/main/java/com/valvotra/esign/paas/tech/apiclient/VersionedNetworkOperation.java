/*
 * Wraps another network operation so that each request URL carries the SDK deployment version as a
 * query parameter before the wrapped operation sends it.
 */
package com.valvotra.esign.paas.tech.apiclient;

import com.google.gson.JsonObject;
import com.valvotra.tech.sdk.network.NetworkOperation;
import com.valvotra.tech.sdk.network.OperationDecorator;

import esign.utils.exception.SuperException;
import esign.utils.httpclient.HttpConfig;
import esign.utils.modeladapter.model.SuperModel;

public class VersionedNetworkOperation extends OperationDecorator {

    public VersionedNetworkOperation(NetworkOperation operation) {
        super(operation);
    }

    @Override
    public JsonObject run(SuperModel model, HttpConfig config)
            throws SuperException {
        // Writes the new URL back into the model itself, so the caller's model is changed by the
        // call.
        model.setUrl(appendVersionParam(model.getUrl()));
        return super.run(model, config);
    }

    private String appendVersionParam(String url) {
        String version = SdkVersion.getDeployedVersion();
        String newUrl = new String(url);

        // Drops one trailing slash so the parameter follows the path directly: .../sign/ becomes
        // .../sign?version=jar_paas-sdk-3.0.17.
        if (newUrl.endsWith("/")) {
            newUrl = newUrl.substring(0, newUrl.lastIndexOf("/"));
        }

        return newUrl + "?version=" + version;
    }
}

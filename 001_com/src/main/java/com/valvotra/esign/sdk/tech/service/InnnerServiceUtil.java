/*
 * Fetches the cancelling seal for use by other services. It takes the GetCacellingSealModel
 * registered under InterfaceKey.GET_CACELLING_SEAL in the client's context and posts it through
 * ServiceClientHelper. The JSON reply becomes either the sealData string or a SuperException.
 */
package com.valvotra.esign.sdk.tech.service;

import com.google.gson.JsonObject;
import com.valvotra.esign.sdk.tech.impl.model.GetCacellingSealModel;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.client.ServiceClientHelper;
import com.valvotra.esign.sdk.tech.v3.client.context.InterfaceKey;

import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;

/**
 * Calls the services make for each other, not offered to users.
 */
public class InnnerServiceUtil {

    /**
     * Private, so the class offers only static calls.
     */
    private InnnerServiceUtil() {
    }

    /**
     * The project's cancelling seal (Base64 image), from the server.
     */
    public static String getCacellingSeal(AbstractServiceClient client) throws SuperException {
        GetCacellingSealModel model = client.getContext().getModel(InterfaceKey.GET_CACELLING_SEAL);
        JsonObject json = ServiceClientHelper.postModel(client, model);
        // A reply without errCode counts as 0, so success then depends only on sealData being
        // present.
        int errCode = json.has("errCode") ? json.get("errCode").getAsInt() : 0;
        // With errCode 0 but no sealData, the exception still carries code 0, with msg if the
        // reply has one.
        if (0 != errCode || !json.has("sealData")) {
            throw ErrorsDiscriptor.direct(errCode, json.has("msg") ? json.get("msg").getAsString() : "no cancelling seal");
        }
        return json.get("sealData").getAsString();
    }
}

/*
 * Asks the file service for an upload authorization for event-certificate content and returns the
 * parsed reply. It takes the GET_FILE_SYSTEM_URL model from the client context, sets the content's
 * Base64 MD5 digest and octet-stream metadata on it, posts it through ServiceClientHelper, and
 * maps the JSON answer onto EventFileAuthResultBean. The content itself is not sent here; only its
 * digest goes with the request.
 */
package com.valvotra.esign.sdk.tech.v3.common;

import com.google.gson.JsonObject;
import com.valvotra.esign.sdk.tech.impl.bean.output.EventFileAuthResultBean;
import com.valvotra.esign.sdk.tech.impl.model.GetFileSystemUrlModel;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.client.ServiceClientHelper;
import com.valvotra.esign.sdk.tech.v3.client.context.InterfaceKey;
import com.valvotra.tech.sdk.utils.MD5Util;

import esign.utils.JsonHelper;
import esign.utils.asserts.Asserts;
import esign.utils.exception.ErrorCodes;
import esign.utils.exception.SdkException;

import java.util.Random;

import org.apache.http.entity.ContentType;

public class EventCertUploader {

    public static EventFileAuthResultBean uploadEventCertContent(AbstractServiceClient serviceClient, String srcContent)
            throws SdkException {
        GetFileSystemUrlModel model = (GetFileSystemUrlModel) serviceClient.getContext()
                .getModel(InterfaceKey.GET_FILE_SYSTEM_URL);
        String md5 = MD5Util.md5Base64(srcContent);
        // A null digest stops the call with COMPUTE_MD5_FAILED before the model is changed or any
        // request is posted.
        Asserts.notNull(md5, ErrorCodes.COMPUTE_MD5_FAILED.toException());

        model.setAgentType(0);
        model.setMd5(md5);
        model.setContentType(ContentType.APPLICATION_OCTET_STREAM.getMimeType());
        // nextInt can be negative, so a name such as eventCertUserContent-42 is possible.
        model.setFileName("eventCertUserContent" + new Random().nextInt());

        JsonObject jsonObject = ServiceClientHelper.postModel(serviceClient, model);
        return JsonHelper.fromJson(jsonObject, EventFileAuthResultBean.class);
    }
}

/*
 * Posts the project id, secret and security type as JSON to the given URL and parses the reply
 * into InterfaceUrlsOutput. A non-zero error code becomes an ExternalServiceTaken exception
 * carrying the service's code and message. Otherwise the parsed output is returned for the caller
 * to read. The abstract class with a private constructor is used only through its static method.
 */
package esign.utils.modeladapter.impl.rpc;

import com.google.gson.JsonObject;

import esign.utils.JsonHelper;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;
import esign.utils.httpclient.HttpConfig;
import esign.utils.httpclient.HttpUtil;
import esign.utils.httpclient.Method;
import esign.utils.httpclient.ProjectAccesser;
import esign.utils.modeladapter.impl.rpc.bean.InterfaceUrlsInput;
import esign.utils.modeladapter.impl.rpc.bean.InterfaceUrlsOutput;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ProjectUrlsRpc {
    private static final Logger LOGGER = LoggerFactory.getLogger(ProjectUrlsRpc.class);

    private ProjectUrlsRpc() {

    }

    public static InterfaceUrlsOutput refresh(String url, HttpConfig httpConfig, ProjectAccesser accesser, String securityType)
            throws SuperException {
        InterfaceUrlsInput inputs = new InterfaceUrlsInput();
        inputs.setProjectId(accesser.getProjectId());
        // The accesser's user secret is sent in the projectSecret field.
        inputs.setProjectSecret(accesser.getUserSecret());
        // The security type travels in the httpType field of the request.
        inputs.setHttpType(securityType);
        InterfaceUrlsOutput outputs = JsonHelper.fromJson(HttpUtil.postSubmit(Method.Post, url,
                (JsonObject) JsonHelper.toGsonElement(inputs), httpConfig), InterfaceUrlsOutput.class);
        // A failed status throws here, so callers only ever receive outputs whose error code is
        // zero.
        if (0 != outputs.getErrCode()) {
            LOGGER.error("get url info from open api failed. code:{}, msg:{}", outputs.getErrCode(), outputs.getMsg());
            throw ErrorsDiscriptor.ExternalServiceTaken.e(outputs.getErrCode(), outputs.getMsg());
        }
        return outputs;
    }

}

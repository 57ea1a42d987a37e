package esign.utils.modeladapter.model;

import esign.utils.httpclient.Method;
import esign.utils.httpclient.Optional;

/** A request of the tech v3 SDK: a SuperModel whose JSON is posted to the URL of its key. */
public abstract class RequestModel extends SuperModel {

    public RequestModel(String key, Method method) {
        super(key, method);
    }

    public RequestModel(String key, Method method, Optional optional) {
        super(key, method, optional);
    }
}

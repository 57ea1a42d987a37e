package esign.utils.modeladapter.adapter;

import com.google.gson.JsonObject;

import esign.utils.exception.SuperException;
import esign.utils.httpclient.HttpConfig;
import esign.utils.modeladapter.model.SuperModel;

/**
 * The name the deprecated tech paths (004/008) use for the legacy Adapter: JSON calls carry the
 * account's token, md5 and equipId; login and URL discovery are form posts.
 */
public final class ModelAdapter {

    private static final ModelAdapter INSTANCE = new ModelAdapter();

    private ModelAdapter() {
    }

    public static ModelAdapter getInstance() {
        return INSTANCE;
    }

    public JsonObject execute(String account, SuperModel model) throws SuperException {
        return Adapter.instance().run(account, model);
    }

    public JsonObject invoke(String account, SuperModel model) throws SuperException {
        return execute(account, model);
    }

    public JsonObject send(String account, SuperModel model) throws SuperException {
        return execute(account, model);
    }

    public JsonObject sendLogin(String account, SuperModel model) throws SuperException {
        return Adapter.instance().submit(account, model);
    }

    public JsonObject exchangeInfo(String account, SuperModel model) throws SuperException {
        return Adapter.instance().submit(account, model);
    }

    /** Keeps the account's token for later calls, bound to the client's device id. */
    public void saveSession(String account, String token, String equipId) {
        Adapter.instance().login(account, token, equipId);
    }

    public HttpConfig getHttpConfig() {
        return Adapter.instance().getConfig();
    }

    public void setHttpConfig(HttpConfig config) {
        Adapter.instance().setConfig(config);
    }

    /** A multipart upload (the model's fields and file) with the account's token. */
    public JsonObject pdf2Image(String account, SuperModel model) throws SuperException {
        return Adapter.instance().submitMultipart(account, model);
    }
}

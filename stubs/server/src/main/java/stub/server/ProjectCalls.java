/*
 * Stand-in for the remote open-API server (not the product): URL discovery, project login and
 * the sign-service (sign detail) calls.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.function.Function;

final class ProjectCalls {
    private final StubServer s;

    ProjectCalls(StubServer s) {
        this.s = s;
    }

    void register(Map<String, Function<Req, JsonObject>> calls) {
        calls.put("getAPIInfoUrl", this::discover);
        calls.put("loginUrl", this::login);
        calls.put("techViewSignDetailUrl", r -> viewUrl());
        calls.put("paasViewSignDetailUrl", r -> viewUrl());
        calls.put("techCreateSignDetailNew", this::createSignDetail);
        calls.put("getSignServiceDetail", this::signServiceDetail);
        calls.put("signDetail", this::view);
    }

    /** The project id and secret must be the ones the server was started with (snake or camel names). */
    void checkProject(Req r) {
        String id = r.str("projectId", "project_id");
        String secret = r.str("projectSecret", "project_secret");
        if (!s.projectId.equals(id) || !s.projectSecret.equals(secret)) {
            throw new ApiError(1000111, "项目无权限");
        }
    }

    private JsonObject discover(Req r) {
        checkProject(r);
        return s.urlList();
    }

    /** Project login: answers accountId "prj_<projectId>" and a fresh token. */
    JsonObject login(Req r) {
        checkProject(r);
        return tokenLogin(s, "prj_" + s.projectId);
    }

    /** A fresh token for the account: answers accountId and token. */
    static JsonObject tokenLogin(StubServer s, String accountId) {
        String token = Util.newId();
        s.store.tokens.put(token, accountId);
        JsonObject out = new JsonObject();
        out.addProperty("accountId", accountId);
        out.addProperty("token", token);
        return out;
    }

    private JsonObject viewUrl() {
        JsonObject out = new JsonObject();
        out.addProperty("viewSignDetailUrl", s.getRootUrl() + "/view/signDetail");
        return out;
    }

    /** Opens a sign service; the hash-sign and sign-log calls that name it are recorded under it. */
    JsonObject createSignDetail(Req r) {
        String id = Util.newId();
        open(id, r.str("accountId"));
        JsonObject out = new JsonObject();
        out.addProperty("signServiceId", id);
        out.addProperty("viewSignDetailUrl", s.getRootUrl() + "/view/signDetail?signServiceId=" + id);
        return out;
    }

    /** A sign service under the id: one made here, or one the SDK's batch signing names (the project id and more). */
    void open(String id, String accountId) {
        JsonObject detail = new JsonObject();
        detail.addProperty("signServiceId", id);
        detail.addProperty("accountId", accountId);
        detail.addProperty("createTime", System.currentTimeMillis());
        detail.add("signLogIds", new JsonArray());
        s.store.signServices.put(id, detail);
    }

    JsonObject signService(String id) {
        JsonObject d = id == null ? null : s.store.signServices.get(id);
        if (d == null) {
            throw new ApiError(1000407, "签署服务不存在: " + id);
        }
        return d;
    }

    private JsonObject signServiceDetail(Req r) {
        return signService(r.need("signServiceId")).deepCopy();
    }

    private JsonObject view(Req r) {
        JsonObject out = signService(r.need("signServiceId")).deepCopy();
        JsonArray logs = new JsonArray();
        for (var id : out.getAsJsonArray("signLogIds")) {
            JsonObject log = s.store.signLogs.get(id.getAsString());
            if (log != null) {
                logs.add(log);
            }
        }
        out.add("signLogs", logs);
        return out;
    }
}

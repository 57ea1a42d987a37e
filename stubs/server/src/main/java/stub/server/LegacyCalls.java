/*
 * Stand-in for the remote open-API server (not the product): the legacy /openapi/rest/... calls.
 */
package stub.server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.function.Function;

final class LegacyCalls {
    private final StubServer s;

    LegacyCalls(StubServer s) {
        this.s = s;
    }

    void register(Map<String, Function<Req, JsonObject>> calls) {
        calls.put("authorize/login", r -> new ProjectCalls(s).login(r));
    }
}

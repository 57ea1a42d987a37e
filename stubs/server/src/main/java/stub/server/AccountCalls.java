/*
 * Stand-in for the remote open-API server (not the product): person and organisation accounts
 * (tech and paas calls), each with an RSA key and certificate from the local CA.
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class AccountCalls {
    private final StubServer s;

    AccountCalls(StubServer s) {
        this.s = s;
    }

    void register(Map<String, Function<Req, JsonObject>> calls) {
        for (String key : new String[] {"techAddAccountUrl", "techAddAccountUrlNew", "techSimpleAddAccount",
                "techAddSimpleSignAccount", "paasAddAccount"}) {
            calls.put(key, this::add);
        }
        for (String key : new String[] {"techUpdateAccountUrl", "techUpdateAccountUrlNew", "paasUpdateAccount"}) {
            calls.put(key, this::update);
        }
        calls.put("techDeleteAccountUrlNew", this::delete);
        calls.put("paasDelAccount", this::delete);
        calls.put("getAccountInfo", r -> info(r, s.store.account(uid(r))));
        calls.put("paasQueryAccount", r -> info(r, s.store.account(uid(r))));
        calls.put("getAccountInfoByIdNo", r -> info(r, s.store.byIdNo(r.need("idNo"))));
        calls.put("paasQueryAccountByNo", r -> info(r, s.store.byIdNo(Req.str(accountJson(r), "idNo"))));
    }

    /** The "account" object, or the AES-encrypted JSON in encryptData when encrypt is set. */
    private JsonObject accountJson(Req r) {
        if (r.flag("encrypt") && r.str("encryptData") != null) {
            return JsonParser.parseString(Util.aes(false, r.str("encryptData"), s.projectSecret)).getAsJsonObject();
        }
        JsonObject a = r.obj("account");
        return a != null ? a : r.params;
    }

    private String uid(Req r) {
        JsonObject a = r.obj("account");
        String uid = a == null ? null : Req.str(a, "accountUid", "accountId");
        return uid != null ? uid : r.need("accountUid", "accountId", "uid");
    }

    private JsonObject add(Req r) {
        JsonObject data = accountJson(r).deepCopy();
        data.entrySet().removeIf(e -> e.getValue().isJsonNull());
        if (!data.has("person") && !data.has("organ")) {
            JsonObject person = new JsonObject();
            data.entrySet().forEach(e -> person.add(e.getKey(), e.getValue()));
            data = new JsonObject();
            data.add("person", person);
            data.add("mobile", person.get("mobile"));
            data.add("email", person.get("email"));
        }
        Store.Account probe = new Store.Account(null, data, null);
        if (probe.name() == null) {
            throw new ApiError(1000002, "参数错误: name 不能为空");
        }
        for (Store.Account a : s.store.accounts.values()) {
            if (probe.idNo() != null && probe.idNo().equals(a.idNo())) {
                throw new ApiError(1000408, "账户已存在: " + a.uid);
            }
        }
        String uid = Util.newId();
        Store.Account account = new Store.Account(uid, data, s.ca.issue(probe.name(), false));
        s.store.accounts.put(uid, account);
        JsonObject out = new JsonObject();
        out.addProperty("accountId", uid);
        out.addProperty("fingerprint", Util.hex(Util.sha256(LocalCa.der(account.identity.cert))));
        return out;
    }

    private JsonObject update(Req r) {
        JsonObject changes = accountJson(r);
        String uid = Req.str(changes, "accountUid", "accountId");
        Store.Account a = s.store.account(uid != null ? uid : uid(r));
        synchronized (a) {
            JsonObject holder = a.holder();
            for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
                if (e.getValue().isJsonObject() && a.data.has(e.getKey())) {
                    e.getValue().getAsJsonObject().entrySet().forEach(f -> holder.add(f.getKey(), f.getValue()));
                } else if (!e.getKey().equals("accountUid") && !e.getValue().isJsonNull()) {
                    (e.getKey().equals("email") || e.getKey().equals("mobile") ? a.data : holder).add(e.getKey(), e.getValue());
                }
            }
            for (String field : deleteList(r)) {
                (field.equals("email") || field.equals("mobile") ? a.data : holder).remove(field);
            }
        }
        return null;
    }

    /** The fields a delete list clears, by the codes the SDK sends (its DeleteParamType: 1 email ... 6 scope). */
    private static final String[] DELETABLE = {null, "email", "mobile", "organ", "title", "address", "scope"};

    private static List<String> deleteList(Req r) {
        List<String> out = new ArrayList<>();
        JsonElement d = r.params.get("deleteList");
        if (d != null && d.isJsonArray()) {
            d.getAsJsonArray().forEach(e -> out.add(DELETABLE[e.getAsInt()]));
        }
        return out;
    }

    private JsonObject delete(Req r) {
        Store.Account a = s.store.account(uid(r));
        s.store.accounts.remove(a.uid);
        return null;
    }

    /**
     * The stored account (tech: account/accountBean) and its summary (paas: accountInfo, optionally encrypted),
     * whose idNoType is the person's area or the organisation's licence type as added.
     */
    private JsonObject info(Req r, Store.Account a) {
        JsonObject account = a.data.deepCopy();
        account.addProperty("accountUid", a.uid);
        JsonObject summary = new JsonObject();
        summary.addProperty("accountUid", a.uid);
        summary.addProperty("name", a.name());
        summary.addProperty("idNo", a.idNo());
        summary.add("idNoType", a.holder().get(a.isOrgan() ? "licenseType" : "personArea"));
        summary.addProperty("accountType", a.isOrgan() ? 2 : 1);
        summary.addProperty("mobile", a.mobile());
        summary.add("email", a.data.get("email"));
        if (r.flag("withCert")) {
            boolean sm2 = "SM2".equalsIgnoreCase(r.str("algorithm"));
            summary.addProperty("cert", (sm2 ? s.store.sm2.computeIfAbsent(a.uid, k -> s.ca.issueSm2(a.name(), false)) : a.identity).certB64());
        }
        JsonObject out = new JsonObject();
        if (r.flag("encrypt")) {
            out.addProperty("encrypt", true);
            out.addProperty("encryptData", Util.aes(true, StubServer.GSON.toJson(summary), s.projectSecret));
            return out;
        }
        out.add("account", account);
        out.add("accountBean", account);
        out.add("accountInfo", summary);
        return out;
    }
}

/*
 * Stand-in for the remote open-API server (not the product): the legacy client's calls the other
 * stand-in files do not serve (appKey login, other account's info, notifications,
 * sign-log pages, mails, administration of accounts (also the account list under /tgsign/rest), seals,
 * certificates and seal grants, document
 * conversion to PDF and PDF pages to images, the CA's certificate and seal pushes, accounts by
 * certificate, signing authorisations) and the
 * GB seal platform it reaches under /seal/sdk/sign and /seal/api.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERGeneralizedTime;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;

public final class LegacyApi {
    private static final ASN1ObjectIdentifier SM3_WITH_SM2 = new ASN1ObjectIdentifier("1.2.156.10197.1.501");

    /** A GB seal: its 14-digit code, the organisation and keeper it belongs to, its SM2 key and image. */
    private static final class GbSeal {
        final String code;
        final Store.Seal seal;
        final LocalCa.Identity sm2;
        final String orgUuid;
        final String keeper;

        GbSeal(String code, Store.Seal seal, LocalCa.Identity sm2, String orgUuid, String keeper) {
            this.code = code;
            this.seal = seal;
            this.sm2 = sm2;
            this.orgUuid = orgUuid;
            this.keeper = keeper;
        }
    }

    private final StubServer s;
    private final Map<String, GbSeal> gbSeals = new ConcurrentHashMap<>();
    private final AtomicLong gbCodes = new AtomicLong(33_0000_0000_0000L);
    private final List<JsonObject> notifications = new ArrayList<>();
    private final Map<Integer, JsonObject> grants = new ConcurrentHashMap<>();
    /** Signing authorisation applications by peaId: applicant, grantee and (once answered) result. */
    private final Map<Integer, JsonObject> accredits = new ConcurrentHashMap<>();
    /** The fields (name, size, validity, extendedData, ...) the seals were added with by the manager call. */
    private final Map<Integer, JsonObject> sealFields = new ConcurrentHashMap<>();
    /** The default the project chose among the seals it added with its own token, which have no account. */
    private volatile Integer projectDefaultSealId;

    private LegacyApi(StubServer s) {
        this.s = s;
    }

    /**
     * Adds the calls to the stand-in's HTTP server; more specific than its "/" context, they are
     * answered here.
     */
    public static void register(HttpServer http, StubServer s) {
        LegacyApi api = new LegacyApi(s);
        Map<String, Function<Req, JsonElement>> calls = new java.util.LinkedHashMap<>();
        calls.put("/openapi/rest/authorize/appLogin", api::appLogin);
        calls.put("/openapi/rest/accessToken/validateToken", api::validateToken);
        calls.put("/openapi/rest/accessToken/deleteToken", api::deleteToken);
        calls.put("/openapi/rest/account/otherinfo", api::otherInfo);
        calls.put("/openapi/rest/notify/addNotify", api::addNotify);
        calls.put("/openapi/rest/signlog/page", api::signLogPage);
        calls.put("/openapi/rest/email/regist", api::regEmail);
        calls.put("/openapi/rest/email/accredit", r -> {
            api.byToken(r);
            return api.mail(r, r.need("email"));
        });
        calls.put("/openapi/rest/doc/sendDocEmail", api::docEmail);
        calls.put("/openapi/rest/manager/account/page", api::accountPage);
        calls.put("/tgsign/rest/account!getAccounts", r -> {
            // page curpage, from 0, of ten accounts
            r.params.addProperty("startIndex", Integer.parseInt(r.need("curpage")) * 10);
            r.params.addProperty("pageSize", 10);
            return api.accountPage(r);
        });
        calls.put("/openapi/rest/manager/seal/addSeal", api::adminAddSeal);
        calls.put("/openapi/rest/manager/seal/pageByCert", api::sealPage);
        calls.put("/openapi/rest/manager/seal/saveDefault", api::saveDefaultSeal);
        calls.put("/openapi/rest/seal/saveDefaultSeal", api::saveDefaultSeal);
        calls.put("/openapi/rest/manager/seal/updateSeal", api::updateSeal);
        calls.put("/openapi/rest/manager/seal/deleteSeal", api::deleteSeal);
        calls.put("/openapi/rest/seal/deleteSeal", api::deleteSeal);
        calls.put("/openapi/rest/manager/account/updateother", api::updateOther);
        calls.put("/openapi/rest/account/update", api::updateOther);
        calls.put("/openapi/rest/manager/admin/update", api::adminPassword);
        calls.put("/openapi/rest/manager/cert/delayCloudCert", api::delayCert);
        calls.put("/openapi/rest/manager/account/checkUnique", api::checkUnique);
        calls.put("/openapi/rest/manager/account/getAccountInfo", api::adminAccountInfo);
        calls.put("/openapi/rest/manager/account/batchAdd", api::batchAdd);
        calls.put("/openapi/rest/manager/account/addByCert", api::addByCert);
        calls.put("/openapi/rest/manager/account/updateByCert", api::updateByCert);
        calls.put("/openapi/rest/manager/account/deleteCert", r -> {
            api.byToken(r);
            if (!dropCert(new ArrayList<>(s.store.accounts.values()), r.need("sn"))) {
                throw new ApiError(1000404, "证书不存在: " + r.str("sn"));
            }
            return null;
        });
        calls.put("/openapi/rest/manager/signlog/page", api::adminSignLogs);
        calls.put("/openapi/rest/grantseal/findGrantKeys", api::findGrantKeys);
        calls.put("/openapi/rest/manager/cert/page", api::certPage);
        calls.put("/openapi/rest/grantseal/updateGrantseal", api::grant);
        calls.put("/openapi/rest/grantseal/findGrantseal", api::findGrants);
        calls.put("/openapi/rest/ca/ecert/updateInfo", api::certUpdate);
        calls.put("/openapi/rest/ca/ecert/revoke", api::certRevoke);
        calls.put("/openapi/rest/ca/eseal/updateInfo", api::sealUpdate);
        calls.put("/openapi/rest/ca/eseal/revoke", api::sealRevoke);
        calls.put("/openapi/rest/ca/ecert/bindSeal", api::bindSeal);
        calls.put("/tgmonitor/project/accredit!selectApplyAccredit", api::applyAccredit);
        calls.put("/tgmonitor/project/accredit!accreditResult", api::accreditResult);
        calls.put("/doc_conv_file.php", api::convertDoc);
        calls.put("/pdf2image/conv_file.php", api::pageImages);
        calls.put("/seal/sdk/sign/login", api::gbLogin);
        calls.put("/seal/sdk/sign/getSealList", r -> api.gbSealData(api.gbSeal(r.need("sealId"))));
        calls.put("/seal/sdk/sign/cloudSign", api::gbCloudSign);
        calls.put("/seal/sdk/sign/saveLog", api::gbSaveLog);
        calls.put("/seal/api/authentication/sendSMSKaptcha", api::gbSendCode);
        calls.put("/seal/api/authentication/verifySMSKaptcha", api::gbVerifyCode);
        calls.put("/seal/api/organize/getValidOrgs", api::gbOrgs);
        calls.put("/seal/api/organize/sealManagers", api::gbKeepers);
        calls.put("/seal/api/seal/authorizedSealInfo", api::gbAuthorizedSeals);
        calls.put("/seal/api/sign/getSealList", api::gbKeeperSeal);
        for (Map.Entry<String, Function<Req, JsonElement>> call : calls.entrySet()) {
            http.createContext(call.getKey(), ex -> {
                try (ex) {
                    Req req = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath(),
                            ex.getRequestURI().getRawQuery(), ex.getRequestHeaders(), ex.getRequestBody().readAllBytes());
                    s.reply(ex, api.answer(call.getValue(), req, call.getKey().startsWith("/seal/")));
                }
            });
        }
    }

    /** The reply envelope; GB replies carry their fields under data and name failures in errorCode. */
    private JsonObject answer(Function<Req, JsonElement> call, Req req, boolean gb) {
        JsonObject out = new JsonObject();
        try {
            JsonElement fields = call.apply(req);
            out.addProperty("errCode", 0);
            out.addProperty("msg", "成功");
            out.addProperty("errShow", false);
            if (gb) {
                out.addProperty("errorCode", "SUCCESS");
                out.add("data", fields == null ? new JsonObject() : fields);
            } else if (fields != null) {
                fields.getAsJsonObject().entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
            }
        } catch (ApiError e) {
            out.addProperty("errCode", e.code);
            out.addProperty("msg", e.getMessage());
            out.addProperty("errShow", true);
            if (gb) {
                out.addProperty("errorCode", e.code == 1000405 ? "SEAL_NOT_EXIST" : "unknowError");
            }
        }
        return out;
    }

    private void checkProject(Req r) {
        new ProjectCalls(s).checkProject(r);
    }

    private Store.Account byToken(Req r) {
        String owner = s.store.tokens.get(r.need("token"));
        if (owner == null) {
            throw new ApiError(1000417, "token 无效");
        }
        return owner.startsWith("prj_") ? null : s.store.account(owner);
    }

    /** Login of an account by the appKey it was added with. */
    private JsonObject appLogin(Req r) {
        checkProject(r);
        String appKey = r.need("appKey");
        for (Store.Account a : s.store.accounts.values()) {
            if (appKey.equals(Req.str(a.data, "appKey"))) {
                return ProjectCalls.tokenLogin(s, a.uid);
            }
        }
        throw new ApiError(1000404, "账户不存在: " + appKey);
    }

    /** Whether a token is one the server issued and has not ended; answers its account. */
    private JsonObject validateToken(Req r) {
        checkProject(r);
        String owner = s.store.tokens.get(r.need("token"));
        if (owner == null) {
            throw new ApiError(1000417, "token 无效");
        }
        JsonObject out = new JsonObject();
        out.addProperty("accountId", owner);
        return out;
    }

    /** Logout: the token ends. */
    private JsonObject deleteToken(Req r) {
        checkProject(r);
        if (s.store.tokens.remove(r.need("token")) == null) {
            throw new ApiError(1000417, "token 无效");
        }
        return null;
    }

    /**
     * Another account's information and seals, found by its email, for a logged-in caller; sealData
     * is its default seal (else its first) as seal XML.
     */
    private JsonObject otherInfo(Req r) {
        byToken(r);
        String email = r.need("email");
        for (Store.Account a : s.store.accounts.values()) {
            if (email.equals(Req.str(a.data, "email"))) {
                JsonObject out = new JsonObject();
                out.addProperty("accountId", a.uid);
                out.addProperty("name", a.name());
                out.addProperty("email", email);
                out.addProperty("mobile", a.mobile());
                JsonArray seals = new JsonArray();
                for (Store.Seal seal : s.store.seals.values()) {
                    if (a.uid.equals(seal.accountUid)) {
                        JsonObject o = new JsonObject();
                        o.addProperty("sealId", seal.id);
                        o.addProperty("imgBase64", seal.imageB64);
                        seals.add(o);
                        if (!out.has("sealData") || String.valueOf(seal.id).equals(Req.str(a.data, "defaultSealId"))) {
                            out.addProperty("sealData", LegacyCalls.sealXml(seal.imageB64));
                        }
                    }
                }
                out.add("seals", seals);
                return out;
            }
        }
        throw new ApiError(1000404, "账户不存在: " + email);
    }

    private JsonObject addNotify(Req r) {
        byToken(r);
        String url = r.need("notifyUrl");
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            throw new ApiError(1000002, "参数错误: notifyUrl");
        }
        JsonObject n = r.params.deepCopy();
        n.remove("token");
        n.remove("md5");
        synchronized (notifications) {
            notifications.add(n);
        }
        return null;
    }

    /** A page of the caller's sign logs (all of them for the project), newest last. */
    private JsonObject signLogPage(Req r) {
        Store.Account a = byToken(r);
        int start = Integer.parseInt(r.need("startIndex"));
        int size = Integer.parseInt(r.need("pageSize"));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject log : s.store.signLogs.values()) {
            if (a == null || a.uid.equals(Req.str(log, "accountId"))) {
                mine.add(log);
            }
        }
        JsonArray items = new JsonArray();
        for (int i = Math.max(start, 0); i < mine.size() && i < start + size; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Req.str(mine.get(i), "signlogId"));
            item.addProperty("docName", Req.str(mine.get(i), "docName"));
            item.addProperty("signDate", Req.str(mine.get(i), "signDate", "timestamp"));
            items.add(item);
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", mine.size());
        out.add("items", items);
        return out;
    }

    /** A registration mail: the stand-in mail gateway "sends" a code to the address. */
    private JsonObject regEmail(Req r) {
        return mail(r, r.need("email"));
    }

    private JsonObject mail(Req r, String address) {
        if (!address.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(1000002, "参数错误: email");
        }
        s.sms.send(address, r.str("type", "regType"), false);
        return null;
    }

    /** Mails the caller the download address of one of the stored documents. */
    private JsonObject docEmail(Req r) {
        Store.Account a = byToken(r);
        s.store.doc(r.need("docId"));
        String email = a == null ? null : Req.str(a.data, "email");
        if (email == null) {
            throw new ApiError(1000002, "参数错误: 账户没有邮箱");
        }
        return mail(r, email);
    }

    /** A page of the accounts matching the given fields (organCode: an organisation's), under "accounts". */
    private JsonObject accountPage(Req r) {
        byToken(r);
        List<JsonObject> found = new ArrayList<>();
        for (Store.Account a : s.store.accounts.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("accountId", a.uid);
            o.addProperty("name", a.name());
            o.addProperty("email", Req.str(a.data, "email"));
            o.addProperty("mobile", a.mobile());
            o.addProperty("appKey", Req.str(a.data, "appKey"));
            o.addProperty("type", a.isOrgan() ? 2 : 1);
            o.addProperty("organCode", Req.str(a.holder(), "organCode"));
            if (matches(r, o, "name", "email", "mobile", "appKey", "organCode")) {
                found.add(o);
            }
        }
        return page(r, found, "accounts");
    }

    /** A page of the certificates of the accounts matching the given fields, under "items". */
    private JsonObject certPage(Req r) {
        byToken(r);
        List<JsonObject> found = new ArrayList<>();
        for (Store.Account a : s.store.accounts.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("accountId", a.uid);
            o.addProperty("name", a.name());
            o.addProperty("sn", a.identity.cert.getSerialNumber().toString(16));
            o.addProperty("issuer", a.identity.cert.getIssuer().toString());
            o.addProperty("startTime", a.identity.cert.getNotBefore().getTime());
            o.addProperty("endTime", a.identity.cert.getNotAfter().getTime());
            JsonObject probe = o.deepCopy();
            probe.addProperty("email", Req.str(a.data, "email"));
            probe.addProperty("mobile", a.mobile());
            if (matches(r, probe, "name", "email", "mobile", "sn", "accountId")) {
                found.add(o);
            }
        }
        return page(r, found, "items");
    }

    private static boolean matches(Req r, JsonObject o, String... fields) {
        for (String f : fields) {
            String want = r.str(f);
            if (want != null && !want.equals(Req.str(o, f))) {
                return false;
            }
        }
        return true;
    }

    private static JsonObject page(Req r, List<JsonObject> all, String key) {
        int start = Math.max(0, Integer.parseInt(r.need("startIndex")));
        int size = Integer.parseInt(r.need("pageSize"));
        JsonArray items = new JsonArray();
        for (int i = start; i < all.size() && i < start + size; i++) {
            items.add(all.get(i));
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", all.size());
        out.add(key, items);
        return out;
    }

    /**
     * Changes another account: fields is the JSON of the changes; a person or organize object is
     * merged into the holder, other values (mobile, email, appKey, status, rejReason) replace the
     * account's. Without accountId the caller's own account changes.
     */
    private JsonObject updateOther(Req r) {
        Store.Account caller = byToken(r);
        Store.Account a = caller == null || r.str("accountId") != null ? s.store.account(r.need("accountId")) : caller;
        com.google.gson.JsonObject fields = r.obj("fields");
        if (fields == null) {
            throw new ApiError(1000002, "参数错误: fields");
        }
        synchronized (a) {
            for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
                if (e.getValue().isJsonObject() && (e.getKey().equals("person") || e.getKey().equals("organize"))) {
                    e.getValue().getAsJsonObject().entrySet().stream().filter(f -> !f.getValue().isJsonNull())
                            .forEach(f -> a.holder().add(f.getKey(), f.getValue()));
                } else if (!e.getValue().isJsonNull()) {
                    a.data.add(e.getKey(), e.getValue());
                }
            }
        }
        return null;
    }

    /** Refuses a mobile, email or appKey that an account other than accountId already has. */
    private JsonObject checkUnique(Req r) {
        byToken(r);
        String self = r.str("accountId");
        for (Store.Account a : s.store.accounts.values()) {
            for (String f : new String[] {"mobile", "email", "appKey"}) {
                String want = r.str(f);
                if (want != null && !a.uid.equals(self) && want.equals(Req.str(a.data, f))) {
                    throw new ApiError(1000408, "账户已存在: " + f + " " + want);
                }
            }
        }
        return null;
    }

    /** The accounts whose certificate serial (sn) or id (accountId) is given, under "list". */
    private JsonObject adminAccountInfo(Req r) {
        byToken(r);
        String sn = r.str("sn");
        String uid = r.str("accountId");
        JsonArray list = new JsonArray();
        for (Store.Account a : s.store.accounts.values()) {
            String serial = a.identity.cert.getSerialNumber().toString(16);
            if ((sn == null || sn.equalsIgnoreCase(serial)) && (uid == null || uid.equals(a.uid))) {
                JsonObject o = new JsonObject();
                o.addProperty("accountId", a.uid);
                o.addProperty("name", a.name());
                o.addProperty("email", Req.str(a.data, "email"));
                o.addProperty("mobile", a.mobile());
                o.addProperty("sn", serial);
                list.add(o);
            }
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    /** Adds each account of list (JSON text); answers the added ones under "list". */
    private JsonObject batchAdd(Req r) {
        byToken(r);
        JsonElement list = r.params.get("list");
        JsonArray items = list != null && list.isJsonPrimitive()
                ? com.google.gson.JsonParser.parseString(list.getAsString()).getAsJsonArray()
                : list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray();
        JsonArray added = new JsonArray();
        for (JsonElement item : items) {
            String uid = addAccount(r, item.getAsJsonObject().deepCopy());
            Store.Account a = s.store.account(uid);
            JsonObject o = new JsonObject();
            o.addProperty("accountId", uid);
            o.addProperty("name", a.name());
            o.addProperty("email", Req.str(a.data, "email"));
            o.addProperty("mobile", a.mobile());
            added.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("list", added);
        return out;
    }

    /** Adds an account (the fields the open-API add takes; organize for organ); answers its id. */
    private String addAccount(Req r, JsonObject account) {
        Map<String, Function<Req, JsonObject>> accountCalls = new java.util.HashMap<>();
        new AccountCalls(s).register(accountCalls);
        if (account.has("organize")) {
            account.add("organ", account.remove("organize"));
        }
        JsonObject body = new JsonObject();
        body.add("account", account);
        Req one = new Req("POST", r.path, null, new com.sun.net.httpserver.Headers(),
                StubServer.GSON.toJson(body).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return accountCalls.get("techAddAccountUrl").apply(one).get("accountId").getAsString();
    }

    /**
     * An account for a certificate (certB64, else the fields of cert), bound to it: the person or
     * organize sent (else one with the certificate's name; type 2 an organisation), its mobile,
     * email, appKey and newPwd as login password.
     */
    private JsonObject addByCert(Req r) {
        byToken(r);
        JsonObject account = r.obj("account") != null ? r.obj("account") : new JsonObject();
        if (!account.has("person") && !account.has("organize")) {
            JsonObject holder = new JsonObject();
            try {
                holder.addProperty("name", r.obj("cert") != null ? Req.str(r.obj("cert"), "name")
                        : new org.bouncycastle.cert.X509CertificateHolder(Util.unb64(r.need("certB64"))).getSubject()
                        .getRDNs(org.bouncycastle.asn1.x500.style.BCStyle.CN)[0].getFirst().getValue().toString());
            } catch (IOException | RuntimeException e) {
                throw new ApiError(1000002, "参数错误: certB64 不是证书");
            }
            account.add("2".equals(r.str("type")) ? "organize" : "person", holder);
        }
        for (String f : new String[] {"mobile", "email", "appKey", "newPwd"}) {
            if (r.str(f) != null) {
                account.addProperty(f.equals("newPwd") ? "loginPwd" : f, r.str(f));
            }
        }
        r.params.addProperty("accountId", addAccount(r, account));
        new LegacyCalls(s).addCert(r);
        JsonObject out = new JsonObject();
        out.add("accountId", r.params.get("accountId"));
        return out;
    }

    /** Replaces the bound certificate of serial sn (else certB64's serial) by certB64 or the fields of cert. */
    private JsonObject updateByCert(Req r) {
        byToken(r);
        String sn;
        try {
            sn = r.str("sn") != null ? r.str("sn")
                    : Req.str(LegacyCalls.certEntry(new org.bouncycastle.cert.X509CertificateHolder(Util.unb64(r.need("certB64")))), "sn");
        } catch (IOException | IllegalArgumentException e) {
            throw new ApiError(1000002, "参数错误: certB64 不是证书");
        }
        for (Store.Account a : s.store.accounts.values()) {
            if (dropCert(List.of(a), sn)) {
                r.params.addProperty("accountId", a.uid);
                new LegacyCalls(s).addCert(r);
                JsonObject out = new JsonObject();
                out.addProperty("accountId", a.uid);
                return out;
            }
        }
        throw new ApiError(1000404, "证书不存在: " + sn);
    }

    /** Removes the bound certificate of serial sn from the accounts; whether one had it. */
    private static boolean dropCert(List<Store.Account> accounts, String sn) {
        boolean found = false;
        for (Store.Account a : accounts) {
            synchronized (a) {
                JsonArray certs = a.data.has("certs") ? a.data.getAsJsonArray("certs") : new JsonArray();
                for (int i = certs.size() - 1; i >= 0; i--) {
                    if (sn.equalsIgnoreCase(Req.str(certs.get(i).getAsJsonObject(), "sn"))) {
                        certs.remove(i);
                        found = true;
                    }
                }
            }
        }
        return found;
    }

    /** The project's sign logs matching docName, sealName and signer (certName), one page under "items". */
    private JsonObject adminSignLogs(Req r) {
        byToken(r);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject log : s.store.signLogs.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Req.str(log, "signlogId"));
            o.addProperty("docName", Req.str(log, "docName"));
            o.addProperty("signerName", Req.str(log, "signerName"));
            o.addProperty("sealName", Req.str(log, "sealId"));
            o.addProperty("signDate", Req.str(log, "timestamp", "saveTime"));
            JsonObject probe = o.deepCopy();
            probe.addProperty("certName", Req.str(log, "signerName"));
            if (o.get("id").isJsonPrimitive() && matches(r, probe, "docName", "sealName", "certName")) {
                found.add(o);
            }
        }
        return page(r, found, "items");
    }

    /** A page of the seals, of the account named by accountId or by its certificate serial (sn). */
    private JsonObject sealPage(Req r) {
        byToken(r);
        String uid = r.str("accountId");
        String sn = r.str("sn");
        List<JsonObject> found = new ArrayList<>();
        for (Store.Seal seal : s.store.seals.values()) {
            Store.Account owner = seal.accountUid == null ? null : s.store.accounts.get(seal.accountUid);
            if ((uid == null || uid.equals(seal.accountUid)) && (sn == null || owner != null
                    && sn.equalsIgnoreCase(owner.identity.cert.getSerialNumber().toString(16)))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", seal.id);
                o.addProperty("sesealId", seal.id);
                JsonObject fields = sealFields.getOrDefault(seal.id, new JsonObject());
                o.addProperty("sealName", fields.has("name") ? Req.str(fields, "name") : owner == null ? null : owner.name());
                o.addProperty("type", 1);
                o.addProperty("data", seal.imageB64);
                o.addProperty("certId", seal.certId);
                o.addProperty("isDefault", String.valueOf(seal.id).equals(owner == null
                        ? String.valueOf(projectDefaultSealId) : Req.str(owner.data, "defaultSealId")) ? 1 : 0);
                o.add("extendedData", fields.has("extendedData") ? fields.get("extendedData")
                        : owner == null ? null : owner.data.get("defaultSealData"));
                found.add(o);
            }
        }
        return page(r, found, "items");
    }

    /**
     * The seal a call names by sealId (or sesealId), else by the extendedData it was added with:
     * one of the caller's, any for the project.
     */
    private Store.Seal namedSeal(Req r, Store.Account a) {
        String id = r.str("sealId", "sesealId");
        if (id == null) {
            String ext = r.need("extendedData");
            for (Map.Entry<Integer, JsonObject> e : sealFields.entrySet()) {
                Store.Seal seal = s.store.seals.get(e.getKey());
                if (seal != null && ext.equals(Req.str(e.getValue(), "extendedData")) && (a == null || a.uid.equals(seal.accountUid))) {
                    return seal;
                }
            }
            throw new ApiError(1000405, "印章不存在: " + ext);
        }
        Store.Seal seal = s.store.seal(Integer.parseInt(id));
        if (a != null && !a.uid.equals(seal.accountUid)) {
            throw new ApiError(1000405, "印章不属于该账户: " + seal.id);
        }
        return seal;
    }

    /** Deletes the seal the call names, and its grants. */
    private JsonObject deleteSeal(Req r) {
        Store.Seal seal = namedSeal(r, byToken(r));
        s.store.seals.remove(seal.id);
        grants.remove(seal.id);
        return null;
    }

    /**
     * Makes the seal the call names the default of its account, with its extended data; a seal the
     * project added with its own token becomes the project's default.
     */
    private JsonObject saveDefaultSeal(Req r) {
        Store.Account caller = byToken(r);
        Store.Seal seal = namedSeal(r, caller);
        if (seal.accountUid == null) {
            projectDefaultSealId = seal.id;
            return null;
        }
        Store.Account a = caller != null ? caller : s.store.account(seal.accountUid);
        a.data.addProperty("defaultSealId", seal.id);
        a.data.addProperty("defaultSealData", r.str("extendedData"));
        return null;
    }

    /** The grantee keys of the grants of a seal (sealUUID: its id) with the given status (1: granted). */
    private JsonObject findGrantKeys(Req r) {
        byToken(r);
        String sealId = r.str("sealUUID");
        String status = r.str("status");
        JsonArray list = new JsonArray();
        for (JsonObject g : grants.values()) {
            if ((sealId == null || sealId.equals(Req.str(g, "sealId"))) && (status == null || "1".equals(status))) {
                list.add(g.get("grantee"));
            }
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    /** An uploaded seal image (file: Base64) for the caller's account, with the fields it came with. */
    private JsonObject adminAddSeal(Req r) {
        Store.Account a = byToken(r);
        int id = s.store.addSeal(a == null ? null : a.uid, image(r.need("file")), null).id;
        sealFields.put(id, sealFields(r, new JsonObject()));
        JsonObject out = new JsonObject();
        out.addProperty("sealId", id);
        return out;
    }

    private static String image(String b64) {
        try {
            javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(Util.unb64(b64))).getWidth();
        } catch (Exception e) {
            throw new ApiError(1000002, "参数错误: file 不是图片");
        }
        return b64;
    }

    private static JsonObject sealFields(Req r, JsonObject into) {
        for (String f : new String[] {"name", "width", "height", "type", "validStart", "validEnd", "createDate", "extendedData"}) {
            if (r.params.has(f) && !r.params.get(f).isJsonNull()) {
                into.add(f, r.params.get(f));
            }
        }
        return into;
    }

    /**
     * Changes the caller's seal (any, for the project) that was added with extendedData: its image
     * when file is sent, the fields sent, and its extendedData to newExtendedData.
     */
    private JsonObject updateSeal(Req r) {
        Store.Account a = byToken(r);
        String ext = r.need("extendedData");
        for (Map.Entry<Integer, JsonObject> e : sealFields.entrySet()) {
            Store.Seal seal = s.store.seals.get(e.getKey());
            if (seal != null && ext.equals(Req.str(e.getValue(), "extendedData")) && (a == null || a.uid.equals(seal.accountUid))) {
                if (r.str("file") != null) {
                    s.store.seals.put(seal.id, new Store.Seal(seal.id, seal.accountUid, image(r.str("file")), seal.certId));
                }
                sealFields(r, e.getValue()).addProperty("extendedData", r.str("newExtendedData", "extendedData"));
                return null;
            }
        }
        throw new ApiError(1000405, "印章不存在: " + ext);
    }

    /** An administrator's new login password: account (its email or mobile) and the old password must match. */
    private JsonObject adminPassword(Req r) {
        Store.Account caller = byToken(r);
        String name = r.need("account");
        for (Store.Account a : s.store.accounts.values()) {
            if ((name.equals(Req.str(a.data, "email")) || name.equals(a.mobile())) && (caller == null || caller == a)
                    && r.need("oldLoginPwd").equals(Req.str(a.data, "loginPwd"))) {
                a.data.addProperty("loginPwd", r.need("newLoginPwd"));
                return null;
            }
        }
        throw new ApiError(1000416, "用户名或密码错误");
    }

    /** Extends the cloud certificate with serial sn by a year: the account gets it for the same key and name. */
    private JsonObject delayCert(Req r) {
        byToken(r);
        String sn = r.need("sn");
        for (Store.Account a : s.store.accounts.values()) {
            if (sn.equalsIgnoreCase(a.identity.serial())) {
                s.store.accounts.put(a.uid, new Store.Account(a.uid, a.data, s.ca.extend(a.identity, 365)));
                return null;
            }
        }
        throw new ApiError(1000404, "证书不存在: " + sn);
    }

    /** Grants (status 1) or withdraws (other status) the use of a seal to another account. */
    private JsonObject grant(Req r) {
        byToken(r);
        Store.Seal seal = s.store.seal(Integer.parseInt(r.need("sealId")));
        JsonObject g = new JsonObject();
        g.addProperty("id", seal.id);
        g.addProperty("sealId", seal.id);
        g.addProperty("imgBase64", seal.imageB64);
        g.addProperty("type", 1);
        g.addProperty("grantee", r.str("granteeAccountId", "grantUserKey"));
        if ("1".equals(r.str("status"))) {
            grants.put(seal.id, g);
        } else {
            grants.remove(seal.id);
        }
        return null;
    }

    private JsonObject findGrants(Req r) {
        byToken(r);
        String sealId = r.str("sealId");
        JsonArray list = new JsonArray();
        for (JsonObject g : grants.values()) {
            if (sealId == null || "0".equals(sealId) || sealId.equals(Req.str(g, "sealId"))) {
                list.add(g);
            }
        }
        JsonObject out = new JsonObject();
        out.add("grantseals", list);
        return out;
    }

    /** The caller applies to authorise the account of email for signing; answers the application's peaId. */
    private JsonObject applyAccredit(Req r) {
        Store.Account a = byToken(r);
        String email = r.need("email");
        for (Store.Account grantee : s.store.accounts.values()) {
            if (a != null && email.equals(Req.str(grantee.data, "email"))) {
                JsonObject apply = new JsonObject();
                apply.addProperty("applicant", a.uid);
                apply.addProperty("grantee", grantee.uid);
                int peaId = accredits.size() + 1;
                accredits.put(peaId, apply);
                JsonObject out = new JsonObject();
                out.addProperty("peaId", peaId);
                return out;
            }
        }
        throw new ApiError(1000404, "账户不存在: " + email);
    }

    /** The account the application names answers it (applyResult) once. */
    private JsonObject accreditResult(Req r) {
        Store.Account a = byToken(r);
        JsonObject apply = accredits.get(Integer.parseInt(r.need("peaId")));
        if (apply == null || a == null || !a.uid.equals(Req.str(apply, "grantee"))) {
            throw new ApiError(1000404, "授权申请不存在: " + r.str("peaId"));
        }
        synchronized (apply) {
            if (apply.has("result")) {
                throw new ApiError(1000408, "授权申请已处理: " + r.str("peaId"));
            }
            apply.addProperty("result", r.need("applyResult"));
        }
        return null;
    }

    /**
     * The accounts a CA push (token, md5 = hex MD5 of equipId and token, pushdata XML) may change:
     * the token's, or every account for the project; the root element of pushdata.
     */
    private List<Store.Account> pushedFor(Req r) {
        Store.Account a = byToken(r);
        try {
            if (!Util.hex(java.security.MessageDigest.getInstance("MD5").digest((r.need("equipId") + r.need("token"))
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8))).equals(r.need("md5"))) {
                throw new ApiError(1000112, "签名验证失败");
            }
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return a == null ? new ArrayList<>(s.store.accounts.values()) : List.of(a);
    }

    private static org.w3c.dom.Element pushdata(Req r) {
        try {
            return javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new org.xml.sax.InputSource(new java.io.StringReader(r.need("pushdata")))).getDocumentElement();
        } catch (Exception e) {
            throw new ApiError(1000002, "参数错误: pushdata 不是 XML");
        }
    }

    /** The text of each element of the tag under e. */
    private static List<String> texts(org.w3c.dom.Element e, String tag) {
        List<String> out = new ArrayList<>();
        org.w3c.dom.NodeList nodes = e.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            out.add(nodes.item(i).getTextContent().trim());
        }
        return out;
    }

    private static String text(org.w3c.dom.Element e, String tag) {
        List<String> all = texts(e, tag);
        return all.isEmpty() ? null : all.get(0);
    }

    /**
     * A certificate the CA issued or renewed (UserSignCertSN, UserSignCert: DER in Base64): listed
     * with the account's further certificates, in place of the entry of its serial.
     */
    private JsonObject certUpdate(Req r) {
        List<Store.Account> accounts = pushedFor(r);
        org.w3c.dom.Element info = pushdata(r);
        String sn = text(info, "UserSignCertSN");
        JsonObject entry;
        try {
            entry = LegacyCalls.certEntry(new org.bouncycastle.cert.X509CertificateHolder(Util.unb64(text(info, "UserSignCert"))));
        } catch (IOException | RuntimeException e) {
            throw new ApiError(1000002, "参数错误: UserSignCert 不是证书");
        }
        entry.addProperty("sn", sn);
        for (Store.Account a : accounts) {
            synchronized (a) {
                JsonArray certs = a.data.has("certs") ? a.data.getAsJsonArray("certs") : new JsonArray();
                for (int i = 0; i < certs.size(); i++) {
                    if (sn.equalsIgnoreCase(Req.str(certs.get(i).getAsJsonObject(), "sn"))) {
                        entry.add("id", certs.get(i).getAsJsonObject().get("id"));
                        certs.set(i, entry);
                        return null;
                    }
                }
                if (accounts.size() == 1) {
                    entry.addProperty("id", certs.size() + 2);
                    certs.add(entry);
                    a.data.add("certs", certs);
                    return null;
                }
            }
        }
        throw new ApiError(1000404, "证书不存在: " + sn);
    }

    /** Revoked certificates (each UserSignCertSN): no longer listed with their account. */
    private JsonObject certRevoke(Req r) {
        List<Store.Account> accounts = pushedFor(r);
        for (String sn : texts(pushdata(r), "UserSignCertSN")) {
            if (!dropCert(accounts, sn)) {
                throw new ApiError(1000404, "证书不存在: " + sn);
            }
        }
        return null;
    }

    /** The stored seal of a CA seal id (kept as esealId in its fields), if one of the accounts has it. */
    private Store.Seal caSeal(List<Store.Account> accounts, String esealId) {
        for (Map.Entry<Integer, JsonObject> e : sealFields.entrySet()) {
            Store.Seal seal = s.store.seals.get(e.getKey());
            if (seal != null && esealId.equals(Req.str(e.getValue(), "esealId"))
                    && accounts.stream().anyMatch(a -> a.uid.equals(seal.accountUid))) {
                return seal;
            }
        }
        return null;
    }

    /**
     * The CA's seals (ESeal: id, name, type 2 for a person's seal, createDate, validStart, validEnd,
     * picWidth, picHeight): a seal it has not pushed before is drawn for the account with its name;
     * the fields sent replace those the seal had.
     */
    private JsonObject sealUpdate(Req r) {
        List<Store.Account> accounts = pushedFor(r);
        org.w3c.dom.NodeList list = pushdata(r).getElementsByTagName("ESeal");
        for (int i = 0; i < list.getLength(); i++) {
            org.w3c.dom.Element e = (org.w3c.dom.Element) list.item(i);
            String id = text(e, "id");
            Store.Seal seal = caSeal(accounts, id);
            if (seal == null && accounts.size() != 1) {
                throw new ApiError(1000405, "印章不存在: " + id);
            }
            if (seal == null) {
                String name = text(e, "name") != null ? text(e, "name") : accounts.get(0).name();
                seal = s.store.addSeal(accounts.get(0).uid, "2".equals(text(e, "type"))
                        ? SealPainter.person(name, "SQUARE", "RED", null) : SealPainter.organ(name, "STAR", "RED", "", ""), null);
                sealFields.put(seal.id, new JsonObject());
            }
            JsonObject fields = sealFields.get(seal.id);
            fields.addProperty("esealId", id);
            for (String[] f : new String[][] {{"name", "name"}, {"type", "type"}, {"createDate", "createDate"},
                    {"validStart", "validStart"}, {"validEnd", "validEnd"}, {"picWidth", "width"}, {"picHeight", "height"}}) {
                if (text(e, f[0]) != null) {
                    fields.addProperty(f[1], text(e, f[0]));
                }
            }
        }
        return null;
    }

    /** Revoked seals (each ESeal id): deleted, with their grants. */
    private JsonObject sealRevoke(Req r) {
        List<Store.Account> accounts = pushedFor(r);
        for (String id : texts(pushdata(r), "id")) {
            Store.Seal seal = caSeal(accounts, id);
            if (seal == null) {
                throw new ApiError(1000405, "印章不存在: " + id);
            }
            s.store.seals.remove(seal.id);
            sealFields.remove(seal.id);
            grants.remove(seal.id);
        }
        return null;
    }

    /** Binds the seals (each ESeal id) to the certificate of serial UserSignCertSN that their account has. */
    private JsonObject bindSeal(Req r) {
        List<Store.Account> accounts = pushedFor(r);
        org.w3c.dom.Element info = pushdata(r);
        String sn = text(info, "UserSignCertSN");
        for (String id : texts(info, "id")) {
            Store.Seal seal = caSeal(accounts, id);
            if (seal == null) {
                throw new ApiError(1000405, "印章不存在: " + id);
            }
            if (!LegacyCalls.hasCert(s.store.account(seal.accountUid), sn)) {
                throw new ApiError(1000404, "证书不存在: " + sn);
            }
            s.store.seals.put(seal.id, new Store.Seal(seal.id, seal.accountUid, seal.imageB64, sn));
        }
        return null;
    }

    /**
     * Converts the uploaded file to a PDF document: a PDF stays as it is, an image becomes a page of
     * its size, anything else is read as UTF-8 text and set in Helvetica (characters it lacks as "?").
     */
    private JsonObject convertDoc(Req r) {
        byToken(r);
        byte[] file = r.files.get("file");
        if (file == null) {
            throw new ApiError(1000002, "参数错误: file 不能为空");
        }
        byte[] pdf;
        try {
            pdf = new String(file, 0, Math.min(5, file.length), java.nio.charset.StandardCharsets.ISO_8859_1).equals("%PDF-")
                    ? file : PdfStamp.toPdf(file);
        } catch (IOException e) {
            throw new ApiError(1000413, "文件无法转换: " + e.getMessage());
        }
        String id = Util.newId();
        String name = r.fileNames.getOrDefault("file", id);
        s.store.docs.put(id, new Store.StoredFile(name.replaceAll("\\.[^.]*$", "") + ".pdf", Util.md5(pdf), pdf));
        JsonObject out = new JsonObject();
        out.addProperty("pdf_id", id);
        out.addProperty("oss_key", id);
        out.addProperty("bucket", "stand-in");
        out.addProperty("pdf_url", s.getRootUrl() + "/files/doc/" + id);
        return out;
    }

    /**
     * The uploaded PDF's pages as PNG images (pages: "" for all, else numbers and ranges such as
     * "1,3-4"; imagesize: width in pixels), each saved as a document with its address.
     */
    private JsonObject pageImages(Req r) {
        byToken(r);
        byte[] pdf = r.files.get("file");
        if (pdf == null) {
            throw new ApiError(1000002, "参数错误: file 不能为空");
        }
        String size = r.str("imagesize");
        int width = size != null && size.matches("\\d+") ? Integer.parseInt(size) : 0;
        JsonObject all = new FileCalls(s).render(pdf, 0, width);
        int total = all.get("pageCount").getAsInt();
        java.util.TreeSet<Integer> wanted = new java.util.TreeSet<>();
        String spec = r.str("pages");
        for (String part : spec == null || spec.isBlank() ? new String[] {"1-" + total} : spec.split(",")) {
            String[] ends = part.trim().split("-");
            try {
                for (int p = Integer.parseInt(ends[0].trim()); p <= Integer.parseInt(ends[ends.length - 1].trim()); p++) {
                    wanted.add(p);
                }
            } catch (NumberFormatException e) {
                throw new ApiError(1000002, "参数错误: pages " + spec);
            }
        }
        if (wanted.isEmpty() || wanted.first() < 1 || wanted.last() > total) {
            throw new ApiError(1000412, "页码超出范围: " + spec);
        }
        JsonArray pages = new JsonArray();
        java.awt.image.BufferedImage first = null;
        for (int p : wanted) {
            byte[] png = Util.unb64(all.getAsJsonArray("images").get(p - 1).getAsJsonObject().get("imgBase64").getAsString());
            if (first == null) {
                try {
                    first = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(png));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            String id = Util.newId();
            s.store.docs.put(id, new Store.StoredFile("page-" + p + ".png", Util.md5(png), png));
            JsonObject page = new JsonObject();
            page.addProperty("pageNo", p);
            page.addProperty("imageUrl", s.getRootUrl() + "/files/doc/" + id);
            pages.add(page);
        }
        JsonObject out = new JsonObject();
        out.add("pages", pages);
        out.addProperty("width", String.valueOf(first.getWidth()));
        out.addProperty("height", String.valueOf(first.getHeight()));
        out.addProperty("pagesCount", wanted.size());
        out.addProperty("pageStart", wanted.first());
        out.addProperty("pageEnd", wanted.last());
        out.addProperty("pageTotal", total);
        out.addProperty("oss_bucket", "stand-in");
        return out;
    }

    /** Seal-code login: the seal's code is the account id of the later GB calls. */
    private JsonObject gbLogin(Req r) {
        GbSeal seal = gbSeal(r.need("sealCode"));
        JsonObject out = new JsonObject();
        out.addProperty("accountId", seal.code);
        return out;
    }

    /** A GB seal by its code or its seal id; a code not seen yet gets a seal of its own. */
    private GbSeal gbSeal(String codeOrId) {
        GbSeal found = gbSeals.get(codeOrId);
        if (found != null) {
            return found;
        }
        for (GbSeal g : gbSeals.values()) {
            if (String.valueOf(g.seal.id).equals(codeOrId)) {
                return g;
            }
        }
        if (!codeOrId.matches("33\\d{12}")) {
            throw new ApiError(1000405, "印章不存在: " + codeOrId);
        }
        return issue(codeOrId, "GB seal " + codeOrId, null, null);
    }

    private GbSeal issue(String code, String name, String orgUuid, String keeper) {
        return gbSeals.computeIfAbsent(code, c -> new GbSeal(c,
                s.store.addSeal(keeper, SealPainter.organ(name, "ROUND", "RED", "", ""), c), s.ca.issueSm2(name, false),
                orgUuid, keeper));
    }

    private JsonObject gbSealData(GbSeal g) {
        JsonObject out = new JsonObject();
        out.addProperty("picB64", g.seal.imageB64);
        out.addProperty("isDefault", 1);
        out.addProperty("name", g.sm2.cert.getSubject().getRDNs()[0].getFirst().getValue().toString());
        out.addProperty("type", 1);
        out.addProperty("sealId", g.seal.id);
        out.addProperty("sesealId", g.seal.id);
        out.addProperty("certId", g.code);
        out.addProperty("certB64", g.sm2.certB64());
        out.addProperty("data", g.seal.imageB64);
        return out;
    }

    /**
     * Signs the hash with the seal's SM2 key as a GB/T 38540 seal signature: the signed part holds
     * version, seal code, time, the hash and a property text; then the certificate, SM3withSM2
     * and the signature value.
     */
    private JsonObject gbCloudSign(Req r) {
        GbSeal g = gbSeal(r.need("sealId"));
        byte[] hash = Util.decodeHash(r.need("hash"));
        try {
            ASN1EncodableVector tbs = new ASN1EncodableVector();
            tbs.add(new ASN1Integer(4));
            tbs.add(new DEROctetString(g.code.getBytes(java.nio.charset.StandardCharsets.US_ASCII)));
            tbs.add(new DERGeneralizedTime(new java.util.Date()));
            tbs.add(new DERBitString(hash));
            tbs.add(new DERIA5String("stand-in"));
            DERSequence toSign = new DERSequence(tbs);
            byte[] sig = LocalCa.sm2Sign(g.sm2.keys.getPrivate(), toSign.getEncoded(ASN1Encoding.DER));
            ASN1EncodableVector ses = new ASN1EncodableVector();
            ses.add(toSign);
            ses.add(new DEROctetString(g.sm2.cert.getEncoded()));
            ses.add(SM3_WITH_SM2);
            ses.add(new DERBitString(sig));
            JsonObject out = new JsonObject();
            out.addProperty("sessignature", Util.b64(new DERSequence(ses).getEncoded(ASN1Encoding.DER)));
            return out;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject gbSaveLog(Req r) {
        JsonObject log = r.params.deepCopy();
        String id = Util.newId();
        log.addProperty("signlogId", id);
        s.store.signLogs.put(id, log);
        JsonObject out = new JsonObject();
        out.addProperty("signlogId", id);
        return out;
    }

    private JsonObject gbSendCode(Req r) {
        s.sms.send(r.need("dingUserId"), r.str("bizId"), false);
        JsonObject out = new JsonObject();
        out.addProperty("kaptchaId", r.str("bizId"));
        return out;
    }

    private JsonObject gbVerifyCode(Req r) {
        JsonObject out = new JsonObject();
        boolean ok;
        try {
            s.sms.check(r.need("dingUserId"), r.need("code"));
            ok = true;
        } catch (ApiError e) {
            ok = false;
        }
        out.addProperty("verifyStatus", ok);
        return out;
    }

    /** The organisations the GB platform knows: the organ (employer) names of person accounts, by a uuid of the name. */
    private Map<String, String> orgs() {
        Map<String, String> out = new java.util.TreeMap<>();
        for (Store.Account a : s.store.accounts.values()) {
            String organ = Req.str(a.holder(), "organ");
            if (!a.isOrgan() && organ != null) {
                out.put(java.util.UUID.nameUUIDFromBytes(organ.getBytes(java.nio.charset.StandardCharsets.UTF_8))
                        .toString().replace("-", ""), organ);
            }
        }
        return out;
    }

    private String orgName(String uuid) {
        String name = orgs().get(uuid);
        if (name == null) {
            throw new ApiError(1000404, "组织不存在: " + uuid);
        }
        return name;
    }

    /** Organisations whose name holds orgName, one page of them. */
    private JsonObject gbOrgs(Req r) {
        String name = r.str("orgName");
        int page = Math.max(1, Integer.parseInt(r.need("pageIndex")));
        int size = Integer.parseInt(r.need("pageNumber"));
        List<Map.Entry<String, String>> found = new ArrayList<>();
        for (Map.Entry<String, String> org : orgs().entrySet()) {
            if (name == null || org.getValue().contains(name)) {
                found.add(org);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < found.size() && i < page * size; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("uuid", found.get(i).getKey());
            o.addProperty("fullName", found.get(i).getValue());
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", found.size());
        out.add("list", list);
        return out;
    }

    /** The keepers of an organisation's seals: the person accounts that work there. */
    private JsonElement gbKeepers(Req r) {
        String org = orgName(r.need("orgUUID"));
        JsonArray list = new JsonArray();
        for (Store.Account a : s.store.accounts.values()) {
            if (!a.isOrgan() && org.equals(Req.str(a.holder(), "organ"))) {
                JsonObject o = new JsonObject();
                o.addProperty("dingUserId", a.uid);
                o.addProperty("name", a.name());
                list.add(o);
            }
        }
        return list;
    }

    /** The seal a keeper holds for the organisation; issued on first request. */
    private JsonElement gbAuthorizedSeals(Req r) {
        String uuid = r.need("orgUUID");
        String org = orgName(uuid);
        String keeper = s.store.account(r.need("dingUserId")).uid;
        GbSeal held = null;
        for (GbSeal g : gbSeals.values()) {
            if (uuid.equals(g.orgUuid) && keeper.equals(g.keeper)) {
                held = g;
            }
        }
        if (held == null) {
            held = issue(String.valueOf(gbCodes.incrementAndGet()), org, uuid, keeper);
        }
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        JsonObject o = new JsonObject();
        o.addProperty("sealCode", held.code);
        o.addProperty("sealName", org);
        o.addProperty("sealImage", held.seal.imageB64);
        o.addProperty("width", "120");
        o.addProperty("height", "120");
        o.addProperty("dpi", "300");
        o.addProperty("enabled", true);
        o.addProperty("startDate", day.format(held.sm2.cert.getNotBefore()));
        o.addProperty("endDate", day.format(held.sm2.cert.getNotAfter()));
        JsonArray list = new JsonArray();
        list.add(o);
        return list;
    }

    /** The seal of the code, if the keeper holds it. */
    private JsonObject gbKeeperSeal(Req r) {
        GbSeal g = gbSeal(r.need("sealCode"));
        if (g.keeper != null && !g.keeper.equals(r.need("dingUserId"))) {
            throw new ApiError(1000405, "印章不存在: " + g.code);
        }
        return gbSealData(g);
    }
}

/*
 * Stand-in for the remote open-API server (not the product): all state, kept in memory.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class Store {

    /** A person or organisation account, with the key and certificate issued for it. */
    static final class Account {
        final String uid;
        final JsonObject data;
        final LocalCa.Identity identity;

        Account(String uid, JsonObject data, LocalCa.Identity identity) {
            this.uid = uid;
            this.data = data;
            this.identity = identity;
        }

        boolean isOrgan() {
            return data.has("organ") && data.get("organ").isJsonObject();
        }

        /** The person or organ object (created empty when the account has none). */
        JsonObject holder() {
            String key = isOrgan() ? "organ" : "person";
            if (!data.has(key) || !data.get(key).isJsonObject()) {
                data.add(key, new JsonObject());
            }
            return data.getAsJsonObject(key);
        }

        String name() {
            return Req.str(holder(), "name");
        }

        String idNo() {
            return Req.str(holder(), "idNo", "organCode", "regCode");
        }

        String mobile() {
            return Req.str(data, "mobile");
        }
    }

    /** A seal image, bound to an account (null for project seals) and optionally to a certificate. */
    static final class Seal {
        final int id;
        final String accountUid;
        final String imageB64;
        final String certId;

        Seal(int id, String accountUid, String imageB64, String certId) {
            this.id = id;
            this.accountUid = accountUid;
            this.imageB64 = imageB64;
            this.certId = certId;
        }
    }

    /** Uploaded or saved file bytes under a name. */
    static final class StoredFile {
        final String name;
        final String md5;
        byte[] bytes;

        StoredFile(String name, String md5, byte[] bytes) {
            this.name = name;
            this.md5 = md5;
            this.bytes = bytes;
        }
    }

    final Map<String, Account> accounts = new ConcurrentHashMap<>();
    final Map<Integer, Seal> seals = new ConcurrentHashMap<>();
    final AtomicInteger sealIds = new AtomicInteger(1000);
    /** The project's cancelling (void) stamp, not one of its seals. */
    Seal cancellingSeal;
    /** One-off (event) certificates by certId, with the objects they were issued for. */
    final Map<String, LocalCa.Identity> eventCerts = new ConcurrentHashMap<>();
    final Map<String, Boolean> finishedEventCerts = new ConcurrentHashMap<>();
    /** Sign services by signServiceId: account, file name, the sign logs saved under them. */
    final Map<String, JsonObject> signServices = new ConcurrentHashMap<>();
    final Map<String, JsonObject> signLogs = new ConcurrentHashMap<>();
    /** Intended sign-log references issued by the hash-sign calls (dataId to the signature made). */
    final Map<String, JsonObject> intendedLogs = new ConcurrentHashMap<>();
    final Map<String, StoredFile> docs = new ConcurrentHashMap<>();
    final Map<String, StoredFile> uploads = new ConcurrentHashMap<>();
    /** Proofs of will by id (code-verification ids, authorisations, willingness ids) to the account or mobile they prove. */
    final Map<String, String> willProofs = new ConcurrentHashMap<>();
    final Map<String, JsonObject> auths = new ConcurrentHashMap<>();
    final Map<String, JsonObject> evidences = new ConcurrentHashMap<>();
    /** Legacy evidence chains by seal application id. */
    final Map<String, JsonArray> evidenceChains = new ConcurrentHashMap<>();
    final Map<String, String> tokens = new ConcurrentHashMap<>();

    /** The project's own RSA identity (key "rsa"), made on first use. */
    final Map<String, LocalCa.Identity> projectKeys = new ConcurrentHashMap<>();
    /** SM2 identities (GB seals) by account uid; "platform" is the seal maker's. */
    final Map<String, LocalCa.Identity> sm2 = new ConcurrentHashMap<>();

    LocalCa.Identity platformSm2(LocalCa ca) {
        return sm2.computeIfAbsent("platform", k -> ca.issueSm2("Stand-in GB seal platform", false));
    }

    Account account(String uid) {
        Account a = uid == null ? null : accounts.get(uid);
        if (a == null) {
            throw new ApiError(1000404, "账户不存在: " + uid);
        }
        return a;
    }

    Account byIdNo(String idNo) {
        for (Account a : accounts.values()) {
            if (idNo != null && idNo.equals(a.idNo())) {
                return a;
            }
        }
        throw new ApiError(1000404, "账户不存在: " + idNo);
    }

    Seal seal(int id) {
        Seal s = seals.get(id);
        if (s == null) {
            throw new ApiError(1000405, "印章不存在: " + id);
        }
        return s;
    }

    Seal addSeal(String accountUid, String imageB64, String certId) {
        Seal s = new Seal(sealIds.incrementAndGet(), accountUid, imageB64, certId);
        seals.put(s.id, s);
        return s;
    }

    StoredFile doc(String id) {
        StoredFile f = id == null ? null : docs.get(id);
        if (f == null) {
            throw new ApiError(1000406, "文档不存在: " + id);
        }
        return f;
    }
}

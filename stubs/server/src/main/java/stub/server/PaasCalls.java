/*
 * Stand-in for the remote open-API server (not the product): paas signing authorisations, the
 * authorised sign detail, and evidence (preservation) of uploaded files.
 */
package stub.server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.function.Function;

final class PaasCalls {
    /** The seal header this platform puts on the GB seals it makes (identifier, version, vendor id). */
    private static final String GB_HEADER_ID = "ES";
    private static final String GB_HEADER_VERSION = "4";
    private static final String GB_HEADER_VID = "Stand-in";

    private final StubServer s;

    PaasCalls(StubServer s) {
        this.s = s;
    }

    void register(Map<String, Function<Req, JsonObject>> calls) {
        calls.put("paasCreateAuth", this::createAuth);
        calls.put("paasGetSignUrl", this::signUrl);
        calls.put("paasUploadAuthFile", this::uploadAuthFile);
        calls.put("paasCancelAuth", this::cancelAuth);
        calls.put("paasQueryAuthDetail", r -> auth(r.need("authId")).deepCopy());
        calls.put("paasCreateAuthSignDetail", this::authSignDetail);
        calls.put("paasCreateEvi", this::createEvi);
        calls.put("paasQueryEvi", this::queryEvi);
        calls.put("authFlow", this::completeFlow);
        calls.put("paasGetGBConfigInfo", r -> gbConfig());
        calls.put("paasEsignPlatformGBHashSign", this::gbHashSign);
        calls.put("passValidateSESeal", this::validateGbSeal);
    }

    /** The platform's GB seal-maker settings: its SM2 certificate, the time and the seal header. */
    private JsonObject gbConfig() {
        JsonObject out = new JsonObject();
        out.addProperty("cert", s.store.platformSm2(s.ca).certB64());
        out.addProperty("nowTime", System.currentTimeMillis());
        out.addProperty("pictureType", "png");
        out.addProperty("propertyCertListType", "1");
        out.addProperty("sealHeaderId", GB_HEADER_ID);
        out.addProperty("sealHeaderVersion", GB_HEADER_VERSION);
        out.addProperty("sealHeaderVid", GB_HEADER_VID);
        return out;
    }

    /** The platform (seal maker) signs the seal hash with its SM2 key: SM3withSM2 over the decoded hash bytes. */
    private JsonObject gbHashSign(Req r) {
        byte[] sig = LocalCa.sm2Sign(s.store.platformSm2(s.ca).keys.getPrivate(), Util.decodeHash(r.need("hash")));
        JsonObject out = new JsonObject();
        out.add("signResult", StubServer.GSON.toJsonTree(sig));
        return out;
    }

    /** A GB seal is this platform's when its header carries the platform's identifier (or vendor id) and version. */
    private JsonObject validateGbSeal(Req r) {
        String eigen = r.need("eigenValue");
        JsonObject out = new JsonObject();
        out.addProperty("validate", (GB_HEADER_ID.equals(eigen) || GB_HEADER_VID.equals(eigen))
                && GB_HEADER_VERSION.equals(r.str("version")));
        return out;
    }

    private JsonObject auth(String authId) {
        JsonObject a = authId == null ? null : s.store.auths.get(authId);
        if (a == null) {
            throw new ApiError(1000414, "授权不存在: " + authId);
        }
        return a;
    }

    private void setStatus(JsonObject auth, String status) {
        auth.addProperty("status", status);
        String id = auth.get("authId").getAsString();
        if ("AUTHORIZED".equals(status)) {
            s.store.willProofs.put(id, Req.str(auth, "personId", "organizeId"));
        } else {
            s.store.willProofs.remove(id);
        }
    }

    /** A new authorisation, pending until its flow is completed (online) or its file uploaded (offline). */
    private JsonObject createAuth(Req r) {
        String personId = r.str("personId");
        String organizeId = r.str("organizeId");
        if (personId != null) {
            s.store.account(personId);
        }
        if (organizeId != null) {
            s.store.account(organizeId);
        }
        JsonObject auth = r.params.deepCopy();
        String id = Util.newId();
        auth.addProperty("authId", id);
        auth.addProperty("createTime", System.currentTimeMillis());
        s.store.auths.put(id, auth);
        setStatus(auth, "AUTHORIZING");
        JsonObject out = new JsonObject();
        out.addProperty("authId", id);
        out.addProperty("authUrl", flowUrl(id));
        return out;
    }

    private String flowUrl(String authId) {
        return s.getRootUrl() + "/view/authFlow?authId=" + authId;
    }

    private JsonObject signUrl(Req r) {
        auth(r.need("authId"));
        JsonObject out = new JsonObject();
        out.addProperty("url", flowUrl(r.need("authId")));
        out.addProperty("signUrl", flowUrl(r.need("authId")));
        return out;
    }

    /** Opening the flow page stands for the signer completing the online authorisation. */
    private JsonObject completeFlow(Req r) {
        JsonObject auth = auth(r.need("authId"));
        if (!"CANCELLED".equals(Req.str(auth, "status"))) {
            setStatus(auth, "AUTHORIZED");
        }
        return auth.deepCopy();
    }

    private JsonObject uploadAuthFile(Req r) {
        JsonObject auth = auth(r.need("authId"));
        Store.StoredFile f = new FileCalls(s).upload(r.need("fileId"));
        auth.addProperty("fileId", r.str("fileId"));
        auth.addProperty("fileHash", Util.hex(Util.sha256(f.bytes)));
        setStatus(auth, "AUTHORIZED");
        return null;
    }

    private JsonObject cancelAuth(Req r) {
        setStatus(auth(r.need("authId")), "CANCELLED");
        return null;
    }

    /**
     * A sign detail for an authorised (no-seal) signing; names the effective authorisation if any.
     * Without accountId it is the platform (the project) signing its own file with its own key.
     */
    private JsonObject authSignDetail(Req r) {
        String uid = r.str("accountId");
        if (uid != null) {
            s.store.account(uid);
        }
        String will = r.str("willingnessId");
        if (will != null && !s.store.willProofs.containsKey(will)) {
            throw new ApiError(1000503, "意愿认证无效: willingnessId=" + will);
        }
        String authId = null;
        for (JsonObject a : s.store.auths.values()) {
            if (uid != null && "AUTHORIZED".equals(Req.str(a, "status")) && (uid.equals(Req.str(a, "personId")) || uid.equals(Req.str(a, "organizeId")))) {
                authId = Req.str(a, "authId");
            }
        }
        JsonObject out = new ProjectCalls(s).createSignDetail(r);
        out.addProperty("authId", authId);
        out.addProperty("needWillId", uid != null && authId == null && will == null);
        out.addProperty("contrastLegalRepInfo", r.flag("legalRepSign"));
        return out;
    }

    private JsonObject createEvi(Req r) {
        String fileId = r.need("fileId");
        Store.StoredFile f = new FileCalls(s).upload(fileId);
        JsonObject evi = new JsonObject();
        String id = Util.newId();
        evi.addProperty("evId", id);
        evi.addProperty("fileId", fileId);
        evi.addProperty("fileName", f.name);
        evi.addProperty("fileHash", Util.hex(Util.sha256(f.bytes)));
        evi.addProperty("notifyUrl", r.str("notifyUrl"));
        evi.addProperty("createTime", System.currentTimeMillis());
        evi.addProperty("status", "SUCCESS");
        s.store.evidences.put(id, evi);
        JsonObject out = new JsonObject();
        out.addProperty("evId", id);
        return out;
    }

    private JsonObject queryEvi(Req r) {
        JsonObject evi = s.store.evidences.get(r.need("evId"));
        if (evi == null) {
            throw new ApiError(1000415, "存证不存在: " + r.str("evId"));
        }
        return evi.deepCopy();
    }
}

/*
 * Stand-in for the remote open-API server (not the product): seals (template seals drawn here,
 * image seals, temporary seals and stamps, project seals) and one-off (event) certificates.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

final class SealCalls {
    private final StubServer s;

    SealCalls(StubServer s) {
        this.s = s;
    }

    void register(Map<String, Function<Req, JsonObject>> calls) {
        calls.put("techAddTempSealUrl", r -> sealData(r, templateSeal(r, null)));
        calls.put("techAddEventSealUrl", r -> sealData(r, templateSeal(r, eventCert(r.str("certId")))));
        calls.put("techAddTempSealUrlNew", r -> image("imgBase64", templateSeal(r, null)));
        calls.put("paasCreatePersonSeal", r -> image("sealData", templateSeal(r, null)));
        calls.put("paasCreateOfficialSeal", r -> image("sealData", templateSeal(r, null)));
        calls.put("techAddTempStampUrl", r -> sealData(r, templateSeal(r, null)));
        calls.put("techAddFileSealUrl", r -> sealData(r, fileSeal(r, null)));
        calls.put("techAddSealByEventCertUrl", r -> sealData(r, fileSeal(r, eventCert(r.need("certId")))));
        calls.put("getSealListUrl", this::sealList);
        calls.put("techGetSealBase64New", r -> image("sealData", seal(r.str("sealId"))));
        calls.put("paasGetSealBase64", this::paasSeal);
        calls.put("techBatchGetSealBase64", this::batch);
        calls.put("getCacellingSealBase64", r -> image("sealData", cancellingSeal()));
        calls.put("techGetProvedSeal", r -> provedSeal(r.str("token") != null));
        calls.put("techGetProvedSealNew", r -> provedSeal(true));
        calls.put("techAddEventCertUrl", this::addEventCert);
        calls.put("techAddDigestEventCert", this::addEventCert);
    }

    /** Draws a template seal for the account (organisation templates: STAR, OVAL, DEDICATED). */
    private Store.Seal templateSeal(Req r, String certId) {
        JsonObject p = r.obj("param") != null ? r.obj("param") : r.params;
        String uid = r.str("accountId", "accountUid");
        Store.Account a = uid == null ? null : s.store.account(uid);
        String type = Req.str(p, "templateType", "type");
        String color = Req.str(p, "color");
        String name = Req.str(p, "text", "name");
        if (name == null) {
            name = a != null ? a.name() : "Project " + s.projectId;
        }
        boolean organ = (type != null && type.toUpperCase().matches(".*(STAR|OVAL|DEDICATED).*"))
                || (type == null && a != null && a.isOrgan());
        String image;
        if (organ) {
            JsonElement htexts = p.get("htexts");
            String hText = htexts != null && htexts.isJsonArray() && htexts.getAsJsonArray().size() > 0
                    ? String.join(" ", StubServer.GSON.fromJson(htexts, String[].class)) : Req.str(p, "hText", "htext");
            image = SealPainter.organ(name, type, color, hText, Req.str(p, "qText", "qtext", "qTest"));
        } else {
            String rule = Req.str(p, "stampRule");
            image = SealPainter.person(name, type, color, "1".equals(rule) ? "印" : "2".equals(rule) ? "之印" : null);
        }
        return s.store.addSeal(uid, image, certId != null ? certId : (a != null ? a.identity : SignCalls.project(s)).serial());
    }

    private Store.Seal fileSeal(Req r, String certId) {
        String uid = r.need("accountId", "accountUid");
        Store.Account a = s.store.account(uid);
        String img = r.need("imgB64", "imgBase64", "sealData");
        return s.store.addSeal(uid, Util.b64(Util.unb64(img)), certId != null ? certId : a.identity.serial());
    }

    private String eventCert(String certId) {
        if (certId == null || !s.store.eventCerts.containsKey(certId)) {
            throw new ApiError(1000409, "事件证书不存在: " + certId);
        }
        return certId;
    }

    private Store.Seal seal(String sealId) {
        int id = sealId == null ? 0 : Integer.parseInt(sealId);
        return id <= 0 ? projectSeal() : s.store.seal(id);
    }

    /** The project's own seal (the first seal without an account), drawn on first use. */
    private synchronized Store.Seal projectSeal() {
        for (Store.Seal seal : s.store.seals.values()) {
            if (seal.accountUid == null) {
                return seal;
            }
        }
        return s.store.addSeal(null, SealPainter.organ("Project " + s.projectId, "STAR", "RED", null, null),
                SignCalls.project(s).serial());
    }

    /** The project's cancelling (void) stamp: a framed "作废", drawn on first use and kept apart from the seal list. */
    private synchronized Store.Seal cancellingSeal() {
        if (s.store.cancellingSeal == null) {
            s.store.cancellingSeal = new Store.Seal(0, null, SealPainter.person("作废", "RECTANGLE", "RED", null), null);
        }
        return s.store.cancellingSeal;
    }

    /** The SealBean form: certId, certB64, sesealId, data, isDefault (plus sealId). */
    private JsonObject bean(Store.Seal seal) {
        JsonObject b = new JsonObject();
        b.addProperty("sealId", seal.id);
        b.addProperty("certId", seal.certId);
        b.addProperty("certB64", certB64(seal));
        b.addProperty("sesealId", "0");
        b.addProperty("data", seal.imageB64);
        b.addProperty("isDefault", 1);
        return b;
    }

    private String certB64(Store.Seal seal) {
        LocalCa.Identity ev = seal.certId == null ? null : s.store.eventCerts.get(seal.certId);
        if (ev != null) {
            return ev.certB64();
        }
        Store.Account a = seal.accountUid == null ? null : s.store.accounts.get(seal.accountUid);
        return a != null ? a.identity.certB64() : SignCalls.project(s).certB64();
    }

    /** The seal's SealBean; a legacy call (with a session token) gets its data as the Base64 seal XML the legacy signer reads. */
    private JsonObject sealData(Req r, Store.Seal seal) {
        JsonObject out = new JsonObject();
        JsonObject bean = bean(seal);
        if (r.str("token") != null) {
            bean.addProperty("data", sealXml(seal, Req.str(bean, "certB64")));
        }
        out.add("sealData", bean);
        out.addProperty("sealId", seal.id);
        return out;
    }

    /** Header, SealInfo (esID, PropertyInfo, PictrueInfo) and SignInfo: the project's signature over the image. */
    private String sealXml(Store.Seal seal, String cert) {
        try {
            byte[] img = Util.unb64(seal.imageB64);
            java.awt.image.BufferedImage bi = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(img));
            LocalCa.Identity prj = SignCalls.project(s);
            String xml = "<SignResponse><Header><ID>" + seal.id + "</ID><version>1.0</version><Vid>" + s.projectId + "</Vid></Header>"
                    + "<SealInfo><esID>" + seal.id + "</esID><PropertyInfo><type>1</type><name>" + seal.id + "</name><cert>" + cert
                    + "</cert></PropertyInfo><PictrueInfo><type>PNG</type><data>" + seal.imageB64 + "</data><width>" + bi.getWidth()
                    + "</width><height>" + bi.getHeight() + "</height></PictrueInfo></SealInfo><SignInfo><cert>" + prj.certB64()
                    + "</cert><signatureAlgorithm>SHA256withRSA</signatureAlgorithm><signData>"
                    + Util.b64(LocalCa.rsaSign(prj.keys.getPrivate(), img)) + "</signData></SignInfo></SignResponse>";
            return Util.b64(xml.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject image(String field, Store.Seal seal) {
        JsonObject out = new JsonObject();
        out.addProperty(field, seal.imageB64);
        out.addProperty("sealId", seal.id);
        return out;
    }

    /** Seals by id, else those of the account whose certificate (or serial) is given, else the token's account's (or the project's). */
    private JsonObject sealList(Req r) {
        String sealId = r.str("sealId");
        String certB64 = r.str("certB64");
        String serial = r.str("certSerial");
        String owner = r.str("token") == null ? null : s.store.tokens.get(r.str("token"));
        String ownerUid = owner == null || owner.startsWith("prj_") ? null : owner;
        JsonArray seals = new JsonArray();
        if (sealId != null && Integer.parseInt(sealId) > 0) {
            seals.add(bean(s.store.seal(Integer.parseInt(sealId))));
        } else {
            for (Store.Seal seal : s.store.seals.values()) {
                String c = certB64(seal);
                boolean mine = certB64 != null ? certB64.replaceAll("\\s", "").equals(c)
                        : serial != null ? serial.equalsIgnoreCase(seal.certId) : Objects.equals(seal.accountUid, ownerUid);
                if (mine) {
                    seals.add(bean(seal));
                }
            }
            if (seals.isEmpty() && certB64 == null && serial == null && ownerUid == null) {
                seals.add(bean(projectSeal()));
            }
        }
        if (owner != null && r.path.startsWith("/api/")) { // the legacy signer's call (with a session): seal XML, as for sealData
            for (JsonElement seal : seals) {
                JsonObject o = seal.getAsJsonObject();
                o.addProperty("data", sealXml(s.store.seal(o.get("sealId").getAsInt()), Req.str(o, "certB64")));
            }
        }
        JsonObject out = new JsonObject();
        out.add("seals", seals);
        return out;
    }

    private JsonObject paasSeal(Req r) {
        Store.Seal seal = seal(r.str("sealId"));
        JsonObject out = new JsonObject();
        out.addProperty("sealBase64", seal.imageB64);
        out.addProperty("sealBizType", seal.accountUid == null ? "PLATFORM" : "PUBLIC");
        return out;
    }

    /** The seal images by the seal ids asked for (sealInfo: seal id to Base64 image; 0 is the project's seal). */
    private JsonObject batch(Req r) {
        JsonObject images = new JsonObject();
        JsonElement ids = r.params.get("sealIds");
        for (JsonElement id : ids != null && ids.isJsonArray() ? ids.getAsJsonArray() : new JsonArray()) {
            images.addProperty(id.getAsString(), seal(id.getAsString()).imageB64);
        }
        JsonObject out = new JsonObject();
        out.add("sealInfo", images);
        return out;
    }

    /** The project's seal; the newer call (and the legacy signer's, with a session) answers its data as the Base64 seal XML. */
    private JsonObject provedSeal(boolean xml) {
        JsonArray seals = new JsonArray();
        JsonObject seal = bean(projectSeal());
        if (xml) {
            seal.addProperty("data", sealXml(projectSeal(), Req.str(seal, "certB64")));
        }
        seals.add(seal);
        JsonObject out = new JsonObject();
        out.addProperty("accountUid", "prj_" + s.projectId);
        out.add("seals", seals);
        return out;
    }

    /** A one-off certificate for an account, or for the objects (names) of an event. */
    private JsonObject addEventCert(Req r) {
        String name;
        JsonObject event = r.obj("event");
        if (event != null) {
            // the digest form carries no objects: its certificate is named after the event's content
            StringBuilder b = new StringBuilder(event.has("objects") ? "" : Req.str(event, "content") == null ? "" : Req.str(event, "content"));
            for (JsonElement o : event.has("objects") ? event.getAsJsonArray("objects") : new com.google.gson.JsonArray()) {
                String n = o.isJsonObject() ? Req.str(o.getAsJsonObject(), "name", "idNo") : o.getAsString();
                b.append(b.length() > 0 ? " " : "").append(n);
            }
            name = b.length() > 0 ? b.toString() : "event";
        } else {
            name = s.store.account(r.need("account", "accountUid", "accountId")).name();
        }
        String certId = Util.newId();
        s.store.eventCerts.put(certId, s.ca.issue(name.length() > 60 ? name.substring(0, 60) : name, false));
        JsonObject out = new JsonObject();
        out.addProperty("certId", certId);
        return out;
    }
}

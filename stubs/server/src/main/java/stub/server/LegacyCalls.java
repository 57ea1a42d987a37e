/*
 * Stand-in for the remote open-API server (not the product): the legacy /openapi/rest/... calls.
 * They carry token, md5 and equipId; the token names the logged-in account (or the project), and
 * "email" names the account a call acts for.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.function.Function;

final class LegacyCalls {
    private final StubServer s;
    /** The legacy client names its documents by number. */
    private final Map<String, JsonArray> receivers = new java.util.concurrent.ConcurrentHashMap<>();
    /** The logins of the one-time codes the login page gave out. */
    final Map<String, JsonObject> codes = new java.util.concurrent.ConcurrentHashMap<>();
    /** The randoms handed out for certificate logins, each good for one login. */
    private final java.util.Set<String> randoms = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private final java.util.concurrent.atomic.AtomicInteger docIds = new java.util.concurrent.atomic.AtomicInteger(5000);
    private Map<String, Function<Req, JsonObject>> calls;

    LegacyCalls(StubServer s) {
        this.s = s;
    }

    /** Registers the legacy paths; several hand on to the open-API calls of the same job. */
    void register(Map<String, Function<Req, JsonObject>> legacy, Map<String, Function<Req, JsonObject>> calls) {
        this.calls = calls;
        legacy.put("authorize/login", this::login);
        legacy.put("account/add", this::addAccount);
        legacy.put("account/bindCert", this::addAccount);
        legacy.put("accessToken/getTokenByCode", this::tokenByCode);
        legacy.put("authorize/certRandom", r -> {
            new ProjectCalls(s).checkProject(r);
            String random = Util.newId();
            randoms.add(random);
            JsonObject out = new JsonObject();
            out.addProperty("random", random);
            return out;
        });
        legacy.put("account/info", this::selfInfo);
        legacy.put("seal/addTemplate", this::addTemplate);
        legacy.put("seal/findByCert", this::sealList);
        legacy.put("seal/makeTempSeal", this::tempSeal);
        legacy.put("seal/addSeal", this::addSeal);
        legacy.put("seal/compressSeal", this::compressSeal);
        legacy.put("account/addCert", this::addCert);
        legacy.put("oss/token", this::tokenInfo);
        legacy.put("signDoc/findEvidenceInfo", this::evidenceInfo);
        legacy.put("countersign/signHash", this::signHash);
        legacy.put("countersign/save", this::saveSignLog);
        legacy.put("signlog/findById", r -> log(r.need("signlogId", "id", "key")));
        legacy.put("countersign/info", r -> {
            account(r);
            return log(r.need("key"));
        });
        legacy.put("accessToken/getOcsInfoByToken", this::tokenInfo);
        legacy.put("mobile/random", this::sendCode);
        legacy.put("mobile/validateCode", this::checkCode);
        legacy.put("email/validate", r -> {
            s.sms.check(r.need("mobile", "email"), r.need("code"));
            return null;
        });
        legacy.put("doc/add", this::addDoc);
        legacy.put("doc/addReceiver", this::addReceiver);
        legacy.put("countersign/signPdf", this::signPdf);
        legacy.put("file/save", r -> calls.get("techSaveSignedFile").apply(r));
        legacy.put("file/getDownUrl", this::downUrl);
        legacy.put("doc/downurl", this::downUrl);
        legacy.put("doc/image", this::docImage);
        legacy.put("signlog/page", this::signLogPage);
        legacy.put("signlog/findSignlogs", this::signLogsUntil);
        legacy.put("signlog/updateSignlogDate", this::touchSignLogs);
        legacy.put("evidenceChain/addEvidenceChain", this::addEvidence);
        legacy.put("evidenceChain/getEevidenceChain", this::evidenceChain);
    }

    /**
     * Project login (loginType 4), or a user's login with username (email or mobile) and userpwd.
     * The login page (response_type get) answers a one-time code for the login instead, with the
     * redirect address that carries it; getTokenByCode exchanges it for the login and the equipId of
     * the device the page was used on.
     */
    private JsonObject login(Req r) {
        JsonObject login = loginOf(r);
        if (!"get".equals(r.str("response_type"))) {
            return login;
        }
        login.addProperty("equipId", r.str("equipId"));
        String code = Util.newId();
        codes.put(code, login);
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        String back = r.str("redirect_uri");
        out.addProperty("redirectUrl", back == null ? null : back + (back.contains("?") ? "&" : "?") + "code=" + code);
        return out;
    }

    private JsonObject tokenByCode(Req r) {
        new ProjectCalls(s).checkProject(r);
        JsonObject login = codes.remove(r.need("code"));
        if (login == null) {
            throw new ApiError(1000417, "code 无效");
        }
        return login;
    }

    private JsonObject loginOf(Req r) {
        if ("4".equals(r.str("loginType")) || r.str("username") == null) {
            return new ProjectCalls(s).login(r);
        }
        new ProjectCalls(s).checkProject(r);
        if (r.str("plainText") != null) {
            return certLogin(r);
        }
        String user = r.need("username");
        for (Store.Account a : s.store.accounts.values()) {
            if ((user.equals(Req.str(a.data, "email")) || user.equals(a.mobile()))
                    && r.need("userpwd").equals(Req.str(a.data, "loginPwd"))) {
                return ProjectCalls.tokenLogin(s, a.uid);
            }
        }
        throw new ApiError(1000416, "用户名或密码错误");
    }

    /**
     * Certificate login: userpwd is a CMS (Base64) over plainText, a random this server gave out, by
     * the key of username (the certificate, Base64), which an account has as its own or bound.
     */
    private JsonObject certLogin(Req r) {
        if (!randoms.remove(r.need("plainText"))) {
            throw new ApiError(1000417, "随机数无效");
        }
        String sn;
        try {
            org.bouncycastle.cert.X509CertificateHolder cert = new org.bouncycastle.cert.X509CertificateHolder(Util.unb64(r.need("username")));
            org.bouncycastle.cms.SignerInformation si = new org.bouncycastle.cms.CMSSignedData(new org.bouncycastle.cms.CMSProcessableByteArray(
                    r.need("plainText").getBytes(java.nio.charset.StandardCharsets.UTF_8)), Util.unb64(r.need("userpwd")))
                    .getSignerInfos().getSigners().iterator().next();
            if (!si.getSID().match(cert) || !si.verify(new org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder().build(cert))) {
                throw new ApiError(1000416, "签名验证失败");
            }
            sn = cert.getSerialNumber().toString(16);
        } catch (Exception e) {
            throw e instanceof ApiError ? (ApiError) e : new ApiError(1000416, "签名验证失败");
        }
        for (Store.Account a : s.store.accounts.values()) {
            if (hasCert(a, sn)) {
                return ProjectCalls.tokenLogin(s, a.uid);
            }
        }
        throw new ApiError(1000404, "证书未绑定账户: " + sn);
    }

    /** Whether the serial is the account's cloud certificate or one bound to it. */
    static boolean hasCert(Store.Account a, String sn) {
        boolean has = sn.equalsIgnoreCase(a.identity.serial());
        for (JsonElement c : a.data.has("certs") ? a.data.getAsJsonArray("certs") : new JsonArray()) {
            has |= sn.equalsIgnoreCase(Req.str(c.getAsJsonObject(), "sn"));
        }
        return has;
    }

    /** A person or organisation account; the legacy client sends the organisation as "organize". */
    private JsonObject addAccount(Req r) {
        JsonObject account = r.obj("account");
        if (account != null && account.has("organize")) {
            account.add("organ", account.remove("organize"));
            r.params.add("account", account);
        }
        return calls.get("techAddAccountUrl").apply(r);
    }

    /**
     * Adds a receiver (email, type) to a saved document; with isSendMsg 1 the stand-in mail gateway
     * "sends" the receiver a notice with a code.
     */
    private JsonObject addReceiver(Req r) {
        String owner = s.store.tokens.get(r.need("token"));
        if (owner == null) {
            throw new ApiError(1000417, "token 无效");
        }
        String docId = r.need("docId");
        s.store.doc(docId);
        String email = r.need("email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(1000002, "参数错误: email");
        }
        JsonObject receiver = new JsonObject();
        receiver.addProperty("email", email);
        receiver.addProperty("type", r.str("type"));
        JsonArray list = receivers.computeIfAbsent(docId, k -> new JsonArray());
        synchronized (list) {
            list.add(receiver);
        }
        if ("1".equals(r.str("isSendMsg"))) {
            s.sms.send(email, "doc " + docId, false);
        }
        return null;
    }

    /** A document saved under the next document number. */
    private JsonObject addDoc(Req r) {
        JsonObject out = calls.get("techSaveSignedFile").apply(r);
        String id = String.valueOf(docIds.incrementAndGet());
        s.store.docs.put(id, s.store.docs.remove(out.get("docId").getAsString()));
        out.addProperty("docId", id);
        return out;
    }

    /**
     * Cloud signing of a saved document: the seal image is drawn at posX/posY of posPage (or over the
     * keyword "key" when posType is 1), then the document is signed with the key of the account
     * (email or token) and stored again under its number; the sign log is kept.
     */
    private JsonObject signPdf(Req r) {
        Store.Account a = account(r);
        LocalCa.Identity who = a == null ? SignCalls.project(s) : a.identity;
        String docId = r.need("docId");
        Store.StoredFile doc = s.store.doc(docId);
        Store.Seal seal = s.store.seal(Integer.parseInt(r.need("sealId")));
        byte[] signed = PdfStamp.sign(doc.bytes, Util.unb64(seal.imageB64), "1".equals(r.str("posType")) ? r.need("key") : null,
                r.str("posPage"), r.str("posX"), r.str("posY"), a == null ? "Project " + s.projectId : a.name(),
                content -> s.ca.signDigest(who, Util.sha256(content), true));
        s.store.docs.put(docId, new Store.StoredFile(doc.name, Util.md5(signed), signed));
        String key = Util.newId();
        JsonObject log = new JsonObject();
        log.addProperty("signlogId", key);
        log.addProperty("accountId", a == null ? null : a.uid);
        log.addProperty("signerName", a == null ? "Project " + s.projectId : a.name());
        log.addProperty("docName", doc.name);
        log.addProperty("docId", docId);
        log.addProperty("docHash", Util.hex(Util.sha256(signed)));
        log.addProperty("sealId", seal.id);
        log.addProperty("saveTime", System.currentTimeMillis());
        s.store.signLogs.put(key, log);
        JsonObject out = new JsonObject();
        out.addProperty("signlogKey", key);
        out.addProperty("signdocUrl", s.getRootUrl() + "/files/doc/" + docId);
        return out;
    }

    /** The account a call acts for: by accountId or email, else the token's; null for the project. */
    private Store.Account account(Req r) {
        String uid = r.str("accountId", "accountUid");
        if (uid != null) {
            return s.store.account(uid);
        }
        String email = r.str("email");
        if (email != null) {
            for (Store.Account a : s.store.accounts.values()) {
                if (email.equals(Req.str(a.data, "email"))) {
                    return a;
                }
            }
            throw new ApiError(1000404, "账户不存在: " + email);
        }
        String owner = s.store.tokens.get(r.need("token"));
        if (owner == null) {
            throw new ApiError(1000417, "token 无效");
        }
        return owner.startsWith("prj_") ? null : s.store.account(owner);
    }

    private JsonObject selfInfo(Req r) {
        Store.Account a = account(r);
        if (a == null) {
            throw new ApiError(1000404, "项目账户没有个人信息");
        }
        JsonObject out = new JsonObject();
        out.addProperty("accountUid", a.uid);
        out.add("email", a.data.get("email"));
        out.addProperty("mobile", a.mobile());
        out.addProperty("type", a.isOrgan() ? 2 : 1);
        out.add("status", a.data.get("status"));
        out.add("rejReason", a.data.get("rejReason"));
        out.add(a.isOrgan() ? "organize" : "person", a.holder());
        JsonArray seals = new JsonArray();
        for (Store.Seal seal : s.store.seals.values()) {
            if (a.uid.equals(seal.accountUid)) {
                JsonObject o = new JsonObject();
                o.addProperty("sealId", seal.id);
                o.addProperty("data", seal.imageB64);
                o.addProperty("imgBase64", seal.imageB64);
                o.addProperty("isDefault", String.valueOf(seal.id).equals(Req.str(a.data, "defaultSealId")) ? 1 : 0);
                seals.add(o);
            }
        }
        out.add("seals", seals);
        JsonArray certs = new JsonArray();
        certs.add(certEntry(a.identity.cert));
        if (a.data.has("certs")) {
            certs.addAll(a.data.getAsJsonArray("certs"));
        }
        out.add("certs", certs);
        return out;
    }

    /** A certificate as the account's info lists it: serial (hex), issuer and validity. */
    static JsonObject certEntry(org.bouncycastle.cert.X509CertificateHolder cert) {
        java.text.SimpleDateFormat time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JsonObject o = new JsonObject();
        o.addProperty("sn", cert.getSerialNumber().toString(16));
        o.addProperty("issuer", cert.getIssuer().toString());
        o.addProperty("startDate", time.format(cert.getNotBefore()));
        o.addProperty("endDate", time.format(cert.getNotAfter()));
        return o;
    }

    /**
     * Binds a further certificate to the account (named by email, else the token's): certB64 (DER,
     * Base64) when sent, else the fields of cert; a serial the account already has is refused.
     */
    JsonObject addCert(Req r) {
        Store.Account a = account(r);
        if (a == null) {
            throw new ApiError(1000404, "项目账户没有个人信息");
        }
        JsonObject cert;
        try {
            cert = r.str("certB64") != null
                    ? certEntry(new org.bouncycastle.cert.X509CertificateHolder(Util.unb64(r.str("certB64"))))
                    : r.obj("cert");
        } catch (java.io.IOException | IllegalArgumentException e) {
            throw new ApiError(1000002, "参数错误: certB64 不是证书");
        }
        String sn = Req.str(cert, "sn");
        if (sn == null) {
            throw new ApiError(1000002, "参数错误: sn 不能为空");
        }
        synchronized (a) {
            JsonArray certs = a.data.has("certs") ? a.data.getAsJsonArray("certs") : new JsonArray();
            for (JsonElement c : certs) {
                if (sn.equalsIgnoreCase(Req.str(c.getAsJsonObject(), "sn"))) {
                    throw new ApiError(1000408, "证书已存在: " + sn);
                }
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("id", certs.size() + 2);
            entry.addProperty("sn", sn);
            entry.addProperty("issuer", Req.str(cert, "issuer"));
            entry.addProperty("startDate", Req.str(cert, "startDate", "startTime"));
            entry.addProperty("endDate", Req.str(cert, "endDate", "endTime"));
            certs.add(entry);
            a.data.add("certs", certs);
        }
        return null;
    }

    /** The account behind a token (project id and secret checked), with its cloud certificate. */
    private JsonObject tokenInfo(Req r) {
        new ProjectCalls(s).checkProject(r);
        Store.Account a = account(r);
        if (a == null) {
            throw new ApiError(1000404, "项目账户没有个人信息");
        }
        JsonObject out = new JsonObject();
        out.addProperty("accountId", a.uid);
        out.addProperty("name", a.name());
        out.addProperty("idNo", a.idNo());
        out.addProperty("mobile", a.mobile());
        out.add("email", a.data.get("email"));
        out.addProperty("sn", a.identity.serial());
        out.addProperty("certB64", a.identity.certB64());
        return out;
    }

    /** A template seal (templateName: the template type) for the account, answered by its sealId. */
    private JsonObject addTemplate(Req r) {
        Store.Account a = account(r);
        r.params.addProperty("accountId", a == null ? null : a.uid);
        if (r.str("templateType") == null) {
            r.params.addProperty("templateType", r.str("templateName", "typeName"));
        }
        JsonObject out = calls.get("techAddTempSealUrl").apply(r);
        out.remove("sealData");
        return out;
    }

    /** The account's seals; data is the seal XML (Base64) whose data element holds the image. */
    private JsonObject sealList(Req r) {
        JsonObject out = calls.get("getSealListUrl").apply(r);
        for (JsonElement seal : out.getAsJsonArray("seals")) {
            JsonObject o = seal.getAsJsonObject();
            o.addProperty("type", 1);
            o.add("imgBase64", o.get("data"));
            o.addProperty("data", sealXml(Req.str(o, "data")));
        }
        return out;
    }

    /** The seal XML (Base64) whose data element holds the image. */
    static String sealXml(String imageB64) {
        return Util.b64(("<seal><data>" + imageB64 + "</data></seal>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /**
     * A temporary seal (not kept) from the uploaded image (file: Base64), scaled to width x height
     * when both are given: sealData is the JSON text of its data.
     */
    private JsonObject tempSeal(Req r) {
        account(r);
        JsonObject data = new JsonObject();
        data.addProperty("data", SealPainter.png(image(r, "file")));
        JsonObject out = new JsonObject();
        out.addProperty("sealData", StubServer.GSON.toJson(data));
        return out;
    }

    /** The image (Base64) of the field, scaled to width x height when both are given. */
    private static java.awt.image.BufferedImage image(Req r, String field) {
        java.awt.image.BufferedImage img;
        try {
            img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(Util.unb64(r.need(field))));
        } catch (java.io.IOException | IllegalArgumentException e) {
            img = null;
        }
        if (img == null) {
            throw new ApiError(1000002, "参数错误: " + field + " 不是图片");
        }
        String w = r.str("width");
        String h = r.str("height");
        if (w != null && h != null && w.matches("\\d+") && h.matches("\\d+")) {
            java.awt.image.BufferedImage scaled = new java.awt.image.BufferedImage(Integer.parseInt(w), Integer.parseInt(h),
                    java.awt.image.BufferedImage.TYPE_INT_ARGB);
            java.awt.Graphics2D g = scaled.createGraphics();
            g.drawImage(img, 0, 0, scaled.getWidth(), scaled.getHeight(), null);
            g.dispose();
            img = scaled;
        }
        return img;
    }

    /** An uploaded seal image (scaled as a temporary seal is) kept for the account; isDefault 1 makes it its default. */
    private JsonObject addSeal(Req r) {
        Store.Account a = account(r);
        Store.Seal seal = s.store.addSeal(a == null ? null : a.uid, SealPainter.png(image(r, "file")), null);
        if (a != null && "1".equals(r.str("isDefault"))) {
            a.data.addProperty("defaultSealId", seal.id);
        }
        JsonObject out = new JsonObject();
        out.addProperty("sealId", seal.id);
        return out;
    }

    /**
     * A seal photo or scan (file when isUpload is 1, else orginSeal) made a seal image: its light or
     * transparent background cleared, the stamp drawn in color (1 red, 2 blue, 3 black; else in its
     * own colours), cut to the stamp and scaled down to at most 300 pixels a side; sealData is the PNG.
     */
    private JsonObject compressSeal(Req r) {
        account(r);
        java.awt.image.BufferedImage src = image(r, "1".equals(r.str("isUpload")) ? "file" : "orginSeal");
        String[] colors = {null, "RED", "BLUE", "BLACK"};
        String c = r.str("color");
        java.awt.Color ink = c != null && c.matches("[1-3]") ? SealPainter.color(colors[Integer.parseInt(c)]) : null;
        java.awt.image.BufferedImage clear = new java.awt.image.BufferedImage(src.getWidth(), src.getHeight(),
                java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Rectangle stamp = null;
        for (int y = 0; y < src.getHeight(); y++) {
            for (int x = 0; x < src.getWidth(); x++) {
                int argb = src.getRGB(x, y);
                int light = (((argb >> 16) & 255) * 299 + ((argb >> 8) & 255) * 587 + (argb & 255) * 114) / 1000;
                if (argb >>> 24 >= 128 && light < 200) {
                    clear.setRGB(x, y, ink == null ? argb | 0xff000000 : ink.getRGB());
                    stamp = stamp == null ? new java.awt.Rectangle(x, y, 1, 1) : stamp.union(new java.awt.Rectangle(x, y, 1, 1));
                }
            }
        }
        if (stamp == null) {
            throw new ApiError(1000002, "参数错误: 图片中没有印章");
        }
        double scale = Math.min(1, 300.0 / Math.max(stamp.width, stamp.height));
        java.awt.image.BufferedImage out = new java.awt.image.BufferedImage(Math.max(1, (int) (stamp.width * scale)),
                Math.max(1, (int) (stamp.height * scale)), java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = out.createGraphics();
        g.setRenderingHint(java.awt.RenderingHints.KEY_INTERPOLATION, java.awt.RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(clear.getSubimage(stamp.x, stamp.y, stamp.width, stamp.height), 0, 0, out.getWidth(), out.getHeight(), null);
        g.dispose();
        JsonObject result = new JsonObject();
        result.addProperty("sealData", SealPainter.png(out));
        return result;
    }

    /** Signs the hash (CMS with signed attributes, for PDF) with the key of the account named by email or token. */
    private JsonObject signHash(Req r) {
        Store.Account a = account(r);
        LocalCa.Identity who = a == null ? SignCalls.project(s) : a.identity;
        byte[] cms = s.ca.signDigest(who, Util.decodeHash(r.need("hash")), true);
        String key = Util.newId();
        JsonObject ref = new JsonObject();
        ref.addProperty("dataId", key);
        ref.addProperty("accountId", a == null ? null : a.uid);
        s.store.intendedLogs.put(key, ref);
        JsonObject out = new JsonObject();
        out.addProperty("signResult", Util.b64(cms));
        out.addProperty("signlogKey", key);
        return out;
    }

    private JsonObject saveSignLog(Req r) {
        Store.Account a = account(r);
        String key = r.str("key");
        if (key != null && !s.store.intendedLogs.containsKey(key)) {
            throw new ApiError(1000411, "签署记录引用无效: " + key);
        }
        JsonObject log = r.params.deepCopy();
        log.remove("token");
        log.remove("md5");
        String id = key != null ? key : Util.newId();
        log.addProperty("signlogId", id);
        log.addProperty("accountId", a == null ? null : a.uid);
        log.addProperty("signerName", a == null ? "Project " + s.projectId : a.name());
        log.addProperty("saveTime", System.currentTimeMillis());
        s.store.signLogs.put(id, log);
        JsonObject out = new JsonObject();
        out.addProperty("signlogId", id);
        return out;
    }

    private JsonObject log(String id) {
        JsonObject log = s.store.signLogs.get(id);
        if (log == null) {
            throw new ApiError(1000418, "签署记录不存在: " + id);
        }
        JsonObject out = new JsonObject();
        out.add("signlog", log.deepCopy());
        return out;
    }

    private String mobile(Req r) {
        String mobile = r.str("mobile");
        if (mobile == null) {
            Store.Account a = account(r);
            mobile = a == null ? null : a.mobile();
        }
        return mobile;
    }

    private JsonObject sendCode(Req r) {
        s.sms.send(mobile(r), null, false);
        return null;
    }

    private JsonObject checkCode(Req r) {
        s.sms.check(mobile(r), r.need("code"));
        return null;
    }

    private JsonObject downUrl(Req r) {
        String id = r.need("fileKey", "docId");
        s.store.doc(id);
        JsonObject out = new JsonObject();
        out.addProperty("downUrl", s.getRootUrl() + "/files/doc/" + id);
        out.addProperty("url", s.getRootUrl() + "/files/doc/" + id);
        return out;
    }

    /** Appends an evidence entry to the chain of its seal application. */
    private JsonObject addEvidence(Req r) {
        account(r);
        JsonObject entry = r.params.deepCopy();
        entry.remove("token");
        entry.remove("md5");
        String id = Util.newId();
        entry.addProperty("evidenceId", id);
        JsonArray chain = s.store.evidenceChains.computeIfAbsent(r.need("sealApplyId"), k -> new JsonArray());
        synchronized (chain) {
            chain.add(entry);
        }
        JsonObject out = new JsonObject();
        out.addProperty("evidenceId", id);
        return out;
    }

    /** The chain of a seal application: its entries as JSON text in data, and the latest evidenceId. */
    private JsonObject evidenceChain(Req r) {
        account(r);
        JsonArray chain = s.store.evidenceChains.get(r.need("sealApplyId"));
        if (chain == null) {
            throw new ApiError(1000419, "证据链不存在: " + r.str("sealApplyId"));
        }
        JsonObject out = new JsonObject();
        synchronized (chain) {
            out.add("evidenceId", chain.get(chain.size() - 1).getAsJsonObject().get("evidenceId"));
            out.addProperty("data", StubServer.GSON.toJson(chain));
        }
        return out;
    }

    /**
     * The evidence of each signature logged for a document (id: its number), under "list": the
     * signer's certificate, the document digest and date the log kept, and the seal as seal XML.
     */
    private JsonObject evidenceInfo(Req r) {
        account(r);
        String docId = r.need("id");
        JsonArray list = new JsonArray();
        for (JsonObject log : s.store.signLogs.values()) {
            if (docId.equals(Req.str(log, "docId"))) {
                String uid = Req.str(log, "accountId");
                LocalCa.Identity who = uid == null ? SignCalls.project(s) : s.store.account(uid).identity;
                String sealId = Req.str(log, "sealId");
                Store.Seal seal = sealId == null || !sealId.matches("\\d+") ? null : s.store.seals.get(Integer.parseInt(sealId));
                JsonObject o = certEntry(who.cert);
                o.addProperty("id", list.size() + 1);
                o.addProperty("fileDigist", Req.str(log, "docHash", "fileDigest"));
                o.addProperty("signDate", Req.str(log, "timestamp", "saveTime"));
                o.addProperty("certName", Req.str(log, "signerName"));
                o.addProperty("cert", who.certB64());
                o.add("grantsealId", log.get("grantsealId"));
                o.addProperty("data", seal == null ? null : sealXml(seal.imageB64));
                list.add(o);
            }
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    /** One page (1-based; 0 = all) of a saved document as PNG. */
    private JsonObject docImage(Req r) {
        account(r);
        String page = r.str("pageNum");
        return new FileCalls(s).render(s.store.doc(r.need("docId")).bytes, page == null ? 1 : Integer.parseInt(page), 0);
    }

    /**
     * The caller's sign logs saved up to endCreateDate (yyyy-MM-dd [HH:mm:ss]; a day alone counts
     * to its end), under "list" with their signature values.
     */
    private JsonObject signLogsUntil(Req r) {
        Store.Account a = account(r);
        String end = r.need("endCreateDate").trim();
        long until;
        try {
            until = end.length() <= 10
                    ? new java.text.SimpleDateFormat("yyyy-MM-dd").parse(end).getTime() + 86_400_000L - 1
                    : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(end).getTime();
        } catch (java.text.ParseException e) {
            throw new ApiError(1000002, "参数错误: endCreateDate " + end);
        }
        JsonArray list = new JsonArray();
        for (JsonObject log : s.store.signLogs.values()) {
            if (log.has("saveTime") && log.get("saveTime").getAsLong() <= until
                    && java.util.Objects.equals(a == null ? null : a.uid, Req.str(log, "accountId"))) {
                JsonObject item = new JsonObject();
                item.add("id", log.get("signlogId"));
                item.add("docName", log.get("docName"));
                item.add("signerName", log.get("signerName"));
                item.add("sealName", log.get("sealId"));
                item.addProperty("signDate", Req.str(log, "updateDate", "saveTime"));
                item.add("signResult", log.get("signResult"));
                list.add(item);
            }
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    /** Sets the date of each listed sign log (by id) to now. */
    private JsonObject touchSignLogs(Req r) {
        account(r);
        JsonElement ids = r.params.get("list");
        JsonArray list = ids != null && ids.isJsonPrimitive()
                ? com.google.gson.JsonParser.parseString(ids.getAsString()).getAsJsonArray()
                : ids != null && ids.isJsonArray() ? ids.getAsJsonArray() : new JsonArray();
        for (JsonElement id : list) {
            JsonObject log = s.store.signLogs.get(id.getAsString());
            if (log == null) {
                throw new ApiError(1000418, "签署记录不存在: " + id.getAsString());
            }
            log.addProperty("updateDate", String.valueOf(System.currentTimeMillis()));
        }
        return null;
    }

    /** The sign logs the account (or project) saved, newest first: total and one page of items. */
    private JsonObject signLogPage(Req r) {
        Store.Account a = account(r);
        String owner = a == null ? null : a.uid;
        java.util.List<JsonObject> mine = new java.util.ArrayList<>();
        for (JsonObject log : s.store.signLogs.values()) {
            if (log.has("signlogId") && java.util.Objects.equals(owner, Req.str(log, "accountId"))) {
                mine.add(log);
            }
        }
        mine.sort((x, y) -> Long.compare(y.get("saveTime").getAsLong(), x.get("saveTime").getAsLong()));
        int start = Integer.parseInt(r.str("startIndex") == null ? "0" : r.str("startIndex"));
        int size = Integer.parseInt(r.str("pageSize") == null ? "10" : r.str("pageSize"));
        JsonArray items = new JsonArray();
        for (JsonObject log : mine.subList(Math.min(start, mine.size()), Math.min(start + size, mine.size()))) {
            JsonObject item = new JsonObject();
            item.add("id", log.get("signlogId"));
            item.add("docName", log.get("docName"));
            item.add("signerName", log.get("signerName"));
            item.add("sealName", log.get("sealId"));
            item.addProperty("signDate", Req.str(log, "timestamp") != null ? Req.str(log, "timestamp") : log.get("saveTime").getAsString());
            items.add(item);
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", mine.size());
        out.add("items", items);
        return out;
    }
}

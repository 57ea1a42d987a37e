/*
 * Stand-in for the remote open-API server (not the product): hash signing with the account's (or
 * event certificate's, or project's) key, text signing and its check, sign logs and sign details.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.cert.X509CertificateHolder;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.Function;

final class SignCalls {
    private final StubServer s;

    SignCalls(StubServer s) {
        this.s = s;
    }

    void register(Map<String, Function<Req, JsonObject>> calls) {
        for (String key : new String[] {"techSignHashUrl", "techSignHashUrlNew", "techSignHashWithTimestamp",
                "techSignHash3rd", "techSignHash3rdNew", "techSignHash3rdWithTimestamp", "techEventSignUrlNew",
                "techEventSignHashWithTimestamp", "techSimpleSignHash", "techSimpleSignHashWithTimestamp",
                "techSignWithAuthId", "techSignWithAuthIdAndTimestamp", "techHashSignWillnessId", "techSignHashBatch",
                "paasAuthSign"}) {
            calls.put(key, this::hashSign);
        }
        for (String key : new String[] {"techSaveSignlogUrl", "techSaveSignlogUrlNew", "paasSaveAuthSignLog", "techCreateSignlog"}) {
            calls.put(key, this::saveSignLog);
        }
        calls.put("techEventSignFinishedUrl", this::finishEvent);
        calls.put("techEventSignFinishedUrlNew", this::finishEvent);
        calls.put("techGetSignDetail", this::signDetail);
        calls.put("techSignTextWithSpecFormat", this::signText);
        calls.put("techDigitalSign", this::signText);
        calls.put("techVerifySignTextWithSpecFormat", this::verifyText);
    }

    /** The project's own signing identity (account "prj_<projectId>"), made on first use. */
    static LocalCa.Identity project(StubServer s) {
        return s.store.projectKeys.computeIfAbsent("rsa", k -> s.ca.issue("Project " + s.projectId, false));
    }

    /** The key that signs: the event certificate named, else the account, else (no account, prj_ id) the project. */
    private LocalCa.Identity signer(Req r) {
        String certId = r.str("certId", "appointCertId");
        if (certId != null && s.store.eventCerts.containsKey(certId)) {
            if (s.store.finishedEventCerts.containsKey(certId)) {
                throw new ApiError(1000410, "事件证书已结束签署: " + certId);
            }
            return s.store.eventCerts.get(certId);
        }
        if (certId != null && r.str("appointCertId") == null) {
            throw new ApiError(1000409, "事件证书不存在: " + certId);
        }
        String uid = r.str("accountId", "accountUid");
        if (uid == null || uid.equals(s.projectId) || uid.startsWith("prj_")) {
            return project(s);
        }
        return s.store.account(uid).identity;
    }

    /** The code, code-verification id or willingness that the call carries must be the one issued. */
    private void checkWill(Req r) {
        String code = r.str("code");
        if (code != null) {
            String mobile = r.str("mobile");
            if (mobile == null) {
                mobile = s.store.account(r.need("accountId", "accountUid")).mobile();
            }
            s.sms.check(mobile, code);
        }
        for (String field : new String[] {"codeAuthId", "willAuthId", "willingnessId"}) {
            String id = r.str(field);
            if (id != null && !s.store.willProofs.containsKey(id)) {
                throw new ApiError(1000503, "意愿认证无效: " + field + "=" + id);
            }
        }
        if (r.path.contains("AuthId") && r.str("codeAuthId") == null) {
            throw new ApiError(1000002, "参数错误: codeAuthId 不能为空");
        }
    }

    /**
     * Signs the digest sent. PDF (and PKCS): detached CMS with signed attributes; TEXT / DATA: CMS
     * without them; PKCS1: the bare signature, with the account's SM2 (GB) key when it has one
     * (SM3withSM2 over the bytes sent; with hashAlgorithm NONE over the value sent as it is), else RSA over the SHA-256 digest. With containTimestamp the
     * reply's timestamp is a time-stamp token over the signature, else the signing time.
     */
    private JsonObject hashSign(Req r) {
        byte[] digest = Util.decodeHash(r.need("hash"));
        LocalCa.Identity who = signer(r);
        checkWill(r);
        String serviceId = r.str("signServiceId");
        if (serviceId != null && serviceId.startsWith(s.projectId) && !s.store.signServices.containsKey(serviceId)) {
            // batch signing names a sign service of its own per seal, made from the project id
            new ProjectCalls(s).open(serviceId, r.str("accountId"));
        } else if (serviceId != null) {
            new ProjectCalls(s).signService(serviceId);
        }
        String type = r.str("type") == null ? "PDF" : r.str("type").toUpperCase();
        String uid = r.str("accountId");
        LocalCa.Identity gb = uid == null ? null : s.store.sm2.get(uid);
        byte[] sig;
        if (type.equals("PKCS1")) {
            if (gb == null) {
                sig = LocalCa.rsaSignDigest(who.keys.getPrivate(), digest);
            } else {
                sig = "NONE".equalsIgnoreCase(r.str("hashAlgorithm")) ? LocalCa.sm2SignValue(gb.keys.getPrivate(), digest)
                        : LocalCa.sm2Sign(gb.keys.getPrivate(), digest);
            }
        } else {
            sig = s.ca.signDigest(who, digest, !(type.equals("TEXT") || type.equals("DATA")));
        }
        JsonObject ref = new JsonObject();
        ref.addProperty("dataId", Util.newId());
        ref.addProperty("signServiceId", serviceId);
        ref.addProperty("accountId", r.str("accountId"));
        ref.addProperty("hash", Util.b64(digest));
        s.store.intendedLogs.put(ref.get("dataId").getAsString(), ref);
        JsonObject out = new JsonObject();
        out.addProperty("signResult", Util.b64(sig));
        out.add("intendSignLogRef", ref);
        boolean sm2 = gb != null && type.equals("PKCS1");
        out.addProperty("timestamp", r.flag("containTimestamp")
                ? Util.b64(s.ca.timeStampToken(sm2 ? LocalCa.sm3(sig) : Util.sha256(sig), sm2))
                : String.valueOf(System.currentTimeMillis()));
        out.addProperty("cert", (sm2 ? gb : who).certB64());
        return out;
    }

    /** Records a sign log (under its sign service when it names one) and answers its signId. */
    private JsonObject saveSignLog(Req r) {
        JsonObject ref = r.obj("intendSignLogRef");
        String dataId = ref == null ? null : Req.str(ref, "dataId");
        if (dataId != null && !s.store.intendedLogs.containsKey(dataId)) {
            throw new ApiError(1000411, "签署记录引用无效: " + dataId);
        }
        String serviceId = r.str("signServiceId");
        JsonObject service = serviceId == null ? null : new ProjectCalls(s).signService(serviceId);
        String signId = r.str("signlogId") != null ? r.str("signlogId") : Util.newId();
        JsonObject log = r.params.deepCopy();
        log.addProperty("signId", signId);
        log.addProperty("saveTime", System.currentTimeMillis());
        s.store.signLogs.put(signId, log);
        if (service != null) {
            synchronized (service) {
                service.getAsJsonArray("signLogIds").add(signId);
                if (r.str("docName") != null) {
                    service.addProperty("fileName", r.str("docName"));
                }
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("signId", signId);
        out.addProperty("signlogId", signId);
        return out;
    }

    private JsonObject finishEvent(Req r) {
        String certId = r.need("certId");
        if (!s.store.eventCerts.containsKey(certId)) {
            throw new ApiError(1000409, "事件证书不存在: " + certId);
        }
        s.store.finishedEventCerts.put(certId, true);
        return null;
    }

    /**
     * objects (signers), comment, signCert and signature of the sign service's latest log; a log made with an
     * event certificate names that certificate's subject.
     */
    private JsonObject signDetail(Req r) {
        JsonObject service = new ProjectCalls(s).signService(r.need("signServiceId"));
        JsonObject detail = new JsonObject();
        JsonArray objects = new JsonArray();
        String signature = null;
        for (var id : service.getAsJsonArray("signLogIds")) {
            JsonObject log = s.store.signLogs.get(id.getAsString());
            if (log != null) {
                String uid = Req.str(log, "accountId");
                Store.Account a = uid == null ? null : s.store.accounts.get(uid);
                String certId = Req.str(log, "certId");
                LocalCa.Identity event = certId == null ? null : s.store.eventCerts.get(certId);
                if (event != null) {
                    // signed with an event certificate: its subject is the signer
                    objects.add(event.cert.getSubject().getRDNs(BCStyle.CN)[0].getFirst().getValue().toString());
                } else {
                    objects.add(a != null ? a.name() : "Project " + s.projectId);
                }
                signature = Req.str(log, "signInfo");
                detail.addProperty("signCert", event != null ? event.certB64() : a != null ? a.identity.certB64() : project(s).certB64());
            }
        }
        detail.add("objects", objects);
        detail.addProperty("comment", Req.str(service, "fileName"));
        detail.addProperty("signature", signature);
        JsonObject out = new JsonObject();
        out.add("signDetail", detail);
        out.addProperty("signServiceId", Req.str(service, "signServiceId"));
        return out;
    }

    /**
     * PKCS1: SHA256withRSA over the text; PKCS7: CMS that carries the text (attached). The signature value
     * is time-stamped by the local GB TSA (SM3 imprint, SM2 key), as the SDK's time-stamp check reads it.
     */
    private JsonObject signText(Req r) {
        String text = r.need("text");
        LocalCa.Identity who = signer(r);
        checkWill(r);
        String format = r.str("signatureFormat", "format");
        boolean p7 = format != null && format.toUpperCase().contains("7");
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        byte[] sig;
        try {
            sig = p7 ? attachedCms(who, data) : LocalCa.rsaSign(who.keys.getPrivate(), data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        JsonObject service = new ProjectCalls(s).createSignDetail(r);
        JsonObject out = new JsonObject();
        out.addProperty("signature", Util.b64(sig));
        out.addProperty("cert", who.certB64());
        out.addProperty("algorithm", "SHA256withRSA");
        out.addProperty("format", p7 ? "PKCS7" : "PKCS1");
        out.addProperty("timestampSignature", Util.b64(s.ca.timeStampToken(LocalCa.sm3(sig), true)));
        out.add("signServiceId", service.get("signServiceId"));
        if (r.path.endsWith("techDigitalSign")) {
            out.add("data", out.deepCopy()); // the tech SDK reads the result under data, the paas client flat
        }
        return out;
    }

    private static byte[] attachedCms(LocalCa.Identity who, byte[] data) throws Exception {
        CMSSignedDataGenerator g = new CMSSignedDataGenerator();
        g.addSignerInfoGenerator(new JcaSimpleSignerInfoGeneratorBuilder().build("SHA256withRSA", who.keys.getPrivate(), who.cert));
        g.addCertificate(who.cert);
        return g.generate(new CMSProcessableByteArray(data), true).getEncoded();
    }

    /** Checks a text signature made as above (the text as sent, or its Base64-decoded bytes). */
    private JsonObject verifyText(Req r) {
        String text = r.need("text");
        byte[] sig = Util.unb64(r.need("signature"));
        String format = r.str("format", "signatureFormat");
        boolean ok = false;
        boolean p7 = format != null && format.toUpperCase().contains("7");
        for (byte[] data : candidates(text)) {
            ok |= p7 ? cmsValid(sig, data) : LocalCa.rsaVerify(r.need("cert"), data, sig)
                    || data.length == 32 && LocalCa.rsaVerify(r.need("cert"), LocalCa.rsaDigestInfo(data), sig, "NONEwithRSA");
        }
        JsonObject out = new JsonObject();
        out.addProperty("data", ok);
        return out;
    }

    private static byte[][] candidates(String text) {
        byte[] raw = text.getBytes(StandardCharsets.UTF_8);
        try {
            return new byte[][] {raw, Util.unb64(text)};
        } catch (IllegalArgumentException e) {
            return new byte[][] {raw};
        }
    }

    /** The CMS signs the data sent, or (attached) content whose SHA-256 digest is the data sent. */
    private static boolean cmsValid(byte[] sig, byte[] data) {
        try {
            CMSSignedData cms = new CMSSignedData(sig);
            if (cms.getSignedContent() == null) {
                cms = new CMSSignedData(new CMSProcessableByteArray(data), sig);
            } else {
                byte[] content = (byte[]) cms.getSignedContent().getContent();
                if (!java.util.Arrays.equals(content, data) && !java.util.Arrays.equals(Util.sha256(content), data)) {
                    return false;
                }
            }
            for (SignerInformation si : cms.getSignerInfos().getSigners()) {
                @SuppressWarnings("unchecked")
                X509CertificateHolder cert = (X509CertificateHolder) cms.getCertificates().getMatches(si.getSID()).iterator().next();
                if (!si.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert))) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

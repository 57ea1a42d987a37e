/*
 * Stand-in for the remote open-API server (not the product): SMS and voice codes (sent through the
 * stand-in gateway) and their verification, which issues the ids later calls prove their will with.
 */
package stub.server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.function.Function;

final class CodeCalls {
    private final StubServer s;

    CodeCalls(StubServer s) {
        this.s = s;
    }

    void register(Map<String, Function<Req, JsonObject>> calls) {
        for (String key : new String[] {"techSendMobileCodeUrl", "techSendMobileCodeUrlNew", "sendCodeSpecial"}) {
            calls.put(key, r -> send(r, false, false));
        }
        calls.put("techSendMobile3rdNew", r -> send(r, true, false));
        calls.put("sendCode3rdSpecial", r -> send(r, true, false));
        calls.put("techSendCodeVoiceUrlNew", r -> send(r, r.str("mobile") != null, true));
        calls.put("techVerifyAccountMobileCode", r -> verify(r, false));
        calls.put("techPreverifyCode", r -> verify(r, false));
        calls.put("techVerifySpecMobileCode", r -> verify(r, true));
        calls.put("techPreverifyCode3rd", r -> verify(r, true));
        calls.put("techWillnessServiceIdTransform", this::transformWill);
    }

    /** The given mobile (third-party calls), else the mobile of the account. */
    private String mobile(Req r, boolean third) {
        if (third) {
            return r.need("mobile");
        }
        String mobile = s.store.account(r.need("accountUid", "accountId")).mobile();
        if (mobile == null) {
            throw new ApiError(1000501, "账户未设置手机号");
        }
        return mobile;
    }

    private JsonObject send(Req r, boolean third, boolean voice) {
        String uid = r.str("accountUid", "accountId");
        if (uid != null) {
            s.store.account(uid);
        }
        String fileHash = r.str("fileHash");
        s.sms.send(mobile(r, third), fileHash == null ? null : "file " + fileHash, voice);
        return null;
    }

    /** A willingness business id (an earlier proof of will) becomes a willAuthId for the willingness sign call. */
    private JsonObject transformWill(Req r) {
        String bizId = r.need("bizId");
        String who = s.store.willProofs.get(bizId);
        if (who == null) {
            throw new ApiError(1000503, "意愿认证无效: bizId=" + bizId);
        }
        String id = Util.newId();
        s.store.willProofs.put(id, who);
        JsonObject out = new JsonObject();
        out.addProperty("willAuthId", id);
        return out;
    }

    /** A right code gives a codeSendId that the sign calls accept as codeAuthId / willingness. */
    private JsonObject verify(Req r, boolean third) {
        String mobile = mobile(r, third);
        s.sms.check(mobile, r.need("code"));
        String id = Util.newId();
        s.store.willProofs.put(id, mobile);
        JsonObject out = new JsonObject();
        out.addProperty("codeSendId", id);
        return out;
    }
}

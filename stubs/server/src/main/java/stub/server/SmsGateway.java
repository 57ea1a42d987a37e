/*
 * Stand-in for the remote open-API server (not the product): the SMS and voice gateway. It sends
 * nothing; it prints each code and keeps the last one per mobile for checking and for tests.
 */
package stub.server;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class SmsGateway {
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> lastCodes = new ConcurrentHashMap<>();

    /** Makes a new six-digit code for the mobile, "sends" it and returns it. */
    String send(String mobile, String purpose, boolean voice) {
        if (mobile == null || mobile.isEmpty()) {
            throw new ApiError(1000501, "手机号为空");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        lastCodes.put(mobile, code);
        System.out.println("[stand-in " + (voice ? "voice" : "SMS") + " gateway] to " + mobile + ": code " + code
                + (purpose == null ? "" : " (" + purpose + ")"));
        return code;
    }

    String lastCode(String mobile) {
        return mobile == null ? null : lastCodes.get(mobile);
    }

    /** Whether the code matches the last one sent to the mobile. */
    void check(String mobile, String code) {
        String expected = lastCode(mobile);
        if (expected == null || !expected.equals(code)) {
            throw new ApiError(1000502, "验证码错误");
        }
    }
}

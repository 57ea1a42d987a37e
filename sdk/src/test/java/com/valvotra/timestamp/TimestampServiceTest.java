/*
 * Exercises the timestamp service end to end against one StubServer started for the whole class. A
 * response fetched through the provider's service is parsed, and its imprint and time are checked.
 * Verification is then tried with the right data, with other data and with a flipped last byte.
 * The same tamper check runs through CommonCertUtil's request and response helpers, and the lower
 * TimeStampClient is checked on an imprint hashed beforehand. A last test makes the primary URL
 * unreachable so only the backup entry can answer, then feeds two unusable responses to the detail
 * parser.
 */
package com.valvotra.timestamp;

import static org.junit.jupiter.api.Assertions.*;

import com.valvotra.tgtext.bouncycastle.asn1.cmp.PKIStatus;
import com.valvotra.tgtext.bouncycastle.asn1.cmp.PKIStatusInfo;
import com.valvotra.tgtext.bouncycastle.asn1.tsp.TimeStampResp;
import com.valvotra.timestamp.enums.DigestAlgorithm;
import com.valvotra.timestamp.model.TimestampDetail;
import com.valvotra.timestamp.model.TimestampResult;
import com.valvotra.timestamp.service.TimestampService;
import com.valvotra.timestamp.service.TimestampServiceProvider;
import com.valvotra.timestamp.utils.TimeStampClient;
import esign.utils.security.CommonCertUtil;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Collections;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stub.server.StubServer;

class TimestampServiceTest {

    /**
     * Shared by every test and stopped only after all of them, so each test takes its TSA URL from
     * the same running server.
     */
    private static StubServer server;

    @BeforeAll
    static void start() throws Exception {
        server = new StubServer("1", "secret", 0).start();
        TimeStampClient.connectTimeout = 10000; // the stand-in makes its TSA keys on the first request
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    @Test
    void timestampFromTheTsaCarriesTheDigestAndVerifiesOnlyForItsData() throws Exception {
        TimestampService ts = TimestampServiceProvider.getInstance();
        byte[] text = "document bytes".getBytes();
        String resp = ts.get(text, server.getTsaUrl(), Collections.<String>emptyList(), DigestAlgorithm.SHA256);
        assertNotNull(resp);

        TimestampResult<TimestampDetail> detail = ts.getTimestampDetail(resp);
        assertEquals(0, detail.getErrCode());
        // The imprint must be the Base64 of the SHA-256 digest of the exact bytes passed to get,
        // which ties the response to DigestAlgorithm.SHA256.
        assertEquals(Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(text)),
                detail.getData().getMessageImprint());
        // Gen time is in milliseconds; a 60000 ms window either way avoids pinning an exact
        // instant.
        assertTrue(Math.abs(detail.getData().getGenTime() - System.currentTimeMillis()) < 60000);
        // Reading the extracted token alone must give the same gen time as reading the whole
        // response.
        assertEquals(detail.getData().getGenTime(), ts.getTimestampFromToken(ts.getTimestampToken(resp)).getData().getGenTime());

        assertTrue(ts.verifyTimestamp(text, resp).getData());
        assertFalse(ts.verifyTimestamp("other bytes".getBytes(), resp).getData());
        byte[] badSignature = Base64.getDecoder().decode(resp);
        // Flipping the low bit of the final byte leaves every DER length intact, so the response
        // still parses and verification must answer false rather than throw.
        badSignature[badSignature.length - 1] ^= 1;
        assertFalse(ts.verifyTimestamp(text, Base64.getEncoder().encodeToString(badSignature)).getData());

        byte[] sha1Stamp = CommonCertUtil.CreateTimeStampResponse(server.getTsaUrl(), CommonCertUtil.CreateTimeStampRequest(text));
        assertTrue(CommonCertUtil.VerifyTimeStamp(text, sha1Stamp));
        sha1Stamp[sha1Stamp.length - 1] ^= 1;
        assertFalse(CommonCertUtil.VerifyTimeStamp(text, sha1Stamp));
    }

    @Test
    void clientStampsAnImprintOfItsConfiguredDigest() throws Exception {
        byte[] text = "document bytes".getBytes();
        // Hashing with the client's own default algorithm makes the stamped imprint match what
        // verifyTimeStamp recomputes from text.
        byte[] imprint = MessageDigest.getInstance(TimeStampClient.DEFAULT_DIGEST_ALGORITHM).digest(text);
        assertTrue(TimeStampClient.verifyTimeStamp(text, new TimeStampClient(server.getTsaUrl()).getTimeStampResponse(imprint)));
    }

    @Test
    void unreachableTsaFallsBackToTheBackupListAndGarbageIsRejected() throws Exception {
        TimestampService ts = TimestampServiceProvider.getInstance();
        // Nothing normally listens on port 1 of loopback, so the answer can only come from the
        // single backup URL; SM3 covers a second digest.
        String resp = ts.get("x".getBytes(), "http://127.0.0.1:1/tsa", Collections.singletonList(server.getTsaUrl()), DigestAlgorithm.SM3);
        assertTrue(ts.verifyTimestamp("x".getBytes(), resp).getData());
        // Four ASCII bytes are no TimeStampResp, so the parser must give a nonzero error code
        // instead of throwing.
        assertNotEquals(0, ts.getTimestampDetail(Base64.getEncoder().encodeToString("junk".getBytes())).getErrCode());
        // A well-formed response with rejection status and no token must also give a nonzero code.
        byte[] refused = new TimeStampResp(new PKIStatusInfo(PKIStatus.rejection), null).getEncoded();
        assertNotEquals(0, ts.getTimestampDetail(Base64.getEncoder().encodeToString(refused)).getErrCode());
    }
}

/*
 * Runs a loopback HttpServer on a free port for each test. The server checks the request signature
 * header with a given Check and signs its fixed JSON reply with a given Sign. It records the
 * query, project id header, check result, content type and body of each request as one
 * space-separated line, which the tests compare with an expected string. HMAC-SHA256 with a shared
 * secret covers the default path, and SHA1withRSA key pairs cover the RSA path. stop closes the
 * server field after each test, so each test must assign it.
 */
package esign.utils.httpclient;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.gson.JsonObject;
import com.valvotra.tech.sdk.bean.HttpConnectionConfig;
import com.valvotra.tech.sdk.bean.ProjectConfig;
import com.valvotra.tech.sdk.client.SdkClient;
import com.valvotra.tech.sdk.version.SdkVersion;
import com.sun.net.httpserver.HttpServer;

import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;
import esign.utils.modeladapter.model.SuperModel;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.nio.charset.StandardCharsets;
import java.util.HexFormat;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Signed JSON calls (?version=, X-valvotra-* headers a server can verify), the check of the server's signature, and a file download. */
class SignedHttpTest {

    /**
     * Used both as the client's project secret and as the key the server checks requests with.
     */
    private static final String SECRET = "s3cret";
    private HttpServer server;

    /**
     * Returns the HMAC-SHA256 of the data, keyed with the key's UTF-8 bytes, as lowercase hex.
     */
    static String hmacHex(String key, byte[] data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return HexFormat.of().formatHex(mac.doFinal(data));
    }

    /**
     * Unlike Predicate or Function, this interface and Sign below may throw checked crypto
     * exceptions.
     */
    interface Check {
        boolean verify(byte[] body, String signature) throws Exception;
    }

    interface Sign {
        String sign(byte[] body) throws Exception;
    }

    /**
     * Requests are checked against SECRET, and replies are signed with replyKey. Passing any other
     * key therefore gives a reply the client should reject.
     */
    private String start(AtomicReference<String> seen, String replyKey) throws Exception {
        return start(seen, (b, sig) -> hmacHex(SECRET, b).equals(sig), b -> hmacHex(replyKey, b));
    }

    /** A server that checks the request signature, records the request and signs its reply. */
    private String start(AtomicReference<String> seen, Check check, Sign sign) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", ex -> {
            byte[] body = ex.getRequestBody().readAllBytes();
            try {
                // getFirst returns null when the header is missing. The HMAC check then returns
                // false, and the RSA check throws.
                boolean ok = check.verify(body, ex.getRequestHeaders().getFirst("X-valvotra-signature"));
                // getQuery is null when there is no query, and it is recorded as the text "null".
                seen.set(ex.getRequestURI().getQuery() + " " + ex.getRequestHeaders().getFirst("X-valvotra-project-id") + " " + ok + " "
                        + ex.getRequestHeaders().getFirst("Content-Type") + " " + new String(body, StandardCharsets.UTF_8));
                byte[] reply = "{\"errCode\":0,\"msg\":\"成功\"}".getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().add("X-valvotra-signature", sign.sign(reply));
                ex.sendResponseHeaders(200, reply.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(reply);
                }
            } catch (Exception e) {
                // A failed check or signature gives a 500 with no body.
                ex.sendResponseHeaders(500, -1);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    @AfterEach
    void stop() {
        server.stop(0);
    }

    @Test
    void jsonPostCarriesAnHmacHeaderTheServerVerifiesAndAcceptsTheSignedReply() throws Exception {
        AtomicReference<String> seen = new AtomicReference<>();
        String url = start(seen, SECRET);
        ProjectConfig project = new ProjectConfig();
        project.setProjectId("p1");
        project.setProjectSecret(SECRET);
        SuperModel model = new SuperModel("techAddAccountUrl", Method.Post);
        model.setUrl(url + "/");
        model.getJson().addProperty("accountId", "a1");

        JsonObject reply = new SdkClient(project, new HttpConnectionConfig(), null).execute(model);

        assertEquals(0, reply.get("errCode").getAsInt());
        // The line expects the SDK version as the query, p1 as the project header, a verified
        // signature, a JSON content type, and the serialized body.
        assertEquals("version=" + SdkVersion.getVersion() + " p1 true application/json; charset=UTF-8 {\"accountId\":\"a1\"}",
                seen.get());
    }

    @Test
    void rsaSignedCallsUseTheProjectPrivateKeyAndThePlatformPublicKey() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        // The client key signs requests and the platform key signs replies. The ProjectAccesser
        // below receives the client's private key and the platform's public key as Base64 of their
        // encoded forms.
        KeyPair client = gen.generateKeyPair();
        KeyPair platform = gen.generateKeyPair();
        AtomicReference<String> seen = new AtomicReference<>();
        String url = start(seen, (b, sig) -> {
            Signature v = Signature.getInstance("SHA1withRSA");
            v.initVerify(client.getPublic());
            v.update(b);
            return v.verify(HexFormat.of().parseHex(sig));
        }, b -> {
            Signature s = Signature.getInstance("SHA1withRSA");
            s.initSign(platform.getPrivate());
            s.update(b);
            return HexFormat.of().formatHex(s.sign());
        });
        Base64.Encoder b64 = Base64.getEncoder();
        ProjectAccesser rsa = new ProjectAccesser("p2", b64.encodeToString(client.getPrivate().getEncoded()),
                b64.encodeToString(platform.getPublic().getEncoded()));

        HttpUtil.postBody(Method.Post, url, new JsonObject(), HttpConfigFactory.create(rsa));

        // This call adds no query, so "null" is expected where the version appears in the SDK
        // client test.
        assertEquals("null p2 true application/json; charset=UTF-8 {}", seen.get());
    }

    @Test
    void aReplySignedWithAnotherKeyIsRejected() throws Exception {
        // The reply is signed with "other" while the client verifies with SECRET, so the reply
        // check must fail with FailureCipherVerify.
        String url = start(new AtomicReference<>(), "other");
        SuperException e = assertThrows(SuperException.class, () -> HttpUtil.postBody(Method.Post, url,
                new JsonObject(), HttpConfigFactory.create(new ProjectAccesser("p1", SECRET))));
        assertEquals(ErrorsDiscriptor.FailureCipherVerify.code(), e.getCode());
    }

    @Test
    void aDownloadedPdfComesBackByteForByte() throws Exception {
        byte[] pdf = {'%', 'P', 'D', 'F', '-', '1', '.', '4', '\n', '%', (byte) 0xE2, (byte) 0xE3, (byte) 0xCF, (byte) 0xD3};
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file", ex -> {
            ex.sendResponseHeaders(200, pdf.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(pdf);
            }
        });
        server.start();
        String file = HttpUtil.download("http://127.0.0.1:" + server.getAddress().getPort() + "/file", new HttpConfig());
        // ISO-8859-1 maps each byte value to one char and back. Comparing the round trip therefore
        // proves that every byte of the download survived, including those outside ASCII.
        assertArrayEquals(pdf, file.getBytes(StandardCharsets.ISO_8859_1));
    }
}

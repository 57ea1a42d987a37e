// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.security.aa): an RFC 3161 time-stamp
// client over HTTP, with an optional proxy, basic authentication and a timeout, on Bouncy Castle's TSP classes.
package com.valvotra.tgtext.text.pdf.security;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.operator.DefaultDigestAlgorithmIdentifierFinder;
import org.bouncycastle.tsp.TSPException;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampResponse;
import org.bouncycastle.tsp.TimeStampToken;

/**
 * getTimeStampToken turns the hash name into a digest OID through digestName, builds a request
 * with a random nonce that asks for the authority's certificate, and hands its encoding to post.
 * The reply is validated against that request, so a reply that does not match the request fails
 * there. A reply without a token throws TSPException carrying the status. post sends one HTTP POST
 * and treats any status but 200 as an IOException.
 */
public class aa implements TSAClient {
    private final String url;
    private final String proxyHost;
    private final int proxyPort;
    private final String user;
    private final String password;
    private final int timeout;

    /** Proxy port as text; an empty or null proxy host means no proxy. Timeout in milliseconds (0: none). */
    public aa(String url, String proxyHost, String proxyPort, int timeout) {
        this(url, proxyHost, proxyPort == null || proxyPort.trim().isEmpty() ? 0 : Integer.parseInt(proxyPort.trim()),
                null, null, timeout);
    }

    public aa(String url, String proxyHost, int proxyPort, String user, String password, int timeout) {
        this.url = url;
        this.proxyHost = proxyHost;
        this.proxyPort = proxyPort;
        this.user = user;
        this.password = password;
        this.timeout = timeout;
    }

    @Override
    public byte[] getTimeStampToken(byte[] digest, String hashAlgorithm) throws IOException, TSPException {
        ASN1ObjectIdentifier digestOid = new DefaultDigestAlgorithmIdentifierFinder().find(digestName(hashAlgorithm)).getAlgorithm();
        TimeStampRequestGenerator gen = new TimeStampRequestGenerator();
        gen.setCertReq(true);
        BigInteger nonce = BigInteger.valueOf(new SecureRandom().nextLong());
        TimeStampRequest request = gen.generate(digestOid, digest, nonce);

        byte[] reply = post(request.getEncoded());
        TimeStampResponse response = new TimeStampResponse(reply);
        response.validate(request);
        TimeStampToken token = response.getTimeStampToken();
        if (token == null) {
            throw new TSPException("time-stamp authority refused the request: status " + response.getStatus()
                    + (response.getStatusString() == null ? "" : " " + response.getStatusString()));
        }
        return token.getEncoded();
    }

    /** SHA256, sha-256, SHA1 ... to SHA-256, SHA-1; other names (SM3) as they are. */
    static String digestName(String alg) {
        String n = alg.trim().toUpperCase().replace("-", "");
        if (n.startsWith("SHA") && !n.startsWith("SHA3") && n.length() > 3) {
            return "SHA-" + n.substring(3);
        }
        return alg.trim().toUpperCase();
    }

    private byte[] post(byte[] body) throws IOException {
        Proxy proxy = proxyHost == null || proxyHost.trim().isEmpty() || proxyPort <= 0 ? Proxy.NO_PROXY
                : new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost.trim(), proxyPort));
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection(proxy);
        con.setConnectTimeout(Math.max(timeout, 0));
        con.setReadTimeout(Math.max(timeout, 0));
        con.setDoOutput(true);
        con.setRequestMethod("POST");
        con.setRequestProperty("Content-Type", "application/timestamp-query");
        if (user != null && !user.isEmpty()) {
            String auth = user + ":" + (password == null ? "" : password);
            String header = "Basic " + Base64.getEncoder().encodeToString(auth.getBytes(StandardCharsets.UTF_8));
            con.setRequestProperty("Authorization", header);
            con.setRequestProperty("Proxy-Authorization", header);
        }
        try (OutputStream os = con.getOutputStream()) {
            os.write(body);
        }
        if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("time-stamp authority answered HTTP " + con.getResponseCode());
        }
        try (InputStream in = con.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        } finally {
            con.disconnect();
        }
    }
}

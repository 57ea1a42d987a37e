/*
 * Starts, in a static initializer that runs once per JVM, a StubServer plus a front HttpServer on
 * the host and port that Oauth2Config reads. The front server forwards each request to the stub,
 * keeping the path, query, method, headers and body, and returns the stub's status, content type
 * and body. If the configured port is taken, it binds a free port instead. It then rewrites the
 * Oauth2Config string fields that point at the old port and re-initializes the project with the
 * new base URL. pdf builds small test PDFs in memory for the signing tests.
 */
package esign;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;
import com.sun.net.httpserver.HttpServer;
import com.valvotra.esign.sdk.account.AccountServiceImpl;

import esign.util.Oauth2Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import stub.server.StubServer;

/**
 * The stand-in server for the legacy client, on the host and port esign_config.properties names:
 * every call handed on to a StubServer (which serves the legacy calls of LegacyApi too).
 */
final class LegacyServer {
    /**
     * Shared by every test class in the JVM. Any read of this field triggers the startup below.
     */
    static final StubServer STUB;

    static {
        try {
            STUB = new StubServer(Oauth2Config.project_id, Oauth2Config.project_secret, 0).start();
            HttpServer front;
            try {
                // Oauth2Config.port is a String. A non-numeric value throws NumberFormatException,
                // which none of the catch clauses here handle.
                front = HttpServer.create(new InetSocketAddress(Oauth2Config.host, Integer.parseInt(Oauth2Config.port)), 0);
            } catch (BindException busy) {
                // another build holds the configured port: take a free one and point the client there
                front = HttpServer.create(new InetSocketAddress(Oauth2Config.host, 0), 0);
                // For example, if the configured port is 8080 and the free port is 54321, each
                // ":8080/" becomes ":54321/". The surrounding colon and slash stop the replacement
                // from touching other numbers that merely contain the port digits.
                String moved = ":" + front.getAddress().getPort() + "/";
                // getFields returns only public fields. Static fields are read with a null target.
                // Setting a final field throws IllegalAccessException, which the outer catch turns
                // into a startup failure.
                for (java.lang.reflect.Field f : Oauth2Config.class.getFields()) {
                    if (f.getType() == String.class && f.get(null) != null) {
                        f.set(null, ((String) f.get(null)).replace(":" + Oauth2Config.port + "/", moved));
                    }
                }
                // Re-initializes the project with the moved base URL.
                new AccountServiceImpl().initProject(Oauth2Config.project_id, Oauth2Config.project_secret,
                        "http://" + Oauth2Config.host + ":" + front.getAddress().getPort());
            }
            // The root context receives every path. try (ex) closes the exchange even when
            // forwarding throws.
            front.createContext("/", ex -> {
                try (ex) {
                    // The raw path and raw query are used so that percent-encoding reaches the
                    // stub unchanged. The "?" is added only when a query exists.
                    HttpURLConnection con = (HttpURLConnection) new URL(STUB.getRootUrl()
                            + ex.getRequestURI().getRawPath()
                            + (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery()))
                            .openConnection();
                    con.setRequestMethod(ex.getRequestMethod());
                    // Each value of a repeated header is added separately, so no value is lost.
                    ex.getRequestHeaders().forEach((k, v) -> v.forEach(x -> con.addRequestProperty(k, x)));
                    byte[] body = ex.getRequestBody().readAllBytes();
                    // Output is opened only for a non-empty body. Calling getOutputStream on a GET
                    // connection would turn it into a POST.
                    if (body.length > 0) {
                        con.setDoOutput(true);
                        try (OutputStream out = con.getOutputStream()) {
                            out.write(body);
                        }
                    }
                    byte[] reply;
                    // A status of 400 or above has its body in the error stream, which can be
                    // null. In that case the reply is empty.
                    try (InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream()) {
                        reply = in == null ? new byte[0] : in.readAllBytes();
                    }
                    ex.getResponseHeaders().set("Content-Type", con.getContentType());
                    // A length of -1 tells HttpServer that there is no body. A length of 0 would
                    // mean a chunked response.
                    ex.sendResponseHeaders(con.getResponseCode(), reply.length == 0 ? -1 : reply.length);
                    ex.getResponseBody().write(reply);
                }
            });
            front.start();
        } catch (IOException | IllegalAccessException e) {
            // A checked failure becomes unchecked here, so class initialization fails and later
            // uses of LegacyServer fail as well.
            throw new IllegalStateException(e);
        }
    }

    private LegacyServer() {
    }

    /** A one-page PDF to sign. */
    static byte[] pdf() {
        return pdf(1);
    }

    /** A PDF of the pages to sign. */
    static byte[] pdf(int pages) {
        // PdfWriter writes into out, and close() must run before toByteArray returns the finished
        // file. If pages is 0 or negative, no paragraph is added.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document d = new Document();
        PdfWriter.getInstance(d, out);
        d.open();
        for (int i = 1; i <= pages; i++) {
            d.newPage();
            d.add(new Paragraph("Contract page " + i));
        }
        d.close();
        return out.toByteArray();
    }
}

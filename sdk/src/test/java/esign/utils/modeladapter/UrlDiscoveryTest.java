/*
 * Tests how model URLs are found through a discovery call. Each test calls start, which serves one
 * fixed JSON reply from a local JDK HttpServer and records what the client sent. The test then
 * drives RefreshModels or Adapter against that server. Finally it checks the URLs the Models
 * enum's factories hold, or the recorded request. The server field is shared: start sets it, and
 * stop shuts it down after every test.
 */
package esign.utils.modeladapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;
import esign.utils.httpclient.Method;
import esign.utils.httpclient.Optional;
import esign.utils.httpclient.ProjectAccesser;
import esign.utils.modeladapter.adapter.Adapter;
import esign.utils.modeladapter.adapter.ModelsInitializerConfigBuilder;
import esign.utils.modeladapter.adapter.model.ModelsSecurity;
import esign.utils.modeladapter.impl.RefreshModels;
import esign.utils.modeladapter.model.AbstractModelType;
import esign.utils.modeladapter.model.ModelFactory;
import esign.utils.modeladapter.model.SuperModel;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** URL discovery: the list matching the security setting fills the model URLs; a call by URL sends the device id once. */
class UrlDiscoveryTest {

    /**
     * The tests expect the LOGIN factory's URL to come from the reply entry whose urlKey equals
     * the key "loginUrl" given here.
     */
    public static class LoginModel extends SuperModel {
        public LoginModel() {
            super("loginUrl", Method.Post);
        }
    }

    /**
     * "techSignHashUrl" appears only in the second test's reply, so the first test expects SIGN to
     * get no URL.
     */
    public static class SignModel extends SuperModel {
        public SignModel() {
            super("techSignHashUrl", Method.Post);
        }
    }

    /**
     * Each constant wraps the factory for one model class. The tests hand the whole enum to
     * RefreshModels as Models.class and to Adapter as values().
     */
    enum Models implements AbstractModelType {
        LOGIN(new ModelFactory(LoginModel.class)), SIGN(new ModelFactory(SignModel.class));

        private final ModelFactory factory;

        Models(ModelFactory factory) {
            this.factory = factory;
        }

        @Override
        public ModelFactory factory() {
            return factory;
        }
    }

    /**
     * Every test calls start, so stop always finds a server here.
     */
    private HttpServer server;

    /**
     * Port 0 lets the system pick a free port, and the returned URL carries that real port. The
     * handler sends the same reply to every request. It overwrites form with the latest request
     * only.
     */
    private String start(String reply, AtomicReference<String> form) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/getAPIInfoUrl", ex -> {
            // The body and the raw query go into one string, so a POST form and a GET query are
            // recorded the same way. For example, a GET with an empty body and query
            // "equipId=dev-1" records just "equipId=dev-1".
            form.set(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                    + (ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery()));
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // The length counts UTF-8 bytes, not characters, so multibyte text in a reply is
            // framed correctly.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/getAPIInfoUrl";
    }

    @AfterEach
    void stop() {
        server.stop(0);
    }

    @Test
    void theListOfTheChosenSchemeSetsTheModelUrls() throws Exception {
        AtomicReference<String> form = new AtomicReference<>();
        // Both lists name loginUrl, each with a different scheme, so the URL the test gets back
        // shows which list the security setting picked.
        String url = start("{\"errCode\":0,\"msg\":\"ok\","
                + "\"urls\":[{\"urlKey\":\"loginUrl\",\"urlValue\":\"http://h/login\"}],"
                + "\"https_urls\":[{\"urlKey\":\"loginUrl\",\"urlValue\":\"https://h/login\"}]}", form);

        RefreshModels.refresh(Models.class, new ModelsInitializerConfigBuilder(new ProjectAccesser("p1", "s1"), url)
                .setSecurity(ModelsSecurity.HTTPS).build());

        assertEquals("https://h/login", Models.LOGIN.factory().getUrl());
        assertNull(Models.SIGN.factory().getUrl());
        // The regex keeps only the httpType value of the decoded form, for example
        // "...httpType=https..." gives "https". If httpType is missing, the whole form is left
        // unchanged and the assert fails.
        assertEquals("https", URLDecoder.decode(form.get(), "UTF-8").replaceAll(".*httpType=([a-z]+).*", "$1"));

        // A second refresh on the same enum, now with HTTP, is expected to replace LOGIN's URL
        // with the entry from the "urls" list.
        RefreshModels.refresh(Models.class, new ModelsInitializerConfigBuilder(new ProjectAccesser("p1", "s1"), url)
                .setSecurity(ModelsSecurity.HTTP).build());
        assertEquals("http://h/login", Models.LOGIN.factory().getUrl());
    }

    @Test
    void legacyDiscoveryPostsTheProjectFormToTheConfiguredUrl() throws Exception {
        AtomicReference<String> form = new AtomicReference<>();
        String url = start("{\"errCode\":0,\"msg\":\"ok\","
                + "\"https_urls\":[{\"urlKey\":\"techSignHashUrl\",\"urlValue\":\"https://h/sign\"}]}", form);

        // The reply has only https_urls, and the test expects SIGN's URL to be taken from it. The
        // test also expects the posted form to carry projectId.
        Adapter.instance().init(Models.values(), "p1", "s1", url, "", null);

        assertEquals("https://h/sign", Models.SIGN.factory().getUrl());
        assertTrue(URLDecoder.decode(form.get(), "UTF-8").contains("projectId=p1"));
    }

    @Test
    void anEquipIdTheModelSendsInTheQueryIsNotAddedAgain() throws Exception {
        AtomicReference<String> query = new AtomicReference<>();
        // A GET model whose equipId is already a query parameter. The assert needs the recorded
        // query to be exactly "equipId=dev-1", so the id must appear only once.
        SuperModel model = new SuperModel("loginUrl", Method.Get, Optional.QUERY);
        model.setUrl(start("{\"errCode\":0,\"msg\":\"ok\"}", query));
        model.addQueryParam("equipId", "dev-1");

        Adapter.instance().getUrl(null, model);

        assertEquals("equipId=dev-1", query.get());
    }

    @Test
    void anEmptyListFailsTheRefresh() throws Exception {
        // Both lists are empty while errCode is 0, and the refresh is still expected to throw with
        // the ForbiddenProjectAccess code. The recorded request is not checked.
        String url = start("{\"errCode\":0,\"msg\":\"ok\",\"urls\":[],\"https_urls\":[]}", new AtomicReference<>());
        SuperException e = assertThrows(SuperException.class, () -> RefreshModels.refresh(Models.class,
                new ModelsInitializerConfigBuilder(new ProjectAccesser("p1", "s1"), url).build()));
        assertEquals(ErrorsDiscriptor.ForbiddenProjectAccess.code(), e.getCode());
    }
}

package com.valvotra.esign.sdk.tech;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valvotra.esign.sdk.tech.bean.PersonBean;
import com.valvotra.esign.sdk.tech.bean.result.AddAccountResult;
import com.valvotra.esign.sdk.tech.bean.result.Result;
import com.valvotra.esign.sdk.tech.service.factory.AccountServiceFactory;
import com.valvotra.esign.sdk.tech.service.factory.EsignsdkServiceFactory;
import com.valvotra.esign.sdk.tech.service.impl.EsignsdkServiceImpl;
import com.valvotra.tech.sdk.bean.HttpConnectionConfig;
import com.valvotra.tech.sdk.bean.ProjectConfig;
import com.valvotra.tech.sdk.constants.HttpType;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

import stub.server.StubServer;

/**
 * Starts the stand-in server once and inits the SDK against it the way a user does: with a
 * systemconfig.properties on the classpath that points getAPIInfoUrl at the server. The file is there
 * only while a test class of the tech client runs (removeConfig), so other clients' tests never see it.
 */
public final class TechStandIn {
    public static final String PROJECT_ID = "4438016021";
    public static final String PROJECT_SECRET = "2f4c1e0a9d7b44e1a3c5b6d7e8f90a1b";
    private static final AtomicInteger SEQ = new AtomicInteger();
    private static StubServer server;

    private TechStandIn() {
    }

    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            server = new StubServer(PROJECT_ID, PROJECT_SECRET, 0).start();
        }
        Files.write(config(), ("getAPIInfoUrl=" + server.getBaseUrl() + "\nhttp_config_retry=1\nhttptype=http\n")
                .getBytes(StandardCharsets.UTF_8));
        return server;
    }

    public static void removeConfig() throws Exception {
        Files.deleteIfExists(config());
    }

    private static Path config() throws Exception {
        return Paths.get(TechStandIn.class.getResource("/").toURI()).resolve("systemconfig.properties");
    }

    /** The SDK as a user starts it: init with the project id and secret (systemconfig.properties). */
    public static StubServer initSdk() throws Exception {
        StubServer s = server();
        Result r = EsignsdkServiceFactory.instance().init(PROJECT_ID, PROJECT_SECRET);
        assertEquals(0, r.getErrCode(), r.getMsg());
        return s;
    }

    /** The SDK started the other documented way: init with a ProjectConfig that names the server. */
    public static EsignsdkServiceImpl initWithProjectConfig() throws Exception {
        ProjectConfig project = new ProjectConfig();
        project.setProjectId(PROJECT_ID);
        project.setProjectSecret(PROJECT_SECRET);
        project.setItsmApiUrl(server().getBaseUrl());
        HttpConnectionConfig http = new HttpConnectionConfig();
        http.setHttpType(HttpType.HTTP);
        EsignsdkServiceImpl sdk = new EsignsdkServiceImpl();
        Result r = sdk.init(project, http, null);
        assertEquals(0, r.getErrCode(), r.getMsg());
        return sdk;
    }

    /** The project's own account id from login: the devId of the legacy (deprecated) calls. */
    public static String devId() throws Exception {
        initSdk();
        com.valvotra.esign.sdk.tech.bean.result.LoginResult login = EsignsdkServiceFactory.instance().login();
        assertEquals(0, login.getErrCode(), login.getMsg());
        return login.getAccountId();
    }

    /** A person with a fresh id number and mobile. */
    public static PersonBean person(String name) {
        int n = SEQ.incrementAndGet();
        PersonBean p = new PersonBean();
        p.setName(name).setMobile("1390000" + String.format("%04d", n))
                .setEmail("p" + n + "@mail.example");
        p.setIdNo("33010219800101" + String.format("%04d", n));
        return p;
    }

    public static String addPerson(String name) {
        AddAccountResult r = AccountServiceFactory.instance().addAccount(person(name));
        assertEquals(0, r.getErrCode(), r.getMsg());
        return r.getAccountId();
    }
}

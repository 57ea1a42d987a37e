package com.valvotra.esign.sdk.tech;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valvotra.esign.sdk.tech.bean.PersonBean;
import com.valvotra.esign.sdk.tech.bean.result.AddAccountResult;
import com.valvotra.esign.sdk.tech.bean.result.Result;
import com.valvotra.esign.sdk.tech.service.factory.AccountServiceFactory;
import com.valvotra.esign.sdk.tech.service.factory.EsignsdkServiceFactory;

import java.io.InputStream;
import java.net.URI;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import stub.server.StubServer;

/** Starts the stand-in server once, where systemconfig.properties points, and inits the SDK against it. */
public final class TechStandIn {
    public static final String PROJECT_ID = "4438016021";
    public static final String PROJECT_SECRET = "2f4c1e0a9d7b44e1a3c5b6d7e8f90a1b";
    private static final AtomicInteger SEQ = new AtomicInteger();
    private static StubServer server;

    private TechStandIn() {
    }

    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            Properties config = new Properties();
            try (InputStream in = TechStandIn.class.getResourceAsStream("/systemconfig.properties")) {
                config.load(in);
            }
            int port = URI.create(config.getProperty("getAPIInfoUrl")).getPort();
            server = new StubServer(PROJECT_ID, PROJECT_SECRET, port).start();
        }
        return server;
    }

    /** The SDK as a user starts it: init with the project id and secret (systemconfig.properties). */
    public static StubServer initSdk() throws Exception {
        StubServer s = server();
        Result r = EsignsdkServiceFactory.instance().init(PROJECT_ID, PROJECT_SECRET);
        assertEquals(0, r.getErrCode(), r.getMsg());
        return s;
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

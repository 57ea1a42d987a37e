/*
 * Shares one StubServer and one initialised paas SDK among the paas tests, and builds the inputs
 * they need. client() starts the server and inits the SDK with a ProjectConfig whose API URL is
 * the server's base URL. It is synchronized, so a first call from two threads inits only once, and
 * later calls just return the default ServiceClient. newPerson goes through client(), so it can be
 * a test's first call. pdf() builds PDF bytes in memory with com.lowagie.
 */
package com.valvotra.esign.paas.tech;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;
import com.valvotra.esign.paas.tech.bean.request.PersonParam;
import com.valvotra.esign.paas.tech.bean.result.AddAccountResult;
import com.valvotra.esign.paas.tech.bean.result.Result;
import com.valvotra.esign.paas.tech.client.ServiceClient;
import com.valvotra.esign.paas.tech.client.ServiceClientManager;
import com.valvotra.esign.paas.tech.common.EsignsdkServiceFactory;
import com.valvotra.esign.paas.tech.enums.IdNoTypeEnum;
import com.valvotra.tech.sdk.bean.HttpConnectionConfig;
import com.valvotra.tech.sdk.bean.ProjectConfig;
import com.valvotra.tech.sdk.constants.HttpType;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicLong;

import stub.server.StubServer;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * One stand-in server and one initialised paas SDK for all paas tests (the SDK init is once per JVM).
 */
final class PaasTestSupport {

    static final String PROJECT_ID = "1111563517";
    static final String PROJECT_SECRET = "958e5e037dabce9689b7efc126093e30";

    /**
     * Counter behind the id-number suffix: each incrementAndGet gives newPerson a number no
     * earlier call in this JVM got, and seeding it from the clock keeps it from starting at 1 each
     * run.
     */
    private static final AtomicLong ID_NO = new AtomicLong(System.nanoTime() % 100000000L);
    private static StubServer server;

    private PaasTestSupport() {
    }

    /** Starts the server and initialises the SDK the way a user does, then returns the default client. */
    static synchronized ServiceClient client() throws Exception {
        if (server == null) {
            // The base URL is read back from the started server rather than fixed, so the SDK
            // config follows whatever address start() bound.
            server = new StubServer(PROJECT_ID, PROJECT_SECRET, 0).start();
            ProjectConfig project = new ProjectConfig();
            project.setProjectId(PROJECT_ID);
            project.setProjectSecret(PROJECT_SECRET);
            project.setItsmApiUrl(server.getBaseUrl());
            HttpConnectionConfig http = new HttpConnectionConfig();
            http.setHttpType(HttpType.HTTP);
            Result init = EsignsdkServiceFactory.instance().init(project, http, null);
            // The SDK's message is passed to assertEquals, so an init failure shows why it failed.
            assertEquals(0, init.getErrCode(), init.getMsg());
        }
        return ServiceClientManager.getDefault();
    }

    /** A new person account with a unique id number. */
    static String newPerson(String name) throws Exception {
        PersonParam person = new PersonParam();
        person.setName(name);
        // The id number is the fixed ten-character prefix plus an eight-digit suffix. With the
        // counter at 42, the suffix is "00000042" and the number has 18 characters; the modulo
        // keeps the suffix at eight digits once the counter passes 100000000.
        person.setIdNo("3301061990" + String.format("%08d", ID_NO.incrementAndGet() % 100000000L));
        person.setIdNoType(IdNoTypeEnum.MAINLAND);
        // Goes through client(), so the server and SDK are set up even if no test called client()
        // first.
        AddAccountResult added = client().accountService().addAccount(person);
        assertEquals(0, added.getErrCode(), added.getMsg());
        return added.getAccountId();
    }

    /** A one-page PDF whose text holds the given line. */
    static byte[] pdf(String line) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document document = new Document();
        // getInstance binds the writer to both the document and the stream before open().
        // Paragraphs can only be added between open() and close(), and close() finishes writing
        // the PDF into out, which is why toByteArray comes last.
        PdfWriter.getInstance(document, out);
        document.open();
        document.add(new Paragraph(line));
        document.close();
        return out.toByteArray();
    }
}

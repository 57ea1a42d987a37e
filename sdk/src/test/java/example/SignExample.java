/*
 * Walks one full signing run against a live server, taking the discovery URL, project id and
 * secret from the command line. The run first initialises the SDK, then creates a person account
 * and a template seal for it. It builds a one-page PDF in memory, signs it locally, writes
 * signed.pdf, verifies it and prints the result. Every step's Result goes through check, so the
 * first nonzero errCode stops the run. Later steps need the account id and the seal data from
 * earlier ones, so the order is fixed.
 */
package example;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;
import com.valvotra.esign.sdk.tech.bean.PersonBean;
import com.valvotra.esign.sdk.tech.bean.PosBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFFileBean;
import com.valvotra.esign.sdk.tech.bean.result.AddAccountResult;
import com.valvotra.esign.sdk.tech.bean.result.AddSealResult;
import com.valvotra.esign.sdk.tech.bean.result.FileDigestSignResult;
import com.valvotra.esign.sdk.tech.bean.result.Result;
import com.valvotra.esign.sdk.tech.bean.result.VerifyPdfResult;
import com.valvotra.esign.sdk.tech.bean.seal.PersonTemplateType;
import com.valvotra.esign.sdk.tech.bean.seal.SealColor;
import com.valvotra.esign.sdk.tech.impl.constants.SignType;
import com.valvotra.esign.sdk.tech.service.factory.AccountServiceFactory;
import com.valvotra.esign.sdk.tech.service.factory.EsignsdkServiceFactory;
import com.valvotra.esign.sdk.tech.service.factory.SealServiceFactory;
import com.valvotra.esign.sdk.tech.service.factory.SignServiceFactory;
import com.valvotra.esign.sdk.tech.v3.client.ServiceClientManager;
import com.valvotra.tech.sdk.bean.HttpConnectionConfig;
import com.valvotra.tech.sdk.bean.ProjectConfig;
import com.valvotra.tech.sdk.bean.SignatureConfig;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Example: init the SDK, add a person and a seal, sign a PDF at page 1 and verify it.
 * Arguments: the server's discovery URL (getAPIInfoUrl), the project id and the project secret.
 */
public class SignExample {

    /**
     * At least three arguments are needed; fewer throw ArrayIndexOutOfBoundsException at the first
     * missing one.
     */
    public static void main(String[] args) throws Exception {
        ProjectConfig project = new ProjectConfig();
        project.setItsmApiUrl(args[0]);
        project.setProjectId(args[1]);
        project.setProjectSecret(args[2]);
        // Default connection and signature settings are used; init must succeed before any of the
        // service calls below.
        Result init = EsignsdkServiceFactory.instance().init(project, new HttpConnectionConfig(), new SignatureConfig());
        check("init", init);

        PersonBean person = new PersonBean();
        person.setName("张三").setMobile("13900001111").setEmail("zhangsan@mail.example");
        person.setIdNo("330102198001010011");
        AddAccountResult account = AccountServiceFactory.instance().addAccount(person);
        check("add account", account);
        AddSealResult seal = SealServiceFactory.instance()
                .addTemplateSeal(account.getAccountId(), PersonTemplateType.SQUARE, SealColor.RED);
        check("add seal", seal);

        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        Document doc = new Document();
        PdfWriter.getInstance(doc, pdf);
        doc.open();
        doc.add(new Paragraph("Contract"));
        // close finishes writing the PDF into the buffer, so toByteArray must come after it or the
        // bytes are incomplete.
        doc.close();
        SignPDFFileBean file = new SignPDFFileBean();
        file.setBytes(pdf.toByteArray());
        file.setFileName("contract.pdf");
        PosBean pos = new PosBean();
        // The page number is passed as the string "1"; X and Y are plain numbers handed to the
        // sign call as given.
        pos.setPosPage("1");
        pos.setPosX(200);
        pos.setPosY(300);
        FileDigestSignResult signed = ServiceClientManager.getDefault().userSignService()
                .localSignPDF(account.getAccountId(), seal.getSealData(), file, pos, SignType.Single);
        check("sign", signed);
        // Writes the signed bytes to signed.pdf in the working directory, replacing any earlier
        // file.
        Files.write(Paths.get("signed.pdf"), signed.getStream());

        VerifyPdfResult verify = SignServiceFactory.instance().localVerifyPdf(signed.getStream());
        check("verify", verify);
        // Only the first signature is reported; an empty list would throw
        // IndexOutOfBoundsException here.
        System.out.println("signed.pdf written; signature valid: "
                + verify.getSignatures().get(0).getSignature().isValidate() + ", signer: "
                + verify.getSignatures().get(0).getCert().getCn());
    }

    /**
     * Only errCode 0 counts as success. Any other code throws with the step name, code and
     * message, for example "sign failed: <code> <msg>".
     */
    private static void check(String step, Result r) {
        if (r.getErrCode() != 0) {
            throw new IllegalStateException(step + " failed: " + r.getErrCode() + " " + r.getMsg());
        }
        System.out.println(step + ": ok");
    }
}

/*
 * Drives the legacy client's services, model facades and demo main methods against the server
 * LegacyServer.STUB exposes, and checks each result by reading state back through other calls. A
 * one-time setup logs the project in and adds a person account through addThird. It then logs that
 * account in, gives it a template seal, and generates an RSA key pair that the tests reuse. Tokens
 * live in the static Oauth2.tokenMap, so logins and projectAccount change what later calls send.
 * Helpers build PNG seal images, self-signed certificates for KEYS, extra person accounts, and the
 * fixed-path files the demos read.
 */
package esign;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brasanor.result.ActionResult;
import com.brasanor.result.Organization;
import com.brasanor.result.PageData;
import com.brasanor.result.Seal;
import com.brasanor.result.SealKeeper;
import com.brasanor.result.SignPosition;
import com.brasanor.result.SignRequest;
import com.tsign.tgpdfsign.sign.PdfSigner;
import com.tsign.tgpdfsign.sign.SignBean;
import com.valvotra.esign.result.account.LoginResult;
import com.valvotra.esign.result.account.SelfSealResult;
import com.valvotra.esign.result.manage.CertInfoResult;
import com.valvotra.esign.result.manage.SealInfoResult;
import com.valvotra.esign.result.sign.EvidenceInfoResult;
import com.valvotra.esign.result.sign.CountersignResult;
import com.valvotra.esign.result.sign.VerifySignResult;
import com.valvotra.esign.sdk.account.AccountServiceImpl;
import com.valvotra.esign.sdk.account.EmailServiceImpl;
import com.valvotra.esign.sdk.account.WebAccountServiceImpl;
import com.valvotra.esign.sdk.account.MobileServiceImpl;
import com.valvotra.esign.sdk.evidence.EvidenceChainServiceImpl;
import com.valvotra.esign.result.evidence.EvidenceResult;
import com.valvotra.esign.result.quicksign.HashResult;
import com.valvotra.esign.sdk.file.FileServiceImpl;
import com.valvotra.esign.sdk.manage.WebAdminManageServiceImpl;
import com.valvotra.esign.sdk.manage.WebCertManageServiceImpl;
import com.valvotra.esign.sdk.manage.WebSealManageServiceImpl;
import com.valvotra.esign.sdk.file.LocalFileServiceImpl;
import com.valvotra.esign.sdk.notify.NotifyServiceImpl;
import com.valvotra.esign.sdk.quicksign.QuickSignServiceImpl;
import com.valvotra.esign.sdk.seal.GrantSealServiceImpl;
import com.valvotra.esign.sdk.seal.SealServiceImpl;
import com.valvotra.esign.sdk.seal.WebSealServiceImpl;
import com.valvotra.esign.sdk.sign.SignLogServiceImpl;

import esign.bean.AccountPageBean;
import esign.bean.AddAccountCertBean;
import esign.bean.AdminBean;
import esign.bean.BatchAccountBean;
import esign.bean.CertPageBean;
import esign.bean.CheckAccountBean;
import esign.bean.EvidenceChainBean;
import esign.bean.GrantsealBean;
import esign.bean.GrantsealSaveBean;
import esign.bean.NotifyBean;
import esign.bean.OrganizeBean;
import esign.bean.PersonBean;
import esign.bean.PosBean;
import esign.bean.SaveDefaultSealBean;
import esign.bean.SealPageBean;
import esign.bean.SealSaveBean;
import esign.bean.WatermarkBean;
import esign.bean.WebSealBean;
import esign.org.json.JSONObject;
import esign.util.ImageUtils;

import com.valvotra.esign.result.file.ConvertToImageResult;
import com.valvotra.esign.result.sign.SignlogInfoResult;

import esign.util.Oauth2Config;

import com.valvotra.tgtext.bouncycastle.asn1.x500.X500Name;
import com.valvotra.tgtext.bouncycastle.cert.X509CertificateHolder;
import com.valvotra.tgtext.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import com.valvotra.tgtext.bouncycastle.cms.CMSProcessableByteArray;
import com.valvotra.tgtext.bouncycastle.cms.CMSSignedDataGenerator;
import com.valvotra.tgtext.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import com.valvotra.tgtext.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import com.valvotra.tgtext.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import javax.imageio.ImageIO;
import java.math.BigInteger;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The legacy client's jobs, as a user calls them, against the stand-in server. */
class LegacyJobsTest {
    /**
     * One instance serves setup, helpers and tests; its no-argument login() answers the project
     * account, whose id several calls take as the parent of new accounts.
     */
    private static final AccountServiceImpl ACCOUNTS = new AccountServiceImpl();
    /**
     * Set in setup and used by cert both as the certified key and as the signer, so cert may only
     * run after setup and anything signed with KEYS.getPrivate() matches the certificates it
     * issues.
     */
    private static KeyPair KEYS;
    /**
     * Id of the account added in setup under app key zs-app and mobile 13800000001; most tests
     * sign, look up or administer as it.
     */
    private static String user;
    /**
     * Template seal of user from setup, read by the cloud signing test; the grant test declares a
     * local of the same name.
     */
    private static int sealId;
    /**
     * PDF bytes from LegacyServer.pdf(), written to a new file by each test that needs a source
     * path and compared byte for byte after downloads.
     */
    private static byte[] pdf;
    /**
     * One temp folder for all tests, so each test uses its own file names and never overwrites
     * another's input or output.
     */
    @TempDir
    static Path dir;

    /**
     * Runs once before any test; every value it sets is static and read by tests and helpers.
     */
    @BeforeAll
    static void userWithSeal() throws Exception {
        // Reading STUB triggers LegacyServer's class initialisation before the first client call,
        // and setup fails at once if it is null.
        assertNotNull(LegacyServer.STUB);
        // The no-argument login answers the project account, whose id is the parent passed to
        // addThird.
        String project = ACCOUNTS.login().getAccountId();
        PersonBean p = new PersonBean();
        p.setName("张三");
        p.setOrgan("示例机构");
        p.setLoginPwd("pw123456");
        // addThird records the mobile, the app key zs-app and an id number; later tests log in by
        // that app key and read SMS codes sent to that mobile.
        assertEquals(0, ACCOUNTS.addThird(project, "13800000001", "zs-app", "330102199001011234", 1, p).getErrCode());
        user = ACCOUNTS.userLogin("zs-app").getAccountId();
        sealId = new SealServiceImpl().addTemplate(user, "oval", "").getSealId();
        pdf = LegacyServer.pdf();
        // Default generator settings are enough, since the key only has to sign and to match the
        // certificates cert builds.
        KEYS = KeyPairGenerator.getInstance("RSA").generateKeyPair();
    }

    @Test
    void projectLoginKeepsToken() {
        LoginResult login = ACCOUNTS.login();
        assertEquals(0, login.getErrCode());
        // The returned token must be stored in Oauth2.tokenMap under the account id, where later
        // calls such as getOcsInfo below look it up.
        assertEquals(login.getToken(), Oauth2.tokenMap.get(login.getAccountId()));
    }

    @Test
    void modelClientReadsInfoAndEndsItsToken() throws Exception {
        esign.model.Account account = new esign.model.Account();
        // The model facade answers raw JSON strings, so each answer is parsed with JSONObject.
        String id = new JSONObject(account.login()).getString("accountId");
        assertEquals(0, new JSONObject(account.validateLogin(id)).getInt("errCode"));
        assertEquals(user, new JSONObject(account.getSelfinfo(user)).getString("accountUid"));
        // getOcsInfo is given the token the setup login stored for user and must answer that
        // account's id.
        assertEquals(user, new JSONObject(account.getOcsInfo(Oauth2.tokenMap.get(user))).getString("accountId"));
        assertEquals(0, new JSONObject(new esign.model.Seal().addTemplate(user, "oval", "")).getInt("errCode"));
        // The token is saved so it can be put back after logout; validateLogin then sends an ended
        // token and must get 1000417 instead of 0.
        String token = Oauth2.tokenMap.get(id);
        account.logout(id);
        Oauth2.tokenMap.put(id, token);
        assertEquals(1000417, new JSONObject(account.validateLogin(id)).getInt("errCode"));
    }

    @Test
    void localPdfSignIsLoggedAndReadBack() throws Exception {
        Path src = Files.write(dir.resolve("in.pdf"), pdf);
        PosBean pos = new PosBean();
        // Page 1 at (200, 300); every local signing test uses this same position.
        pos.setPosPage("1");
        pos.setPosX(200);
        pos.setPosY(300);
        LocalFileServiceImpl files = new LocalFileServiceImpl();
        // A zero errCode means out.pdf was written, and the next call reads its signatures back.
        assertEquals(0, files.localSignPDF(user, "", src.toString(), dir.resolve("out.pdf").toString(), -1, 1, pos).getErrCode());
        List<SignBean> signatures = files.getSignInfoForPDF(dir.resolve("out.pdf").toString()).getSignatures();
        // The signer name is the person name from setup, and isVerified checks the embedded
        // signature.
        assertEquals("张三", signatures.get(0).getSigner());
        assertTrue(signatures.get(0).isVerified());
        SignLogServiceImpl logs = new SignLogServiceImpl();
        // The local sign must also leave a log entry on the server, found within the first page of
        // ten.
        assertFalse(logs.findPage(user, 0, 10).getItems().isEmpty());
        // The later cutoff must include the new log and the earlier one must exclude it; the first
        // id found is then passed to updateSignlogDate.
        List<SignlogInfoResult> saved = logs.findSignlogs(user, "2999-01-01").getList();
        assertTrue(logs.findSignlogs(user, "2000-01-01").getList().isEmpty());
        assertEquals(0, logs.updateSignlogDate(user, List.of(saved.get(0).getId())).getErrCode());
    }

    @Test
    void localPdfSignIntoAMissingFolderReportsAnError() throws Exception {
        Path src = Files.write(dir.resolve("f.pdf"), pdf);
        // The folder named missing is never created, so writing the output has to fail.
        String out = dir.resolve("missing").resolve("f-out.pdf").toString();
        PosBean pos = new PosBean();
        pos.setPosPage("1");
        pos.setPosX(200);
        pos.setPosY(300);
        assertEquals(4010, new LocalFileServiceImpl().localSignPDF(user, "", src.toString(), out, -1, 1, pos).getErrCode());
        // The model facade, given the same arguments, must answer 10000 where the service answers
        // 4010; the test pins both codes.
        assertEquals(10000, new JSONObject(new esign.model.LocalFile().localSignPDF(user, "", src.toString(), out, -1, 1, pos)).getInt("errCode"));
    }

    @Test
    void watermarkedTemporarySealSignsLocally() throws Exception {
        Path src = Files.write(dir.resolve("w.pdf"), pdf);
        PosBean pos = new PosBean();
        pos.setPosPage("1");
        pos.setPosX(200);
        pos.setPosY(300);
        WatermarkBean mark = new WatermarkBean();
        // Only the draw string is set; passing the bean selects the overload that takes a
        // watermark, and the result must still verify.
        mark.setDrawString("COPY");
        String out = dir.resolve("w-out.pdf").toString();
        LocalFileServiceImpl files = new LocalFileServiceImpl();
        assertEquals(0, files.localSignPDF(user, "", src.toString(), out, -1, 1, pos, mark).getErrCode());
        assertTrue(files.getSignInfoForPDF(out).getSignatures().get(0).isVerified());
    }

    @Test
    void quickSignHashesThenMerges() throws Exception {
        Path src = Files.write(dir.resolve("q.pdf"), pdf);
        String tmp = dir.resolve("q-tmp.pdf").toString();
        PosBean pos = new PosBean();
        pos.setPosPage("1");
        pos.setPosX(200);
        pos.setPosY(300);
        QuickSignServiceImpl quick = new QuickSignServiceImpl();
        // The first phase writes tmp and answers the hash to sign along with the signature field
        // name it used.
        HashResult hash = quick.quickLocalHashByCert(user, "", src.toString(), tmp, 1, pos, -1);
        // The hash is signed separately through signHash for user, and that result is what gets
        // merged into tmp.
        String signature = new LocalFileServiceImpl().signHash(user, "", hash.getSignHash()).getSignResult();
        String out = dir.resolve("q-out.pdf").toString();
        // Merging by name must put the signature into that very field, which reading out.pdf
        // confirms.
        assertEquals(0, quick.quickLocalMergePDF(signature, tmp, out, hash.getFieldName()).getErrCode());
        assertEquals(hash.getFieldName(), new LocalFileServiceImpl().getSignInfoForPDF(out).getSignatures().get(0).getFieldName());
        String unnamed = dir.resolve("q-out2.pdf").toString();
        // The overload without a field name must still give a verified signature; tmp is merged a
        // second time here, so a merge leaves it usable.
        assertEquals(0, quick.quickLocalMergePDF(signature, tmp, unnamed).getErrCode());
        assertTrue(new LocalFileServiceImpl().getSignInfoForPDF(unnamed).getSignatures().get(0).isVerified());
        String nowhere = dir.resolve("missing").resolve("q-out3.pdf").toString();
        // Merging into a missing folder must fail with 4002.
        assertEquals(4002, quick.quickLocalMergePDF(signature, tmp, nowhere, hash.getFieldName()).getErrCode());
    }

    @Test
    void modelQuickSignHashesTheDefaultSealThenSignsThePdf() throws Exception {
        // A fresh account, so its only seal is the template added next; its name is 演示 plus the
        // mobile from index 7, here 0121, which the signer check expects.
        String id = account("hash@example.com", "13800000121", "pw123456");
        new SealServiceImpl().addTemplate(id, "oval", "");
        Path src = Files.write(dir.resolve("m.pdf"), pdf);
        String out = dir.resolve("m-out.pdf").toString();
        PosBean pos = new PosBean();
        pos.setPosPage("1");
        pos.setPosX(200);
        pos.setPosY(300);
        esign.model.QuickSign quick = new esign.model.QuickSign();
        // The model's hash step names the account by its email rather than its id.
        String hash = new JSONObject(quick.quickLocalHashPDF("hash@example.com", src.toString(), out, pos)).getString("signHash");
        String signature = new JSONObject(new esign.model.File().signHash(id, null, hash)).getString("signResult");
        // The sign step takes the signature plus the same source and output paths the hash step
        // used.
        assertEquals(0, new JSONObject(quick.quickLocalSignPDF(signature, src.toString(), out)).getInt("errCode"));
        SignBean signed = new LocalFileServiceImpl().getSignInfoForPDF(out).getSignatures().get(0);
        assertEquals("演示0121", signed.getSigner());
        assertTrue(signed.isVerified());
    }

    /** The one-time code the login page answers for the user on this device. */
    private static String loginCode(String username, String pwd) throws Exception {
        // The form is posted straight to the configured login URL instead of going through the
        // client's account calls.
        HttpURLConnection page = (HttpURLConnection) new URL(Oauth2Config.loginUrl).openConnection();
        page.setDoOutput(true);
        try (OutputStream out = page.getOutputStream()) {
            // Fields are concatenated without URL encoding, so the username and password given
            // here must not contain & or =.
            out.write(("project_id=" + Oauth2Config.project_id + "&project_secret=" + Oauth2Config.project_secret + "&equipId="
                    + Oauth2.equipId + "&loginType=1&response_type=get&username=" + username + "&userpwd=" + pwd)
                    .getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = page.getInputStream()) {
            // The code field of the JSON answer is returned; getString throws if the field is
            // absent.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("code");
        }
    }

    @Test
    void loginPageCodeIsExchangedOnceForAToken() throws Exception {
        String code = loginCode("13800000001", "pw123456");
        // The first exchange answers user, since the code was requested with that account's mobile
        // and password.
        assertEquals(user, new JSONObject(new AccountServiceImpl().setLoginCode(code)).getString("accountId"));
        // Exchanging the same code again must be refused with 1000417.
        assertEquals(1000417, new JSONObject(new AccountServiceImpl().setLoginCode(code)).getInt("errCode"));
    }

    @Test
    void documentsAreConvertedToPdfAndPageImages() throws Exception {
        Path text = Files.write(dir.resolve("note.txt"), "Contract\nline two".getBytes(StandardCharsets.UTF_8));
        FileServiceImpl files = new FileServiceImpl();
        // convert2Pdf answers a download URL; a PDF starts with the five bytes %PDF-, read as
        // ISO-8859-1 so each byte maps to one char.
        try (InputStream in = new URL(files.convert2Pdf(user, text.toString(), "txt").getPdf_url()).openStream()) {
            assertEquals("%PDF-", new String(in.readAllBytes(), 0, 5, StandardCharsets.ISO_8859_1));
        }
        Path src = Files.write(dir.resolve("img.pdf"), pdf);
        // Page 1 at width 300: the downloaded image must be exactly 300 pixels wide, and the model
        // facade echoes width as the string 300.
        ConvertToImageResult images = files.convertPdftoImage(user, src.toString(), "1", "300");
        try (InputStream in = new URL(images.getPages().get(0).getImageUrl()).openStream()) {
            assertEquals(300, ImageIO.read(in).getWidth());
        }
        assertEquals("300", new JSONObject(new esign.model.File().convertPdftoImage(user, src.toString(), "1", "300")).getString("width"));
    }

    @Test
    void organisationAccountIsAdded() {
        // The OrganizeBean setters chain, the password is set separately, and the organisation
        // goes under the project with app key org-app.
        OrganizeBean org = new OrganizeBean().setName("示例公司").setOrganCode("91330100MA0000001X");
        org.setLoginPwd("pw123456");
        String project = ACCOUNTS.login().getAccountId();
        assertEquals(0, ACCOUNTS.addThird(project, "13800000009", "org-app", 1, org).getErrCode());
        String id = ACCOUNTS.userLogin("org-app").getAccountId();
        // For this account, getSelfinfo must answer an organize part carrying the name given at
        // creation.
        assertEquals("示例公司", ACCOUNTS.getSelfinfo(id).getOrganize().getName());
    }

    @Test
    void documentIsStoredSignedInTheCloudAndDownloadable() throws Exception {
        Path src = Files.write(dir.resolve("doc.pdf"), pdf);
        FileServiceImpl files = new FileServiceImpl();
        // The upload answers docId as a string, which is parsed to int for the calls that take a
        // number.
        String docId = files.addFile(user, src.toString(), "doc.pdf", "pdf", 1).getDocId();
        try (InputStream in = new URL(files.getFileUrlByDocId(docId)).openStream()) {
            // Before signing, the download must equal the uploaded bytes exactly.
            assertArrayEquals(pdf, in.readAllBytes());
        }
        PosBean pos = new PosBean();
        pos.setPosPage("1");
        pos.setPosX(200);
        pos.setPosY(300);
        // Signs the stored document in the cloud with the setup seal; the answered key then finds
        // the sign log, whose signer name must be user's.
        String key = files.signPDF(user, null, Integer.parseInt(docId), sealId, 1, pos).getSignlogKey();
        assertEquals("张三", new JSONObject(new esign.model.WebSignInfo().findSignInfo(user, key)).getJSONObject("signlog").getString("signerName"));
        // Adding a receiver must make the server record a code for the receiver's address.
        assertEquals(0, ACCOUNTS.AddReceiver(user, Integer.parseInt(docId), "receiver@example.com", 1, 1).getErrCode());
        assertNotNull(LegacyServer.STUB.getLastSmsCode("receiver@example.com"));
        Path signed = dir.resolve("cloud.pdf");
        // The same URL now serves the signed file, so it is downloaded again and inspected
        // locally.
        try (InputStream in = new URL(files.getFileUrlByDocId(docId)).openStream()) {
            Files.write(signed, in.readAllBytes());
        }
        SignBean signature = new LocalFileServiceImpl().getSignInfoForPDF(signed.toString()).getSignatures().get(0);
        assertEquals("张三", signature.getSigner());
        assertTrue(signature.isVerified());
        // The evidence must name the same holder and carry the serial of the embedded signature;
        // case may differ between the two hex strings, hence equalsIgnoreCase.
        EvidenceInfoResult evidence = new SignLogServiceImpl().findEvidenceInfo(user, Integer.parseInt(docId)).getList().get(0);
        assertEquals("张三", evidence.getCertName());
        assertTrue(signature.getCertSn().equalsIgnoreCase(evidence.getSn()));
        assertNotNull(ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(evidence.getImgBase64()))));
    }

    /** A red disc on white, as PNG in Base64. */
    private static String png(int w, int h) throws Exception {
        // TYPE_INT_RGB has no alpha channel, so every pixel starts opaque.
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.setColor(Color.RED);
        // The oval's box starts at x = w/4 with width and height h; for png(600, 400) the disc
        // spans x 150 to 550 at full height, and for a square of 40 it starts at 10 and is clipped
        // at the right edge.
        g.fillOval(w / 4, 0, h, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    @Test
    void sealPhotoIsCompressedUploadedAndMadeDefault() throws Exception {
        WebSealBean photo = new WebSealBean(png(600, 400));
        // With upload on and color set to 2, the centre pixel is expected to come out as pure
        // blue.
        photo.setIsUpload(1);
        photo.setColor(2);
        WebSealServiceImpl seals = new WebSealServiceImpl();
        String data = seals.compressSeal(user, photo).getSealData();
        BufferedImage stamp = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(data)));
        // The 600 by 400 source must come back no larger than 300 on either side.
        assertTrue(stamp.getWidth() <= 300 && stamp.getHeight() <= 300);
        assertEquals(Color.BLUE.getRGB(), stamp.getRGB(stamp.getWidth() / 2, stamp.getHeight() / 2));
        // The white corner must have alpha 0 in the top byte of its ARGB value, so the background
        // became transparent.
        assertEquals(0, stamp.getRGB(0, 0) >>> 24);
        // The compressed data is then uploaded at 120 by 120, and the stored image must come back
        // 120 wide.
        WebSealBean upload = new WebSealBean(data);
        upload.setWidth("120");
        upload.setHeight("120");
        int id = seals.addSeal(user, upload).getSealId();
        assertEquals(0, seals.saveDefaultSeal(user, id).getErrCode());
        // The seal is found by id in the account's own listing, where it must now carry isDefault
        // 1.
        SelfSealResult own = ACCOUNTS.getSelfinfo(user).getSeals().stream().filter(x -> x.getSealId() == id).findFirst().get();
        assertEquals(1, own.getIsDefault());
        assertEquals(120, ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(own.getImgBase64()))).getWidth());
    }

    @Test
    void adminChangesTheSealNamedByItsExtendedData() throws Exception {
        SealSaveBean seal = new SealSaveBean();
        seal.setAccountId(user);
        seal.setSealData(png(200, 100));
        seal.setName("合同章");
        // ext-7 is the handle that the later update, saveDefault and deleteSeseal calls use in
        // place of the seal id.
        seal.setExtendedData("ext-7");
        WebSealManageServiceImpl admin = new WebSealManageServiceImpl();
        Integer id = admin.addSeseal(seal).getSealId();
        // The reused bean carries no seal id, only the account and ext-7, so the update must find
        // the seal from those.
        seal.setSealData(png(300, 150));
        seal.setName("财务章");
        assertEquals(0, admin.updateSeseal(seal).getErrCode());
        SealPageBean page = new SealPageBean();
        page.setAccountId(user);
        page.setUserId(user);
        // A page size of 100 keeps the new seal on the first page however many seals earlier tests
        // added.
        page.setPageSize(100);
        SealInfoResult found = admin.page(page).getItems().stream().filter(x -> id.equals(x.getId())).findFirst().get();
        assertEquals("财务章", found.getSealName());
        assertEquals(seal.getSealData(), found.getData());
        // saveDefault is sent as the project account with only ext-7, yet it must mark user's seal
        // as default.
        SaveDefaultSealBean byProject = new SaveDefaultSealBean();
        byProject.setAccountId(ACCOUNTS.login().getAccountId());
        byProject.setExtendedData("ext-7");
        assertEquals(0, admin.saveDefault(byProject).getErrCode());
        assertEquals(1, ACCOUNTS.getSelfinfo(user).getSeals().stream().filter(x -> id == x.getSealId()).findFirst().get().getIsDefault());
        assertEquals(0, admin.deleteSeseal(byProject.getAccountId(), "ext-7").getErrCode());
        // A second delete of ext-7 must answer 1000405.
        assertEquals(1000405, admin.deleteSeseal(byProject.getAccountId(), "ext-7").getErrCode());

        // a seal the project adds for itself becomes the project's default
        seal.setAccountId(byProject.getAccountId());
        // ext-9 is new and the bean now names the project, so this seal belongs to the project
        // itself.
        seal.setExtendedData("ext-9");
        Integer own = admin.addSeseal(seal).getSealId();
        byProject.setExtendedData("ext-9");
        assertEquals(0, admin.saveDefault(byProject).getErrCode());
        page.setAccountId(byProject.getAccountId());
        // The page is asked for the project account with no user id, and the project's new seal
        // must appear there with isDefault 1.
        page.setUserId(null);
        assertEquals(1, admin.page(page).getItems().stream().filter(x -> own.equals(x.getId())).findFirst().get().getIsDefault());
    }

    @Test
    void modelSealIsDeletedById() throws Exception {
        esign.model.WebSealManage seals = new esign.model.WebSealManage();
        // The model addSeseal takes positional arguments and answers JSON; its sealId is deleted
        // once successfully and a second time with 1000405.
        int id = new JSONObject(seals.addSeseal(user, null, png(40, 40), "章", "40", "40", 1, null, null, null, "ext-8")).getInt("sealId");
        assertEquals(0, new JSONObject(seals.deleteSeseal(user, id)).getInt("errCode"));
        assertEquals(1000405, new JSONObject(seals.deleteSeseal(user, id)).getInt("errCode"));
    }

    @Test
    void modelCallsOfFixedPathsReachTheConfiguredServer() throws Exception {
        String docId = new FileServiceImpl().addFile(user, Files.write(dir.resolve("u.pdf"), pdf).toString(), "u.pdf", "pdf", 1).getDocId();
        // getFileDownUrl through the model must answer a URL on the configured server that serves
        // the uploaded bytes.
        try (InputStream in = new URL(new JSONObject(new esign.model.File().getFileDownUrl(user, docId)).getString("downUrl")).openStream()) {
            assertArrayEquals(pdf, in.readAllBytes());
        }
        // Nested Seed.token calls prepare the server for the literal YOUR_TOKEN under the project
        // id with the prj_ prefix; the model test() must then answer at least one account.
        stub.server.Seed.token(LegacyServer.STUB, stub.server.Seed.token(LegacyServer.STUB, "prj_" + Oauth2Config.project_id), "YOUR_TOKEN");
        assertTrue(new JSONObject(new esign.model.WebSealManage().test()).getJSONArray("accounts").length() > 0);
    }

    @Test
    void certificatesAreBoundAndTheCloudCertExtended() {
        AddAccountCertBean cert = new AddAccountCertBean();
        cert.setSn("5a17");
        cert.setIssuer("CN=Other CA");
        cert.setEndTime("2028-01-01 00:00:00");
        // The first binding of this serial and issuer succeeds, and repeating it must answer
        // 1000408.
        assertEquals(0, ACCOUNTS.addCert(user, cert).getErrCode());
        assertEquals(1000408, ACCOUNTS.addCert(user, cert).getErrCode());
        // The bound serial is expected second in the list, after the certificate the account
        // already held.
        assertEquals("5a17", ACCOUNTS.getSelfinfo(user).getCerts().get(1).getSn());
        CertPageBean page = new CertPageBean();
        page.setAccountId(user);
        page.setUserId(user);
        page.setPageSize(10);
        WebCertManageServiceImpl admin = new WebCertManageServiceImpl();
        // The end time is a millisecond count, so extending must add 365 × 86,400,000 =
        // 31,536,000,000 ms.
        CertInfoResult before = admin.page(page).getItems().get(0);
        assertEquals(0, admin.delayCloudCert(user, before.getSn()).getErrCode());
        CertInfoResult after = admin.page(page).getItems().get(0);
        assertEquals(365 * 86_400_000L, Long.parseLong(after.getEndTime()) - Long.parseLong(before.getEndTime()));
    }

    @Test
    void tokenAnswersItsAccountAndCloudCert() throws Exception {
        // The token from an app-key login must answer the same account and the serial of its first
        // certificate.
        JSONObject info = new JSONObject(ACCOUNTS.getOcsInfo(ACCOUNTS.userLogin("zs-app").getToken()));
        assertEquals(user, info.getString("accountId"));
        assertEquals(ACCOUNTS.getSelfinfo(user).getCerts().get(0).getSn(), info.getString("sn"));
    }

    /** A new person account of the email and password (signs in by either), answered by its id. */
    private static String account(String email, String mobile, String pwd) {
        PersonBean p = new PersonBean();
        // The name is 演示 plus the mobile from index 7; 13800000121 gives 0121, which tests compare
        // against signer names.
        p.setName("演示" + mobile.substring(7));
        p.setLoginPwd(pwd);
        // The id number is a fixed prefix plus the mobile from index 3, so 13800000121 adds
        // 00000121; the add result is ignored and the email login below answers the id.
        ACCOUNTS.add(ACCOUNTS.login().getAccountId(), email, mobile, "3301021990" + mobile.substring(3), 1, p);
        return ACCOUNTS.login(email, pwd, 1).getAccountId();
    }

    /** The project's account under the id a demo names: a token the stand-in issued to it, which the client keeps. */
    private static void projectAccount(String id) {
        // Demo calls made as that id then find a token in the map.
        Oauth2.tokenMap.put(id, stub.server.Seed.token(LegacyServer.STUB, id));
    }

    /** The square PNG's bytes. */
    private static byte[] png(int size) throws Exception {
        // Decoding the Base64 of png(size, size) gives the raw PNG bytes the demos read from disk.
        return Base64.getDecoder().decode(png(size, size));
    }

    /**
     * Runs the checks with the files the demos read by fixed path, D://1.pdf (this one-page PDF) and
     * D://7.png (this image), in the working directory; then removes the folder with all in it.
     */
    private static void withDemoFiles(byte[] image, org.junit.jupiter.api.function.Executable run) throws Throwable {
        Path folder = Files.createDirectories(Paths.get("D:"));
        try {
            Files.write(folder.resolve("1.pdf"), pdf);
            Files.write(folder.resolve("7.png"), image);
            // Any assertion or exception from run passes through, and the finally block still
            // clears the folder.
            run.execute();
        } finally {
            // Deletes each entry, including outputs the demos wrote such as 2.pdf, then the
            // folder; the Files.list stream is closed by try-with-resources because it keeps the
            // directory open.
            try (java.util.stream.Stream<Path> files = Files.list(folder)) {
                for (Path f : (Iterable<Path>) files::iterator) {
                    Files.delete(f);
                }
            }
            Files.delete(folder);
        }
    }

    @Test
    void sealDemoAddsATemplateSealForItsMailAccount() throws Exception {
        String demo = account("service@example.com", "13800000031", "pw123456");
        esign.model.Seal.main(new String[0]);
        // The account helper adds no seal, so after the demo the new account must hold exactly
        // one.
        assertEquals(1, ACCOUNTS.getSelfinfo(demo).getSeals().size());
    }

    @Test
    void webSealManageDemoGivesTheSealsItNamesItsImage() throws Throwable {
        String owner = account("seals@example.com", "13800000111", "pw123456");
        String first = Base64.getEncoder().encodeToString(png(40));
        esign.model.WebSealManage seals = new esign.model.WebSealManage();
        // Both seals get the extended data values the demo refers to and the same 40-pixel image.
        for (String ext : new String[] {"f67537485a804206be51c892f643b00c", "1129b5cf5c6442a5a2cfc78d4ab5d325"}) {
            seals.addSeseal(owner, null, first, "示例机构", "40", "40", 1, null, null, null, ext);
        }
        // The demo runs as this project id, so a token for it goes into the client first.
        projectAccount("prj_1001082");
        // 157 pixels differs from the 40-pixel originals, so a replaced image can be told apart.
        byte[] image = png(157);
        withDemoFiles(image, () -> esign.model.WebSealManage.main(new String[0]));
        String replaced = Base64.getEncoder().encodeToString(image);
        // Both seals must now carry exactly the image the demo read from disk, compared as Base64.
        assertEquals(2, ACCOUNTS.getSelfinfo(owner).getSeals().stream().filter(s -> replaced.equals(s.getImgBase64())).count());
    }

    @Test
    void tranformDemoBindsItsSealToItsCertificate() throws Exception {
        String owner = account("ca@example.com", "13800000112", "pw123456");
        // The serial is hex; cert gets it as a BigInteger, so the certificate and the XML name the
        // same serial.
        String sn = "214b5a3bc67162da60d2e5e4";
        esign.model.Tranform ca = new esign.model.Tranform();
        // The two pushes give the account the certificate and the seal id the demo uses; after the
        // demo, exactly one seal must be listed under that serial.
        ca.ecertUpdateInfo(owner, "<UserSignCertInfo><UserSignCertSN>" + sn + "</UserSignCertSN><UserSignCert>"
                + cert("演示0112", new BigInteger(sn, 16)) + "</UserSignCert></UserSignCertInfo>");
        ca.esealUpdateInfo(owner, "<SCCAESealInfo><ESeals><ESeal><id>687868D180D36F0EA40F23D911FB83CFBAD97EFA</id><type>2</type>"
                + "</ESeal></ESeals></SCCAESealInfo>");
        projectAccount("prj_173");
        esign.model.Tranform.main(new String[0]);
        assertEquals(1, new JSONObject(new esign.model.Account().getSealList(owner, null, sn, 0)).getJSONArray("seals").length());
    }

    @Test
    void emailDemoMailsAccountOneItsDocumentFour() throws Exception {
        // The new account is seeded under id 1 and the PDF under document id 4, the ids the demo
        // uses, so a code must then be recorded for the account's address.
        stub.server.Seed.account(LegacyServer.STUB, account("one@example.com", "13800000113", "pw123456"), "1");
        ACCOUNTS.login("one@example.com", "pw123456", 1);
        stub.server.Seed.doc(LegacyServer.STUB, "4", pdf);
        esign.model.Email.main(new String[0]);
        assertNotNull(LegacyServer.STUB.getLastSmsCode("one@example.com"));
    }

    @Test
    void webSignDemoSignsDocumentOneWithSealOneOnItsSecondPage() throws Exception {
        // Document 1 is the two-page PDF from LegacyServer.pdf(2) so the demo can sign its second
        // page, and seal 1 is seeded to a fresh template seal of user.
        stub.server.Seed.doc(LegacyServer.STUB, "1", LegacyServer.pdf(2));
        stub.server.Seed.seal(LegacyServer.STUB, new SealServiceImpl().addTemplate(user, "oval", "").getSealId(), 1);
        projectAccount("prj_1001094");
        esign.model.WebSign.main(new String[0]);
        Path signed = dir.resolve("web-sign.pdf");
        // Document 1's URL now serves the demo's result, which must carry a verified signature.
        try (InputStream in = new URL(new FileServiceImpl().getFileUrlByDocId("1")).openStream()) {
            Files.write(signed, in.readAllBytes());
        }
        assertTrue(new LocalFileServiceImpl().getSignInfoForPDF(signed.toString()).getSignatures().get(0).isVerified());
    }

    @Test
    void quickSignDemoSignsItsPdfForTheLoginOfItsCode() throws Throwable {
        String id = account("signer@example.com", "13800000115", "pw123456");
        // Seal 1579 and the demo's code value are seeded to point at this account's template seal
        // and at a real code from the login page.
        stub.server.Seed.seal(LegacyServer.STUB, new SealServiceImpl().addTemplate(id, "oval", "").getSealId(), 1579);
        stub.server.Seed.loginCode(LegacyServer.STUB, loginCode("signer@example.com", "pw123456"), "1440076615520");
        withDemoFiles(png(10), () -> {
            esign.model.QuickSign.main(new String[0]);
            assertEquals("演示0115", new LocalFileServiceImpl().getSignInfoForPDF("D://2.pdf").getSignatures().get(0).getSigner());
        });
    }

    @Test
    void fileDemoSignsItsPdfLocally() throws Throwable {
        // The new account is seeded under id 1001095 and logged in with the password the demo
        // uses; the template seal is then added by that id.
        stub.server.Seed.account(LegacyServer.STUB, account("demo.user@mail.example", "13800000114", "PASSWORD"), "1001095");
        ACCOUNTS.login("demo.user@mail.example", "PASSWORD", 1);
        new SealServiceImpl().addTemplate("1001095", "oval", "");
        withDemoFiles(png(10), () -> {
            esign.model.File.main(new String[0]);
            SignBean signature = new LocalFileServiceImpl().getSignInfoForPDF("D://2.pdf").getSignatures().get(0);
            assertEquals("演示0114", signature.getSigner());
            assertTrue(signature.isVerified());
        });
    }

    @Test
    void accountChangesItsOwnStatus() {
        // Status 2 must read back as the string "2" in the self info.
        assertEquals(0, new WebAccountServiceImpl().updateStatus(user, 2).getErrCode());
        assertEquals("2", ACCOUNTS.getSelfinfo(user).getStatus());
    }

    @Test
    void adminChangesItsLoginPassword() {
        PersonBean p = new PersonBean();
        p.setName("王五");
        p.setLoginPwd("old-pw1");
        ACCOUNTS.addThird(ACCOUNTS.login().getAccountId(), "13800000021", "ww-app", "330102199303031234", 1, p);
        AdminBean bean = new AdminBean();
        bean.setAccountId(ACCOUNTS.userLogin("ww-app").getAccountId());
        bean.setAccount("13800000021");
        bean.setOldLoginPwd("old-pw1");
        bean.setNewLoginPwd("new-pw2");
        // After the update, the new password must log in as the same account and the old one must
        // answer 1000416.
        assertEquals(0, new WebAdminManageServiceImpl().update(bean).getErrCode());
        assertEquals(bean.getAccountId(), ACCOUNTS.adminlogin("13800000021", "new-pw2", 1).getAccountId());
        assertEquals(1000416, ACCOUNTS.adminlogin("13800000021", "old-pw1", 1).getErrCode());
    }

    @Test
    void gbSealSignsDataThatVerifies() {
        // This app key is not added anywhere in this file, so the account must already exist on
        // the server.
        String seal = ACCOUNTS.userLogin("33000000000042").getAccountId();
        LocalFileServiceImpl files = new LocalFileServiceImpl();
        CountersignResult signed = files.localSignData(seal, "hello");
        // The original text verifies with 0; changing the case of the last letter must answer
        // 2026.
        assertEquals(0, files.verifySignedData("hello", signed.getSignResult()).getErrCode());
        assertEquals(2026, files.verifySignedData("hellO", signed.getSignResult()).getErrCode());
    }

    @Test
    void dataSignedUnderAnotherIssuerIsNotReportedAsAValidCertificate() throws Exception {
        // Signs hello with SHA1withRSA under KEYS, whose self-signed certificate goes along, so
        // the signature itself checks out while the certificate status must be 2.
        java.security.Signature rsa = java.security.Signature.getInstance("SHA1withRSA");
        rsa.initSign(KEYS.getPrivate());
        // GBK encodes ASCII text exactly as ASCII, so this charset does not change what is signed.
        rsa.update("hello".getBytes("GBK"));
        VerifySignResult verified = new LocalFileServiceImpl().verifySignedData("hello", cert("张三", 7),
                Base64.getEncoder().encodeToString(rsa.sign()));
        assertEquals(0, verified.getErrCode());
        assertEquals(2, verified.getCertResult().getStatus());
    }

    @Test
    void mobileCodeIsSentAndChecked() {
        MobileServiceImpl mobile = new MobileServiceImpl();
        assertEquals(0, mobile.sendSignCode(user).getErrCode());
        // A wrong code must fail; the real code, read back from what the server sent to the setup
        // mobile, is then accepted both by account and by mobile number.
        assertTrue(mobile.verifyAccountCode(user, "000000x").getErrCode() != 0);
        assertEquals(0, mobile.verifyAccountCode(user, LegacyServer.STUB.getLastSmsCode("13800000001")).getErrCode());
        assertEquals(0, mobile.verifyCode("13800000001", LegacyServer.STUB.getLastSmsCode("13800000001")).getErrCode());
    }

    @Test
    void evidenceChainAndNotify() {
        EvidenceChainBean e = new EvidenceChainBean();
        e.setSealApplyId(7);
        e.setEvidenceTypeId(1);
        e.setOldData("apply");
        EvidenceChainServiceImpl chain = new EvidenceChainServiceImpl();
        String id = chain.addEvidenceChain(user, e).getEvidenceId();
        assertNotNull(id);
        // Fetching with the same bean must return the id just added and data containing the old
        // data string.
        EvidenceResult got = chain.getEevidenceChain(user, e);
        assertEquals(id, got.getEvidenceId());
        assertTrue(got.getData().contains("apply"));
        NotifyBean n = new NotifyBean();
        // The notify target is a local address; only addNotify's error code is checked.
        n.setNotifyUrl("http://127.0.0.1/notify");
        n.setAction("sign");
        assertEquals(0, new NotifyServiceImpl().addNotify(user, n).getErrCode());
    }

    @Test
    void signNotifyGoesWithTheTokenOfTheAccountItNames() throws Exception {
        // The notifier is built with an id that has no token, while signNotify names user, which
        // has one; the call must succeed.
        String ret = new esign.model.Notifier("not-logged-in", new JSONObject()).signNotify(user, "sign", "{}", "n-1",
                "http://127.0.0.1/notify", Oauth2Config.project_id);
        assertEquals(0, new JSONObject(ret).getInt("errCode"));
    }

    @Test
    void adminManagesUsersSealsCertificatesAndGrants() throws Exception {
        AccountPageBean users = new AccountPageBean();
        users.setAccountId(user);
        users.setMobile("13800000001");
        users.setPageSize(10);
        // Filtering by user's id and mobile must list user first.
        assertEquals(user, new WebAccountServiceImpl().page(users).getItems().get(0).getAccountId());
        SealSaveBean seal = new SealSaveBean();
        seal.setAccountId(user);
        // The seal image is the logo resource read through ImageUtils; Paths.get on its URI needs
        // the resource to be a plain file, not inside a jar.
        seal.setSealData(ImageUtils.GetImageStr(Paths.get(getClass().getResource("/images/logo.png").toURI()).toString()));
        Integer sealId = new WebSealManageServiceImpl().addSeseal(seal).getSealId();
        CertPageBean certs = new CertPageBean();
        certs.setAccountId(user);
        certs.setUserId(user);
        certs.setPageSize(10);
        assertEquals(1, new WebCertManageServiceImpl().page(certs).getItems().size());
        GrantsealSaveBean grant = new GrantsealSaveBean();
        grant.setSealId(sealId);
        grant.setStatus(1);
        // Grants the seal to app key zs-app, which is user itself, with status 1.
        grant.setGrantUserKey("zs-app");
        GrantSealServiceImpl grants = new GrantSealServiceImpl();
        assertEquals(0, grants.updateGrantSeal(user, grant).getErrCode());
        GrantsealBean find = new GrantsealBean();
        find.setSealId(sealId);
        assertEquals(sealId, grants.findGrantSeals(user, find).getGrantseals().get(0).getSealId());
        // findGrantKeys locates the seal by UUID, given here as the id's string, and must list
        // only zs-app.
        grant.setSealUUID(String.valueOf(sealId));
        assertEquals(List.of("zs-app"), grants.findGrantKeys(user, grant).getList());
        WebSealManageServiceImpl seals = new WebSealManageServiceImpl();
        // This overload takes an empty extended data and the id string; a second delete must
        // answer 1000405.
        assertEquals(0, seals.deleteSeseal(user, "", String.valueOf(sealId)).getErrCode());
        assertEquals(1000405, seals.deleteSeseal(user, "", String.valueOf(sealId)).getErrCode());
    }

    @Test
    void adminChecksAuditsAndBatchAddsAccounts() {
        WebAccountServiceImpl admin = new WebAccountServiceImpl();
        CheckAccountBean check = new CheckAccountBean();
        check.setAccountId(user);
        check.setMobile("13800000001");
        // With only account id and mobile, user's own mobile must count as taken (1000408); once
        // userId names the same account it must answer 0.
        assertEquals(1000408, admin.checkUnique(check).getErrCode());
        check.setUserId(user);
        assertEquals(0, admin.checkUnique(check).getErrCode());
        assertEquals(0, admin.audit(user, user, 1, null).getErrCode());
        BatchAccountBean one = new BatchAccountBean();
        PersonBean p = new PersonBean();
        p.setName("李四");
        p.setIdNo("330102199202021234");
        one.setPerson(p);
        one.setMobile("13800000077");
        one.setAppKey("ls-app");
        // batchAdd answers one result per bean, and the first id must match the account app key
        // ls-app logs in as.
        String added = admin.batchAdd(user, List.of(one)).getList().get(0).getAccountId();
        assertEquals(added, ACCOUNTS.userLogin("ls-app").getAccountId());
        assertEquals("李四", ACCOUNTS.getSelfinfo(added).getPerson().getName());
    }

    @Test
    void registrationMailCarriesACode() {
        assertEquals(0, new EmailServiceImpl().sendRegEmail("new@example.com", "1", "1").getErrCode());
        // A code must be recorded for the address, and a malformed address must be refused with a
        // nonzero code.
        assertNotNull(LegacyServer.STUB.getLastSmsCode("new@example.com"));
        assertTrue(new EmailServiceImpl().sendRegEmail("not-a-mail", "1", "1").getErrCode() != 0);
    }

    @Test
    void gbClientSignsWithTheKeepersSeal() {
        com.brasanor.sdk.account.AccountServiceImpl gb = new com.brasanor.sdk.account.AccountServiceImpl();
        // Takes the first organisation matching the name fragment, then its first keeper and that
        // keeper's first seal; any empty list makes get(0) throw.
        ActionResult<PageData<Organization>> orgs = gb.getOrganizations("示例", 1, 10);
        String org = orgs.getContent().getData().get(0).getOrganizationId();
        SealKeeper keeper = gb.getSealKeepers(org).getContent().get(0);
        Seal seal = gb.getSeals(org, keeper.getKeeperId()).getContent().get(0);
        // The code is sent for the keeper and business id biz-1; the request below carries the
        // same pair, with the code the server recorded for the keeper id.
        assertTrue(gb.sendVerifyCode(keeper.getKeeperId(), "biz-1").isSuccess());

        // Unlike PosBean, this API takes positions and page as strings.
        SignPosition pos = new SignPosition();
        pos.setSealId(seal.getSealId());
        pos.setSignType("1");
        pos.setPosPage("1");
        pos.setPosX("200");
        pos.setPosY("300");
        SignRequest request = new SignRequest();
        request.setFileBytes(pdf);
        request.setSealKeeperId(keeper.getKeeperId());
        request.setBusinessId("biz-1");
        request.setVerifyCode(LegacyServer.STUB.getLastSmsCode(keeper.getKeeperId()));
        request.setSignPositions(Collections.singletonList(pos));
        ActionResult<byte[]> signed = new com.brasanor.sdk.file.LocalFileServiceImpl().sign(request);
        assertTrue(signed.isSuccess());
        // PdfSigner.create parses the returned bytes under the name signed, and the first
        // signature must verify.
        assertTrue(PdfSigner.create("signed", signed.getContent()).getAllSignInfo().get(0).isVerified());
    }

    /** A self-signed certificate (DER, Base64) of the name and serial for KEYS, valid into 2100. */
    private static String cert(String cn, long serial) throws Exception {
        return cert(cn, BigInteger.valueOf(serial));
    }

    private static String cert(String cn, BigInteger serial) throws Exception {
        // Subject and issuer are the same name and the key is KEYS, so the certificate is
        // self-signed and checks against KEYS.getPublic(); validity runs from now to the fixed
        // millisecond value in the code.
        X500Name name = new X500Name("CN=" + cn);
        return Base64.getEncoder().encodeToString(new JcaX509v3CertificateBuilder(name, serial, new Date(),
                new Date(4110000000000L), name, KEYS.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA")
                .build(KEYS.getPrivate())).getEncoded());
    }

    @Test
    void caPushesChangeTheAccountsCertificatesAndSeals() throws Exception {
        esign.model.Tranform ca = new esign.model.Tranform();
        // Pushing a certificate with serial 7e01 must add it to user with the end date that
        // certificate carries.
        assertEquals(0, new JSONObject(ca.ecertUpdateInfo(user, "<UserSignCertInfo><UserSignCertSN>7e01</UserSignCertSN><UserSignCert>"
                + cert("张三", 0x7e01) + "</UserSignCert></UserSignCertInfo>")).getInt("errCode"));
        assertTrue(ACCOUNTS.getSelfinfo(user).getCerts().stream().anyMatch(c -> "7e01".equals(c.getSn()) && c.getEndDate().startsWith("2100")));
        // Counting first keeps the check free of seals that earlier tests added.
        int seals = ACCOUNTS.getSelfinfo(user).getSeals().size();
        // The same fragment is pushed, bound to 7e01 and revoked, so every step names the same
        // seal id.
        String seal = "<ESeals><ESeal><id>ca-seal-1</id><type>2</type><name>张三</name></ESeal></ESeals></SCCAESealInfo>";
        ca.esealUpdateInfo(user, "<SCCAESealInfo>" + seal);
        ca.ecertEsealBind(user, "<SCCAESealInfo><UserSignCertSN>7e01</UserSignCertSN>" + seal);
        assertEquals(seals + 1, ACCOUNTS.getSelfinfo(user).getSeals().size());
        // After binding, exactly one seal must be listed under serial 7e01.
        assertEquals(1, ACCOUNTS.getSealList(user, null, "7e01", 0).getSeals().size());
        ca.esealRevoke(user, "<SCCAESealInfo>" + seal);
        ca.ecertRevoke(user, "<UserSignCertInfo><RevokeECerts><ECert><UserSignCertSN>7e01</UserSignCertSN></ECert></RevokeECerts></UserSignCertInfo>");
        // Revoking the seal and then the certificate must bring the seal count back and remove
        // 7e01.
        assertEquals(seals, ACCOUNTS.getSelfinfo(user).getSeals().size());
        assertTrue(ACCOUNTS.getSelfinfo(user).getCerts().stream().noneMatch(c -> "7e01".equals(c.getSn())));
    }

    @Test
    void accountIsAddedWithACloudCertificate() {
        PersonBean p = new PersonBean();
        p.setName("孙七");
        p.setLoginPwd("pw123456");
        // bindCert adds the account under the project with a certificate; an email login with the
        // same password must answer the same id.
        String id = ACCOUNTS.bindCert(ACCOUNTS.login().getAccountId(), "sq@example.com", "13800000041", "330102199505051234", 1, p)
                .getAccountId();
        assertEquals(id, ACCOUNTS.login("sq@example.com", "pw123456", 1).getAccountId());
        assertEquals("孙七", ACCOUNTS.getSelfinfo(id).getPerson().getName());
    }

    @Test
    void adminAddsAnAccountByCertificateThenReplacesAndDeletesIt() throws Exception {
        PersonBean p = new PersonBean();
        p.setName("李雷");
        p.setLoginPwd("pw123456");
        WebCertManageServiceImpl admin = new WebCertManageServiceImpl();
        // addCert, with user acting, creates an account from the certificate with serial 7e02
        // under app key ll-app.
        String id = admin.addCert(user, "13800000051", null, "ll-app", p, cert("李雷", 0x7e02)).getAccountId();
        assertEquals(id, ACCOUNTS.userLogin("ll-app").getAccountId());
        assertEquals("李雷", ACCOUNTS.getSelfinfo(id).getPerson().getName());
        // updateCert replaces 7e02 with 7e03 and answers the same account; the new serial is
        // expected at index 1.
        assertEquals(id, admin.updateCert(user, cert("李雷", 0x7e03), "7e02").getAccountId());
        assertEquals("7e03", ACCOUNTS.getSelfinfo(id).getCerts().get(1).getSn());
        // Deleting 7e03 leaves one certificate, and deleting it again must answer 1000404.
        assertEquals(0, admin.deleteCert(user, "7e03").getErrCode());
        assertEquals(1, ACCOUNTS.getSelfinfo(id).getCerts().size());
        assertEquals(1000404, admin.deleteCert(user, "7e03").getErrCode());
    }

    @Test
    void boundCertificateLogsInBySigningTheRandom() throws Exception {
        AddAccountCertBean bound = new AddAccountCertBean();
        // This time the full certificate is bound; its key is KEYS, so this test can sign for it.
        bound.setCertBase64(cert("张三", 0x7e04));
        assertEquals(0, ACCOUNTS.addCert(user, bound).getErrCode());
        // generate without encapsulation yields a detached CMS signature over the random's UTF-8
        // bytes, which is why certlogin is also given the random.
        String random = ACCOUNTS.getCertRandom().getRandom();
        X509CertificateHolder holder = new X509CertificateHolder(Base64.getDecoder().decode(bound.getCertBase64()));
        CMSSignedDataGenerator cms = new CMSSignedDataGenerator();
        cms.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(KEYS.getPrivate()), holder));
        String signed = Base64.getEncoder().encodeToString(
                cms.generate(new CMSProcessableByteArray(random.getBytes(StandardCharsets.UTF_8))).getEncoded());
        assertEquals(user, ACCOUNTS.certlogin(bound.getCertBase64(), signed, random).getAccountId());
        // Replaying the same signed random must answer 1000417, so each random logs in once.
        assertEquals(1000417, ACCOUNTS.certlogin(bound.getCertBase64(), signed, random).getErrCode());
        // The bound certificate is removed so it does not remain on user's list for other tests.
        new WebCertManageServiceImpl().deleteCert(user, "7e04");
    }

    @Test
    void signingAuthorisationIsAnsweredOnceByItsAccount() throws Exception {
        String grantee = account("wb@example.com", "13800000061", "pw123456");
        esign.model.WebAuthorize authorize = new esign.model.WebAuthorize();
        // Applies from the fresh account's email toward user; the answered peaId names the
        // application.
        int peaId = new JSONObject(authorize.selectApplyAccredit("wb@example.com", user)).getInt("peaId");
        // Answering as user must fail with 1000404; only the grantee's answer succeeds, and a
        // second one must answer 1000408.
        assertEquals(1000404, new JSONObject(authorize.accreditResult(peaId, 1, user)).getInt("errCode"));
        assertEquals(0, new JSONObject(authorize.accreditResult(peaId, 1, grantee)).getInt("errCode"));
        assertEquals(1000408, new JSONObject(authorize.accreditResult(peaId, 1, grantee)).getInt("errCode"));
    }

    @Test
    void discoveryPointsTheClientAtTheAddressesTheServerNames() throws Exception {
        // getFields returns the public fields, and reading each with null needs them to be static;
        // they are saved because discovery overwrites them, and the finally block restores them
        // for later tests.
        java.util.Map<java.lang.reflect.Field, Object> configured = new java.util.HashMap<>();
        for (java.lang.reflect.Field f : Oauth2Config.class.getFields()) {
            configured.put(f, f.get(null));
        }
        try {
            Oauth2Config.getAPIInfoUrl = LegacyServer.STUB.getBaseUrl();
            // run() is called directly, so discovery completes before the asserts.
            new GetOpenAPIUrlTask().run();
            // The revoke URL must now sit under the server's root URL, and a deleteCert of an
            // unknown serial must reach the server and answer 1000404.
            assertEquals(LegacyServer.STUB.getRootUrl() + "/openapi/rest/ca/eseal/revoke", Oauth2Config.esealRevokeUrl);
            assertEquals(1000404, new WebCertManageServiceImpl().deleteCert(user, "7e05").getErrCode());
        } finally {
            for (java.util.Map.Entry<java.lang.reflect.Field, Object> e : configured.entrySet()) {
                e.getKey().set(null, e.getValue());
            }
        }
    }

    @Test
    void aTimeStampServiceThatNeverAnswersFailsTheSignatureInsteadOfHoldingIt() throws Exception {
        X509CertificateHolder holder = new X509CertificateHolder(Base64.getDecoder().decode(cert("张三", 0x7e06)));
        CMSSignedDataGenerator cms = new CMSSignedDataGenerator();
        cms.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(KEYS.getPrivate()), holder));
        // A detached CMS signature over the PDF bytes under a self-signed certificate of KEYS.
        String signed = Base64.getEncoder().encodeToString(cms.generate(new CMSProcessableByteArray(pdf)).getEncoded());
        // takes the connection into its backlog and never reads the request
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            // With a backlog of 1 on loopback the connect succeeds but accept is never called, so
            // only a client timeout can end the read.
            String tsa = "http://127.0.0.1:" + silent.getLocalPort() + "/tsa";
            // assertTimeoutPreemptively runs the call on another thread and fails after 60
            // seconds; the call must instead return 1 before then.
            assertEquals(1, (int) org.junit.jupiter.api.Assertions.assertTimeoutPreemptively(java.time.Duration.ofSeconds(60),
                    () -> new com.tsign.tgpdfsign.sign.PdfSignImpl().AddSignData(signed, "", tsa)));
        }
    }
}

/*
 * Signs in-memory PDFs with a locally made RSA key and certificate through PdfSigner and
 * PdfSigner2, then checks them with the local PDF signature verify service. keysCertAndSeal must
 * run first, because it fills the static key pair, certificate, seal XML and seal PNG that the
 * helpers and tests read. sign() applies one SealInfo per pass, each pass reopening the previous
 * output, and verify() asserts the service call succeeded before returning its signature list.
 * Other tests cover an SM2 short seal signature, page lists, link removal, revision extraction,
 * keyword lookup, signature deletion, a prepare-then-finish flow and a TSA time-stamp.
 */
package com.valvotra.tgpdfsign;

import static org.junit.jupiter.api.Assertions.*;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;
import com.valvotra.certinfo.SignatureEntry;
import com.valvotra.gm.pkcs7.SignedDataBuilder;
import com.valvotra.gm.pkcs7.SignedDataBuilder2;
import com.valvotra.gm.seal.CertInfo2;
import com.valvotra.gm.seal.SealCert;
import com.valvotra.gm.seal.SealHeader;
import com.valvotra.gm.seal.SealStructure;
import com.valvotra.gm.seal.ShortSignature;
import com.valvotra.gm.signature.SignatureInfo;
import com.valvotra.result.SignatureResult;
import com.valvotra.service.CertServiceLocator;
import com.valvotra.service.PdfSignatureServiceLocator;
import com.valvotra.tgpdfsign.seal.SealInfo;
import com.valvotra.tgpdfsign.sign.PdfSigner;
import com.valvotra.tgpdfsign.sign.PdfSigner2;
import com.valvotra.tgpdfsign.sign.SignPolicy;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Encodable;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Integer;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1UTCTime;
import com.valvotra.tgtext.bouncycastle.asn1.DERBitString;
import com.valvotra.tgtext.bouncycastle.asn1.DERIA5String;
import com.valvotra.tgtext.bouncycastle.asn1.DEROctetString;
import com.valvotra.tgtext.bouncycastle.asn1.DERSequence;
import com.valvotra.tgtext.bouncycastle.asn1.DERUTF8String;
import com.valvotra.tgtext.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import com.valvotra.tgtext.bouncycastle.asn1.x500.X500Name;
import com.valvotra.tgtext.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import com.valvotra.tgtext.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import com.valvotra.tgtext.bouncycastle.cms.CMSProcessableByteArray;
import com.valvotra.tgtext.bouncycastle.jce.provider.BouncyCastleProvider;
import com.valvotra.tgtext.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.security.Signature;
import java.security.cert.CertStore;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PdfSignerTest {

    /**
     * Shared by every test and by LocalKeySign, and set once in keysCertAndSeal before any test
     * runs.
     */
    private static KeyPair keys;
    private static X509Certificate cert;
    /**
     * Base64 of the seal XML passed to setSeal. sealPng is the bare Base64 PNG used by the prepare
     * and finish flow.
     */
    private static String sealData;
    private static String sealPng;

    @BeforeAll
    static void keysCertAndSeal() throws Exception {
        // Adds the BC provider only when it is missing, so that the signDigest call naming "BC"
        // can find it.
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(2048);
        keys = g.generateKeyPair();
        X500Name name = new X500Name("CN=Signer,O=Test");
        // A self-signed certificate with the same issuer and subject name and serial 10. It is
        // valid from one minute before now to one day (86400000 ms) after, so it stays current for
        // the whole run, and its CN "Signer" is read back by the tests.
        cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name, BigInteger.TEN,
                new Date(System.currentTimeMillis() - 60000), new Date(System.currentTimeMillis() + 86400000L), name,
                keys.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
        // A red circle of diameter 100 on a transparent 120-pixel square; the same PNG is used as
        // sealPng and inside the seal XML.
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_ARGB);
        Graphics2D gr = img.createGraphics();
        gr.setColor(Color.RED);
        gr.fillOval(10, 10, 100, 100);
        gr.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        sealPng = Base64.getEncoder().encodeToString(png.toByteArray());
        // The seal XML embeds the same PNG, declared as 100 by 100, with the cert and signData
        // elements left empty.
        String xml = "<Seal><Header><ID>ES</ID><version>4</version><Vid>test</Vid></Header><SealInfo><esID>seal-1</esID>"
                + "<PropertyInfo><type>1</type><name>Test seal</name><cert></cert></PropertyInfo><PictrueInfo><type>PNG</type><data>"
                + Base64.getEncoder().encodeToString(png.toByteArray())
                + "</data><width>100</width><height>100</height></PictrueInfo></SealInfo>"
                + "<SignInfo><cert></cert><signatureAlgorithm>SHA256withRSA</signatureAlgorithm><signData></signData></SignInfo></Seal>";
        sealData = Base64.getEncoder().encodeToString(xml.getBytes("UTF-8"));
    }

    static byte[] pdf(int pages) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // This is a static switch, so documents written later in the same JVM are uncompressed
        // too. That keeps page text such as "Page 1" findable as raw bytes in the tamper test.
        Document.compress = false;
        Document doc = new Document();
        PdfWriter.getInstance(doc, out);
        doc.open();
        for (int i = 1; i <= pages; i++) {
            // Only page 2 carries the SIGNHERE keyword; for pdf(3) the pages read "Page 1", "Page
            // 2 Party A SIGNHERE" and "Page 3".
            doc.add(new Paragraph("Page " + i + (i == 2 ? " Party A SIGNHERE" : "")));
            doc.newPage();
        }
        doc.close();
        return out.toByteArray();
    }

    /** Signs a PDF byte-range digest with the local key: CMS with signed attributes, as the sign service does. */
    static class LocalKeySign implements PdfSigner.IPdfSign {
        /**
         * Holds the Base64 CMS from the last successful sign call and stays null until then.
         */
        private String signature;

        public int sign(String id, String hash) {
            return sign(id, hash, null);
        }

        public int sign(String id, String hash, String timestampUrl) {
            try {
                // A 64-character hash is read as hex, the length of a 32-byte SHA-256 digest
                // written in hex; any other length is read as Base64. The prepare and finish test
                // passes the hex form.
                byte[] digest = hash.length() == 64 ? com.valvotra.tgtext.bouncycastle.util.encoders.Hex.decode(hash) : Base64.getDecoder().decode(hash);
                SignedDataBuilder2 signer = new SignedDataBuilder2("2.16.840.1.101.3.4.2.1", "1.2.840.113549.1.1.1");
                signer.setCertificate(cert);
                // signDigest returns encoded signed attributes built around the given digest.
                // Those bytes, not the digest, are what the RSA key signs next and what
                // setSignature attaches.
                byte[] attrs = signer.signDigest(CMSObjectIdentifiers.data, digest, new Date(), "BC");
                Signature rsa = Signature.getInstance("SHA256withRSA");
                rsa.initSign(keys.getPrivate());
                rsa.update(attrs);
                signer.setSignature(rsa.sign());
                SignedDataBuilder cms = new SignedDataBuilder();
                cms.addSignerInfoGenerator(signer);
                cms.addCertificatesAndCRLs(CertStore.getInstance("Collection", new CollectionCertStoreParameters(Collections.singletonList(cert))));
                // Generated over empty content, so the PDF bytes enter only through the digest
                // already placed in the signed attributes.
                signature = Base64.getEncoder().encodeToString(cms.generate(new CMSProcessableByteArray(new byte[0]), false).getEncoded());
                // Returns 0 for success, matching the 0 the signer calls are expected to return.
                // Any failure is rethrown unchecked, so the test fails instead of seeing a status
                // code.
                return 0;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        public String signature() {
            return signature;
        }

        public String getIntendSignLogRef() {
            return null;
        }
    }

    /**
     * Each seal gets its own pass, in which a new PdfSigner reads the bytes from the previous
     * pass, so three seals give three signatures. The result is taken before the signer is closed.
     */
    static byte[] sign(byte[] src, SealInfo... seals) throws Exception {
        for (SealInfo seal : seals) {
            PdfSigner signer = PdfSigner.createFromBytes("in.pdf", src);
            signer.setSeal("seal-1", sealData);
            signer.setCertInfo("cert-1", Base64.getEncoder().encodeToString(cert.getEncoded()));
            assertEquals(0, signer.signSeal(seal, null, new LocalKeySign()));
            src = signer.result();
            signer.close();
        }
        return src;
    }

    static List<SignatureEntry> verify(byte[] pdf) {
        // The errCode check covers only the service call. Tampered and unsigned files still return
        // 0 here and differ only in the list or in isValidate.
        SignatureResult r = PdfSignatureServiceLocator.getPdfSignatureVerifyService().localVerifyPdf(pdf, null);
        assertEquals(0, r.getErrCode(), r.getMsg());
        return r.getSignatures();
    }

    @Test
    void signsAtCoordinatesOnSeveralPagesAndAsSeamSealThenVerifies() throws Exception {
        // Single on page 1 at (200, 300), Multi on pages 1 to 3 at (300, 400), and Edges on pages
        // 1 to 3 at x 0, y 500. Each SealInfo is one signSeal pass and so one verified entry.
        byte[] signed = sign(pdf(3), new SealInfo(SignPolicy.Single.val(), "1", 200, 300),
                new SealInfo(SignPolicy.Multi.val(), "1-3", 300, 400), new SealInfo(SignPolicy.Edges.val(), "1-3", 0, 500));
        List<SignatureEntry> sigs = verify(signed);
        assertEquals(3, sigs.size());
        for (SignatureEntry s : sigs) {
            assertTrue(s.getSignatureInfo().isValidate(), s.getSignatureInfo().getSignatureName());
            assertEquals("Signer", s.getCertInfo().getCn());
            // The seal data comes back hex-encoded and must decode to a readable image.
            assertNotNull(ImageIO.read(new java.io.ByteArrayInputStream(com.valvotra.HexEncoder.decode(s.getSealData()))), "seal image on the page");
        }
        // The same Base64 certificate is parsed by the cert service, which must report the subject
        // CN.
        assertEquals("Signer", CertServiceLocator.getCertOptService().getCertInfo(Base64.getEncoder().encodeToString(cert.getEncoded())).getSubject_cn());
    }

    @Test
    void tamperedAndUnsignedPdfsGiveDifferentResults() throws Exception {
        byte[] signed = sign(pdf(1), new SealInfo(SignPolicy.Single.val(), "1", 200, 300));
        assertTrue(verify(signed).get(0).getSignatureInfo().isValidate());
        // ISO-8859-1 maps each byte to one char, so the index found in the string is also the byte
        // offset in the array.
        String text = new String(signed, "ISO-8859-1");
        int at = text.indexOf("Page 1");
        assertTrue(at > 0);
        byte[] tampered = signed.clone();
        // at + 5 is the digit after "Page ", so "Page 1" becomes "Page 7". The file still parses
        // and verifies with errCode 0, but isValidate turns false.
        tampered[at + 5] = '7';
        assertFalse(verify(tampered).get(0).getSignatureInfo().isValidate());
        // An unsigned PDF gives an empty list, not an error.
        assertTrue(verify(pdf(1)).isEmpty());
    }

    @Test
    void shortSealSignatureOfASealWhoseTypeIs2Verifies() throws Exception {
        BouncyCastleProvider bc = new BouncyCastleProvider();
        // A fresh provider instance is passed explicitly to each SM2 call rather than looked up by
        // name.
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC", bc);
        g.initialize(new java.security.spec.ECGenParameterSpec("sm2p256v1"));
        KeyPair sm2 = g.generateKeyPair();
        X500Name name = new X500Name("CN=Seal");
        // A self-signed SM2 certificate signed with SM3withSM2, valid from the epoch start.
        byte[] sm2Cert = new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(0), new Date(4102444800000L), name,
                sm2.getPublic()).build(new JcaContentSignerBuilder("SM3withSM2").setProvider(bc).build(sm2.getPrivate())).getEncoded();
        Date now = new Date();
        // Seal type 2 is the case under test. The seal is valid from one minute before now to one
        // day after, so the verification time now falls inside it.
        com.valvotra.gm.seal.SealInfo info = new com.valvotra.gm.seal.SealInfo(new ASN1Integer(2), new DERUTF8String("Seal"),
                new DERSequence(new DEROctetString(sm2Cert)), new ASN1UTCTime(new Date(now.getTime() - 60000)),
                new ASN1UTCTime(new Date(now.getTime() - 60000)), new ASN1UTCTime(new Date(now.getTime() + 86400000L)));
        SealStructure seal = new SealStructure(new SealHeader(new ASN1Integer(4), new DERIA5String("test")),
                new DERIA5String("seal-1"), info, new CertInfo2(new DERIA5String("png"), new DEROctetString(new byte[1]),
                        new ASN1Integer(1), new ASN1Integer(1)), null);
        byte[] content = "signed ranges".getBytes("UTF-8");
        // Version 4 info holding the seal, the SM2 certificate, 64 zero bytes as the third
        // SealCert value, the signing time and the SM3 digest of content.
        SignatureInfo toSign = new SignatureInfo(4, new SealCert(seal, sm2Cert, new byte[64]), now,
                PdfSigner2.sm3Digest(content), "", null);
        Signature sm3sm2 = Signature.getInstance("SM3withSM2", bc);
        sm3sm2.initSign(sm2.getPrivate());
        // The SM2 signature covers the DER encoding of toSign, and ShortSignature pairs the two in
        // one sequence.
        sm3sm2.update(toSign.getEncoded());
        ShortSignature sig = new ShortSignature(new DERSequence(new ASN1Encodable[] {toSign, new DERBitString(sm3sm2.sign())}));
        // Verification gets the same content and time that were signed, and 0 means success.
        assertEquals(0, PdfSigner2.verifySealSignature(sig, content, now));
    }

    @Test
    void multiPageSealOnAPageListWithACountBackPage() throws Exception {
        // Page list "1,-1" on a three-page file: 1 is the first page and -1 counts back from the
        // end to page 3. Pages 1 and 3 therefore get annotations and page 2 none, all under a
        // single signature.
        byte[] signed = sign(pdf(3), new SealInfo(SignPolicy.Multi.val(), "1,-1", 300, 400));
        assertEquals(1, verify(signed).size());
        com.lowagie.text.pdf.PdfReader r = new com.lowagie.text.pdf.PdfReader(signed);
        assertNotNull(r.getPageN(1).getAsArray(com.lowagie.text.pdf.PdfName.ANNOTS));
        assertNull(r.getPageN(2).getAsArray(com.lowagie.text.pdf.PdfName.ANNOTS));
        assertNotNull(r.getPageN(3).getAsArray(com.lowagie.text.pdf.PdfName.ANNOTS));
    }

    @Test
    void linkAnnotationsAreClearedOnEveryPageUpToTheLast() throws Exception {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        Document doc = new Document();
        PdfWriter writer = PdfWriter.getInstance(doc, pdf);
        doc.open();
        for (int i = 1; i <= 2; i++) {
            doc.add(new Paragraph("Page " + i));
            // One link annotation per page, so both pages start with an Annots array.
            writer.addAnnotation(new com.lowagie.text.pdf.PdfAnnotation(writer, 100, 100, 200, 120,
                    new com.lowagie.text.pdf.PdfAction("https://example.com/" + i)));
            doc.newPage();
        }
        doc.close();
        java.io.File in = java.io.File.createTempFile("links", ".pdf");
        java.io.File out = java.io.File.createTempFile("nolinks", ".pdf");
        in.deleteOnExit();
        out.deleteOnExit();
        java.nio.file.Files.write(in.toPath(), pdf.toByteArray());
        // Reads the input file and writes a copy without link annotations; 0 means success.
        assertEquals(0, new PdfSigner2().clearLinkAnnotsFile(in.getPath(), out.getPath()));
        com.lowagie.text.pdf.PdfReader r = new com.lowagie.text.pdf.PdfReader(out.getPath());
        assertEquals(2, r.getNumberOfPages());
        for (int page = 1; page <= 2; page++) {
            assertNull(r.getPageN(page).getAsArray(com.lowagie.text.pdf.PdfName.ANNOTS), "links on page " + page);
        }
    }

    @Test
    void signedRevisionIsExtractedFromTheOpenedPdfToAnotherFile() throws Exception {
        byte[] signed = sign(pdf(1), new SealInfo(SignPolicy.Single.val(), "1", 200, 300));
        java.io.File in = java.io.File.createTempFile("signed", ".pdf");
        java.io.File out = java.io.File.createTempFile("revision", ".pdf");
        in.deleteOnExit();
        out.deleteOnExit();
        java.nio.file.Files.write(in.toPath(), signed);
        PdfSigner2 reader = new PdfSigner2();
        // Opens from a path. The signatures XML then gives each signature an xrefId, which selects
        // the revision to extract.
        assertEquals(0, reader.openPdfFile(in.getPath()));
        java.util.regex.Matcher xref = java.util.regex.Pattern.compile("<xrefId>(\\d+)</xrefId>").matcher(reader.getSignaturesXml());
        assertTrue(xref.find());
        // Writes the signed revision chosen by that xrefId to the output file. The next checks
        // confirm the input file is byte-for-byte unchanged and the extracted file verifies on its
        // own.
        assertEquals(0, reader.extractSignatureToFile(out.getPath(), Integer.parseInt(xref.group(1))));
        assertArrayEquals(signed, java.nio.file.Files.readAllBytes(in.toPath()), "source untouched");
        assertTrue(verify(java.nio.file.Files.readAllBytes(out.toPath())).get(0).getSignatureInfo().isValidate());
    }

    @Test
    void keywordPositionListingAndDeletion() throws Exception {
        PdfSigner2 reader = new PdfSigner2();
        reader.openPdfBytes(pdf(3));
        // The brief is "page,x,y" as comma-separated text. SIGNHERE sits on page 2 of pdf(3), and
        // both coordinates must be positive.
        String[] pos = reader.getSignatureDetailBrief("SIGNHERE").split(",");
        assertEquals("2", pos[0]);
        assertTrue(Float.parseFloat(pos[1]) > 0 && Float.parseFloat(pos[2]) > 0);
        // An absent keyword gives an empty string.
        assertEquals("", reader.getSignatureDetailBrief("ABSENT"));
        // KeywordLocator, called directly with the true flag, must report the same page first.
        assertTrue(com.valvotra.tgpdfsign.helper.KeywordLocator.findKeyword(new com.valvotra.tgtext.text.pdf.dy(pdf(3)), "SIGNHERE", true).startsWith("2,"));

        PdfSigner2 signer = new PdfSigner2();
        signer.openPdfBytes(sign(pdf(2), new SealInfo(SignPolicy.Single.val(), "2", 200, 300)));
        assertEquals(1, signer.countNonQfSignatures());
        assertTrue(signer.getSignaturesXml().contains("<signInfo>"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // deleteSignatures writes to the stream set here, and the bytes are read only after
        // closeStreams.
        signer.setOutputStream(out);
        signer.deleteSignatures();
        signer.closeStreams();
        assertTrue(verify(out.toByteArray()).isEmpty());
    }

    @Test
    void demoPrintsTheKeywordPositionOfItsInputFile() throws Exception {
        // Demo.main gets no arguments, so the test writes Demo's input to this fixed path and
        // removes the file and its folder again in finally.
        java.io.File in = new java.io.File("D://merge.pdf");
        in.getParentFile().mkdirs();
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        Document doc = new Document();
        PdfWriter.getInstance(doc, pdf);
        doc.open();
        // The font is built from classpath bytes and embedded with Identity-H encoding so that it
        // can hold the Chinese paragraph.
        com.lowagie.text.pdf.BaseFont cjk = com.lowagie.text.pdf.BaseFont.createFont("fonts/simsun.ttf",
                com.lowagie.text.pdf.BaseFont.IDENTITY_H, true, true,
                getClass().getClassLoader().getResourceAsStream("fonts/simsun.ttf").readAllBytes(), null);
        doc.add(new Paragraph("借款合同 出借风险提示", new com.lowagie.text.Font(cjk, 12)));
        doc.close();
        java.io.PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            java.nio.file.Files.write(in.toPath(), pdf.toByteArray());
            // System.out is swapped for a UTF-8 buffer to capture what Demo prints, and the
            // finally block restores it even if main throws.
            System.setOut(new java.io.PrintStream(printed, true, "UTF-8"));
            com.valvotra.tgpdfsign.demo.Demo.main(new String[0]);
        } finally {
            System.setOut(stdout);
            in.delete();
            in.getParentFile().delete();
        }
        // The printed position must begin with page 1, the only page of the file.
        assertTrue(printed.toString("UTF-8").trim().startsWith("1,"), printed.toString("UTF-8"));
    }

    @Test
    void prepareAndFinishFlowSignsSeveralPlacements() throws Exception {
        List<com.valvotra.tgpdfsign.sign.SignatureConfig> placements = new java.util.ArrayList<>();
        for (String page : new String[] {"1", "2"}) {
            com.valvotra.tgpdfsign.sign.SignatureConfig cfg = new com.valvotra.tgpdfsign.sign.SignatureConfig();
            cfg.setPosPage(page);
            cfg.setPosX(200);
            cfg.setPosY(300);
            cfg.setSignType(SignPolicy.Single.val());
            cfg.getSeal().getSealResponse().getSealImage().setData(sealPng);
            cfg.getSeal().getSealResponse().getSealImage().setWidth(100);
            cfg.getSeal().getSealResponse().getSealImage().setHeight(100);
            placements.add(cfg);
        }
        // The constructor gets empty bytes and the document comes from openStream. Calls then run
        // in order: setSignatures, prepareSign, getContent for the bytes to digest, finishSign
        // with the signature, release and getSignedBytes.
        PdfSigner signer = new PdfSigner(new byte[0]);
        assertEquals(0, signer.openStream(pdf(2)));
        signer.setSignatures(placements);
        assertEquals(0, signer.prepareSign());
        // The hex SHA-256 of the prepared content is 64 characters long, so LocalKeySign reads it
        // as hex. The same hex string is handed to finishSign along with the signature.
        String hex = com.valvotra.HexEncoder.encode(java.security.MessageDigest.getInstance("SHA-256").digest(signer.getContent()));
        LocalKeySign key = new LocalKeySign();
        key.sign("account", hex);
        assertEquals(0, signer.finishSign(key.signature(), hex));
        signer.release();
        List<SignatureEntry> sigs = verify(signer.getSignedBytes());
        // Two placements in one prepare and finish round must give two verified entries.
        assertEquals(2, sigs.size(), "one entry per placed seal");
        for (SignatureEntry s : sigs) {
            assertTrue(s.getSignatureInfo().isValidate());
        }
    }

    @Test
    void signatureCarriesATimestampFromTheTsa() throws Exception {
        // Started before signing and stopped in finally, so the server does not outlive the test.
        stub.server.StubServer tsa = new stub.server.StubServer("1", "secret", 0).start();
        try {
            PdfSigner signer = PdfSigner.createFromBytes("in.pdf", pdf(1));
            signer.setSeal("seal-1", sealData);
            signer.setCertInfo("cert-1", Base64.getEncoder().encodeToString(cert.getEncoded()));
            // the signer's third string is the time-stamp service the signature is stamped by
            assertEquals(0, signer.signSealWithReason(new SealInfo(SignPolicy.Single.val(), "1", 200, 300), null,
                    new LocalKeySign(), tsa.getTsaUrl()));
            SignatureEntry s = verify(signer.result()).get(0);
            assertTrue(s.getSignatureInfo().isValidate());
            // The verifier must report the signing time as coming from the TSA.
            assertEquals("tsa", s.getSignatureInfo().getTimeFrom());
        } finally {
            tsa.stop();
        }
    }
}

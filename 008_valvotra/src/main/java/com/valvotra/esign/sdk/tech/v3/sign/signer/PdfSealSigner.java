/*
 * Signs a PDF with a seal image through a remote hash-signing service. signDocument drives the
 * flow: beforeSign fixes the seal image, and configureSignature turns the a_2 position into one
 * SignatureConfig on a PdfSigner. prepareSign then yields the bytes to hash, and the SHA-256 hex
 * of those bytes goes to the SignWay. The returned signature string is handed back to the
 * PdfSigner with that same hash, and the PdfSigner is released in a finally block on every path.
 * The inner PdfSignatureSession does the same steps over lower-level reader, stamper and
 * appearance objects, and reads signatureName from the enclosing signer.
 */
package com.valvotra.esign.sdk.tech.v3.sign.signer;

import com.valvotra.esign.sdk.tech.bean.SignPDFDocBean;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.sign.signway.SignWay;
import com.valvotra.esign.sdk.tech.v3.util.DateUtils;
import com.valvotra.esign.sdk.tech.v3.util.DigestUtil;
import com.valvotra.esign.sdk.tech.v3.util.LocalIpHolder;
import com.valvotra.esign.sdk.tech.v3.util.StreamUtil;
import com.valvotra.sealxml.PictureInfo;
import com.valvotra.tech.sdk.utils.QrCodeSealUtils;
import com.valvotra.tgpdfsign.sign.PdfSigner;
import com.valvotra.tgpdfsign.sign.SignatureConfig;
import com.valvotra.tgtext.bouncycastle.cms.CMSException;
import com.valvotra.tgtext.bouncycastle.cms.CMSSignedData;
import com.valvotra.tgtext.text.an;
import com.valvotra.tgtext.text.l;
import com.valvotra.tgtext.text.pdf.PdfSignatureAppearance;
import com.valvotra.tgtext.text.pdf.a.a_2;
import com.valvotra.tgtext.text.pdf.cb;
import com.valvotra.tgtext.text.pdf.cf;
import com.valvotra.tgtext.text.pdf.df;
import com.valvotra.tgtext.text.pdf.ek;
import com.valvotra.tgtext.text.pdf.er;
import com.valvotra.tgtext.text.pdf.eu;
import com.valvotra.tgtext.text.pdf.ex;
import com.valvotra.tgtext.text.u;

import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class PdfSealSigner extends AbstractSigner {

  /**
   * Field name passed to prepareSign and to the appearance built in
   * PdfSignatureSession.prepareSignature.
   */
  protected String signatureName;
  /**
   * When true, beforeSign rescales the seal image to values read from the position before it is
   * encoded.
   */
  private boolean adjustSeal;
  /**
   * Set by setSealImage or, if still null when signing starts, by the inherited loadSealImage.
   */
  private BufferedImage sealImage;
  /**
   * Returned unchanged by buildSignatures; its a value becomes the page string in
   * configureSignature.
   */
  private a_2 position;

  /**
   * Passes null for the superclass's third and fourth arguments; keywords and signWay go to the
   * superclass, the rest stays here.
   */
  public PdfSealSigner(AbstractServiceClient client, SignPDFDocBean file, SignWay signWay, String signatureName, String keywords,
                       boolean adjustSeal, a_2 position) {
    super(client, file, null, null, keywords, signWay);
    this.signatureName = signatureName;
    this.adjustSeal = adjustSeal;
    this.position = position;
  }

  /**
   * Returns the constructor's position on every call, so beforeSign and configureSignature read
   * the same object.
   */
  protected a_2 buildSignatures() throws SuperException {
    return this.position;
  }

  /**
   * Call before signing to skip loadSealImage; with adjustSeal set, this image is still rescaled.
   */
  public void setSealImage(BufferedImage seal) {
    sealImage = seal;
  }

  /**
   * Runs at the start of signDocument, so a seal image is in place before configureSignature
   * PNG-encodes it.
   */
  @Override
  protected void beforeSign(String accountId) throws SuperException {
    if (sealImage == null) {
      sealImage = loadSealImage();
    }

    if (adjustSeal) {
      // The zoom target is position.b's ar() and au() cast to int, which truncates: 120.8 by 60.4
      // becomes 120 by 60.
      int width = (int) (buildSignatures().b.ar());
      int height = (int) (buildSignatures().b.au());
      sealImage = QrCodeSealUtils.zoomInImage(sealImage, width, height);
    }
  }

  /**
   * Left empty; signDocument opens its PdfSigner from the inherited document field instead.
   */
  @Override
  protected void loadDocument(SignPDFDocBean file) throws SuperException, IOException {
    // nothing...
  }

  /**
   * Returns the signed PDF bytes after one remote signing round; SuperExceptions from the service
   * or the checks below propagate unchanged.
   */
  @Override
  protected byte[] signDocument(String accountId) throws SuperException {
    beforeSign(accountId);

    PdfSigner pdfSign = openSigner(document);
    try {

    configureSignature(pdfSign, buildSignatures());

    pdfSign.prepareSign(signatureName);

    byte[] content = pdfSign.getContent();

    // The same hex string is sent to the service and later passed to finishSign, so both refer to
    // one digest of the content bytes.
    String hash = DigestUtil.sha256Hex(content);

    // Stores the service result in signWay; a nonzero service error code is thrown from here,
    // before any decoding.
    signWay.sign(accountId, hash);

    // A null here aborts with Sign_SignResultIsEmtpy, carrying the raw result, before anything is applied. Only the
    // original string is applied afterwards.
    byte[] binSign = esign.utils.Base64.decode(signWay.getSignResult());
    if (binSign == null) {
      log.warn("decode signature with base64 failed.");
      throw ErrorsDiscriptor.Sign_SignResultIsEmtpy.e(signWay.getSignResult());
    }

    // Any exception from finishSign, checked or not, is printed and rethrown as
    // Sign_HashSignExecFailed carrying its message.
    try {
      applySignResult(pdfSign, signWay.getSignResult(), hash);
    } catch (Exception e) {
      e.printStackTrace();
      throw ErrorsDiscriptor.Sign_HashSignExecFailed.e(e.getMessage());
    }
    } finally {
      // 清理资源
      pdfSign.release();
    }
    return pdfSign.getSignedBytes();
  }

  /**
   * Forwards the Base64 signature string and the hex hash unchanged to finishSign.
   */
  private void applySignResult(PdfSigner sign, String signature, String hashSha256) throws SuperException {
    sign.finishSign(signature, hashSha256);
  }

  /**
   * Builds one SignatureConfig: ap() and at() of position.b go to posX and posY, position.a
   * becomes the page string (page 3 gives "3"), au() and ar() size the seal picture, and the
   * add-sign-time flag is off.
   */
  private void configureSignature(PdfSigner pdfSign, a_2 position) {
    an rectangle = position.b;

    SignatureConfig signatureInfo = new SignatureConfig();

    signatureInfo.setPosX(rectangle.ap());
    signatureInfo.setPosY(rectangle.at());
    signatureInfo.setPosPage(String.valueOf(position.a));
    signatureInfo.setAddSignTime(false);

    // 加载图片印章
    PictureInfo pi = signatureInfo.getSeal().getSealResponse().getSealImage();
    pi.setHeight(rectangle.au());
    pi.setWidth(rectangle.ar());
    try {
      pi.setData(com.valvotra.tech.sdk.utils.ImageUtil.encode(sealImage, "png"));

      // Gives the PdfSigner a list holding only this config; reached only when the PNG encoding
      // returned without throwing.
      pdfSign.setSignatures(java.util.Collections.singletonList(signatureInfo));
    } catch (Exception e) {
      // 印章图片处理失败时不添加签名
    }
  }

  /**
   * Call order: openPdf, then prepareSignature, then readSignatureRange or embedSignature, then
   * getOutput, then close. Each later step reads a field an earlier step assigns, so calls out of
   * order hit null fields.
   */
  class PdfSignatureSession implements Closeable {
    private final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(PdfSignatureSession.class);

    private ek pdfReader;
    private PdfSignatureAppearance signatureAppearance;
    private eu pdfStamper;

    private ByteArrayOutputStream outputBuffer;

    public PdfSignatureSession() {
    }

    /**
     * Wraps the whole byte array of file and opens it with the owner password's bytes in the
     * platform default charset; returns this so prepareSignature can be chained.
     */
    public PdfSignatureSession openPdf(SignPDFDocBean file) throws SuperException {
      InputStream is = new ByteArrayInputStream(file.getStream());

      try {
        // Only IOException becomes Sign_SourcePdfLoadFailed. A null owner password fails here with NullPointerException
        // instead.
        this.pdfReader = new ek(is, file.getOwnerPassword().getBytes());
      } catch (IOException e) {
        logger.error("create pdf reader failed.", e);
        throw ErrorsDiscriptor.Sign_SourcePdfLoadFailed.e();
      }

      return this;
    }

    /**
     * Creates the output buffer and stamper, places the seal as a graphic-only appearance stamped
     * with the current time, and attaches a signature dictionary. That dictionary gets reason
     * through c and, through b, the local IP and formatted current time joined by a comma.
     */
    public void prepareSignature(BufferedImage seal, a_2 position, String reason) throws SuperException {
      outputBuffer = new ByteArrayOutputStream();

      try {
        pdfStamper = eu.a(pdfReader, outputBuffer, '\0', null, true);

        signatureAppearance = pdfStamper.b();

        signatureAppearance.a(position.b, position.a, PdfSealSigner.this.signatureName);
        signatureAppearance.a(Calendar.getInstance());
        signatureAppearance.a(u.a(com.valvotra.tech.sdk.utils.ImageUtil.bufferedImageTobytes(seal, "png")));
        signatureAppearance.a(PdfSignatureAppearance.RenderingMode.GRAPHIC);

        er dictionary = new er(df.r, df.l);


        cb filter = new cb(signatureAppearance.f());
        dictionary.a(filter);
        dictionary.c(reason);
        dictionary.b(LocalIpHolder.getLocalIp() + "," + DateUtils.formatDateTime(new Date()));


        signatureAppearance.a(dictionary);
      } catch (Exception e) {
        logger.error("prepare signature exception.", e);
        throw ErrorsDiscriptor.PDFSignautreCreateFailed.e(e.getMessage());
      } finally {
        // 总是要注册preclose属性
        HashMap<df, Integer> exc = new HashMap<df, Integer>(4);
        exc.put(df.bE, 12002);

        // The finally block runs after a failure too; if the stamper was never created,
        // signatureAppearance is null, this call throws, and its PDFSignautreCreateFailed replaces
        // the exception from the catch block.
        try {
          signatureAppearance.a(exc);
        } catch (Exception e) {
          logger.error("sap.preClose failed at prepare signature. ", e);
          throw ErrorsDiscriptor.PDFSignautreCreateFailed.e(e.getMessage());
        }
      }
    }

    /**
     * Parses the bytes as CMS and copies the re-encoding into a zero-padded 6000-byte array. An
     * encoding longer than 6000 bytes makes arraycopy throw IndexOutOfBoundsException, and
     * unparsable input surfaces as CMSException. The result goes under the same df.bE key
     * registered in prepareSignature.
     */
    public void embedSignature(byte[] signature) throws IOException, l, CMSException {
      CMSSignedData signedData = new CMSSignedData(signature);
      byte[] signedEncoded = signedData.getEncoded();

      byte[] holdSignedData = new byte[6000];
      System.arraycopy(signedEncoded, 0, holdSignedData, 0, signedEncoded.length);

      // 注册签名
      ex olddicpk = new ex(holdSignedData);
      olddicpk = olddicpk.a(true);

      cf dic2 = new cf();
      dic2.b(df.bE, olddicpk);

      signatureAppearance.b(dic2);
    }

    /**
     * Drains the stream from signatureAppearance.g() in 8 KiB reads until -1 and returns all
     * bytes; any failure becomes PDFSignautreRangeReadFailed, and the stream is closed quietly
     * either way.
     */
    public byte[] readSignatureRange() throws SuperException {
      byte[] result = null;

      InputStream data = null;
      try {
        data = signatureAppearance.g();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8 * 1024];
        int nRead;
        while (-1 != (nRead = data.read(buf, 0, buf.length))) {
          bos.write(buf, 0, nRead);
        }
        result = bos.toByteArray();
      } catch (Exception e) {
        logger.error("get range stream from pdf failed.", e);
        throw ErrorsDiscriptor.PDFSignautreRangeReadFailed.e(e.getMessage());
      } finally {
        StreamUtil.closeQuietly(data);
      }
      return result;
    }

    /**
     * outputBuffer exists only after prepareSignature; called earlier, this throws
     * NullPointerException.
     */
    public byte[] getOutput() {
      return outputBuffer.toByteArray();
    }

    /**
     * Skips whatever was never created; the reader is closed first and outside any try, while a
     * failure closing the stamper is only logged.
     */
    @Override
    public void close() {
      if (pdfReader != null) {
        pdfReader.V();
      }

      if (pdfStamper != null) {
        try {
          pdfStamper.d();
        } catch (Exception e) {
          logger.error("close pdf exeption.", e);
        }
      }
    }
  }
}

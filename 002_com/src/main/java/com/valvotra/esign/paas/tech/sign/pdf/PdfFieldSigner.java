/*
 * Signs into a named signature field of an existing PDF rather than at free positions, so the
 * position list and sign type given to the parent are null. doSign prepares the image, opens the
 * document through openPdf, and sets an appearance that fills the field rectangle. It then signs
 * into the field, hashes the result with SHA-256, has signContext sign that digest, checks the
 * signature is Base64, and merges it back before returning the signed bytes. The field comes from
 * getSignatureField, which subclasses may override to look it up lazily. The inner
 * PdfSignatureBuilder wraps a reader and stamper for the same task in steps: openReader,
 * prepareSignature, readSignedRange, embedCmsSignature, result, close.
 */
package com.valvotra.esign.paas.tech.sign.pdf;

import com.valvotra.esign.paas.tech.bean.bean.SignPDFDocBean;
import com.valvotra.esign.paas.tech.client.AbstractServiceClient;
import com.valvotra.esign.paas.tech.sign.request.SignRequest;
import com.valvotra.esign.paas.tech.util.DigestUtil;
import com.valvotra.esign.paas.tech.util.IOUtil;
import com.valvotra.esign.paas.tech.util.ImageCutUtil;
import com.valvotra.esign.paas.tech.util.InetAddressUtils;
import com.valvotra.esign.paas.tech.util.TimeFormatUtil;
import com.valvotra.tech.sdk.utils.ImageUtil;
import com.valvotra.tgpdfsign.enums.PdfGStateType;
import com.valvotra.tgpdfsign.response.SignImage;
import com.valvotra.tgpdfsign.sign.PdfSigner2;
import com.valvotra.tgpdfsign.sign.SignConfig;
import com.valvotra.tgtext.bouncycastle.cms.CMSException;
import com.valvotra.tgtext.bouncycastle.cms.CMSSignedData;
import com.valvotra.tgtext.text.DocumentException;
import com.valvotra.tgtext.text.Image;
import com.valvotra.tgtext.text.Rectangle;
import com.valvotra.tgtext.text.pdf.AcroFields;
import com.valvotra.tgtext.text.pdf.PdfDate;
import com.valvotra.tgtext.text.pdf.PdfDictionary;
import com.valvotra.tgtext.text.pdf.PdfName;
import com.valvotra.tgtext.text.pdf.PdfReader;
import com.valvotra.tgtext.text.pdf.PdfSignature;
import com.valvotra.tgtext.text.pdf.PdfSignatureAppearance;
import com.valvotra.tgtext.text.pdf.PdfStamper;
import com.valvotra.tgtext.text.pdf.PdfString;

import esign.utils.Base64;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PDF表单域印章签名者
 *
 */
public class PdfFieldSigner extends AbstractPdfSigner {

    private static final Logger LOGGER = LoggerFactory.getLogger(PdfFieldSigner.class);
    /**
     * Protected so TemplateSigner can look up its field by this name. It is also the name passed
     * to signIntoField.
     */
    protected String signatureName;
    /**
     * May be null when a subclass resolves the field itself through getSignatureField.
     */
    private AcroFields.FieldPosition signatureField;
    private BufferedImage signImage;
    /**
     * When true, checkSealData cuts the seal image to the field's size before it becomes the
     * appearance.
     */
    private boolean cutToSignArea;

    public PdfFieldSigner(AbstractServiceClient serviceClient, SignPDFDocBean docBean, SignRequest signContext,
                          String signatureName, String sealData,
                          boolean isCutBufferImage, AcroFields.FieldPosition signatureField) {
        super(serviceClient, docBean, null, null, sealData, signContext);
        this.signatureName = signatureName;
        this.cutToSignArea = isCutBufferImage;
        this.signatureField = signatureField;
    }

    /**
     * Overridable lookup: every use of the field goes through this method, never straight through
     * the field.
     */
    protected AcroFields.FieldPosition getSignatureField() throws SuperException {
        return this.signatureField;
    }

    /**
     * An image set here is kept, because checkSealData calls getSealImage only when signImage is
     * still null.
     */
    public void setSignImage(BufferedImage image) {
        this.signImage = image;
    }


    @Override
    protected void checkSealData(String sealData) throws SuperException {
        // The field size is cast to int, so a 120.7 by 60.2 field cuts the image to 120 by 60.
        if (signImage == null) {
            this.signImage = getSealImage();
        }
        // 裁剪
        if (cutToSignArea) {
            // 表单域大小
            int signFieldFormWidth = (int) (getSignatureField().position.getWidth());
            // 表单域大小
            int signFieldFormHeight = (int) (getSignatureField().position.getHeight());
            this.signImage = ImageCutUtil.cutBufferedImage(
                    this.signImage,
                    signFieldFormWidth, signFieldFormHeight);
        }
    }

    /**
     * Empty on purpose: the document is signed with its fields as they are.
     */
    @Override
    protected void validateDocument(SignPDFDocBean docBean) throws SuperException, IOException {

    }

    /**
     * 对文档进行签章
     *
     * @throws SuperException
     */
    @Override
    protected byte[] doSign(String sealData) throws SuperException {
        // The image must be ready before the appearance is added. The appearance is set and the
        // field signed before the digest is taken, so the digest covers them.
        checkSealData(sealData);
        // The appearance and the field signature are applied to this PdfSigner2 before the digest,
        // so the digest is taken over bytes that already contain them.
        PdfSigner2 pdfSigner = openPdf(docBean);
        // 添加签章区域
        addSignAppearance(pdfSigner, getSignatureField());
        pdfSigner.signIntoField(signatureName);
        // The digest is computed over getSignedFileBytes, so the external signature covers the
        // field-signed document, not the original stream.
        String digest = DigestUtil.sha256Digest(pdfSigner.getSignedFileBytes());
        signContext.sign(sealData,digest);
        // The decoded bytes only serve as a check; the Base64 string itself is what gets merged.
        byte[] baseDecode = Base64.decode(signContext.signature());
        if (null == baseDecode) {
            LOGGER.warn("decode signature with base64 failed.");
            // The error carries the signature string that failed to decode.
            throw ErrorsDiscriptor.Sign_SignResultIsEmtpy.e(signContext.signature());
        }
        // Merge failures are wrapped into PdfSigningMergeFailed with only their message, and the
        // streams are closed in either case.
        try {
            attachSignature(pdfSigner, signContext.signature(), digest);
        } catch (Exception e) {
            e.printStackTrace();
            throw ErrorsDiscriptor.PdfSigningMergeFailed.e(e.getMessage());
        } finally {
            pdfSigner.closeStreams();
        }
        return pdfSigner.getSignedPdfBytes();
    }

    /**
     * Thin wrapper so the merge call sits inside doSign's try block, where any exception gets the
     * same handling.
     */
    private void attachSignature(PdfSigner2 pdfSigner, String signResult, String digest) throws SuperException {

        pdfSigner.mergeSignature(signResult, digest);

    }

    /**
     * 添加缩略图
     */
    private void addSignAppearance(PdfSigner2 pdfSigner, AcroFields.FieldPosition signatureField) {
        // The appearance reuses the field rectangle and page, so the image sits exactly over the
        // field. X and Y come from rect.Dl() and rect.Do().
        Rectangle rect = signatureField.position;

        SignConfig sc = new SignConfig();
        sc.setPosX(rect.Dl());
        sc.setPosY(rect.Do());

        sc.setPosPage(String.valueOf(signatureField.page));
        sc.setAddSignTime(false);
        // BM_MULTIPLY sets the blend mode, and the sign time is turned off so no text is added to
        // the field image.
        sc.setPdfGState(PdfGStateType.BM_MULTIPLY);
        SignImage sgImg = sc.getSeal().getSealResponse().getSealImage();
        // Setting the image to the field's width and height stretches it to fill the field, even
        // when it was not cut.
        sgImg.setHeight(rect.getHeight());
        sgImg.setWidth(rect.getWidth());

        // Any failure here is swallowed, so signing goes on without the setSignInfo call and
        // without the image.
        try {
            sgImg.setData(ImageUtil.imageToBase64(this.signImage, "png"));
            pdfSigner.setSignInfo(sc);
        } catch (Exception e) {
            //不添加签章缩略图
        }
    }

    /**
     * Not Closeable by accident: close releases both the reader and the stamper. Each step uses
     * state left by the one before, so the order above must be kept.
     */
    class PdfSignatureBuilder implements Closeable {

        private final Logger LOGGER = LoggerFactory.getLogger(PdfSignatureBuilder.class);

        private PdfReader pdfReader;
        private PdfStamper pdfStamper;
        private PdfSignatureAppearance signatureAppearance;
        private ByteArrayOutputStream signedBytesOutput;

        public PdfSignatureBuilder() {}

        /**
         * Reads the PDF from the in-memory stream with the owner password. A null password throws
         * NullPointerException, which this method does not catch.
         */
        public PdfSignatureBuilder openReader(SignPDFDocBean docBean) throws SuperException {
            ByteArrayInputStream byteInput = new ByteArrayInputStream(docBean.getStream());

            try {
                this.pdfReader = new PdfReader(byteInput, docBean.getOwnerPassword().getBytes());
                return this;
            } catch (IOException e) {
                LOGGER.error("create pdf reader failed.", e);
                throw ErrorsDiscriptor.PDF_OPEN_FAILED.e();
            }
        }

        /**
         * Output goes to signedBytesOutput, which result() returns later. The visible signature
         * uses the field rectangle, the page and the outer signatureName. The signature dictionary
         * gets the sign date, the reason, and a string of the local host address, a comma and the
         * current time.
         */
        public void prepareSignature(BufferedImage bufImg, AcroFields.FieldPosition field, String reason) throws SuperException {
            signedBytesOutput = new ByteArrayOutputStream();
            try {
                pdfStamper = PdfStamper.createSignature(pdfReader, signedBytesOutput, '\0', null, true);
                signatureAppearance = pdfStamper.getSignatureAppearance();
                signatureAppearance.setVisibleSignature(field.position, field.page, signatureName);
                signatureAppearance.setSignDate(Calendar.getInstance());
                signatureAppearance.i(Image.getInstance(ImageUtil.bufferedImageTobytes(bufImg, "png")));
                signatureAppearance.setRenderingMode(PdfSignatureAppearance.RenderingMode.GRAPHIC);
                PdfSignature dic = new PdfSignature(PdfName.aze,PdfName.ayY);
                dic.setDate(new PdfDate(signatureAppearance.getSignDate()));

                dic.setReason(reason);
                dic.dK(new StringBuilder(InetAddressUtils.localhostAddress())
                        .append(",")
                        .append(TimeFormatUtil.dateTimeToString(new Date()))
                        .toString());
                signatureAppearance.K(dic);
            } catch (Exception e) {
                LOGGER.error("prepare signature exception.", e);
                throw ErrorsDiscriptor.PDFSignautreCreateFailed.e(e.getMessage());
            } finally {
                // 为签名内容预留空间
                HashMap<PdfName, Integer> exc = new HashMap<>(4);
                exc.put(PdfName.aBs, 12002);
                try {
                    signatureAppearance.preClose(exc);
                } catch (Exception e) {
                    LOGGER.error("sap.preClose failed at prepare signature. ", e);
                    throw ErrorsDiscriptor.PDFSignautreCreateFailed.e(e.getMessage());
                }
            }
        }

        /**
         * The CMS bytes are parsed and re-encoded, copied into a zero-filled 6000-byte array and
         * written as hex. An encoding longer than 6000 bytes makes arraycopy throw
         * IndexOutOfBoundsException.
         */
        public void embedCmsSignature(byte[] signatureByte) throws IOException, DocumentException, CMSException {
            CMSSignedData cms = new CMSSignedData(signatureByte);
            byte[] subfilterContent = cms.getEncoded();
            byte[] bt = new byte[6000];
            System.arraycopy(subfilterContent, 0, bt, 0, subfilterContent.length);
            PdfString pdfContent = new PdfString(bt).setHexWriting(true);
            PdfDictionary dic2 = new PdfDictionary();
            dic2.c(PdfName.aBs, pdfContent);
            signatureAppearance.M(dic2);
        }

        /**
         * Reads the byte range to be signed in 8192-byte chunks into memory. It needs
         * signatureAppearance from prepareSignature, and any failure becomes
         * PDFSignautreRangeReadFailed.
         */
        public byte[] readSignedRange() throws SuperException {
            InputStream signedInput = null;
            try {
                signedInput = signatureAppearance.getRangeStream();
                ByteArrayOutputStream data = new ByteArrayOutputStream();

                byte[] buffer = new byte[8192];
                int rd;
                while ((rd = signedInput.read(buffer, 0, buffer.length)) != -1) {
                    data.write(buffer, 0, rd);
                }
                return data.toByteArray();
            } catch (Exception e) {
                LOGGER.error("get range stream from pdf failed.", e);
                throw ErrorsDiscriptor.PDFSignautreRangeReadFailed.e(e.getMessage());
            } finally {
                IOUtil.closeQuietly(signedInput);
            }
        }

        /**
         * Returns whatever the stamper has written to the buffer so far; the buffer exists only
         * after prepareSignature.
         */
        public byte[] result() {
            return this.signedBytesOutput.toByteArray();
        }

        /**
         * Closes the reader first, then the stamper. Stamper errors are only logged, so close
         * never throws.
         */
        @Override
        public void close() {
            if (pdfReader != null) {
                pdfReader.close();
            }
            if (this.pdfStamper != null) {
                try {
                    this.pdfStamper.close();
                } catch (Exception e) {
                    LOGGER.error("close pdf exeption.", e);
                }
            }
        }
    }
}

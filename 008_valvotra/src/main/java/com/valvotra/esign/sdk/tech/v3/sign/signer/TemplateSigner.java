/*
 * Signs a PDF at a named signature field. If the PDF already has signatures, loadDocument indexes
 * the positions of its signature fields. Otherwise, it fills the PDF as a template with the given
 * text fields, stores the filled bytes back into the document, and takes field positions from the
 * template creator. buildSignatures then looks up the configured signatureName in that map. This
 * works only because signFile calls loadDocument before signing.
 */
package com.valvotra.esign.sdk.tech.v3.sign.signer;

import com.valvotra.esign.ext.sdk.font.Fonts;
import com.valvotra.esign.sdk.tech.bean.SignPDFDocBean;
import com.valvotra.esign.sdk.tech.bean.result.FileCreateFromTemplateResult;
import com.valvotra.esign.sdk.tech.impl.constants.FontNames;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.service.sign.template.PdfTemplateCreater;
import com.valvotra.esign.sdk.tech.v3.sign.signway.SignWay;
import com.valvotra.esign.sdk.tech.v3.util.ResultUtil;
import com.valvotra.pdf.template.TemplateCreator;
import com.valvotra.tech.sdk.utils.FontUtil;
import com.valvotra.tgtext.text.exceptions.BadPasswordException;
import com.valvotra.tgtext.text.pdf.AcroFields;
import com.valvotra.tgtext.text.pdf.PdfReader;

import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TemplateSigner extends PdfSealSigner {

  private static final Logger logger = LoggerFactory.getLogger(TemplateSigner.class);

  /**
   * Field name to position. It is filled by loadDocument in both branches and read by
   * findSignatureField.
   */
  private Map<String, AcroFields.FieldPosition> signatureFields;
  private Map<String, Object> txtFields;

  public TemplateSigner(AbstractServiceClient client, SignPDFDocBean file, SignWay signWay,
      Map<String, Object> txtTemplateFields, String signatureName, String sealData,
      boolean signatureFieldFixedSize) {
    super(client, file, signWay, signatureName, sealData, signatureFieldFixedSize, null);
    this.txtFields = txtTemplateFields;
  }


  @Override
  protected AcroFields.FieldPosition buildSignatures() throws SuperException {

    return findSignatureField(signatureName);
  }

  @Override
  protected void loadDocument(SignPDFDocBean doc)
      throws SuperException, IOException {
    PdfReader pdfReader ;
    // A null owner password opens the PDF without one. A wrong password surfaces as
    // PDF_PASSWORD_INVALID.
    if (doc.getOwnerPassword() == null) {

      pdfReader = new PdfReader(doc.getStream());
    } else {
      try {
        pdfReader = new PdfReader(doc.getStream(),
            doc.getOwnerPassword().getBytes());
      } catch (BadPasswordException e) {
        throw ErrorsDiscriptor.PDF_PASSWORD_INVALID.toException();
      }
    }
    AcroFields fields = pdfReader.getAcroFields();
    List<String> signatures ;
    // The branch is chosen by existing signatures: a PDF that already has at least one is not
    // re-filled as a template.
    if (CollectionUtils.isNotEmpty(signatures = fields.getSignatureNames())) {

      this.signatureFields = new HashMap<>(16);
      // The signatures variable is reassigned to all signature field names, so every field, signed
      // or not, is indexed by the position of its first widget.
      for (String signatureName : signatures = fields.getSignatureFieldNames()) {
        AcroFields.FieldPosition position = (AcroFields.FieldPosition) fields.getFieldPositions(signatureName).get(0);

        signatureFields.put(signatureName, position);
      }
      pdfReader.close();
    } else {
      pdfReader.close();
      TemplateCreator creator;
      if (doc.isStreamMode()) {
        creator = new TemplateCreator(
            doc.getStream(), doc.getOwnerPassword(), txtFields);
      } else {
        creator = new TemplateCreator(
           doc.getSrcFile(), doc.getOwnerPassword(), txtFields);
      }

      // The SIMSUN font is supplied to the creator only when local fonts are available. Otherwise
      // the creator's own font handling applies.
      if (FontUtil.hasLocalFonts()) {
        HashMap<String, byte[]> font = new HashMap<>();
        String fontName = FontNames.SIMSUN.getName();
        font.put(Fonts.of(fontName).getUri(), FontUtil.loadFont(fontName));
        creator.setFonts(font);
      }

      FileCreateFromTemplateResult result =
          createFromTemplate(creator);

      // The filled template replaces the document stream, so the signing and hashing that follow
      // use the filled bytes.
      doc.setStream(result.getStream());

    }
  }


  /**
   * Fills the template through the service and fails with the service's code and message on an
   * unsuccessful result. On success, it replaces signatureFields with a copy of the creator's map.
   */
  private FileCreateFromTemplateResult createFromTemplate(TemplateCreator creator) throws SuperException {
    FileCreateFromTemplateResult createResult = PdfTemplateCreater.INSTANCE
        .byteCreateFromTemplate(
        getClient(),
        creator, true);
    if (!ResultUtil.isSuccess(createResult)) {
      throw ErrorsDiscriptor.direct(createResult.getErrCode(), createResult.getMsg());
    }
    signatureFields = new HashMap<>(creator.getSignatureFields());

    return createResult;
  }

  /**
   * Exact-name lookup. An unknown name is logged and thrown as SIGNATURE_FIELD_NOT_FOUND carrying
   * that name.
   */
  public AcroFields.FieldPosition findSignatureField(String signatureField) throws SuperException {

    if (signatureFields.containsKey(signatureField)) {
      return signatureFields.get(signatureField);
    }
    logger.warn("no signature field found. fieldName: {} ", signatureField);
    throw ErrorsDiscriptor.SIGNATURE_FIELD_NOT_FOUND.formatException(new Object[]{signatureField});
  }
}

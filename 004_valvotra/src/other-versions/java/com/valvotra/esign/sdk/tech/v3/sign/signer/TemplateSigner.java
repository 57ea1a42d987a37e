/*
 * Signs a PDF generated from a template. prepareDocument fills the text fields through a
 * TemplateCreator with flattening on, replaces the document's stream with the generated bytes and
 * records the template's signature fields. The signature position then comes from looking up
 * signatureName in those recorded fields. AbstractSigner.sign calls prepareDocument before any
 * signing step, and signatureFields stays null until generation succeeds.
 */
package com.valvotra.esign.sdk.tech.v3.sign.signer;

import com.valvotra.esign.sdk.tech.bean.SignPDFDocBean;
import com.valvotra.esign.sdk.tech.bean.result.FileCreateFromTemplateResult;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.service.sign.template.PdfTemplateCreater;
import com.valvotra.esign.sdk.tech.v3.sign.signway.SignWay;
import com.valvotra.esign.sdk.tech.v3.util.ResultUtil;
import com.valvotra.pdf.template.TemplateCreator;
import com.valvotra.tgtext.text.pdf.fields.SignatureFieldPosition;

import esign.utils.exception.ErrorCodes;
import esign.utils.exception.SdkException;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * pdf 根据模板生成 签名
 */
public class TemplateSigner extends SignatureFieldSigner {

    private static final Logger logger = LoggerFactory.getLogger(TemplateSigner.class);
    /**
     * 待填充数据
     */
    private Map<String, Object> txtFieldValues;
    /**
     * PDF 签名域
     */
    private Map<String, SignatureFieldPosition> signatureFields;

    public TemplateSigner(AbstractServiceClient client, SignPDFDocBean file, SignWay signWay, Map<String, Object> txtFields,
                          String signatureName, String sealData, boolean adjustSeal) {
        super(client, file, signWay, signatureName, sealData, adjustSeal, null);
        this.txtFieldValues = txtFields;
    }

    @Override
    protected SignatureFieldPosition getSignatureField() throws SdkException {
        return findSignatureField(signatureName);
    }

    @Override
    protected void prepareDocument(SignPDFDocBean file) throws SdkException {
        TemplateCreator templateCreator = null;
        if (file.isStreamMode()) {
            // The creator reads either the in-memory stream or the source file, matching how the
            // document was supplied.
            templateCreator = new TemplateCreator(file.getStream(), file.getOwnerPassword(), txtFieldValues);
        } else {
            templateCreator = new TemplateCreator(file.getSrcFile(), file.getOwnerPassword(), txtFieldValues);
        }
        FileCreateFromTemplateResult generateResult = generateFromTemplate(templateCreator);
        // The generated bytes replace the document stream, so later steps that read the stream see
        // the filled PDF.
        file.setStream(generateResult.getStream());
    }

    private FileCreateFromTemplateResult generateFromTemplate(TemplateCreator templateCreator) throws SdkException {
        // isFlat is fixed to true, so the text fields are always flattened before signing.
        FileCreateFromTemplateResult createResult = PdfTemplateCreater.INSTANCE.byteCreateFromTemplate(getClient(), templateCreator, true);
        if (!ResultUtil.isSuccess(createResult)) {
            throw ErrorCodes.create(createResult.getErrCode(), createResult.getMsg());
        }
        // 获取签名域
        signatureFields = templateCreator.getSignatureFields();
        return createResult;
    }

    /**
     * 按名查找签名域
     *
     * @param fieldName 签名域
     * @return 签名域位置信息
     */
    public SignatureFieldPosition findSignatureField(String fieldName) throws SdkException {
        SignatureFieldPosition signatureField;
        // An unknown name throws SIGNATURE_FIELD_NOT_FOUND with that name instead of returning
        // null.
        if (signatureFields.containsKey(fieldName)) {
            signatureField = signatureFields.get(fieldName);
        } else {
            logger.warn("no signature field found. fieldName: {} ", fieldName);
            throw ErrorCodes.SIGNATURE_FIELD_NOT_FOUND.withArgs(new Object[]{fieldName});
        }
        return signatureField;
    }

}

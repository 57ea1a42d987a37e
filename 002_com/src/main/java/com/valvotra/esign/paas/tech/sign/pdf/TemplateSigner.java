/*
 * Signs into a named field of a PDF template. validateDocument reads the document's fields; if
 * pdfDoc.EE() is empty, it first fills the template with the parameters, the SimSun font and
 * optional tables through a service call. It then replaces the document stream with the filled
 * PDF. Either branch fills signatureFields, which getSignatureField reads to find the field by
 * signatureName during signing. validateDocument therefore has to run before getSignatureField;
 * until then signatureFields is null.
 */
package com.valvotra.esign.paas.tech.sign.pdf;

import com.valvotra.esign.paas.tech.bean.bean.PdfTableBean;
import com.valvotra.esign.paas.tech.bean.bean.SignPDFDocBean;
import com.valvotra.esign.paas.tech.bean.result.FileCreateFromTemplateResult;
import com.valvotra.esign.paas.tech.client.AbstractServiceClient;
import com.valvotra.esign.paas.tech.enums.FontNames;
import com.valvotra.esign.paas.tech.enums.PdfTemplateCreater;
import com.valvotra.esign.paas.tech.sign.request.SignRequest;
import com.valvotra.esign.paas.tech.util.JsonUtil;
import com.valvotra.esign.paas.tech.util.RequestUtil;
import com.valvotra.pdf.template.TemplateFiller;
import com.valvotra.pdf.template.table.TableConfig;
import com.valvotra.tech.sdk.utils.FontUtil;
import com.valvotra.tgtext.text.pdf.AcroFields;
import com.valvotra.tgtext.text.pdf.PdfReader;

import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 按模板填充模板签名
 */
public class TemplateSigner extends PdfFieldSigner {

    /**
     * Logs the fill timing and any missing field names.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(TemplateSigner.class);
    /**
     * 模板参数
     */
    private Map<String, Object> templateParams;
    /**
     * 表格字段
     */
    private List<PdfTableBean> tableBeans;

    /**
     * 缩放比例
     */
    private Float templateScale;

    /**
     * Maps each field name to its position; filled by validateDocument or by createTemplatePdf.
     */
    private Map<String, AcroFields.FieldPosition> signatureFields;

    public TemplateSigner(AbstractServiceClient client, SignPDFDocBean docBean, SignRequest request,
                          Map<String, Object> templateParams, String signatureName, String sealData, boolean isCutBufferImage) {
        // The short form passes no scale and no table beans.
        this(client, docBean, request, templateParams, null, signatureName, sealData, isCutBufferImage, null);
    }

    public TemplateSigner(AbstractServiceClient client, SignPDFDocBean docBean, SignRequest request,
                          Map<String, Object> templateParams, Float templateScale, String signatureName, String sealData,
                          boolean isCutBufferImage, List<PdfTableBean> tableBeans) {
        // The parent gets a null field, because getSignatureField below resolves it by name
        // instead.
        super(client, docBean, request,signatureName, sealData, isCutBufferImage, null);
        this.templateParams = templateParams;
        this.tableBeans = tableBeans;
        this.templateScale = templateScale;
    }

    @Override
    protected AcroFields.FieldPosition getSignatureField() throws SuperException {
        return findSignatureField(signatureName);
    }

    @Override
    protected void validateDocument(SignPDFDocBean docBean) throws SuperException, IOException {
        final long start = System.currentTimeMillis();
        PdfReader pdfReader = null;
        // Without an owner password the reader opens without one. With one, a failure of type
        // com.valvotra.tgtext.text.b.a becomes Sign_AutoFillTextFieldFailed.
        if (null == docBean.getOwnerPassword()) {
            pdfReader = new PdfReader(docBean.getStream());
        } else {
            try {
                pdfReader = new PdfReader(docBean.getStream(), docBean.getOwnerPassword().getBytes());
            } catch (com.valvotra.tgtext.text.b.a e) {
                throw ErrorsDiscriptor.Sign_AutoFillTextFieldFailed.e();
            }
        }
        AcroFields.FieldPosition field;
        AcroFields pdfDoc = pdfReader.getAcroFields();
        if (CollectionUtils.isNotEmpty(pdfDoc.EE())) {
            signatureFields = new HashMap<>(16);
            for (String fieldName : pdfDoc.EF()) {
                // Only the first position of each field name is kept, so a field with several
                // positions is signed at the first one.
                field = pdfDoc.getFieldPositions(fieldName).get(0);
                signatureFields.put(fieldName, field);
            }
            // Both branches close the reader before any filling; the filler reads the stream or
            // the source file again.
            pdfReader.close();
        } else {
            pdfReader.close();
            TemplateFiller filler;
            // 生成PDF文件
            if (docBean.isStreamMode()) {
                // Stream mode fills from the in-memory bytes; otherwise it fills from the source
                // file.
                filler = new TemplateFiller(docBean.getStream(), docBean.getOwnerPassword(), this.templateParams, this.templateScale);
            } else {
                filler = new TemplateFiller(docBean.getSrcFile(), docBean.getOwnerPassword(), this.templateParams, this.templateScale);
            }
            // 基础字体
            HashMap<String, byte[]> fontData = new HashMap<>();
            String fontName = FontNames.SIMSUN.getName();
            // The font bytes are keyed by their path, giving "/fonts/" + name + ".ttf".
            final String fpath = "/fonts/" + fontName + ".ttf";
            fontData.put(fpath, FontUtil.fontBytes(fpath));
            filler.setFontData(fontData);

            // 填充表格
            if (CollectionUtils.isNotEmpty(tableBeans)) {
                // Each PdfTableBean is turned into JSON and parsed as a TableConfig, so only
                // properties with matching names carry over.
                filler.setFields(tableBeans.stream().map(t -> JsonUtil.jsonStrtToBean(JsonUtil.objectToString(t), TableConfig.class)).collect(Collectors.toList()));
            }
            LOGGER.info("fillPdfBeforeSign,fontName:{}", fontName);
            byte[] fillPdfData = createTemplatePdf(filler).getStream();
            // The filled PDF replaces the stream, so signing runs on the filled document.
            docBean.setStream(fillPdfData);
            LOGGER.info("FillTemplatePdfSigner.processPdfFile cost:{}", System.currentTimeMillis() - start);
        }
    }

    /**
     * 根据填充模板生成新的PDF文件
     *
     * @param filler 模板工具类
     * @return 生成结果
     * @throws SuperException 异常
     */
    private FileCreateFromTemplateResult createTemplatePdf(TemplateFiller filler) throws SuperException {
        // A response that RequestUtil does not count as successful is rethrown with its own error
        // code and message.
        FileCreateFromTemplateResult resp = PdfTemplateCreater.INSTANCE.byteCreateFromTemplate(getServiceClient(), filler, true);
        if (!RequestUtil.isRequestSuccess(resp)) {
            throw ErrorsDiscriptor.direct(resp.getErrCode(), resp.getMsg());
        }
        // The field map is copied only after a successful fill, so a failed fill leaves
        // signatureFields unset.
        signatureFields = new HashMap<>(filler.getFieldMap());
        return resp;
    }

    /**
     * Unknown names raise NoPreSettedSignatureFound with the name; called before validateDocument,
     * signatureFields is null and this lookup throws NullPointerException.
     */
    public AcroFields.FieldPosition findSignatureField(String fieldName) throws SuperException {

        if (signatureFields.containsKey(fieldName)) {
            return signatureFields.get(fieldName);
        }
        LOGGER.warn("no signature field found. fieldName: {} ", fieldName);
        throw ErrorsDiscriptor.NoPreSettedSignatureFound.e(fieldName);
    }
}

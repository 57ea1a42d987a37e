/*
 * Signs PDF documents that have signature fields and form fields. It fills text fields and applies
 * one or more seals, using either the supplied seal data or a seal image drawn from the signer's
 * account name. The single-signature methods validate their parameters, convert the file or stream
 * bean into a document bean, and hand it to a TemplateSigner. The multi-signature methods run
 * createSignResult, which chains one signer per entry of the field-to-settings map and feeds each
 * signed stream into the next step. Validation and signing errors raised as SuperException come
 * back as result objects rather than being thrown. The "times" results can be reduced to the older
 * multi-sign shape.
 */
package com.valvotra.esign.sdk.tech.v3.service.impl;

import com.valvotra.esign.sdk.tech.bean.SignPDFDocBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFFileBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFStreamBean;
import com.valvotra.esign.sdk.tech.bean.result.FileCreateFromTemplateResult;
import com.valvotra.esign.sdk.tech.bean.result.FileDigestMultiSignResult;
import com.valvotra.esign.sdk.tech.bean.result.FileDigestSignResult;
import com.valvotra.esign.sdk.tech.bean.result.FileDigestTimesSignResult;
import com.valvotra.esign.sdk.tech.bean.result.GetAccountInfoResult;
import com.valvotra.esign.sdk.tech.service.AccountService;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.common.SignParamValidator;
import com.valvotra.esign.sdk.tech.v3.service.PdfDocumentService;
import com.valvotra.esign.sdk.tech.v3.service.TemplateSignService;
import com.valvotra.esign.sdk.tech.v3.service.sign.bean.SignatureSettings;
import com.valvotra.esign.sdk.tech.v3.sign.signer.AbstractSigner;
import com.valvotra.esign.sdk.tech.v3.sign.signer.PdfSealSigner;
import com.valvotra.esign.sdk.tech.v3.sign.signer.TemplateSigner;
import com.valvotra.esign.sdk.tech.v3.sign.signway.SignWay;
import com.valvotra.esign.sdk.tech.v3.sign.signway.SignWayFactory.SignWayBuilder;
import com.valvotra.esign.sdk.tech.v3.util.FileUtil;
import com.valvotra.esign.sdk.tech.v3.util.ResultUtil;
import com.valvotra.seal.template.bean.OfficialSealBean;
import com.valvotra.seal.template.bean.PersonalSealBean;
import com.valvotra.seal.template.tools.OfficialSealDrawer;
import com.valvotra.seal.template.tools.PersonalSealDrawer;
import com.valvotra.seal.template.type.OfficialImageType;
import com.valvotra.seal.template.type.PersonalImageType;
import com.valvotra.seal.template.type.TemplateType;
import com.valvotra.tgtext.text.pdf.position.FieldPosition;

import esign.utils.asserts.Asserts;
import esign.utils.bean.BeanConverter;
import esign.utils.exception.ErrorCodes;
import esign.utils.exception.SuperException;
import esign.utils.StringUtils2;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TemplateSignServiceImpl extends AbstractSignService implements TemplateSignService {

    private static final Logger logger = LoggerFactory.getLogger(TemplateSignServiceImpl.class);

    public TemplateSignServiceImpl() {
    }

    public TemplateSignServiceImpl(AbstractServiceClient serviceClient) {
        super(serviceClient);
    }

    /**
     * The destination file is prepared before any signing, so a bad output path fails without
     * doing signing work. All signatures are then applied in memory, and the final bytes are
     * written to disk once.
     */
    @Override
    public FileDigestTimesSignResult timesSign(SignPDFFileBean fileBean,
                                               Map<String, Object> txtFields,
                                               Map<String, SignatureSettings> signatures) {
        final File dstFile;
        final SignPDFDocBean file;
        try {
            SignParamValidator.checkSignPdfFileSettings(fileBean, signatures);
            dstFile = FileUtil.prepareOutputFile(fileBean.getDstPdfFile());

            // The output path is kept in dstFile before it is cleared on the bean. The signed
            // bytes are written to that prepared file only once below, after every signature has
            // succeeded.
            fileBean.setDstPdfFile(null);

            file = toDocBean(fileBean);
        } catch (SuperException e) {
            return BeanConverter.toResult(e, FileDigestTimesSignResult.class);
        }

        FileDigestTimesSignResult signResult = createSignResult(file, txtFields, signatures);
        if (!ResultUtil.isSuccess(signResult)) {
            return signResult;
        }

        // 返回路径, 写出文件
        try {
            // If this write fails, the caller gets FILE_WRITE_FAILED with the IO message and no
            // path, even though the in-memory signing succeeded.
            FileUtil.writeBytes(dstFile, signResult.getStream());
        } catch (IOException e) {
            logger.error("write file bytes exception.", e);
            return BeanConverter.toResult(ErrorCodes.FILE_WRITE_FAILED.format(e.getMessage()), FileDigestTimesSignResult.class);
        }
        signResult.setDstFilePath(dstFile.getAbsolutePath());
        // The stream is dropped so that a file-based caller receives the path, not the signed
        // bytes as well.
        signResult.setStream(null);
        return signResult;
    }

    /**
     * Works like timesSign but writes no file: the signed bytes stay in the result's stream. Only
     * the signature map is validated, not the file bean's file settings.
     */
    @Override
    public FileDigestTimesSignResult timesStreamSign(SignPDFStreamBean fileBean,
                                                     Map<String, Object> txtFields,
                                                     Map<String, SignatureSettings> signatures) {

        final SignPDFDocBean file;
        try {
            fileBean.setDstPdfFile(null);

            SignParamValidator.checkSignatureSettings(signatures);

            file = toDocBean(fileBean);
        } catch (SuperException e) {
            return BeanConverter.toResult(e, FileDigestTimesSignResult.class);
        }

        return createSignResult(file, txtFields, signatures);
    }

    @Deprecated
    @Override
    public FileDigestMultiSignResult mulitiSign(SignPDFFileBean fileBean,
                                                Map<String, Object> txtFields,
                                                Map<String, SignatureSettings> signatures) {
        // A failed timesSign result is still converted, so the error code and message reach the
        // caller in the multi-sign shape.
        FileDigestTimesSignResult timesSignResult = timesSign(fileBean, txtFields, signatures);
        return toMultiSignResult(timesSignResult);
    }

    /**
     * Signs a single field for one account. Seal adjustment is always enabled here, and the text
     * fields are filled by the same TemplateSigner that applies the seal. Parameter and
     * signer-construction failures become a result; the signer's own result is returned unchanged.
     */
    @Override
    public FileDigestSignResult sign(String accountUid,
                                     String sealData,
                                     SignPDFFileBean fileBean,
                                     String signatureFieldName,
                                     Map<String, Object> txtFields) {
        final SignPDFDocBean file;
        final AbstractSigner signer;
        try {

            SignParamValidator.checkSignPdfFileParams(fileBean, accountUid, signatureFieldName, sealData);

            file = toDocBean(fileBean);

            // 可开启印章适配流程
            signer = createSigner(file, signatureFieldName, sealData, txtFields, true);

        } catch (SuperException e) {
            return BeanConverter.toResult(e, FileDigestSignResult.class);
        }

        return signer.signFile(accountUid);
    }

    @Override
    public FileDigestMultiSignResult mulitiStreamSign(SignPDFStreamBean fileBean,
                                                      Map<String, Object> txtFields,
                                                      Map<String, SignatureSettings> signatures) {
        FileDigestTimesSignResult newResult = timesStreamSign(fileBean, txtFields, signatures);
        return toMultiSignResult(newResult);
    }

    /**
     * Copies the status and output fields, then reduces each account's list of sign service ids to
     * its last entry. For example, {u1: [s1, s3], u2: [s2]} becomes {u1: s3, u2: s2}. Lists built
     * by createSignResult always hold at least one id, so the last-index lookup cannot go below
     * zero. Error results carry no sign map, which leaves the multi-sign map null.
     */
    private FileDigestMultiSignResult toMultiSignResult(FileDigestTimesSignResult timesSignResult) {
        FileDigestMultiSignResult multiSignResult = new FileDigestMultiSignResult();
        multiSignResult.setErrCode(timesSignResult.getErrCode());
        multiSignResult.setMsg(timesSignResult.getMsg());
        multiSignResult.setErrShow(timesSignResult.isErrShow());

        multiSignResult.setStream(timesSignResult.getStream());
        multiSignResult.setDstFilePath(timesSignResult.getDstFilePath());
        multiSignResult.setFilePath(timesSignResult.getFilePath());

        Map<String, String> oldResult = null;
        if (null != timesSignResult.getSignResult()) {
            Map<String, List<String>> newResult = timesSignResult.getSignResult();
            oldResult = new HashMap<String, String>(newResult.size());
            for (Iterator<Map.Entry<String, List<String>>> iterator = newResult.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<String, List<String>> entry = iterator.next();
                String accountUid = entry.getKey();
                List<String> signServiceIds = entry.getValue();
                oldResult.put(accountUid, signServiceIds.get(signServiceIds.size() - 1));
            }
        }
        multiSignResult.setSignResult(oldResult);
        return multiSignResult;
    }

    /**
     * Stream counterpart of sign. Only the account, field name and seal data are checked; the
     * stream bean itself gets no file validation here.
     */
    @Override
    public FileDigestSignResult streamSign(String accountUid,
                                           String sealData,
                                           SignPDFStreamBean fileBean,
                                           String signatureFieldName,
                                           Map<String, Object> txtFields) {
        final SignPDFDocBean file;
        final AbstractSigner signer;
        try {
            fileBean.setDstPdfFile(null);

            SignParamValidator.checkSealUserParams(accountUid, signatureFieldName, sealData);

            file = toDocBean(fileBean);

            // 可开启印章适配流程
            signer = createSigner(file, signatureFieldName, sealData, txtFields, true);

        } catch (SuperException e) {
            return BeanConverter.toResult(e, FileDigestSignResult.class);
        }

        return signer.signFile(accountUid);
    }

    /**
     * Applies the signatures one after another in the map's iteration order. Each step signs the
     * stream produced by the previous step, so the returned stream carries every seal.
     */
    private FileDigestTimesSignResult createSignResult(SignPDFDocBean file, Map<String, Object> txtFields, Map<String, SignatureSettings> signatures) {

        // Doubling the size keeps the entry count under HashMap's default 0.75 load factor. If the
        // shift overflows to a negative number (for example 2^30 << 1), the guard substitutes
        // Integer.MAX_VALUE, because HashMap rejects a negative capacity.
        int mapCapacity = signatures.size() << 1;
        Map<String, List<String>> eachAccountResult = new HashMap<String, List<String>>(mapCapacity < 0 ? Integer.MAX_VALUE : mapCapacity);

        try {
            TemplateSigner fillSigner = null;

            for (Map.Entry<String, SignatureSettings> entry : signatures.entrySet()) {
                final SignatureSettings setting = entry.getValue();

                // 签名域名称、签署人账号
                final String signatureName = entry.getKey();
                final String accountUid = setting.getAccountId();

                // When seal data is supplied, adjustment stays on. When it is empty, an image is
                // drawn from the account and adjustment depends on the template type.
                boolean adjustSeal = true;
                BufferedImage sealImage = null;
                final String sealData = setting.getSealData();
                // 未指定印章数据时按模版生成印章图片
                if (StringUtils2.isEmpty(sealData)) {
                    sealImage = createSealImage(setting);
                    adjustSeal = this.needsSealAdjust(setting.getTemplateType());
                }

                final FileDigestSignResult signResult;

                // Only the first entry uses a TemplateSigner, so the text fields are filled once.
                // Later entries use a PdfSealSigner placed at the field position that this first
                // signer finds for each name.
                if (null == fillSigner) {
                    fillSigner = createSigner(file, signatureName, sealData, txtFields, adjustSeal);
                    fillSigner.setSealImage(sealImage);
                    signResult = fillSigner.signFile(accountUid);

                } else {
                    PdfSealSigner templateSigner = createTemplateSigner(file, signatureName, sealData, adjustSeal, fillSigner.findSignatureField(signatureName));
                    templateSigner.setSealImage(sealImage);
                    signResult = templateSigner.signFile(accountUid);
                }

                // A failed signature is turned into an error carrying the signer's code and
                // message, which ends the loop. Signatures already applied are not returned,
                // because the catch builds a fresh error result.
                Asserts.isTrue(ResultUtil.isSuccess(signResult), ErrorCodes.fromResult(signResult.getErrCode(), signResult.getMsg()));
                // Replacing the document stream is what chains the signatures; without it, each
                // signer would start again from the original bytes.
                file.setStream(signResult.getStream());

                // Ids are grouped per account in signing order, so an account that signs several
                // fields gets all of its ids in one list.
                List<String> signServiceIds = eachAccountResult.get(accountUid);
                if (null == signServiceIds) {
                    signServiceIds = new ArrayList<String>();
                    eachAccountResult.put(accountUid, signServiceIds);
                }
                signServiceIds.add(signResult.getSignServiceId());
            }
        } catch (SuperException e) {
            return BeanConverter.toResult(e, FileDigestTimesSignResult.class);
        }

        // The success result is built fresh, so its status fields are whatever
        // FileDigestTimesSignResult defaults to.
        FileDigestTimesSignResult returnResult = new FileDigestTimesSignResult();
        returnResult.setSignResult(eachAccountResult);
        returnResult.setDstFilePath(file.getDstFile());
        returnResult.setStream(file.getStream());
        return returnResult;
    }

    @Deprecated
    @Override
    public FileCreateFromTemplateResult createFileFromTemplate(SignPDFFileBean fileBean,
                                                               boolean isFlat,
                                                               Map<String, Object> txtFields) {
        final PdfDocumentService pds;
        try {
            // Only obtaining the document service is guarded here; the template filling itself is
            // left entirely to that service.
            pds = getClient().pdfDocumentService();
        } catch (SuperException e) {
            return BeanConverter.toResult(e, FileCreateFromTemplateResult.class);
        }
        return pds.createFileFromTemplate(fileBean, isFlat, txtFields);
    }

    /**
     * Looks up the signer's account and throws ACCOUNT_QUERY_FAILED when the lookup returns null
     * or a non-success code. Official template types take the organization name plus the hText and
     * qText values, which are checked before drawing. Every other template type is drawn as a
     * personal seal from the person's name.
     */
    private BufferedImage createSealImage(SignatureSettings settings) throws SuperException {
        AccountService accountService = getClient().accountService();
        GetAccountInfoResult accountInfoResult = accountService.getAccountInfo(settings.getAccountId());
        // check query account.
        if (null == accountInfoResult || ErrorCodes.SUCCESS.getCode() != accountInfoResult.getErrCode()) {
            logger.error("query account name by uid failed. account: {} ", settings.getAccountId());
            throw ErrorCodes.ACCOUNT_QUERY_FAILED.toException();
        }

        TemplateType sealType = settings.getTemplateType();
        if (sealType instanceof OfficialImageType) {
            OfficialSealBean official = new OfficialSealBean();
            official.setHText(settings.gethText());
            official.setQText(settings.getqText());
            String orgName = accountInfoResult.getAccountBean().getOrganize().getName();
            official.setName(orgName);
            official.setColor(settings.getColor().color().getAwtColor());
            official.setTemplateType(sealType);
            SignParamValidator.checkOrganizeTexts(official.getName(), official.getHText(), official.getQText());

            return OfficialSealDrawer.draw(official);
        } else {
            PersonalSealBean personal = new PersonalSealBean();
            personal.setName(accountInfoResult.getAccountBean().getPerson().getName());
            personal.setColor(settings.getColor().color().getAwtColor());
            personal.setTemplateType(sealType);

            return PersonalSealDrawer.draw(personal);
        }
    }

    // 判断是否该模版需要进行调整
    private boolean needsSealAdjust(TemplateType templateType) {
        return templateType instanceof PersonalImageType &&
                templateType != PersonalImageType.SQUARE;
    }

    /**
     * Each call builds a new SignWay from the client, so signers never share one. Text fields go
     * only to this kind of signer.
     */
    private TemplateSigner createSigner(SignPDFDocBean file, String signatureFieldName,
                                        String sealData, Map<String, Object> txtFields,
                                        boolean adjustSeal) throws SuperException {
        // create sign way.
        SignWay signWay = SignWayBuilder.create(getClient()).build();

        return new TemplateSigner(getClient(), file, signWay, txtFields, signatureFieldName, sealData, adjustSeal);
    }

    /**
     * Builds a seal-only signer that receives no text fields. It uses a field position already
     * resolved by the first TemplateSigner, not a position found from the current stream.
     */
    private PdfSealSigner createTemplateSigner(SignPDFDocBean file, String signatureName,
                                                String sealData, boolean adjustSeal,
                                                FieldPosition position) throws SuperException {
        // create sign way.
        SignWay signWay = SignWayBuilder.create(getClient()).build();

        return new PdfSealSigner(getClient(), file, signWay, signatureName, sealData, adjustSeal, position);
    }
}

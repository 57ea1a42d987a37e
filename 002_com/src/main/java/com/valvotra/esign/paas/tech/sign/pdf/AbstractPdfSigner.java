/*
 * Signs a PDF for one account and returns a result object instead of throwing. signPdf checks and
 * validates the document and fetches a sign detail from the service. doSign then opens the PDF
 * through PdfSigner2, builds one stamp config per position and has the library prepare the
 * signature field. It digests the prepared bytes with SHA-256, asks signContext to sign that
 * digest and merges the returned signature. The signed bytes are logged through SignLogHelper and
 * written to the target file or returned as a stream; signDetail is set before doSign, and stamp
 * building reads it through getViewUrl.
 */
package com.valvotra.esign.paas.tech.sign.pdf;

import com.valvotra.esign.paas.tech.bean.bean.MultiSignatureInfo;
import com.valvotra.esign.paas.tech.bean.bean.PosBean;
import com.valvotra.esign.paas.tech.bean.bean.SignPDFDocBean;
import com.valvotra.esign.paas.tech.bean.result.AccountInfoResult;
import com.valvotra.esign.paas.tech.bean.result.CreateSignDetailResult;
import com.valvotra.esign.paas.tech.bean.result.FileDigestSignResult;
import com.valvotra.esign.paas.tech.client.AbstractServiceClient;
import com.valvotra.esign.paas.tech.client.HiddenOperationDelegator;
import com.valvotra.esign.paas.tech.common.Precondition;
import com.valvotra.esign.paas.tech.constant.ErrorException;
import com.valvotra.esign.paas.tech.constant.GbConstant;
import com.valvotra.esign.paas.tech.enums.KeywordSignTypeEnum;
import com.valvotra.esign.paas.tech.enums.SignType;
import com.valvotra.esign.paas.tech.sign.IPdfSigner;
import com.valvotra.esign.paas.tech.sign.SignLogHelper;
import com.valvotra.esign.paas.tech.sign.request.AuthSignRequest;
import com.valvotra.esign.paas.tech.sign.request.SignRequest;
import com.valvotra.esign.paas.tech.util.DigestUtil;
import com.valvotra.esign.paas.tech.util.FileRWUtil;
import com.valvotra.esign.paas.tech.util.TimeFormatUtil;
import com.valvotra.tech.sdk.utils.ImageUtil;
import com.valvotra.tgpdfsign.enums.DescriptionType;
import com.valvotra.tgpdfsign.enums.EdgePosXAdjustType;
import com.valvotra.tgpdfsign.enums.PdfGStateType;
import com.valvotra.tgpdfsign.response.SignDescription;
import com.valvotra.tgpdfsign.response.SignImage;
import com.valvotra.tgpdfsign.sign.PdfSigner2;
import com.valvotra.tgpdfsign.sign.SignConfig;

import esign.utils.StringUtil;
import esign.utils.asserts.AssertSupport;
import esign.utils.bean.ResultUtil;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;
import esign.utils.httpclient.HttpConfig;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * pdf 签署类
 *
 */
public abstract class AbstractPdfSigner implements IPdfSigner {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractPdfSigner.class);
    /**
     * 默认的印章大小
     */
    protected static final float DEFAULT_SEAL_SIZE = 159F;
    protected static final String IMAGE_TYPE = "png";
    private static final String UNKNOWN_SEAL_TYPE_MSG = "Unknown system error: unknown seal type";
    /**
     * 6000; GmPdfSigner derives its reserved size from it by adding 2000.
     */
    protected static final int DEFAULT_SIGN_DATA_SIZE = 6 * 1000;
    /**
     * Returned by getSealData whenever the stored seal data is null or empty, so stamp images and
     * getSealImage always receive some image data.
     */
    private static final String DEFAULT_IMAGE_DATA = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVQImWNgYGBgAAAABQABh6FO1AAAAABJRU5ErkJggg==";


    /**
     * Used for the sign detail request, the sign log, the proxy settings in openPdf and account
     * lookups.
     */
    private AbstractServiceClient serviceClient;

    /**
     * 待签署文档信息
     */
    protected SignPDFDocBean docBean;

    /**
     * 签名相关信息，pos + 印章
     */
    protected MultiSignatureInfo signatureInfo;

    /**
     * 签名上下文
     */
    protected SignRequest signContext;

    /**
     * Null until signPdf stores the result of requestSignDetail; getViewUrl, buildStampItems and
     * the success path of signPdf dereference it, so they only work after that step.
     */
    private CreateSignDetailResult signDetail;

    /**
     * Built lazily by getViewUrl and reused on later calls while StringUtil.isNull reports it as
     * set, so a second signPdf on the same object keeps the first URL.
     */
    private String viewUrl;

    /**
     * Seal data may be null or empty because getSealData substitutes the default image; positions,
     * sign type and seal data are wrapped together in one MultiSignatureInfo.
     */
    AbstractPdfSigner(AbstractServiceClient serviceClient,
                      SignPDFDocBean docBean,
                      List<PosBean> signPos,
                      SignType signType,
                      String sealData,
                      SignRequest signRequest) {
        this.serviceClient = serviceClient;
        this.docBean = docBean;
        this.signContext = signRequest;
        signatureInfo = new MultiSignatureInfo(signPos, signType, sealData);
    }

    public AbstractServiceClient getServiceClient() {
        return serviceClient;
    }

    /**
     * 返回印章base64数据，如果未设置则返回默认的透明印章
     *
     * @return 印章 base64 数据
     */
    public String getSealData() {
        return StringUtils.isEmpty(signatureInfo.getSealData()) ? DEFAULT_IMAGE_DATA : signatureInfo.getSealData();
    }

    public void setSealData(String sealData) {
        signatureInfo.setSealData(sealData);
    }

    /**
     * 获取印章位置处理策略信息
     *
     * @return 印章位置处理策略
     */
    public List<PosBean> getSignPos() {
        return signatureInfo.getSignPos();
    }

    void setSignPos(List<PosBean> pos) {
        signatureInfo.setSignPos(pos);
    }
    
    void setSignType(SignType signType) {
        signatureInfo.setSignType(signType);
    }

    /**
     * 获取签署详情查看url
     */
    String getViewUrl() {
        if (StringUtil.isNull(viewUrl)) {
            // Joins the detail URL and service id, e.g. base B with id 42 gives B?id=42, and with
            // willingness id 7 it becomes B?id=42&willAuthId=7; the willingness part is added only
            // when the context is an AuthSignRequest and the detail reports isNeedWillId.
            viewUrl =  "".concat(signDetail.getViewSignDetailUrl())
                    .concat("?id=")
                    .concat(signDetail.getSignServiceId());
            if (signContext instanceof AuthSignRequest && signDetail.isNeedWillId()) {
                viewUrl += "&willAuthId=" + ((AuthSignRequest)signContext).getWillingnessId();
            }
        }
        return viewUrl;
    }

    CreateSignDetailResult getSignDetail() {
        return signDetail;
    }

    /**
     * 计算签署区域的宽度
     *
     * @param signPos 签署区域位置信息
     * @return 宽度
     */
    protected float getPosWidth(PosBean signPos) throws SuperException {
        // Hook for subclasses; the base returns the position's own width, and buildStampItems uses
        // it to size the seal image.
        return signPos.getWidth();
    }

    /**
     * 计算签署区域的高度
     *
     * @param signPos 签署区域位置信息
     * @return 高度
     */
    protected float getPosHeight(PosBean signPos) throws SuperException {
        // Same as getPosWidth for height; both are called once per position while stamps are
        // built.
        return signPos.getHeight();
    }

    /**
     * 验证印章信息
     *
     * @param accountId 签名账号
     */
    protected abstract void checkSealData(String accountId) throws SuperException;

    /**
     * Runs after the generic parameter check and before any service call, so a rejected document
     * never creates a sign detail.
     */
    protected abstract void validateDocument(SignPDFDocBean docBean) throws SuperException, IOException;
    
    /**
     * Order matters: the sign detail must exist before doSign because stamp configs embed its view
     * URL, and the service id is put on signContext before signing starts. A SuperException
     * becomes a failed result with its own code, and contrastLegalRepInfo is forced true for codes
     * in ACCOUNT_IDENTIFY_COST_ERROR_CODE, otherwise taken from the detail if it was obtained; any
     * other exception is logged and reported as code 10000.
     */
    @Override
    public FileDigestSignResult signPdf(String accountId) {

        FileDigestSignResult result = new FileDigestSignResult();
        try {
            // 1. 入参校验
            Precondition.checkSignParam(docBean);

            validateDocument(docBean);

            signDetail = requestSignDetail(serviceClient, accountId);
            signContext.setSignServiceId(signDetail.getSignServiceId());
            byte[] signatureSealedFileBytes = doSign(accountId);
            beforeSign();

            // 保存签署日志
            saveSignLog(serviceClient, accountId, signatureSealedFileBytes, signDetail.getSignServiceId(), signDetail.isNeedWillId());
            // 将签署好的文件写入目标文件
            writeResultFile(signatureSealedFileBytes, result);
        } catch (SuperException e) {
            FileDigestSignResult signResult = ResultUtil.failed(e, FileDigestSignResult.class);
            if (GbConstant.ACCOUNT_IDENTIFY_COST_ERROR_CODE.contains(e.getCode())) {
                signResult.setContrastLegalRepInfo(true);
            } else {
                signResult.setContrastLegalRepInfo(Objects.nonNull(signDetail) && signDetail.isContrastLegalRepInfo());
            }
            return signResult;
        } catch (Exception e) {
            LOGGER.error("sign pdf failed.", e);
            FileDigestSignResult signFailed10000 = ResultUtil.failed(10000, e.getMessage(), true, FileDigestSignResult.class);
            signFailed10000.setContrastLegalRepInfo(Objects.nonNull(signDetail) && signDetail.isContrastLegalRepInfo());
            return signFailed10000;
        }

        // 返回签署日志id
        result.setSignServiceId(signDetail.getSignServiceId());
        result.setAuthId(signDetail.getAuthId());
        result.setContrastLegalRepInfo(signDetail.isContrastLegalRepInfo());
        return result;
    }

    /**
     * The base ignores accountId; AuthorizedPdfSigner overrides this to create an
     * authorization-bound detail.
     */
    protected CreateSignDetailResult requestSignDetail(AbstractServiceClient serviceClient,String accountId) throws SuperException {
        return SignLogHelper.createSignDetail(serviceClient);
    }

    /**
     * The seal is checked before the PDF is opened, so a bad seal fails without touching the
     * document. A non-zero status from signMultiSameField or from signContext.sign aborts with an
     * error, the latter carrying the returned code; once the PDF is open, its streams are closed
     * in finally on every path.
     */
    protected byte[] doSign(String accountId) throws SuperException {
        LOGGER.debug("sign begin: {}",System.currentTimeMillis());
        // 2. 参数检查
        Precondition.checkSignParam(signatureInfo.getSignType(), signatureInfo.getSignPos());

        // 3. 检查当前印章的有效性
        checkSealData(accountId);

        // 4. 打开待签署文档
        PdfSigner2 ctx = openPdf(docBean);

        try {
            // 5. 构造签名信息
            ctx.setSignInfos(buildStampItems());
            // 6. pdf 底层库处理签名，获取pdf原文摘要
            int status = ctx.signMultiSameField();
            if (status != 0) {
                throw ErrorsDiscriptor.PdfSigningCreateStampFailed.e();
            }
            // The digest covers the bytes the library prepared in the previous step, not the
            // source file, and the same value is passed to mergeSignature.
            String docDigest = DigestUtil.sha256Digest(ctx.getSignedFileBytes());
            LOGGER.debug("sign call: {}",System.currentTimeMillis());
            // 7. 签名调用
            int result = signContext.sign(accountId, docDigest, signContext.getCode());
            AssertSupport.assertTrue(0 == result, ErrorsDiscriptor.PdfSign.e(result));
            // 8. 合成签名数据
            ctx.mergeSignature(signContext.signature(), docDigest);
            return ctx.getSignedPdfBytes();
        } finally {
            ctx.closeStreams();
            LOGGER.debug("sign end: {}",System.currentTimeMillis());
        }
    }

    /**
     * Builds one SignConfig per PosBean in list order, all sharing the sign type and the view URL
     * as seal id. For Edges signing the margin is zeroed and x adjustment is enabled only when the
     * position asks for it.
     */
    private List<SignConfig>buildStampItems() throws SuperException {
        List<SignConfig> stamps = new ArrayList<>();
        SignType signType = signatureInfo.getSignType();
        for (PosBean pos : signatureInfo.getSignPos()) {
            SignConfig stamp = new SignConfig();
            stamp.setPosX(pos.getPosX());
            stamp.setPosY(pos.getPosY());
            stamp.setCoordinateType(pos.getCoordinateValueType().type());
            stamp.setOriginPageType(pos.getCoordinateReferencePointStrategy().type());
            stamp.setOriginSignType(pos.getSignatureReferencePointStrategy().type());
            stamp.setPosPage(pos.getPosPage());
            stamp.setSignType(signType.val());
            stamp.setAddSignTime(pos.isAddSignTime());
            stamp.setSealId(getViewUrl());
            stamp.setKeyword(pos.getKeyWord());
            stamp.setPdfGState(PdfGStateType.BM_MULTIPLY);
            stamp.setKeywordSignType(KeywordSignTypeEnum.getInnerType(pos.getKeywordSignType()));

            // The image object is taken from inside the new config and filled in place, so no
            // setter puts it back.
            SignImage sealImage = stamp.getSeal().getSealResponse().getSealImage();

            if (SignType.Edges.equals(signType)) {
                if (pos.isEdgePosXAdjust()) {
                    stamp.setEdgePosXAdjustType(EdgePosXAdjustType.ADJUST.getType());
                }
                stamp.setMargin(0);
            }
            sealImage.setHeight(getPosHeight(pos));
            sealImage.setWidth(getPosWidth(pos));
            sealImage.setData(getSealData());
            // A time text is added when either coordinate is given and a missing one becomes 0,
            // e.g. timeX 120 with no timeY places it at (120, 0); the time is the moment stamps
            // are built.
            if (pos.getTimeX() != null || pos.getTimeY() != null) {
                // 追加时间印章
                SignDescription signDescription = new SignDescription();
                signDescription.setType(DescriptionType.TEXT.getType());
                signDescription.setY(pos.getTimeY() == null ? 0 : pos.getTimeY());
                signDescription.setX(pos.getTimeX() == null ? 0 : pos.getTimeX());
                signDescription.setText(pos.getPosPage());
                signDescription.setWidth(10);
                signDescription.setDescription(TimeFormatUtil.dateTimeToString(new Date()));

                List<SignDescription> descriptions = new ArrayList<>();
                descriptions.add(signDescription);

                stamp.setDescriptions(descriptions);
            }
            stamps.add(stamp);
        }
        return stamps;
    }

    /**
     * 签署文件之前的处理，当前为空实现
     */
    private void beforeSign() throws SuperException {
    }

    /**
     * 保存签署日志
     *
     * @param serviceClient  签署服务
     * @param signedFileData 签名后文档数据
     * @param signServiceId  签署流水号
     * @param accountId      签名账号
     * @param needWillId     client需要记录willId
     */
    protected void saveSignLog(AbstractServiceClient serviceClient,String accountId,
                               byte[] signedFileData,
                               String signServiceId,
                               boolean needWillId) throws SuperException {
        // Digests the source stream and the signed bytes so the log records both; the digest and
        // signature sent come from signContext after signing.
        String srcDocDigest = DigestUtil.sha256Digest(docBean.getStream());
        String signDigest = DigestUtil.sha256Digest(signedFileData);
        LOGGER.debug("start save sign log, time={}", System.currentTimeMillis());
        SignLogHelper.saveSignLog(serviceClient,
                accountId, signContext.getDigest(), signContext.signature(), docBean.getFileName(), null,
                signServiceId, signContext.getIntendSignLogRef(), srcDocDigest, signDigest);
        LOGGER.debug("end save sign log, time={}", System.currentTimeMillis());
    }

    protected PdfSigner2 openPdf(SignPDFDocBean docBean) throws SuperException {
        // getBytes without a charset uses the platform default encoding to turn the owner password
        // into bytes.
        PdfSigner2 ctx = new PdfSigner2(docBean.getOwnerPassword().getBytes());
        // Stream mode reads docBean's byte stream, otherwise the source file path; any non-zero
        // return from the library is reported as PDF_OPEN_FAILED.
        if (docBean.isStreamMode()) {
            if (ctx.openPdfBytes(docBean.getStream()) != 0) {
                throw ErrorsDiscriptor.PDF_OPEN_FAILED.e();
            }
        } else {
            if (ctx.openPdfFile(docBean.getSrcFile()) != 0) {
                throw ErrorsDiscriptor.PDF_OPEN_FAILED.e();
            }
        }
        // Proxy host and port come from the service client's network configuration.
        HttpConfig httpConfig = HiddenOperationDelegator.networkConfig(getServiceClient());
        ctx.setProxy(httpConfig.getProxyIp(), httpConfig.getProxyPort());

        return ctx;
    }

    private void writeResultFile(byte[] signatureSealedData, FileDigestSignResult fileDigestSignResult) throws SuperException {
        // Null or empty signed bytes are rejected with code 10000 before anything is written.
        AssertSupport.assertTrue(signatureSealedData != null && signatureSealedData.length > 0, ErrorsDiscriptor.direct(10000, UNKNOWN_SEAL_TYPE_MSG));
        long st = System.currentTimeMillis();
        // 写文件
        String dstFile = docBean.getDstFile();
        // With a target path the file is created if needed and its absolute path returned, and a
        // write IOException becomes error 2006; without one the bytes go back in the result's
        // stream.
        if (!StringUtil.isNull(dstFile)) {
            File outPdfFile = FileRWUtil.createFileIfNotExist(dstFile);
            try {
                FileRWUtil.writeFile(outPdfFile, signatureSealedData);
            } catch (IOException e) {
                throw ErrorException.convertException(2006);
            }
            fileDigestSignResult.setDstFilePath(outPdfFile.getAbsolutePath());
        } else {
            fileDigestSignResult.setStream(signatureSealedData);
        }
        LOGGER.debug("saveFile cost:{}", System.currentTimeMillis() - st);
    }

    /**
     * 获取账号信息
     * @param accountId 账号ID
     */
    protected AccountInfoResult getAccountInfo(String accountId) throws SuperException {
        return getServiceClient().accountService().getAccountInfoSuccessful(accountId, false);
    }

    /**
     * 获取印章数据
     */
    protected BufferedImage getSealImage() throws SuperException {
        BufferedImage image;
        try {
            // Any decoding exception is logged and replaced by BadSealImageData, and a null image
            // from the decoder gets the same error.
            image = ImageUtil.base64ToBufferedImage(getSealData());
        } catch (Exception e) {
            LOGGER.error("invalid base64 sealData.", e);
            throw ErrorsDiscriptor.BadSealImageData.e();
        }
        AssertSupport.assertNotnull(image, ErrorsDiscriptor.BadSealImageData.e());
        return image;
    }

}

/*
 * Signs a PDF with an SM2 seal certificate instead of an image seal. checkSealData hex-decodes the
 * seal data into a SealCert, verifies it locally and then with the remote VALIDATE_SESEAL service,
 * and stores it in sealInfo for later steps. doSign adds stamps, digests the prepared PDF with
 * SM3, builds the seal structure from that digest and has signContext sign a hash derived from it
 * and the seal's first certificate. buildSignature verifies that signature and assembles what is
 * merged into the PDF; since sealInfo is set only by checkSealData, that check must run first.
 */
package com.valvotra.esign.paas.tech.sign.pdf;

import com.google.gson.JsonObject;
import com.valvotra.HexEncoder;
import com.valvotra.SM2Util;
import com.valvotra.esign.paas.tech.bean.bean.PosBean;
import com.valvotra.esign.paas.tech.bean.bean.SignPDFDocBean;
import com.valvotra.esign.paas.tech.bean.bean.ValidateSESealResultBean;
import com.valvotra.esign.paas.tech.bean.model.ValidateSESealModel;
import com.valvotra.esign.paas.tech.client.AbstractServiceClient;
import com.valvotra.esign.paas.tech.client.HiddenOperationDelegator;
import com.valvotra.esign.paas.tech.client.context.InterfaceKey;
import com.valvotra.esign.paas.tech.common.Precondition;
import com.valvotra.esign.paas.tech.constant.ErrorCode;
import com.valvotra.esign.paas.tech.enums.SignType;
import com.valvotra.esign.paas.tech.sign.request.SignRequest;
import com.valvotra.esign.paas.tech.util.DigestUtil;
import com.valvotra.esign.paas.tech.util.ExceptionUtil;
import com.valvotra.esign.paas.tech.util.TimeFormatUtil;
import com.valvotra.gm.SealUtils;
import com.valvotra.gm.exception.SealVerifyException;
import com.valvotra.gm.seal.SealCert;
import com.valvotra.gm.signature.SignatureInfo;
import com.valvotra.tgpdfsign.enums.DescriptionType;
import com.valvotra.tgpdfsign.enums.EdgePosXAdjustType;
import com.valvotra.tgpdfsign.enums.PdfGStateType;
import com.valvotra.tgpdfsign.response.SignDescription;
import com.valvotra.tgpdfsign.response.SignImage;
import com.valvotra.tgpdfsign.sign.PdfSigner2;
import com.valvotra.tgpdfsign.sign.SignConfig;

import esign.utils.JsonHelper;
import esign.utils.asserts.AssertSupport;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GmPdfSigner extends AuthorizedPdfSigner {

    /**
     * 国密印章
     */
    private SealCert sealInfo;

    private static final Logger log = LoggerFactory.getLogger(GmPdfSigner.class);
    /**
     * 8000 in total; addStamps adds the seal data's string length per stamp, e.g. 3000 characters
     * give an extra flag of 11000.
     */
    private static final int RESERVED_SIZE = DEFAULT_SIGN_DATA_SIZE + 2000;

    public GmPdfSigner(AbstractServiceClient serviceClient,
                       SignPDFDocBean docBean,
                       List<PosBean> signPos,
                       SignType signType,
                       String sealData, SignRequest signRequest) {
        super(serviceClient, docBean, signPos, signType, sealData, signRequest);
    }

    @Override
    protected byte[] doSign(String accountId) throws SuperException {
        log.debug("sign begin: {}",System.currentTimeMillis());
        // 2. 参数检查
        Precondition.checkSignParam(signatureInfo.getSignType(), signatureInfo.getSignPos());

        // 3. 检查当前印章的有效性
        checkSealData(accountId);

        // 4. 打开待签署文档
        PdfSigner2 ctx = openPdf(docBean);

        try{
            // 5. 添加签名信息
            addStamps(ctx);

            // 6. pdf 底层库处理签名，获取pdf原文摘要
            int status = ctx.signMultiSameField();
            if (status != 0) {
                throw ErrorsDiscriptor.PdfSigningCreateStampFailed.e();
            }
            // SM3 here instead of SHA-256; the digest is a hex string, which createSeal receives
            // decoded to bytes and mergeSignature receives as is.
            String docDigest = DigestUtil.sm3Digest(ctx.getSignedFileBytes());

            log.debug("sign call: {}",System.currentTimeMillis());
            String contentHash = null;
            /**
             * 7 印章相关操作
             *   7.1 生成tosign
             *   7.2 tosign签名
             *   7.3 存证摘要计算
             */
            SignatureInfo signatureInfo = null;
            try {
                signatureInfo = SealUtils.createSeal(sealInfo, HexEncoder.decode(docDigest));
                // 7.3 存证摘要计算
                contentHash = SM2Util.digestForCertificate(
                        signatureInfo.getEncoded(),
                        sealInfo.getSealInfo().getSealInfo().getCertificates()[0].getOctets());
            } catch (Throwable e) {
                // Any failure, including errors, becomes BUILD_TOSIGN_ERROR with its message, so
                // contentHash is never used while null.
                throw ErrorCode.BUILD_TOSIGN_ERROR.e(e.getMessage());
            }
            // 8. 签名调用
            int result = signContext.sign(accountId, contentHash, signContext.getCode());
            AssertSupport.assertTrue(0 == result, ErrorsDiscriptor.PdfSign.e(result));
            // 9. 合成签名数据
            ctx.mergeSignature(buildSignature(signatureInfo), docDigest);
            return ctx.getSignedPdfBytes();
        } finally {
            ctx.closeStreams();
            log.debug("sign end: {}",System.currentTimeMillis());
        }
    }

    /**
     * Checks the signature returned by signContext against the encoded seal structure with the
     * seal's first certificate, then wraps structure, certificate, signature and the context's
     * timestamp into one hex string. A failed check throws VERIFY_SESIGN_ERROR, which the first
     * catch rethrows unchanged; any other failure is logged and becomes BUILD_SESIGN_ERROR.
     */
    private String buildSignature(SignatureInfo signatureInfo) throws SuperException {
        String signatureHex = null;
        try {
            byte[] rawCert = sealInfo.getSealInfo().getSealInfo().getCertificates()[0].getOctets();
            byte[] signData = HexEncoder.decode(signContext.signature());
            if (!SM2Util.verifyWithCertificate(rawCert, signatureInfo.toASN1Primitive().getEncoded(), signData)) {
                throw ErrorCode.VERIFY_SESIGN_ERROR.e();
            }
            // 9.2 合成签名
            signatureHex = HexEncoder.encode(
                    SealUtils.createSignatureWithName(signatureInfo, rawCert, signData, signContext.getTimestamp()).getEncoded());

        } catch (SuperException e) {
            throw e;
        } catch (Throwable t) {
            log.error("packageSignData error:", t);
            throw ErrorCode.BUILD_SESIGN_ERROR.e(t.getMessage());
        }
        return signatureHex;
    }

    /**
     * Mirrors buildStampItems but hands each config straight to ctx together with the raw seal
     * data, sizes the image from the position directly so the width and height hooks are not used,
     * and sets no image data and no keyword sign type.
     */
    private void addStamps(PdfSigner2 ctx) throws SuperException {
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
            // Computed for each position from the same seal data, so all stamps get the same
            // value.
            stamp.setExtraFlag(RESERVED_SIZE + signatureInfo.getSealData().length());
            stamp.setPdfGState(PdfGStateType.BM_MULTIPLY);
            SignImage sealImage = stamp.getSeal().getSealResponse().getSealImage();

            if (SignType.Edges.equals(signType)) {
                if (pos.isEdgePosXAdjust()) {
                    stamp.setEdgePosXAdjustType(EdgePosXAdjustType.ADJUST.getType());
                }
                stamp.setMargin(0);
            }
            sealImage.setHeight(pos.getHeight());
            sealImage.setWidth(pos.getWidth());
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
            // Every position is added with the same hex seal data.
            ctx.addSignInfo(signatureInfo.getSealData(), stamp);
        }
    }

    @Override
    protected void checkSealData(String accountId) throws SuperException {
        try {
            if (StringUtils.isEmpty(signatureInfo.getSealData())) {
                throw ErrorCode.SIGN_SEAL_NULL_ERROR.e();
            }

            if (StringUtils.isNotEmpty(signatureInfo.getSealData())) {
                byte[] unsealData = HexEncoder.decode(signatureInfo.getSealData());
                sealInfo = SealCert.fromBytes(unsealData);
            }
        } catch (SuperException e) {
            throw e;
        } catch (Exception e) {
            log.error("processSealData failed. ", e);
            throw ErrorCode.SESEAL_UNVALID.e();
        }
        if (sealInfo == null) {
            throw ErrorCode.SESEAL_UNVALID.e();
        }

        try {
            sealInfo.verify();
            verifySeal(sealInfo);
        } catch (SealVerifyException e) {
            throw ErrorCode.SESEAL_VERIFY_ERROR.e(e.getMessage());
        }
    }

    public void verifySeal(SealCert certInfo) throws SuperException {
        // Sends the seal header's content string as the eigen value and its version as text to the
        // remote check.
        ValidateSESealModel validateSESealModel =
                (ValidateSESealModel) getServiceClient().getContext().getModel(InterfaceKey.VALIDATE_SESEAL);

        validateSESealModel.setEigenValue(certInfo.getSealInfo().getHeader().getContent().getString());
        validateSESealModel.setVersion(certInfo.getSealInfo().getHeader().getVersion() + "");

        JsonObject rstJsonObj = null;
        try {
            rstJsonObj = HiddenOperationDelegator.request(getServiceClient(), validateSESealModel);
        } catch (SuperException e) {
            throw ExceptionUtil.externalExceptionWithUrl(e, validateSESealModel);
        } catch (Exception e) {
            log.error("validate seal request failed. ", e);
            throw ErrorCode.SESEAL_VERIFY_ERROR.e(e.getMessage());
        }
        ValidateSESealResultBean validateBean = JsonHelper.fromJson(rstJsonObj, ValidateSESealResultBean.class);

        // A non-zero service error code is raised with the service's own code and message; a zero
        // code still fails when the service reports the seal as not valid.
        if (0 != validateBean.getErrCode()) {
            throw ErrorsDiscriptor.direct(validateBean.getErrCode(), validateBean.getMsg());
        }

        if (!validateBean.isValidate()) {
            throw ErrorCode.SESEAL_VERIFY_ERROR.e("不是示例平台制作的国密印章");
        }
    }
}

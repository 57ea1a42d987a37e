/*
 * Base class for signing a PDF by digest. sign validates the document, lets the subclass prepare
 * it and obtains a sign detail (service id and view URL) from the server. It then signs the
 * document, reports a bound certificate, saves a sign log and writes the output. Signing opens a
 * PdfSigner, builds one PdfSignature per position, hashes the content to sign, has the SignWay
 * sign that hash and fills the signature back in. signDetail is set during sign and read by later
 * steps, and signDetailUrl is built on first use and then kept.
 */
package com.valvotra.esign.sdk.tech.v3.sign.signer;

import com.valvotra.esign.sdk.tech.bean.MultiSignatureInfo;
import com.valvotra.esign.sdk.tech.bean.PosBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFDocBean;
import com.valvotra.esign.sdk.tech.bean.result.CreateSignDetailResult;
import com.valvotra.esign.sdk.tech.bean.result.FileDigestSignResult;
import com.valvotra.esign.sdk.tech.bean.result.GetAccountInfoResult;
import com.valvotra.esign.sdk.tech.impl.constants.SignType;
import com.valvotra.esign.sdk.tech.impl.convertor.Convertor;
import com.valvotra.esign.sdk.tech.service.AccountService;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.client.ServiceClientHelper;
import com.valvotra.esign.sdk.tech.v3.common.SignParamValidator;
import com.valvotra.esign.sdk.tech.v3.sign.DigestSigner;
import com.valvotra.esign.sdk.tech.v3.sign.SignApi;
import com.valvotra.esign.sdk.tech.v3.sign.signway.CertSignWay;
import com.valvotra.esign.sdk.tech.v3.sign.signway.SignWay;
import com.valvotra.esign.sdk.tech.v3.util.FileUtil;
import com.valvotra.esign.sdk.tech.v3.util.HashUtil;
import com.valvotra.esign.sdk.tech.v3.util.ResultUtil;
import com.valvotra.tech.sdk.utils.ImageUtil;
import com.valvotra.tgpdfsign.seal.PictrueInfo;
import com.valvotra.tgpdfsign.sign.PdfSignature;
import com.valvotra.tgpdfsign.sign.PdfSigner;

import esign.util.constant.DateFormats;
import esign.utils.StringUtils2;
import esign.utils.asserts.Asserts;
import esign.utils.bean.BeanConverter;
import esign.utils.exception.ErrorCodes;
import esign.utils.exception.SdkException;
import esign.utils.httpclient.HttpConfig;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractSigner implements DigestSigner {

    private static final Logger logger = LoggerFactory.getLogger(AbstractSigner.class);
    /**
     * Default seal width available to subclasses; computeWidth in this class uses the position's
     * own width instead.
     */
    protected static final float SEAL_WIDTH = 159f;
    /**
     * 印章格式
     */
    protected static final String IMAGE_FORMAT = "png";
    private static final String UNKNOWN_SEAL_TYPE_MESSAGE = "Unknown system error: unknown seal type";
    /**
     * Timeout of 6000 ms, that is six seconds, available to subclasses.
     */
    protected static final int TIMEOUT_MS = 6000;

    /**
     * Client whose context supplies request models, HTTP and proxy settings, and the account
     * service to every step.
     */
    private AbstractServiceClient client;
    /**
     * 待签名文件
     */
    protected SignPDFDocBean signDocument;
    /**
     * 签名信息
     */
    protected MultiSignatureInfo signInfo;
    /**
     * 签名途径
     */
    protected SignWay signWay;
    /**
     * 本次签名的签署明细，包括签名明细地址、签名服务ID等
     */
    private CreateSignDetailResult signDetail;
    /**
     * 签名明细地址
     */
    private String signDetailUrl;

    /**
     * Package-private, so only signers in this package can call it. The positions, sign type and
     * seal data are bundled into one MultiSignatureInfo, which later steps read and update.
     */
    AbstractSigner(AbstractServiceClient client, SignPDFDocBean file, List<PosBean> signPos, SignType signType,
                          String sealData, SignWay signWay) {
        this.client = client;
        this.signDocument = file;
        this.signWay = signWay;
        this.signInfo = new MultiSignatureInfo(signPos, signType, sealData);
    }

    public AbstractServiceClient getClient() {
        return this.client;
    }

    public String getSealData() {
        return signInfo.getSealData();
    }

    /**
     * Used by subclasses such as CancelSigner to swap the seal; it must be called before
     * buildSignatures reads the seal data.
     */
    public void setSealData(String sealData) {
        this.signInfo.setSealData(sealData);
    }

    public List<PosBean> getSignPos() {
        return signInfo.getSignPos();
    }

    void setSignPos(List<PosBean> signPos) {
        this.signInfo.setSignPos(signPos);
    }

    void setSignType(SignType signType) {
        this.signInfo.setSignType(signType);
    }

    /**
     * 签名明细地址
     *
     * @return 签名明细地址
     */
    String getSignDetailUrl() {
        // Built lazily as viewSignDetailUrl + "?id=" + signServiceId; for example, base "v" and id
        // "42" give "v?id=42". signDetail must already be set, so this may only run after
        // createSignDetail in sign.
        if (StringUtils2.isEmpty(signDetailUrl)) {
            signDetailUrl = "".concat(signDetail.getViewSignDetailUrl()).concat("?id=").concat(signDetail.getSignServiceId());
        }
        return signDetailUrl;
    }

    /**
     * 本次签名响应
     *
     * @return 本次签名的签署明细
     */
    CreateSignDetailResult getSignDetail() {
        return signDetail;
    }

    /**
     * 计算印章宽度
     *
     * @param pos 签署位置
     * @return 印章宽度
     */
    protected float computeWidth(PosBean pos) throws SdkException {
        // The default takes the width straight from the position; subclasses may override this to
        // compute it differently.
        return pos.getWidth();
    }

    /**
     * 签名前的准备工作
     *
     * @param accountId 用户账号
     */
    protected abstract void beforeSign(String accountId) throws SdkException;

    /**
     * 处理文档
     *
     * @param doc 被处理文档
     */
    protected abstract void prepareDocument(SignPDFDocBean doc) throws SdkException;

    /**
     * 对文件计算摘要并签名
     *
     * @param accountId 用户账号
     * @return 调用返回对象
     */
    @Override
    public FileDigestSignResult sign(String accountId) {
        // Created up front so that writeResult can fill its output field before the sign detail
        // fields are added at the end.
        FileDigestSignResult result = new FileDigestSignResult() ;

        // 1. 获取签名明细
        // 2. 签名
        // 3. 保存签名日志
        // 4. 保存签名后的文件
        try {
            // Validation and subclass preparation run before the sign detail is requested, so a
            // bad document fails without a server call.
            SignParamValidator.checkPdfBean(signDocument);
            prepareDocument(signDocument);
            signDetail = SignApi.createSignDetail(getClient());
            // Handed to the SignWay before signDocument calls signWay.sign.
            signWay.setSignServiceId(signDetail.getSignServiceId());

            // Must follow createSignDetail, because each PdfSignature embeds the detail URL built
            // from signDetail.
            byte[] signFinishedDoc = signDocument(accountId);
            // The certificate notice and the sign log run only after signing. If either fails, the
            // catch returns an error result and no output is written.
            ensureCertBound();
            saveSignLog(getClient(), accountId, signFinishedDoc);
            writeResult(signFinishedDoc, result);
        } catch (SdkException se) {
            return (FileDigestSignResult) BeanConverter.fromException(se, FileDigestSignResult.class);
        } catch (Exception e) {
            logger.error("sign pdf failed.", e);
            return (FileDigestSignResult) BeanConverter.fromError(10000, e.getMessage(), true, FileDigestSignResult.class);
        }

        // Reached only on success, so signDetail is set at this point.
        result.setSignDetailUrl(getSignDetailUrl());
        result.setSignServiceId(signDetail.getSignServiceId());
        return result;
    }

    /**
     * 对文件签名，并返回签名后的原始文档数据
     *
     * @param accountId 用户账号
     * @return 签名完成后的原始文档数据
     */
    protected byte[] signDocument(String accountId) throws SdkException {
        // Checks the positions against the sign type before beforeSign runs or the PDF is opened.
        SignParamValidator.checkSignPosList(signInfo.getSignType(), signInfo.getSignPos());

        // The subclass hook runs before the signatures are built, so any seal data it sets is the
        // seal that gets embedded.
        beforeSign(accountId);

        PdfSigner signer = openSigner(signDocument);

        List<PdfSignature> signatures = buildSignatures();
        signer.setSignatures(signatures);
        try {
            // prepare must return 0 before the content to sign can be read; any other value aborts
            // with PDF_SIGN_PREPARE_FAILED.
            int ret = signer.prepare();
            if (ret != 0) {
                throw ErrorCodes.PDF_SIGN_PREPARE_FAILED.exception();
            }
            byte[] content = signer.getContentToSign();
            // Only a Base64 hash of the prepared content goes to the SignWay, and the same hash is
            // passed to fillSignature together with the returned signature.
            String hash = HashUtil.toBase64Hash(content);
            ret = signWay.sign(accountId, hash, signWay.getSignOptions());
            // A nonzero return from the SignWay becomes DIGEST_SIGN_FAILED carrying that return
            // code.
            Asserts.isTrue(ret == 0, ErrorCodes.DIGEST_SIGN_FAILED.withArgs(new Object[]{ret}));
            signer.fillSignature(signWay.getSignature(), hash);
        } finally {
            // close runs even when a step fails; the signed bytes are read after closing.
            signer.close();
        }
        // 返回签名后文档流
        return signer.getSignedBytes();
    }

    /**
     * Builds one PdfSignature per position; all of them share the same sign type, detail URL and
     * seal data, and an empty position list gives an empty list. The seal picture is square, with
     * both sides set to computeWidth(pos); for example, a width of 120 gives a 120 by 120 image.
     */
    private List<PdfSignature> buildSignatures() throws SdkException {
        List<PdfSignature> signatures = new ArrayList<PdfSignature>();
        SignType signType = signInfo.getSignType();
        for (PosBean pos : signInfo.getSignPos()) {
            PdfSignature sign = new PdfSignature();
            sign.setPosX(pos.getPosX());
            sign.setPosY(pos.getPosY());
            sign.setPosPage(pos.getPosPage());
            sign.setSignType(signType.val());
            sign.setAddSignTime(pos.isAddSignTime());
            sign.setSignDetailUrl(getSignDetailUrl());
            sign.setKey(pos.getKey());

            // 印章
            PictrueInfo si = sign.getSeal().getImage().getPictureInfo();
            float width = computeWidth(pos);
            si.setWidth(width);
            si.setHeight(width);
            si.setImageData(signInfo.getSealData());

            signatures.add(sign);
        }
        return signatures;
    }

    /**
     * The server is told that short-hash signing finished only for a CertSignWay with a non-empty
     * cert id; every other sign way skips the call.
     */
    private void ensureCertBound() throws SdkException {
        if (signWay instanceof CertSignWay) {
            String certId = ((CertSignWay) signWay).getCertId();
            if (!StringUtils2.isEmpty(certId)) {
                SignApi.notifyShortHashSigned(client, certId);
            }
        }
    }

    private void saveSignLog(AbstractServiceClient client, String accountId, byte[] result) throws SdkException {
        // 记录签章日志
        String originalDocHash = null;
        String signFinishedDocHash = null;
        // Document hashes are computed only when the sign detail's isContractPring flag is true;
        // otherwise both are sent as null. The original hash reads the current stream of
        // signDocument, which for TemplateSigner is the generated PDF.
        if (signDetail.isContractPring()) {
            originalDocHash = HashUtil.toBase64Hash(signDocument.getStream());
            signFinishedDocHash = HashUtil.toBase64Hash(result);
        }
        logger.debug("start save sign log, time={}", DateFormats.DATE_TIME.format(new Date()));
        // certId stays null for sign ways that are not a CertSignWay, which makes
        // buildSaveSignLogRequest set cert type "0".
        String certId = null;
        if (signWay instanceof CertSignWay) {
            certId = ((CertSignWay) signWay).getCertId();
        }
        SignApi.saveSignLog(client, accountId, signWay.getHash(), signWay.getSignature(), signDocument.getFileName(),
                certId, signDetail.getSignServiceId(), signWay.getSignLogRef(), originalDocHash, signFinishedDocHash);
        logger.debug("end save sign log, time={}", DateFormats.DATE_TIME.format(new Date()));
        logger.debug("end sign local file, time={}", DateFormats.DATE_TIME.format(new Date()));
    }

    private PdfSigner openSigner(SignPDFDocBean document) throws SdkException {
        // The owner password is passed as bytes, so getOwnerPassword must not return null here.
        PdfSigner signer = new PdfSigner(document.getOwnerPassword().getBytes());

        // 打开文档
        if (document.isStreamMode()) {
            if (signer.openStream(document.getStream()) != 0) {
                throw ErrorCodes.PDF_OPEN_FAILED.exception();
            }
        } else {
            if (signer.openFile(document.getSrcFile()) != 0) {
                throw ErrorCodes.PDF_OPEN_FAILED.exception();
            }
        }
        // 设置代理
        HttpConfig httpConfig = ServiceClientHelper.getHttpClient(getClient());
        // The proxy IP and port are passed as configured, without the empty check that
        // PdfTemplateCreater applies.
        signer.setProxy(httpConfig.getProxyIp(), httpConfig.getProxyPort());
        return signer;
    }

    private void writeResult(byte[] bytes, FileDigestSignResult result) throws SdkException {
        // Null or empty output aborts with code 10000 before anything is written.
        Asserts.isTrue(bytes != null && bytes.length > 0, ErrorCodes.create(10000, UNKNOWN_SEAL_TYPE_MESSAGE));
        // 数据流
        String dstFile = signDocument.getDstFile();
        // With a destination path, the bytes go to disk and the result reports the absolute path;
        // with no path, the bytes are returned in the result stream instead. The two are never
        // both set.
        if (!StringUtils2.isEmpty(dstFile)) {
            File signFile = FileUtil.prepareFile(dstFile);
            try {
                FileUtil.writeBytes(signFile, bytes);
            } catch (IOException ioe) {
                // An I/O failure while writing becomes error 2006 through Convertor.
                throw Convertor.convertException(2006);
            }
            result.setDstFilePath(signFile.getAbsolutePath());
        } else {
            result.setStream(bytes);
        }
    }

    /**
     * Helper for subclasses: looks up the account through the client's account service and throws
     * ACCOUNT_QUERY_FAILED unless the result is a success.
     */
    protected GetAccountInfoResult queryAccountInfo(String accountId) throws SdkException {
        AccountService accountService = this.getClient().accountService();
        GetAccountInfoResult accInfoRes = accountService.getAccountInfo(accountId);
        if (!ResultUtil.isSuccess(accInfoRes)) {
            logger.error("query account name by uid failed. account: {} ", accountId);
            throw ErrorCodes.ACCOUNT_QUERY_FAILED.exception();
        }
        return accInfoRes;
    }

    /**
     * Decodes the Base64 seal data into an image; both a decode exception and a null image end in
     * INVALID_SEAL_DATA.
     */
    protected BufferedImage loadSealImage() throws SdkException {
        BufferedImage sealImg = null;
        try {
            sealImg = ImageUtil.fromBase64(getSealData());
        } catch (Exception ex) {
            logger.error("invalid base64 sealData.", ex);
            throw ErrorCodes.INVALID_SEAL_DATA.exception();
        }
        Asserts.notNull(sealImg, ErrorCodes.INVALID_SEAL_DATA.exception());
        return sealImg;
    }

}

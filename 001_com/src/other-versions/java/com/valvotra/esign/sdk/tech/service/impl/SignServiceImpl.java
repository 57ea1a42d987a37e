/*
 * Signs text and PDF documents by hashing locally and having a remote service sign the hash, then
 * records each signature with the service and hands back the result or a failure code. Each public
 * entry point checks its inputs and turns any exception into a failed result. PDF signing loads
 * the document into a PdfSigner and attaches a seal and certificate, which come either from the
 * server or from caller-supplied JSON. It picks a timestamp server by the certificate issuer and
 * lets the signer call back into PdfSignImpl for the remote hash signature, then logs that
 * signature. Other methods upload signed files, fetch their download URL, and verify signatures
 * locally.
 */
package com.valvotra.esign.sdk.tech.service.impl;

import com.google.gson.JsonObject;
import com.valvotra.esign.sdk.tech.bean.PosBean;
import com.valvotra.esign.sdk.tech.bean.result.GetSignedFileResult;
import com.valvotra.esign.sdk.tech.bean.result.Result;
import com.valvotra.esign.sdk.tech.bean.result.SignDataResult;
import com.valvotra.esign.sdk.tech.bean.result.SignFileStreamResult;
import com.valvotra.esign.sdk.tech.bean.result.SignedFileResult;
import com.valvotra.esign.sdk.tech.bean.result.VerifyPdfResult;
import com.valvotra.esign.sdk.tech.bean.result.VerifySignResult;
import com.valvotra.esign.sdk.tech.impl.bean.output.DocLoadBean;
import com.valvotra.esign.sdk.tech.impl.bean.output.DocSavedBean;
import com.valvotra.esign.sdk.tech.impl.bean.output.SealBean;
import com.valvotra.esign.sdk.tech.impl.bean.output.SealListResultBean;
import com.valvotra.esign.sdk.tech.impl.bean.output.SignLogResult;
import com.valvotra.esign.sdk.tech.impl.bean.output.SignResultBean;
import com.valvotra.esign.sdk.tech.impl.constants.HashoriginType;
import com.valvotra.esign.sdk.tech.impl.constants.SignType;
import com.valvotra.esign.sdk.tech.impl.convertor.Convertor;
import com.valvotra.esign.sdk.tech.impl.model.GetDocModel;
import com.valvotra.esign.sdk.tech.impl.model.HashSignModel;
import com.valvotra.esign.sdk.tech.impl.model.ModelType;
import com.valvotra.esign.sdk.tech.impl.model.SignLogModel;
import com.valvotra.esign.sdk.tech.impl.model.SignSealsModel;
import com.valvotra.esign.sdk.tech.impl.model.SignedFileModel;
import com.valvotra.esign.sdk.tech.impl.model.TsaModel;
import com.valvotra.esign.sdk.tech.service.SignService;
import com.valvotra.tgpdfsign.sign.PdfSigner;
import com.valvotra.tgpdfsign.sign.SignBean;
import com.valvotra.tgpdfsign.signature.Signature;

import esign.util.constant.ErrorConstant;
import esign.util.constant.TimeFormatConstant;
import esign.utils.Base64;
import esign.utils.JsonHelper;
import esign.utils.StringUtil;
import esign.utils.bean.ResultUtil;
import esign.utils.constant.type.CAIssuer;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;
import esign.utils.modeladapter.adapter.Adapter;
import esign.utils.modeladapter.impl.Oauth2Config;
import esign.utils.security.CertInfo;
import esign.utils.security.CommonCertUtil;
import esign.utils.security.MessageDigestUtil;
import esign.utils.security.SoftKeyTool;
import esign.utils.security.provider.DigestProivder;
import esign.utils.security.verify.VerifyResult;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignServiceImpl implements SignService {

    /**
     * Only used for debug timing lines and error logs, never for results.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SignServiceImpl.class);
    
    /**
     * Pseudo source name passed to PdfSigner.create for in-memory PDFs, and also used as the file
     * name when the stream-based safe variant derives a log name.
     */
    private static final String STREAM = "stream";
    
    /**
     * Digest shared by text signing and P7 verification, so data signed by localSignData is
     * checked with the same SHA-256 algorithm in verifySignResult.
     */
    private static final DigestProivder DEFAULT_DIGEST = DigestProivder.SHA256;

    /**
     * The device id doubles as the user id, so the account that signs is the device's own.
     */
    @Override
    public SignDataResult localSignData(String devId, String srcData) {
        return localSignData(devId, devId, srcData);
    }

    /**
     * Delegates to the private variant with a null code, so no mobile verification code is sent to
     * the signing service.
     */
    @Override
    public SignDataResult localSignData(String devId, String userId, String srcData) {
        return localSignData(devId, userId, srcData, null);
    }

    /**
     * 验证签名结果
     *
     * @param srcData    原串
     * @param signResult 签名结果
     * @return 成功返回签名证书
     */
    @Override
    public VerifySignResult verifySignResult(String srcData, String signResult) {
        // Checks inputs in order: empty source data fails with 6302 before an empty signature is
        // checked (9001).
        try {
            if (StringUtil.isNull(srcData)) {
                return ResultUtil.failed(6302, VerifySignResult.class);
            }

            if (StringUtil.isNull(signResult)) {
                return ResultUtil.failed(9001, VerifySignResult.class);
            }

            // The signature is Base64-decoded into PKCS#7 bytes and checked against the UTF-8
            // bytes of the source string, so the caller must pass exactly the text that was
            // signed, in the same encoding.
            VerifyResult result = SoftKeyTool.verifySignedDataByP7(Base64.decode(signResult),
                    srcData.getBytes(Charset.forName("UTF-8")), DEFAULT_DIGEST);

            // A structurally valid signature that does not match is raised as 5012 and caught
            // below, so the caller sees a failed result rather than an exception.
            if (!result.isVerifies()) {
                LOGGER.debug("verify failed.");
                throw Convertor.convertException(5012);
            }

            VerifySignResult r = new VerifySignResult();
            // On success the only payload is the signer certificate details converted from the
            // verify result.
            r.setCertBean(Convertor.convert(result));
            return r;
        } catch (SuperException e) {
            return ResultUtil.failed(e, VerifySignResult.class);
        } catch (Exception e) {
            return ResultUtil.failed(e, VerifySignResult.class);
        }
    }

    @Override
    public Result localSignPDF(String devId, String srcPdfFile, String dstPdfFile, PosBean signPos, int sealId
            , SignType type, String fileName) {
        // Validation runs in a fixed order and the first empty field decides the code: devId 9004,
        // source 2005, destination 2025, position 2038.
        try {
            if (StringUtil.isNull(devId)) {
                return ResultUtil.failed(9004, Result.class);
            }
            if (StringUtil.isNull(srcPdfFile)) {
                return ResultUtil.failed(2005, Result.class);
            }
            if (StringUtil.isNull(dstPdfFile)) {
                return ResultUtil.failed(2025, Result.class);
            }
            if (signPos == null) {
                return ResultUtil.failed(2038, Result.class);
            }

            // These comparisons use ==, so a null type passes them and is only defaulted further
            // down.
            if (type == SignType.Key && StringUtil.isNull(signPos.getKey())) {
                return ResultUtil.failed(2003, Result.class);
            } else if (type == SignType.Multi && StringUtil.isNull(signPos.getPosPage())) {
                return ResultUtil.failed(1035, Result.class);
            }

            // posType 0 means position by page and posType 1 means position by keyword. A keyword
            // sign type with page positioning is rejected even when a key is present, and any
            // other posType fails with 5002.
            if (signPos.getPosType() == 0) {
                if (type == SignType.Key) {
                    return ResultUtil.failed(2003, Result.class);
                }

                if (StringUtil.isNull(signPos.getPosPage())) {
                    return ResultUtil.failed(5002,"页码不能为空",true, Result.class);
                }
            } else if ((signPos.getPosType() == 1)) {
                if (StringUtil.isNull(signPos.getKey())) {
                    return ResultUtil.failed(5002, "关键字不能为空",true, Result.class);
                }
            } else {
                return ResultUtil.failed(5002, "类型不存在",true, Result.class);
            }

            LOGGER.debug("start sign PDF self, time=" + TimeFormatConstant.DATE_TIME_FORMATE_MSEC.format(new Date()));
            // Defaulting happens after the checks above, e.g. type null with posType 0 and posPage
            // "1" passes validation and is then signed as SignType.from(1).
            if (type == null) {
                type = SignType.from(1);
            }

            // Repeats the devId and position checks with its own error codes; a non-zero code from
            // it is returned unchanged.
            Result result = localSignPDFCheck(devId, signPos, type);
            if (result.getErrCode() != 0) {
                return result;
            }

            // A null signer means the source PDF could not be opened and is reported as 2005.
            PdfSigner signer = PdfSigner.create(srcPdfFile);
            if (null == signer) {
                throw Convertor.convertException(2005);
            }

            // The signed bytes returned here are ignored because the signer keeps the signed
            // document and writes it out in the next step. Any failure in seal lookup, signing or
            // logging throws before the destination is written.
            localSignPDF(signer, devId, devId, signPos, sealId, type, getFileName(srcPdfFile, fileName), null);

            // A false return from writing the destination file is reported as 2006.
            if (!signer.file(dstPdfFile)) {
                throw Convertor.convertException(2006);
            }

            LOGGER.debug("end sign PDF self, time=" + TimeFormatConstant.DATE_TIME_FORMATE_MSEC.format(new Date()));
            return new Result();
        } catch (SuperException e) {
            return ResultUtil.failed(e, Result.class);
        } catch (Exception e) {
            return ResultUtil.failed(e, Result.class);
        }
    }

    @Override
    public SignFileStreamResult localSignPDF(String devId, byte[] stream, PosBean signPos, int sealId
            , SignType type, String fileName) {
        // Stream variant: the signed PDF is returned in memory instead of being written to a path,
        // and an empty or null byte array fails with 9007.
        try {
            if (StringUtil.isNull(devId)) {
                return ResultUtil.failed(9004, SignFileStreamResult.class);
            }

            if (stream == null || stream.length <= 0) {
                return ResultUtil.failed(9007, SignFileStreamResult.class);
            }

            if (signPos == null) {
                return ResultUtil.failed(2038, SignFileStreamResult.class);
            }

            // Unlike the path variant, any type other than Key is treated as page positioning and
            // needs posPage (1035). posType is not checked here.
            if (type.equals(SignType.Key)) {
                if (StringUtil.isNull(signPos.getKey())) {
                    return ResultUtil.failed(2003, SignFileStreamResult.class);
                }
            } else {
                if (StringUtil.isNull(signPos.getPosPage())) {
                    return ResultUtil.failed(1035, SignFileStreamResult.class);
                }
            }

            PdfSigner signer = PdfSigner.create(STREAM, stream);
            if (null == signer) {
                throw Convertor.convertException(9007);
            }

            // With no file name given, the log name becomes "stream", because getFileName takes
            // the last path element of that literal.
            byte[] rs = localSignPDF(signer, devId, devId, signPos, sealId, type, getFileName("stream", fileName), null);

            SignFileStreamResult r = new SignFileStreamResult();
            r.setStream(rs);
            return r;
        } catch (SuperException e) {
            return ResultUtil.failed(e, SignFileStreamResult.class);
        } catch (Exception e) {
            return ResultUtil.failed(e, SignFileStreamResult.class);
        }
    }

    @Override
    public Result localSignPDF(String devId, String userId, String sealData, String srcPdfFile, String dstPdfFile, PosBean signPos
            , SignType type, String fileName) {
        // Caller-supplied seal variant with no verification code; see localSafeSignPDF for the
        // variant that requires one.
        return localSignPDF(devId, userId, sealData, srcPdfFile, dstPdfFile, signPos, type, fileName, null);
    }

    @Override
    public SignFileStreamResult localSignPDF(String devId, String userId, String sealData, byte[] stream, PosBean signPos,
                                             SignType type, String fileName) {
        return localSignPDF(devId, userId, sealData, stream, signPos, type, fileName, null);
    }

    @Override
    public SignedFileResult saveSignedFile(String devId, String docFilePath, String docName, String[] signers) {
        // Validation here runs before the try block, so only failures from building the model or
        // calling the service are caught below.
        if (StringUtil.isNull(devId)) {
            return ResultUtil.failed(9004, SignedFileResult.class);
        }

        if (StringUtil.isNull(docFilePath)) {
            return ResultUtil.failed(2025, SignedFileResult.class);
        }

        if (StringUtil.isNull(docName)) {
            return ResultUtil.failed(1030, SignedFileResult.class);
        }

        if (signers == null || signers.length <= 0) {
            return ResultUtil.failed(9003, SignedFileResult.class);
        }

        try {
            // The model type decides how the upload is shaped; the file path, document name and
            // signer list are sent as one multipart submission.
            SignedFileModel model = (SignedFileModel) ModelType.SignedFile.model();
            model.setDocName(docName);
            model.setSigners(signers);
            model.setFile(docFilePath);

            JsonObject json = Adapter.instance().submitMultipart(devId, model);

            // The service reports failure inside the JSON body, so a non-zero errCode is turned
            // into an exception, which the catch blocks convert back into a failed result with the
            // service's code and message.
            DocSavedBean bean = JsonHelper.fromJson(json, DocSavedBean.class);
            if (0 != bean.getErrCode()) {
                throw Convertor.convertException(bean.getErrCode(), bean.getMsg());
            }

            SignedFileResult r = new SignedFileResult();
            // The returned document id is the handle that getSignedFile expects later.
            r.setDocId(bean.getDocId());
            return r;
        } catch (SuperException e) {
            return ResultUtil.failed(e, SignedFileResult.class);
        } catch (Exception e) {
            return ResultUtil.failed(e, SignedFileResult.class);
        }
    }

    @Override
    public SignedFileResult saveSignedFile(String devId, byte[] stream, String docName, String[] signers) {
        try {
            if (StringUtil.isNull(devId)) {
                return ResultUtil.failed(9004, SignedFileResult.class);
            }

            // Only null is rejected here; an empty array is passed on to the service, unlike
            // localSignPDF, which also rejects length 0.
            if (stream == null) {
                return ResultUtil.failed(9007, SignedFileResult.class);
            }

            if (StringUtil.isNull(docName)) {
                return ResultUtil.failed(1030, SignedFileResult.class);
            }

            if (signers == null || signers.length <= 0) {
                return ResultUtil.failed(9003, SignedFileResult.class);
            }

            SignedFileModel model = (SignedFileModel) ModelType.SignedFile.model();
            model.setDocName(docName);
            model.setSigners(signers);
            model.setFile(stream);

            JsonObject json = Adapter.instance().submitMultipart(devId, model);

            DocSavedBean bean = JsonHelper.fromJson(json, DocSavedBean.class);
            if (0 != bean.getErrCode()) {
                throw Convertor.convertException(bean.getErrCode(), bean.getMsg());
            }

            SignedFileResult r = new SignedFileResult();
            r.setDocId(bean.getDocId());
            return r;
        } catch (SuperException e) {
            return ResultUtil.failed(e, SignedFileResult.class);
        } catch (Exception e) {
            return ResultUtil.failed(e, SignedFileResult.class);
        }
    }

    @Override
    public VerifyPdfResult localVerifyPdf(String file) {
        try {
            // Verification is fully local: the PDF is opened and every embedded signature is read
            // and converted, with no service call.
            PdfSigner signer = PdfSigner.create(file);
            if (null == signer) {
                throw Convertor.convertException(2005);
            }

            List<SignBean> signatures = signer.getAllSignInfo();

            return Convertor.convert(signatures);
        } catch (SuperException e) {
            return ResultUtil.failed(e, VerifyPdfResult.class);
        } catch (Exception e) {
            return ResultUtil.failed(e, VerifyPdfResult.class);
        }
    }

    @Override
    public VerifyPdfResult localVerifyPdf(byte[] stream) {
        try {
            // Same as the path variant, but an unreadable stream is reported as 9007 instead of
            // 2005.
            PdfSigner signer = PdfSigner.create(STREAM, stream);
            if (null == signer) {
                throw Convertor.convertException(9007);
            }

            List<SignBean> signatures = signer.getAllSignInfo();

            return Convertor.convert(signatures);
        } catch (SuperException e) {
            return ResultUtil.failed(e, VerifyPdfResult.class);
        } catch (Exception e) {
            return ResultUtil.failed(e, VerifyPdfResult.class);
        }
    }

    @Override
    public GetSignedFileResult getSignedFile(String devId, int docId) {
        // Asks the service for a stored document by id and returns only its download URL; the file
        // itself is not fetched.
        try {
            if (StringUtil.isNull(devId)) {
                return ResultUtil.failed(9004, GetSignedFileResult.class);
            }

            GetDocModel model = (GetDocModel) ModelType.GetDoc.model();
            model.setDocId(docId);

            JsonObject json = Adapter.instance().run(devId, model);

            DocLoadBean bean = JsonHelper.fromJson(json, DocLoadBean.class);
            if (0 != bean.getErrCode()) {
                throw Convertor.convertException(bean.getErrCode(), bean.getMsg());
            }

            GetSignedFileResult r = new GetSignedFileResult();
            r.setUrl(bean.getDownUrl());
            return r;
        } catch (SuperException e) {
            return ResultUtil.failed(e, GetSignedFileResult.class);
        } catch (Exception e) {
            return ResultUtil.failed(e, GetSignedFileResult.class);
        }
    }

    /**
     * Returns the primary timestamp server URL for a certificate issuer and fills bkTimeStampUrls
     * with every other configured server as a fallback list. The caller must pass a mutable list.
     */
    private String getTimeStampUrl(String issuer, List<String> bkTimeStampUrls) {
        String tsaUrl = null;

        ConcurrentHashMap<String, String> map = Oauth2Config.getTSA_SERVERS_MAP();
        if (null != map && !map.isEmpty()) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // An entry matches when its key equals the issuer ignoring case, or when the
                // issuer is the ZJCA or TGCA name and the key is the TGCA name. For example, a
                // ZJCA issuer uses the TGCA entry. If several entries match, the last one visited
                // wins, and non-matching entries are all added as backups.
                if (entry.getKey().equalsIgnoreCase(issuer)
                        || ((issuer.equalsIgnoreCase(CAIssuer.ZJCA.getCAIssuer()) || issuer.equalsIgnoreCase(CAIssuer.TGCA.getCAIssuer()))
                        && entry.getKey().equalsIgnoreCase(CAIssuer.TGCA.getCAIssuer()))) {
                    tsaUrl = entry.getValue();
                } else {
                    bkTimeStampUrls.add(entry.getValue());
                }
            }
        }

        // When no configured entry matched, or the map is empty, the URL comes from the TSA model.
        // If that fails, the error is only logged and null is returned, so signing goes ahead with
        // a null primary URL.
        if (StringUtil.isNull(tsaUrl)) {
            try {
                TsaModel model = (TsaModel) ModelType.TsaServer.model();
                tsaUrl = model.getUrl();
            } catch (SuperException e) {
                LOGGER.error("get tsa server failed.", e);
            }
        }

        return tsaUrl;
    }

    /**
     * Shared signing core for all PDF paths. The seal and certificate must already be set on the
     * signer, and the returned bytes are the signed document.
     */
    private byte[] sign(String issuer, PdfSigner signer, PosBean signPos, SignType type, String devId, String userId,
                        String fileName, String code) throws SuperException {
        LOGGER.debug("start sign local file, time=" + TimeFormatConstant.DATE_TIME_FORMATE_MSEC.format(new Date()));
        int err = 0;
        List<String> bkTimeStampUrls = new ArrayList<String>();
        String timeStampUrl = getTimeStampUrl(issuer, bkTimeStampUrls);

        // A fresh callback per call holds the digest and signature produced during this signing
        // only; they are read back below for the log.
        PdfSignImpl signImpl = new PdfSignImpl(devId);
        // Keyword signing lets the signer find the position from the key text with X/Y offsets.
        // Every other type builds an explicit Signature with page and coordinates and passes the
        // type's numeric value through.
        if (type.equals(SignType.Key)) {
            LOGGER.debug("start sign by keyword, time=" + TimeFormatConstant.DATE_TIME_FORMATE_MSEC.format(new Date()));
            err = signer.sign(signPos.getKey(), signPos.getPosX(), signPos.getPosY(), userId, signImpl, timeStampUrl,
                    code, bkTimeStampUrls);
            if (0 != err) {
                throw ErrorsDiscriptor.PdfSign.e(err);
            }

            LOGGER.debug("end sign by keyword, time=" + TimeFormatConstant.DATE_TIME_FORMATE_MSEC.format(new Date()));
        } else {
            LOGGER.debug("start sign by single, time=" + TimeFormatConstant.DATE_TIME_FORMATE_MSEC.format(new Date()));
            Signature signature = new Signature();
            signature.setPosX(signPos.getPosX());
            signature.setPosY(signPos.getPosY());
            signature.setPosPage(signPos.getPosPage());
            signature.setSignType(type.val());

            err = signer.sign(signature, userId, signImpl, timeStampUrl, code, bkTimeStampUrls);
            LOGGER.debug("end sign by single, time=" + TimeFormatConstant.DATE_TIME_FORMATE_MSEC.format(new Date()));
        }

        // Non-zero signer codes are turned into PdfSign errors, and this happens before logging,
        // so a failed signature is never logged.
        if (0 != err) {
            throw ErrorsDiscriptor.PdfSign.e(err);
        }

        LOGGER.debug("start save signlog, time=" + TimeFormatConstant.DATE_TIME_FORMATE_MSEC.format(new Date()));
        // The log must follow signer.sign because the digest and signature only exist after the
        // signer has called PdfSignImpl.sign. If logging fails, the exception discards the signed
        // bytes and no output is produced.
        SignLogResult log = signFileLogging(devId, userId, signImpl.getDigest(), signImpl.signature(), fileName);
        if (0 != log.getErrCode()) {
            throw Convertor.convertException(log.getErrCode(), log.getMsg());
        }
        LOGGER.debug("end save signlog, time=" + TimeFormatConstant.DATE_TIME_FORMATE_MSEC.format(new Date()));

        LOGGER.debug("end sign local file, time=" + TimeFormatConstant.DATE_TIME_FORMATE_MSEC.format(new Date()));
        return signer.result();
    }

    /**
     * Seal-from-server path: fetches the seal list for the device, takes the first seal, and uses
     * its certificate both to sign and to choose the timestamp server.
     */
    private byte[] localSignPDF(PdfSigner signer, String devId, String srcPdfFile, PosBean signPos, int sealId,
                                SignType type, String fileName, String code) throws SuperException {
        LOGGER.debug(
                "start get seal from server, time=" + TimeFormatConstant.DATE_TIME_FORMATE_MSEC.format(new Date()));
        SignSealsModel model = (SignSealsModel) ModelType.SignSeals.model();
        // Ids of zero or below are sent as -1, e.g. sealId 0 becomes -1 and sealId 5 stays 5. Only
        // the first seal in the response is used either way.
        model.setSealId(sealId <= 0 ? -1 : sealId);

        JsonObject json = Adapter.instance().run(devId, model);

        SealListResultBean result = JsonHelper.fromJson(json, SealListResultBean.class);
        if (0 != result.getErrCode()) {
            // Service errors on the seal lookup are raised as ExternalServiceTaken with the
            // service's own code and message, and an empty seal list as SignNoSeal.
            throw ErrorsDiscriptor.ExternalServiceTaken.e(result.getErrCode(), result.getMsg());
        }

        if (null == result.getSeals() || result.getSeals().isEmpty()) {
            throw ErrorsDiscriptor.SignNoSeal.e();
        }

        LOGGER.debug(
                "end get seal from server, time=" + TimeFormatConstant.DATE_TIME_FORMATE_MSEC.format(new Date()));
        SealBean seal = result.getSeals().get(0);
        // The certificate is decoded from the seal's Base64 field, and its issuer common name is
        // what getTimeStampUrl matches against.
        CertInfo cert = CommonCertUtil.getCertInfo(Base64.decode(seal.getCertB64()));
        String issuer = cert.getIssuer().getCn();
        signer.setSignCert(seal.getCertId(), seal.getCertB64());
        signer.setSignSeal(seal.getSesealId(), seal.getData());

        // The device id is passed as both devId and userId, so server-seal signing always signs as
        // the device account.
        return sign(issuer, signer, signPos, type, devId, devId, getFileName(srcPdfFile, fileName), code);
    }

    /**
     * Caller-seal path: the seal arrives as a JSON string instead of from the service, and the
     * given userId is the signing account.
     */
    private byte[] localSignPDF(PdfSigner signer, String devId, String userId, String sealData, String srcPdfFile,
                                PosBean signPos, SignType type, String fileName, String code) throws SuperException {
        LOGGER.debug("devId: {}, userId:{}, seal:{}", devId, userId, sealData);
        // A seal string that does not parse into a SealBean fails with 3007, the same code used
        // when sealData is empty.
        SealBean seal = JsonHelper.fromString(sealData, SealBean.class);
        if (null == seal) {
            throw Convertor.convertException(3007);
        }

        CertInfo cert = CommonCertUtil.getCertInfo(Base64.decode(seal.getCertB64()));
        String issuer = cert.getIssuer().getCn();
        signer.setSignCert(seal.getCertId(), seal.getCertB64());
        signer.setSignSeal(seal.getSesealId(), seal.getData());

        return sign(issuer, signer, signPos, type, devId, userId, getFileName(srcPdfFile, fileName), code);
    }

    private SignLogResult signTextLogging(String devId, String userId, String hash, String signature) throws
            SuperException {
        // Text signatures are logged with a null document name; file signatures pass one.
        return signLogging(devId, userId, hash, signature, null);
    }

    private SignLogResult signFileLogging(String devId, String userId, String hash, String signature, String fileName)
            throws SuperException {
        return signLogging(devId, userId, hash, signature, fileName);
    }

    /**
     * Sends one log record binding the account, the document hash and the signature to the
     * configured project id. The caller checks errCode, and for data signing the returned signId
     * reaches the caller.
     */
    private SignLogResult signLogging(String devId, String userId, String hash, String signature, String fileName)
            throws SuperException {
        SignLogModel sign = (SignLogModel) ModelType.SignLog.model();
        sign.setAccountId(userId);
        sign.setDocHash(hash);
        sign.setSignInfo(signature);
        sign.setDocName(fileName);
        sign.setThirdProjectId(Oauth2Config.getProjectId());

        JsonObject json = Adapter.instance().run(devId, sign);
        return JsonHelper.fromJson(json, SignLogResult.class);
    }

    /**
     * An explicit name always wins; otherwise the last path element is used, e.g. src "/tmp/a.pdf"
     * with a null name gives "a.pdf".
     */
    private String getFileName(String src, String name) {
        if (!StringUtil.isNull(name)) {
            return name;
        } else {
            File file = new File(src);
            return file.getName();
        }
    }

    /**
     * Callback handed to PdfSigner: the signer passes it a digest, and it gets the signature from
     * the service. State is kept per instance, so one instance serves one signing call.
     */
    private class PdfSignImpl implements PdfSigner.IPdfSign {
        private String signature;
        private String devId;
        private String digest;

        public PdfSignImpl(String devId) {
            this.devId = devId;
        }

        @Override
        public int sign(String userId, String digest) {
            // A null code means no mobile verification code is attached to the hash-sign request.
            return sign(userId, digest, null);
        }

        /**
         * Returns an int status instead of throwing, because the signer interface works with
         * codes: 0 is success, a service or SuperException code is passed through, and any other
         * exception becomes 9999.
         */
        @Override
        public int sign(String userId, String digest, String code) {
            try {
                HashSignModel model = (HashSignModel) ModelType.HashSign.model();
                model.setHash(digest);
                model.setAccountId(userId);
                // The PDF origin type tells the service this hash is a document digest, unlike the
                // TEXT type used for plain data signing.
                model.setType(HashoriginType.PDF);
                model.setCode(code);

                JsonObject json = Adapter.instance().run(devId, model);

                SignResultBean result = JsonHelper.fromJson(json, SignResultBean.class);
                if (0 != result.getErrCode()) {
                    LOGGER.error("sign by openapi failed. code:{}, msg:{}", result.getErrCode(), result.getMsg());
                    return result.getErrCode();
                }

                // Fields are set only on success, so after a failed call signature() and
                // getDigest() still hold null or the values from an earlier success.
                this.signature = result.getSignResult();
                this.digest = digest;
                return 0;
            } catch (SuperException e) {
                LOGGER.error("service failed.", e);
                return e.getCode();
            } catch (Exception e) {
                LOGGER.error("uncaught exception.", e);
                return 9999;
            }
        }

        @Override
        public String signature() {
            return this.signature;
        }

        public String getDigest() {
            return this.digest;
        }
    }

    @Override
    public SignDataResult localSafeSignData(String devId, String userId, String srcData, String code) {
        // The safe variant requires a non-empty verification code and fails with 1002 and the
        // standard message before any other check.
        if (StringUtil.isNull(code)) {
            LOGGER.error("mobile code is empty.");
            return ResultUtil.failed(1002, ErrorConstant.getErrMsg(1002), true, SignDataResult.class);
        }
        return localSignData(devId, userId, srcData, code);
    }

    /**
     * Signs text without uploading it: only the hash goes to the service, which returns the
     * signature, and a log entry then supplies the signId.
     */
    private SignDataResult localSignData(String devId, String userId, String srcData, String code) {

        try {
            if (StringUtil.isNull(devId)) {
                return ResultUtil.failed(9004, SignDataResult.class);
            }

            if (StringUtil.isNull(userId)) {
                return ResultUtil.failed(1025, SignDataResult.class);
            }

            if (StringUtil.isNull(srcData)) {
                return ResultUtil.failed(6302, SignDataResult.class);
            }

            HashSignModel model = (HashSignModel) ModelType.HashSign.model();
            // The hash is the SHA-256 digest of the UTF-8 bytes, 32 bytes for any input length,
            // and this encoded string is both sent for signing and stored in the log.
            String hash = MessageDigestUtil.INSTANCE
                    .digestB64(srcData.getBytes(Charset.forName("UTF-8")), DEFAULT_DIGEST);
            model.setHash(hash);
            model.setAccountId(userId);
            model.setType(HashoriginType.TEXT);
            model.setCode(code);

            JsonObject json = Adapter.instance().run(devId, model);

            SignResultBean result = JsonHelper.fromJson(json, SignResultBean.class);
            // A service-side signing failure is returned directly with the service's result, and
            // nothing is logged for it.
            if (0 != result.getErrCode()) {
                return ResultUtil.failed(result, SignDataResult.class);
            }

            // The signature is logged after signing, and a logging failure makes the whole call
            // fail even though a signature was produced.
            SignLogResult log = signTextLogging(devId, userId, hash, result.getSignResult());
            if (0 != log.getErrCode()) {
                throw Convertor.convertException(log.getErrCode(), log.getMsg());
            }

            SignDataResult r = new SignDataResult();
            r.setSignResult(result.getSignResult());
            r.setSignId(log.getSignId());
            return r;
        } catch (SuperException e) {
            return ResultUtil.failed(e, SignDataResult.class);
        } catch (Exception e) {
            return ResultUtil.failed(e, SignDataResult.class);
        }
    }

    @Override
    public Result localSafeSignPDF(String devId, String userId, String sealData, String srcPdfFile, String dstPdfFile, PosBean signPos
            , SignType type, String fileName, String code) {
        // Requires a verification code, then uses the same caller-seal file path as the plain
        // variant with the code forwarded to the hash-sign request.
        if (StringUtil.isNull(code)) {
            LOGGER.error("mobile code is empty.");
            return ResultUtil.failed(1002, ErrorConstant.getErrMsg(1002), true, Result.class);
        }
        return localSignPDF(devId, userId, sealData, srcPdfFile, dstPdfFile, signPos, type, fileName, code);
    }

    private Result localSignPDF(String devId, String userId, String sealData, String srcPdfFile, String dstPdfFile, PosBean signPos
            , SignType type, String fileName, String code) {

        try {
            // The order of checks decides which code is reported when several inputs are empty;
            // dstPdfFile is checked before srcPdfFile here.
            if (StringUtil.isNull(devId)) {
                return ResultUtil.failed(9004, Result.class);
            }

            if (StringUtil.isNull(userId)) {
                return ResultUtil.failed(1025, Result.class);
            }

            if (StringUtil.isNull(sealData)) {
                return ResultUtil.failed(3007, Result.class);
            }

            if (signPos == null) {
                return ResultUtil.failed(2038, Result.class);
            }

            if (StringUtil.isNull(dstPdfFile)) {
                return ResultUtil.failed(2025, Result.class);
            }

            if (StringUtil.isNull(srcPdfFile)) {
                return ResultUtil.failed(2005, Result.class);
            }

            PdfSigner signer = PdfSigner.create(srcPdfFile);
            if (null == signer) {
                throw Convertor.convertException(2005);
            }

            // The signed bytes come back from this call but are not used; the signer writes the
            // result to dstPdfFile on the next step.
            localSignPDF(signer, devId, userId, sealData, srcPdfFile, signPos, type, getFileName(srcPdfFile, fileName), code);

            if (!signer.file(dstPdfFile)) {
                throw Convertor.convertException(2006);
            }

            return new Result();
        } catch (SuperException e) {
            return ResultUtil.failed(e, Result.class);
        } catch (Exception e) {
            return ResultUtil.failed(e, Result.class);
        }
    }

    @Override
    public SignFileStreamResult localSafeSignPDF(String devId, String userId, String sealData, byte[] stream, PosBean signPos, SignType type, String fileName, String code) {
        // Stream counterpart of the safe PDF method: an empty code fails with 1002, and otherwise
        // signing goes ahead with the caller's seal and the code attached.
        if (StringUtil.isNull(code)) {
            LOGGER.error("mobile code is empty.");
            return ResultUtil.failed(1002, ErrorConstant.getErrMsg(1002), true, SignFileStreamResult.class);
        }
        return localSignPDF(devId, userId, sealData, stream, signPos, type, fileName, code);
    }

    private SignFileStreamResult localSignPDF(String devId, String userId, String sealData, byte[] stream, PosBean signPos, SignType type, String fileName, String code) {
        try {
            if (StringUtil.isNull(devId)) {
                return ResultUtil.failed(9004, SignFileStreamResult.class);
            }

            if (StringUtil.isNull(userId)) {
                return ResultUtil.failed(1025, SignFileStreamResult.class);
            }

            if (StringUtil.isNull(sealData)) {
                return ResultUtil.failed(3007, SignFileStreamResult.class);
            }

            if (signPos == null) {
                return ResultUtil.failed(2038, SignFileStreamResult.class);
            }

            // The stream itself is not null-checked beforehand, so an empty or unreadable stream
            // surfaces as a null signer or an exception, and both end as failed results.
            PdfSigner signer = PdfSigner.create(STREAM, stream);
            if (null == signer) {
                throw Convertor.convertException(9007);
            }

            // STREAM is passed as the source name, so with no file name given the log records
            // "stream".
            byte[] rs = localSignPDF(signer, devId, userId, sealData, STREAM, signPos, type, fileName, code);

            SignFileStreamResult r = new SignFileStreamResult();
            r.setStream(rs);
            return r;
        } catch (SuperException e) {
            return ResultUtil.failed(e, SignFileStreamResult.class);
        } catch (Exception e) {
            return ResultUtil.failed(e, SignFileStreamResult.class);
        }
    }

    /**
     * Second validation pass used only by the server-seal file path, with its own codes: an empty
     * devId gives 5002 with a message, a missing position or unknown posType gives 1026, an empty
     * key gives 2003, and an empty page gives 1035.
     */
    private Result localSignPDFCheck(String devId, PosBean signPos, SignType type) {
        if (StringUtil.isNull(devId)) {
            return ResultUtil.failed(5002,"token必填",true, Result.class);
        }
        if (signPos == null) {
            return ResultUtil.failed(1026, Result.class);
        }

        // posType 0 needs a page, and a Key type with page positioning also needs a key; posType 1
        // needs only the key.
        if (signPos.getPosType() == 0) {
            if (type.equals(SignType.Key) && StringUtil.isNull(signPos.getKey())) {
                return ResultUtil.failed(2003, Result.class);
            }
            if (StringUtil.isNull(signPos.getPosPage())) {
                return ResultUtil.failed(1035, Result.class);
            }
        } else if (signPos.getPosType() == 1) {
            if (StringUtil.isNull(signPos.getKey())) {
                return ResultUtil.failed(2003, Result.class);
            }
        } else {
            return ResultUtil.failed(1026, Result.class);
        }

        return new Result();
    }

}

/*
 * Signs PDF files for a user account, either one file at a time with one or more seal positions or
 * as a parallel batch, and saves evidence-guide information for a sign service. Each single-file
 * method validates its input, turns the file bean into a SignPDFDocBean with toSignPdfDoc, builds
 * a SignWay from the client with the method's code, mobile or sign id, and finishes in
 * signWithPosTypes. Batch methods verify any code once, then hand one task per SignParamBean to a
 * static executor that every instance shares, and sort the finished results into success and fail
 * lists. Errors are returned as result beans with an error code rather than thrown to the caller.
 */
package com.valvotra.esign.sdk.tech.service.impl;

import com.google.common.collect.Lists;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.google.gson.JsonObject;
import com.valvotra.esign.sdk.tech.bean.AbstractSignPdfBean;
import com.valvotra.esign.sdk.tech.bean.EvidenceGuideInfoBean;
import com.valvotra.esign.sdk.tech.bean.PosBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFDocBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFFileBean;
import com.valvotra.esign.sdk.tech.bean.SignParamBean;
import com.valvotra.esign.sdk.tech.bean.result.CodeMultiSignResult;
import com.valvotra.esign.sdk.tech.bean.result.FileDigestSignResult;
import com.valvotra.esign.sdk.tech.bean.result.Result;
import com.valvotra.esign.sdk.tech.bean.result.VerifyMobileCodeResult;
import com.valvotra.esign.sdk.tech.impl.bean.output.EventFileAuthResultBean;
import com.valvotra.esign.sdk.tech.impl.bean.output.SealBean;
import com.valvotra.esign.sdk.tech.impl.constants.SignType;
import com.valvotra.esign.sdk.tech.impl.model.EvidenceGuideModel;
import com.valvotra.esign.sdk.tech.service.UserSignService;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.client.ServiceClientHelper;
import com.valvotra.esign.sdk.tech.v3.client.context.InterfaceKey;
import com.valvotra.esign.sdk.tech.v3.common.EventCertUploader;
import com.valvotra.esign.sdk.tech.v3.common.SignParamValidator;
import com.valvotra.esign.sdk.tech.v3.service.impl.ClientAwareService;
import com.valvotra.esign.sdk.tech.v3.sign.SignKind;
import com.valvotra.esign.sdk.tech.v3.sign.signway.SignWay;
import com.valvotra.esign.sdk.tech.v3.sign.signway.SignWayFactory.SignWayBuilder;
import com.valvotra.esign.sdk.tech.v3.util.FutureUtil;
import com.valvotra.esign.sdk.tech.v3.util.JsonUtil;

import esign.utils.JsonHelper;
import esign.utils.StringUtils2;
import esign.utils.bean.BeanConverter;
import esign.utils.exception.ErrorCodes;
import esign.utils.exception.SdkException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PageCache extends ClientAwareService implements UserSignService {

    private static final Logger logger = LoggerFactory.getLogger(PageCache.class);
    /**
     * Seal data that begins with this character is parsed as a JSON seal bean in
     * multiPositionSign; any other seal data is passed on unchanged.
     */
    private static final String jsonPrefix = "{";

    // shared pool for batch signing, eight threads per available processor
    private static final ListeningExecutorService executor = MoreExecutors
            .listeningDecorator(Executors.newFixedThreadPool(Runtime.getRuntime()
                    .availableProcessors() << 3, new ThreadFactoryBuilder().setDaemon(true).build()));

    /**
     * Binds the service to the client whose context, project configuration and requests are
     * reached through getClient() in every signing and evidence call.
     */
    public PageCache(AbstractServiceClient client) {
        super(client);
    }


    /**
     * Passes no client; it relies on the superclass's no-argument constructor.
     */
    public PageCache() {

    }

    @Override
    public FileDigestSignResult localSignPDF(String accountId, String sealData,
                                             AbstractSignPdfBean file, PosBean signPos, SignType signType) {

        // Delegates with a one-element list, so single-position signing gets the same JSON
        // seal-data unwrapping and the same in-place posType setting as multi-position signing.
        return multiPositionSign(accountId, sealData, file, Collections.singletonList(signPos), signType);
    }

    /**
     * Unlike localSignPDF, the seal data is passed on without JSON unwrapping and the document is
     * flagged simple. Validation, conversion and building the sign way all sit inside the try, so
     * an SdkException from any of them comes back as an error FileDigestSignResult.
     */
    @Override
    public FileDigestSignResult simpleLocalSignPDF(String accountId, String sealData,
                                                   AbstractSignPdfBean file, PosBean signPos, SignType signType) {
        SignPDFDocBean signPdfDoc;
        SignWay signWay;
        try {
            SignParamValidator.checkPdfBeanAccount(file, accountId);
            signPdfDoc = toSignPdfDoc(file);
            signWay = SignWayBuilder.create(getClient()).build();
        } catch (SdkException e) {
            return BeanConverter.fromError(e.getErrorCode(), e.getMessage(), true, FileDigestSignResult.class);
        }
        // Runs only after conversion succeeded, because the catch returns; signPdfDoc is always
        // assigned here.
        signPdfDoc.setSimple(true);
        return signWithPosTypes(signPdfDoc, Collections.singletonList(signPos), signType, sealData, signWay, accountId);
    }

    /**
     * The code is checked by the validator together with the file and account, then set on the
     * sign way as the sign code; it does not go through verifyCode as the batch methods do.
     */
    @Override
    public FileDigestSignResult localSafeSignPDF(String accountId, String sealData,
                                                 AbstractSignPdfBean file, PosBean signPos, SignType signType, String code) {
        SignPDFDocBean signPdfDoc;
        SignWay signWay;
        try {
            SignParamValidator.checkPdfBeanAccountCode(file, accountId, code);
            signPdfDoc = toSignPdfDoc(file);
            signWay = SignWayBuilder.create(getClient()).setSignCode(code).build();
        } catch (SdkException e) {
            return BeanConverter.fromError(e.getErrorCode(), e.getMessage(), true, FileDigestSignResult.class);
        }

        return signWithPosTypes(signPdfDoc, Collections.singletonList(signPos), signType, sealData, signWay, accountId);
    }

    @Override
    public FileDigestSignResult localSafeSignPDF3rd(String accountId, String sealData,
                                                    AbstractSignPdfBean file, PosBean signPos, SignType signType,
                                                    String mobile, String code) {
        // Delegates with a one-element list, so single- and multi-position mobile-code signing
        // share one path.
        return multiPositionSafeSign3rd(accountId, sealData, file, Collections.singletonList(signPos), signType, mobile, code);
    }

    @Override
    public FileDigestSignResult localAuthSignPDF(String accountId, String sealData,
                                                 AbstractSignPdfBean file, PosBean signPos, SignType signType, String authId) {
        SignPDFDocBean signPdfDoc;
        SignWay signWay;
        try {
            SignParamValidator.checkPdfBeanAccount(file, accountId);
            signPdfDoc = toSignPdfDoc(file);
            // The authorization id becomes the sign way's sign id; no code or mobile is set.
            signWay = SignWayBuilder.create(getClient()).setSignId(authId).build();
        } catch (SdkException e) {
            return BeanConverter.fromError(e.getErrorCode(), e.getMessage(), true, FileDigestSignResult.class);
        }
        return signWithPosTypes(signPdfDoc, Collections.singletonList(signPos), signType, sealData, signWay, accountId);
    }

    /**
     * Shared tail of the single-file methods: it sets a position type on every PosBean, then signs
     * with SignKind.SEAL. The beans are changed in place, so the caller's objects keep the new
     * type; for example, a position passed with type 0 under SignType.Key leaves with type 1. An
     * SdkException from signing becomes an error result.
     */
    private FileDigestSignResult signWithPosTypes(SignPDFDocBean signPdfDoc, List<PosBean> signPos, SignType signType, String sealData, SignWay signWay, String accountId) {
        // keyword signing uses position type 1, all other sign types use 0
        for (PosBean posBean : signPos) {
            if (SignType.Key.equals(signType)) {
                posBean.setPosType(1);
            } else {
                posBean.setPosType(0);
            }
        }
        try {
            return signWithKind(signPdfDoc, signPos, signType, sealData, signWay, accountId, SignKind.SEAL);
        } catch (SdkException e) {
            return BeanConverter.fromError(e.getErrorCode(), e.getMessage(), true, FileDigestSignResult.class);
        }
    }


    /**
     * Verifies the code once for the whole batch against the account, then gives the returned code
     * send id to every task as its sign id, and signs each file with SignKind.SEAL. A failed check
     * or a nonzero verification errCode returns one error result, and no task is submitted.
     */
    @Override
    public CodeMultiSignResult localSafeMultiSignPDF(String accountId, List<SignParamBean> signParams, String sealData, String code) {
        VerifyMobileCodeResult result;
        try {
            SignParamValidator.checkSignParamsWithCode(accountId, signParams, code);
            result = verifyCode(accountId, null, code);
        } catch (SdkException e) {
            return BeanConverter.fromException(e, CodeMultiSignResult.class);
        }
        return signBatch(accountId, signParams, sealData, result.getCodeSendId(), createSignTask(SignKind.SEAL));
    }

    @Override
    public CodeMultiSignResult localSafeMultiSignPDF3rd(String accountId, List<SignParamBean> signParams, String sealData, String mobile, String code) {
        VerifyMobileCodeResult result;
        try {
            SignParamValidator.checkSignParamsWithMobile(accountId, signParams, code, mobile);
            result = verifyCode(accountId, mobile, code);
        } catch (SdkException e) {
            return BeanConverter.fromException(e, CodeMultiSignResult.class);
        }
        return signBatch(accountId, signParams, sealData, result.getCodeSendId(), createSignTask(SignKind.SEAL));
    }

    @Override
    public CodeMultiSignResult localSafeMultiPureSignPDF(String accountId, List<SignParamBean> signParams, String sealData) {
        try {
            SignParamValidator.checkSignParamsLimit(accountId, signParams);
        } catch (SdkException e) {
            return BeanConverter.fromException(e, CodeMultiSignResult.class);
        }
        return signBatch(accountId, signParams, sealData, null, createSignTask(SignKind.STANDARD));
    }

    @Override
    public CodeMultiSignResult localSafeMultiPureSignPDF(String accountId, List<SignParamBean> signParams, String sealData, String code) {
        VerifyMobileCodeResult result;
        try {
            SignParamValidator.checkSignParamsWithCode(accountId, signParams, code);
            result = verifyCode(accountId, null, code);
        } catch (SdkException e) {
            return BeanConverter.fromException(e, CodeMultiSignResult.class);
        }
        return signBatch(accountId, signParams, sealData, result.getCodeSendId(), createSignTask(SignKind.STANDARD));
    }

    @Override
    public CodeMultiSignResult localSafeMultiPureSignPDF3rd(String accountId, List<SignParamBean> signParams, String sealData, String mobile, String code) {
        VerifyMobileCodeResult result;
        try {
            SignParamValidator.checkSignParamsWithMobile(accountId, signParams, code, mobile);
            result = verifyCode(accountId, mobile, code);
        } catch (SdkException e) {
            return BeanConverter.fromException(e, CodeMultiSignResult.class);
        }
        return signBatch(accountId, signParams, sealData, result.getCodeSendId(), createSignTask(SignKind.STANDARD));
    }


    /**
     * An empty or null mobile verifies the code against the account; otherwise the code is
     * verified against that mobile number. A new MobileServiceImpl sharing this client is made for
     * each call.
     */
    private VerifyMobileCodeResult verifyCode(String accountId, String mobile, String code) throws SdkException {
        VerifyMobileCodeResult verifyCodeResult;
        MobileServiceImpl mobileService = new MobileServiceImpl(getClient());
        if (StringUtils2.isEmpty(mobile)) {
            verifyCodeResult = mobileService.verifyCode(accountId, code);
        } else {
            verifyCodeResult = mobileService.verifyMobileCode(mobile, code);
        }
        // A nonzero errCode becomes an SdkException with the same code and message, which each
        // caller catches and converts into its own result type.
        if (verifyCodeResult.getErrCode() != 0) {
            throw ErrorCodes.newException(verifyCodeResult.getErrCode(), verifyCodeResult.getMsg());
        }
        return verifyCodeResult;
    }

    /**
     * Runs one task per sign parameter on the shared executor and sorts each finished result into
     * successList or failList. The lists are synchronized because callbacks can run on different
     * pool threads at the same time. Results are added in completion order, not input order; an
     * empty parameter list gives a result with two empty lists.
     */
    private CodeMultiSignResult signBatch(String accountId, List<SignParamBean> signParams, String sealData, String authId, SignTaskFactory signTask) {

        List<FileDigestSignResult> successList = Collections.synchronizedList(Lists.<FileDigestSignResult>newArrayList());
        List<FileDigestSignResult> failList = Collections.synchronizedList(Lists.<FileDigestSignResult>newArrayList());

        List<ListenableFuture<FileDigestSignResult>> futures = submitTasks(accountId, sealData, authId, signParams, signTask);
        addCallbacks(futures, successList, failList);
        FutureUtil.waitForAll(futures);
        CodeMultiSignResult result = new CodeMultiSignResult();
        result.setFailList(failList);
        result.setSuccessList(successList);
        return result;
    }

    /**
     * Submits each parameter as its own Callable at once, so early tasks may already be running
     * before the loop ends; the futures are kept in input order.
     */
    private List<ListenableFuture<FileDigestSignResult>> submitTasks(String accountId, String sealData, String authId, List<SignParamBean> signParams, SignTaskFactory signTask) {
        List<ListenableFuture<FileDigestSignResult>> futures = Lists.newArrayList();
        for (int i = 0, size = signParams.size(); i < size; i++) {
            futures.add(executor.submit(signTask.createCallable(accountId, signParams.get(i), sealData, authId)));
        }
        return futures;
    }


    /**
     * Builds a factory that fixes the SignKind, so one submit-and-callback path serves both seal
     * and standard batches.
     */
    private SignTaskFactory createSignTask(final SignKind signKind) {
        return new SignTaskFactory() {
            public Callable<FileDigestSignResult> createCallable(final String accountId, final SignParamBean signParam, final String sealData, final String authId) {
                return new Callable<FileDigestSignResult>() {
                    public FileDigestSignResult call() throws Exception {
                        // An SdkException raised while signing is already turned into a result
                        // inside signSingle; any other exception escapes call() and reaches the
                        // callback's onFailure.
                        FileDigestSignResult signResult = signSingle(accountId, signParam, sealData, authId, signKind);
                        SignPDFFileBean fileBean;
                        // Copies the source path, destination path and mark bit from the input
                        // onto the result, each only when non-empty, so a caller can match a
                        // result in the unordered lists to its input file.
                        if (signParam.getFileBean() != null) {
                            fileBean = signParam.getFileBean();
                            if (!StringUtils2.isEmpty(fileBean.getSrcPdfFile())) {
                                signResult.setFilePath(fileBean.getSrcPdfFile());
                            }
                            if (!StringUtils2.isEmpty(fileBean.getDstPdfFile())) {
                                signResult.setDstFilePath(fileBean.getDstPdfFile());
                            }
                            if (!StringUtils2.isEmpty(fileBean.getMarkBit())) {
                                signResult.setMarkBit(fileBean.getMarkBit());
                            }
                        }
                        return signResult;
                    }
                };
            }
        };
    }

    /**
     * Makes one Callable per batch item; the only implementation here closes over a SignKind.
     */
    private interface SignTaskFactory {
        Callable<FileDigestSignResult> createCallable(String accountId, SignParamBean signParam, String sealData, String authId);
    }

    /**
     * Signs one batch item using the code send id, or null, as the sign id. Positions are passed
     * as the item holds them; unlike signWithPosTypes, no posType is set here. An SdkException
     * from validation, conversion or signing becomes an error result carrying its code.
     */
    private FileDigestSignResult signSingle(String accountId, SignParamBean signParam, String sealData, String authId, SignKind signKind) {
        SignPDFFileBean fileBean = signParam.getFileBean();
        try {
            SignParamValidator.checkPdfFileBean(fileBean);
            SignPDFDocBean signPdfDoc = toSignPdfDoc(fileBean);
            SignWay signWay = SignWayBuilder.create(getClient()).setSignId(authId).build();
            return signWithKind(signPdfDoc, Arrays.asList(signParam.getSignPos()), signParam.getSignType(), sealData, signWay, accountId, signKind);

        } catch (SdkException e) {
            return BeanConverter.fromException(e, FileDigestSignResult.class);
        }
    }


    /**
     * A result with errCode 0 goes to successList and any other code to failList. A task that
     * threw is logged and recorded as a BATCH_SIGN_TASK_ERROR result, which carries no file paths
     * because the task never produced a result.
     */
    private void addCallbacks(List<ListenableFuture<FileDigestSignResult>> futures, final List<FileDigestSignResult> successList, final List<FileDigestSignResult> failList) {
        for (int i = 0, size = futures.size(); i < size; i++) {
            Futures.addCallback(futures.get(i), new FutureCallback<FileDigestSignResult>() {
                private void handleResult(FileDigestSignResult result) {
                    if (0 == result.getErrCode()) {
                        successList.add(result);
                    } else {
                        failList.add(result);
                    }
                }

                public void onSuccess(FileDigestSignResult fileDigestSignResult) {
                    handleResult(fileDigestSignResult);
                }

                public void onFailure(Throwable throwable) {
                    logger.error("批量签署任务异常", throwable);
                    failList.add(BeanConverter.fromErrorCode(ErrorCodes.BATCH_SIGN_TASK_ERROR, FileDigestSignResult.class));
                }
            });
        }
    }

    /**
     * An empty service id fails before anything else, then the evidence bean is validated. An
     * SdkException keeps its own error code through fromException, while any other exception is
     * converted by fromThrowable, so the method returns a Result in every failure case.
     */
    @Override
    public Result saveEvidenceGuideInfo(String signServiceId, EvidenceGuideInfoBean evidenceInfo) {
        try {
            if (StringUtils2.isEmpty(signServiceId)) {
                throw ErrorCodes.SIGN_SERVICE_ID_EMPTY.exception();
            }
            SignParamValidator.checkEvidenceGuideInfo(evidenceInfo);
            // The model comes from the client context for the evidence-guide interface; dataType 0
            // and the service id are set before the witness guide is filled from the bean's dates,
            // login IP and sign IP list.
            EvidenceGuideModel model = (EvidenceGuideModel) getClient().getContext().createModel(InterfaceKey.EVIDENCE_GUIDE);
            model.setDataType(0);
            model.setSignServiceId(signServiceId);
            EvidenceGuideModel.WitnessGuide wg = new EvidenceGuideModel.WitnessGuide();
            wg.setAutonymDate(evidenceInfo.getAuthDate());
            wg.setLoginDate(evidenceInfo.getLoginDate());
            wg.setLoginIP(evidenceInfo.getLoginIP());
            wg.setSignIPList(evidenceInfo.getSignIPList());
            // A license photo takes two steps: getting an upload URL and file key, then uploading
            // the photo to that URL under the project id. Either failure returns an error result
            // without posting the model, and the file key is stored on both the guide and the
            // model only after both succeed.
            if (!StringUtils2.isEmpty(evidenceInfo.getLicensePhoto())) {
                EventFileAuthResultBean getUrlBean = EventCertUploader.uploadEventCertContent(getClient(), evidenceInfo.getLicensePhoto());
                if (0 != getUrlBean.getErrCode()) {
                    return BeanConverter.fromResult(getUrlBean, Result.class);
                }
                String projectId = getClient().getContext().getProjectConfig().getProjectId();
                try {
                    ServiceClientHelper.uploadToOss(projectId, getUrlBean.getUrl(), evidenceInfo.getLicensePhoto());
                } catch (SdkException e) {
                    logger.error("sdk file dirTransmit fail . errMsg:{}", e.getMessage());
                    return BeanConverter.fromErrorCode(ErrorCodes.FILE_UPLOAD_FAILED, Result.class);
                }
                wg.setCbm(getUrlBean.getFileKey());
                model.setFileKey(getUrlBean.getFileKey());
            }

            model.setWitnessGuide(wg);
            Result result;
            JsonObject jsonObject = ServiceClientHelper.postModel(getClient(), model);
            result = JsonHelper.fromJson(jsonObject, Result.class);
            // A zero errCode returns the parsed server Result as it is; any other code is logged
            // and copied into a new Result.
            if (0 == result.getErrCode()) {
                return result;
            }
            logger.error("save evidence guide info failed.errCode:{},errMsg:{}.", result.getErrCode(), result.getMsg());
            return BeanConverter.fromResult(result, Result.class);
        } catch (SdkException e) {
            logger.error("save evidence guide info fail.", e);
            return BeanConverter.fromException(e, Result.class);
        } catch (Exception e) {
            logger.error("save evidence guide info fail.", e);
            return BeanConverter.fromThrowable(e, Result.class);
        }

    }

    /**
     * Shared by localSignPDF and direct multi-position callers; every position in the list is
     * signed on the same document with the same seal and sign type, through signWithPosTypes.
     */
    @Override
    public FileDigestSignResult multiPositionSign(String accountId, String sealData, AbstractSignPdfBean file, List<PosBean> signPos, SignType signType) {
        SignPDFDocBean signPdfDoc;
        SignWay signWay;
        try {
            SignParamValidator.checkPdfBeanAccount(file, accountId);
            // seal data given as JSON carries the seal itself in its data field
            if (sealData.startsWith(jsonPrefix)) {
                // The seal bean's data field is passed through extractSealData, and that value
                // replaces sealData for the rest of the call.
                SealBean sealBean = JsonUtil.fromJson2(sealData, SealBean.class);
                sealData = extractSealData(sealBean.getData());
            }
            signPdfDoc = toSignPdfDoc(file);
            signWay = SignWayBuilder.create(getClient()).build();
        } catch (SdkException e) {
            return BeanConverter.fromError(e.getErrorCode(), e.getMessage(), true, FileDigestSignResult.class);
        }
        return signWithPosTypes(signPdfDoc, signPos, signType, sealData, signWay, accountId);
    }

    /**
     * Validates file, account, code and mobile together, then carries the code and the mobile on
     * the sign way, so checking the code is left to the signing step rather than to verifyCode.
     */
    @Override
    public FileDigestSignResult multiPositionSafeSign3rd(String accountId, String sealData, AbstractSignPdfBean file, List<PosBean> signPos, SignType signType, String mobile, String code) {
        SignPDFDocBean signPdfDoc;
        SignWay signWay;
        try {
            SignParamValidator.checkPdfBeanAccountCodeMobile(file, accountId, code, mobile);
            signPdfDoc = toSignPdfDoc(file);
            signWay = SignWayBuilder.create(getClient()).setSignCode(code).setCodeMobile(mobile).build();
        } catch (SdkException e) {
            return BeanConverter.fromError(e.getErrorCode(), e.getMessage(), true, FileDigestSignResult.class);
        }
        return signWithPosTypes(signPdfDoc, signPos, signType, sealData, signWay, accountId);
    }
}

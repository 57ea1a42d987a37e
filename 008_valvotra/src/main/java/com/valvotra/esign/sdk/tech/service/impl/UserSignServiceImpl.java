/*
 * Signs PDFs, text and digests on behalf of accounts, and verifies the resulting signatures, by
 * building request models, sending them through the shared service client and mapping error codes
 * into result objects instead of throwing. Single-file PDF methods validate input, pick a SignWay
 * (plain, simple, SMS code, mobile code, auth id or willingness), then pass through
 * signAtPositions to the inherited signDocument. Batch methods verify a code or willingness id
 * once, then sign each file on a shared thread pool and gather outcomes into success and failure
 * lists through future callbacks. Verification methods check formats locally, then verify either
 * in this process or through a service call.
 */
package com.valvotra.esign.sdk.tech.service.impl;

import com.google.common.collect.Lists;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.valvotra.esign.sdk.tech.bean.AbstractSignPdfBean;
import com.valvotra.esign.sdk.tech.bean.CertAlgorithm;
import com.valvotra.esign.sdk.tech.bean.DigitalSignBean;
import com.valvotra.esign.sdk.tech.bean.EvidenceGuideInfoBean;
import com.valvotra.esign.sdk.tech.bean.PdfDigestSignBean;
import com.valvotra.esign.sdk.tech.bean.PdfDigestSignVerifyBean;
import com.valvotra.esign.sdk.tech.bean.PosBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFDocBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFFileBean;
import com.valvotra.esign.sdk.tech.bean.SignParamBean;
import com.valvotra.esign.sdk.tech.bean.SignatureFormat;
import com.valvotra.esign.sdk.tech.bean.SigningAccount;
import com.valvotra.esign.sdk.tech.bean.SigningInfo;
import com.valvotra.esign.sdk.tech.bean.StandardCertBean;
import com.valvotra.esign.sdk.tech.bean.TechCertInfo;
import com.valvotra.esign.sdk.tech.bean.TextDigestSignBean;
import com.valvotra.esign.sdk.tech.bean.VerifyTextSignBean;
import com.valvotra.esign.sdk.tech.bean.VerifyTextSignResult;
import com.valvotra.esign.sdk.tech.bean.WillnessInfo;
import com.valvotra.esign.sdk.tech.bean.result.CodeMultiSignResult;
import com.valvotra.esign.sdk.tech.bean.result.CreateSignDetailResult;
import com.valvotra.esign.sdk.tech.bean.result.DigitalSignWithP1Result;
import com.valvotra.esign.sdk.tech.bean.result.DigitalSignWithP7Result;
import com.valvotra.esign.sdk.tech.bean.result.FileDigestSignResult;
import com.valvotra.esign.sdk.tech.bean.result.PdfDigestSignResult;
import com.valvotra.esign.sdk.tech.bean.result.PdfDigestSignVerifyResult;
import com.valvotra.esign.sdk.tech.bean.result.Result;
import com.valvotra.esign.sdk.tech.bean.result.SignTextWithSpecFormatResult;
import com.valvotra.esign.sdk.tech.bean.result.TextDigestSignResult;
import com.valvotra.esign.sdk.tech.bean.result.VerifyDigestSignResult;
import com.valvotra.esign.sdk.tech.bean.result.VerifyDigitalSignP1Bean;
import com.valvotra.esign.sdk.tech.bean.result.VerifyDigitalSignP7Bean;
import com.valvotra.esign.sdk.tech.bean.result.VerifyMobileCodeResult;
import com.valvotra.esign.sdk.tech.bean.result.WillnessServiceIdTransformResult;
import com.valvotra.esign.sdk.tech.impl.bean.output.BaseResult;
import com.valvotra.esign.sdk.tech.impl.bean.output.EventFileAuthResultBean;
import com.valvotra.esign.sdk.tech.impl.bean.output.SealBean;
import com.valvotra.esign.sdk.tech.impl.bean.output.SignResultBean;
import com.valvotra.esign.sdk.tech.impl.constants.HashoriginType;
import com.valvotra.esign.sdk.tech.impl.constants.SignType;
import com.valvotra.esign.sdk.tech.impl.model.DigitalSignModel;
import com.valvotra.esign.sdk.tech.impl.model.EvidenceGuideModel;
import com.valvotra.esign.sdk.tech.impl.model.SignTextWithSpecFormatModel;
import com.valvotra.esign.sdk.tech.impl.model.TimestampHashSignModel;
import com.valvotra.esign.sdk.tech.impl.model.VerifyTextSignWithSpecFormatModel;
import com.valvotra.esign.sdk.tech.impl.model.WillnessServiceIdTransformModel;
import com.valvotra.esign.sdk.tech.service.UserSignService;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.client.ServiceClientHelper;
import com.valvotra.esign.sdk.tech.v3.client.context.InterfaceKey;
import com.valvotra.esign.sdk.tech.v3.common.FileUploadAuth;
import com.valvotra.esign.sdk.tech.v3.common.SignParamValidator;
import com.valvotra.esign.sdk.tech.v3.service.impl.AbstractSignService;
import com.valvotra.esign.sdk.tech.v3.sign.SignKind;
import com.valvotra.esign.sdk.tech.v3.sign.SignRequests;
import com.valvotra.esign.sdk.tech.v3.sign.signway.SignWay;
import com.valvotra.esign.sdk.tech.v3.sign.signway.SignWayFactory;
import com.valvotra.esign.sdk.tech.v3.util.CertificateInfos;
import com.valvotra.esign.sdk.tech.v3.util.FutureUtil;
import com.valvotra.esign.sdk.tech.v3.util.GsonHelper;
import com.valvotra.esign.sdk.tech.v3.util.JsonUtil;
import com.valvotra.esign.sdk.tech.v3.util.SignatureUtils;
import com.valvotra.esign.sdk.tech.v3.util.SignatureVerifyEnum;
import com.valvotra.esign.sdk.tech.v3.util.StreamUtil;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1InputStream;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Sequence;
import com.valvotra.tgtext.bouncycastle.asn1.x509.Certificate;
import com.valvotra.tgtext.bouncycastle.cert.X509CertificateHolder;
import com.valvotra.tgtext.bouncycastle.cms.CMSSignedData;
import com.valvotra.tgtext.bouncycastle.util.CollectionStore;

import esign.utils.Base64Codec;
import esign.utils.JsonHelper;
import esign.utils.StringHelper;
import esign.utils.asserts.AssertSupport;
import esign.utils.bean.ResultHelper;
import esign.utils.coding.Coder;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;
import esign.utils.exception.impl.CommonErrors;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.security.pkcs.PKCS7;
import sun.security.pkcs.SignerInfo;

/**
 * 个人印章签名实现类
 */
public class UserSignServiceImpl extends AbstractSignService implements UserSignService {

	private static final Logger logger = LoggerFactory.getLogger(UserSignServiceImpl.class);
	/**
	 * Marker for a seal given as a JSON object: multiPositionSign parses any seal starting with
	 * this character as a SealBean instead of using it directly as seal data.
	 */
	private static final String jsonPrefix = "{";
	/**
	 * Shared by every instance for batch signing: a fixed pool of eight threads per available
	 * processor (4 processors give 32 threads), built with daemon threads so pending work does not
	 * keep the JVM running, and wrapped so submit returns ListenableFutures that accept callbacks.
	 */
	private static final ListeningExecutorService executor =
		MoreExecutors.listeningDecorator(Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() << 3,
			new ThreadFactoryBuilder().setDaemon(true).build()));

	/**
	 * Leaves the service client to the superclass default, so getClient() depends on whatever that
	 * constructor sets up.
	 */
	public UserSignServiceImpl() {
	}

	/**
	 * Every request in this class goes through the client passed here, reached through
	 * getClient().
	 */
	public UserSignServiceImpl(AbstractServiceClient serviceClient) {
		super(serviceClient);
	}

	/**
	 * Single-position form of multiPositionSign; it also gets that method's handling of a JSON
	 * seal and its default SignWay.
	 */
	@Override
	public FileDigestSignResult localSignPDF(String signAccountId, String seal, AbstractSignPdfBean file,
											 PosBean posBean, SignType signServiceType) {
		return multiPositionSign(signAccountId, seal, file, Collections.singletonList(posBean), signServiceType);
	}

	/**
	 * Validation and SignWay building sit in one try block, so a bad file bean or account returns
	 * an error result before any signing starts.
	 */
	@Override
	public FileDigestSignResult simpleLocalSignPDF(String signAccountId, String seal, AbstractSignPdfBean file,
														 PosBean posBean, SignType signServiceType) {
		SignPDFDocBean fileReq;
		SignWay signWay;
		try {
			SignParamValidator.checkPdfBeanAccount(file, signAccountId);
			fileReq = toDocBean(file);
			// The simple flag selects a different signing mode inside the SignWay; the seal,
			// position and account are passed on unchanged.
			signWay = SignWayFactory.of(getClient()).simple(true).build();
		} catch (SuperException e) {
			return ResultHelper.build(e.getCode(), e.getMessage(), true, FileDigestSignResult.class);
		}
		return signAtPositions(fileReq, Collections.singletonList(posBean), signServiceType, seal, signWay, signAccountId);
	}

	/**
	 * Requires a verification code together with the file and account; the code is not checked
	 * here but goes into the SignWay, which uses it during signing.
	 */
	@Override
	public FileDigestSignResult localSafeSignPDF(String signAccountId, String seal, AbstractSignPdfBean file,
												 PosBean posBean, SignType signServiceType, String code) {
		SignPDFDocBean fileReq;
		SignWay signWay;
		try {
			SignParamValidator.checkPdfBeanAccountCode(file, signAccountId, code);
			fileReq = toDocBean(file);
			// Unlike the batch methods, no code is verified in advance; a wrong code fails later
			// inside signDocument and comes back as an error result.
			signWay = SignWayFactory.of(getClient()).code(code).build();
		} catch (SuperException e) {
			return ResultHelper.build(e.getCode(), e.getMessage(), true, FileDigestSignResult.class);
		}
		return signAtPositions(fileReq, Collections.singletonList(posBean), signServiceType, seal, signWay, signAccountId);
	}

	/**
	 * Single-position form of multiPositionSafeSign3rd, where the code is tied to the given mobile
	 * number rather than the account.
	 */
	@Override
	public FileDigestSignResult localSafeSignPDF3rd(String account, String seal, AbstractSignPdfBean file, PosBean posBean,
													SignType signServiceType, String mobile, String code) {
		return multiPositionSafeSign3rd(account, seal, file, Collections.singletonList(posBean), signServiceType, mobile, code);
	}

	/**
	 * Signs with an existing authorisation id in place of a code; only the file and account are
	 * validated, and the authId is used as given.
	 */
	@Override
	public FileDigestSignResult localAuthSignPDF(String signAccountId, String seal, AbstractSignPdfBean file, PosBean posBean,
												 SignType signServiceType, String authId) {
		SignPDFDocBean fileReq;
		SignWay signWay;
		try {
			SignParamValidator.checkPdfBeanAccount(file, signAccountId);
			fileReq = toDocBean(file);
			// The authId passes straight to the SignWay; an empty or stale id only shows up as an
			// error from signDocument.
			signWay = SignWayFactory.of(getClient()).authId(authId).build();
		} catch (SuperException e) {
			return ResultHelper.build(e.getCode(), e.getMessage(), true, FileDigestSignResult.class);
		}
		return signAtPositions(fileReq, Collections.singletonList(posBean), signServiceType, seal, signWay, signAccountId);
	}

	/**
	 * Common end point of the PDF methods: sets the position type on each PosBean, then signs as
	 * SignKind.SEAL. A SuperException becomes an error result, so callers always get a result
	 * object.
	 */
	private FileDigestSignResult signAtPositions(SignPDFDocBean file, List<PosBean> signPos, SignType signType,
											   String seal, SignWay signWay, String signAccountId) {
		int strategy;
		// Changes the caller's PosBean objects in place: SignType.Key sets posType 1 and any other
		// type sets 0. The same value goes on every position, so mixed types in one call are not
		// possible.
		for (PosBean posBean : signPos) {
			if (SignType.Key.equals(signType)) {
				strategy = 1;
			} else {
				strategy = 0;
			}
			posBean.setPosType(strategy);
		}
		// Only SuperException is caught here; any other runtime exception from signDocument
		// reaches the caller, or the future in batch runs, where onFailure records it.
		try {
			return signDocument(
				file,
				signPos,
				signType,
				seal,
				signWay,
				signAccountId,
				SignKind.SEAL
			);
		} catch (SuperException e) {
			return ResultHelper.build(e.getCode(), e.getMessage(), true, FileDigestSignResult.class);
		}
	}

	/**
	 * Checks the code once for the account; its codeSendId then becomes the authId for every file
	 * in the batch, so no file is re-checked.
	 */
	@Override
	public CodeMultiSignResult localSafeMultiSignPDF(String signAccountId, List<SignParamBean> signParams, String seal, String code) {
		VerifyMobileCodeResult authResult;
		try {
			SignParamValidator.checkSignParamsWithCode(signAccountId, signParams, code);
			// A null mobile makes verifySignCode check the code against the account instead of a
			// phone number.
			authResult = verifySignCode(signAccountId, null, code);
		} catch (SuperException e) {
			return ResultHelper.fromException(e, CodeMultiSignResult.class);
		}
		// The seal-kind task signs each SignParamBean on the shared pool; failures of single files
		// go into the fail list rather than failing the whole call.
		return runBatchSign(signAccountId, signParams, seal, authResult.getCodeSendId(), createSignTask(SignKind.SEAL));
	}

	/**
	 * Same as localSafeMultiSignPDF, except the code is checked against the given mobile number.
	 */
	@Override
	public CodeMultiSignResult localSafeMultiSignPDF3rd(String account, List<SignParamBean> signParams, String seal, String mobile,
												  String code) {
		VerifyMobileCodeResult response;
		try {
			SignParamValidator.checkSignParamsWithMobile(account, signParams, code, mobile);
			response = verifySignCode(account, mobile, code);
		} catch (SuperException e) {
			return ResultHelper.fromException(e, CodeMultiSignResult.class);
		}
		return runBatchSign(account, signParams, seal, response.getCodeSendId(), createSignTask(SignKind.SEAL));
	}

	/**
	 * No code is checked: authId is null for every file, and the STANDARD kind is used instead of
	 * SEAL.
	 */
	@Override
	public CodeMultiSignResult localSafeMultiPureSignPDF(String account, List<SignParamBean> signParams, String seal) {
		try {
			SignParamValidator.checkSignParamsLimit(account, signParams);
		} catch (SuperException e) {
			return ResultHelper.fromException(e, CodeMultiSignResult.class);
		}
		// Only the account and the list size limits are validated before the files are submitted.
		return runBatchSign(account, signParams, seal, null, createSignTask(SignKind.STANDARD));
	}

	/**
	 * STANDARD-kind batch signing after one account-bound code check.
	 */
	@Override
	public CodeMultiSignResult localSafeMultiPureSignPDF(String account, List<SignParamBean> signParams, String seal, String code) {
		VerifyMobileCodeResult response;
		try {
			SignParamValidator.checkSignParamsWithCode(account, signParams, code);
			response = verifySignCode(account, null, code);
		} catch (SuperException e) {
			return ResultHelper.fromException(e, CodeMultiSignResult.class);
		}
		return runBatchSign(account, signParams, seal, response.getCodeSendId(), createSignTask(SignKind.STANDARD));
	}

	@Override
	public CodeMultiSignResult localSafeMultiPureSignPDF3rd(String account, List<SignParamBean> signParams, String seal,
														   String mobile, String code) {
		VerifyMobileCodeResult response;
		try {
			SignParamValidator.checkSignParamsWithMobile(account, signParams, code, mobile);
			response = verifySignCode(account, mobile, code);
		} catch (SuperException e) {
			return ResultHelper.fromException(e, CodeMultiSignResult.class);
		}
		return runBatchSign(account, signParams, seal, response.getCodeSendId(), createSignTask(SignKind.STANDARD));
	}

	/**
	 * Checks an SMS code through MobileServiceImpl and turns a nonzero errCode into a
	 * SuperException, so the callers' catch blocks stop the batch before any task is submitted.
	 */
	private VerifyMobileCodeResult verifySignCode(String account, String mobile, String code) throws SuperException {
		MobileServiceImpl api = new MobileServiceImpl(getClient());
		// An empty mobile checks the code against the account; otherwise against the mobile
		// number, and the account is then not used.
		VerifyMobileCodeResult result = StringHelper.isEmpty(mobile)
			? api.verifyCode(account, code)
			: api.verifyMobileCode(mobile, code);
		if (result.getErrCode() != 0) {
			throw ErrorsDiscriptor.direct(result.getErrCode(), result.getMsg());
		}
		return result;
	}

	/**
	 * Runs one signing task per parameter on the shared pool and waits for all of them. Results
	 * with errCode 0 go to the success list; error results and thrown exceptions go to the fail
	 * list. No overall errCode is set here, even when some files failed.
	 */
	private CodeMultiSignResult runBatchSign(final String appointCertI, List<SignParamBean> signParams, final String sealData, final String authId,
                                             final SignTask signTask) {

		// Callbacks add from worker threads, so both lists are synchronized; successList also
		// serves as the monitor that awaitCallbacks waits on.
		List<FileDigestSignResult> successList = Collections.synchronizedList(Lists.<FileDigestSignResult>newArrayList());
		List<FileDigestSignResult> failList = Collections.synchronizedList(Lists.<FileDigestSignResult>newArrayList());

		// The value passed as appointCertI reaches signParam as the signing account id for each
		// file.
		List<ListenableFuture<FileDigestSignResult>> futures = submitSignTasks(appointCertI, sealData, authId, signParams, signTask);
		// Callbacks must be attached before waiting; a callback added to a future that is already
		// done still runs, so no result is lost.
		bindCallbacks(futures, successList, failList);

		// A future can count as done before its callback has added the result to a list; the next
		// step closes that gap.
		FutureUtil.waitForAll(futures);
		// Blocks until the lists hold one entry per finished future, so the returned lists are
		// complete when read.
		awaitCallbacks(futures, successList, failList);

		CodeMultiSignResult result = new CodeMultiSignResult();
		result.setFailList(failList);
		result.setSuccessList(successList);
		return result;
	}

	/**
	 * Submits tasks in list order; the futures list keeps that order, but the result lists fill in
	 * the order the tasks finish.
	 */
	private List<ListenableFuture<FileDigestSignResult>> submitSignTasks(final String appointCertId, final String sealData, final String authId,
                                                          List<SignParamBean> signParams, SignTask signTask) {
		List<ListenableFuture<FileDigestSignResult>> futures = Lists.newArrayList();
		for (int i = 0, size = signParams.size(); i < size; i++) {
			// Each callable captures its own SignParamBean, so tasks share only the account, seal
			// and authId strings.
			futures.add(executor.submit(signTask.buildCallable(appointCertId, signParams.get(i), sealData, authId)));
		}
		return futures;
	}

	/**
	 * Builds a SignTask whose callables sign with the given kind; the anonymous classes only
	 * capture final values, so one task object can make callables for many threads.
	 */
	private SignTask createSignTask(final SignKind signKind) {
		return new SignTask() {
			@Override
			public Callable<FileDigestSignResult> buildCallable(final String appointCertId, final SignParamBean signParam, final String sealData,
																final String authId) {
				return new Callable<FileDigestSignResult>() {
					@Override
					public FileDigestSignResult call() throws Exception {
						// signParam turns SuperException into an error result, so the result here
						// is an error object, not null, for validation failures.
						FileDigestSignResult result = signParam(appointCertId, signParam, sealData, authId, signKind);
						// Copies source path, destination path and markBit from the file bean onto
						// the result, so callers can tell which file each result belongs to; empty
						// values leave the result fields unchanged.
						if (signParam.getFileBean() != null) {
							SignPDFFileBean f = signParam.getFileBean();
							if (!StringHelper.isEmpty(f.getSrcPdfFile())) {
								result.setFilePath(f.getSrcPdfFile());
							}
							if (!StringHelper.isEmpty(f.getDstPdfFile())) {
								result.setDstFilePath(f.getDstPdfFile());
							}
							if (!StringHelper.isEmpty(f.getMarkBit())) {
								result.setMarkBit(f.getMarkBit());
							}
						}
						return result;
					}
				};
			}
		};
	}

	/**
	 * Signs one batch entry at its single position. Each call builds its own doc bean and SignWay,
	 * so parallel tasks share no request state.
	 */
	private FileDigestSignResult signParam(final String signAccountId, final SignParamBean signParam, final String seal, final String authId,
                                           SignKind signKind) {
		FileDigestSignResult result;
		SignPDFFileBean file = signParam.getFileBean();
		try {
			SignParamValidator.checkPdfFileBean(file);
			SignPDFDocBean fileReq = toDocBean(file);
			// authId may be null (pure batch without a code); the SignWay built here then carries
			// no authorisation id.
			SignWay signWay = SignWayFactory.of(getClient()).authId(authId).build();
			result = signDocument(fileReq, Arrays.asList(new PosBean[]{signParam.getSignPos()}),
				signParam.getSignType(), seal, signWay, signAccountId, signKind);
		} catch (SuperException e) {
			// Validation and signing errors become per-file error results that collectResult puts
			// in the fail list.
			return ResultHelper.fromException(e, FileDigestSignResult.class);
		}
		return result;
	}

	/**
	 * Attaches one callback per future that sorts results into the two lists and wakes any thread
	 * waiting in awaitCallbacks.
	 */
	private void bindCallbacks(List<ListenableFuture<FileDigestSignResult>> futures, final List<FileDigestSignResult> successList, final List<FileDigestSignResult> failList) {
		for (int i = 0, size = futures.size(); i < size; i++) {

			Futures.addCallback(futures.get(i), new FutureCallback<FileDigestSignResult>() {

				// errCode 0 counts as success; every other code, including error results built
				// from caught exceptions, goes to failList.
				private void collectResult(FileDigestSignResult result) {
					if (0 == result.getErrCode()) {
						successList.add(result);
					} else {
						failList.add(result);
					}
					// notifyAll needs the successList monitor, which is also the lock the
					// synchronized list uses for add, so a waiting thread always sees the add
					// before the wake-up.
					synchronized (successList) {
						successList.notifyAll();
					}
				}

				@Override
				public void onSuccess(FileDigestSignResult result) {
					collectResult(result);
				}

				@Override
				public void onFailure(Throwable t) {
					logger.error("批量签署任务异常", t);
					// Adding an entry here keeps the total count matching the number of done
					// futures, which awaitCallbacks needs in order to return.
					failList.add(ResultHelper.fromError(ErrorsDiscriptor.SIGN_TASK_FAILED, FileDigestSignResult.class));
					synchronized (successList) {
						successList.notifyAll();
					}

				}

			});
		}
	}

	/**
	 * Waits until successList plus failList hold as many entries as there are done futures.
	 * Example: with 3 futures done and only 2 callbacks run, the sizes add to 2 < 3, so the thread
	 * waits until the third callback calls notifyAll.
	 */
	private static void awaitCallbacks(List<ListenableFuture<FileDigestSignResult>> futures, List<FileDigestSignResult> successList,
									   List<FileDigestSignResult> failList) {
		// Counted once before waiting: a future that is not yet done at this point is not waited
		// for.
		int done = 0;
		for (ListenableFuture<FileDigestSignResult> future : futures) {
			if (future.isDone()) {
				done++;
			}
		}
		// Checking the sizes and waiting inside the same monitor avoids missing a notifyAll sent
		// between the check and the wait.
		synchronized (successList) {
			// The loop re-checks after each wake-up, since every callback notifies and a wake-up
			// can also happen without a new result.
			while (successList.size() + failList.size() < done) {
				try {
					successList.wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}

	/**
	 * Sends evidence details for one sign service: an empty signServiceId or invalid info fails
	 * before anything is sent, and an optional license photo is uploaded first so its file key can
	 * go in the request.
	 */
	@Override
	public Result saveEvidenceGuideInfo(String signServiceId, EvidenceGuideInfoBean info) {

		EvidenceGuideModel serviceReq;
		String bucketName;

		try {
			// Checked first, so no upload or request is made without a service id.
			if (StringHelper.isEmpty(signServiceId)) {
				throw ErrorsDiscriptor.SIGN_SERVICE_ID_EMPTY.toException();
			}
			SignParamValidator.checkEvidenceGuideInfo(info);

			// The client context creates the model for the interface key; the cast relies on that
			// key producing an EvidenceGuideModel.
			serviceReq = (EvidenceGuideModel) getClient().getContext().createModel(InterfaceKey.EVIDENCE_GUIDE);

			// Data type 0 is sent with every evidence request built here.
			serviceReq.setDataType(0);
			serviceReq.setSignServiceId(signServiceId);

			EvidenceGuideModel.WitnessGuide witnessGuide = new EvidenceGuideModel.WitnessGuide();
			witnessGuide.setAutonymDate(info.getAuthDate());
			witnessGuide.setLoginDate(info.getLoginDate());
			witnessGuide.setLoginIP(info.getLoginIP());
			witnessGuide.setSignIPList(info.getSignIPList());

			// The photo is uploaded only when present; without it neither cbm nor the request file
			// key is set.
			if (!StringHelper.isEmpty(info.getLicensePhoto())) {
				EventFileAuthResultBean authResult = FileUploadAuth.fetchUploadAuth(
					getClient(),
					info.getLicensePhoto(),
					"eventCertUserContent" + (new Random()).nextInt()
				);
				// The project id serves as the bucket name for the upload to the URL returned by
				// the upload authorisation.
				bucketName = getClient().getContext().getProjectConfig().getProjectId();

				ServiceClientHelper.sendContent(bucketName, authResult.getUrl(), info.getLicensePhoto());
				witnessGuide.setCbm(authResult.getFileKey());
				serviceReq.setFileKey(authResult.getFileKey());
			}
			serviceReq.setWitnessGuide(witnessGuide);

			// The request goes out after any upload has finished, so the file key it carries
			// already refers to stored content.
			JsonObject response = ServiceClientHelper.execute(getClient(), serviceReq);

			Result output = JsonHelper.fromJson(response, Result.class);

			// errCode 0 returns the parsed result itself; other codes are logged and copied into a
			// new Result.
			if (0 == output.getErrCode()) {
				return output;
			} else {
				logger.error("save evidence guide info failed.errCode:{},errMsg:{}.", output.getErrCode(), output.getMsg());
				return ResultHelper.fromResult(output, Result.class);
			}
		} catch (SuperException e) {
			logger.error("save evidence guide info fail.", e);
			return ResultHelper.fromException(e, Result.class);
		} catch (Exception e) {
			logger.error("save evidence guide info fail.", e);
			return ResultHelper.fromUnexpected(e, Result.class);
		}
	}

	/**
	 * 多点签章
	 */
	@Override
	public FileDigestSignResult multiPositionSign(String signAccountId, String seal, AbstractSignPdfBean file,
                                                  List<PosBean> signPos, SignType signServiceType) {
		SignPDFDocBean fileReq;
		SignWay signWay;
		try {
			SignParamValidator.checkPdfBeanAccount(file, signAccountId);
			// The JSON check uses only the first character; such a seal must parse as a SealBean,
			// and errors from the parse or decode that arrive as SuperException become error
			// results.
			if (seal.startsWith(jsonPrefix)){
				SealBean sealBean = JsonUtil.fromJson2(seal, SealBean.class);
				seal = parseSealData(sealBean.getData());
			}
			fileReq = toDocBean(file);
			// No code, authId or mobile is set, so signing uses the client's default way.
			signWay = SignWayFactory.of(getClient()).build();
		} catch (SuperException e) {
			return ResultHelper.build(e.getCode(), e.getMessage(), true, FileDigestSignResult.class);
		}
		return signAtPositions(fileReq, signPos, signServiceType, seal, signWay, signAccountId);
	}

	/**
	 * Signs at several positions with a code bound to a mobile number; file, account, code and
	 * mobile are all required by the validator.
	 */
	@Override
	public FileDigestSignResult multiPositionSafeSign3rd(String signAccountId, String seal, AbstractSignPdfBean file,
														 List<PosBean> signPos, SignType signServiceType, String mobile, String identityCode) {
		SignPDFDocBean fileReq;
		SignWay signWay;
		try {
			SignParamValidator.checkPdfBeanAccountCodeMobile(file, signAccountId, identityCode, mobile);
			fileReq = toDocBean(file);
			// Code and mobile both go into the SignWay; they are checked during signing, not
			// beforehand.
			signWay = SignWayFactory.of(getClient()).code(identityCode).mobile(mobile).build();
		} catch (SuperException e) {
			return ResultHelper.build(e.getCode(), e.getMessage(), true, FileDigestSignResult.class);
		}
		return signAtPositions(fileReq, signPos, signServiceType, seal, signWay, signAccountId);
	}

	/**
	 * 批量签署文件，各文件在线程池中并行签署。
	 *
	 * @param willnessInfo 意愿认证信息
	 * @param signAccount  需要签章的账户
	 * @param signData     需签署的文件信息
	 * @return CodeMultiSignResult
	 */
	@Override
	public CodeMultiSignResult batchSignWithWillness(final WillnessInfo willnessInfo, final SigningAccount signAccount,
													 List<SigningInfo> signData) {
		// Exchanged once before any task starts; if the exchange fails, no file is signed and the
		// whole call returns that error.
		final String willAuthId;
		try {
			// The bizId becomes the willAuthId shared by all file tasks.
			willAuthId = transformWillnessId(willnessInfo.getBizId());
		} catch (SuperException e) {
			return ResultHelper.build(e.getCode(), e.getMessage(), true, CodeMultiSignResult.class);
		}
		List<FileDigestSignResult> successList = Collections.synchronizedList(Lists.<FileDigestSignResult>newArrayList());
		List<FileDigestSignResult> failList = Collections.synchronizedList(Lists.<FileDigestSignResult>newArrayList());
		List<ListenableFuture<FileDigestSignResult>> futures = Lists.newArrayList();
		int size = signData.size();

		// One task per SigningInfo, each capturing its own entry together with the shared
		// willingness data and signing account.
		for (int i = 0; i < size; ++i) {
			final SigningInfo signInfo = signData.get(i);
			futures.add(executor.submit(new Callable<FileDigestSignResult>() {

				@Override
				public FileDigestSignResult call() throws Exception {
					return signWithWillness(willnessInfo.getWillnessAccountId(), willAuthId, signAccount, signInfo);
				}
			}));
		}

		// Same collection steps as runBatchSign: callbacks, wait for the futures, then wait until
		// every done future has its entry.
		bindCallbacks(futures, successList, failList);
		FutureUtil.waitForAll(futures);
		awaitCallbacks(futures, successList, failList);

		CodeMultiSignResult result = new CodeMultiSignResult();
		result.setFailList(failList);
		result.setSuccessList(successList);
		// Unlike the other batch methods, one or more failures set PARTIAL_SIGN_FAILED on the
		// result while keeping both lists.
		if (!failList.isEmpty()) {
			result.setErrCode(ErrorsDiscriptor.PARTIAL_SIGN_FAILED.code());
			result.setMsg(ErrorsDiscriptor.PARTIAL_SIGN_FAILED.message());
		}
		return result;
	}

	/**
	 * 文本签名
	 */
	@Override
	public TextDigestSignResult localSignText(TextDigestSignBean textDigestSignBean) {
		// Sends the text to the service for signing in the requested format, logs the sign under
		// its signServiceId, and copies the returned fields into a TextDigestSignResult.
		try {
			textDigestSignBean.validate();
			SignTextWithSpecFormatModel bean =(SignTextWithSpecFormatModel) getClient()
					.getContext().createModel(InterfaceKey.SIGN_TEXT_WITH_SPEC_FORMAT);
			bean.setAccountId(textDigestSignBean.getAccountId());
			bean.setText(textDigestSignBean.getText());
			// The format enum's numeric type is sent as a string.
			bean.setSignatureFormat(String.valueOf(textDigestSignBean.getFormat().getType()));
			JsonObject jsonObject = ServiceClientHelper.execute(getClient(), bean);

			SignTextWithSpecFormatResult signTextWithSpecFormatResult = JsonHelper.fromJson(jsonObject, SignTextWithSpecFormatResult.class);
			if (signTextWithSpecFormatResult.getErrCode() != 0) {
				throw ErrorsDiscriptor.direct(signTextWithSpecFormatResult.getErrCode(), signTextWithSpecFormatResult.getMsg());
			}
			// Logged only after a successful sign, so failed attempts leave no sign log from here.
			SignRequests.saveSignLog(getClient(),
					textDigestSignBean.getAccountId(),
					"text",
					"text",
					null,
					null,
					signTextWithSpecFormatResult.getSignServiceId(),
					null,
					null,
					null);
			// Copies the fields one by one rather than returning the service result type.
			return this.toTextDigestResult(signTextWithSpecFormatResult);
		} catch (SuperException e) {
			return ResultHelper.build(e.getCode(), e.getMessage(), true, TextDigestSignResult.class);
		}
	}

	/**
	 * 对PDF摘要进行签名
	 */
	@Override
	public PdfDigestSignResult pdfDigestSign(PdfDigestSignBean pdfDigestSignBean) {
		// Signs a PDF digest with a timestamp-hash request. A sign detail is created first and its
		// signServiceId is used in the log and in the result, not an id from the sign response.
		try {
			pdfDigestSignBean.validate();
			TimestampHashSignModel fileSignModel = (TimestampHashSignModel) getClient()
					.getContext().createModel(InterfaceKey.TIMESTAMP_HASH_SIGN);

			// The raw digest bytes are Base64-encoded for the request, and the type marks the hash
			// as coming from a PDF.
			fileSignModel.setHash(Base64Codec.encode(pdfDigestSignBean.getDigest())); //文件摘要值
			fileSignModel.setAccountId(pdfDigestSignBean.getAccountId());
			fileSignModel.setType(HashoriginType.PDF);

			// Fetched before the sign request, so a detail is created even when signing then fails
			// with an error code.
			CreateSignDetailResult detailResult = SignRequests.fetchSignDetail(getClient());
			JsonObject response = ServiceClientHelper.execute(getClient(), fileSignModel);
			SignResultBean result = JsonHelper.fromJson(response, SignResultBean.class);
			if (result.getErrCode() != 0) {
				throw ErrorsDiscriptor.direct(result.getErrCode(), result.getMsg());
			}
			// The intendSignLogRef is logged as JSON only when present; otherwise null is passed.
			SignRequests.saveSignLog(getClient(),
					pdfDigestSignBean.getAccountId(),
					"pdf",
					"pdf",
					pdfDigestSignBean.getFileName(),
					null,
					detailResult.getSignServiceId(),
					null == result.getIntendSignLogRef() ? null : new Gson().toJson(result.getIntendSignLogRef()),
					null,
					null);
			PdfDigestSignResult pdfDigestSignResult = new PdfDigestSignResult();
			pdfDigestSignResult.setSignature(result.getSignResult());
			pdfDigestSignResult.setSignServiceId(detailResult.getSignServiceId());
			return pdfDigestSignResult;
		} catch (SuperException e) {
			return ResultHelper.build(e.getCode(), e.getMessage(), true, PdfDigestSignResult.class);
		}
	}
	/**
	 * 验证PDF摘要签名
	 */
	@Override
	public PdfDigestSignVerifyResult pdfDigestSignVerify(PdfDigestSignVerifyBean pdfDigestSignVerifyBean) {
		// Verifies a Base64 PKCS#7 signature locally with the first signer's certificate. Any
		// Throwable, including bad Base64 or a missing signer, becomes pass=false with the
		// exception message instead of being thrown.
		PdfDigestSignVerifyResult pdfDigestSignVerifyResult = new PdfDigestSignVerifyResult();
		try {
			// Parsed with the JDK's internal sun.security.pkcs classes.
			PKCS7 pkcs7 = new PKCS7(Base64Codec.decode(pdfDigestSignVerifyBean.getSignature()));

			SignerInfo[] signerInfos = pkcs7.getSignerInfos();
			// Only the first SignerInfo is used; a signature with no signers fails with an index
			// exception, which the catch turns into pass=false.
			byte[] bytes = signerInfos[0].getCertificate(pkcs7).getEncoded();
			InputStream  fi = new ByteArrayInputStream(bytes);
			// Reading the bytes as an ASN.1 sequence checks that they form a certificate structure
			// before the provider parses them.
			ASN1InputStream ais = new ASN1InputStream(fi);
			ASN1Sequence aseq = (ASN1Sequence)ais.readObject();
			Certificate x509 = Certificate.getInstance(aseq);
			if(  x509 == null ){ throw new SuperException(new Object[]{"签名数据格式异常"}) ; }
		    java.security.cert.Certificate certificate = null;
			// Needs the "BC" provider to be registered; otherwise getInstance throws and the
			// result is a failed check.
			CertificateFactory cf = CertificateFactory.getInstance("X.509", "BC");
			fi = new ByteArrayInputStream( bytes );
			// Reads certificates until the stream is empty; if the bytes held more than one, the
			// last one parsed is kept.
			while( fi.available() > 0 ){
				certificate = cf.generateCertificate(fi);
			}
			if(  certificate == null ){throw new SuperException(new Object[]{"签名数据格式异常"}) ;}

			//验证签名
			Signature oSig = Signature.getInstance("SHA256WithRSA", "BC");
			// The signature must use SHA256WithRSA and an RSA public key, or verification fails.
			oSig.initVerify( certificate.getPublicKey());
			// Checks the encrypted digest against the DER of the signer's authenticated
			// attributes; the signed content itself is not hashed here.
			oSig.update( signerInfos[0].getAuthenticatedAttributes().getDerEncoding() );
			boolean pass = oSig.verify( signerInfos[0].getEncryptedDigest() );
			pdfDigestSignVerifyResult.setPass(pass);
			pdfDigestSignVerifyResult.setCertBase64(Base64Codec.encode(bytes));
		} catch (Throwable e) {
			pdfDigestSignVerifyResult.setPass(false);
			pdfDigestSignVerifyResult.setMsg(e.getMessage());
		}
		return pdfDigestSignVerifyResult;
	}

	/**
	 * Hashes the UTF-8 bytes of the input with the named algorithm; NoSuchAlgorithmException
	 * propagates when no installed provider supports it.
	 */
	private static final byte[] digestText(String input, String algo) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		MessageDigest digest = MessageDigest.getInstance(algo);
		byte[] b = input.getBytes("utf-8");
		digest.update(b, 0, b.length);
		return digest.digest();
	}

	/**
	 * Requires format, signature and text, and limits format to the PKCS1 or PKCS7 type; each
	 * failure throws PARAM_REQUIRED or PARAM_INVALID with the field name.
	 */
	private void assertSignParams(Integer format, String signature, String text) throws SuperException {
		AssertSupport.assertNotnull(format, CommonErrors.PARAM_REQUIRED.toException(new Object[]{"format"}));
		AssertSupport.assertNotnull(signature, CommonErrors.PARAM_REQUIRED.toException(new Object[]{"signature"}));
		AssertSupport.assertNotnull(text, CommonErrors.PARAM_REQUIRED.toException(new Object[]{"text"}));
		// Integer.equals compares values, so a format that matches neither enum type fails with
		// PARAM_INVALID.
		AssertSupport.assertTrue(SignatureFormat.PKCS1.getType().equals(format) || SignatureFormat.PKCS7.getType().equals(format), CommonErrors.PARAM_INVALID.toException(new Object[]{"format"}));

	}

	/**
	 * Extra PKCS1 rules: a non-empty timestampSignature and an algorithm that is RSA or SM2.
	 */
	private void assertTimestampParams(Integer algorithm, String timestampSignature) throws SuperException {
		AssertSupport.assertTrue(!StringUtils.isEmpty(timestampSignature), CommonErrors.PARAM_REQUIRED.toException(new Object[]{"timestampSignature"}));
		// The null check comes before the next assertion, which unboxes algorithm with intValue
		// and would otherwise throw NullPointerException.
		AssertSupport.assertTrue(algorithm != null, CommonErrors.PARAM_REQUIRED.toException(new Object[]{"algorithm"}));
		AssertSupport.assertTrue(CertAlgorithm.RSA.getType() == algorithm.intValue() || CertAlgorithm.SM2.getType() == algorithm.intValue(), CommonErrors.PARAM_INVALID.toException(new Object[]{"algorithm"}));
	}

	/**
	 * Verifies a text signature on the service, sending a locally computed digest of the text
	 * rather than the text, and reads the verdict from the response's data field.
	 */
	@Override
	public VerifyTextSignResult textVerify(VerifyTextSignBean verifySignTextWithSpecFormatBean) {
		try {

			Integer format = verifySignTextWithSpecFormatBean.getFormat();
			String signature = verifySignTextWithSpecFormatBean.getSignature();
			String text = verifySignTextWithSpecFormatBean.getText();
			assertSignParams(format, signature, text);

			// The timestamp signature and algorithm are required only for PKCS1; for PKCS7 they
			// are sent as given.
			if (SignatureFormat.PKCS1.getType().equals(format)) {
				Integer algorithm = verifySignTextWithSpecFormatBean.getAlgorithm();
				String timestampSignature = verifySignTextWithSpecFormatBean.getTimestampSignature();
				assertTimestampParams(algorithm, timestampSignature);
			}

			// The default is SHA256; SM3 applies only when algorithm is present and equals the SM2
			// type.
			String algo = "SHA256";
			if (verifySignTextWithSpecFormatBean.getAlgorithm() != null
					&& CertAlgorithm.SM2.getType() == verifySignTextWithSpecFormatBean.getAlgorithm().intValue()) {
				algo = "SM3";
			}
			// A service-side digest computed with a different algorithm than this one would not
			// match.
			byte[] bytes = digestText(text, algo);

			VerifyTextSignWithSpecFormatModel bean = (VerifyTextSignWithSpecFormatModel) getClient()
				.getContext().createModel(InterfaceKey.VERIFY_SIGN_TEXT_WITH_SPEC_FORMAT);

			// The Base64 digest replaces the text in the request.
			bean.setText(Base64Codec.encode(bytes));
			bean.setSignature(verifySignTextWithSpecFormatBean.getSignature());
			bean.setTimestampSignature(verifySignTextWithSpecFormatBean.getTimestampSignature());
			bean.setCert(verifySignTextWithSpecFormatBean.getCert());
			// String.valueOf turns a null algorithm into the text "null", which is then sent
			// unchanged.
			bean.setAlgorithm(String.valueOf(verifySignTextWithSpecFormatBean.getAlgorithm()));
			bean.setFormat(String.valueOf(verifySignTextWithSpecFormatBean.getFormat()));
			JsonObject jsonObject = ServiceClientHelper.execute(getClient(), bean);

			VerifyTextSignResult result = JsonHelper.fromJson(jsonObject, VerifyTextSignResult.class);
			if (result.getErrCode() != 0) {
				throw ErrorsDiscriptor.direct(result.getErrCode(), result.getMsg());
			}
			// The verdict is the boolean in data; an absent or non-boolean data field throws here
			// and becomes VERIFY_FAILED below.
			result.setPassed(jsonObject.get("data").getAsBoolean());
			return result;
		} catch (SuperException e) {
			return ResultHelper.build(e.getCode(), e.getMessage(), true, VerifyTextSignResult.class);
		} catch (Exception e) {
			return ResultHelper.build(CommonErrors.VERIFY_FAILED.code(), CommonErrors.VERIFY_FAILED.message(), true, VerifyTextSignResult.class);
		}
	}

	/**
	 * Copies the six returned fields onto a new TextDigestSignResult; errCode and msg are left at
	 * their defaults.
	 */
	private TextDigestSignResult toTextDigestResult(SignTextWithSpecFormatResult signTextWithSpecFormatResult) throws SuperException {
		TextDigestSignResult result = new TextDigestSignResult();
		result.setCert(signTextWithSpecFormatResult.getCert());
		result.setAlgorithm(signTextWithSpecFormatResult.getAlgorithm());
		result.setSignature(signTextWithSpecFormatResult.getSignature());
		result.setSignServiceId(signTextWithSpecFormatResult.getSignServiceId());
		result.setFormat(signTextWithSpecFormatResult.getFormat());
		result.setTimestampSignature(signTextWithSpecFormatResult.getTimestampSignature());
		return result;
	}

	/**
	 * Requests a PKCS1 signature on the plain text, logs it, and fills a certificate bean parsed
	 * from the raw data.cert field of the response.
	 */
	@Override
	public DigitalSignWithP1Result localDigitalSignWithP1(DigitalSignBean digitalSignBean) {
		try {
			digitalSignBean.validate();
			DigitalSignModel bean = (DigitalSignModel) getClient()
				.getContext().createModel(InterfaceKey.DIGITAL_SIGN);
			bean.setAccountId(digitalSignBean.getAccountId());
			bean.setText(digitalSignBean.getPlainText());
			// The format is set here, not taken from the bean, so this method always asks for
			// PKCS1.
			bean.setSignatureFormat(String.valueOf(SignatureFormat.PKCS1.getType()));
			JsonObject jsonObject = ServiceClientHelper.execute(getClient(), bean);
			// The TypeToken keeps the generic type of data, so result.getData() is typed as
			// DigitalSignWithP1Result.
			BaseResult<DigitalSignWithP1Result> result = GsonHelper.fromJsonObjectWithType(jsonObject,
				new TypeToken<BaseResult<DigitalSignWithP1Result>>(){});
			// The exception object is built before the check runs; it is thrown only when errCode
			// is nonzero.
			AssertSupport.assertTrue(result.getErrCode()==0, ErrorsDiscriptor.direct(result.getErrCode(), result.getMsg()));
			// The certificate is read from the raw JSON; it is not part of the mapped result
			// fields.
			fillCertBean(result.getData(), jsonObject);
			SignRequests.saveSignLog(getClient(),
				digitalSignBean.getAccountId(),
				"text",
				"text",
				null,
				null,
				result.getData().getSignServiceId(),
				null,
				null,
				null);
			return result.getData();
		} catch (SuperException e) {
			return ResultHelper.build(e.getCode(), e.getMessage(), true, DigitalSignWithP1Result.class);
		} catch (Exception e) {
			return ResultHelper.build(CommonErrors.SIGN_FAILED.code(), CommonErrors.SIGN_FAILED.message(), true, DigitalSignWithP1Result.class);
		}
	}

	/**
	 * Reads data.cert from the raw response and sets a parsed StandardCertBean; a missing data
	 * field, missing cert, or JSON null leaves the bean unset.
	 */
	private void fillCertBean(DigitalSignWithP7Result result, JsonObject jsonObject) {
		JsonElement source = jsonObject.get("data");
		if (source != null) {
			// Assumes data is a JSON object; any other kind throws ClassCastException, which the
			// caller turns into SIGN_FAILED.
			JsonElement cert = ((JsonObject) source).get("cert");
			if (cert != null && JsonNull.INSTANCE != cert) {
				StandardCertBean certBean = parseCertBean(cert.getAsString());
				result.setCertBean(certBean);
			}
		}
	}

	/**
	 * Decodes the Base64 certificate, reads its fields, and keeps the original Base64 string in
	 * the bean.
	 */
	private StandardCertBean parseCertBean(String cert) {
		TechCertInfo certBase64 = CertificateInfos.parseCertificate(Coder.BASE64.decode(cert));
		StandardCertBean certBean = new StandardCertBean();
		certBean.setCert(cert);
		certBean.setCn(certBase64.getSubject_cn());
		// A new SimpleDateFormat per call, since instances keep mutable state and this can run on
		// several threads; both dates use the pattern yyyy-MM-dd HH:mm:ss.
		certBean.setEndDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(certBase64.getEndTime()));
		certBean.setStartDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(certBase64.getStartTime()));
		certBean.setIssuerCN(certBase64.getIssue_cn());
		certBean.setOu(certBase64.getIssue_ou());
		certBean.setSn(certBase64.getSerialNumber());
		return certBean;
	}

	/**
	 * Requests a PKCS7 signature, logs it, then takes the first certificate embedded in the
	 * returned CMS data for the certificate bean.
	 */
	@Override
	public DigitalSignWithP7Result localDigitalSignWithP7(DigitalSignBean digitalSignBean) {
		try {
			digitalSignBean.validate();
			DigitalSignModel bean = (DigitalSignModel) getClient()
				.getContext().createModel(InterfaceKey.DIGITAL_SIGN);
			bean.setAccountId(digitalSignBean.getAccountId());
			bean.setText(digitalSignBean.getPlainText());
			// PKCS7 is fixed here, just as PKCS1 is fixed in the P1 method.
			bean.setSignatureFormat(String.valueOf(SignatureFormat.PKCS7.getType()));
			JsonObject jsonObject = ServiceClientHelper.execute(getClient(), bean);
			BaseResult<DigitalSignWithP7Result> result = GsonHelper.fromJsonObjectWithType(jsonObject,
				new TypeToken<BaseResult<DigitalSignWithP7Result>>(){});
			AssertSupport.assertTrue(result.getErrCode()==0, ErrorsDiscriptor.direct(result.getErrCode(), result.getMsg()));
			DigitalSignWithP7Result data = result.getData();
			// Logged before the CMS data is parsed, so a later parsing failure still leaves a log
			// entry while the caller gets SIGN_FAILED.
			SignRequests.saveSignLog(getClient(),
				digitalSignBean.getAccountId(),
				"text",
				"text",
				null,
				null,
				data.getSignServiceId(),
				null,
				null,
				null);

			String signature = data.getSignature();
			// The signature is Base64 CMS SignedData; the certificate store it contains supplies
			// the signer details.
			CMSSignedData cmsSignedData = new CMSSignedData(Base64Codec.decode(signature));
			CollectionStore<X509CertificateHolder> certificateHolders = (CollectionStore<X509CertificateHolder>) cmsSignedData.getCertificates();
			Iterator<X509CertificateHolder> iterator = certificateHolders.iterator();
			// Only the first certificate in the store is used; an empty store throws
			// NoSuchElementException, reported as SIGN_FAILED.
			X509CertificateHolder holder = iterator.next();
			StandardCertBean standardCertBean = parseCertBean(Base64Codec.encode(holder.getEncoded()));
			data.setCertBean(standardCertBean);
            return data;
		} catch (SuperException e) {
			return ResultHelper.build(e.getCode(), e.getMessage(), true, DigitalSignWithP7Result.class);
		} catch (Exception e) {
			return ResultHelper.build(CommonErrors.SIGN_FAILED.code(), CommonErrors.SIGN_FAILED.message(), true, DigitalSignWithP7Result.class);
		}
	}

	/**
	 * Verifies a PKCS1 signature locally after checking that the required fields are present, that
	 * three fields decode from Base64, and that the certificate's algorithm family matches the
	 * requested one; it returns the parsed certificate details on success.
	 */
	@Override
	public VerifyDigestSignResult digitalVerifyWithP1(VerifyDigitalSignP1Bean verifyDigitalSignP1Bean) {


		try {
			verifyDigitalSignP1Bean.validate();
			// plainText and cert are required here on top of validate(); each throws PARAM_MISSING
			// naming the field.
			AssertSupport.assertTrue(StringUtils.isNotEmpty(verifyDigitalSignP1Bean.getPlainText()), ErrorsDiscriptor.PARAM_MISSING.toException(new Object[]{"plainText"}));
			AssertSupport.assertTrue(StringUtils.isNotEmpty(verifyDigitalSignP1Bean.getCert()), ErrorsDiscriptor.PARAM_MISSING.toException(new Object[]{"cert"}));

			// A null decode result counts as malformed Base64 and returns VERIFY_FAILED with a
			// message naming the field.
			if (Base64Codec.decode(verifyDigitalSignP1Bean.getSignature()) == null) {
				return ResultHelper.build(CommonErrors.VERIFY_FAILED.code(), "验证失败，signature格式错误。", true, VerifyDigestSignResult.class);
			}

			if (Base64Codec.decode(verifyDigitalSignP1Bean.getCert()) == null) {
				return ResultHelper.build(CommonErrors.VERIFY_FAILED.code(), "验证失败，cert格式不正确。", true, VerifyDigestSignResult.class);
			}

			// The timestamp signature must also be Base64, even though the verification step below
			// receives the whole bean.
			if (Base64Codec.decode(verifyDigitalSignP1Bean.getTimestampSignature()) == null) {
				return ResultHelper.build(CommonErrors.VERIFY_FAILED.code(), "验证失败，timestampSignature格式错误。", true, VerifyDigestSignResult.class);
			}

			// Set from the certificate's own signature algorithm identifier, so the certificate
			// decides which requested algorithm is accepted.
			boolean isGM = false;

			ByteArrayInputStream bIn = null;
			ASN1InputStream aIn = null;
			try {
				// The cert is decoded again here; the earlier check only showed that decoding
				// works.
				bIn = new ByteArrayInputStream(Base64Codec.decode(verifyDigitalSignP1Bean.getCert()));
				aIn = new ASN1InputStream(bIn);
				ASN1Sequence aObj = (ASN1Sequence) aIn.readObject();
				Certificate cert = Certificate.getInstance(aObj);
				String algId = cert.getSignatureAlgorithm().getAlgorithm().getId();
				// Compares the certificate's signature algorithm identifier with a fixed value; a
				// match marks it as GM.
				isGM = "1.2.156.10197.1.501".equals(algId);
			} finally {
				StreamUtil.closeQuietly(aIn);
				StreamUtil.closeQuietly(bIn);
			}
			// A non-GM certificate accepts only SHA256WithRSA and a GM one only SM3WithSM2,
			// compared without regard to case; a mismatch returns VERIFY_FAILED naming the
			// requested algorithm.
			if (!isGM && !verifyDigitalSignP1Bean.getAlgorithm().equalsIgnoreCase("SHA256WithRSA")) {
				return ResultHelper.build(CommonErrors.VERIFY_FAILED.code(), "验证失败，签名证书与" + verifyDigitalSignP1Bean.getAlgorithm() + "算法不匹配", true, VerifyDigestSignResult.class);
			}
			if (isGM && !verifyDigitalSignP1Bean.getAlgorithm().equalsIgnoreCase("SM3WithSM2")) {
				return ResultHelper.build(CommonErrors.VERIFY_FAILED.code(), "验证失败，签名证书与" + verifyDigitalSignP1Bean.getAlgorithm() + "算法不匹配", true, VerifyDigestSignResult.class);
			}

			// Picks the verifier for the algorithm in non-PKCS7 mode; a failed check is expected
			// to throw, since nothing here reads a return value.
			SignatureVerifyEnum.getVerifyEnumByAlgAndPkcs(verifyDigitalSignP1Bean.getAlgorithm(), false).verify(verifyDigitalSignP1Bean);
			VerifyDigestSignResult verifyDigestSignResult = new VerifyDigestSignResult();
			// Reached only when verification threw nothing, so the returned result keeps the
			// default errCode.
			verifyDigestSignResult.setCertBean(parseCertBean(verifyDigitalSignP1Bean.getCert()));
			return verifyDigestSignResult;
		} catch (Exception e) {

			// SuperException keeps its code and message, VerifyException keeps its message under
			// VERIFY_FAILED, and anything else gets the generic VERIFY_FAILED text.
			if (e instanceof SuperException) {
				return ResultHelper.build(((SuperException) e).getCode(), ((SuperException) e).getMessage(), true, VerifyDigestSignResult.class);
			} else if (e instanceof SignatureUtils.VerifyException) {
				return ResultHelper.build(CommonErrors.VERIFY_FAILED.code(), e.getMessage(), true, VerifyDigestSignResult.class);
			} else {
				return ResultHelper.build(CommonErrors.VERIFY_FAILED.code(), CommonErrors.VERIFY_FAILED.message(), true, VerifyDigestSignResult.class);
			}
		}
	}

	/**
	 * Verifies a PKCS7 signature with the SHA256WithRSA PKCS7 verifier, then reads the first
	 * embedded certificate for the result.
	 */
	@Override
	public VerifyDigestSignResult digitalVerifyWithP7(VerifyDigitalSignP7Bean verifyDigitalSignP7Bean) {

		try {
			verifyDigitalSignP7Bean.validate();
			if (Base64Codec.decode(verifyDigitalSignP7Bean.getSignature()) == null) {
				return ResultHelper.build(CommonErrors.VERIFY_FAILED.code(), "验证失败，signature格式错误。", true, VerifyDigestSignResult.class);
			}

			// The algorithm is fixed, so an SM2 PKCS7 signature is checked with the RSA verifier
			// all the same.
			SignatureVerifyEnum.getVerifyEnumByAlgAndPkcs(SignatureVerifyEnum.SHA256WITHRSA_P7.getAlg(), true).verify(verifyDigitalSignP7Bean);

			VerifyDigestSignResult verifyDigestSignResult = new VerifyDigestSignResult();
			// The CMS data is parsed only after verification passes; an empty certificate store
			// throws and becomes VERIFY_FAILED.
			CMSSignedData cmsSignedData = new CMSSignedData(Base64Codec.decode(verifyDigitalSignP7Bean.getSignature()));
			CollectionStore<X509CertificateHolder> certificateHolders = (CollectionStore<X509CertificateHolder>) cmsSignedData.getCertificates();
			Iterator<X509CertificateHolder> iterator = certificateHolders.iterator();
			X509CertificateHolder holder = iterator.next();
			verifyDigestSignResult.setCertBean(parseCertBean(Base64Codec.encode(holder.getEncoded())));
			return verifyDigestSignResult;
		} catch (Exception e) {
			if (e instanceof SuperException) {
				return ResultHelper.build(((SuperException) e).getCode(), ((SuperException) e).getMessage(), true, VerifyDigestSignResult.class);
			} else if (e instanceof SignatureUtils.VerifyException) {
				return ResultHelper.build(CommonErrors.VERIFY_FAILED.code(), e.getMessage(), true, VerifyDigestSignResult.class);
			} else {
				return ResultHelper.build(CommonErrors.VERIFY_FAILED.code(), CommonErrors.VERIFY_FAILED.message(), true, VerifyDigestSignResult.class);
			}
		}
	}

	/**
	 * Builds the per-file callable for batch runs; createSignTask fixes the SignKind, so batch
	 * methods differ only in the task and authId they pass.
	 */
	private interface SignTask {

		Callable<FileDigestSignResult> buildCallable(String signAccountAgent, SignParamBean signParam, String seal, String authId);

	}

	/**
	 * Exchanges a willingness bizId for the willAuthId used in SignWay; a nonzero errCode throws
	 * with the service's code and message.
	 */
	private String transformWillnessId(String bizId) throws SuperException {
		WillnessServiceIdTransformModel serviceReq = (WillnessServiceIdTransformModel) getClient()
			.getContext().createModel(InterfaceKey.WILLNESS_SERVICE_ID_TRANSFORM);
		serviceReq.setBizId(bizId);

		JsonObject response = ServiceClientHelper.execute(getClient(), serviceReq);

		WillnessServiceIdTransformResult result = JsonHelper.fromJson(response, WillnessServiceIdTransformResult.class);
		if (result.getErrCode() != 0) {
			throw ErrorsDiscriptor.direct(result.getErrCode(), result.getMsg());
		} else {
			return result.getWillAuthId();
		}
	}

	/**
	 * Signs one willingness batch entry: checks the signing account against the willingness
	 * account and checks the file, then signs with a SignWay carrying the willingness ids and the
	 * account's appointed certificate id and type.
	 */
	private FileDigestSignResult signWithWillness(String willnessAccountId, String willAuthId, SigningAccount signAccount,
												  SigningInfo signInfo) {
		SignPDFDocBean fileReq;
		SignWay signWay;
		try {
			// Account and file errors come back as this entry's error result, so they end up in
			// the batch fail list.
			SignParamValidator.validateSigningAccount(willnessAccountId, signAccount);
			SignParamValidator.checkPdfFileBean(signInfo.getFile());
			fileReq = toDocBean(signInfo.getFile());

			// The appointed certificate id and type come from the shared signing account, so every
			// file in the batch uses the same certificate choice.
			signWay = SignWayFactory.of(getClient()).willAuthId(willAuthId).willnessAccountId(willnessAccountId)
				.appointCertId(signAccount.getAppointCertId())
				.appointCertType(signAccount.getAppointCertType())
				.build();
		} catch (SuperException e) {
			return ResultHelper.build(e.getCode(), e.getMessage(), true, FileDigestSignResult.class);
		}
		// Signs at all positions in signInfo, using signAccount's signAccountId rather than the
		// willingness account.
		FileDigestSignResult result = signAtPositions(fileReq, signInfo.getSignPos(), signInfo.getSignType(),
			signInfo.getSealData(), signWay, signAccount.getSignAccountId());
		// markBit is copied even when it is empty or null, unlike the other batch path, which
		// copies it only when non-empty.
		if (signInfo.getFile() != null) {
			result.setMarkBit(signInfo.getFile().getMarkBit());
		}
		return result;
	}
}

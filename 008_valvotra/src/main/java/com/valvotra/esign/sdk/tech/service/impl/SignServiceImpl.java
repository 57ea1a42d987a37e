/*
 * Signs text and PDF documents by sending SHA-256 digests to remote hash-signing endpoints,
 * verifies text signatures and PDF signatures locally, and uploads or looks up signed documents.
 * Each PDF signing overload builds document, seal and optional identity beans and passes them into
 * signPdfInternal, which validates them and opens a PdfSigner. signPdfWithSeal then resolves the
 * seal by its seal type, and signWithSeal loads certificate and seal into the signer.
 * signLocalFile picks time-stamp servers, runs the signer with a HashSignCallback that has the
 * server sign each digest, confirms short-lived certificate signings, and records a sign log.
 * Public methods report most failures as Result objects carrying an error code, and remote calls
 * go through the client held by AbstractService or the shared ModelAdapter.
 */
package com.valvotra.esign.sdk.tech.service.impl;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valvotra.bean.result.PdfVerifyResult;
import com.valvotra.esign.sdk.tech.bean.CertBean;
import com.valvotra.esign.sdk.tech.bean.GetSignDetailBean;
import com.valvotra.esign.sdk.tech.bean.Pkcs7Bean;
import com.valvotra.esign.sdk.tech.bean.PosBean;
import com.valvotra.esign.sdk.tech.bean.SignIdentifyBean;
import com.valvotra.esign.paas.tech.bean.bean.SignLogRefsBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFDocBean;
import com.valvotra.esign.sdk.tech.bean.SignSealBean;
import com.valvotra.esign.sdk.tech.bean.SignServiceDetailBean;
import com.valvotra.esign.sdk.tech.bean.TechCertInfo;
import com.valvotra.esign.sdk.tech.bean.result.FileDigestSignResult;
import com.valvotra.esign.sdk.tech.bean.result.GetEventSignInfoResult;
import com.valvotra.esign.sdk.tech.bean.result.GetSignDetailResult;
import com.valvotra.esign.sdk.tech.bean.result.GetSignServiceDetailResult;
import com.valvotra.esign.sdk.tech.bean.result.Result;
import com.valvotra.esign.sdk.tech.bean.result.SignDataResult;
import com.valvotra.esign.sdk.tech.bean.result.GetSignedFileResult;
import com.valvotra.esign.sdk.tech.bean.result.SignFileStreamResult;
import com.valvotra.esign.sdk.tech.bean.result.SignedFileResult;
import com.valvotra.esign.sdk.tech.bean.result.VerifyPdfResult;
import com.valvotra.esign.sdk.tech.bean.result.VerifySignResult;
import com.valvotra.esign.sdk.tech.impl.bean.output.DocLoadBean;
import com.valvotra.esign.sdk.tech.impl.bean.output.DocSavedBean;
import com.valvotra.esign.sdk.tech.impl.bean.output.GetProvedSealBean;
import com.valvotra.esign.sdk.tech.impl.bean.output.SealBean;
import com.valvotra.esign.sdk.tech.impl.bean.output.SealListResultBean;
import com.valvotra.esign.sdk.tech.impl.bean.output.SignLogResult;
import com.valvotra.esign.sdk.tech.impl.bean.output.SignResultBean;
import com.valvotra.esign.sdk.tech.impl.checker.ParametersValidator;
import com.valvotra.esign.sdk.tech.impl.constants.HashoriginType;
import com.valvotra.esign.sdk.tech.impl.constants.SignType;
import com.valvotra.esign.sdk.tech.impl.convertor.Convertor;
import com.valvotra.esign.sdk.tech.impl.model.GetDocModel;
import com.valvotra.esign.sdk.tech.impl.model.GetSignDetailModel;
import com.valvotra.esign.sdk.tech.impl.model.GetSignServiceInfoModel;
import com.valvotra.esign.sdk.tech.impl.model.HashSignModel;
import com.valvotra.esign.sdk.tech.impl.model.HashSignModel3rdModel;
import com.valvotra.esign.sdk.tech.impl.model.ShortHashSign3rdModel;
import com.valvotra.esign.sdk.tech.impl.model.ShortHashSignModel;
import com.valvotra.esign.sdk.tech.impl.model.ShortsignHashFinshedModel;
import com.valvotra.esign.paas.tech.bean.model.SignLogNewModel;
import com.valvotra.esign.sdk.tech.impl.model.ModelType;
import com.valvotra.esign.sdk.tech.impl.model.SignSealsModel;
import com.valvotra.esign.sdk.tech.impl.model.SignedFileModel;
import com.valvotra.esign.sdk.tech.impl.model.ThridPartyModel;
import com.valvotra.esign.sdk.tech.impl.model.TsaModel;
import com.valvotra.esign.sdk.tech.service.SignService;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.client.ServiceClientHelper;
import com.valvotra.esign.sdk.tech.v3.client.context.InterfaceKey;
import com.valvotra.esign.sdk.tech.v3.service.impl.AbstractService;
import com.valvotra.esign.sdk.tech.v3.util.CertificateInfos;
import com.valvotra.esign.sdk.tech.v3.util.SignatureAlgorithms;
import com.valvotra.gm.cert.SM2Certificate;
import com.valvotra.service.PdfVerifyService;
import com.valvotra.service.PdfVerifyServiceFactory;
import com.valvotra.tgpdfsign.sign.PdfSigner;
import com.valvotra.tgpdfsign.signature.SignatureConfig;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1InputStream;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Sequence;
import com.valvotra.tgtext.bouncycastle.asn1.x509.Certificate;
import com.valvotra.tgtext.bouncycastle.cert.X509CertificateHolder;
import com.valvotra.tgtext.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import com.valvotra.tgtext.bouncycastle.cms.CMSSignedData;
import com.valvotra.tgtext.bouncycastle.cms.SignerInformation;
import com.valvotra.tgtext.bouncycastle.cms.SignerInformationStore;
import com.valvotra.tgtext.bouncycastle.jce.provider.BouncyCastleProvider;
import com.valvotra.tgtext.bouncycastle.util.CollectionStore;

import esign.util.constant.DateFormats;
import esign.common.ErrorMessages;
import esign.utils.Base64Util;
import esign.utils.JsonHelper;
import esign.utils.StringUtil;
import esign.utils.bean.ResultUtil;
import esign.utils.constant.type.CAIssuer;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;
import esign.utils.httpclient.HttpConfig;
import esign.utils.modeladapter.adapter.Adapter;
import esign.utils.modeladapter.adapter.ModelAdapter;
import esign.utils.modeladapter.impl.Oauth2Config;
import esign.utils.security.Cert;
import esign.utils.security.CertUtil;
import esign.utils.security.MessageDigestUtil;
import esign.utils.security.SignatureVerifier;
import esign.utils.security.provider.DigestProivder;
import esign.utils.security.verify.VerifyResult;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.Security;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Public methods catch SuperException raised by the private helpers and turn it into a failure
 * result through ResultUtil, so callers mostly check the error code instead of catching
 * exceptions.
 */
public class SignServiceImpl extends AbstractService implements SignService {

	private static final Logger LOGGER = LoggerFactory.getLogger(SignServiceImpl.class);

	/**
	 * 服务调用成功
	 */
	private static final int SUCCESS_CODE = 0;

	/**
	 * PDF验签失败
	 */
	private static final int PDF_VERIFY_FAILED_CODE = 200001;

	/**
	 * Fixed message paired with PDF_VERIFY_FAILED_CODE; it replaces whatever code and message the
	 * PDF verifier itself returned.
	 */
	private static final String PDF_VERIFY_FAILED_MSG = "PDF验签失败";

	/**
	 * PDF验签成功, 但是文件被篡改
	 */
	private static final int PDF_TAMPERED_CODE = 200002;

	/**
	 * Returned with PDF_TAMPERED_CODE when the first signature reported by the verifier carries a
	 * modify flag of 1.
	 */
	private static final String PDF_TAMPERED_MSG = "PDF被篡改";

	/**
	 * 未盖章
	 */
	private static final int NO_SEAL_CODE = 200003;

	/**
	 * Returned with NO_SEAL_CODE when the verifier succeeds but reports an empty or missing
	 * signature list.
	 */
	private static final String NO_SEAL_MSG = "文件没有盖章";

	/**
	 * Passed as the first argument to PdfSigner.open so the signer reads the PDF from a byte array
	 * instead of a path.
	 */
	private static final String STREAM_TYPE = "stream";

	/**
	 * 摘要算法
	 */
	private static final DigestProivder DIGEST_ALGORITHM = DigestProivder.SHA256;

	/**
	 * One verifier taken from the factory when the class loads and shared by every instance; all
	 * localVerifyPdf overloads use it.
	 */
	private static PdfVerifyService pdfService = PdfVerifyServiceFactory.getService();

	/**
	 * <pre>
	 * 构造函数
	 * </pre>
	 */
	public SignServiceImpl() {

	}

	/**
	 * <pre>
	 * 构造函数
	 * </pre>
	 *
	 * @param serviceClient 服务客户端
	 */
	public SignServiceImpl(AbstractServiceClient serviceClient) {
		// getClient(), used by most remote calls below to fetch models, project config and execute
		// requests, returns the client handed in here.
		super(serviceClient);
	}

	/**
	 * 文本签署
	 * 
	 * @param devId   项目标识
	 * @param srcData 待签原文
	 * @return 签署结果
	 * @deprecated 该方法已废弃,请使用新接口<code>localTextSign</code>
	 */
	@Deprecated
	@Override
	public SignDataResult localSignData(String devId, String srcData) {
		// devId is not used; the call signs with no account id, as localTextSign(srcData) does.
		return localTextSign(srcData);
	}

	/**
	 * 文本签署
	 * 
	 * @param devId   项目标识
	 * @param userId  用户标识
	 * @param srcData 待签原文
	 * @return 签署结果
	 * @deprecated 该方法已废弃,请使用新接口<code>localTextSign</code>
	 */
	@Deprecated
	@Override
	public SignDataResult localSignData(String devId, String userId, String srcData) {
		// devId is not used; only the account id and text reach localTextSign.
		return localTextSign(userId, srcData);
	}

	@Override
	public VerifySignResult verifySignResult(String srcData, String signResult) {

		// Verification runs in two stages: SignatureVerifier first, then the CMS-based
		// verifyLocally whenever that stage throws or reports failure.
		try {
			// An empty source text returns 6302 at once and never reaches the local fallback.
			if (StringUtil.isEmpty(srcData)) {
				return ResultUtil.failure(6302, VerifySignResult.class);
			}
			
			if (StringUtil.isEmpty(signResult)) {
				return ResultUtil.failure(9001, VerifySignResult.class);
			}
			// The signature arrives Base64-encoded and the source text is hashed as UTF-8 bytes
			// with SHA-256, the same encoding signTextHash uses when signing.
			VerifyResult result = SignatureVerifier.verify(
					Base64Util.decode(signResult),
					srcData.getBytes(Charset.forName("UTF-8")), DIGEST_ALGORITHM);
			// An unsuccessful result is not returned here; control falls through to verifyLocally,
			// just as when an exception is swallowed.
			if (result.isSuccess()) {
				VerifySignResult res = new VerifySignResult();
				res.setCertBean(Convertor.convert(result));
				return res;
			}
		} catch (Exception e) {
			// 验签失败时改用本地PKCS7方式校验
		}

		// Reached both on an unsuccessful verifier result and on any exception in the block above,
		// including a Base64 decode failure.
		return verifyLocally(srcData, signResult);
	}

	/**
	 * Rebuilds the check by hand: hashes the text, pulls the signature value and signer
	 * certificate out of the CMS structure, verifies the signature over the digest, and reports
	 * the certificate details on success.
	 */
	private VerifySignResult verifyLocally(String srcData, String signResult) {
		try {
			VerifySignResult result = new VerifySignResult();
			// The hash is kept Base64-encoded; verifyPkcs7Signature decodes it again, so the
			// signature is checked over the 32 raw digest bytes, not over the text.
			String hash = MessageDigestUtil.INSTANCE.digestB64(srcData.getBytes(Charset.forName("UTF-8")), DIGEST_ALGORITHM);

			// parsePkcs7 also registers the BouncyCastle provider, which the "BC" lookups in
			// verifyPkcs7Signature rely on, so it must run first.
			Pkcs7Bean pkcs7Bean = parsePkcs7(Base64Util.decode(signResult));

			// The RSA algorithm name passed here is replaced with SM3withSM2 inside
			// verifyPkcs7Signature when the certificate is judged to be SM2.
			boolean rs = verifyPkcs7Signature(hash, pkcs7Bean.getSignature(), pkcs7Bean.getCert(), "SHA256WithRSA", "BC");

			// A false result is thrown so it lands in the catch below and comes back as
			// SIGN_VERIFY_FAILED like every other failure here.
			if (!rs) {
				LOGGER.debug("verify failed.");
				throw ErrorsDiscriptor.SIGN_VERIFY_FAILED.exception();
			}
			TechCertInfo certificateInfo = CertificateInfos.parseCertificate(pkcs7Bean.getCert());

			CertBean certBean = new CertBean();
			certBean.setCn(certificateInfo.getSubject_cn());
			certBean.setSn(certificateInfo.getSerialNumber());
			certBean.setIssuerCN(certificateInfo.getIssue_cn());
			// Validity dates are stored through toString, so their format is whatever the returned
			// time type prints.
			certBean.setStartDate(certificateInfo.getStartTime().toString());
			certBean.setEndDate(certificateInfo.getEndTime().toString());
			certBean.setCertBase64(Base64Util.encode(pkcs7Bean.getCert()));
			result.setCertBean(certBean);
			return result;
		} catch (Exception e) {
			// Parse errors, missing certificates and bad signatures all collapse into the same
			// SIGN_VERIFY_FAILED result with no finer detail.
			return ResultUtil.failure(ErrorsDiscriptor.SIGN_VERIFY_FAILED, VerifySignResult.class);
		}
	}

	/**
	 * Verifies a raw signature over the Base64-decoded hash with the public key of the given DER
	 * certificate, choosing RSA or SM2 from the certificate's own signature algorithm.
	 */
	private Boolean verifyPkcs7Signature(String hash, byte[] signature, byte[] cert, String sigAlg, String cryptoProvider)
			throws Exception {
		InputStream fi = new ByteArrayInputStream(cert);

		Certificate x509;
		// Decodes the certificate bytes as an ASN.1 sequence first only to read its signature
		// algorithm; a null structure aborts with SuperException.
		if ((x509 = Certificate.getInstance((ASN1Sequence) new ASN1InputStream(fi).readObject())) == null) {
			throw new SuperException();
		}
		// 根据证书算法判断公钥算法再去验证签名
		String alg = "RSA";
		// Only the PKCS#1 identifiers for SHA-1 with RSA and SHA-256 with RSA count as RSA; a
		// certificate signed with any other algorithm is treated as SM2.
		if ((!x509.getSignatureAlgorithm().getAlgorithm().toString().equals("1.2.840.113549.1.1.5")
				&& !x509.getSignatureAlgorithm().getAlgorithm().toString().equals("1.2.840.113549.1.1.11"))) {
			alg = "SM2";
		}
		Object x509certificate = null;
		if (alg.equals("SM2")) {
			x509certificate = new SM2Certificate(x509);
			// For SM2 the caller's algorithm name is overridden, so sigAlg only takes effect for
			// RSA certificates.
			sigAlg = "SM3withSM2";
		}
		// Needs the BouncyCastle provider to be registered under "BC"; in this class parsePkcs7
		// does that before this method runs.
		CertificateFactory cf = CertificateFactory.getInstance("X.509", "BC");
		fi = new ByteArrayInputStream(cert);
		// Each certificate in the byte array is parsed in turn and the last one parsed supplies
		// the public key for verification.
		while (fi.available() > 0) {
			x509certificate = cf.generateCertificate(fi);
		}
		if (x509certificate == null) {
			throw new SuperException();
		}
		Signature oSig = Signature.getInstance(sigAlg, cryptoProvider);
		oSig.initVerify(((java.security.cert.Certificate) x509certificate).getPublicKey());
		// The signature is checked against the decoded digest bytes, matching how verifyLocally
		// prepared the hash.
		oSig.update(Base64Util.decode(hash));

		return oSig.verify(signature);
	}

	/**
	 * Extracts from DER CMS signed data the first certificate and the signature value and digest
	 * algorithm of the signer, storing them in a Pkcs7Bean.
	 */
	private Pkcs7Bean parsePkcs7(byte[] signedData) throws Exception {
		Pkcs7Bean pkcs7Bean = new Pkcs7Bean();
		ByteArrayInputStream inStream = null;
		inStream = new ByteArrayInputStream(signedData);
		// 生成CMSSignedData对象
		CMSSignedData cmsSingedData = new CMSSignedData(inStream);
		// Registers BouncyCastle globally; Security.addProvider does nothing and returns -1 when a
		// provider of that name is already installed, so repeated calls do not stack.
		Security.addProvider(new BouncyCastleProvider());

		CollectionStore x509s = (CollectionStore) cmsSingedData.getCertificates();

		// Only the first certificate in the store is used; an empty store makes next() throw,
		// which verifyLocally turns into SIGN_VERIFY_FAILED.
		X509CertificateHolder holder = (X509CertificateHolder) x509s.iterator().next();
		ByteArrayInputStream inputstream = new ByteArrayInputStream(holder.getEncoded());
		X509Certificate cert = new JcaX509CertificateConverter().setProvider(new BouncyCastleProvider())
				.getCertificate(holder);
		cmsSingedData.getSignedContent();
		cmsSingedData.getSignerInfos();
		SignerInformationStore signers = cmsSingedData.getSignerInfos();

		Collection c = signers.getSigners();
		Iterator it = c.iterator();
		SignerInformation signer;
		// Every signer overwrites the previous one, so with several signers the bean ends up
		// holding the last signer's signature and digest algorithm.
		while (it.hasNext()) {
			signer = (SignerInformation) it.next();
			pkcs7Bean.setSignature(signer.getSignature());
			pkcs7Bean.setHashAlg(SignatureAlgorithms.toHashAlgorithm(signer.getDigestAlgOID()));
		}
		// The verification algorithm is derived from whichever digest algorithm the loop left in
		// the bean.
		pkcs7Bean.setVal(SignatureAlgorithms.toVerificationAlgorithm(pkcs7Bean.getHashAlg()));
		pkcs7Bean.setCert(cert.getEncoded());
		return pkcs7Bean;
	}

	/**
	 * PDF文件本地签署
	 * 
	 * @param devId     项目标识
	 * @param srcPdfFile 待签署的源PDF
	 * @param dstPdfFile 签署后的PDF
	 * @param signPos 签署位置
	 * @param sealId 印章ID
	 * @param type 签署类型
	 * @param fileName PDF文件名称
	 * @return 签章结果
	 */
	@Deprecated
	@Override
	public Result localSignPDF(String devId, String srcPdfFile, String dstPdfFile, PosBean signPos,
							   int sealId, SignType type,  String fileName) {
		// File mode: the signer reads srcPdfFile and signPdfInternal saves the signed PDF to
		// dstPdfFile; sealId selects the seal that getSealById fetches from the server.
		SignPDFDocBean docBean = new SignPDFDocBean(srcPdfFile, dstPdfFile, fileName);
		SignSealBean sealBean = new SignSealBean(devId, sealId);
		// A null identity means no SMS code or mobile, so the callback uses the plain hash-signing
		// endpoint.
		return signPdfInternal(docBean, sealBean, signPos, type, null, Result.class);
	}

	@Deprecated
	@Override
	public SignFileStreamResult localSignPDF(String devId, byte[] stream, PosBean signPos, int sealId, SignType type,
			String fileName) {
		// Stream mode: nothing is written to disk and the signed bytes come back in the
		// SignFileStreamResult.
		SignPDFDocBean docBean = new SignPDFDocBean(stream, fileName);
		SignSealBean sealBean = new SignSealBean(devId, sealId);
		return signPdfInternal(docBean, sealBean, signPos, type, null, SignFileStreamResult.class);
	}

	@Deprecated
	@Override
	public Result localSignPDF(String devId, String userId, String sealData, String srcPdfFile, String dstPdfFile,
			PosBean signPos, SignType type, String fileName) {
		SignPDFDocBean docBean = new SignPDFDocBean(srcPdfFile, dstPdfFile, fileName);
		// The false flag marks a non-event certificate, so signPdfWithSeal leaves certId null and
		// no short-sign confirmation follows.
		SignSealBean sealBean = new SignSealBean(devId, userId, sealData, false);
		return signPdfInternal(docBean, sealBean, signPos, type, null, Result.class);
	}

	@Deprecated
	@Override
	public SignFileStreamResult localSignPDF(String devId, String userId, String sealData, byte[] stream,
			PosBean signPos, SignType type, String fileName) {
		SignPDFDocBean docBean = new SignPDFDocBean(stream, fileName);
		SignSealBean sealBean = new SignSealBean(devId, userId, sealData, false);
		return signPdfInternal(docBean, sealBean, signPos, type, null, SignFileStreamResult.class);
	}

	/**
	 * Uploads an already signed file as a multipart request and returns the server docId. signers
	 * must hold at least one entry.
	 */
	@Override
	public SignedFileResult saveSignedFile(String docName, String docFilePath, String devId, String[] signers) {
		// Checks run in a fixed order (devId, path, name, signers) and the first empty value
		// decides the returned code.
		if (StringUtil.isEmpty(devId)) {
			return ResultUtil.failure(9004, SignedFileResult.class);
		}

		if (StringUtil.isEmpty(docFilePath)) {
			return ResultUtil.failure(2025, SignedFileResult.class);
		}

		if (StringUtil.isEmpty(docName)) {
			return ResultUtil.failure(1030, SignedFileResult.class);
		}

		// A null or zero-length signers array returns 9003 before any upload.
		if (signers == null || signers.length <= 0) {
			return ResultUtil.failure(9003, SignedFileResult.class);
		}

		try {
			SignedFileModel model = (SignedFileModel) ModelType.SignedFile.model();
			model.setDocName(docName);
			model.setSigners(signers);
			model.setFile(docFilePath);

			// The document is uploaded as a multipart request under devId instead of through the
			// service client.
			JsonObject json = Adapter.instance().submitMultipart(devId, model);

			DocSavedBean bean = JsonHelper.fromJson(json, DocSavedBean.class);
			// A non-zero server code becomes a SuperException that the catch below turns back into
			// a failure result carrying that code and message.
			if (0 != bean.getErrCode()) {
				throw Convertor.convertException(bean.getErrCode(), bean.getMsg());
			}

			SignedFileResult r = new SignedFileResult();
			r.setDocId(bean.getDocId());
			return r;
		} catch (SuperException e) {
			return ResultUtil.failure(e, SignedFileResult.class);
		} catch (Exception e) {
			// Exceptions other than SuperException, such as a failed upload, are reported as a
			// system failure.
			return ResultUtil.systemFailure(e, SignedFileResult.class);
		}
	}

	@Override
	public SignedFileResult saveSignedFile(String docName, byte[] stream, String devId, String[] signers) {
		// Same flow as the path overload, but the argument checks sit inside the try block and the
		// file content is sent from memory.
		try {
			if (StringUtil.isEmpty(devId)) {
				return ResultUtil.failure(9004, SignedFileResult.class);
			}

			// Only null is rejected here, so an empty array still reaches the upload.
			if (stream == null) {
				return ResultUtil.failure(9007, SignedFileResult.class);
			}

			if (StringUtil.isEmpty(docName)) {
				return ResultUtil.failure(1030, SignedFileResult.class);
			}

			if (signers == null || signers.length <= 0) {
				return ResultUtil.failure(9003, SignedFileResult.class);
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
			return ResultUtil.failure(e, SignedFileResult.class);
		} catch (Exception e) {
			return ResultUtil.systemFailure(e, SignedFileResult.class);
		}
	}

	/**
	 * Returns the download URL for docId, not the file content.
	 */
	@Override
	public GetSignedFileResult getSignedFile(String devId, int docId) {
		// docId is sent as given with no range check; only devId is validated.
		try {
			if (StringUtil.isEmpty(devId)) {
				return ResultUtil.failure(9004, GetSignedFileResult.class);
			}

			GetDocModel model = (GetDocModel) ModelType.GetDoc.model();
			model.setDocId(docId);

			// A plain request through the adapter, unlike the multipart upload used by
			// saveSignedFile.
			JsonObject json = Adapter.instance().run(devId, model);

			DocLoadBean bean = JsonHelper.fromJson(json, DocLoadBean.class);
			if (0 != bean.getErrCode()) {
				throw Convertor.convertException(bean.getErrCode(), bean.getMsg());
			}

			GetSignedFileResult r = new GetSignedFileResult();
			// Only the download URL reported by the server is returned.
			r.setUrl(bean.getDownUrl());
			return r;
		} catch (SuperException e) {
			return ResultUtil.failure(e, GetSignedFileResult.class);
		} catch (Exception e) {
			return ResultUtil.systemFailure(e, GetSignedFileResult.class);
		}
	}

	@Override
	public VerifyPdfResult localVerifyPdf(String file) {
		// An empty string is passed as the owner password, whereas the stream overload passes
		// null.
		return localVerifyPdf(file, "");
	}

	@Override
	public VerifyPdfResult localVerifyPdf(String file, String ownerPassword) {
		try {
			// Verification runs locally through the shared static verifier; no remote call is
			// made.
			PdfVerifyResult result = pdfService.verify(file, ownerPassword);
			// Any non-zero verifier code is replaced by 200001 with a fixed message, so the
			// verifier's own reason is not passed on.
			if (0 != result.getErrCode()) {
				throw Convertor.convertException(PDF_VERIFY_FAILED_CODE, PDF_VERIFY_FAILED_MSG);
			}

			// The non-empty check must come first so get(0) is never called on an empty list; only
			// the first signature's modify flag is examined, and a value of 1 yields 200002.
			if (CollectionUtils.isNotEmpty(result.getSignatures())
					&& result.getSignatures().get(0).getSignatureDetail().getModify() == 1) {
				return ResultUtil.failure(PDF_TAMPERED_CODE, PDF_TAMPERED_MSG, false,
						VerifyPdfResult.class);
			}

			// Reached only when the list is empty or missing, since a non-empty list was already
			// examined above.
			if (CollectionUtils.isEmpty(result.getSignatures())) {
				return ResultUtil.failure(NO_SEAL_CODE, NO_SEAL_MSG, false,
						VerifyPdfResult.class);
			}

			// Every signature reported by the verifier is converted into the result, not just the
			// first.
			return Convertor.convert(result.getSignatures());

		} catch (SuperException e) {
			return ResultUtil.failure(e,
					VerifyPdfResult.class);
		} catch (Exception e) {
			return ResultUtil.systemFailure(e,
					VerifyPdfResult.class);
		}
	}

	@Override
	public VerifyPdfResult localVerifyPdf(byte[] stream) {
		try {
			// Same checks as the path overload, with a null owner password.
			PdfVerifyResult result = pdfService.verify(stream, null);
			if (0 != result.getErrCode()) {
				throw Convertor.convertException(PDF_VERIFY_FAILED_CODE, PDF_VERIFY_FAILED_MSG);
			}

			if (CollectionUtils.isNotEmpty(result.getSignatures())
					&& result.getSignatures().get(0).getSignatureDetail().getModify() == 1) {
				return ResultUtil.failure(PDF_TAMPERED_CODE, PDF_TAMPERED_MSG, false,
						VerifyPdfResult.class);
			}

			if (CollectionUtils.isEmpty(result.getSignatures())) {
				return ResultUtil.failure(NO_SEAL_CODE, NO_SEAL_MSG, false,
						VerifyPdfResult.class);
			}

			return Convertor.convert(result.getSignatures());

		} catch (SuperException e) {
			return ResultUtil.failure(e,
					VerifyPdfResult.class);
		} catch (Exception e) {
			return ResultUtil.systemFailure(e,
					VerifyPdfResult.class);
		}
  }

	/**
	 * Picks the primary time-stamp URL from the configured issuer-to-URL map and appends the other
	 * URLs to bkTimeStampUrls, which the caller receives as an output list.
	 */
	private String resolveTsaUrl(String issuer, List<String> bkTimeStampUrls) {
		String timeStampUrl = null;

		ConcurrentHashMap<String, String> concurrentHashMap = Oauth2Config.getTSA_SERVERS_MAP();
		// Example: with entries A→u1, TGCA→u2, B→u3 and a ZJCA-issued certificate, u1 and u3
		// become backups and u2 becomes primary. When several entries qualify as primary, the last
		// one iterated wins, and ConcurrentHashMap iteration order is not defined.
		if (concurrentHashMap != null && !concurrentHashMap.isEmpty()) {
			for (Map.Entry<String, String> entry : concurrentHashMap.entrySet()) {
				// 如果未完全匹配，则添加到备用列表中
				if (!entry.getKey().equalsIgnoreCase(issuer)) {
					// Certificates from the ZJCA or TGCA issuer both use the TGCA server as
					// primary; that entry is skipped from the backup list by the continue.
					if (issuer.equalsIgnoreCase(CAIssuer.ZJCA.getCAIssuer())
							|| issuer.equalsIgnoreCase(CAIssuer.TGCA.getCAIssuer())) {
						if (entry.getKey().equalsIgnoreCase(CAIssuer.TGCA.getCAIssuer())) {
							timeStampUrl = entry.getValue();

							continue;
						}
					}

					bkTimeStampUrls.add(entry.getValue());
				} else {
					timeStampUrl = entry.getValue();
				}
			}
		}

		// With no matching entry, the URL comes from the TSA model in the client context; if that
		// lookup fails, the still-empty value is returned and the signer gets no primary URL.
		if (StringUtil.isEmpty(timeStampUrl)) {
			try {
				TsaModel tsaModel = (TsaModel) getClient().getContext().getModel(InterfaceKey.TSA_SERVER);

				timeStampUrl = tsaModel.getUrl();
			} catch (SuperException e) {
				LOGGER.error("get tsa server failed.", e);

				return timeStampUrl;
			}
		}
		return timeStampUrl;
	}

	/**
	 * Drives one PDF signing: picks time-stamp servers, runs the signer with a hash-signing
	 * callback, closes the signer, checks the result, confirms short-lived certificate signings,
	 * saves a sign log and returns the signed bytes.
	 */
	private byte[] signLocalFile(String issuer, PdfSigner pdfSigner, PosBean signPos,
								 SignType type, String devId, String userId, String fileName, String code, String certId, String mobile) throws SuperException {
		LOGGER.debug("start sign local file, time=" + DateFormats.DEFAULT_FORMAT.format(new Date()));

		// 获得签署时间戳的服务地址及备用地址
		List<String> bkTimeStampUrls = new ArrayList<>();
		// bkTimeStampUrls is filled inside resolveTsaUrl and passed to the signer as fallback
		// servers.
		String timeStampUrl = resolveTsaUrl(issuer, bkTimeStampUrls);

		HttpConfig httpConfig = ModelAdapter.getInstance().getHttpConfig();
		// Connect and read timeouts come from the shared HTTP config of ModelAdapter.
		pdfSigner.setTimeouts(httpConfig.getConnectTimeout(), httpConfig.getReadTimeout());
		// The callback records the digest, signature and sign-log reference during signing; they
		// are read after signing ends to build the sign log.
		HashSignCallback signImpl = new HashSignCallback(devId, certId, code, mobile);
		int ret = -1;
		try {
			// signPdfInternal already defaults the type; this guard keeps the branch below free of
			// nulls if the method is reached another way.
			if (type == null) {
				type = SignType.Single;
			}

			// 签署
			if (type.equals(SignType.Key)) {
				LOGGER.debug("start sign by keyword, time=" + DateFormats.DEFAULT_FORMAT.format(new Date()));
				ret = pdfSigner.signByKeyword(signPos.getKey(), signPos.getPosX(), signPos.getPosY(), userId,
								  signImpl, timeStampUrl, code, bkTimeStampUrls, signPos.isAddSignTime());
				LOGGER.debug("end sign by keyword, time=" + DateFormats.DEFAULT_FORMAT.format(new Date()));
			} else {
				LOGGER.debug("start sign by single, time=" + DateFormats.DEFAULT_FORMAT.format(new Date()));

				SignatureConfig signature = new SignatureConfig();
				signature.setPosX(signPos.getPosX());
				signature.setPosY(signPos.getPosY());
				signature.setPosPage(signPos.getPosPage());
				// type.val() tells the signer which positioned mode to use, such as single-page
				// signing.
				signature.setSignType(type.val());

				signature.setAddSignTime(signPos.isAddSignTime());

				ret = pdfSigner.sign(signature, userId, signImpl, timeStampUrl, code, bkTimeStampUrls);
				LOGGER.debug("end sign by single, time=" + DateFormats.DEFAULT_FORMAT.format(new Date()));
			}
		} finally {
			// The signer is closed in finally, so it is released even when signing or the callback
			// throws.
			pdfSigner.close();
		}

		// 判断结果
		if (ret != 0) {
			throw ErrorsDiscriptor.PDF_SIGN_FAILED.exception(new Object[] { ret });
		}

		Result result;
		// 服务端二次确认
		if (!StringUtil.isEmpty(certId)) {
			// Only event-certificate signings have a certId; their server-side confirmation must
			// succeed, otherwise its code and message are wrapped in PDF_SIGN_FAILED.
			if ((result = finishShortSign(devId, userId, certId)).getErrCode() != SUCCESS_CODE) {
				SuperException ex = new SuperException();
				ex.setCode(result.getErrCode());
				ex.setMessageTemplate(result.getMsg());

				throw ErrorsDiscriptor.PDF_SIGN_FAILED.exception(ex);
			}
		}

		// 签章记录
		LOGGER.debug("start save signlog, time=" + DateFormats.DEFAULT_FORMAT.format(new Date()));
		// Uses the digest and signature captured by the callback's most recent call and the log
		// reference from its first successful call.
		SignLogResult signResult = saveFileSignLog(devId, userId, signImpl.getDigest(), signImpl.getSignResult(),
													fileName, certId, signImpl.getIntendSignLogRefJson());
		// A failed log save fails the whole signing with REMOTE_CALL_FAILED, even though the PDF
		// was already signed.
		if (SUCCESS_CODE != signResult.getErrCode()) {
			throw ErrorsDiscriptor.REMOTE_CALL_FAILED.exception(new Object[] { signResult.getErrCode(), signResult.getMsg() });
		}

		LOGGER.debug("end save signlog, time=" + DateFormats.DEFAULT_FORMAT.format(new Date()));
		LOGGER.debug("end sign local file, time=" + DateFormats.DEFAULT_FORMAT.format(new Date()));

		// 返回签署结果
		byte[] res = pdfSigner.getSignedData();
		// The signed bytes are returned in both modes; in file mode signPdfInternal additionally
		// saves them to the destination path.
		return res;
	}

	/**
	 * Text-signing log: no file name, certificate id or reference, so saveSignLogRecord stores
	 * certificate type "0".
	 */
	private SignLogResult saveSignLog(String userId, String hash, String signature)
			throws SuperException {
		return saveSignLogRecord(userId, hash, signature, null, null, null);
	}

	private SignLogResult saveFileSignLog(String devId, String userId, String hash, String signature,
			String fileName, String certId, String intendSignLogRef) throws SuperException {
		return saveSignLogRecord(userId, hash, signature, fileName, certId, intendSignLogRef);
	}

	/**
	 * Sends one sign-log record through the service client; certType is "0" when certId is empty
	 * and "2" when an event certificate was used.
	 */
	private SignLogResult saveSignLogRecord(String userId, String hash, String signature, String fileName,
			String certId, String intendSignLogRef) throws SuperException {
		SignLogNewModel sign = (SignLogNewModel) getClient().getContext().getModel(InterfaceKey.SAVE_SIGN_LOG_NEW);
		sign.setAccountId(userId);
		sign.setDocHash(hash);
		sign.setSignInfo(signature);
		sign.setDocName(fileName);
		// The third-party project id comes from the client's project config, not from a method
		// argument.
		sign.setThirdProjectId(getClient().getContext().getProjectConfig().getProjectId());
		sign.setCertId(certId);
		sign.setCertType(StringUtil.isEmpty(certId) ? "0" : "2");
		// The reference JSON is attached only when the callback captured one; null or empty leaves
		// it unset.
		if (!StringUtil.isEmpty(intendSignLogRef)) {
			sign.setSignLogRefs(intendSignLogRef);
		}
		
		JsonObject json = ServiceClientHelper.execute(getClient(), sign);
		return JsonHelper.fromJson(json, SignLogResult.class);
	}

	/**
	 * An explicit file name wins; otherwise the last path element of src is used, for example
	 * "/data/in/contract.pdf" with an empty name gives "contract.pdf".
	 */
	private String resolveFileName(String src, String fileName) {
		if (!StringUtil.isEmpty(fileName)) {
			return fileName;
		}

		File file = new File(src);
		return file.getName();
	}

	/**
	 * Signing hook that PdfSigner calls with a document digest; it chooses one of four remote
	 * endpoints from certId and mobile and keeps the returned signature for signLocalFile.
	 */
	private class HashSignCallback implements PdfSigner.SignHandler {
		/**
		 * Overwritten by each successful call, so it holds the signature from the latest digest
		 * signed.
		 */
		private String signResult;
		private String devId;

		private String digest;

		private String certId;

		/**
		 * Verification code sent with the first successful request only; it is cleared after
		 * success so later calls send null.
		 */
		private String code;

		private String mobile;

		/**
		 * Captured from the first successful response only, guarded by signLogSaved.
		 */
		private SignLogRefsBean intendSignLogRef;

		private boolean signLogSaved = false;

		public HashSignCallback(String devId, String certId, String code, String mobile) {
			this.devId = devId;
			this.certId = certId;
			this.code = code;
			this.mobile = mobile;
		}

		@Override
		public int signHash(String userId, String hash) throws SuperException {
			// The code argument passed here is null, but signHashWithCode sends the field
			// this.code either way.
			return signHashWithCode(userId, hash, null);
		}

		@Override
		public int signHashWithCode(String userId, String hash, String code) throws SuperException {
			JsonObject json;
			// Endpoint choice: no certId and no mobile gives HASH_SIGN, no certId with mobile
			// gives HASH_SIGN_MODEL_3RD, certId without mobile gives SHORT_HASH_SIGN, and certId
			// with mobile gives SHORT_HASH_SIGN_3RD.
			if (StringUtil.isEmpty(certId)) {
				if (StringUtil.isEmpty(mobile)) {
					// Every variant marks the hash origin as PDF, unlike signTextHash, which uses
					// TEXT.
					HashSignModel model = (HashSignModel) getClient().getContext().getModel(InterfaceKey.HASH_SIGN);
					model.setHash(hash);
					model.setAccountId(userId);
					model.setType(HashoriginType.PDF);

					model.setCode(this.code);

					json = ServiceClientHelper.execute(getClient(), model);
				} else {
					HashSignModel3rdModel model = (HashSignModel3rdModel) getClient().getContext()
							.getModel(InterfaceKey.HASH_SIGN_MODEL_3RD);
					model.setHash(hash);
					model.setAccountId(userId);
					model.setType(HashoriginType.PDF);
					model.setCode(this.code);
					model.setMobile(mobile);

					json = ServiceClientHelper.execute(getClient(), model);
				}

			} else {

				if (StringUtil.isEmpty(mobile)) {
					ShortHashSignModel model = (ShortHashSignModel) getClient().getContext()
							.getModel(InterfaceKey.SHORT_HASH_SIGN);
					model.setHash(hash);
					model.setAccountId(userId);
					model.setType(HashoriginType.PDF);

					model.setCode(this.code);
					model.setCertId(certId);

					json = ServiceClientHelper.execute(getClient(), model);
				} else {
					ShortHashSign3rdModel model = (ShortHashSign3rdModel) getClient().getContext()
							.getModel(InterfaceKey.SHORT_HASH_SIGN_3RD);
					model.setHash(hash);
					model.setAccountId(userId);
					model.setType(HashoriginType.PDF);
					model.setCode(this.code);
					model.setMobile(mobile);

					// This variant is executed through ModelAdapter under devId, while the other
					// three go through the service client.
					json = ModelAdapter.getInstance().execute(devId, model);
				}
			}

			SignResultBean result = JsonHelper.fromJson(json, SignResultBean.class);
			// A non-zero server code is logged and thrown with the server's own code and message;
			// none of the signer state below is updated.
			if (SUCCESS_CODE != result.getErrCode()) {
				LOGGER.error("sign by openapi failed. code:{}, msg:{}", result.getErrCode(), result.getMsg());

				throw ErrorsDiscriptor.direct(result.getErrCode(), result.getMsg());
			}
			signResult = result.getSignResult();

			// Later calls in the same signing keep the first captured reference.
			if (!isSignLogSaved()) {
				this.intendSignLogRef = result.getIntendSignLogRef();
				this.signLogSaved = true;
			}
			this.digest = hash;
			// Clearing the code after success means a verification code is sent with at most one
			// successful request per callback.
			this.code = null;
			// Zero tells the signer the digest was signed.
			return 0;
		}

		public String getSignResult() {
			return signResult;
		}

		/**
		 * Serialized with Gson on demand; null means no reference, which makes saveSignLogRecord
		 * skip the refs field.
		 */
		public String getIntendSignLogRefJson() {
			if (this.intendSignLogRef == null) {
				return null;
			}

			return new Gson().toJson(this.intendSignLogRef);
		}

		public String getDigest() {
			return digest;
		}

		private boolean isSignLogSaved() {
			return signLogSaved;
		}
	}

	/**
	 * 安全文本签署
	 * 
	 * @param devId     项目标识
	 * @param userId    用户标识
	 * @param code      手机验证码
	 * @param srcData   待签原文
	 * @return 签署结果
	 * @deprecated 该方法已废弃,请使用新接口<code>localSafeTextSign</code>
	 */
	@Deprecated
	@Override
	public SignDataResult localSafeSignData(String devId, String userId, String srcData, String code) {
		// devId is not used; the call passes the account, text and code on to localSafeTextSign.
		return localSafeTextSign(userId, srcData, code);
	}

	/**
	 * 安全PDF文件本地签署
	 * 
	 * @param devId    项目标识
	 * @param userId   用户标识
	 * @param srcPdfFile 待签署的源PDF
	 * @param dstPdfFile 签署后的PDF
	 * @param signPos  签署位置
	 * @param type     签署类型
	 * @param code     手机验证码
	 * @return 签章结果
	 */
	@Deprecated
	@Override
	public Result localSafeSignPDF(String devId, String userId, String sealData, String srcPdfFile,
			String dstPdfFile, PosBean signPos, SignType type,  String fileName, String code) {
		SignPDFDocBean docBean = new SignPDFDocBean(srcPdfFile, dstPdfFile, fileName);
		SignSealBean sealBean = new SignSealBean(devId, userId, sealData, false);
		// No mobile is given, so the callback uses the non-third-party endpoints.
		SignIdentifyBean identify = new SignIdentifyBean(code);

		// signPdfWithIdentify rejects an empty code with 1002 before any other check.
		return signPdfWithIdentify(docBean, sealBean, signPos, type, identify, Result.class);
	}

	/**
	 * 安全PDF文件本地签署
	 * 
	 * @param devId    项目标识
	 * @param userId   用户标识
	 * @param stream   文件byte流
	 * @param signPos  签署位置
	 * @param type     签署类型
	 * @param fileName 无文件名时为''
	 * @param code     手机验证码
	 * @return 签章结果
	 */
	@Deprecated
	@Override
	public SignFileStreamResult localSafeSignPDF(String devId, String userId, String sealData, byte[] stream,
			PosBean signPos, SignType type, String fileName, String code) {
		SignPDFDocBean docBean = new SignPDFDocBean(stream, fileName);
		SignSealBean sealBean = new SignSealBean(devId, userId, sealData, false);
		SignIdentifyBean identify = new SignIdentifyBean(code);

		return signPdfWithIdentify(docBean, sealBean, signPos, type, identify, SignFileStreamResult.class);
	}

	/**
	 * Confirms an event-certificate signing on the server. Inputs are checked in the order devId,
	 * account, certId, and every failure comes back as a Result instead of an exception.
	 */
	private Result finishShortSign(String devId, String account, String certId) {
		try {
			if (StringUtil.isEmpty(devId)) {
				return ResultUtil.failure(9004, Result.class);
			}
			if (StringUtil.isEmpty(account)) {
				return ResultUtil.failure(1025, Result.class);
			}
			if (StringUtil.isEmpty(certId)) {
				return ResultUtil.failure(3003, Result.class);
			}

			ShortsignHashFinshedModel model = (ShortsignHashFinshedModel) getClient().getContext()
					.getModel(InterfaceKey.SHORT_SIGN_HASH_FINSHED);
			model.setAccount(account);
			model.setCertId(certId);
			
			// Executed through ModelAdapter under devId; the response errCode decides whether
			// signLocalFile continues.
			JsonObject json = ModelAdapter.getInstance().execute(devId, model);
			return JsonHelper.fromJson(json, Result.class);
		} catch (SuperException e) {
			return ResultUtil.failure(e,
					Result.class);
		} catch (Exception e) {
			return ResultUtil.systemFailure(e,
					Result.class);
		}
	}

	/**
	 * 签署事件证书
	 * 
	 * @param devId     项目标识
	 * @param accountId 用户标识
	 * @param sealData  用户证书和印鉴信息
	 * @param srcPdfFile 待签PDF文件路径
	 * @param dstPdfFile 签章后文件路径
	 * @param signPos  签署位置
	 * @param signType 签署类型
	 * @param fileName pdf文件名, 这个文件名放入签章记录中，不一定需要是签章后真实的文件名。
	 * @return 签章结果
	 */
	@Deprecated
	@Override
	public Result localSignPDFByEvent(String devId, String accountId, String sealData, String srcPdfFile,
			String dstPdfFile, PosBean signPos, SignType signType,  String fileName) {
		SignPDFDocBean docBean = new SignPDFDocBean(srcPdfFile, dstPdfFile, fileName);
		// The true flag marks an event certificate: certId is taken from the seal data, which
		// switches the callback to the short-sign endpoints and triggers finishShortSign.
		SignSealBean sealBean = new SignSealBean(devId, accountId, sealData, true);

		return signPdfInternal(docBean, sealBean, signPos, signType, null, Result.class);
	}

	/**
	 * 安全签署事件证书
	 * 
	 * @param devId     项目标识
	 * @param accountId 用户标识
	 * @param sealData  用户证书和印鉴信息
	 * @param code      手机验证码
	 * @param srcPdfFile 待签PDF文件路径
	 * @param dstPdfFile 签章后文件路径
	 * @param signPos  签署位置
	 * @param signType 签署类型
	 * @param fileName pdf文件名, 这个文件名放入签章记录中，不一定需要是签章后真实的文件名。
	 * @return 签章结果
	 */
	@Deprecated
	@Override
	public Result localSafeSignPDFByEvent(String devId, String accountId, String sealData, String srcPdfFile,
			String dstPdfFile, PosBean signPos, SignType signType,  String fileName, String code) {
		SignPDFDocBean docBean = new SignPDFDocBean(srcPdfFile, dstPdfFile, fileName);
		SignSealBean sealBean = new SignSealBean(devId, accountId, sealData, true);
		SignIdentifyBean identify = new SignIdentifyBean(code);

		return signPdfWithIdentify(docBean, sealBean, signPos, signType, identify, Result.class);
	}

	/**
	 * 签署事件证书
	 * 
	 * @param devId     项目标识
	 * @param accountId 用户标识
	 * @param sealData  用户证书和印鉴信息
	 * @param stream    文件byte流
	 * @param signPos  签署位置
	 * @param signType 签署类型
	 * @param fileName  无文件名时为''
	 * @return 签章结果
	 */
	@Deprecated
	@Override
	public SignFileStreamResult localSignPDFByEvent(String devId, String accountId, String sealData, byte[] stream,
			PosBean signPos, SignType signType, String fileName) {
		SignPDFDocBean docBean = new SignPDFDocBean(stream, fileName);
		SignSealBean sealBean = new SignSealBean(devId, accountId, sealData, true);

		return signPdfInternal(docBean, sealBean, signPos, signType, null, SignFileStreamResult.class);
	}

	/**
	 * 安全签署事件证书
	 * 
	 * @param devId     项目标识
	 * @param accountId 用户标识
	 * @param sealData  用户证书和印鉴信息
	 * @param code      手机验证码
	 * @param stream    文件byte流
	 * @param signPos  签署位置
	 * @param signType 签署类型
	 * @param fileName  无文件名时为''
	 * @return 签章结果
	 */
	@Deprecated
	@Override
	public SignFileStreamResult localSafeSignPDFByEvent(String devId, String accountId, String sealData, byte[] stream,
			PosBean signPos, SignType signType, String fileName, String code) {
		SignPDFDocBean docBean = new SignPDFDocBean(stream, fileName);
		SignSealBean sealBean = new SignSealBean(devId, accountId, sealData, true);
		SignIdentifyBean identify = new SignIdentifyBean(code);

		return signPdfWithIdentify(docBean, sealBean, signPos, signType, identify, SignFileStreamResult.class);
	}

	/**
	 * 使用平台印章的PDF文件本地签署
	 * 
	 * @param devId     项目标识
	 * @param srcPdfFile 待签署的源PDF文件路径
	 * @param dstPdfFile 签署后的PDF文件路径
	 * @param signPos  签署位置
	 * @param type     签署类型
	 * @param fileName pdf文件名, 这个文件名放入签章记录中，不一定需要是签章后真实的文件名。
	 * @return 签章结果
	 */
	@Deprecated
	@Override
	public Result localSignPDFByTG(String devId, String srcPdfFile, String dstPdfFile, PosBean signPos,
			SignType type, String fileName) {
		LOGGER.debug("start sign PDF self, time=" + DateFormats.format(new Date()));
	
	    SignPDFDocBean docBean = new SignPDFDocBean(srcPdfFile, dstPdfFile, fileName);
		// Only devId is given; signPdfWithSeal resolves the seal through the seal type this
		// constructor assigns.
		SignSealBean sealBean = new SignSealBean(devId);
		return signPdfInternal(docBean, sealBean, signPos, type, null, Result.class);
	}

	/**
	 * 使用平台印章的文件byte流本地签署
	 * 
	 * @param devId     项目标识
	 * @param stream    文件byte流
	 * @param signPos  签署位置
	 * @param type     签署类型
	 * @param fileName 无文件名时为''
	 * @return 签章结果
	 */
	@Deprecated
	@Override
	public SignFileStreamResult localSignPDFByTG(String devId, byte[] stream, PosBean signPos, SignType type,
			String fileName) {
		SignPDFDocBean docBean = new SignPDFDocBean(stream, fileName);
		SignSealBean sealBean = new SignSealBean(devId);
		return signPdfInternal(docBean, sealBean, signPos, type, null, SignFileStreamResult.class);
	}

	/**
	 * 需要第三方短信验证的PDF文件本地签署
	 * 
	 * @param devId    项目标识
	 * @param userId   用户标识
	 * @param sealData 用户证书信息
	 * @param srcPdfFile 待签署的源PDF文件路径
	 * @param dstPdfFile 签署后的PDF文件路径
	 * @param signPos  签署位置
	 * @param type     签署类型
	 * @param fileName pdf文件名, 这个文件名放入签章记录中，不一定需要是签章后真实的文件名。
	 * @param mobile   第三方短信手机号码
	 * @param code     手机验证码
	 * @return 签章结果
	 */
	@Deprecated
	@Override
	public Result localSafeSignPDF3rd(String devId, String userId, String sealData, String srcPdfFile,
			String dstPdfFile, PosBean signPos, SignType type, String fileName, String mobile, String code) {
		SignPDFDocBean docBean = new SignPDFDocBean(srcPdfFile, dstPdfFile, fileName);
		SignSealBean sealBean = new SignSealBean(devId, userId, sealData, false);
		// With a mobile number the callback uses the third-party endpoints that send the code
		// together with that number.
		SignIdentifyBean identify = new SignIdentifyBean(code, mobile);

		return signPdfWithIdentify(docBean, sealBean, signPos, type, identify, Result.class);
	}

	/**
	 * 需要第三方短信验证的PDF文件本地签署
	 * 
	 * @param devId    项目标识
	 * @param userId   用户标识
	 * @param sealData 用户证书信息
	 * @param stream   文件byte流
	 * @param signPos  签署位置
	 * @param type     签署类型
	 * @param fileName 无文件名时为''
	 * @param mobile   第三方短信手机号码
	 * @param code     手机验证码
	 * @return 签章结果
	 */
	@Deprecated
	@Override
	public SignFileStreamResult localSafeSignPDF3rd(String devId, String userId, String sealData, byte[] stream,
			PosBean signPos, SignType type, String fileName, String mobile, String code) {
		SignPDFDocBean docBean = new SignPDFDocBean(stream, fileName);
		SignSealBean sealBean = new SignSealBean(devId, userId, sealData, false);
		SignIdentifyBean identify = new SignIdentifyBean(code, mobile);

		return signPdfWithIdentify(docBean, sealBean, signPos, type, identify, SignFileStreamResult.class);
	}

	/**
	 * Opens the PDF from bytes or from the source path; a null signer maps to 9007 in stream mode
	 * and 2005 in file mode.
	 */
	private PdfSigner createPdfSigner(SignPDFDocBean doc) throws SuperException {
		PdfSigner pdfSigner;
		int mayErrCode;
		if (doc.isStreamMode()) {
			pdfSigner = PdfSigner.open(STREAM_TYPE, doc.getStream(), doc.getOwnerPassword());
			mayErrCode = 9007;
		} else {
			pdfSigner = PdfSigner.open(doc.getSrcFile(), doc.getOwnerPassword());
			mayErrCode = 2005;
		}
		if (pdfSigner == null) {
			throw Convertor.convertException(mayErrCode);
		}
		return pdfSigner;
	}
	
	/**
	 * Checks positioning rules by type and returns 0 or an error code. type must be non-null,
	 * which signPdfInternal ensures.
	 */
	private int validateSignArgs(SignPDFDocBean doc, SignSealBean sealBean, PosBean signPos, SignType type) {
		if (type == SignType.Key && StringUtil.isEmpty(signPos.getKey())) {
			return 2003;
		}
		
		// Every non-keyword type needs a page value.
		if (type != SignType.Key && StringUtil.isEmpty(signPos.getPosPage())) {
			return 1035;
		}
		
		if (signPos.getPosType() == 0 && type.equals(SignType.Key)) {
			return 2003;
		}

		// Single signing needs a whole-number page: "3" passes, while "1-3" returns 1016 here yet
		// passes for other non-keyword types.
		if (type.equals(SignType.Single)) {
			try {
				Integer.parseInt(signPos.getPosPage());
			} catch (Exception e) {
				LOGGER.error(new StringBuilder("single sign invalid posPage.posPage:").append(signPos.getPosPage()).toString());
				return 1016;
			}
		}
		return 0;
	}

	/**
	 * Copies the signed bytes from params[0] into results that carry a stream; a plain Result gets
	 * nothing, since in file mode the output is on disk.
	 */
	@SuppressWarnings("unchecked")
	private <T extends Result> T fillResultStream(T result, Object... params) {
		if (result instanceof SignFileStreamResult) {
			SignFileStreamResult streamRes = (SignFileStreamResult) result;
			streamRes.setStream((byte[]) params[0]);
			return (T) streamRes;
		} else if (result instanceof FileDigestSignResult) {
			FileDigestSignResult signFileRes = (FileDigestSignResult) result;
			signFileRes.setStream((byte[]) params[0]);
		}
		return result;
	}

	/**
	 * identify must be non-null here; an empty SMS code returns 1002 before any validation or file
	 * access.
	 */
	private <T extends Result> T signPdfWithIdentify(SignPDFDocBean doc, SignSealBean sealBean,
			PosBean signPos, SignType type, SignIdentifyBean identify, Class<T> cls) {
		if (StringUtil.isEmpty(identify.getSmCode())) {
			LOGGER.error("mobile code is empty.");
			return ResultUtil.failure(1002, cls);
		}
		
		return signPdfInternal(doc, sealBean, signPos, type, identify, cls);
	}
	
	/**
	 * Shared path for every PDF signing overload: general validation, defaulting the type,
	 * positioning checks, opening the signer, signing, saving in file mode and building the typed
	 * result.
	 */
	private <T extends Result> T signPdfInternal(SignPDFDocBean doc, SignSealBean sealBean,
			PosBean signPos, SignType type, SignIdentifyBean identify, Class<T> cls) {
		int errorCode = ParametersValidator.validator(doc, sealBean, signPos);
		if (errorCode != 0) {
			LOGGER.error(new StringBuilder("Parameter validator failed. ErrorCode: ").append(errorCode).toString());
			return ResultUtil.failure(errorCode, cls);
		}
		
		// Defaulting to Single must happen before validateSignArgs, which calls type.equals.
		if (type == null) {
			type = SignType.Single;
		}

		errorCode = validateSignArgs(doc, sealBean, signPos, type);
		if (errorCode != 0) {
			LOGGER.error(new StringBuilder("Parameter validator failed. ErrorCode: ").append(errorCode).toString());
			return ResultUtil.failure(errorCode, cls);
		}

		LOGGER.debug(new StringBuilder("start sign PDF, time=").append(DateFormats.format(new Date())).toString());
		try {
			// The signer is opened here, but the helpers below close it themselves on failure.
			PdfSigner pdfSigner = createPdfSigner(doc);
			byte[] res = signPdfWithSeal(pdfSigner, doc, sealBean, signPos, type, identify);
			// A null signed result is reported as 10000 with this message.
			if (res == null) {
				return ResultUtil.failure(
						10000,
						"Unkown system error: unkown seal type", true,
						cls);
			}
			// Only file mode saves to the destination path; a failed save maps to 2006.
			if (!doc.isStreamMode() && !pdfSigner.save(doc.getDstFile())) {
				throw Convertor.convertException(2006);
			}
			LOGGER.debug("end sign PDF self, time = " + DateFormats.format(new Date()));
			// cls.newInstance() requires the result class to have an accessible no-argument
			// constructor.
			return fillResultStream(cls.newInstance(), new Object[]{ res });
		} catch (SuperException e) {
			return ResultUtil.failure(e, cls);
		} catch (Exception e) {
			// Anything other than SuperException, including reflection errors from newInstance, is
			// reported as 10000 with the exception message.
			return ResultUtil.failure(10000,
					e.getMessage(), true, cls);
		}
	}

	/**
	 * PDF文件本地签署
	 */
	@Deprecated
	@Override
	public FileDigestSignResult localSignPDF(SignPDFDocBean doc, SignSealBean sealBean, PosBean signPos, SignType type) {
		// Same flow as the other overloads, with the caller building the beans directly.
		return signPdfInternal(doc, sealBean, signPos, type, null, FileDigestSignResult.class);
	}

	/**
	 * 安全PDF文件本地签署
	 */
	@Deprecated
	@Override
	public FileDigestSignResult localSafeSignPDF(SignPDFDocBean doc, SignSealBean sealBean, PosBean signPos,
			SignType type, SignIdentifyBean identify) {
		return signPdfWithIdentify(doc, sealBean, signPos, type, identify, FileDigestSignResult.class);
	}
	
	/**
	 * Finds the seal data and the signing identity from the seal type, then hands them to
	 * signWithSeal. userId defaults to devId and is replaced only for account seals.
	 */
	private byte[] signPdfWithSeal(PdfSigner pdfSigner, SignPDFDocBean doc, SignSealBean sealBean, PosBean signPos,
			SignType type, SignIdentifyBean identify) throws SuperException {
		String srcPDFFile = doc.getSrcFile();
		// 获取pdf文件名
		String fileName = resolveFileName(doc.getSrcFile(), doc.getFileName());
		String devId = sealBean.getDevId();
		String userId = devId;
		String certId = null;
		SealBean sealData;
		try {
		switch (sealBean.getSealType()) {
			// The seal is fetched from the server by seal id under devId.
			case DEV_SELF_SEAL:
				sealData = getSealById(sealBean.getDevId(), sealBean.getSealId());
				break;
			// The caller supplies the seal as JSON; certId is taken from it only for
			// event-certificate seals, and the signing account becomes the caller's user.
			case DEV_ACCOUT_SEAL:
				sealData = parseSealData(devId, sealBean.getUserId(), sealBean.getSealData());
				
				certId = sealBean.isEventCertSeal() ? sealData.getCertId() : null;
				userId = sealBean.getUserId();
				break;
			// The platform seal is fetched from the server under devId.
			case DEV_TG_SEAL:
				sealData = getThirdPartySeal(devId);
				break;
				
			default:
				LOGGER.error("Unkown User Seal Type");
				throw ErrorsDiscriptor.UNKNOWN_SEAL_TYPE.exception();
		}
		} catch (Exception e) {
			pdfSigner.close();
			throw e;
		}

		// Without an identity, code and mobile are null and the callback uses the plain endpoints.
		String smCode = identify == null ? null : identify.getSmCode();
		String mobile = identify == null ? null : identify.getMobile();
		byte[] res = signWithSeal(pdfSigner, sealData, devId, userId, srcPDFFile, signPos, type,
				fileName, smCode, certId, mobile);
		return res;
	}

	/**
	 * Asks the server for seals under devId and returns the first one in the list.
	 */
	private SealBean getSealById(String devId, Integer sealId) throws SuperException {
		// 从服务端获取印鉴数据
		LOGGER.debug(new StringBuilder("start get seal from server, time=").append(DateFormats.format(new Date())).toString());
		SignSealsModel signSeals = (SignSealsModel) getClient().getContext().getModel(InterfaceKey.SIGN_SEALS);
		// Any id of zero or less is sent as -1, so 0 and -5 both become -1.
		signSeals.setSealId(sealId <= 0 ? -1 : sealId);
		JsonObject json = ModelAdapter.getInstance().execute(devId, signSeals);
		SealListResultBean result = JsonHelper.fromJson(json, SealListResultBean.class);
		
		// Server failures are rethrown with the server's own code and message.
		if (SUCCESS_CODE != result.getErrCode()) {
			throw ErrorsDiscriptor.direct(result.getErrCode(), result.getMsg());
		}

		// A missing or empty seal list is SEAL_NOT_FOUND even when the call itself succeeded.
		if (null == result.getSeals() || result.getSeals().isEmpty()) {
			throw ErrorsDiscriptor.SEAL_NOT_FOUND.exception();
		}

		LOGGER.debug(new StringBuilder("end get seal from server, time=").append(DateFormats.format(new Date())).toString());

		return result.getSeals().get(0);
	}

	/**
	 * Turns the caller's JSON seal data into a SealBean; a null result maps to 3007.
	 */
	private SealBean parseSealData(String devId, String userId, String sealData) throws SuperException {
		LOGGER.debug("devId: {}, userId:{}, seal:{}", devId, userId, sealData);
		SealBean seal = JsonHelper.fromJson(sealData, SealBean.class);
		if (seal == null) {
			throw Convertor.convertException(3007);
		}
		return seal;
	}

	/**
	 * Fetches the platform seal from the server and returns the first one in the list.
	 */
	private SealBean getThirdPartySeal(String devId) throws SuperException {
		// 从服务端获取印鉴数据
		LOGGER.debug(new StringBuilder("start get seal from server, time=").append(DateFormats.format(new Date())).toString());

		ThridPartyModel model = (ThridPartyModel) getClient().getContext().getModel(InterfaceKey.THRID_PARTY);

		JsonObject json = ModelAdapter.getInstance().execute(devId, model);

		GetProvedSealBean result = JsonHelper.fromJson(json, GetProvedSealBean.class);
		// 判断返回结果
		if (SUCCESS_CODE != result.getErrCode()) {
			// Unlike getSealById, a server failure is wrapped in REMOTE_CALL_FAILED with the code
			// and message as arguments.
			throw ErrorsDiscriptor.REMOTE_CALL_FAILED.exception(new Object[] { result.getErrCode(), result.getMsg() });
		}

		// 判断印鉴数据并打印日志
		if (null == result.getSeals() || result.getSeals().isEmpty()) {
			throw ErrorsDiscriptor.SEAL_NOT_FOUND.exception();
		}

		LOGGER.debug(new StringBuilder("end get seal from server, time=").append(DateFormats.format(new Date())).toString());

		return result.getSeals().get(0);
	}

	/**
	 * Reads the certificate issuer for time-stamp server selection, loads certificate and seal
	 * image into the signer, then runs signLocalFile.
	 */
	private byte[] signWithSeal(PdfSigner pdfSigner, SealBean sealData, String devId, String userId,
			String srcPdfFile, PosBean signPos, SignType type, String fileName, String code, String certId, String mobile) throws SuperException {
		String caIssuer;
		try {
		// The certificate is parsed only to get its issuer name; the signer itself receives the
		// Base64 string.
		Cert tempCert = CertUtil
				.parse(Base64Util.decode(sealData.getCertB64()));
		
		caIssuer = tempCert.getIssuer().getName();
		
		pdfSigner.setCert(sealData.getCertId(), sealData.getCertB64());
		pdfSigner.setSeal(sealData.getSesealId(), sealData.getData());
		} catch (Exception e) {
			// Closes the signer before rethrowing, since signLocalFile, which would close it, is
			// never reached.
			pdfSigner.close();
			throw e;
		}

		return signLocalFile(caIssuer, pdfSigner, signPos, type, devId, userId,  fileName, code, certId, mobile);
	}

	@Override
	public SignDataResult localTextSign(String srcData) {
		if(StringUtil.isEmpty(srcData)){
			return ResultUtil.failure(6302, SignDataResult.class);
		}
		
		// No account id and no code are sent; the server signs with whatever default it applies.
		return signTextHash(null, srcData, null);
	}

	@Override
	public SignDataResult localTextSign(String accountId, String srcData) {
		if (StringUtil.isEmpty(accountId)) {
			return ResultUtil.failure(1025, SignDataResult.class);
		}
		if (StringUtil.isEmpty(srcData)) {
			return ResultUtil.failure(6302, SignDataResult.class);
		}

		return signTextHash(accountId, srcData, null);
	}

	@Override
	public SignDataResult localSafeTextSign(String accountId, String srcData, String code) {
		if (StringUtil.isEmpty(accountId)) {
			return ResultUtil.failure(1025, SignDataResult.class);
		}
		if (StringUtil.isEmpty(srcData)) {
			return ResultUtil.failure(6302, SignDataResult.class);
		}
		
		// Checked last, after the account and text, so those errors take precedence over a missing
		// code.
		if (StringUtil.isEmpty(code)) {
			LOGGER.error("mobile code is empty.");
			return ResultUtil.failure(1002, ErrorMessages.getMessage(1002), true,
					SignDataResult.class);
		}
		
		return signTextHash(accountId, srcData, code);
	}

	/**
	 * Looks up a sign service by id; an empty id returns 1035.
	 */
	@Override
	public GetSignServiceDetailResult querySignServiceDetail(String signServiceId) {
		if (StringUtil.isEmpty(signServiceId)) {
			return ResultUtil.failure(1035, GetSignServiceDetailResult.class);
		}

		try {
			GetSignServiceInfoModel model = (GetSignServiceInfoModel) getClient().getContext()
					.getModel(InterfaceKey.QUERY_SIGN_SERVICE_DETAIL);
			model.setSignServiceId(signServiceId);
			
			JsonObject json = ServiceClientHelper.execute(getClient(), model);
			SignServiceDetailBean bean = JsonHelper.fromJson(json, SignServiceDetailBean.class);

			// A non-zero server code is thrown and then caught below; only SuperException is
			// caught, so other exceptions reach the caller.
			if (SUCCESS_CODE != bean.getErrCode()) {
				throw Convertor.convertException(bean.getErrCode(), bean.getMsg());
			}

			GetSignServiceDetailResult result = new GetSignServiceDetailResult();
			result.setFileName(bean.getFileName());
			result.setSignServiceId(bean.getSignServiceId());
			result.setSignLogIds(bean.getSignLogIds());

			return result;
		} catch (SuperException e) {
			return ResultUtil.failure(e, GetSignServiceDetailResult.class);
		}
	}

	/**
	 * Copies every field of getSignDetail, error code and message included, so a failed lookup
	 * arrives as a failed event result.
	 */
	@Override
	public GetEventSignInfoResult getEventSignInfo(String signServiceId) {
		GetSignDetailResult r = getSignDetail(signServiceId);
		
		GetEventSignInfoResult res = new GetEventSignInfoResult();
		res.setErrCode(r.getErrCode());
		res.setMsg(r.getMsg());
		res.setComment(r.getComment());
		res.setSignature(r.getSignature());
		res.setSignCert(r.getSignCert());
		res.setSigners(r.getSigners());
		res.setErrShow(r.isErrShow());
		
		return res;
	}

	/**
	 * Signs text by its Base64 SHA-256 digest of UTF-8 bytes through HASH_SIGN with origin TEXT,
	 * saves a sign log, and returns the signature with the log's sign id.
	 */
	private SignDataResult signTextHash(String accountId, String srcData, String code) {
		try {
			HashSignModel model = (HashSignModel) getClient().getContext().getModel(InterfaceKey.HASH_SIGN);
			String hash = MessageDigestUtil.INSTANCE.digestB64(srcData.getBytes(Charset.forName("UTF-8")), DIGEST_ALGORITHM);
			model.setHash(hash);
			model.setAccountId(accountId);
			model.setType(HashoriginType.TEXT);

			model.setCode(code);

			JsonObject json = ServiceClientHelper.execute(getClient(), model);
			SignResultBean result = JsonHelper.fromJson(json, SignResultBean.class);

			if (SUCCESS_CODE != result.getErrCode()) {
				// The server's failed response is passed through into a SignDataResult.
				return ResultUtil.failed(result, SignDataResult.class);
			}

			// The log is saved only after a successful signing; a failed save returns its error,
			// and the signature already produced is not returned.
			SignLogResult log = saveSignLog(accountId, hash, result.getSignResult());

			if (SUCCESS_CODE != log.getErrCode()) {
				return ResultUtil.failure(log.getErrCode(), log.getMsg(), true,
						SignDataResult.class);
			}

			SignDataResult r = new SignDataResult();
			r.setSignResult(result.getSignResult());
			r.setSignId(log.getSignId());
			return r;
		} catch (SuperException e) {
			return ResultUtil.failure(e, SignDataResult.class);
		} catch (Exception e) {
			return ResultUtil.systemFailure(e, SignDataResult.class);
		}
	}

	/**
	 * Fetches sign details for a service id; an empty id returns 1035.
	 */
	@Override
	public GetSignDetailResult getSignDetail(String signServiceId) {
		if (StringUtil.isEmpty(signServiceId)) {
			return ResultUtil.failure(1035, GetSignDetailResult.class);
		}

		try {
			GetSignDetailModel model = (GetSignDetailModel) getClient().getContext().getModel(InterfaceKey.GET_SIGN_DETAIL);
			model.setSignServiceId(signServiceId);

			JsonObject json = ServiceClientHelper.execute(getClient(), model);
			GetSignDetailBean bean = JsonHelper.fromJson(json, GetSignDetailBean.class);

			if (SUCCESS_CODE != bean.getErrCode()) {
				throw Convertor.convertException(bean.getErrCode(), bean.getMsg());
			}

			GetSignDetailResult result = new GetSignDetailResult();
			
			// With no detail block the result stays a success with empty signer, comment,
			// certificate and signature fields.
			if (null != bean.getSignDetail()) {
				result.setSigners(bean.getSignDetail().getObjects());
				result.setComment(bean.getSignDetail().getComment());
				result.setSignCert(bean.getSignDetail().getSignCert());
				result.setSignature(bean.getSignDetail().getSignature());
			}
			return result;
		} catch (SuperException e) {
			return ResultUtil.failure(e, GetSignDetailResult.class);
		}
	}
}

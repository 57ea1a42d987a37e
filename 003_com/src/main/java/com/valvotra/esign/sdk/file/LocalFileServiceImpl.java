/*
 * Signs PDF documents and short text with account seals, and checks signatures on PDFs and on
 * signed data. The public localSignPDF overloads validate input, fetch the account's seals, keep
 * the first seal whose isDefault is 1 (else the last one), and may add a watermark or check a
 * mobile code first. ResultUtil.commonEntranceRouter's isErrShow flag picks the gb route (SM3
 * hash, gbSignHash, gbSave) or the standard route (SHA-1 hash, signHash or signHashByZJCA, save).
 * The workers drive the shared PdfSignImpl in a fixed order: load reader, set signature info,
 * create stamper, hash content, sign remotely, AddSignData. Signed bytes end up in the outByte
 * field, and calls on one instance share that field and signImpl.
 */
package com.valvotra.esign.sdk.file;

import com.valvotra.esign.result.BaseResult;
import com.valvotra.esign.result.ResultUtil;
import com.valvotra.esign.result.account.SealListResult;
import com.valvotra.esign.result.account.SealResult;
import com.valvotra.esign.result.file.SignPDFResult;
import com.valvotra.esign.result.quicksign.HashResult;
import com.valvotra.esign.result.seal.MakeTempSealResult;
import com.valvotra.esign.result.seal.TempSealResult;
import com.valvotra.esign.result.sign.CountersignResult;
import com.valvotra.esign.result.sign.SignInfoResult;
import com.valvotra.esign.result.sign.VerifyPdfResult;
import com.valvotra.esign.result.sign.VerifyResult;
import com.valvotra.esign.result.sign.VerifySignResult;
import com.valvotra.esign.sdk.account.AccountService;
import com.valvotra.esign.sdk.account.AccountServiceImpl;
import com.valvotra.esign.sdk.account.MobileService;
import com.valvotra.esign.sdk.account.MobileServiceImpl;
import com.valvotra.esign.sdk.seal.WebSealService;
import com.valvotra.esign.sdk.seal.WebSealServiceImpl;
import com.valvotra.esign.sdk.sign.SignLogService;
import com.valvotra.esign.sdk.sign.SignLogServiceImpl;
import com.valvotra.security.sm.SM3;
import com.valvotra.tgtext.util.Base64;
import com.valvotra.tgtext.util.XmlUtil;
import com.tsign.tgpdfsign.asn1.SESSignature;
import com.valvotra.tgpdfsign.config.SystemConfig;
import com.tsign.tgpdfsign.sign.PdfSignImpl;
import com.tsign.tgpdfsign.sign.PdfSigner;
import com.tsign.tgpdfsign.sign.SignBean;
import com.tsign.tgpdfsign.sign.SignUtil;
import com.tsign.tgpdfsign.signature.Signature;

import esign.Oauth2;
import esign.bean.PosBean;
import esign.bean.SignLogBean;
import esign.bean.WatermarkBean;
import esign.bean.WebSealBean;
import esign.constant.ErrorConstant;
import esign.model.File;
import esign.org.json.JSONObject;
import esign.util.ImageUtils;
import esign.util.JsonMapper;
import com.valvotra.tech.sdk.utils.MD5Util;
import esign.util.Oauth2Config;
import esign.util.SM3Util;
import com.valvotra.utils.StringUtil;
import esign.util.signutil.DigestProivder;
import esign.util.signutil.MessageDigestUtil;
import esign.util.signutil.SoftKeyTool;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang.StringUtils;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.operator.OperatorCreationException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;


/**
 * Members used but not declared here, such as getToken, getTokenByCode, equipId, client_equipId,
 * clientUtils and client, come from the Oauth2 superclass.
 */
public class LocalFileServiceImpl extends Oauth2 implements LocalFileService {

	private static final long serialVersionUID = -3138464030625851249L;

	/**
	 * Digest for the standard route: it hashes PDF content in signPdf, hashes text in
	 * localSignData, and is the digest passed to the PKCS#7 check in verifySignedData.
	 */
	private static final DigestProivder DEFAULT_DIGEST = DigestProivder.SHA1;
	/**
	 * One PdfSignImpl serves every call on this instance. signPdf, gbSignPdf and hashPdf reload
	 * its reader each time, so it holds only the most recent document.
	 */
	private PdfSignImpl signImpl = new PdfSignImpl();
	private AccountService accountService = new AccountServiceImpl();
	/**
	 * Signed PDF bytes from the most recent signPdf or gbSignPdf call. In keyword mode they are
	 * the input for the next position, and when no output path is given they are copied into the
	 * returned result.
	 */
	private byte[] outByte;
	/**
	 * Login code from setLoginCode. When it is non-blank it is passed on to the account, mobile
	 * and sign-log services before they are called.
	 */
	protected String code;
	/**
	 * Written by hashPdf from the reader's field name and returned by localHashPDF with the hash.
	 */
	private String fieldName = null;
	private String key = null;
	/**
	 * Name given to PdfSigner.create when the document comes as a byte array rather than a file
	 * path.
	 */
	private final static String STREAM = "stream";

	@Override
	public String setLoginCode(String code) {
		// The code is stored first, and every later signing call passes it to the services it
		// creates. The token from the inherited getTokenByCode is returned to the caller.
		this.code = code;
		return getTokenByCode(code);
	}

	@Override
	public SignPDFResult localSignPDF(String accountId, String email, String srcPdfFile, String desPdfFile, int sealId,
			int signType, PosBean signPos) {
		// A non-zero errCode from the router is returned unchanged. Otherwise isErrShow chooses
		// the gb branch below or the standard branch after it.
		SignPDFResult result = ResultUtil.commonEntranceRouter(SignPDFResult.class, accountId);
		if (result.getErrCode() != 0) {
			return result;
		}
		if (result.isErrShow()) {
			// A signType outside 1..4 becomes 1; for example 0 or 7 both become 1. Type 4 is the
			// keyword mode handled in the private workers.
			if (signType <= 0 | signType > 4) {
				signType = 1;
			}
			if (accountId == null || srcPdfFile == null) {
				result = new SignPDFResult(1003, ErrorConstant.getErrMsg(1003));
				return result;
			}
			// signPos must not be null: these calls sit outside any try, so a null throws to the
			// caller. The values read here are not passed on; the workers read signPos again
			// themselves.
			signPos.getPosPage();
			float posX = signPos.getPosX();
			float posY = signPos.getPosY();
			// Any sealId of zero or less becomes -1 before it is passed to getSealList.
			if (sealId <= 0) {
				sealId = -1;
			}
			SealListResult sealList = accountService.getSealList(accountId, "", "", sealId);
			// This branch rejects any non-zero errCode from the seal list, and an empty list also
			// gives 4012.
			if (sealList == null || sealList.getErrCode() != 0
					|| sealList.getSeals().size() == 0) {
				result = new SignPDFResult(4012, ErrorConstant.getErrMsg(4012));
				return result;
			}
			String sid = "";
			String sealData = "";
			int isDefault = -1;
			try {
				// Each pass overwrites the locals and the loop stops at the first seal with
				// isDefault 1. Example: seals A(0), B(1), C(0) give B; seals A(0), C(0) give C,
				// the last one.
				for (SealResult seal : sealList.getSeals()) {
					sid = ((seal).getSesealId() + "");
					sealData = (seal).getData();
					isDefault = (seal).getIsDefault();
					if (isDefault == 1) {
						break;
					}
				}
				if (StringUtil.isNull(sealData)) {

					return new SignPDFResult(4006, ErrorConstant.getErrMsg(4006));
				}
				// The gb branch passes only the seal id and seal data and needs no certificate. No
				// destination bytes are returned here because desPdfFile is a path.
				return gbLocalSignPDF(accountId, email, srcPdfFile, null, desPdfFile, sid, sealData, signType, signPos);

			} catch (Exception e) {
				// Any exception from seal selection or from the worker gives 4010.
				return new SignPDFResult(4010, ErrorConstant.getErrMsg(4010));
			}
		}

		if (signType <= 0 | signType > 4) {
			signType = 1;
		}
		if (accountId == null || srcPdfFile == null) {
			result = new SignPDFResult(1003, ErrorConstant.getErrMsg(1003));
			return result;
		}
		signPos.getPosPage();
		float posX = signPos.getPosX();
		float posY = signPos.getPosY();
		// The standard branch passes the login code to the account service before it fetches
		// seals.
		if (!StringUtil.isNull(code)) {
			accountService.setLoginCode(code);
		}
		if (sealId <= 0) {
			sealId = -1;
		}
		SealListResult sealList = accountService.getSealList(accountId, "", "", sealId);
		// Here only a positive errCode counts as failure, and an empty seal list still gives 4012.
		if (sealList == null || sealList.getErrCode() > 0 || sealList.getSeals().size() == 0) {
			result = new SignPDFResult(4012, ErrorConstant.getErrMsg(4012));
			return result;
		}
		String certB64 = "";
		String Sid = "";
		String certId = "";
		String sealData = "";
		int isDefault = -1;
		try {
			for (SealResult seal : sealList.getSeals()) {
				Sid = ((seal).getSesealId() + "");
				sealData = (seal).getData();
				certId = seal.getCertId();
				certB64 = seal.getCertB64();
				isDefault = (seal).getIsDefault();
				if (isDefault == 1) {
					break;
				}
			}
			if (StringUtil.isNull(sealData)) {

				return new SignPDFResult(4006, ErrorConstant.getErrMsg(4006));
			}
			// The standard route needs a certificate, so a blank certB64 gives 4004 after the
			// seal-data check.
			if (StringUtil.isNull(certB64)) {

				return new SignPDFResult(4004, ErrorConstant.getErrMsg(4004));
			}
			return localSignPDF(accountId, email, srcPdfFile, null, desPdfFile, certB64, Sid, certId, sealData, signType,
					signPos);

		} catch (Exception e) {
			return new SignPDFResult(4010, ErrorConstant.getErrMsg(4010));
		}
	}

	@Override
	public SignPDFResult localSignPDF(String accountId, String email, String srcPdfFile, String desPdfFile, int sealId,
			int signType, PosBean signPos, WatermarkBean watermark) {
		// This overload does not go through the router, so it always takes the standard route.
		SignPDFResult result = null;
		if (signType <= 0 | signType > 4) {
			signType = 1;
		}
		// watermark must not be null, and a blank draw string is treated as missing input (1003).
		if (accountId == null || srcPdfFile == null || StringUtils.isBlank(watermark.getDrawString())) {

			result = new SignPDFResult(1003, ErrorConstant.getErrMsg(1003));
			return result;
		}
		signPos.getPosPage();
		float posX = signPos.getPosX();
		float posY = signPos.getPosY();
		if (!StringUtil.isNull(code)) {
			accountService.setLoginCode(code);
		}
		if (sealId <= 0) {
			sealId = -1;
		}
		SealListResult sealList = accountService.getSealList(accountId, "", "", sealId);
		if (sealList == null || sealList.getErrCode() > 0 || sealList.getSeals().size() == 0) {
			result = new SignPDFResult(4012, ErrorConstant.getErrMsg(4012));
			return result;
		}
		String certB64 = "";
		String Sid = "";
		String certId = "";
		String sealData = "";
		String imageB64 = "";
		int isDefault = -1;
		try {
			for (SealResult seal : sealList.getSeals()) {
				Sid = ((seal).getSesealId() + "");
				sealData = (seal).getData();
				certId = seal.getCertId();
				certB64 = seal.getCertB64();
				imageB64 = seal.getImgBase64();
				isDefault = (seal).getIsDefault();
				if (isDefault == 1) {
					break;
				}
			}
			if (StringUtil.isNull(sealData)) {
				return new SignPDFResult(4006, ErrorConstant.getErrMsg(4006));
			}
			// The chosen seal's image gets the watermark, and makeTempSeal turns it into a
			// temporary seal. That seal's JSON data replaces the original sealData, which was only
			// checked for being non-blank.
			String tmpb64 = ImageUtils.parseWatermark(imageB64, watermark);
			WebSealService webSealService = new WebSealServiceImpl();
			MakeTempSealResult mSealResult = webSealService.makeTempSeal(accountId, new WebSealBean(tmpb64));
			// A missing or blank temporary-seal result, or JSON whose data field is blank, gives
			// 4012.
			if (mSealResult != null && !StringUtils.isBlank(mSealResult.getSealData())) {
				String jsonSealData = mSealResult.getSealData();
				TempSealResult tsr = JsonMapper.nonDefaultMapper().fromJson(jsonSealData, TempSealResult.class);
				if (tsr != null && !StringUtils.isBlank(tsr.getData())) {
					sealData = tsr.getData();
				} else {
					return new SignPDFResult(4012, ErrorConstant.getErrMsg(4012));
				}
			} else {
				return new SignPDFResult(4012, ErrorConstant.getErrMsg(4012));
			}
			if (StringUtil.isNull(certB64)) {
				return new SignPDFResult(4004, ErrorConstant.getErrMsg(4004));
			}
			return localSignPDF(accountId, email, srcPdfFile, null, desPdfFile, certB64, Sid, certId, sealData, signType,
					signPos);

		} catch (Exception e) {
			return new SignPDFResult(4010, ErrorConstant.getErrMsg(4010));
		}
	}

	@Override
	public SignPDFResult localSignPDF(String accountId, String email, String srcPdfFile, String desPdfFile, int sealId,
			int signType, PosBean signPos, WatermarkBean watermark, String identifyCode) {
		// Same as the watermark overload, but the mobile code is checked before any seal is
		// fetched.
		SignPDFResult result = null;
		if (signType <= 0 | signType > 4) {
			signType = 1;
		}
		if (accountId == null || srcPdfFile == null || StringUtils.isBlank(watermark.getDrawString())
				|| StringUtils.isBlank(identifyCode)) {

			result = new SignPDFResult(1003, ErrorConstant.getErrMsg(1003));
			return result;
		}
		MobileService mobileService = new MobileServiceImpl();
		// Any positive errCode from the code check stops the call with 1035. The login code is not
		// passed to this MobileService.
		BaseResult baseresult = mobileService.verifyAccountCode(accountId, identifyCode);
		if (baseresult.getErrCode() > 0) {
			return new SignPDFResult(1035, ErrorConstant.getErrMsg(1035));
		}
		signPos.getPosPage();
		float posX = signPos.getPosX();
		float posY = signPos.getPosY();
		if (!StringUtil.isNull(code)) {
			accountService.setLoginCode(code);
		}
		if (sealId <= 0) {
			sealId = -1;
		}
		SealListResult sealList = accountService.getSealList(accountId, "", "", sealId);
		if (sealList == null || sealList.getErrCode() > 0 || sealList.getSeals().size() == 0) {
			result = new SignPDFResult(4012, ErrorConstant.getErrMsg(4012));
			return result;
		}
		String certB64 = "";
		String Sid = "";
		String certId = "";
		String sealData = "";
		String imageB64 = "";
		int isDefault = -1;
		try {
			for (SealResult seal : sealList.getSeals()) {
				Sid = ((seal).getSesealId() + "");
				sealData = (seal).getData();
				certId = seal.getCertId();
				certB64 = seal.getCertB64();
				imageB64 = seal.getImgBase64();
				isDefault = (seal).getIsDefault();
				if (isDefault == 1) {
					break;
				}
			}
			if (StringUtil.isNull(sealData)) {
				return new SignPDFResult(4006, ErrorConstant.getErrMsg(4006));
			}
			String tmpb64 = ImageUtils.parseWatermark(imageB64, watermark);
			WebSealService webSealService = new WebSealServiceImpl();
			MakeTempSealResult mSealResult = webSealService.makeTempSeal(accountId, new WebSealBean(tmpb64));
			if (mSealResult != null && !StringUtils.isBlank(mSealResult.getSealData())) {
				String jsonSealData = mSealResult.getSealData();
				TempSealResult tsr = JsonMapper.nonDefaultMapper().fromJson(jsonSealData, TempSealResult.class);
				if (tsr != null && !StringUtils.isBlank(tsr.getData())) {
					sealData = tsr.getData();
				} else {
					return new SignPDFResult(4012, ErrorConstant.getErrMsg(4012));
				}
			} else {
				return new SignPDFResult(4012, ErrorConstant.getErrMsg(4012));
			}
			if (StringUtil.isNull(certB64)) {
				return new SignPDFResult(4004, ErrorConstant.getErrMsg(4004));
			}
			return localSignPDF(accountId, email, srcPdfFile, null, desPdfFile, certB64, Sid, certId, sealData, signType,
					signPos);

		} catch (Exception e) {
			return new SignPDFResult(4010, ErrorConstant.getErrMsg(4010));
		}
	}

	@Override
	public SignPDFResult localSignPDF(String accountId, String email, String srcPdfFile, String desPdfFile, int sealId,
			int signType, PosBean signPos, String identifyCode) {
		// Checks a mobile code but adds no watermark; this overload also always takes the standard
		// route.
		SignPDFResult result = null;
		if (signType <= 0 | signType > 4) {
			signType = 1;
		}
		if (accountId == null || srcPdfFile == null || StringUtils.isBlank(identifyCode)) {

			result = new SignPDFResult(1003, ErrorConstant.getErrMsg(1003));
			return result;
		}
		MobileService mobileService = new MobileServiceImpl();
		// The login code is passed on before the check, and a null result from the check is also
		// treated as 1035.
		if (StringUtils.isNotBlank(code)) {
			mobileService.setLoginCode(code);
		}
		BaseResult baseresult = mobileService.verifyAccountCode(accountId, identifyCode);
		if (baseresult == null || baseresult.getErrCode() > 0) {
			return new SignPDFResult(1035, ErrorConstant.getErrMsg(1035));
		}
		signPos.getPosPage();
		float posX = signPos.getPosX();
		float posY = signPos.getPosY();
		if (!StringUtil.isNull(code)) {
			accountService.setLoginCode(code);
		}
		if (sealId <= 0) {
			sealId = -1;
		}
		SealListResult sealList = accountService.getSealList(accountId, "", "", sealId);
		if (sealList == null || sealList.getErrCode() > 0 || sealList.getSeals().size() == 0) {
			result = new SignPDFResult(4012, ErrorConstant.getErrMsg(4012));
			return result;
		}
		String certB64 = "";
		String Sid = "";
		String certId = "";
		String sealData = "";
		String imageB64 = "";
		int isDefault = -1;
		try {
			for (SealResult seal : sealList.getSeals()) {
				Sid = ((seal).getSesealId() + "");
				sealData = (seal).getData();
				certId = seal.getCertId();
				certB64 = seal.getCertB64();
				imageB64 = seal.getImgBase64();
				isDefault = (seal).getIsDefault();
				if (isDefault == 1) {
					break;
				}
			}
			if (StringUtil.isNull(sealData)) {
				return new SignPDFResult(4006, ErrorConstant.getErrMsg(4006));
			}
			if (StringUtil.isNull(sealData)) {
				return new SignPDFResult(4006, ErrorConstant.getErrMsg(4006));
			}
			if (StringUtil.isNull(certB64)) {
				return new SignPDFResult(4004, ErrorConstant.getErrMsg(4004));
			}
			return localSignPDF(accountId, email, srcPdfFile, null, desPdfFile, certB64, Sid, certId, sealData, signType,
					signPos);

		} catch (Exception e) {
			return new SignPDFResult(4010, ErrorConstant.getErrMsg(4010));
		}
	}

	/**
	 * Standard-route worker. It picks the signature algorithm, signs once (signType 1..3) or once
	 * per keyword hit (signType 4), then writes outByte to desPdfFile or attaches it to the
	 * result. A non-blank srcPdfFile is always used instead of filebytes.
	 */
	private SignPDFResult localSignPDF(String accountId, String email, String srcPdfFile, byte[] filebytes,
			String desPdfFile, String certB64, String Sid, String certId, String sesealData, int signType,
			PosBean signPos) {
		SignPDFResult result = null;
		try {
			SystemConfig.SignatureAlgorithm signatureAlgorithm = SystemConfig.signatureAlgorithm;
			// A setting of 1 forces the SM3/SM2 algorithm; any other value keeps the configured
			// SystemConfig one.
			if (Oauth2Config.isZjcaCertAgent == 1) {
				signatureAlgorithm = SystemConfig.SignatureAlgorithm.SGD_SM3_SM2;
			}
			// For positional types the Signature takes the page and coordinates from signPos
			// directly.
			if (signType != 4) {
				Signature signature = new Signature(signType, signPos.getPosPage(),
						signPos.getPosX(), signPos.getPosY(), signatureAlgorithm);
				signature.setCertB64(certB64);
				signature.setSid(Sid);
				signature.setCertId(certId);
				signature.setSealData(sesealData);

				if (!StringUtil.isNull(srcPdfFile))
					result = signPdf(signature, accountId, email, srcPdfFile, null);
				else
					result = signPdf(signature, accountId, email, null, filebytes);
			} else {

				// The reader must be loaded before SearchKeyword can search the document. signPdf
				// loads it again itself before signing.
				if (!StringUtil.isNull(srcPdfFile)) {
					signImpl.setReader(srcPdfFile, "");
				} else {
					signImpl.setReaderByte(filebytes);
				}

				String keyPos = signImpl.SearchKeyword(signPos.getKey());

				this.key = signPos.getKey();
				if (StringUtil.isNull(keyPos))
					return new SignPDFResult(1051, ErrorConstant.getErrMsg(1051));
				// Hits are separated by '|' and each hit is trimmed and split on ','. For example
				// "a|b,c" gives two hits with one and two parts. A hit with more than three parts
				// is skipped.
				String[] pos = keyPos.split("\\|");
				String[] loc = null;
				for (int i = 0; i < pos.length; i++) {
					loc = pos[i].trim().split(",");
					if (loc.length > 0 && loc.length <= 3) {

						Signature signature = signImpl.getSignature(1, loc, signPos.getPosX(),
								signPos.getPosY());

						signature.setCertB64(certB64);
						signature.setSid(Sid);
						signature.setCertId(certId);
						signature.setSealData(sesealData);
						signature.setSignatureAlgorithm(signatureAlgorithm);

						// The first hit signs the source document; every later hit signs the
						// outByte left by the previous hit, so the signatures add up in one file.
						// The loop stops at the first non-zero errCode.
						if (i == 0) {
							if (!StringUtil.isNull(srcPdfFile))
								result = signPdf(signature, accountId, email, srcPdfFile, null);
							else
								result = signPdf(signature, accountId, email, null, filebytes);
						} else {
							result = signPdf(signature, accountId, email, null, outByte);
						}

						// If no hit is used, or signPdf returns null after an exception, result is
						// null here. The check below then throws, and the catch turns it into
						// 4010.
						if (result.getErrCode() != 0) {
							break;
						}
					}
				}
			}
			// Output is written only on success: to desPdfFile when it is non-blank, otherwise
			// into the result's outByte. The stream is closed in finally even if the write fails.
			if (result.getErrCode() == 0) {
				if (!StringUtil.isNull(desPdfFile)) {
					FileOutputStream fos = new FileOutputStream(desPdfFile);
					try {
						fos.write(outByte);
					} finally {
						fos.close();
					}
				} else {
					result.setOutByte(outByte);
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
			return new SignPDFResult(4010, ErrorConstant.getErrMsg(4010));
		}
		return result;
	}

	/**
	 * Byte-array worker for the gb route. It always uses SM3/SM2. For positional types it sets
	 * only the seal id and seal data on the Signature, and it signs through gbSignPdf.
	 */
	private SignPDFResult gbFileBytesLocalSignPDF(String accountId, String email, String srcPdfFile, byte[] filebytes,
			String desPdfFile, String certB64, String Sid, String certId, String sesealData, int signType,
			PosBean signPos) {
		SignPDFResult result = null;
		try {
			SystemConfig.SignatureAlgorithm signatureAlgorithm = SystemConfig.SignatureAlgorithm.SGD_SM3_SM2;
			if (signType != 4) {
				Signature signature = new Signature(signType, signPos.getPosPage(),
						signPos.getPosX(), signPos.getPosY(), signatureAlgorithm);
				signature.setSid(Sid);
				signature.setSealData(sesealData);
				if (!StringUtil.isNull(srcPdfFile)) {
					result = gbSignPdf(signature, accountId, email, srcPdfFile, null);
				} else {

					result = gbSignPdf(signature, accountId, email, null, filebytes);
				}
			} else {
				if (!StringUtil.isNull(srcPdfFile)) {
					signImpl.setReader(srcPdfFile, "");
				} else {
					signImpl.setReaderByte(filebytes);
				}
				String keyPos = signImpl.SearchKeyword(signPos.getKey());
				this.key = signPos.getKey();
				if (StringUtil.isNull(keyPos))
					return new SignPDFResult(1051, ErrorConstant.getErrMsg(1051));
				String[] pos = keyPos.split("\\|");
				String[] loc = null;
				for (int i = 0; i < pos.length; i++) {
					loc = pos[i].trim().split(",");
					if (loc.length > 0 && loc.length <= 3) {
						Signature signature = signImpl.getSignature(1, loc, signPos.getPosX(),
								signPos.getPosY());
						signature.setCertB64(certB64);
						signature.setSid(Sid);
						signature.setCertId(certId);
						signature.setSealData(sesealData);
						signature.setSignatureAlgorithm(signatureAlgorithm);
						// When a source path is given, the first hit goes through signPdf; from
						// the byte input, and for every later hit, gbSignPdf is used. The only
						// caller here passes a null path.
						if (i == 0) {
							if (!StringUtil.isNull(srcPdfFile)) {
								result = signPdf(signature, accountId, email, srcPdfFile, null);
							} else {

								result = gbSignPdf(signature, accountId, email, null, filebytes);
							}
						} else {
							result = gbSignPdf(signature, accountId, email, null, outByte);
						}
						if (result.getErrCode() != 0) {
							break;
						}
					}
				}
			}
			if (result.getErrCode() == 0) {
				if (!StringUtil.isNull(desPdfFile)) {
					FileOutputStream fos = new FileOutputStream(desPdfFile);
					try {
						fos.write(outByte);
					} finally {
						fos.close();
					}
				} else {
					result.setOutByte(outByte);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return new SignPDFResult(4010, ErrorConstant.getErrMsg(4010));
		}
		return result;
	}

	/**
	 * gb-route worker for the first overload. It has no certificate fields: every Signature
	 * carries only the seal id, the seal data and the SM3/SM2 algorithm, and every hit goes
	 * through gbSignPdf.
	 */
	private SignPDFResult gbLocalSignPDF(String accountId, String email, String srcPdfFile, byte[] filebytes,
			String desPdfFile, String sid, String sesealData, int signType, PosBean signPos) {
		SignPDFResult result = null;
		try {
			SystemConfig.SignatureAlgorithm signatureAlgorithm = SystemConfig.SignatureAlgorithm.SGD_SM3_SM2;
			if (signType != 4) {
				Signature signature = new Signature(signType, signPos.getPosPage(),
						signPos.getPosX(), signPos.getPosY(), signatureAlgorithm);
				signature.setSid(sid);
				signature.setSealData(sesealData);
				if (!StringUtil.isNull(srcPdfFile)) {
					result = gbSignPdf(signature, accountId, email, srcPdfFile, null);
				} else {
					result = gbSignPdf(signature, accountId, email, null, filebytes);
				}
			} else {
				if (!StringUtil.isNull(srcPdfFile)) {
					signImpl.setReader(srcPdfFile, "");
				} else {
					signImpl.setReaderByte(filebytes);
				}
				String keyPos = signImpl.SearchKeyword(signPos.getKey());
				this.key = signPos.getKey();
				if (StringUtil.isNull(keyPos))
					return new SignPDFResult(1051, ErrorConstant.getErrMsg(1051));
				String[] pos = keyPos.split("\\|");
				String[] loc = null;
				for (int i = 0; i < pos.length; i++) {
					loc = pos[i].trim().split(",");
					if (loc.length > 0 && loc.length <= 3) {
						Signature signature = signImpl.getSignature(1, loc, signPos.getPosX(),
								signPos.getPosY());
						signature.setSid(sid);
						signature.setSealData(sesealData);
						signature.setSignatureAlgorithm(signatureAlgorithm);
						if (i == 0) {
							if (!StringUtil.isNull(srcPdfFile)) {
								result = gbSignPdf(signature, accountId, email, srcPdfFile, null);
							} else {
								result = gbSignPdf(signature, accountId, email, null, filebytes);
							}
						} else {
							// As in the other workers, later keyword hits sign the outByte
							// produced by the previous hit.
							result = gbSignPdf(signature, accountId, email, null, outByte);
						}
						if (result.getErrCode() != 0) {
							break;
						}
					}
				}
			}
			if (result.getErrCode() == 0) {
				if (!StringUtil.isNull(desPdfFile)) {
					FileOutputStream fos = new FileOutputStream(desPdfFile);
					try {
						fos.write(outByte);
					} finally {
						fos.close();
					}
				} else {
					result.setOutByte(outByte);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return new SignPDFResult(4010, ErrorConstant.getErrMsg(4010));
		}
		return result;
	}

	@SuppressWarnings("unused")
	private BigInteger preSignDataForE(byte[] data, byte[] Z) throws Throwable {
		// Only a 32-byte Z is hashed. SM3 runs over Z followed by all of data, and the digest is
		// read as a non-negative BigInteger (signum 1). Any other length returns null, and a null
		// Z throws.
		if (Z.length == 32) {
			SM3 sm3 = new SM3();
			sm3.BlockUpdate(Z);
			sm3.BlockUpdate(data, 0, data.length);
			return new BigInteger(1, sm3.DoFinal());
		}

		return null;
	}

	/**
	 * 首先get出要签名的pdf文档摘要 然后把摘要发到服务器得到签名结果 然后把签名结果插入到pdf文档里，并存储到指定位置
	 */
	private SignPDFResult signPdf(Signature sign, String accountId, String email, String srcFilePath,
			byte[] filebytes) {

		// Steps run in a fixed order, and each failing step returns its own code: reader 1045 or
		// 1046, page limit 1052, signature info 1047, stamper 1048, adding the signature 1050, log
		// save 1054.
		try {

			if (!StringUtil.isNull(srcFilePath)) {

				int state = signImpl.setReader(srcFilePath, "");
				// A PdfSignImpl state greater than zero means failure; zero or below is treated as
				// success throughout.
				if (state > 0) {
					return new SignPDFResult(1045, ErrorConstant.getErrMsg(1045));
				}
			}
			if (StringUtil.isNull(srcFilePath)) {
				int state = signImpl.setReaderByte(filebytes);
				if (state > 0) {
					return new SignPDFResult(1046, ErrorConstant.getErrMsg(1046));
				}
			}

			// Documents of more than 300 pages are refused; exactly 300 pages is allowed.
			if (signImpl.GetPageNum() > 300) {
				return new SignPDFResult(1052, ErrorConstant.getErrMsg(1052));
			}

			int state = signImpl.SetSignatureInfo(sign.ToSignXMLString());
			if (state > 0) {
				return new SignPDFResult(1047, ErrorConstant.getErrMsg(1047));
			}
			state = signImpl.CreateSignStamper();
			if (state > 0) {
				return new SignPDFResult(1048, ErrorConstant.getErrMsg(1048));
			}

			// The content to sign comes from the stamper, so CreateSignStamper must run before
			// this call.
			byte[] fileContentBytes = signImpl.GetFileContentBytes();

			byte[] result = null;
			MessageDigest md = MessageDigest.getInstance(DEFAULT_DIGEST.name());
			md.update(fileContentBytes);
			result = md.digest();
			// The MIME encoder inserts line breaks only after 76 characters. A 20-byte SHA-1
			// digest encodes to 28 characters, so the hash stays on one line.
			java.util.Base64.Encoder b64encoder = java.util.Base64.getMimeEncoder();
			String hashB64 = b64encoder.encodeToString(result);
			sign.setHashB64(hashB64);
			File file = new File();
			if (!StringUtil.isNull(code)) {
				file.setLoginCode(code);
			}
			CountersignResult countersign;

			// A setting of 1 signs through signHashByZJCA only and 2 through signHash only. Any
			// other value tries signHashByZJCA with SM3/SM2 first and, if that fails, falls back
			// to signHash with the configured algorithm.
			if (Oauth2Config.isZjcaCertAgent == 1) {
				countersign = signHashByZJCA(accountId, email, sign.getHashB64());
				// If a signing method returned null after an exception, this call throws and the
				// catch makes signPdf return null.
				if (countersign.getErrCode() != 0) {
					return new SignPDFResult(countersign.getErrCode(),
							ErrorConstant.getErrMsg(countersign.getErrCode()));
				}
				sign.setSignResult(countersign.getSignResult());
			} else if (Oauth2Config.isZjcaCertAgent == 2) {
				countersign = signHash(accountId, email, sign.getHashB64());
				if (countersign.getErrCode() != 0) {
					return new SignPDFResult(countersign.getErrCode(),
							ErrorConstant.getErrMsg(countersign.getErrCode()));
				}
				sign.setSignResult(countersign.getSignResult());
			} else {

				sign.setSignatureAlgorithm(SystemConfig.SignatureAlgorithm.SGD_SM3_SM2);
				countersign = signHashByZJCA(accountId, email, sign.getHashB64());
				if (countersign.getErrCode() != 0) {
					sign.setSignatureAlgorithm(SystemConfig.signatureAlgorithm);
					countersign = signHash(accountId, email, sign.getHashB64());
					if (countersign.getErrCode() != 0) {
						return new SignPDFResult(countersign.getErrCode(),
								ErrorConstant.getErrMsg(countersign.getErrCode()));
					}
					sign.setSignResult(countersign.getSignResult());
				} else {
					sign.setSignResult(countersign.getSignResult());
				}
			}

			// When a timestamp server URL is configured, it is passed to AddSignData along with
			// the signature and hash.
			if (StringUtils.isNotBlank(Oauth2Config.tsa_url)) {
				state = signImpl.AddSignData(sign.getSignResult(), sign.getHashB64(), Oauth2Config.tsa_url);
			} else {
				state = signImpl.AddSignData(sign.getSignResult(), sign.getHashB64());
			}

			if (state > 0) {
				return new SignPDFResult(1050, ErrorConstant.getErrMsg(1050));
			}
			// outByte is replaced before the log is saved. A 1054 log failure therefore leaves
			// signed bytes in outByte, but the workers write output only when errCode is 0.
			sign.setSignDate(signImpl.GetSignDate());
			outByte = signImpl.GetOutputByte();

			// 保存签名日志
			SignLogBean bean = new SignLogBean();

			// 取文档中印章域Key值
			String docName = signImpl.getFieldName();
			bean.setDocName(docName);
			bean.setSid(sign.getSid());
			bean.setSignInfo(sign.getSignResult());
			bean.setTimestamp(sign.getSignDate());

			SignLogService signLogService = new SignLogServiceImpl();
			if (StringUtils.isNotBlank(code)) {
				signLogService.setLoginCode(code);
			}

			// The log record holds the field name, seal id, signature value and sign date taken
			// from the Signature.
			BaseResult signLogResult = signLogService.save(accountId, bean);

			if (null == signLogResult || signLogResult.getErrCode() > 0) {
				return new SignPDFResult(1054, ErrorConstant.getErrMsg(1054));
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception gives null instead of a result object, and the calling workers then
			// fail on it and return 4010.
			return null;
		}

		return new SignPDFResult(0, ErrorConstant.getErrMsg(0));
	}

	private SignPDFResult gbSignPdf(Signature sign, String accountId, String email, String srcFilePath,
			byte[] filebytes) {
		// Same steps and error codes as signPdf, but it uses the gb setup calls, an SM3 hash,
		// gbSignHash only, no timestamp server and gbSave for the log.
		try {

			if (!StringUtil.isNull(srcFilePath)) {
				int state = signImpl.setReader(srcFilePath, "");
				if (state > 0) {
					return new SignPDFResult(1045, ErrorConstant.getErrMsg(1045));
				}
			}
			if (StringUtil.isNull(srcFilePath)) {

				int state = signImpl.setReaderByte(filebytes);
				if (state > 0) {
					return new SignPDFResult(1046, ErrorConstant.getErrMsg(1046));
				}
			}
			if (signImpl.GetPageNum() > 300) {
				return new SignPDFResult(1052, ErrorConstant.getErrMsg(1052));
			}

			int state = signImpl.gbSetSignatureInfo(sign.ToSignXMLString());
			if (state > 0) {
				return new SignPDFResult(1047, ErrorConstant.getErrMsg(1047));
			}
			// This static setter is called on the class rather than on signImpl, and it sets a
			// range of 80 * 1024 = 81920 bytes before the stamper is created.
			PdfSignImpl.setSignRangeSize(80 * 1024);
			state = signImpl.gbCreateSignStamper();
			if (state > 0) {
				return new SignPDFResult(1048, ErrorConstant.getErrMsg(1048));
			}

			byte[] fileContentBytes = signImpl.GetFileContentBytes();
			String hashB64 = SM3Util.calculateSM3String(fileContentBytes);
			sign.setHashB64(hashB64);
			CountersignResult countersign = gbSignHash(accountId, email, sign.getHashB64());
			if (countersign.getErrCode() != 0) {
				return new SignPDFResult(countersign.getErrCode(), ErrorConstant.getErrMsg(countersign.getErrCode()));
			}
			sign.setSignResult(countersign.getSignResult());
			state = signImpl.AddSignData(sign.getSignResult(), sign.getHashB64());
			if (state > 0) {
				return new SignPDFResult(1050, ErrorConstant.getErrMsg(1050));
			}
			sign.setSignDate(signImpl.GetSignDate());
			outByte = signImpl.GetOutputByte();
			// 保存签名日志
			SignLogBean bean = new SignLogBean();
			// 取文档中印章域Key值
			String docName = signImpl.getFieldName();
			// A non-blank field name that does not end in "pdf" or "ofd" gets ".pdf" appended. For
			// example "Sig1" becomes "Sig1.pdf", while "a.ofd" is left unchanged.
			if (StringUtils.isNotBlank(docName) && !docName.endsWith("pdf") && !docName.endsWith("ofd")) {
				docName = docName + ".pdf";
			}
			bean.setDocName(docName);
			bean.setSid(sign.getSid());
			bean.setSignInfo(sign.getSignResult());
			bean.setTimestamp(sign.getSignDate());

			SignLogService signLogService = new SignLogServiceImpl();
			if (StringUtils.isNotBlank(code)) {
				signLogService.setLoginCode(code);
			}

			BaseResult signLogResult = signLogService.gbSave(accountId, bean);
			if (null == signLogResult || signLogResult.getErrCode() > 0) {
				return new SignPDFResult(1054, ErrorConstant.getErrMsg(1054));
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return new SignPDFResult(0, ErrorConstant.getErrMsg(0));
	}

	/**
	 * Parses a fixed XML template and appends a field whose value is hashB64. The document is
	 * serialised with a default Transformer and returned as Base64. Any exception leaves the empty
	 * string.
	 */
	private String GenJTYHSignXml(String hashB64) {
		String result = "";
		try {
			String bankXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
					+ "<signData><preCheck>false</preCheck>" + "<tranType>"
					+ "<tranName>转账: </tranName><tranCode>CB0001</tranCode>"
					+ "<tranShow>false</tranShow><timestamp>1335544012256</timestamp></tranType>" + "<fields>"
					+ "<field><name>登录ID</name><value>test001</value><show>false</show></field>"
					+ "<field><name>时间戳</name><value>20070912123015</value><show>false</show>"
					+ "-</field><field><name>对方账号</name><value>账号：12345678954444444</value><show>true</show></field>"
					+ "<field><name>交易金额</name><value>金额：5000.00</value><show>true</show></field></fields></signData>";
			Document doc = XmlUtil.parseStringToXML(bankXml);
			Element root = doc.getDocumentElement(); // 获得根节点
			Element fields = XmlUtil.getElement(root, "fields");

			Element field = doc.createElement("field");
			Element fieldName = doc.createElement("name");
			Element fieldValue = doc.createElement("value");
			Element fieldShow = doc.createElement("show");
			fieldName.setTextContent("PDF摘要");
			fieldValue.setTextContent(hashB64);
			fieldShow.setTextContent("false");
			field.appendChild(fieldName);
			field.appendChild(fieldValue);
			field.appendChild(fieldShow);

			fields.appendChild(field);
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer t;
			t = tf.newTransformer();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// With standalone set, the serialised XML declaration carries no standalone attribute.
			doc.setXmlStandalone(true);
			t.transform(new DOMSource(doc), new StreamResult(bos));

			result = Base64.encode(bos.toByteArray());
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Builds the same kind of XML as GenJTYHSignXml by string formatting and returns it as Base64
	 * of its UTF-8 bytes, printing both. Values are inserted without escaping, which works for
	 * Base64 hash text because '+', '/' and '=' need no XML escaping.
	 */
	public static String convertHash(String hashB64) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append(
				"<?xml version=\"1.0\" encoding=\"utf-8\"?><signData><preCheck>false</preCheck><tranType><tranName>转账: </tranName><tranCode>CB0001</tranCode><tranShow>true</tranShow><timestamp>1335544012256</timestamp></tranType><fields>");
		String fieldStr = "<field><name>%s</name><value>%s</value><show>%s</show></field>";
		String.format(fieldStr, "登录ID", "test001", "false");
		sb.append(String.format(fieldStr, "登录ID", "test001", "false"));
		sb.append(String.format(fieldStr, "时间戳", "20070912123015", "false"));
		sb.append(String.format(fieldStr, "对方账号", "账号：12345678954444444", "true"));
		sb.append(String.format(fieldStr, "交易金额", "金额：5000.00", "true"));
		sb.append(String.format(fieldStr, "PDF摘要", hashB64, "false"));
		sb.append("</fields></signData>");

		System.out.println(sb.toString());

		String result = Base64.encode(sb.toString().getBytes("UTF-8"));
		System.out.println(result);

		return result;
	}

	@Override
	public HashResult localHashPDF(SealResult sealBean, String srcPdfPath, String desPdfPath, PosBean signPos,
			int signType) {
		// Prepares a temporarily stamped copy at desPdfPath and returns its hash, seal id and
		// field name, so the hash can be signed elsewhere.
		HashResult result = new HashResult();
		int errCode = 0;

		if (signType <= 0 | signType > 4) {
			signType = 1;
		}

		if (sealBean == null || srcPdfPath == null) {
			errCode = 1003;
			return ResultUtil.failed(errCode, ErrorConstant.getErrMsg(errCode), true, HashResult.class);
		}

		String posPage = signPos.getPosPage();
		float posX = signPos.getPosX();
		float posY = signPos.getPosY();

		try {
			// This Signature is built without an algorithm argument, unlike the signing workers.
			Signature signature = new Signature(signType, posPage, posX, posY);
			signature.setCertB64(sealBean.getCertB64());
			signature.setSid(sealBean.getSesealId() + "");
			signature.setCertId(sealBean.getCertId());
			signature.setSealData(sealBean.getData());

			StringBuffer hashB64 = new StringBuffer();
			errCode = hashPdf(signature, srcPdfPath, desPdfPath, null, hashB64);

			// Success is judged only by whether hashPdf appended a hash; an empty buffer gives
			// 4009 whatever code hashPdf returned.
			if (StringUtil.isNull(hashB64.toString())) {
				errCode = 4009;
				return ResultUtil.failed(errCode, ErrorConstant.getErrMsg(errCode), true, HashResult.class);
			}

			result.setSid(sealBean.getSesealId() + "");
			result.setSignHash(hashB64.toString());
			result.setFieldName(fieldName);
			result.setHashedFilePath(desPdfPath);
		} catch (Exception e) {
			// On an exception the result is returned with only the fields set so far.
			e.printStackTrace();
			return result;
		}

		return result;
	}

	private int hashPdf(Signature sign, String srcFilePath, String desFilePath, byte[] filebytes, StringBuffer hashB64) {

		// Each failing step returns its own code: 1011 for the reader, 1052 for more than 300
		// pages, 4001 for signature info, 2013 for the temporary stamper. On success the method
		// returns the last state from PdfSignImpl, which is zero or less.
		int retcode = 10000;
		try {
			// Sets a JVM-wide system property, so it changes which DocumentBuilderFactory every
			// later XML parse in the process gets.
			System.setProperty("javax.xml.parsers.DocumentBuilderFactory",
					"com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl");

			if (!StringUtil.isNull(srcFilePath)) {
				if ((retcode = signImpl.setReader(srcFilePath, "")) > 0) {
					return 1011;
				}
			}

			// The page count is read before byte input is loaded, so without a path it counts
			// whatever document signImpl held before.
			int pageNum = signImpl.GetPageNum();
			if (pageNum > 300) {
				return 1052;
			}

			if (StringUtil.isNull(srcFilePath)) {
				if ((retcode = signImpl.setReaderByte(filebytes)) > 0) {
					return 1011;
				}
			}

			if ((retcode = signImpl.SetSignatureInfo(sign.ToSignXMLString())) > 0) {
				return 4001;
			}

			if ((retcode = signImpl.CreateSignTempStamper(desFilePath)) > 0) {
				return 2013;
			}

			byte[] fileContentBytes = signImpl.GetFileContentBytes();

			byte[] result = null;
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			md.update(fileContentBytes);
			result = md.digest();

			// The hash is appended to the caller's buffer; that buffer is how localHashPDF gets it
			// back.
			hashB64.append(Base64.encode(result));
			fieldName = signImpl.getFieldName();
			// The field name is saved before the PDF is closed, because it is read from the open
			// reader.
			signImpl.closePDF();
		} catch (Exception e) {
			e.printStackTrace();
			return retcode;
		}

		return retcode;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.valvotra.esign.sdk.file.LocalFileService#localSignData(java.lang.String
	 * ,java.lang.String)
	 */
	@Override
	public CountersignResult localSignData(String accountId, String srcData) {
		// Blank input gives 1025 before the router is asked.
		if (StringUtils.isBlank(srcData)) {
			return new CountersignResult(1025);
		}

		CountersignResult response = ResultUtil.commonEntranceRouter(CountersignResult.class, accountId);
		if (response.getErrCode() != 0) {
			return response;
		}
		if (response.isErrShow()) {
			// gb route: the text's UTF-8 bytes are hashed with SM3 and signed by gbSignHash, which
			// sends accountId as the seal id. The standard route signs a Base64 SHA-1 digest
			// through signHash.
			byte[] fileContentBytes = srcData.getBytes(Charset.forName("UTF-8"));
			String hash = SM3Util.calculateSM3String(fileContentBytes);
			return gbSignHash(accountId, "", hash);
		} else {
			String hash = MessageDigestUtil.INSTANCE.digestB64(srcData.getBytes(Charset.forName("UTF-8")),
					DEFAULT_DIGEST);
			return signHash(accountId, "", hash);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.valvotra.esign.sdk.file.LocalFileService#verifySignedData(java.lang.
	 * String, java.lang.String)
	 */
	@Override
	public VerifySignResult verifySignedData(String srcData, String signResult) {
		// A blank value or blank signed data gives 1025.
		if (StringUtils.isBlank(signResult) || StringUtils.isBlank(srcData)) {
			return new VerifySignResult(1025);
		}

		boolean gbFlag = false;
		try {
			// The signature is first read as an SES structure. If its algorithm ID equals the
			// fixed OID, the SM3 check runs; a parse failure leaves gbFlag false and falls through
			// to the PKCS#7 check.
			SESSignature sesSignature = SESSignature
					.getInstance(new ASN1InputStream(Base64.decode(signResult)).readObject());
			if (new ASN1ObjectIdentifier("1.2.156.10197.1.501").equals(sesSignature.getSignatureAlgID())) {
				gbFlag = true;
			}
		} catch (Exception e) {

		}

		if (gbFlag) {
			try {
				VerifyResult result = SoftKeyTool.gbVerifySignedData(Base64.decode(signResult),
						srcData.getBytes(Charset.forName("UTF-8")), DigestProivder.SM3);

				// On the SM3 route a failed check gives 2026, CMS or IO exceptions give 2027, and
				// unchecked exceptions reach the caller.
				if (!result.isVerifies()) { // 验签失败
					return new VerifySignResult(2026);
				}

				VerifySignResult r = new VerifySignResult();
				r.setCertResult(VerifySignResult.convert(result));
				return r;
			} catch (CMSException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return new VerifySignResult(2027);
		} else {
			try {
				// On the PKCS#7 route with SHA-1, a failed check and each of the three caught
				// exceptions all give 2026.
				VerifyResult result = SoftKeyTool.verifySignedDataByP7(Base64.decode(signResult),
						srcData.getBytes(Charset.forName("UTF-8")), DEFAULT_DIGEST);
				if (!result.isVerifies()) { // 验签失败
					return new VerifySignResult(2026);
				}
				VerifySignResult r = new VerifySignResult();
				r.setCertResult(VerifySignResult.convert(result));
				return r;
			} catch (OperatorCreationException e) {
				return new VerifySignResult(2026);
			} catch (CertificateException e) {
				return new VerifySignResult(2026);
			} catch (CMSException e) {
				return new VerifySignResult(2026);
			}
		}
	}

	@Override
	public CountersignResult signHash(String accountId, String email, String hash) {
		// The request is tied to the account token: md5 is the MD5 of equipId and the token joined
		// as strings. For example "E" and "T" give the MD5 of "ET".
		String token = getToken(accountId);
		String md5 = MD5Util.md5(equipId + token);
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			// A non-blank client_equipId is sent instead of equipId.
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			content.put("hash", hash);
			content.put("email", email);
			String ret = clientUtils.postBody(Oauth2Config.signHashUrl, content);

			// The JSON reply is mapped straight to CountersignResult. Any exception, including a
			// failed post, returns null, and callers then fail when they read the result.
			CountersignResult result = JsonMapper.nonDefaultMapper().fromJson(ret, CountersignResult.class);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public CountersignResult gbSignHash(String accountId, String email, String hash) {
		JSONObject content = new JSONObject();
		try {
			content.put("hash", hash);
			content.put("sealId", accountId);

			// The request carries the project id and secret for validation, and the third argument
			// sends accountId as the seal id.
			JSONObject jsonObj = client.postBodyWithValidation(Oauth2Config.getGbSealSignHash(), content,
					Oauth2Config.project_id, Oauth2Config.getProject_secret(), accountId).asJSONObject();
			System.out.println(jsonObj.toString());
			CountersignResult response = ResultUtil.convertSDKResult(jsonObj, CountersignResult.class);
			// The signature is taken from data.sessignature only when errCode is 0 and data is
			// present; otherwise signResult is left as the conversion set it.
			if (response.getErrCode() == 0 && jsonObj.getJSONObject("data") != null) {
				response.setSignResult(jsonObj.getJSONObject("data").getString("sessignature"));
			}
			return response;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public CountersignResult signHashByZJCA(String accountId, String email, String hash) {
		String token = getToken(accountId);
		String md5 = MD5Util.md5(equipId + token);
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			// Same request as signHash, with an extra zjcaAgent flag set to true.
			content.put("zjcaAgent", true);
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			content.put("hash", hash);
			content.put("email", email);
			String ret = clientUtils.postBody(Oauth2Config.signHashUrl, content);

			CountersignResult result = JsonMapper.nonDefaultMapper().fromJson(ret, CountersignResult.class);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public SignPDFResult localSignPDF(String accountId, String email, String srcPdfFile, String desPdfFile,
			String sealData, int signType, PosBean signPos) {
		// Takes the seal as caller-supplied JSON instead of looking it up, and always takes the
		// standard route.
		SignPDFResult result = null;
		if (signType <= 0 | signType > 4) {
			signType = 1;
		}
		if (accountId == null || srcPdfFile == null || StringUtil.isNull(sealData)) {
			result = new SignPDFResult(1003, ErrorConstant.getErrMsg(1003));
			return result;
		}
		signPos.getPosPage();
		float posX = signPos.getPosX();
		float posY = signPos.getPosY();
		if (!StringUtil.isNull(code)) {
			accountService.setLoginCode(code);

		}
		String certB64 = "";
		String Sid = "";
		String certId = "";
		String sesealData = "";
		try {
			// The JSON supplies certB64, certId, sesealId and data. Any exception while parsing it
			// or while signing gives 4010.
			JSONObject sealJson = new JSONObject(sealData);

			certB64 = sealJson.getString("certB64");
			certId = sealJson.getString("certId");
			Sid = sealJson.getString("sesealId");
			sesealData = sealJson.getString("data");
			if (StringUtil.isNull(sesealData)) {
				return new SignPDFResult(4006, ErrorConstant.getErrMsg(4006));
			}
			if (StringUtil.isNull(certB64)) {
				return new SignPDFResult(4004, ErrorConstant.getErrMsg(4004));
			}
			return localSignPDF(accountId, email, srcPdfFile, null, desPdfFile, certB64, Sid, certId, sesealData,
					signType, signPos);
		} catch (Exception e) {
			return new SignPDFResult(4010, ErrorConstant.getErrMsg(4010));
		}
	}

	@Override
	public SignInfoResult getSignInfoForPDF(String srcPdfPath) {

		// A blank path gives 1002. Otherwise every signature found by SignUtil is wrapped without
		// further checks.
		if (StringUtil.isNull(srcPdfPath)) {
			SignInfoResult result = new SignInfoResult(1002, ErrorConstant.getErrMsg(1002));
			return result;
		}

		SignUtil signUtil = new SignUtil();

		List<SignBean> sbL = signUtil.getAllSignInfo(srcPdfPath);
		SignInfoResult result = new SignInfoResult(sbL);

		return result;
	}

	public VerifyPdfResult localVerifyPdf(String file) {
		// Uses an empty owner password.
		return localVerifyPdf(file, "");
	}

	public VerifyPdfResult localVerifyPdf(String file, String ownerPassword) {

		PdfSigner signer = PdfSigner.create(file, ownerPassword);
		// A null signer, for example when the file cannot be opened, gives 1011. Otherwise the
		// result lists all signatures found.
		if (null == signer) {
			return new VerifyPdfResult(1011);
		}

		List<SignBean> signatures = signer.getAllSignInfo();
		VerifyPdfResult result = new VerifyPdfResult();
		result.setSignatures(signatures);

		return result;
	}

	public VerifyPdfResult localVerifyPdf(final byte[] stream) {

		// Byte input is opened under the STREAM name, and a null signer gives 4015 instead of the
		// 1011 used for file paths.
		PdfSigner signer = PdfSigner.create(STREAM, stream);

		if (null == signer) {
			return new VerifyPdfResult(4015);
		}

		List<SignBean> signatures = signer.getAllSignInfo();
		VerifyPdfResult result = new VerifyPdfResult();
		result.setSignatures(signatures);

		return result;
	}

	@Override
	public VerifySignResult verifySignedData(String srcData, String certBs64, String signResult) {
		@SuppressWarnings("unused")
		SoftKeyTool t = new SoftKeyTool();

		try {
			// Checks a PKCS#1 SHA1WithRSA signature over the GBK bytes of srcData, unlike the
			// UTF-8 bytes used by the two-argument overload. A false result or any exception gives
			// 2026.
			boolean ret = SoftKeyTool.pkcs1verify(Base64.decode(certBs64), srcData.getBytes("GBK"),
					Base64.decode(signResult), "SHA1WithRSA");

			if (!ret) { // 验签失败
				return new VerifySignResult(2026);
			}
			VerifySignResult result = new VerifySignResult(0);

			// On success the result carries code 0 and certificate details taken from the Base64
			// certificate.
			result.convert(certBs64);
			return result;
		} catch (Exception e) {

			e.printStackTrace();
			return new VerifySignResult(2026);
		}
	}

	@Override
	public SignPDFResult localSignPDF(String accountId, String email, byte[] fileByte, int sealId, int signType,
			PosBean signPos) {
		SignPDFResult result = ResultUtil.commonEntranceRouter(SignPDFResult.class, accountId);
		if (result.getErrCode() != 0) {
			return result;
		}
		// Unlike the first overload, this gb branch passes on the login code and needs a
		// certificate (4004) before calling gbFileBytesLocalSignPDF.
		if (result.isErrShow()) {
			if (signType <= 0 | signType > 4) {
				signType = 1;
			}
			if (accountId == null || fileByte == null) {
				result = new SignPDFResult(1003, ErrorConstant.getErrMsg(1003));
				return result;
			}
			signPos.getPosPage();
			float posX = signPos.getPosX();
			float posY = signPos.getPosY();
			if (!StringUtil.isNull(code)) {
				accountService.setLoginCode(code);
			}

			if (sealId <= 0) {
				sealId = -1;
			}
			SealListResult sealList = accountService.getSealList(accountId, "", "", sealId);
			if (sealList == null || sealList.getErrCode() != 0
					|| sealList.getSeals().size() == 0) {
				result = new SignPDFResult(4012, ErrorConstant.getErrMsg(4012));
				return result;
			}
			String certB64 = "";
			String Sid = "";
			String certId = "";
			String sealData = "";
			int isDefault = -1;
			try {
				for (SealResult seal : sealList.getSeals()) {
					Sid = ((seal).getSesealId() + "");
					sealData = (seal).getData();
					certId = seal.getCertId();
					certB64 = seal.getCertB64();
					isDefault = (seal).getIsDefault();
					if (isDefault == 1) {
						break;
					}
				}
				if (StringUtil.isNull(sealData)) {

					return new SignPDFResult(4006, ErrorConstant.getErrMsg(4006));
				}
				if (StringUtil.isNull(certB64)) {
					return new SignPDFResult(4004, ErrorConstant.getErrMsg(4004));
				}

				// desPdfFile is null, so the signed PDF is returned in the result's outByte rather
				// than written to disk.
				return gbFileBytesLocalSignPDF(accountId, email, null, fileByte, null, certB64, Sid, certId, sealData,
						signType, signPos);
			} catch (Exception e) {
				return new SignPDFResult(4010, ErrorConstant.getErrMsg(4010));
			}
		}
		if (signType <= 0 | signType > 4) {
			signType = 1;
		}
		if (accountId == null || fileByte == null) {
			result = new SignPDFResult(1003, ErrorConstant.getErrMsg(1003));
			return result;
		}
		signPos.getPosPage();
		float posX = signPos.getPosX();
		float posY = signPos.getPosY();
		if (!StringUtil.isNull(code)) {
			accountService.setLoginCode(code);
		}
		if (sealId <= 0) {
			sealId = -1;
		}
		SealListResult sealList = accountService.getSealList(accountId, "", "", sealId);
		if (sealList == null || sealList.getErrCode() > 0 || sealList.getSeals().size() == 0) {
			result = new SignPDFResult(4012, ErrorConstant.getErrMsg(4012));
			return result;
		}
		String certB64 = "";
		String Sid = "";
		String certId = "";
		String sealData = "";
		int isDefault = -1;
		try {
			for (SealResult seal : sealList.getSeals()) {
				Sid = ((seal).getSesealId() + "");
				sealData = (seal).getData();
				certId = seal.getCertId();
				certB64 = seal.getCertB64();
				isDefault = (seal).getIsDefault();
				if (isDefault == 1) {
					break;
				}
			}
			if (StringUtil.isNull(sealData)) {

				return new SignPDFResult(4006, ErrorConstant.getErrMsg(4006));
			}
			if (StringUtil.isNull(certB64)) {

				return new SignPDFResult(4004, ErrorConstant.getErrMsg(4004));
			}

			// The standard branch also passes no destination, so on success the signed bytes come
			// back in the result.
			return localSignPDF(accountId, email, null, fileByte, null, certB64, Sid, certId, sealData, signType,
					signPos);

		} catch (Exception e) {
			return new SignPDFResult(4010, ErrorConstant.getErrMsg(4010));
		}
	}

}

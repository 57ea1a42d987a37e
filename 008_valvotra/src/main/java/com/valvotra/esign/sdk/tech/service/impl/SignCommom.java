/*
 * Signs a PDF locally while the remote service produces the actual signature over the document
 * digest. localSignCommom opens a PdfSigner on a file or stream, checks and sizes the seal image,
 * and calls sign. sign gets a sign-log id from the service and lets the PdfSigner call back into
 * PdfSignImpl for the remote digest signature. When a certId is given it also finishes the
 * short-cert signing, then saves the sign log. The check* methods form a validation chain that
 * returns the first nonzero error code. signServiceId is written by sign and read back by
 * localSignCommom on the same instance.
 */
package com.valvotra.esign.sdk.tech.service.impl;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valvotra.esign.sdk.tech.bean.PosBean;
import com.valvotra.esign.paas.tech.bean.bean.SignLogRefsBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFDocBean;
import com.valvotra.esign.sdk.tech.bean.result.CreateSignLogResult;
import com.valvotra.esign.sdk.tech.bean.result.FileDigestSignResult;
import com.valvotra.esign.sdk.tech.bean.result.Result;
import com.valvotra.esign.sdk.tech.impl.bean.output.SignLogResult;
import com.valvotra.esign.sdk.tech.impl.bean.output.SignResultBean;
import com.valvotra.esign.sdk.tech.impl.checker.ParametersValidator;
import com.valvotra.esign.sdk.tech.impl.constants.HashoriginType;
import com.valvotra.esign.sdk.tech.impl.constants.SignType;
import com.valvotra.esign.sdk.tech.impl.convertor.Convertor;
import com.valvotra.esign.sdk.tech.impl.model.CreateSignLogModel;
import com.valvotra.esign.sdk.tech.impl.model.HashSignModel;
import com.valvotra.esign.sdk.tech.impl.model.HashSignModel3rdModel;
import com.valvotra.esign.sdk.tech.impl.model.ModelType;
import com.valvotra.esign.sdk.tech.impl.model.ShortHashSignFinishedNewModel;
import com.valvotra.esign.sdk.tech.impl.model.ShortHashSignModel;
import com.valvotra.esign.paas.tech.bean.model.SignLogNewModel;
import com.valvotra.esign.sdk.tech.impl.model.TsaModel;
import com.valvotra.tech.sdk.adapter.NetworkAdapter;
import com.valvotra.tech.sdk.constants.TsaConfig;
import com.valvotra.tech.sdk.settings.ConfigHolder;
import com.valvotra.tgpdfsign.sign.PdfSigner;
import com.valvotra.tgpdfsign.sign.Signature;

import esign.util.constant.TimeFormatConstant;
import esign.utils.JsonHelper;
import esign.utils.StringUtil;
import esign.utils.bean.ResultUtil;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;
import esign.utils.httpclient.HttpConfig;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;


public class SignCommom {

	private static final Logger LOGGER = LoggerFactory.getLogger(SignCommom.class);

	private static final String STREAM = "stream";
	
	/**
	 * Upper bound for the seal width, applied by getWidth whether the width comes from the caller
	 * or from the image.
	 */
	private static final float WIDTH = 159;
	
	 // 无印章时默认关键字印章坐标
		private static final float NO_SEAL_POSX = 5;
		private static final float NO_SEAL_POSY = 5;
		/**
		 * Returned by getWidth when there is no seal data, and used as the width in getNoSealPos.
		 */
		private static final float NO_SEAL_WIDTH = 2;
		
		private static final String NO_SEAL_PAGE = "1";
		
		// 无印章时默认坐标印章坐标
		private static final int NO_SEAL_TYPE = 0;
		
		protected static final SignType NO_SEAL_SIGNTYPE = SignType.Single;

	
	/**
	 * Holds the sign id from the last successful saveSignLog in sign; it keeps its old value when
	 * a signing fails.
	 */
	private String signServiceId;
	
	
	protected String getSignServiceId() {
		return signServiceId;
	}

	
	
	/**
	 * Callback that PdfSigner invokes with the digest to sign. It chooses one of three remote
	 * models: ShortHashSign when certId is set, HashSignModel3rd when only mobile is set,
	 * otherwise plain HashSign. It keeps the signature, the intended sign-log ref and the digest
	 * so that sign can pass them to saveSignLog afterwards.
	 */
	protected class PdfSignImpl implements PdfSigner.IPdfSign {

		
		public PdfSignImpl(String certId , String mobile) {
			super();
			this.certId = certId;
			this.mobile = mobile;
		}
		public PdfSignImpl(String certId) {
			this(certId,null);
		}
		
		@Override
		public int sign(String account, String digest) throws SuperException {
			// Delegates with a null code, so the remote model receives no code.
			return this.sign(account, digest, null);
		}
		private String certId;
		private String code;
		private String mobile;
		private String signature;
		private String digest;
		private SignLogRefsBean intendSignLogRef;
		
		@Override
		public int sign(String account, String digest, String code)
				throws SuperException {
			JsonObject json = null;
			if(StringUtil.isNull(certId)){
				if(StringUtil.isNull(mobile)){
					HashSignModel model = (HashSignModel) ModelType.HashSign.model();
					model.setHash(digest);
					model.setAccountId(account);
					model.setType(HashoriginType.PDF);
					model.setCode(code);
					json = NetworkAdapter.getInstance().run(model);
				}else{
					HashSignModel3rdModel model = (HashSignModel3rdModel) ModelType.HashSignModel3rd.model();
					model.setHash(digest);
					model.setAccountId(account);
					model.setType(HashoriginType.PDF);
					model.setCode(code);
					model.setMobile(mobile);
					json = NetworkAdapter.getInstance().run(model);
				}
			}else{
				ShortHashSignModel model = (ShortHashSignModel) ModelType.ShortHashSign.model();
				model.setHash(digest);
				model.setAccountId(account);
				model.setType(HashoriginType.PDF);
				model.setCode(code);
				model.setCertId(certId);
				json = NetworkAdapter.getInstance().run(model);
			}
			SignResultBean result = JsonHelper.fromJson(json, SignResultBean.class);
			// A nonzero service error becomes an exception for PdfSigner, and the fields below
			// keep their earlier values.
			if(0!=result.getErrCode()){
				throw ErrorsDiscriptor.direct(result.getErrCode(), result.getMsg());
			}
			
			this.signature = result.getSignResult();
			this.intendSignLogRef = result.getIntendSignLogRef();
			this.digest = digest;
			this.code = null; 
			return 0;
		}

		@Override
		public String signature() {
			return signature;
		}
		
		public String getIntendSignLogRef(){
			if(null==this.intendSignLogRef){
				return null;
			}
			// Serialized to a JSON string because saveSignLog takes the refs as a string. It
			// returns null when the service sent no ref, and saveSignLog then leaves the refs
			// unset.
			return new Gson().toJson(this.intendSignLogRef);
		}

		public String getDigest(){
			return this.digest;
		}
		
	}

	/**
	 * Appends every value of the TsaConfig map to the caller's list, so sign's tsaUrls gains one
	 * entry per configured server. It returns the TsaModel url as the primary server. A null list
	 * is swapped for a local one, and the caller then never sees the added urls.
	 */
	protected String getTsaUrl(List<String> tsaUrls) throws SuperException {
		tsaUrls = tsaUrls == null ? new ArrayList<>() : tsaUrls;

		ConcurrentHashMap<String, String> map = TsaConfig.getTsaMap();
		if(null != map && !map.isEmpty()){
			for (Map.Entry<String, String> entry : map.entrySet()) {
				tsaUrls.add(entry.getValue());
			}
		}
		
		TsaModel model = (TsaModel) ModelType.TsaServer.model();
		return model.getUrl();
	}

	/**
	 * The sign log is created before signing because its id goes into the signature: as the last
	 * newSign argument for keyword signing, or through setSid otherwise. The signer is closed on
	 * every path out of the signing step, including when the sign-log call fails.
	 */
	protected byte[] sign(PdfSigner signer, String userId, PosBean signPos,
			SignType signType, String fileName, String code , String certId , String mobile) throws SuperException {
		int err = 0;
		List<String> tsaUrls = new ArrayList<String>();
		String tsaUrl = getTsaUrl(tsaUrls);
		HttpConfig httpConfig = NetworkAdapter.getInstance().getConfig();
		signer.setPorxy(httpConfig.getProxyIp(), httpConfig.getProxyPort());
		
		PdfSignImpl signImpl = new PdfSignImpl(certId , mobile);
		
        //add signLog
		final CreateSignLogResult createLogResult = getSignLog();
        // An empty sign-log id is treated as a failure even when errCode is 0.
        if(createLogResult.getErrCode() != 0 || StringUtil.isNull(createLogResult.getSignLogId())){
        	SuperException e = new SuperException();
        	e.setCode(createLogResult.getErrCode());
        	e.setMessageTemplate(createLogResult.getMsg());
        	signer.close();
        	throw ErrorsDiscriptor.PdfSign.e(e);
        }
		
		try {
			// Key signing places the seal by searching for signPos's keyword. Every other type
			// builds a Signature from explicit coordinates and a page and passes signType.val().
			if (signType.equals(SignType.Key)) {
				err = signer.newSign(signPos.getKey(), signPos.getPosX(),
						signPos.getPosY(), userId, signImpl, tsaUrl, code,
						tsaUrls, signPos.isAddSignTime(), signPos.getWidth() ,createLogResult.getSignLogId());
			} else {
				Signature signature = new Signature();

				signature.setPosX(signPos.getPosX());
				signature.setPosY(signPos.getPosY());
				signature.setPosPage(signPos.getPosPage());
				signature.setSignType(signType.val());
				signature.setAddSignTime(signPos.isAddSignTime());
				signature.setSid(createLogResult.getSignLogId());

				err = signer.newSign(signature, userId, signImpl, code,
						signPos.getWidth(), tsaUrl, tsaUrls);
			}
		} finally {
			signer.close();
		}
		
		if (0 != err) {
			throw ErrorsDiscriptor.PdfSign.e(err);
		}
		// For short-cert signing the finish call has to succeed before the log is saved; otherwise
		// PdfSign raises the service's code and message.
		if(!StringUtil.isNull(certId)){
			Result result = shortSignFinished(certId);
			if(result.getErrCode() != 0){
	        	SuperException e = new SuperException();
	        	e.setCode(result.getErrCode());
	        	e.setMessageTemplate(result.getMsg());
	        	throw ErrorsDiscriptor.PdfSign.e(e);
			}
		}
		LOGGER.debug("start save signlog, time="
				+ TimeFormatConstant.DATE_TIME_FORMATE_MSEC.format(new Date()));
		
		// The digest and signature are the values PdfSignImpl stored during its last successful
		// callback.
		SignLogResult signResult = saveSignLog(userId, signImpl.getDigest(), signImpl.signature(),
				fileName,certId ,createLogResult.getSignLogId(),signImpl.getIntendSignLogRef());
		
		if(0!=signResult.getErrCode()){
			throw ErrorsDiscriptor.ExternalServiceTaken.e(signResult.getErrCode(), signResult.getMsg());
		}
		
		this.signServiceId = signResult.getSignId();
		
		LOGGER.debug("end save signlog, time="
				+ TimeFormatConstant.DATE_TIME_FORMATE_MSEC.format(new Date()));

		LOGGER.debug("end sign local file, time="
				+ TimeFormatConstant.DATE_TIME_FORMATE_MSEC.format(new Date()));
		
		return signer.result();
	}

	/**
	 * Records the signature remotely. certType is "0" without a certId and "2" with one. The refs
	 * are set only when PdfSignImpl received one from the service.
	 */
	protected SignLogResult saveSignLog(String userId, String hash,
			String signature,String fileName ,String certId,final String signLogId,String intendSignLogRef)
			throws SuperException {

		SignLogNewModel sign = (SignLogNewModel) ModelType.SaveSignLogNew.model();
		sign.setUrl(sign.getUrl());
		sign.setAccountId(userId);
		sign.setDocHash(hash);
		sign.setSignInfo(signature);
		sign.setDocName(fileName);
		sign.setThirdProjectId(ConfigHolder.getInstance().getProjectConfig().getProjectId());
		sign.setCertId(certId);
		sign.setSignLogId(signLogId);
		sign.setCertType(StringUtil.isNull(certId)?"0":"2");
		if(null!=intendSignLogRef){
			sign.setSignLogRefs(intendSignLogRef);
		}
		JsonObject json = NetworkAdapter.getInstance().run(sign);

		return JsonHelper.fromJson(json, SignLogResult.class);
	}

	/**
	 * Example: seal present, width 0 and image size 120 gives 120; width 0 and image size 300
	 * gives 159; a requested width of 200 is capped to 159; a width of 100 is kept. A null seal
	 * gives 2.
	 */
	protected float getWidth(String sealData , float width , float imgWidth)
			throws SuperException {
		
		if(null==sealData){
			return NO_SEAL_WIDTH;
		}
		
		if (width <= 0) {
			return (WIDTH > imgWidth ? imgWidth : WIDTH);
		}
		return width > WIDTH ? WIDTH : width;
	}

	// validate seal only
	protected int validImage(String sealData, PosBean signPos)
			throws SuperException {
		
		if(!StringUtil.isNull(sealData)){
			
			java.util.Base64.Decoder decoder = java.util.Base64.getMimeDecoder();
			try {
				byte[] b = decoder.decode(sealData);
				if (null != b && b.length > 0) {
					ByteArrayInputStream stream = new ByteArrayInputStream(b);
					BufferedImage image = ImageIO.read(stream);
					if(null==image){
						return 1037;
					}
					// The larger image dimension is used, so a 200x80 seal yields 200 before
					// getWidth caps it.
					float imgWidth = image.getHeight() > image.getWidth() ? image
							.getHeight() : image.getWidth();
					
					if(imgWidth <=0){
						return 1037;
					}
					
					// This changes the caller's PosBean, so the width used for signing is the
					// adjusted one.
					signPos.setWidth( getWidth(sealData, signPos.getWidth(), imgWidth));
				}else{
					return 1037;
				}
			} catch (Exception e) {
				LOGGER.error("invalid image.", e);
				return 1037;
			}
		}
		return 0;
	}
	
	/**
	 * Never throws: any failure is turned into a failed result, and sign checks it through errCode
	 * and the sign-log id.
	 */
	protected CreateSignLogResult getSignLog(){
		try {
			CreateSignLogModel model = (CreateSignLogModel) ModelType.CreateSignLog.model();
			JsonObject json = NetworkAdapter.getInstance().run(model);
			return JsonHelper.fromJson(json, CreateSignLogResult.class);
		} catch (SuperException e) {
			return ResultUtil.failed(e, CreateSignLogResult.class);
		} catch (Exception e){
			return ResultUtil.failed(e, CreateSignLogResult.class);
		}
	}
	
	/**
	 * Like getSignLog, this reports failures through the result's errCode instead of throwing.
	 */
	protected Result shortSignFinished(String certId){
		try {
			ShortHashSignFinishedNewModel fmodel = (ShortHashSignFinishedNewModel) ModelType.ShortSignHashFinishedNew.model();
			fmodel.setCertId(certId);
			JsonObject json = NetworkAdapter.getInstance().run(fmodel);
			return JsonHelper.fromJson(json, Result.class);
		} catch (SuperException e) {
			return ResultUtil.failed(e, Result.class);
		} catch (Exception e){
			return ResultUtil.failed(e, Result.class);
		}
	}
	
	
			/**
			 * Key signing needs a keyword and a posType other than 0, and 2003 is returned
			 * otherwise. Other types need a page (1035). Single accepts only a one-character page,
			 * so "5" passes while "12" returns 1016.
			 */
			protected int checkSignType(PosBean signPos, SignType type) {
				if (type == SignType.Key && StringUtil.isNull(signPos.getKey())) {
					return 2003;
				}
				if (type != SignType.Key && StringUtil.isNull(signPos.getPosPage())) {
					return 1035;
				}
				
				if (signPos.getPosType() == 0 && type.equals(SignType.Key)) {
					return 2003;
				}
				
				if (type.equals(SignType.Single)
						&& signPos.getPosPage().length() > 1) {
					return 1016;
				}
				
				return 0;
			}

			/**
			 * Rejects missing arguments with 2008 before ParametersValidator and checkSignType,
			 * which both read signPos.
			 */
			protected int checkCommom(SignPDFDocBean file, SignType signType,
					PosBean signPos) {

				if (null == file || null == signType || null == signPos) {
					return 2008;
				}

				int errCode = ParametersValidator.validator(file, signPos);
				if (0 != errCode) {
					return errCode;
				}

				errCode = checkSignType(signPos, signType);
				if (0 != errCode) {
					return errCode;
				}

				return 0;
			}

			/**
			 * The chain runs checkMobile, then checkCode, then checkUser, then checkCommom, and
			 * the outermost missing value wins. For example, with both mobile and code empty,
			 * checkMobile returns 1021.
			 */
			protected int checkUser(SignPDFDocBean file, SignType signType,
					PosBean signPos, String userId) {
				if (StringUtil.isNull(userId)) {
					return 1025;
				}


				return checkCommom(file, signType, signPos);
			}

			protected int checkCode(SignPDFDocBean file, SignType signType,
					PosBean signPos, String userId, String code) {
				if (StringUtil.isNull(code)) {
					return 2008;
				}

				return checkUser(file, signType, signPos, userId);
			}

			protected int checkMobile(SignPDFDocBean file, SignType signType,
					PosBean signPos, String userId, String code,String mobile) {
				if (StringUtil.isNull(mobile)) {
					return 1021;
				}

				return checkCode(file, signType, signPos, userId, code);
			}
			
	/**
	 * Cert signing skips the user and code checks and requires only a non-empty certId.
	 */
	protected int checkCert(SignPDFDocBean file, SignType signType,
			PosBean signPos, String certId) {
		if (StringUtil.isNull(certId)) {
			return 2008;
		}

		return checkCommom(file, signType, signPos);
	}
	
	/**
	 * The error code depends on the source: 9007 when a stream cannot be opened, 2005 for a file.
	 */
	protected PdfSigner createPdfSigner(SignPDFDocBean document)
			throws SuperException {
		PdfSigner signer = null;

		int mayErrCode = 0;

		if (document.isStreamMode()) {
			signer = PdfSigner.create(STREAM, document.getStream(), document.getOwnerPassword());
			
			mayErrCode = 9007;
			
		} else {
			signer = PdfSigner.create(document.getSrcFile(), document.getOwnerPassword());
			mayErrCode = 2005;

		}

		if (null == signer) {
			throw Convertor.convertException(mayErrCode);
		}

		return signer;
	}

	/**
	 * Same logic as createPdfSigner; this one is used by localSignCommom.
	 */
	protected PdfSigner createSigner(SignPDFDocBean document)
			throws SuperException {
		PdfSigner signer = null;

		int mayErrCode = 0;

		if (document.isStreamMode()) {
			signer = PdfSigner.create(STREAM, document.getStream(), document.getOwnerPassword());
			
			mayErrCode = 9007;
			
		} else {
			signer = PdfSigner.create(document.getSrcFile(), document.getOwnerPassword());
			mayErrCode = 2005;

		}

		if (null == signer) {
			throw Convertor.convertException(mayErrCode);
		}

		return signer;
	}
	
	/**
	 * Default placement for signing without a seal: page "1", posType 0, point (5, 5), width 2.
	 */
	protected PosBean getNoSealPos(){
		PosBean signPos = new PosBean();
		signPos.setPosPage(NO_SEAL_PAGE);
		signPos.setPosType(NO_SEAL_TYPE);
		signPos.setPosX(NO_SEAL_POSX);
		signPos.setPosY(NO_SEAL_POSY);
		signPos.setWidth(NO_SEAL_WIDTH);
		return signPos;
	}
	
	/**
	 * Never throws: SuperException is turned into a failed result with its details, and any other
	 * exception into code 10000 with its message. The image is checked before setSeal because
	 * validImage may change signPos's width, which sign then uses.
	 */
	protected FileDigestSignResult localSignCommom(SignPDFDocBean file,
			PosBean signPos, SignType signType, String sealData,String userId,String code,String certId,String mobile) {
		FileDigestSignResult result = new FileDigestSignResult();

		PdfSigner signer = null;

		try {
			signer = createSigner(file);

			int errCode = validImage(sealData, signPos);
			if (0 != errCode) { 
				// The signer is closed on each early exit, since sign is not reached to close it.
				signer.close();
				return ResultUtil.failed(errCode, FileDigestSignResult.class);
			}
			try {
				signer.setSeal(sealData);
			} catch (Exception e) {
				signer.close();
				throw e;
			}

			byte[] res = sign(signer, userId, signPos, signType, file.getFileName(),
					code,certId,mobile);
			if (null == res) {
				return ResultUtil.failed(10000,
						"Unkown system error: unkown seal type", true, FileDigestSignResult.class);
			}
			// In file mode the signed output is also written to dstFile, and failure gives 2006.
			// The bytes are returned in the result in both modes.
			if (!file.isStreamMode() && !signer.file(file.getDstFile())){
				throw Convertor.convertException(2006);
			}
			
			result.setStream(res);
			
			result.setSignServiceId(getSignServiceId());

		} catch (SuperException e) {
			return ResultUtil.failed(e, FileDigestSignResult.class);	
		} catch (Exception e) {
			return ResultUtil.failed(10000, e.getMessage(),
					true, FileDigestSignResult.class);
		}

		return result;
	}

}

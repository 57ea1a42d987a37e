/*
 * Signs a PDF with a platform seal. platformSign validates the parameter and takes the caller's
 * sealData; if that is blank, it fetches the seal through requestSeal. It then converts the file
 * bean and builds an AUTH_SIGN request with the seal spec. Finally it hands off to the inherited
 * signPdf with a null account id and SignKind.AUTH. A SuperException becomes a failed result with
 * its own code; any other exception is logged and reported as PLATFORM_SIGN_ERROR.
 */
package com.valvotra.esign.paas.tech.service.impl;

import com.google.gson.JsonObject;
import com.valvotra.esign.paas.tech.bean.bean.SignPDFDocBean;
import com.valvotra.esign.paas.tech.bean.httpvo.GetSealResult;
import com.valvotra.esign.paas.tech.bean.model.GetSignSealModel;
import com.valvotra.esign.paas.tech.bean.request.PlatformSignParam;
import com.valvotra.esign.paas.tech.bean.result.FileDigestSignResult;
import com.valvotra.esign.paas.tech.client.AbstractServiceClient;
import com.valvotra.esign.paas.tech.client.HiddenOperationDelegator;
import com.valvotra.esign.paas.tech.client.context.InterfaceKey;
import com.valvotra.esign.paas.tech.constant.ErrorException;
import com.valvotra.esign.paas.tech.enums.SealSpecEnum;
import com.valvotra.esign.paas.tech.enums.SignWayEnum;
import com.valvotra.esign.paas.tech.service.PlatformSignService;
import com.valvotra.esign.paas.tech.sign.SignKind;
import com.valvotra.esign.paas.tech.sign.request.SignRequest;
import com.valvotra.esign.paas.tech.sign.request.SignRequestFactory;
import com.valvotra.seal.sdk.util.StringUtils;

import esign.utils.JsonHelper;
import esign.utils.StringUtil;
import esign.utils.bean.ResultUtil;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlatformSignServiceImpl extends AbstractSignService implements PlatformSignService {

	private final static Logger log = LoggerFactory.getLogger(PlatformSignServiceImpl.class);

	public PlatformSignServiceImpl() {
		super();
	}

	public PlatformSignServiceImpl(AbstractServiceClient client) {
		super(client);
	}

	/**
	 * 平台签
	 */
	@Override
	public FileDigestSignResult platformSign(PlatformSignParam signInfo) {
		try {
			signInfo.check();
			String sealData = signInfo.getSealData();
			// Stays null when the caller supplies sealData, so only a fetched seal passes a
			// business type on to the request.
			String sealBizType = null;
			if (StringUtils.isBlank(sealData)) {
				// 调印章系统获取印章
				GetSealResult sealResult = requestSeal(signInfo.getSealId(), signInfo.getSealSpec());
				sealData = sealResult.getSealBase64();
				sealBizType = sealResult.getSealBizType();
			}

			SignPDFDocBean signDoc = toSignPdfDoc(signInfo.getFileBean());

			SignRequest request = SignRequestFactory.builder(getClient()).signWay(SignWayEnum.AUTH_SIGN)
					.sealSpec(signInfo.getSealSpec()).build();
			// The builder does not take this value, so it is set on the built request before
			// signing.
			request.setSealBizType(sealBizType);
			return signPdf(signDoc, signInfo.getPosBeans(), signInfo.getSignType(), sealData, request, null,
					SignKind.AUTH);
		} catch (SuperException e) {
			return ResultUtil.failed(e, FileDigestSignResult.class);
		} catch (Exception e) {
			log.warn("platformSign fail {}", e);
			return ResultUtil.failed(ErrorException.PLATFORM_SIGN_ERROR.e(), FileDigestSignResult.class);
		}
	}

	@SuppressWarnings("deprecation")
	private GetSealResult requestSeal(String sealId, SealSpecEnum sealSpec) throws SuperException {
		// A seal id of "0" is rejected before any remote call is made.
		if ("0".equals(sealId))
			throw ErrorException.SIGN_ID_ERROR.e();
		// The model comes from the client's context under GET_SIGN_SEAL and is filled in place.
		// When sealSpec is null, the model keeps whatever spec it already holds.
		GetSignSealModel model = (GetSignSealModel) getClient().getContext().getModel(InterfaceKey.GET_SIGN_SEAL);
		model.setSealId(sealId);
		if (sealSpec != null)
			model.setSealSpec(sealSpec.name());
		// The remote reply is parsed into GetSealResult. A result is returned only when errCode is
		// 0 and the seal base64 passes the isNull check. Otherwise the remote code and message, or
		// SignNoSeal, are thrown.
		JsonObject result = HiddenOperationDelegator.request(getClient(), model);
		GetSealResult sealResult = JsonHelper.fromJson(result, GetSealResult.class);
		if (0 != sealResult.getErrCode())
			throw ErrorsDiscriptor.direct(sealResult.getErrCode(), sealResult.getMsg());
		if (StringUtil.isNull(sealResult.getSealBase64()))
			throw ErrorsDiscriptor.SignNoSeal.e();
		return sealResult;
	}

}

/*
 * Signs a PDF for an organization or a natural person through user authorization. Each public
 * method validates its parameter, converts the file bean and builds an AUTH_SIGN request with
 * SignRequestFactory. orgSign adds willingnessAccountId, personSign(false) and the
 * legal-representative flag; personSign sets personSign(true). Setup failures return immediately.
 * Otherwise doSign calls the inherited signPdf with the caller's seal data, account id and
 * SignKind.AUTH. All errors use the same failed-result form.
 */
package com.valvotra.esign.paas.tech.service.impl;

import com.valvotra.esign.paas.tech.bean.bean.PosBean;
import com.valvotra.esign.paas.tech.bean.bean.SignPDFDocBean;
import com.valvotra.esign.paas.tech.bean.request.OrgSignParam;
import com.valvotra.esign.paas.tech.bean.request.PersonSignParam;
import com.valvotra.esign.paas.tech.bean.result.FileDigestSignResult;
import com.valvotra.esign.paas.tech.client.AbstractServiceClient;
import com.valvotra.esign.paas.tech.enums.SignType;
import com.valvotra.esign.paas.tech.enums.SignWayEnum;
import com.valvotra.esign.paas.tech.service.UserSignService;
import com.valvotra.esign.paas.tech.sign.SignKind;
import com.valvotra.esign.paas.tech.sign.request.SignRequest;
import com.valvotra.esign.paas.tech.sign.request.SignRequestFactory;

import esign.utils.bean.ResultUtil;
import esign.utils.exception.SuperException;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserSignServiceImpl extends AbstractSignService implements UserSignService {

	private final static Logger log = LoggerFactory.getLogger(UserSignServiceImpl.class);

	public UserSignServiceImpl() {
		super();
	}

	public UserSignServiceImpl(AbstractServiceClient client) {
		super(client);
	}

	/**
	 * 印章机构签
	 */
	@Override
	public FileDigestSignResult orgSign(OrgSignParam signInfo) {
		// Declared outside the try so that values built inside it can be passed to doSign
		// afterwards.
		SignPDFDocBean signDoc = null;
		SignRequest request = null;
		try {
			signInfo.check();

			signDoc = toSignPdfDoc(signInfo.getFileBean());

			request = SignRequestFactory.builder(getClient()).willingnessId(signInfo.getWillingnessId())
					.willingnessAccountId(signInfo.getWillingnessAccountId()).signWay(SignWayEnum.AUTH_SIGN)
					.sealSpec(signInfo.getSealSpec()).personSign(false).legalRepSign(signInfo.isLegalRepSign())
					.build();
		} catch (SuperException e) {
			// Only SuperException is turned into a failed result; other exceptions from setup
			// propagate to the caller.
			return ResultUtil.failed(e.getCode(), e.getMessage(), true, FileDigestSignResult.class);
		}
		// Seal data is passed through exactly as the caller gave it; no seal is fetched here.
		return doSign(signDoc, signInfo.getPosBeans(), signInfo.getSignType(), signInfo.getSealData(), request,
				signInfo.getAccountId());
	}

	/**
	 * 自然人签章
	 */
	@Override
	public FileDigestSignResult personSign(PersonSignParam signInfo) {
		SignPDFDocBean signDoc = null;
		SignRequest request = null;
		try {
			signInfo.check();

			signDoc = toSignPdfDoc(signInfo.getFileBean());

			request = SignRequestFactory.builder(getClient()).willingnessId(signInfo.getWillingnessId())
					.signWay(SignWayEnum.AUTH_SIGN).sealSpec(signInfo.getSealSpec()).personSign(true)
					.build();
		} catch (SuperException e) {
			return ResultUtil.failed(e.getCode(), e.getMessage(), true, FileDigestSignResult.class);
		}
		return doSign(signDoc, signInfo.getPosBeans(), signInfo.getSignType(), signInfo.getSealData(), request,
				signInfo.getAccountId());
	}

	/**
	 * Keeps signing errors in the same failed-result shape used for setup errors, so both public
	 * methods share one error format.
	 */
	private FileDigestSignResult doSign(SignPDFDocBean signDoc, List<PosBean> posList, SignType signType,
			String sealData, SignRequest request, String accountId) {
		try {
			return signPdf(signDoc, posList, signType, sealData, request, accountId,
					SignKind.AUTH);
		} catch (SuperException e) {
			return ResultUtil.failed(e.getCode(), e.getMessage(), true, FileDigestSignResult.class);
		}
	}
}

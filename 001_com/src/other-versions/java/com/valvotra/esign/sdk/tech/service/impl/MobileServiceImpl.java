/*
 * Asks the service, through the shared Adapter, to send a sign-type verification code for an
 * account, after checking devId (9004) and accountUid (1025) in that order.
 */
package com.valvotra.esign.sdk.tech.service.impl;

import com.google.gson.JsonObject;
import com.valvotra.esign.sdk.tech.bean.result.Result;
import com.valvotra.esign.sdk.tech.impl.model.ModelType;
import com.valvotra.esign.sdk.tech.impl.model.SendMobileCodeModel;
import com.valvotra.esign.sdk.tech.service.MobileService;

import esign.utils.JsonHelper;
import esign.utils.StringUtil;
import esign.utils.bean.ResultUtil;
import esign.utils.constant.type.CodeVerifyType;
import esign.utils.exception.SuperException;
import esign.utils.modeladapter.adapter.Adapter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MobileServiceImpl implements MobileService {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(MobileServiceImpl.class);

	/**
     * {@inheritDoc}
     *
     */
	@Override
	public Result sendSignCode(String devId, String accountUid) {
		try {
			if (StringUtil.isNull(devId)) {
				return ResultUtil.failed(9004, Result.class);
			}
			if (StringUtil.isNull(accountUid)) {
				return ResultUtil.failed(1025, Result.class);
			}
			
			SendMobileCodeModel model = (SendMobileCodeModel) ModelType.SendMobileCode.model();
			model.setAccountUid(accountUid);
			// The type is fixed to CodeVerifyType.SIGN; callers cannot choose another code type
			// here.
			model.setType(CodeVerifyType.SIGN);
			JsonObject json = Adapter.instance().run(devId, model);
			// The reply is parsed and returned as is, so a nonzero errCode reaches the caller
			// without logging; only SuperException is caught and turned into a failed Result.
			return JsonHelper.fromJson(json, Result.class);
		} catch (SuperException e) {
			LOGGER.error("send sign code failed. code:{}, msg:{}", e.getCode(), e.getMessage());
			return ResultUtil.failed(e, Result.class);
		}
	}
	
}

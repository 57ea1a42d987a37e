/*
 * Requests signing verification codes for an account: a text code, a text code to a supplied
 * mobile number, or a voice code. Three deprecated methods keep the older signatures that take
 * devId, ignore it, and forward to the current methods. Each current method checks its arguments,
 * fills a model from ModelType, sends it with NetworkAdapter and maps the JSON reply onto a
 * Result. A SuperException is logged and turned into a failed Result that keeps its code.
 */
package com.valvotra.esign.sdk.tech.service.impl;

import com.google.gson.JsonObject;
import com.valvotra.esign.sdk.tech.bean.result.Result;
import com.valvotra.esign.sdk.tech.impl.model.ModelType;
import com.valvotra.esign.sdk.tech.impl.model.SendCode3rdModel;
import com.valvotra.esign.sdk.tech.impl.model.SendMobileCodeModel;
import com.valvotra.esign.sdk.tech.impl.model.SendMobileVoiceModel;
import com.valvotra.esign.sdk.tech.service.MobileService;
import com.valvotra.tech.sdk.adapter.NetworkAdapter;

import esign.utils.JsonHelper;
import esign.utils.StringUtil;
import esign.utils.bean.ResultUtil;
import esign.utils.constant.type.CodeVerifyType;
import esign.utils.exception.SuperException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 短信发送相关接口实现类
 *
 */
public class MobileServiceImpl implements MobileService {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(MobileServiceImpl.class);
    
    public MobileServiceImpl() {
    }
    
    /**
     * devId is accepted only to match the older signature; it never reaches the request.
     */
    @Override
    @Deprecated
    public Result sendSignCode(String devId, String accountUid) {
        return sendSignMobileCode(accountUid);
    }
    
    @Override
    @Deprecated
    public Result sendSignCode3rd(String devId, String accountUid, String mobile) {
        return sendSignMobileCode3rd(accountUid, mobile);
    }
    
    @Override
    @Deprecated
    public Result sendMobileVoice(String devId, String accountUid) {
        
        return sendSignMobileVoice(accountUid);
    }
    
    
    @Override
    public Result sendSignMobileCode(String accountId) {
        // Only SuperException is caught here, so any other exception thrown while building or
        // sending the request reaches the caller.
        try {
            // 参数校验
            if (StringUtil.isNull(accountId))
                return ResultUtil.failed(1025, Result.class);
            // model
            final SendMobileCodeModel m =
                    (SendMobileCodeModel) ModelType.SendMobileCode.model();
            m.setAccountUid(accountId);
            // This request is marked with CodeVerifyType.SIGN; the third-party and voice requests
            // below set no type.
            m.setType(CodeVerifyType.SIGN);// 设置短信验证码类型
            // 发送数据
            JsonObject json = NetworkAdapter.getInstance().run(m);
            return JsonHelper.fromJson(json, Result.class);
        }
        catch (SuperException e) {
            LOGGER.error("send sign code failed. code:{}, msg:{}", e.getCode(), e.getMessage());
            return ResultUtil.failed(e, Result.class);
        }
    }
    
    @Override
    public Result sendSignMobileCode3rd(String accountId, String mobile) {
        try {
            // 参数校验
            if (StringUtil.isNull(accountId))
                return ResultUtil.failed(1025, Result.class);
            // accountId is checked before mobile, so a call missing both reports 1025, not 1021.
            if (StringUtil.isNull(mobile))
                return ResultUtil.failed(1021, Result.class);
            // model
            final SendCode3rdModel m =
                    (SendCode3rdModel) ModelType.SendCode3rd.model();
            m.setAccountUid(accountId);
            m.setMobile(mobile);
            // 发送数据
            JsonObject json = NetworkAdapter.getInstance().run(m);
            return JsonHelper.fromJson(json, Result.class);
        }
        catch (SuperException e) {
            LOGGER.error("send sign code failed. code:{}, msg:{}", e.getCode(), e.getMessage());
            return ResultUtil.failed(e, Result.class);
        }
    }
    
    @Override
    public Result sendSignMobileVoice(String accountId) {
        try {
            // 参数校验
            if (StringUtil.isNull(accountId))
                return ResultUtil.failed(1025, Result.class);
            // model
            final SendMobileVoiceModel m =
                    (SendMobileVoiceModel) ModelType.SendMobileVoice.model();
            // The voice request carries only the account id, with no mobile number or code type
            // set.
            m.setAccountUid(accountId);
            // 发送数据
            JsonObject json = NetworkAdapter.getInstance().run(m);
            return JsonHelper.fromJson(json, Result.class);
        }
        catch (SuperException e) {
            LOGGER.error("send sign voice code failed. code:{}, msg:{}", e.getCode(), e.getMessage());
            return ResultUtil.failed(e, Result.class);
        }
    }
    
}

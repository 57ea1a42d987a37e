/*
 * Sends and checks phone verification codes used for signing, through a remote client. Each
 * working method validates its arguments, asks the client's model factory for a request model
 * chosen by an InterfaceKey, fills it, posts it with ServiceClientHelper.postModel and maps the
 * returned JSON onto a result bean. Any SdkException raised on that path is caught and turned into
 * the same result type, so callers read failures from the returned object instead of from a thrown
 * exception. The send methods return fixed error codes for empty input before any request is made,
 * while the verify and preverify methods hand their checks to SignParamValidator.
 */
package com.valvotra.esign.sdk.tech.service.impl;

import com.google.gson.JsonObject;
import com.valvotra.esign.sdk.tech.bean.result.PreverifyCodeResult;
import com.valvotra.esign.sdk.tech.bean.result.Result;
import com.valvotra.esign.sdk.tech.bean.result.VerifyMobileCodeResult;
import com.valvotra.esign.sdk.tech.impl.model.PreverifyCode3rdModel;
import com.valvotra.esign.sdk.tech.impl.model.PreverifyCodeModel;
import com.valvotra.esign.sdk.tech.impl.model.SendCode3rdModel;
import com.valvotra.esign.sdk.tech.impl.model.SendCode3rdWithHashModel;
import com.valvotra.esign.sdk.tech.impl.model.SendCodeWithHashModel;
import com.valvotra.esign.sdk.tech.impl.model.SendMobileCodeModel;
import com.valvotra.esign.sdk.tech.impl.model.SendMobileVoiceModel;
import com.valvotra.esign.sdk.tech.impl.model.VerifyCode3rdModel;
import com.valvotra.esign.sdk.tech.impl.model.VerifyCodeModel;
import com.valvotra.esign.sdk.tech.service.MobileService;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.client.ServiceClientHelper;
import com.valvotra.esign.sdk.tech.v3.client.context.InterfaceKey;
import com.valvotra.esign.sdk.tech.v3.common.SignParamValidator;
import com.valvotra.esign.sdk.tech.v3.service.impl.BaseService;

import esign.utils.JsonHelper;
import esign.utils.StringUtils2;
import esign.utils.bean.BeanConverter;
import esign.utils.constant.type.CodeVerifyType;
import esign.utils.exception.SdkException;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every call goes through getClient() inherited from BaseService, so the client passed to the
 * second constructor is what each request uses.
 */
public class MobileServiceImpl extends BaseService implements MobileService {
    private static final Logger logger = LoggerFactory.getLogger(MobileServiceImpl.class);

    /**
     * Leaves the client to BaseService's default; the methods below dereference getClient(), so
     * one must be available before they run.
     */
    public MobileServiceImpl() {}
    public MobileServiceImpl(AbstractServiceClient client) {
        super(client);
    }

    /**
     * devId is ignored; only accountUid is forwarded to sendSignMobileCode.
     */
    @Deprecated
    @Override
    public Result sendSignCode(String devId, String accountUid) {
        return sendSignMobileCode(accountUid);
    }

    /**
     * devId is dropped and the two-argument sendSignMobileCode3rd runs, which sets isInland to
     * true.
     */
    @Deprecated
    @Override
    public Result sendSignCode3rd(String devId, String accountUid, String mobile) {
        return sendSignMobileCode3rd(accountUid, mobile);
    }

    /**
     * devId is ignored; the call becomes sendSignMobileVoice(accountUid).
     */
    @Deprecated
    @Override
    public Result sendMobileVoice(String devId, String accountUid) {
        return sendSignMobileVoice(accountUid);
    }


    @Override
    public Result sendSignMobileCode(String accountId) {
        try {
            // An empty account id returns code 1025 without contacting the service, the same code
            // every send method uses for this case.
            if (StringUtils2.isEmpty(accountId)) {
                return BeanConverter.convertCode(1025, Result.class);
            }
            // The cast assumes the factory returns a SendMobileCodeModel for this key; a
            // ClassCastException would escape, because only SdkException is caught.
            SendMobileCodeModel model = (SendMobileCodeModel) getClient().getModelFactory()
                .createModel(InterfaceKey.SEND_MOBILE_CODE);
            model.setAccountUid(accountId);
            // Marks the requested code as one for signing.
            model.setType(CodeVerifyType.SIGN);
            JsonObject jsonObject = ServiceClientHelper.postModel(getClient(), model);
            return JsonHelper.fromJson(jsonObject, Result.class);
        } catch (SdkException e) {
            logger.error("send sign code failed. code:{}, msg:{}", e.getCode(), e.getMessage());
            // The exception's code and message are copied into a Result, so the caller gets a
            // value in place of the exception.
            return BeanConverter.convert(e, Result.class);
        }
    }

    @Override
    public Result sendSignMobileCodeWithHash(String accountId, String fileHash) {
        try {
            if (StringUtils2.isEmpty(accountId)) {
                return BeanConverter.convertCode(1025, Result.class);
            }
            // isBlank also rejects a whitespace-only hash such as "  ", which returns 1028.
            if (StringUtils.isBlank(fileHash)) {
                return BeanConverter.convertCode(1028, Result.class);
            }
            // The account check runs first, so a call with both an empty account and a blank hash
            // returns 1025, not 1028.
            SendCodeWithHashModel model = (SendCodeWithHashModel) getClient().getModelFactory()
                .createModel(InterfaceKey.SEND_MOBILE_CODE_WITH_HASH);
            model.setAccountUid(accountId);
            model.setType(CodeVerifyType.SIGN);
            model.setFileHash(fileHash);
            JsonObject jsonObject = ServiceClientHelper
                .postModel(getClient(), model);
            return JsonHelper.fromJson(jsonObject, Result.class);
        } catch (SdkException e) {
            logger
                .error("send sign code with hash failed. code:{}, msg:{}", e.getCode(), e.getMessage());
            return BeanConverter.convert(e, Result.class);
        }
    }

    /**
     * Fixes isInland to true before delegating.
     */
    @Override
    public Result sendSignMobileCode3rd(String accountId, String mobile) {
        return sendSignMobileCode3rd(accountId, mobile, true);
    }

    @Override
    public Result sendSignMobileCode3rd(String accountId, String mobile, boolean isInland) {
        try {
            if (StringUtils2.isEmpty(accountId)) {
                return BeanConverter.convertCode(1025, Result.class);
            }
            // An empty mobile returns 1021; since the account is checked first, both empty yields
            // 1025.
            if (StringUtils2.isEmpty(mobile)) {
                return BeanConverter.convertCode(1021, Result.class);
            }
            SendCode3rdModel model = (SendCode3rdModel) getClient().getModelFactory()
                .createModel(InterfaceKey.SEND_CODE_3RD);
            model.setAccountUid(accountId);
            model.setMobile(mobile);
            // The inland flag travels in the model, so the client decides how to handle a
            // non-inland number from it.
            model.isInland(isInland);
            JsonObject jsonObject = ServiceClientHelper.postModel(getClient(), model);
            return JsonHelper.fromJson(jsonObject, Result.class);
        } catch (SdkException e) {
            logger.error("send sign code failed. code:{}, msg:{}", e.getCode(), e.getMessage());
            return BeanConverter.convert(e, Result.class);
        }
    }


    /**
     * Combines the third-party mobile send with a file hash; the checks run as account (1025),
     * mobile (1021), then hash (1028), and the first failure is returned.
     */
    @Override
    public Result sendSignMobileCode3rdWithHash(String accountId, String mobile, boolean isInland,
        String fileHash) {
        try {
            if (StringUtils2.isEmpty(accountId)) {
                return BeanConverter.convertCode(1025, Result.class);
            }
            if (StringUtils2.isEmpty(mobile)) {
                return BeanConverter.convertCode(1021, Result.class);
            }
            if (StringUtils.isBlank(fileHash)) {
                return BeanConverter.convertCode(1028, Result.class);
            }
            // Uses its own interface key, separate from both SEND_CODE_3RD and
            // SEND_MOBILE_CODE_WITH_HASH.
            SendCode3rdWithHashModel model = (SendCode3rdWithHashModel) getClient().getModelFactory()
                .createModel(InterfaceKey.SEND_MOBILE_CODE_THIRD_WITH_HASH);
            model.setAccountUid(accountId);
            model.setMobile(mobile);
            model.isInland(isInland);
            model.setFileHash(fileHash);
            JsonObject jsonObject = ServiceClientHelper
                .postModel(getClient(), model);
            return JsonHelper.fromJson(jsonObject, Result.class);
        } catch (SdkException e) {
            logger
                .error("send sign code with hash failed. code:{}, msg:{}", e.getCode(), e.getMessage());
            return BeanConverter.convert(e, Result.class);
        }
    }

    /**
     * Requests a voice code for the account; unlike the SMS send, no CodeVerifyType is set on this
     * model.
     */
    @Override
    public Result sendSignMobileVoice(String accountId) {
        try {
            if (StringUtils2.isEmpty(accountId)) {
                return BeanConverter.convertCode(1025, Result.class);
            }
            SendMobileVoiceModel model = (SendMobileVoiceModel) getClient().getModelFactory()
                .createModel(InterfaceKey.SEND_MOBILE_VOICE);
            model.setAccountUid(accountId);
            JsonObject jsonObject = ServiceClientHelper.postModel(getClient(), model);
            return JsonHelper.fromJson(jsonObject, Result.class);
        } catch (SdkException e) {
            // Failures are logged with the exception's code and message before conversion, as in
            // the other send methods.
            logger.error("send sign voice code failed. code:{}, msg:{}", e.getCode(), e.getMessage());
            return BeanConverter.convert(e, Result.class);
        }
    }

    @Override
    public VerifyMobileCodeResult verifyCode(String accountId, String code) {
        try {
            // Argument checking is delegated, and any SdkException it raises reaches the catch
            // below just as a service error does.
            SignParamValidator.checkAccountIdAndCode(accountId, code);

            VerifyCodeModel model = (VerifyCodeModel) getClient().getModelFactory()
                .createModel(InterfaceKey.VERIFY_ACCOUNT_MOBILE_CODE);
            model.setAccountId(accountId);
            model.setCode(code);
            JsonObject jsonObject = ServiceClientHelper.postModel(getClient(), model);
            return JsonHelper.fromJson(jsonObject, VerifyMobileCodeResult.class);
        } catch (SdkException e) {
            // Unlike the send methods, verify and preverify failures are converted without being
            // logged.
            return BeanConverter.convert(e, VerifyMobileCodeResult.class);
        }
    }

    @Override
    public VerifyMobileCodeResult verifyMobileCode(String mobile, String code) {
        try {
            SignParamValidator.checkMobileAndCode(mobile, code);

            VerifyCode3rdModel model = (VerifyCode3rdModel) getClient().getModelFactory()
                .createModel(InterfaceKey.VERIFY_SPEC_MOBILE_CODE);
            model.setMobile(mobile);
            model.setCode(code);
            JsonObject jsonObject = ServiceClientHelper.postModel(getClient(), model);
            return JsonHelper.fromJson(jsonObject, VerifyMobileCodeResult.class);
        } catch (SdkException e) {
            return BeanConverter.convert(e, VerifyMobileCodeResult.class);
        }
    }

    @Override
    public PreverifyCodeResult preverifyCode(String accountId, String code) {
        try {
            SignParamValidator.checkAccountIdAndCode(accountId, code);

            PreverifyCodeModel model = (PreverifyCodeModel) getClient().getModelFactory()
                .createModel(InterfaceKey.PREVERIFY_ACCOUNT_MOBILE_CODE);
            model.setAccountId(accountId);
            model.setCode(code);
            JsonObject jsonObject = ServiceClientHelper
                .postModel(getClient(), model);
            return JsonHelper.fromJson(jsonObject, PreverifyCodeResult.class);
        } catch (SdkException e) {
            return BeanConverter.convert(e, PreverifyCodeResult.class);
        }
    }

    @Override
    public PreverifyCodeResult preverifyMobileCode(String accountId, String mobile, String code) {
        try {
            SignParamValidator.checkAccountMobileAndCode(accountId, mobile, code);

            PreverifyCode3rdModel model = (PreverifyCode3rdModel) getClient().getModelFactory()
                    .createModel(InterfaceKey.PREVERIFY_SPEC_MOBILE_CODE);
            // This model takes the account through setAccountUid, whereas preverifyCode's model
            // uses setAccountId.
            model.setAccountUid(accountId);
            model.setMobile(mobile);
            model.setCode(code);
            JsonObject jsonObject = ServiceClientHelper.postModel(getClient(), model);
            return JsonHelper.fromJson(jsonObject, PreverifyCodeResult.class);
        } catch (SdkException e) {
            // Any SdkException, whether from validation or the post, becomes a PreverifyCodeResult
            // carrying its code and message.
            return BeanConverter.convert(e, PreverifyCodeResult.class);
        }
    }
}

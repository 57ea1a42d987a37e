/*
 * Implements account management by building a request model for each call, sending it through
 * HiddenOperationDelegator with the holder's client, and mapping the JSON reply onto a result
 * bean. Models come from the client context, keyed by an InterfaceKey. When the caller asks for
 * encryption, the payload is serialized to JSON and AES-encrypted with the project secret instead
 * of being set as plain fields. Account queries decrypt replies with the same secret before
 * converting them. Apart from getAccountInfoSuccessful, failures come back as failed result beans
 * rather than exceptions, so callers must check the error code.
 */
package com.valvotra.esign.paas.tech.service.impl;

import com.google.gson.JsonObject;
import com.valvotra.esign.paas.tech.bean.bean.AccountInfoBean;
import com.valvotra.esign.paas.tech.bean.httpvo.GetAccountInfoResult;
import com.valvotra.esign.paas.tech.bean.model.AccountAddModel;
import com.valvotra.esign.paas.tech.bean.model.AccountDeleteModel;
import com.valvotra.esign.paas.tech.bean.model.AccountQueryByNoModel;
import com.valvotra.esign.paas.tech.bean.model.AccountQueryModel;
import com.valvotra.esign.paas.tech.bean.model.AccountUpdateModel;
import com.valvotra.esign.paas.tech.bean.request.OrganizeParam;
import com.valvotra.esign.paas.tech.bean.request.PersonParam;
import com.valvotra.esign.paas.tech.bean.request.QueryAccountInfoParam;
import com.valvotra.esign.paas.tech.bean.request.UpdateOrganizeParam;
import com.valvotra.esign.paas.tech.bean.request.UpdatePersonParam;
import com.valvotra.esign.paas.tech.bean.result.AccountInfoAndCertResult;
import com.valvotra.esign.paas.tech.bean.result.AccountInfoResult;
import com.valvotra.esign.paas.tech.bean.result.AddAccountResult;
import com.valvotra.esign.paas.tech.bean.result.Result;
import com.valvotra.esign.paas.tech.client.AbstractServiceClient;
import com.valvotra.esign.paas.tech.client.HiddenOperationDelegator;
import com.valvotra.esign.paas.tech.client.context.InterfaceKey;
import com.valvotra.esign.paas.tech.common.Convertor;
import com.valvotra.esign.paas.tech.constant.ErrorException;
import com.valvotra.esign.paas.tech.enums.AccountTypeEnum;
import com.valvotra.esign.paas.tech.enums.AllIdNoTypeEnum;
import com.valvotra.esign.paas.tech.service.AccountService;
import com.valvotra.esign.paas.tech.util.AesUtil;
import com.valvotra.esign.paas.tech.util.RequestUtil;
import com.valvotra.esign.paas.tech.util.ValidationUtil;
import com.valvotra.seal.sdk.util.StringUtils;

import esign.utils.JsonHelper;
import esign.utils.bean.ResultUtil;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccountServiceImpl extends ClientHolder implements AccountService {

    private static Logger log = LoggerFactory.getLogger(AccountServiceImpl.class);
    
    /**
     * Uses the default client, which ClientHolder fetches on first use.
     */
    public AccountServiceImpl() {
        super();
    }
    
    /**
     * Binds all calls to the given client.
     */
    public AccountServiceImpl(AbstractServiceClient client) {
        super(client);
    }

    /**
     * Throwing variant of getAccountInfo(String, boolean). Any result that RequestUtil does not
     * count as successful is logged and replaced by an AccountInfo SuperException, so the caller
     * no longer sees the underlying error code and message.
     */
    @Override
    public AccountInfoResult getAccountInfoSuccessful(String accountId, boolean encrypt) throws SuperException {
        AccountInfoResult result = getAccountInfo(accountId, encrypt);
        if (!RequestUtil.isRequestSuccess(result)) {
            log.error("query account name by uid failed. account: {} ", accountId);
            throw ErrorsDiscriptor.AccountInfo.e();
        }
        return result;
    }

    /**
     * 获取用户信息 <br>
     * <em>如果result.getErrCode == 0表示请求成功</em>
     *
     * @return AccountInfoResult
     */
    @Override
    public AccountInfoResult getAccountInfo(String accountId, boolean encrypt) {

        // A blank id fails at once with code 1025, without touching the client.
        if (StringUtils.isBlank(accountId)) {
            return ResultUtil.failed(1025, AccountInfoResult.class);
        }

        try {

            AccountQueryModel accountQueryModel = (AccountQueryModel) getClient().getContext().getModel(InterfaceKey.QUERY_ACCOUNT);
            accountQueryModel.setAccountUid(accountId);
            accountQueryModel.setEncrypt(encrypt);
            JsonObject json = HiddenOperationDelegator.request(getClient(), accountQueryModel);
            GetAccountInfoResult getAccountInfoResult = JsonHelper.fromJson(json, GetAccountInfoResult.class);

            // Only error code 0 counts as success. decrypt is then called with the project secret
            // whether or not encryption was requested, and the result is converted.
            if (0 == getAccountInfoResult.getErrCode()) {
                //解密
                getAccountInfoResult.decrypt(getClient().getContext().getProjectConfig().getProjectSecret());
                return convertAccountInfo(getAccountInfoResult);
            } else {
                log.error("getAccountInfo failed.errCode:{},errMsg:{}", getAccountInfoResult.getErrCode(), getAccountInfoResult.getMsg());
                // A non-zero reply is rebuilt as an AccountInfoResult from the server reply rather
                // than converted.
                return ResultUtil.failed(getAccountInfoResult, AccountInfoResult.class);
            }

        } catch (Exception e) {
            // Model lookup, network, parsing and decryption exceptions all become a failed result
            // instead of propagating.
            log.error("getAccountInfo failed.", e);
            return ResultUtil.failed(e, AccountInfoResult.class);
        }
    }

    /**
     * Validates the parameters, then sends either the encrypted JSON of the converted person or
     * the converted person itself. The identity auth id and realname evidence point id are always
     * set on the model directly, outside the encrypted payload.
     */
    @Override
    /**
     * 添加个人应用级用户<br>
     * <em>如果result.getErrCode == 0表示请求成功</em>
     *
     * @return AddAccountResult
     */
    public AddAccountResult addAccount(final PersonParam personParam) {

        try {
            // check() runs inside the try, so a validation failure comes back as a failed result
            // rather than an exception.
            personParam.check();

            AccountAddModel accountAddModel = (AccountAddModel) getClient().getContext().getModel(InterfaceKey.ADD_ACCOUNT);

            // Boolean.TRUE.equals treats a null flag as false, so plain fields are sent unless
            // encryption is requested explicitly.
            if (Boolean.TRUE.equals(personParam.getEncrypt())) {
                accountAddModel.setEncrypt(personParam.getEncrypt());
                String accountJson = JsonHelper.toJson(Convertor.convert(personParam));
                // The account JSON is AES-encrypted with the project secret, the same secret the
                // query methods use to decrypt replies.
                accountJson = AesUtil.encrypt(accountJson, getClient().getContext().getProjectConfig().getProjectSecret());
                accountAddModel.setEncryptData(accountJson);
            } else {
                accountAddModel.setAccount(Convertor.convert(personParam));
            }
            accountAddModel.setIdentityAuthId(personParam.getIdentityAuthId());
            accountAddModel.setRealnameEvidencePointId(personParam.getRealnameEvidencePointId());
            JsonObject result = HiddenOperationDelegator.request(getClient(), accountAddModel);
            AddAccountResult addAccountResult = JsonHelper.fromJson(result, AddAccountResult.class);
            // Error code 0 returns the server reply as it is, and anything else is rebuilt as a
            // failed AddAccountResult.
            if (0 == addAccountResult.getErrCode()) {
                return addAccountResult;
            }
            log.error("addAccount person failed,errMsg:{}", addAccountResult.getMsg());
            return ResultUtil.failed(addAccountResult, AddAccountResult.class);
        } catch (SuperException se) {
            log.error("addAccount person failed.", se);
            return ResultUtil.failed(se, AddAccountResult.class);
        } catch (Exception e) {
            log.error("addAccount person failed.", e);
            return ResultUtil.failed(e, AddAccountResult.class);
        }
    }

    /**
     * 添加企业应用级用户
     *
     * @param organizeParam
     * @return AddAccountResult
     */
    @Override
    public AddAccountResult addAccount(final OrganizeParam organizeParam) {
        try {
            organizeParam.check();
            AccountAddModel accountAddModel = (AccountAddModel) getClient().getContext().getModel(InterfaceKey.ADD_ACCOUNT);

            // Same encryption rule as for a person: only an explicit TRUE wraps the converted
            // organization in AES-encrypted JSON.
            if (Boolean.TRUE.equals(organizeParam.getEncrypt())) {
                accountAddModel.setEncrypt(organizeParam.getEncrypt());
                String accountJson = JsonHelper.toJson(Convertor.convert(organizeParam));
                accountJson = AesUtil.encrypt(accountJson, getClient().getContext().getProjectConfig().getProjectSecret());
                accountAddModel.setEncryptData(accountJson);
            } else {
                accountAddModel.setAccount(Convertor.convert(organizeParam));
            }
            // Unlike the person path, no identity auth id or evidence point id is sent for an
            // organization.
            JsonObject json = HiddenOperationDelegator.request(getClient(), accountAddModel);

            AddAccountResult addAccountResult = JsonHelper.fromJson(json, AddAccountResult.class);
            if (0 == addAccountResult.getErrCode()) {
                return addAccountResult;
            }
            log.error("addAccount organize failed,errMsg:{}", addAccountResult.getMsg());
            return ResultUtil.failed(addAccountResult, AddAccountResult.class);
        } catch (SuperException se) {
            log.error("addAccount organize failed.", se);
            return ResultUtil.failed(se, AddAccountResult.class);
        } catch (Exception e) {
            log.error("addAccount organize failed.", e);
            return ResultUtil.failed(e, AddAccountResult.class);
        }
    }

    /**
     * 更新个人用户信息
     *
     * @param updatePerson
     * @return Result
     */
    @Override
    public Result updateAccount(final UpdatePersonParam updatePerson) {
        try {
            updatePerson.check();

            AccountUpdateModel accountUpdateModel = (AccountUpdateModel) getClient().getContext().getModel(InterfaceKey.UPDATE_ACCOUNT);
            // The account is converted once, so the encrypted and plain branches carry the same
            // fields.
            AccountUpdateModel.Account account = Convertor.convert(updatePerson);

            if (Boolean.TRUE.equals(updatePerson.getEncrypt())) {
                accountUpdateModel.setEncrypt(updatePerson.getEncrypt());
                accountUpdateModel.setEncryptData(AesUtil.encrypt(JsonHelper.toJson(account), getClient().getContext().getProjectConfig().getProjectSecret()));
            } else {
                accountUpdateModel.setAccount(account);
            }
            // These two ids stay outside the encrypted data, as in addAccount for a person.
            accountUpdateModel.setIdentityAuthId(updatePerson.getIdentityAuthId());
            accountUpdateModel.setRealnameEvidencePointId(updatePerson.getRealnameEvidencePointId());
            Result result = JsonHelper.fromJson(HiddenOperationDelegator.request(getClient(), accountUpdateModel), Result.class);

            // Any non-zero code is logged with its code and message and rebuilt as a failed
            // Result.
            if (0 != result.getErrCode()) {
                log.error("update person info failed.errCode:{},errMsg:{}.", result.getErrCode(), result.getMsg());
                return ResultUtil.failed(result, Result.class);
            }
            return result;
        } catch (SuperException se) {
            log.error("update person failed.", se);
            return ResultUtil.failed(se, Result.class);
        } catch (Exception e) {
            log.error("update person failed.", e);
            return ResultUtil.failed(e, Result.class);
        }
    }

    /**
     * 更新企业用户信息
     *
     * @param updateOrganize
     * @return Result
     */
    @Override
    public Result updateAccount(final UpdateOrganizeParam updateOrganize) {
        try {
            updateOrganize.check();

            AccountUpdateModel accountUpdateModel = (AccountUpdateModel) getClient().getContext().getModel(InterfaceKey.UPDATE_ACCOUNT);
            AccountUpdateModel.Account account = Convertor.convert(updateOrganize);
            // Mirrors the person update but sends no identity auth id or evidence point id.
            if (Boolean.TRUE.equals(updateOrganize.getEncrypt())) {
                accountUpdateModel.setEncrypt(updateOrganize.getEncrypt());
                accountUpdateModel.setEncryptData(AesUtil.encrypt(JsonHelper.toJson(account), getClient().getContext().getProjectConfig().getProjectSecret()));
            } else {
                accountUpdateModel.setAccount(account);
            }
            Result result = JsonHelper.fromJson(HiddenOperationDelegator.request(getClient(), accountUpdateModel), Result.class);

            if (0 != result.getErrCode()) {
                log.error("updateOrganize info failed.errCode:{},errMsg:{}.", result.getErrCode(), result.getMsg());
                return ResultUtil.failed(result, Result.class);
            }
            return result;
        } catch (SuperException se) {
            log.error("updateOrganize failed.", se);
            return ResultUtil.failed(se, Result.class);
        } catch (Exception e) {
            log.error("updateOrganize failed.", e);
            return ResultUtil.failed(e, Result.class);
        }
    }

    /**
     * 删除用户 <br>
     *
     * @param accountId
     */
    @Override
    public Result deleteAccount(String accountId) {
        try {
            // A blank id raises PARAM_ERROR through ValidationUtil.check, and one of the handlers
            // below turns it into a failed Result before any model is fetched.
            ValidationUtil.check(StringUtils.isBlank(accountId), ErrorException.PARAM_ERROR.e("accountId为空"));
            AccountDeleteModel accountDeleteModel = (AccountDeleteModel) getClient().getContext().getModel(InterfaceKey.DEL_ACCOUNT);
            accountDeleteModel.setAccountUid(accountId);
            JsonObject result = HiddenOperationDelegator.request(getClient(), accountDeleteModel);
            Result deleteAccountResult = JsonHelper.fromJson(result, Result.class);
            // Unlike the other methods, a non-zero reply is logged and returned unchanged rather
            // than passed through ResultUtil.failed, so the caller gets the server's own Result.
            if (0 == deleteAccountResult.getErrCode()) {
                return deleteAccountResult;
            }
            log.error("deleteAccount failed,errMsg:{}", deleteAccountResult.getMsg());
            return deleteAccountResult;
        } catch (SuperException se) {
            log.error("deleteAccount failed.", se);
            return ResultUtil.failed(se, Result.class);
        } catch (Exception e) {
            log.error("deleteAccount failed.", e);
            return ResultUtil.failed(e, Result.class);
        }
    }


    /**
     * 根据用户 idNo || type 获取用户信息
     *
     * @param param
     * @return
     */
    @Override
    public AccountInfoResult getAccountInfo(QueryAccountInfoParam param) {

        try {
            // getIdNoType() and getType() are used below without null checks. If either returns
            // null, the NullPointerException is caught by the generic handler and returned as a
            // failed result.
            param.check();
            AccountQueryByNoModel accountQueryByNoModel = (AccountQueryByNoModel) getClient().getContext().getModel(InterfaceKey.QUERY_ACCOUNT_BY_NO);
            // A new QueryAccount is built for each call, and the id type and account type are sent
            // as the codes from val() and type().
            AccountQueryByNoModel.QueryAccount queryAccount = new AccountQueryByNoModel.QueryAccount();

            queryAccount.setIdNo(param.getIdNo());
            queryAccount.setIdNoType(param.getIdNoType().val());
            queryAccount.setAccountType(param.getType().type());

            // With encryption requested, the whole query, including the id number and both type
            // codes, is sent as AES-encrypted JSON instead of plain fields.
            if (Boolean.TRUE.equals(param.getEncrypt())) {
                accountQueryByNoModel.setEncrypt(param.getEncrypt());
                String accountJson = AesUtil.encrypt(JsonHelper.toJson(queryAccount), getClient().getContext().getProjectConfig().getProjectSecret());
                accountQueryByNoModel.setEncryptData(accountJson);
            } else {
                accountQueryByNoModel.setAccount(queryAccount);
            }
            JsonObject result = HiddenOperationDelegator.request(getClient(), accountQueryByNoModel);
            GetAccountInfoResult getAccountInfoResult = JsonHelper.fromJson(result, GetAccountInfoResult.class);

            // On failure the reply is rebuilt without decryption. Only a zero code leads to
            // decrypting and converting.
            if (0 != getAccountInfoResult.getErrCode()) {
                log.error("getAccountInfo failed,errMsg:{}", getAccountInfoResult.getMsg());
                return ResultUtil.failed(getAccountInfoResult, AccountInfoResult.class);
            }

            //解密
            getAccountInfoResult.decrypt(getClient().getContext().getProjectConfig().getProjectSecret());
            return convertAccountInfo(getAccountInfoResult);
        } catch (SuperException se) {
            log.error("getAccountInfo failed.", se);
            return ResultUtil.failed(se, AccountInfoResult.class);
        } catch (Exception e) {
            log.error("getAccountInfo failed.", e);
            return ResultUtil.failed(e, AccountInfoResult.class);
        }
    }

    /**
     * Copies the decrypted account bean into an AccountInfoAndCertResult. The raw id type and
     * account type codes are mapped back to enums, and the certificate is included. The public
     * callers return this object through their AccountInfoResult return type.
     */
    private AccountInfoAndCertResult convertAccountInfo(GetAccountInfoResult getAccountInfoResult) {
        AccountInfoAndCertResult accountInfoResult = new AccountInfoAndCertResult();
        AccountInfoBean accountInfoBean = getAccountInfoResult.getAccountInfo();
        accountInfoResult.setAccountId(accountInfoBean.getAccountUid());
        accountInfoResult.setName(accountInfoBean.getName());
        accountInfoResult.setIdNo(accountInfoBean.getIdNo());

        accountInfoResult.setIdNoType(AllIdNoTypeEnum.getByVal(accountInfoBean.getIdNoType()));
        accountInfoResult.setAccountType(AccountTypeEnum.getByType(accountInfoBean.getAccountType()));
        accountInfoResult.setCert(accountInfoBean.getCert());
        return accountInfoResult;
    }
}

/*
 * Implements account operations for people and organizations against a remote service: create,
 * simple create, update, delete and two lookups. Each public method checks its arguments, takes a
 * request model from the client context by InterfaceKey, fills it in, sends it with
 * ServiceClientHelper.send and parses the JSON reply. A zero errCode returns the parsed result,
 * and any other code is rebuilt with BeanConverter.fromResult. Argument errors and caught
 * exceptions come back as result objects rather than being thrown. Organization create and update
 * remove the agent area when the configured project id marks an agent project.
 */
package com.valvotra.esign.sdk.tech.service.impl;

import com.google.gson.JsonObject;
import com.valvotra.esign.sdk.tech.bean.ContactBean;
import com.valvotra.esign.sdk.tech.bean.OrganizeBean;
import com.valvotra.esign.sdk.tech.bean.PersonBean;
import com.valvotra.esign.sdk.tech.bean.UpdateOrganizeBean;
import com.valvotra.esign.sdk.tech.bean.UpdatePersonBean;
import com.valvotra.esign.sdk.tech.bean.result.AddAccountResult;
import com.valvotra.esign.sdk.tech.bean.result.GetAccountInfoResult;
import com.valvotra.esign.sdk.tech.bean.result.GetAccountProfileResult;
import com.valvotra.esign.sdk.tech.bean.result.Result;
import com.valvotra.esign.sdk.tech.impl.bean.output.AccountResultBean;
import com.valvotra.esign.sdk.tech.impl.checker.Checker;
import com.valvotra.esign.sdk.tech.impl.constants.DeleteParamType;
import com.valvotra.esign.sdk.tech.impl.constants.LicenseQueryType;
import com.valvotra.esign.sdk.tech.impl.constants.OrganRegType;
import com.valvotra.esign.sdk.tech.impl.convertor.Convertor;
import com.valvotra.esign.sdk.tech.impl.model.AccountModel;
import com.valvotra.esign.sdk.tech.impl.model.AccountUpdateModel;
import com.valvotra.esign.sdk.tech.impl.model.DeleteAccountModel;
import com.valvotra.esign.sdk.tech.impl.model.GetAccountInfoModel;
import com.valvotra.esign.sdk.tech.impl.model.GetAccountProfileModel;
import com.valvotra.esign.sdk.tech.impl.model.SimpleAccountModel;
import com.valvotra.esign.sdk.tech.service.AccountService;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.client.ServiceClientHelper;
import com.valvotra.esign.sdk.tech.v3.client.context.InterfaceKey;
import com.valvotra.esign.sdk.tech.v3.service.impl.BaseService;

import esign.common.ErrorMessages;
import esign.utils.JsonHelper;
import esign.utils.StringUtils2;
import esign.utils.bean.BeanConverter;
import esign.utils.exception.ErrorCodes;
import esign.utils.exception.SdkException;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccountServiceImpl extends BaseService implements AccountService {

    private static Logger logger = LoggerFactory.getLogger(AccountServiceImpl.class);

    public AccountServiceImpl() {
        super();
    }

    /**
     * Binds the service to a given client, whose context, request models and transport the methods
     * below reach through getClient.
     */
    public AccountServiceImpl(AbstractServiceClient client) {
        super(client);
    }

    @Override
    public AddAccountResult addAccount(String devId, PersonBean person) {
        // devId is ignored, and the call goes to the single-argument overload.
        return addAccount(person);
    }

    @Override
    public AddAccountResult addAccount(PersonBean person) {
        // The two catches convert an SdkException with fromSdkException and any other exception
        // with fromException, so this method returns a result instead of throwing.
        try {
            if (person == null) {
                // A null person returns code 1026 before any request is built.
                return BeanConverter.fromCode(1026, AddAccountResult.class);
            }

            // 检查个人类
            Checker.checkPerson(person);

            // The model comes from the client context under the ADD_ACCOUNT key and receives the
            // converted person before sending.
            AccountModel model = (AccountModel) getClient().getContext().getModel(
                    InterfaceKey.ADD_ACCOUNT);
            model.setAccount(Convertor.convert(person));

            JsonObject json = ServiceClientHelper.send(getClient(), model);
            AccountResultBean result = JsonHelper.fromJson(json, AccountResultBean.class);

            // A nonzero errCode is turned into an AddAccountResult through fromResult. On success,
            // only the account id and fingerprint are copied into a new result.
            if (0 != result.getErrCode()) {
                logger.error("create account failed.");
                return BeanConverter.fromResult(result, AddAccountResult.class);
            }

            AddAccountResult ret = new AddAccountResult();
            ret.setAccountId(result.getAccountId());
            ret.setFingerprint(result.getFingerprint());
            return ret;
        } catch (SdkException e) {
            return BeanConverter.fromSdkException(e, AddAccountResult.class);
        } catch (Exception e) {
            return BeanConverter.fromException(e, AddAccountResult.class);
        }

    }

    @Override
    public AddAccountResult simpleAddAccount(PersonBean person) {
        try {
            if (person == null) {
                return BeanConverter.fromCode(1026, AddAccountResult.class);
            }

            // 检查个人类
            Checker.checkPerson(person);

            // Differs from addAccount for a person only in the model key, SIMPLE_ADD_ACCOUNT. The
            // checks, conversion and result handling are the same.
            SimpleAccountModel model = (SimpleAccountModel) getClient().getContext().getModel(
                    InterfaceKey.SIMPLE_ADD_ACCOUNT);
            model.setAccount(Convertor.convert(person));

            JsonObject json = ServiceClientHelper.send(getClient(), model);
            AccountResultBean result = JsonHelper.fromJson(json, AccountResultBean.class);

            if (0 != result.getErrCode()) {
                logger.error("create account failed.");
                return BeanConverter.fromResult(result, AddAccountResult.class);
            }

            AddAccountResult ret = new AddAccountResult();
            ret.setAccountId(result.getAccountId());
            ret.setFingerprint(result.getFingerprint());
            return ret;
        } catch (SdkException e) {
            return BeanConverter.fromSdkException(e, AddAccountResult.class);
        } catch (Exception e) {
            return BeanConverter.fromException(e, AddAccountResult.class);
        }
    }

    @Override
    public AddAccountResult addAccount(OrganizeBean organize) {
        try {
            if (organize == null) {
                // A null organization returns code 1027 before any request is built.
                return BeanConverter.fromCode(1027, AddAccountResult.class);
            }

            // 检查组织机构类
            Checker.checkOrganize(organize);

            // Resolves an AUTO registration type before conversion, so the converted account
            // carries a concrete type. An unsupported code length raises error 10007 here, and the
            // catches below return it as a result.
            applyAutoRegType(organize);

            AccountModel model = (AccountModel) getClient().getContext().getModel(
                    InterfaceKey.ADD_ACCOUNT);

            // For agent projects, as decided by isAgentProject, noneAgentArea is called on the
            // caller's own bean before it is converted.
            if (isAgentProject(getClient().getContext().getProjectConfig().getProjectId())) {
                organize.noneAgentArea();
            }

            model.setAccount(Convertor.convert(organize));

            JsonObject json = ServiceClientHelper.send(getClient(), model);
            AccountResultBean result = JsonHelper.fromJson(json, AccountResultBean.class);

            if (0 != result.getErrCode()) {
                logger.error("create account failed.");
                return BeanConverter.fromResult(result, AddAccountResult.class);
            }

            AddAccountResult ret = new AddAccountResult();
            ret.setAccountId(result.getAccountId());
            ret.setFingerprint(result.getFingerprint());
            return ret;
        } catch (SdkException e) {
            return BeanConverter.fromSdkException(e, AddAccountResult.class);
        } catch (Exception e) {
            return BeanConverter.fromException(e, AddAccountResult.class);
        }
    }

    // 自动注册类型时按机构代码长度确定注册类型
    private void applyAutoRegType(OrganizeBean organ) throws SdkException {
        if (organ.getRegType() == OrganRegType.AUTO) {
            // Maps the organ code length to a type: 9 or 10 characters give NORMAL, 15 give
            // REGCODE and 18 give MERGE. For example, an 18-character code becomes MERGE, while a
            // 12-character code throws 10007. Beans whose type is not AUTO are left untouched.
            switch (organ.getOrganCode().length()) {
            case 9:
            case 10:
                organ.setRegType(OrganRegType.NORMAL);
                break;
            case 18:
                organ.setRegType(OrganRegType.MERGE);
                break;
            case 15:
                organ.setRegType(OrganRegType.REGCODE);
                break;
            default:
                throw ErrorCodes.create(10007, ErrorMessages.get(10007));

            }
        }
    }

    @Override
    public AddAccountResult simpleAddAccount(OrganizeBean organize) {
        try {
            if (organize == null) {
                return BeanConverter.fromCode(1027, AddAccountResult.class);
            }

            // 检查组织机构类
            Checker.checkOrganize(organize);

            // Unlike addAccount for an organization, this path neither resolves an AUTO
            // registration type nor removes the agent area. It sends the converted bean as given.
            SimpleAccountModel model = (SimpleAccountModel) getClient().getContext().getModel(
                    InterfaceKey.SIMPLE_ADD_ACCOUNT);
            model.setAccount(Convertor.convert(organize));

            JsonObject json = ServiceClientHelper.send(getClient(), model);
            AccountResultBean result = JsonHelper.fromJson(json, AccountResultBean.class);

            if (0 != result.getErrCode()) {
                logger.error("create account failed.");
                return BeanConverter.fromResult(result, AddAccountResult.class);
            }

            AddAccountResult ret = new AddAccountResult();
            ret.setAccountId(result.getAccountId());
            ret.setFingerprint(result.getFingerprint());
            return ret;
        } catch (SdkException e) {
            return BeanConverter.fromSdkException(e, AddAccountResult.class);
        } catch (Exception e) {
            return BeanConverter.fromException(e, AddAccountResult.class);
        }
    }

    @Override
    @Deprecated
    public AddAccountResult addAccount(String devId, OrganizeBean organize) {
        // devId is ignored, and the call delegates to addAccount(OrganizeBean).
        return addAccount(organize);
    }

    @Override
    @Deprecated
    public Result updateAccountContact(String devId, String accountId, ContactBean info) {
        try {
            if (StringUtils2.isEmpty(accountId)) {
                return BeanConverter.fromCode(1025, Result.class);
            }

            // Builds the update account by hand from the contact email and mobile, without
            // Convertor, and uses accountId as the account uid. Only accountId is checked before
            // this point.
            AccountUpdateModel model = (AccountUpdateModel) getClient().getContext().getModel(
                    InterfaceKey.ACCOUNT_UPDATE);
            AccountUpdateModel.UpdateAccount acc = new AccountUpdateModel.UpdateAccount();
            acc.setEmail(info.getEmail());
            acc.setMobile(info.getMobile());
            acc.setAccountUid(accountId);

            model.setAccount(acc);

            JsonObject json = ServiceClientHelper.send(getClient(), model);
            Result result = JsonHelper.fromJson(json, Result.class);

            // Only SdkException is caught in this method, so any other exception reaches the
            // caller.
            if (0 != result.getErrCode()) {
                logger.error("update account failed.");
                return BeanConverter.fromResult(result, Result.class);
            }

            return result;
        } catch (SdkException e) {
            return BeanConverter.fromSdkException(e, Result.class);
        }
    }

    @Override
    public Result updateAccount(String accountId, UpdatePersonBean person,
            List<DeleteParamType> deleteParamList) {
        // These argument checks run outside the try. An empty accountId gives 1025, and otherwise
        // a null person gives 1026.
        if (StringUtils2.isEmpty(accountId)) {
            return BeanConverter.fromCode(1025, Result.class);
        } else if (person == null) {
            return BeanConverter.fromCode(1026, Result.class);
        }

        try {
            AccountUpdateModel model = (AccountUpdateModel) getClient().getContext().getModel(
                    InterfaceKey.ACCOUNT_UPDATE);
            AccountUpdateModel.UpdateAccount acc = Convertor.convert(person);
            acc.setAccountUid(accountId);
            model.setAccount(acc);
            List<Integer> deleteList = null;
            // A null or empty deleteParamList leaves the model's delete list null. Otherwise each
            // entry's type() is added in order, so two entries give a two-element list of their
            // int types.
            if (deleteParamList != null && 0 != deleteParamList.size()) {
                deleteList = new ArrayList<Integer>();
                for (DeleteParamType item : deleteParamList) {
                    deleteList.add(item.type());
                }
            }
            model.setDeleteList(deleteList == null ? null : deleteList);
            JsonObject json = ServiceClientHelper.send(getClient(), model);
            Result result = JsonHelper.fromJson(json, Result.class);
            // Success returns the parsed Result itself. A failure is logged with its code and
            // message and rebuilt through fromResult. Only SdkException is caught here, so other
            // exceptions reach the caller.
            if (0 == result.getErrCode()) {
                return result;
            }
            logger.error("update person info failed.errCode:{},errMsg:{}.",
                    result.getErrCode(), result.getMsg());
            return BeanConverter.fromResult(result, Result.class);
        } catch (SdkException e) {
            logger.error("update person failed.", e);
            return BeanConverter.fromSdkException(e, Result.class);
        }
    }

    @Override
    public Result updateAccount(String accountId, UpdateOrganizeBean organize,
            List<DeleteParamType> deleteParamList) {
        // Same checks as the person update, except that a null organization gives 1027.
        if (StringUtils2.isEmpty(accountId)) {
            return BeanConverter.fromCode(1025, Result.class);
        } else if (organize == null) {
            return BeanConverter.fromCode(1027, Result.class);
        }

        try {
            AccountUpdateModel model = (AccountUpdateModel) getClient().getContext().getModel(
                    InterfaceKey.ACCOUNT_UPDATE);

            // As in addAccount for an organization, agent projects have the agent area removed
            // from the caller's bean before conversion.
            if (isAgentProject(getClient().getContext().getProjectConfig().getProjectId())) {
                organize.noneAgentArea();
            }

            AccountUpdateModel.UpdateAccount acc = Convertor.convert(organize);
            acc.setAccountUid(accountId);
            model.setAccount(acc);
            List<Integer> deleteList = null;
            if (deleteParamList != null && 0 != deleteParamList.size()) {
                deleteList = new ArrayList<Integer>();
                for (DeleteParamType item : deleteParamList) {
                    deleteList.add(item.type());
                }
            }
            model.setDeleteList(deleteList == null ? null : deleteList);
            JsonObject json = ServiceClientHelper.send(getClient(), model);
            Result result = JsonHelper.fromJson(json, Result.class);
            if (0 == result.getErrCode()) {
                return result;
            }
            logger.error("update organize info failed.errCode:{},errMsg:{}.",
                    result.getErrCode(), result.getMsg());
            return BeanConverter.fromResult(result, Result.class);
        } catch (SdkException e) {
            logger.error("update organize failed.", e);
            return BeanConverter.fromSdkException(e, Result.class);
        }
    }

    @Override
    public Result deleteAccount(String accountId) {
        // An empty id returns 1025. Otherwise a bare AccountModel.Account carrying only the uid is
        // sent with the DELETE_ACCOUNT model.
        if (StringUtils2.isEmpty(accountId)) {
            return BeanConverter.fromCode(1025, Result.class);
        }
        try {
            DeleteAccountModel model = (DeleteAccountModel) getClient().getContext().getModel(
                    InterfaceKey.DELETE_ACCOUNT);
            AccountModel.Account acc = new AccountModel.Account();
            acc.setAccountUid(accountId);
            model.setAccount(acc);
            JsonObject json = ServiceClientHelper.send(getClient(), model);
            Result result = JsonHelper.fromJson(json, Result.class);
            if (0 == result.getErrCode()) {
                return result;
            }
            logger.error("delete account failed.errCode:{},errMsg:{}.", result.getErrCode(),
                    result.getMsg());
            return BeanConverter.fromResult(result, Result.class);
        } catch (SdkException e) {
            logger.error("delete account failed.", e);
            return BeanConverter.fromSdkException(e, Result.class);
        }
    }

    @Override
    public GetAccountInfoResult getAccountInfo(String accountUid) {
        // Unlike the update and delete methods, this lookup catches every Exception and converts
        // it with fromException.
        if(StringUtils2.isEmpty(accountUid)){
            return BeanConverter.fromCode(1025, GetAccountInfoResult.class);
        }
        try {
            GetAccountInfoModel model = (GetAccountInfoModel) getClient().getContext().getModel(
                    InterfaceKey.GET_ACCOUNT_INFO);
            model.setAccountUid(accountUid);
            // The uid is the only field set on the GET_ACCOUNT_INFO model, and a zero errCode
            // returns the parsed result unchanged.
            JsonObject jsonObject = ServiceClientHelper.send(getClient(),model);
            GetAccountInfoResult getAccountInfoResult = JsonHelper.fromJson(jsonObject, GetAccountInfoResult.class);
            if(0 == getAccountInfoResult.getErrCode()){
                return getAccountInfoResult;
            }
            logger.error("getAccountInfo failed.errCode:{},errMsg:{}",getAccountInfoResult.getErrCode(),getAccountInfoResult.getMsg());
            return BeanConverter.fromResult(getAccountInfoResult,GetAccountInfoResult.class);
        } catch (Exception e) {
            logger.error("getAccountInfo failed.", e);
            return BeanConverter.fromException(e,GetAccountInfoResult.class);
        }
    }

    @Override
    public GetAccountProfileResult getAccountInfoByIdNo(String idNo, int idNoType) {
        // Converts the int through LicenseQueryType.of. If that yields null, the overload below
        // returns a LICENSE_TYPE_INVALID result.
        return getAccountInfoByIdNo(idNo, LicenseQueryType.of(idNoType));
    }

    @Override
    public GetAccountProfileResult getAccountInfoByIdNo(String idNo, LicenseQueryType idNoType) {
        try {
            // A null type returns a LICENSE_TYPE_INVALID result without sending anything. idNo
            // itself is not checked here and goes to the service as given.
            if (idNoType == null) {
                return BeanConverter.fromSdkException(ErrorCodes.LICENSE_TYPE_INVALID.toException(), GetAccountProfileResult.class);
            }
            GetAccountProfileModel model = (GetAccountProfileModel) getClient().getContext()
                    .getModel(InterfaceKey.GET_ACCOUNT_PROFILE);
            model.setIdNo(idNo);
            model.setIdNoType(idNoType.getType());
            JsonObject jsonObject = ServiceClientHelper.send(getClient(), model);
            GetAccountProfileResult result = JsonHelper.fromJson(jsonObject, GetAccountProfileResult.class);
            if(0 == result.getErrCode()){
                return result;
            }
            logger.error("getAccountInfo failed.errCode:{},errMsg:{}",result.getErrCode(), result.getMsg());
            return BeanConverter.fromResult(result,GetAccountProfileResult.class);
        } catch (Exception e) {
            logger.error("getAccountInfo failed.", e);
            return BeanConverter.fromException(e, GetAccountProfileResult.class);
        }
    }
    
    /**
     * True only for a non-blank id whose first character is 1. For example, 1001 counts as an
     * agent project, while 2001, a blank id or null do not.
     */
    private boolean isAgentProject(String projectId){
        if(StringUtils.isNotBlank(projectId) && projectId.startsWith("1")){
            return true;
        }
        return false;
    }

}

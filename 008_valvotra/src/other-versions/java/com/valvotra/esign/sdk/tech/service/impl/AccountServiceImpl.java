/*
 * Creates, updates and deletes person and organize accounts. Each call fills a request model taken
 * from ModelType, sends it through the NetworkAdapter singleton and parses the JSON reply into a
 * result bean. Every operation follows the same path: reject missing input with a fixed error
 * code, build the model, run it, then treat errCode 0 as success and anything else as a failure
 * result that carries the reply. The overloads that take devId only forward to the matching
 * overload without it. Apart from the static logger, the class keeps no fields.
 */
package com.valvotra.esign.sdk.tech.service.impl;

import com.google.gson.JsonObject;
import com.valvotra.esign.sdk.tech.bean.ContactBean;
import com.valvotra.esign.sdk.tech.bean.OrganizeBean;
import com.valvotra.esign.sdk.tech.bean.PersonBean;
import com.valvotra.esign.sdk.tech.bean.UpdateOrganizeBean;
import com.valvotra.esign.sdk.tech.bean.UpdatePersonBean;
import com.valvotra.esign.sdk.tech.bean.result.AddAccountResult;
import com.valvotra.esign.sdk.tech.bean.result.Result;
import com.valvotra.esign.sdk.tech.impl.bean.output.AccountResultBean;
import com.valvotra.esign.sdk.tech.impl.checker.Checker;
import com.valvotra.esign.sdk.tech.impl.constants.DeleteParamType;
import com.valvotra.esign.sdk.tech.impl.convertor.Convertor;
import com.valvotra.esign.sdk.tech.impl.model.AccountModel;
import com.valvotra.esign.sdk.tech.impl.model.AccountUpdateModel;
import com.valvotra.esign.sdk.tech.impl.model.DeleteAccountModel;
import com.valvotra.esign.sdk.tech.impl.model.ModelType;
import com.valvotra.esign.sdk.tech.service.AccountService;
import com.valvotra.tech.sdk.adapter.NetworkAdapter;

import esign.utils.JsonHelper;
import esign.utils.StringUtil;
import esign.utils.bean.ResultUtil;
import esign.utils.exception.SuperException;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every public method reports failure through a returned result built by ResultUtil.failed instead
 * of throwing, so callers must check the result's error code.
 */
public class AccountServiceImpl implements AccountService {
    /**
     * One logger is shared by all instances, and it is written to only on failure paths, never on
     * success.
     */
    private static Logger LOGGER = LoggerFactory.getLogger(AccountServiceImpl.class);

    @Override
    public AddAccountResult addAccount(String devId, PersonBean person) {
        // devId is ignored; this overload gives the same result as addAccount(person).
        return addAccount(person);
    }

    @Override
    public AddAccountResult addAccount(PersonBean person) {
    	try {
    		// The null check runs before Checker, so a missing person answers 1026; 1027 is used
    		// for a missing organize and 1025 for a missing account id.
    		if (null == person) {
                return ResultUtil.failed(1026, AddAccountResult.class);
            }
            //校验参数
            Checker.checkPerson(person);
            // The cast relies on ModelType.Account.model() producing an AccountModel; any other
            // type would throw ClassCastException, which the catch of Exception below turns into a
            // failed result.
            AccountModel model = (AccountModel) ModelType.Account.model();
            // Conversion happens only after Checker.checkPerson returns, so if the check throws,
            // no request is built or sent.
            model.setAccount(Convertor.convert(person));
            // EsignsdkServiceImpl.init configures this NetworkAdapter through
            // init(ModelType.class); a server-side error arrives as errCode in the JSON rather
            // than as an exception.
            JsonObject json = NetworkAdapter.getInstance().run(model);
            AccountResultBean bean = JsonHelper.fromJson(json, AccountResultBean.class);
            // Any non-zero errCode is a failure, and passing the bean on keeps the server's code
            // and message in the returned result.
            if (0 != bean.getErrCode()) {
                LOGGER.error("create account failed.");
                return ResultUtil.failed(bean, AddAccountResult.class);
            }
            // On success only the account id and the fingerprint are copied into a fresh result;
            // any other reply fields are dropped.
            AddAccountResult r = new AddAccountResult();
            r.setAccountId(bean.getAccountId());
            r.setFingerprint(bean.getFingerprint());
            return r;
		} catch (SuperException e) {
			return (AddAccountResult)ResultUtil.failed(e, AddAccountResult.class);
		} catch (Exception e) {
			// Any other exception, such as a failed cast or a JSON parse problem, also becomes a
			// failed result instead of reaching the caller.
			return (AddAccountResult)ResultUtil.failed(e, AddAccountResult.class);
		}
    }

    @Override
    public AddAccountResult addAccount(OrganizeBean organize) {
    	try {
    		if (null == organize) {
                return ResultUtil.failed(1027, AddAccountResult.class);
            }
            //校验参数
            Checker.checkOrganize(organize);
            // This follows the same pipeline as the person overload; only the checker and the
            // Convertor overload that turns the organize into the request account differ.
            AccountModel model = (AccountModel) ModelType.Account.model();
            model.setAccount(Convertor.convert(organize));
            JsonObject json = NetworkAdapter.getInstance().run(model);
            AccountResultBean bean = JsonHelper.fromJson(json, AccountResultBean.class);
            if (0 != bean.getErrCode()) {
                LOGGER.error("create account failed.");
                return ResultUtil.failed(bean, AddAccountResult.class);
            }
            AddAccountResult r = new AddAccountResult();
            r.setAccountId(bean.getAccountId());
            r.setFingerprint(bean.getFingerprint());
            return r;
            
		} catch (SuperException e) {
			return (AddAccountResult)ResultUtil.failed(e, AddAccountResult.class);
		} catch (Exception e) {
			return (AddAccountResult)ResultUtil.failed(e, AddAccountResult.class);
		}
    }

    @Override
    @Deprecated
    public AddAccountResult addAccount(String devId, OrganizeBean organize) {
        // devId is discarded, and the organize overload does all the work, including its null
        // check and validation.
        return addAccount(organize);
    }

    @Override
    @Deprecated
    public Result updateAccountContact(String devId, String accountId, ContactBean info) {
        try {
            // StringUtil.isNull is used here, whereas updateAccount and deleteAccount test only
            // for a null reference; what else counts as null is decided by StringUtil.
            if (StringUtil.isNull(accountId)) {
                return ResultUtil.failed(1025, Result.class);
            }
            AccountUpdateModel model = (AccountUpdateModel) ModelType.AccountUpdate.model();
            // Only email, mobile and the account uid are set on the update account, and no delete
            // list is attached to this model.
            AccountUpdateModel.UpdateAccount acc = new AccountUpdateModel.UpdateAccount();
            acc.setEmail(info.getEmail());
            acc.setMobile(info.getMobile());
            acc.setAccountUid(accountId);
            model.setAccount(acc);
            JsonObject json = NetworkAdapter.getInstance().run(model);
            Result result = JsonHelper.fromJson(json, Result.class);
            // On errCode 0 the parsed reply itself is the returned result; otherwise
            // ResultUtil.failed wraps it.
            if (0 == result.getErrCode()) {
                return result;
            }
            LOGGER.error("update account failed.");
            return ResultUtil.failed(result, Result.class);
        } catch (SuperException e) {
            // Only SuperException is caught here, so any other runtime exception reaches the
            // caller.
            return (Result) ResultUtil.failed(e, Result.class);
        }
    }

    @Override
    public Result updateAccount(String accountId, UpdatePersonBean person, List<DeleteParamType> deleteParamList) {
        // Only null is rejected here; the account id is copied onto the converted bean as is.
        if (null == accountId) {
            return ResultUtil.failed(1025, Result.class);
        }
        if (null == person) {
            return ResultUtil.failed(1026, Result.class);
        }

        try {
            AccountUpdateModel model = (AccountUpdateModel) ModelType.AccountUpdate.model();
            // The account uid is set after conversion, so it replaces any uid the converter may
            // have put on the update account.
            AccountUpdateModel.UpdateAccount acc = Convertor.convert(person);
            acc.setAccountUid(accountId);
            model.setAccount(acc);
            List<Integer> deleteList = null;
            // The empty branch leaves deleteList null for both a null and an empty argument.
            if (null == deleteParamList || 0 == deleteParamList.size()) {
            } else {
                deleteList = new ArrayList<>();
                for (DeleteParamType item : deleteParamList) {
                    // For example, entries [X, Y, X] become [X.type(), Y.type(), X.type()]; a null
                    // entry would throw NullPointerException here, and the SuperException catch
                    // does not cover it.
                    deleteList.add(item.type());
                }
            }
            // A null or empty delete list is sent as null rather than an empty list; otherwise
            // each DeleteParamType becomes its type() number, in list order with duplicates kept.
            model.setDeleteList(null == deleteList ? null : deleteList);
            JsonObject json = NetworkAdapter.getInstance().run(model);
            Result result = JsonHelper.fromJson(json, Result.class);
            if (0 == result.getErrCode()) {
                return result;
            }
            // Unlike the create paths, which log a fixed message, this log line includes the
            // server's errCode and msg.
            LOGGER.error("update person info failed.errCode:{},errMsg:{}.",
                    result.getErrCode(), result.getMsg());
            return ResultUtil.failed(result, Result.class);
        } catch (SuperException e) {
            // The exception is logged with its stack trace before being turned into a failed
            // result.
            LOGGER.error("update person failed.", e);
            return ResultUtil.failed(e, Result.class);
        }
    }

    @Override
    public Result updateAccount(String accountId, UpdateOrganizeBean organize, List<DeleteParamType> deleteParamList) {
        // These guards match the person update, except that a null organize answers 1027 instead
        // of 1026.
        if (null == accountId) {
            return ResultUtil.failed(1025, Result.class);
        }
        if (null == organize) {
            return ResultUtil.failed(1027, Result.class);
        }
        try {
            AccountUpdateModel model = (AccountUpdateModel) ModelType.AccountUpdate.model();
            // The organize overload of Convertor builds the update account, and the given id then
            // overrides its uid, as in the person update.
            AccountUpdateModel.UpdateAccount acc = Convertor.convert(organize);
            acc.setAccountUid(accountId);
            model.setAccount(acc);
            List<Integer> deleteList = null;
            if (null == deleteParamList || 0 == deleteParamList.size()) {
            } else {
                deleteList = new ArrayList<>();
                for (DeleteParamType item : deleteParamList) {
                    deleteList.add(item.type());
                }
            }
            // Same delete-list rule as the person update: null or empty sends null, otherwise one
            // type() number per entry in order.
            model.setDeleteList(null == deleteList ? null : deleteList);
            JsonObject json = NetworkAdapter.getInstance().run(model);
            Result result = JsonHelper.fromJson(json, Result.class);
            if (0 == result.getErrCode()) {
                return result;
            }
            LOGGER.error("update organize info failed.errCode:{},errMsg:{}.",
                    result.getErrCode(), result.getMsg());
            return ResultUtil.failed(result, Result.class);
        } catch (SuperException e) {
            LOGGER.error("update organize failed.", e);
            return ResultUtil.failed(e, Result.class);
        }

    }

	@Override
	public Result deleteAccount(String accountId) {
		// Only a null id is rejected; an empty string still goes to the server, which reports any
		// problem through errCode.
		if (null == accountId) {
            return ResultUtil.failed(1025, Result.class);
        }
		try {
			// No Checker runs for deletion, and the request carries nothing but the account uid.
			DeleteAccountModel model = (DeleteAccountModel) ModelType.DeleteAccount.model();
			// Deletion reuses AccountModel.Account with only the account uid set.
			AccountModel.Account acc = new AccountModel.Account();
			acc.setAccountUid(accountId);
			model.setAccount(acc);
			JsonObject json = NetworkAdapter.getInstance().run(model);
			Result result = JsonHelper.fromJson(json, Result.class);
			// As with the updates, the parsed Result is returned unchanged on success.
			if (0 == result.getErrCode()) {
                return result;
            }
			LOGGER.error("delete account failed.errCode:{},errMsg:{}.",
                    result.getErrCode(), result.getMsg());
			return ResultUtil.failed(result, Result.class);
		} catch (SuperException e) {
			// The exception is logged with its stack trace, and the returned result carries the
			// exception rather than a server reply.
			LOGGER.error("delete account failed.", e);
			return ResultUtil.failed(e, Result.class);
		}
	}
}

/*
 * Creates and updates accounts for persons or organizations. Each method fills an account model,
 * sends it through the shared Adapter under a devId, and turns the JSON reply into a result bean.
 * The add methods check devId first, then the bean, and then run Checker before converting; the
 * update methods check only accountUid. A reply whose errCode is not 0 is logged and handed to
 * ResultUtil.failed. Exceptions become failed results instead of escaping, except that the update
 * methods catch only SuperException.
 */
package com.valvotra.esign.sdk.tech.service.impl;

import com.google.gson.JsonObject;
import com.valvotra.esign.sdk.tech.bean.OrganizeBean;
import com.valvotra.esign.sdk.tech.bean.PersonBean;
import com.valvotra.esign.sdk.tech.bean.result.AddAccountResult;
import com.valvotra.esign.sdk.tech.bean.result.Result;
import com.valvotra.esign.sdk.tech.impl.bean.output.AccountResultBean;
import com.valvotra.esign.sdk.tech.impl.checker.Checker;
import com.valvotra.esign.sdk.tech.impl.convertor.Convertor;
import com.valvotra.esign.sdk.tech.impl.model.AccountModel;
import com.valvotra.esign.sdk.tech.impl.model.AccountUpdateModel;
import com.valvotra.esign.sdk.tech.impl.model.ModelType;
import com.valvotra.esign.sdk.tech.service.AccountService;

import esign.utils.JsonHelper;
import esign.utils.StringUtil;
import esign.utils.bean.ResultUtil;
import esign.utils.exception.SuperException;
import esign.utils.modeladapter.adapter.Adapter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * account creation services
 *
 */
public class AccountServiceImpl implements AccountService {
	
	private static Logger LOGGER = LoggerFactory.getLogger(AccountServiceImpl.class);
	
	/**
	 * {@inheritDoc}
	 *
	 */
	@Override
	public AddAccountResult addAccount(String devId, PersonBean person) {
		// Checks run in a fixed order: devId (9004), then person (1026), then Checker.checkPerson.
		// With both devId and person missing, the caller sees 9004.
		try {
			if (StringUtil.isNull(devId)) {
				return ResultUtil.failed(9004, AddAccountResult.class);
			}
			if (person == null) {
				return ResultUtil.failed(1026, AddAccountResult.class);
			}
			Checker.checkPerson(person);
			
			// The model from ModelType.Account is cast to AccountModel and carries the converted
			// person; Adapter.instance().run sends it under devId and returns the reply as JSON.
			AccountModel model = (AccountModel) ModelType.Account.model();
			model.setAccount(Convertor.convert(person));
			JsonObject json = Adapter.instance().run(devId, model);
			AccountResultBean bean = JsonHelper.fromJson(json, AccountResultBean.class);
			// Only errCode 0 counts as success, and then only the accountId is copied into a fresh
			// AddAccountResult.
			if (0 != bean.getErrCode()) {
				LOGGER.error("create account failed.");
				return ResultUtil.failed(bean, AddAccountResult.class);
			} else {
				AddAccountResult r = new AddAccountResult();
				r.setAccountId(bean.getAccountId());
				return r;
			}
		} catch (SuperException e) {
			return ResultUtil.failed(e, AddAccountResult.class);
		} catch (Exception e) {
			return ResultUtil.failed(e, AddAccountResult.class);
		}
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	@Override
	public AddAccountResult addAccount(String devId, OrganizeBean organize) {
		try {
			if (StringUtil.isNull(devId)) {
				return ResultUtil.failed(9004, AddAccountResult.class);
			}
			// Same flow as the person overload, but a null organize yields 1027 and
			// Checker.checkOrganize does the field checks.
			if (organize == null) {
				return ResultUtil.failed(1027, AddAccountResult.class);
			}
			
			Checker.checkOrganize(organize);
			
			AccountModel model = (AccountModel) ModelType.Account.model();
			model.setAccount(Convertor.convert(organize));
			JsonObject json = Adapter.instance().run(devId, model);
			AccountResultBean bean = JsonHelper.fromJson(json, AccountResultBean.class);
			if (0 != bean.getErrCode()) {
				LOGGER.error("create account failed.");
				return ResultUtil.failed(bean, AddAccountResult.class);
			} else {
				AddAccountResult r = new AddAccountResult();
				r.setAccountId(bean.getAccountId());
				return r;
			}
		} catch (SuperException e) {
			return ResultUtil.failed(e, AddAccountResult.class);
		} catch (Exception e) {
			return ResultUtil.failed(e, AddAccountResult.class);
		}
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	@Override
	public Result updateAccount(String devId, String accountUid, PersonBean person) {
		try {
			// Only accountUid is checked here; devId and the person bean go on to Convertor and
			// the Adapter as given.
			if (StringUtil.isNull(accountUid)) {
				return ResultUtil.failed(1025, Result.class);
			}
			AccountUpdateModel model = (AccountUpdateModel) ModelType.AccountUpdate.model();
			AccountModel.Account acc = Convertor.convert(person);
			// The accountUid is written onto the converted account, so the update model names
			// which account to change.
			acc.setAccountUid(accountUid);
			model.setAccount(acc);
			JsonObject json = Adapter.instance().run(devId, model);
			// The reply is parsed straight into Result and returned as is when errCode is 0.
			Result result = JsonHelper.fromJson(json, Result.class);
			if (0 != result.getErrCode()) {
				LOGGER.error("update account failed.");
				return ResultUtil.failed(result, Result.class);
			}
			return result;
		} catch (SuperException e) {
			return ResultUtil.failed(e, Result.class);
		}
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	@Override
	public Result updateAccount(String devId, String accountUid, OrganizeBean organize) {
		try {
			if (StringUtil.isNull(accountUid)) {
				return ResultUtil.failed(1025, Result.class);
			}
			
			AccountUpdateModel model = (AccountUpdateModel) ModelType.AccountUpdate.model();
			AccountModel.Account acc = Convertor.convert(organize);
			acc.setAccountUid(accountUid);
			model.setAccount(acc);
			JsonObject json = Adapter.instance().run(devId, model);
			Result result = JsonHelper.fromJson(json, Result.class);
			if (0 != result.getErrCode()) {
				LOGGER.error("update account failed.");
				return ResultUtil.failed(result, Result.class);
			}
			return result;
		} catch (SuperException e) {
			return ResultUtil.failed(e, Result.class);
		}
	}
	
}

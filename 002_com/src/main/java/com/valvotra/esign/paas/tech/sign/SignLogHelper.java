/*
 * Static helpers that record signing activity on the remote service. Each call takes a request
 * model from the client's context by InterfaceKey, fills it, sends it through
 * HiddenOperationDelegator.request and maps the JSON reply to a result bean. The create methods
 * return a CreateSignDetailResult only when it reports success and carries both a signServiceId
 * and a view URL. Per the parameter docs, that signServiceId is what the save methods later
 * receive. No state is shared between calls; the only field is the logger.
 */
package com.valvotra.esign.paas.tech.sign;

import com.google.gson.JsonObject;
import com.valvotra.esign.paas.tech.bean.httpvo.SignLogResult;
import com.valvotra.esign.paas.tech.bean.model.AuthSignLogModel;
import com.valvotra.esign.paas.tech.bean.model.CreateAuthSignDetailModel;
import com.valvotra.esign.paas.tech.bean.model.CreateSignDetailModel;
import com.valvotra.esign.paas.tech.bean.model.SignLogNewModel;
import com.valvotra.esign.paas.tech.bean.result.CreateSignDetailResult;
import com.valvotra.esign.paas.tech.client.AbstractServiceClient;
import com.valvotra.esign.paas.tech.client.HiddenOperationDelegator;
import com.valvotra.esign.paas.tech.client.context.InterfaceKey;
import com.valvotra.esign.paas.tech.constant.ErrorCode;
import com.valvotra.esign.paas.tech.util.ExceptionUtil;

import esign.utils.JsonHelper;
import esign.utils.StringUtil;
import esign.utils.bean.ResultUtil;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignLogHelper {
	private final static Logger LOGGER = LoggerFactory.getLogger(SignLogHelper.class);

	/**
	 * 保存授权签名的日志。
	 * 
	 * @param client         客户端实例
	 * @param accountId      签章人的ID
	 * @param docHash        签章的摘要值
	 * @param signData       签名串值
	 * @param docName        签章的文件名
	 * @param signServiceId  签章Id
	 * @param signLogRefs    签章的相关链接
	 * @param primordialHash 签章前的摘要值
	 * @param finalHash      签章后的摘要值
	 * @param willId         签章授权书授权Id
	 * @param sealBizType    用印类型
	 * @throws SuperException 失败的异常
	 */
	public static void saveAuthSignLog(AbstractServiceClient client, String accountId, String docHash, String signData,
			String docName, String signServiceId, String signLogRefs, String primordialHash, String finalHash,
			String willId, String sealBizType) throws SuperException {
		// The model comes from the client context rather than being constructed here, and the
		// project id is read from the client's project configuration, not taken from a parameter.
		AuthSignLogModel signLogModel = client.getContext().getModel(InterfaceKey.SAVE_AUTH_SIGN_LOG);
		signLogModel.setAccountId(accountId);
		signLogModel.setDocHash(docHash);
		signLogModel.setSignInfo(signData);
		signLogModel.setDocName(docName);
		signLogModel.setThirdProjectId(client.getContext().getProjectConfig().getProjectId());
		signLogModel.setSignServiceId(signServiceId);

		// When StringUtil.isNull flags signLogRefs, its setter is never called and the model keeps
		// whatever value it already had.
		if (!StringUtil.isNull(signLogRefs)) {
			signLogModel.setSignLogRefs(signLogRefs);
		}

		signLogModel.setPrimordialHash(primordialHash);
		signLogModel.setFinalHash(finalHash);
		signLogModel.setWillId(willId);
		signLogModel.setSealBizType(sealBizType);

		JsonObject saveResult = null;
		try {
			saveResult = HiddenOperationDelegator.request(client, signLogModel);
		} catch (SuperException e) {
			// Transport failures are rewrapped by ExceptionUtil.externalExceptionWithUrl together
			// with the model, so the thrown error is tied to the request that failed.
			throw ExceptionUtil.externalExceptionWithUrl(e, signLogModel);
		}

		SignLogResult result = JsonHelper.fromJson(saveResult, SignLogResult.class);
		// A reply with any non-zero errCode is logged and rethrown with the server's own code and
		// message through ErrorsDiscriptor.direct.
		if (0 != result.getErrCode()) {
			LOGGER.warn("save sign log failed. code:{} msg:{} ", result.getErrCode(), result.getMsg());
			throw ErrorsDiscriptor.direct(result.getErrCode(), result.getMsg());
		}
	}

	/**
	 * 创建签章的日志。
	 * <p>
	 * 调用之后，可以通过URL，获取到签章的记录（只读模式）
	 * 
	 * @param client 客户端实例
	 * @throws SuperException 失败的异常
	 */
	public static CreateSignDetailResult createSignDetail(AbstractServiceClient client) throws SuperException {
		// requestCreateSignDetail does not throw on failure; it returns a failed result instead,
		// so the checks below are where a bad outcome becomes an exception.
		CreateSignDetailResult result = requestCreateSignDetail(client);

		boolean fail = result.getErrCode() != 0;
		boolean nullViewUrl = StringUtil.isNull(result.getViewSignDetailUrl());
		boolean nullSignServiceId = StringUtil.isNull(result.getSignServiceId());
		// All three conditions must pass. For example, errCode 0 with a present signServiceId but
		// a view URL that StringUtil.isNull flags still throws CREATE_SIGN_LOG_FAILED with the
		// reply message.
		if (fail || nullSignServiceId || nullViewUrl) {
			LOGGER.warn("create sign detail failed.errCode:{}, msg:{}", result.getErrCode(), result.getMsg());
			throw ErrorsDiscriptor.CREATE_SIGN_LOG_FAILED.e(result.getMsg());
		}

		return result;
	}

	/**
	 * 创建授权签名的签章日志，返回基础的信息
	 * @param client              客户端的实例
	 * @param willingnessId       授权签章意愿Id
	 * @param willingnessAccountId 授权签章Id，签章的授权账号Id
	 * @param accountId           签章的实际执行账号Id
	 * @param personSign          是否个人签名
	 * @param legalRepSign        是否法定代表签名
	 * @param sealBizType         用印类型
	 * @return 签名的基础内容
	 * @throws SuperException 失败的异常
	 */
	public static CreateSignDetailResult createAuthSignDetail(AbstractServiceClient client, String willingnessId,
															  String willingnessAccountId, String accountId, boolean personSign, boolean legalRepSign,
															  String sealBizType) throws SuperException {
		CreateAuthSignDetailModel requestModel = null;
		CreateSignDetailResult result = null;
		// Any exception while building, sending or parsing the request, including a
		// SuperException, is reduced to CREATE_SIGN_LOG_FAILED carrying only its message; unlike
		// the save methods, no URL wrapping is applied.
		try {
			requestModel = client.getContext().getModel(InterfaceKey.CREATE_AUTH_SIGN_DETAIL);
			requestModel.setWillingnessId(willingnessId);
			requestModel.setWillingnessAccountId(willingnessAccountId);
			requestModel.setAccountId(accountId);
			requestModel.setPersonSign(personSign);
			requestModel.setLegalRepSign(legalRepSign);
			requestModel.setSealBizType(sealBizType);
			JsonObject res = HiddenOperationDelegator.request(client, requestModel);
			result = JsonHelper.fromJson(res, CreateSignDetailResult.class);
		} catch (Exception e) {
			throw ErrorsDiscriptor.CREATE_SIGN_LOG_FAILED.e(e.getMessage());
		}

		// Success is judged against ErrorCode.SUCCESS.code() rather than a literal 0. A bad reply
		// is rethrown with its own code and message instead of CREATE_SIGN_LOG_FAILED, which
		// differs from createSignDetail.
		boolean fail = result.getErrCode() != ErrorCode.SUCCESS.code();
		boolean nullViewUrl = StringUtil.isNull(result.getViewSignDetailUrl());
		boolean nullSignServiceId = StringUtil.isNull(result.getSignServiceId());
		if (fail || nullSignServiceId || nullViewUrl) {
			LOGGER.warn("create sign detail failed.errCode:{}, msg:{}", result.getErrCode(), result.getMsg());
			throw ErrorsDiscriptor.direct(result.getErrCode(), result.getMsg());
		}

		return result;
	}

	/**
	 * Never lets an exception out. A SuperException from the request is first wrapped with the
	 * model by ExceptionUtil.externalExceptionWithUrl, any other exception is used as is, and both
	 * are turned into a CreateSignDetailResult by ResultUtil.failed.
	 */
	public static CreateSignDetailResult requestCreateSignDetail(AbstractServiceClient client) {
		CreateSignDetailModel requestModel = null;
		JsonObject res;
		try {
			requestModel = client.getContext().getModel(InterfaceKey.CREATE_SIGN_DETAIL);
			res = HiddenOperationDelegator.request(client, requestModel);
			return JsonHelper.fromJson(res, CreateSignDetailResult.class);
		} catch (SuperException e) {
			return ResultUtil.failed(ExceptionUtil.externalExceptionWithUrl(e, requestModel),
					CreateSignDetailResult.class);
		} catch (Exception e) {
			return ResultUtil.failed(e, CreateSignDetailResult.class);
		}
	}

	/**
	 * 保存签名的log日志，返回错误码不为0时抛出异常
	 * @param client              客户端的实例
	 * @param accountId           账号 Id
	 * @param docHash             签章摘要值（有些业务不需要，可以为null）
	 * @param signData            签章的签名串
	 * @param docName             文件名称
	 * @param certId              证书Id（如果签名接口没有生成证书，就不用专递此参数）
	 * @param signServiceId       创建日志的返回Id值
	 * @param signLogRefs         签名的相关链接内容
	 * @param primordialHash      签名之前的摘要值
	 * @param finalHash           签名之后的摘要值（如果没有需要可以为null）
	 * @throws SuperException 失败的异常
	 */
	public static void saveSignLog(AbstractServiceClient client, String accountId, String docHash, String signData,
			String docName, String certId, String signServiceId, String signLogRefs, String primordialHash,
			String finalHash) throws SuperException {
		// Sends through requestSaveSignLogNew, which already rethrows transport errors. It then
		// applies the same non-zero errCode rule as saveAuthSignLog, rethrowing the server's code
		// and message.
		JsonObject saveResult = requestSaveSignLogNew(client, accountId, docHash, signData, docName, certId,
				signServiceId, signLogRefs, primordialHash, finalHash);

		SignLogResult result = JsonHelper.fromJson(saveResult, SignLogResult.class);
		if (0 != result.getErrCode()) {
			LOGGER.warn("save sign log failed. code:{} msg:{} ", result.getErrCode(), result.getMsg());
			throw ErrorsDiscriptor.direct(result.getErrCode(), result.getMsg());
		}
	}

	/**
	 * 保存签名的log日志，返回结果的内容不会做处理
	 * @param client              客户端的实例
	 * @param accountId           账号 Id
	 * @param docHash             签章摘要值（有些业务不需要，可以为null）
	 * @param signData            签章的签名串
	 * @param docName             文件名称
	 * @param certId              证书Id（如果签名接口没有生成证书，就不用专递此参数）
	 * @param signServiceId       创建日志的返回Id值
	 * @param signLogRefs         签名的相关链接内容
	 * @param primordialHash      签名之前的摘要值
	 * @param finalHash           签名之后的摘要值（如果没有需要可以为null）
	 * @return Json格式的返回内容，客户端不处理
	 * @throws SuperException 失败的异常
	 */
	public static JsonObject requestSaveSignLogNew(AbstractServiceClient client, String accountId, String docHash,
			String signData, String docName, String certId, String signServiceId, String signLogRefs,
			String primordialHash, String finalHash) throws SuperException {
		// Fills the same fields as saveAuthSignLog without willId and sealBizType, and adds a
		// certificate id and type. The reply is returned unchecked, so a caller that needs the
		// errCode check should use saveSignLog.
		SignLogNewModel signLogModel = client.getContext().getModel(InterfaceKey.SAVE_SIGN_LOG_NEW);
		signLogModel.setAccountId(accountId);
		signLogModel.setDocHash(docHash);
		signLogModel.setSignInfo(signData);
		signLogModel.setDocName(docName);
		signLogModel.setThirdProjectId(client.getContext().getProjectConfig().getProjectId());
		signLogModel.setCertId(certId);
		// 创建签名日志，设置SignServiceId的值
		signLogModel.setSignServiceId(signServiceId);

		// certType follows certId: a certId that StringUtil.isNull flags, such as null, gives "0",
		// and any other value gives "2".
		signLogModel.setCertType(StringUtil.isNull(certId) ? "0" : "2");
		if (!StringUtil.isNull(signLogRefs)) {
			signLogModel.setSignLogRefs(signLogRefs);
		}
		signLogModel.setPrimordialHash(primordialHash);
		signLogModel.setFinalHash(finalHash);

		JsonObject saveResult = null;
		try {
			saveResult = HiddenOperationDelegator.request(client, signLogModel);
		} catch (SuperException e) {
			// As in saveAuthSignLog, a transport failure is rewrapped with the model before it
			// leaves this method.
			throw ExceptionUtil.externalExceptionWithUrl(e, signLogModel);
		}

		return saveResult;
	}
}

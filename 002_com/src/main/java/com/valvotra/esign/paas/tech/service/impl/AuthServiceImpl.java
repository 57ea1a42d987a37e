/*
 * Implements the authorization operations on top of the client kept by ClientHolder: online and
 * offline creation, cancel, query, flow URL and attaching a file. Each method validates its input,
 * fetches the request model for its InterfaceKey from the client context, fills it, sends it
 * through HiddenOperationDelegator.request and maps the JSON reply onto a result class. Errors
 * come back as failed result objects rather than thrown exceptions. A SuperException is converted
 * directly; other exceptions are first wrapped in an operation-specific ErrorException, except in
 * getAuthFlowUrl. uploadAuthFile first pushes the bytes to the file system through
 * FileSystemHelper, then links the returned file key to the authorization.
 */
package com.valvotra.esign.paas.tech.service.impl;

import com.google.gson.JsonObject;
import com.valvotra.esign.paas.tech.bean.httpvo.FileUploadUrlResult;
import com.valvotra.esign.paas.tech.bean.model.AuthFlowUrlModel;
import com.valvotra.esign.paas.tech.bean.model.CancelAuthModel;
import com.valvotra.esign.paas.tech.bean.model.CreateAuthModel;
import com.valvotra.esign.paas.tech.bean.model.QueryAuthDetailModel;
import com.valvotra.esign.paas.tech.bean.model.UploadAuthFileModel;
import com.valvotra.esign.paas.tech.bean.request.AuthFlowSignUrlParam;
import com.valvotra.esign.paas.tech.bean.request.OfflineCreateAuthParam;
import com.valvotra.esign.paas.tech.bean.request.OnlineCreateAuthParam;
import com.valvotra.esign.paas.tech.bean.request.UploadAuthFileParam;
import com.valvotra.esign.paas.tech.bean.result.AuthFlowSignUrlResult;
import com.valvotra.esign.paas.tech.bean.result.AuthInfoResult;
import com.valvotra.esign.paas.tech.bean.result.OfflineCreateAuthResult;
import com.valvotra.esign.paas.tech.bean.result.OnlineCreateAuthResult;
import com.valvotra.esign.paas.tech.bean.result.Result;
import com.valvotra.esign.paas.tech.client.AbstractServiceClient;
import com.valvotra.esign.paas.tech.client.HiddenOperationDelegator;
import com.valvotra.esign.paas.tech.client.context.InterfaceKey;
import com.valvotra.esign.paas.tech.common.FileSystemHelper;
import com.valvotra.esign.paas.tech.constant.ErrorCode;
import com.valvotra.esign.paas.tech.constant.ErrorException;
import com.valvotra.esign.paas.tech.enums.AuthMethodEnum;
import com.valvotra.esign.paas.tech.service.AuthService;
import com.valvotra.seal.sdk.util.StringUtils;
import com.valvotra.tech.sdk.utils.MD5Util;

import esign.utils.JsonHelper;
import esign.utils.bean.ResultUtil;
import esign.utils.exception.SuperException;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * description:授权操作相关的服务
 */
public class AuthServiceImpl extends ClientHolder implements AuthService {

    private static Logger log = LoggerFactory.getLogger(AuthServiceImpl.class);

    /**
     * Delegates to ClientHolder's no-arg constructor; every method below obtains its client
     * through getClient().
     */
    public AuthServiceImpl() {
        super();
    }

    /**
     * Hands the client to ClientHolder; all requests below go through getClient().
     */
    public AuthServiceImpl(AbstractServiceClient client) {
        super(client);
    }

    /**
     * 创建授权的方法
     *
     * @param param 参数对象
     **/
    @Override
    public OnlineCreateAuthResult createAuth(OnlineCreateAuthParam param) {
        // Any exception from check(), the model lookup, the request or JSON parsing is handled by
        // one of the two catches, so callers get a result object instead of an exception.
        try {
            // 校验入参
            param.check();
            // 构造createAuth请求参数模型对象
            CreateAuthModel model = (CreateAuthModel) getClient()
                    .getContext()
                    .getModel(InterfaceKey.CREATE_AUTH);
            // 设置参数
            model.setOrganizeId(param.getOrganizeId());
            model.setPersonId(param.getPersonId());
            model.setAuthType(param.getAuthType());
            // The method is fixed to ONLINE_AUTH whatever the param holds; createAuthOffline uses
            // the same CREATE_AUTH model but with OFFLINE_AUTH.
            model.setAuthMethod(AuthMethodEnum.ONLINE_AUTH.getType());
            model.setContact(param.getContact());
            model.setSealScope(param.getSealScope());
            model.setFileType(param.getFileType());
            model.setValidDate(param.getValidDate());
            // The param's notifyUrl is sent as the model's callbackUrl.
            model.setCallbackUrl(param.getNotifyUrl());
            model.setRedirectUrl(param.getRedirectUrl());
            model.setSendNotice(param.isSendNotice());
            // 使用HiddenOperationDelegator发起请求
            JsonObject response = HiddenOperationDelegator.request(getClient(), model);
            OnlineCreateAuthResult result =
                    JsonHelper.fromJson(response, OnlineCreateAuthResult.class);
            // errCode 0 means success and the parsed result is returned unchanged; any other code
            // goes through ResultUtil.failed, typed as OnlineCreateAuthResult.
            if (result.getErrCode() == 0) {
                return result;
            }
            return ResultUtil.failed(result, OnlineCreateAuthResult.class);
        } catch (SuperException e) {
            log.warn("createAuth fail msg: {}", e.getMessage());
            // A SuperException is converted directly, without the CREATE_AUTH_FAIL wrapper used in
            // the next branch.
            return ResultUtil.failed(e, OnlineCreateAuthResult.class);
        } catch (Exception e) {
            log.warn("createAuth Exception msg: {}", e.getMessage());
            // Any other exception is reported as CREATE_AUTH_FAIL carrying the original message.
            return ResultUtil.failed(
                    ErrorException.CREATE_AUTH_FAIL.e(e.getMessage()), OnlineCreateAuthResult.class);
        }
    }

    /**
     * 授权取消的方法
     *
     * @param authId 授权id
     **/
    @Override
    public Result cancel(String authId) {
        try {

            // A null or blank authId is rejected locally with PARAM_ERROR, so no request is sent,
            // and the catches below turn the error into a failed Result.
            if (StringUtils.isBlank(authId)) {
                throw ErrorCode.PARAM_ERROR.e("\u6388\u6743id\u4e0d\u80fd\u4e3a\u7a7a");
            }
            CancelAuthModel model = (CancelAuthModel) getClient()
                    .getContext()
                    .getModel(InterfaceKey.CANCEL_AUTH);
            model.setAuthId(authId);
            JsonObject response = HiddenOperationDelegator.request(getClient(), model);
            Result result = JsonHelper.fromJson(response, Result.class);
            if (result.getErrCode() == 0) {
                return result;
            }
            return ResultUtil.failed(result, Result.class);
        } catch (SuperException e) {
            log.warn("cancelAuth fail msg: {}", e.getMessage());
            return ResultUtil.failed(e, Result.class);
        } catch (Exception e) {
            log.warn("cancelAuth Exception msg: {}", e.getMessage());
            // Unexpected exceptions are wrapped as CANCEL_AUTH_FAIL with their message.
            return ResultUtil
                    .failed(ErrorException.CANCEL_AUTH_FAIL.e(e.getMessage()), Result.class);
        }
    }

    /**
     * 获取授权信息详情的方法
     *
     * @param authId 授权id
     **/
    @Override
    public AuthInfoResult queryAuth(String authId) {
        try {
            // Uses the same blank-id guard and the same message as cancel.
            if (StringUtils.isBlank(authId)) {
                throw ErrorCode.PARAM_ERROR.e("\u6388\u6743id\u4e0d\u80fd\u4e3a\u7a7a");
            }
            QueryAuthDetailModel model = (QueryAuthDetailModel) getClient()
                    .getContext()
                    .getModel(InterfaceKey.QUERY_AUTH_DETAIL);
            model.setAuthId(authId);
            JsonObject response = HiddenOperationDelegator.request(getClient(), model);
            AuthInfoResult result = JsonHelper.fromJson(response, AuthInfoResult.class);
            if (result.getErrCode() == 0) {
                return result;
            }
            return ResultUtil.failed(result, AuthInfoResult.class);
        } catch (SuperException e) {
            log.warn("queryAuthDetail fail msg: {}", e.getMessage());
            return ResultUtil.failed(e, AuthInfoResult.class);
        } catch (Exception e) {
            log.warn("queryAuthDetail Exception msg: {}", e.getMessage());
            // Unexpected exceptions are wrapped as QUERY_AUTH_FAIL.
            return ResultUtil
                    .failed(ErrorException.QUERY_AUTH_FAIL.e(e.getMessage()), AuthInfoResult.class);
        }
    }

    /**
     * 获取授权操作处理流程url的方法，用于展示到web或是app进展其他操作
     *
     * @param param 授权流程url请求参数对象
     **/
    @Override
    public AuthFlowSignUrlResult getAuthFlowUrl(AuthFlowSignUrlParam param) {
        try {
            // 校验入参
            param.check();
            AuthFlowUrlModel model = (AuthFlowUrlModel) getClient()
                    .getContext()
                    .getModel(InterfaceKey.GET_SIGN_URL);
            model.setAuthId(param.getAuthId());
            model.setClientType(param.getClientType());
            model.setAppScheme(param.getAppScheme());
            model.setRedirectUrl(param.getRedirectUrl());
            model.setNeedLogin(param.getNeedLogin());
            JsonObject response = HiddenOperationDelegator.request(getClient(), model);
            AuthFlowSignUrlResult result = JsonHelper.fromJson(response, AuthFlowSignUrlResult.class);
            if (result.getErrCode() == 0) {
                return result;
            }
            return ResultUtil.failed(result, AuthFlowSignUrlResult.class);
        } catch (SuperException e) {
            log.warn("getAuthFlowUrl fail msg: {}", e.getMessage());
            return ResultUtil.failed(e, AuthFlowSignUrlResult.class);
        } catch (Exception e) {
            log.warn("getAuthFlowUrl Exception msg: {}", e.getMessage());
            // Unlike the other methods, a non-Super exception is passed to ResultUtil.failed as it
            // is, without an ErrorException wrapper.
            return ResultUtil.failed(e, AuthFlowSignUrlResult.class);
        }
    }

    /**
     * 离线创建授权服务
     *
     * @param param 参数对象
     **/
    @Override
    public OfflineCreateAuthResult createAuthOffline(OfflineCreateAuthParam param) {
        try {
            // 校验入参
            param.check();
            // 构造createAuth请求参数模型对象
            CreateAuthModel model = (CreateAuthModel) getClient()
                    .getContext()
                    .getModel(InterfaceKey.CREATE_AUTH);
            // 设置参数
            model.setOrganizeId(param.getOrganizeId());
            model.setPersonId(param.getPersonId());
            model.setAuthType(param.getAuthType());
            // On the offline path the method is OFFLINE_AUTH. Instead of contact, redirect URL and
            // sendNotice, it sends the transactor account id and the identity-auth id.
            model.setAuthMethod(AuthMethodEnum.OFFLINE_AUTH.getType());
            model.setSealScope(param.getSealScope());
            model.setFileType(param.getFileType());
            model.setValidDate(param.getValidDate());
            model.setCallbackUrl(param.getNotifyUrl());
            model.setTransactorAccountId(param.getTransactorAccountId());
            model.setIdentityAuthId(param.getIdentityAuthId());
            // 使用HiddenOperationDelegator发起请求
            JsonObject response = HiddenOperationDelegator.request(getClient(), model);
            OfflineCreateAuthResult result =
                    JsonHelper.fromJson(response, OfflineCreateAuthResult.class);
            if (result.getErrCode() == 0) {
                return result;
            }
            return ResultUtil.failed(result, OfflineCreateAuthResult.class);
        } catch (SuperException e) {
            log.warn("createAuthOffline fail msg: {}", e.getMessage());
            return ResultUtil.failed(e, OfflineCreateAuthResult.class);
        } catch (Exception e) {
            log.warn("createAuthOffline Exception msg: {}", e.getMessage());
            // Online and offline creation report unexpected errors under the same CREATE_AUTH_FAIL
            // code.
            return ResultUtil.failed(
                    ErrorException.CREATE_AUTH_FAIL.e(e.getMessage()),
                    OfflineCreateAuthResult.class);
        }
    }

    /**
     * 上传授权文件服务
     *
     * @param param 参数对象
     **/
    @Override
    public Result uploadAuthFile(UploadAuthFileParam param) {
        try {
            param.check();
            String fileName = null;
            //校验文件名
            if (StringUtils.isNotBlank(param.getFileName())) {
                fileName = param.getFileName();
                // Only a name from the param gets the suffix. 'contract' becomes 'contract.pdf'
                // and 'a.PDF' stays as it is, while 'a.Pdf' becomes 'a.Pdf.pdf' because only the
                // two exact cases are tested.
                if (!fileName.endsWith(".pdf") && !fileName.endsWith(".PDF")) {
                    fileName = fileName + ".pdf";
                }
            }

            //从流或地址获取文件名
            if (StringUtils.isBlank(fileName)
                    &&
                    (param.getStreamFile() == null || param.getStreamFile().length == 0)) {
                // Reached only when there is no name and the stream is null or empty. The name is
                // then the last '/'-separated segment of srcPdfFile, e.g. '/data/in/x.pdf' gives
                // 'x.pdf', and this name gets no .pdf suffix.
                String[] files = param.getSrcPdfFile().split("/");
                fileName = files[files.length - 1];
            }

            //最终没有获取到文件名,使用stream.pdf
            if (StringUtils.isBlank(fileName)) {
                // Fallback for stream uploads without a name. It also covers a srcPdfFile whose
                // last segment is blank; for example, an empty string splits into a single empty
                // element.
                fileName = "stream.pdf";
            }

            //从数据流生成文件校验码
            String md5 = MD5Util.md5(param.getBytes());

            //获取上传文件的url和filekey
            FileUploadUrlResult urlResult =
                    FileSystemHelper.getUploadUrl(getClient(), md5, fileName);

            // Both values are needed: the URL receives the bytes and the key is what gets linked
            // to the authorization. If either is missing, the method aborts with FILE_UPLOAD_ERROR
            // before anything is uploaded.
            if (StringUtils.isBlank(urlResult.getFileKey())
                    ||
                    StringUtils.isBlank(urlResult.getUrl())) {
                throw ErrorException.FILE_UPLOAD_ERROR.e();
            }

            //将数据上传到文件系统
            Map<String, String> headmap = new HashMap<>(2);
            // The header carries the same MD5 that was passed to getUploadUrl, computed from
            // param.getBytes().
            headmap.put("Content-MD5", md5);
            headmap.put("Content-Type", "application/octet-stream");
            // The upload happens before the UPLOAD_AUTH_FILE request, and nothing here removes the
            // stored file if that later request fails.
            FileSystemHelper.upload(urlResult.getUrl(), param.getBytes(), headmap);

            //调用授权上传附加文件
            UploadAuthFileModel model = (UploadAuthFileModel) getClient()
                    .getContext()
                    .getModel(InterfaceKey.UPLOAD_AUTH_FILE);
            // The file system's key, not the file name or the MD5, is what links the upload to
            // authId.
            model.setFileId(urlResult.getFileKey());
            model.setAuthId(param.getAuthId());
            // 使用HiddenOperationDelegator发起请求
            JsonObject response = HiddenOperationDelegator.request(getClient(), model);
            // The reply is returned as parsed, without the errCode check that the other methods
            // apply.
            return JsonHelper.fromJson(response, Result.class);
        } catch (SuperException e) {
            log.warn("uploadAuthFile fail msg: {}", e.getMessage());
            return ResultUtil.failed(e, Result.class);
        } catch (Exception e) {
            log.warn("uploadAuthFile Exception msg: {}", e.getMessage());
            // Unexpected exceptions are wrapped as AUTH_FILE_UPLOAD_ERROR with their message.
            return ResultUtil
                    .failed(ErrorException.AUTH_FILE_UPLOAD_ERROR.e(e.getMessage()), Result.class);
        }
    }

}

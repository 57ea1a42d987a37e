/*
 * Declares the authorization operations: creating an authorization online or offline, revoking or
 * querying it by its id, getting the authorization flow link, and uploading an authorization
 * document. Each call takes a single request bean or an id and returns a result bean.
 */
package com.valvotra.esign.paas.tech.service;

import com.valvotra.esign.paas.tech.bean.request.AuthFlowSignUrlParam;
import com.valvotra.esign.paas.tech.bean.request.OfflineCreateAuthParam;
import com.valvotra.esign.paas.tech.bean.request.OnlineCreateAuthParam;
import com.valvotra.esign.paas.tech.bean.request.UploadAuthFileParam;
import com.valvotra.esign.paas.tech.bean.result.AuthFlowSignUrlResult;
import com.valvotra.esign.paas.tech.bean.result.AuthInfoResult;
import com.valvotra.esign.paas.tech.bean.result.OfflineCreateAuthResult;
import com.valvotra.esign.paas.tech.bean.result.OnlineCreateAuthResult;
import com.valvotra.esign.paas.tech.bean.result.Result;

/**
 * Online and offline creation return different result types. cancel and uploadAuthFile return only
 * the base Result, so callers get back just its error code and message.
 */
public interface AuthService {

    /**
     * 在线创建授权
     * @param req
     * @return
     */
    OnlineCreateAuthResult createAuth(OnlineCreateAuthParam req);

    /**
     * 撤销授权
     * @param authId
     * @return
     */
    Result cancel(String authId);

    /**
     * 查询授权
     * @param authId
     * @return
     */
    AuthInfoResult queryAuth(String authId);

    /**
     * 获取授权链接
     * @param req
     * @return
     */
    AuthFlowSignUrlResult getAuthFlowUrl(AuthFlowSignUrlParam req);

    /**
     * 离线创建授权
     */
    OfflineCreateAuthResult createAuthOffline(OfflineCreateAuthParam req);

    /**
     * 上传授权书
     * @param req
     * @return
     */
    Result uploadAuthFile(UploadAuthFileParam req);

}

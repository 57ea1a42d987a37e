/*
 * Registers a notification for an account by POSTing a JSON body to Oauth2Config.addNotifyUrl. The
 * body holds the token from the inherited getToken, an MD5 of equipId plus token, and the
 * equipment id, along with the NotifyBean's action, content, customNum, notifyUrl and projectId.
 * The reply is mapped to BaseResult.
 */
package com.valvotra.esign.sdk.notify;

import com.valvotra.esign.result.BaseResult;

import esign.Oauth2;
import esign.bean.NotifyBean;
import esign.org.json.JSONException;
import esign.org.json.JSONObject;
import esign.util.JsonMapper;
import com.valvotra.tech.sdk.utils.MD5Util;
import esign.util.Oauth2Config;
import com.valvotra.utils.StringUtil;

import org.apache.commons.lang.StringUtils;

public class NotifyServiceImpl extends Oauth2 implements NotifyService {

	private static final long serialVersionUID = 597774871603894485L;

	@Override
	public BaseResult addNotify(String accountId, NotifyBean notify) {
		// Only notifyUrl is required; a blank one returns code 1002 before any token request, and
		// accountId is not checked.
		if(StringUtils.isBlank(notify.getNotifyUrl())) return new BaseResult(1002);
        String ret = "";
        String token =  this.getToken(accountId);
        String md5 = MD5Util.md5(equipId + token);

        JSONObject content = new JSONObject();
        try {
            content.put("token", token);
            content.put("md5", md5);
            content.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
            content.put("action", notify.getAction());
            content.put("content", notify.getContent());
            content.put("customNum", notify.getCustomNum());
            content.put("notifyUrl", notify.getNotifyUrl());
            content.put("projectId", notify.getProjectId());
            ret = clientUtils.postBody(Oauth2Config.addNotifyUrl, content);

            BaseResult baseResult = JsonMapper.nonDefaultMapper().fromJson(ret, BaseResult.class);
           
            return baseResult;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
	}
}

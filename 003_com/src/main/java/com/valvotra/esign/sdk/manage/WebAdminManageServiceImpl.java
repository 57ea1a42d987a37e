/*
 * Changes an administrator's login password through a remote endpoint. update first rejects
 * missing fields with a result built from code 1002. It then gets a token for the account, signs
 * it with an MD5 of equipId plus the token, posts the account and both passwords as JSON, and maps
 * the reply into a BaseResult; any exception is printed and null is returned.
 */
package com.valvotra.esign.sdk.manage;

import com.valvotra.esign.result.BaseResult;

import esign.Oauth2;
import esign.bean.AdminBean;
import esign.org.json.JSONObject;
import esign.util.JsonMapper;
import com.valvotra.tech.sdk.utils.MD5Util;
import esign.util.Oauth2Config;
import com.valvotra.utils.StringUtil;

import org.apache.commons.lang.StringUtils;

/**
 * 修改密码
 *
 */
public class WebAdminManageServiceImpl extends Oauth2 implements WebAdminManageService {
    private static final long serialVersionUID = -4678959105390781297L;

    /**
     * 修改密码
     */
    public BaseResult update(AdminBean bean) {

        // All four fields must be non-blank, and whitespace-only counts as blank; if any one
        // fails, no token is fetched and nothing is posted.
        if (StringUtils.isBlank(bean.getAccountId())
                || StringUtils.isBlank(bean.getAccount())
                || StringUtils.isBlank(bean.getOldLoginPwd())
                || StringUtils.isBlank(bean.getNewLoginPwd())) {
            return new BaseResult(1002);
        }

        String ret = "";
        String token = getToken(bean.getAccountId());
        String md5 = MD5Util.md5(equipId + token);
        JSONObject content = new JSONObject();
        try {
            content.put("token", token);
            content.put("md5", md5);
            // The equipId sent is client_equipId unless StringUtil.isNull reports it as empty, but
            // the md5 above is always built from equipId, whichever one is sent.
            content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);

            content.put("account", bean.getAccount());
            content.put("oldLoginPwd", bean.getOldLoginPwd());
            content.put("newLoginPwd", bean.getNewLoginPwd());

            ret = clientUtils.postBody(Oauth2Config.getUpdateAdminPwdUrl(), content);

            BaseResult result = JsonMapper.nonDefaultMapper().fromJson(ret, BaseResult.class);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

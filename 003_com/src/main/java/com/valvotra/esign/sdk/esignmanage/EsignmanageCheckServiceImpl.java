/*
 * Queries one page of accounts from the remote account service and returns the server's raw
 * response text. The query uses the given account's token and the paging and filter fields of a
 * UserBean. Token lookup, the device ids and the HTTP helper are inherited from Oauth2.
 */
package com.valvotra.esign.sdk.esignmanage;

import esign.Oauth2;
import esign.bean.UserBean;
import esign.org.json.JSONObject;
import com.valvotra.tech.sdk.utils.MD5Util;
import esign.util.Oauth2Config;
import com.valvotra.utils.StringUtil;

/**
 * 分页查询esignmanage账号
 * 
 */
public class EsignmanageCheckServiceImpl extends Oauth2 implements EsignmanageCheckService {

    /**
     * 取账号
     * 
     * @param account
     * @param user
     * @return
     */
    @Override
    public String getEsignmanageAccount(String account,UserBean user) {
      // The token is fetched before the try block, so anything getToken throws reaches the caller
      // instead of becoming a null return.
      String token = getToken(account);
        String md5 = MD5Util.md5(equipId + token);
        JSONObject content = new JSONObject();
        try {
            content.put("token", token);
            content.put("md5", md5);
            content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
            content.put("startIndex", user.getStartIndex());
            content.put("pageSize", user.getPageSize());
            content.put("name", user.getName());
            content.put("area", user.getArea());
            content.put("type", user.getAccountType());
            content.put("mobile", user.getMobile());
            content.put("email", user.getEmail());
            content.put("status", user.getStatus());
            content.put("authority",user.getAuthority());
            // Any exception while building or posting the body, including one from a null user, is
            // printed and turned into a null result; the reply is not parsed here.
            String ret = clientUtils.postBody(Oauth2Config.getAccountPageUrl, content);
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Calls the remote grant-seal endpoints for an account. Each method gets the account token from
 * the inherited Oauth2 getToken and signs it as the MD5 of equipId followed by that token. It then
 * posts a JSON body through the inherited clientUtils to a URL from Oauth2Config and maps the JSON
 * reply onto a result class with JsonMapper. The equipId sent in the body is client_equipId when
 * StringUtil.isNull says it is set, otherwise equipId, but the md5 here is always built from
 * equipId. Any exception inside the request block is printed and becomes a null return, so callers
 * must check for null as well as for the result's code.
 */
package com.valvotra.esign.sdk.seal;

import com.valvotra.esign.result.BaseListResult;
import com.valvotra.esign.result.BaseResult;
import com.valvotra.esign.result.seal.GrantsealListResult;

import esign.Oauth2;
import esign.bean.GrantsealBean;
import esign.bean.GrantsealSaveBean;
import esign.org.json.JSONObject;
import esign.util.JsonMapper;
import com.valvotra.tech.sdk.utils.MD5Util;
import esign.util.Oauth2Config;
import com.valvotra.utils.StringUtil;

/**
 * All request state (equipId, client_equipId, clientUtils, getToken) is inherited from Oauth2, so
 * the instance talks to whatever that state is configured for.
 */
public class GrantSealServiceImpl extends Oauth2 implements GrantSealService {

    private static final long serialVersionUID = -8029892035057967772L;

    @Override
    public BaseResult updateGrantSeal(String accountId, GrantsealSaveBean grantsealsavebean) {
        // getToken runs before the try block, so anything it throws is not caught by this method.
        String token = this.getToken(accountId);
        // Signature is the MD5 of the two strings joined with no separator; for example, equipId
        // "E1" and token "T9" hash the text "E1T9".
        String md5 = MD5Util.md5(equipId + token);
        // A null bean returns a BaseResult with code 1025 and sends no request, although the token
        // has already been fetched.
        if (grantsealsavebean == null) {
            return new BaseResult(1025);
        }
        JSONObject content = new JSONObject();
        try {
            content.put("token", token);
            content.put("md5", md5);
            // The body's equipId may differ from the one hashed into md5 when client_equipId is
            // set.
            content.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
            content.put("status", grantsealsavebean.getStatus());
            content.put("sealId", grantsealsavebean.getSealId());
            content.put("certId", grantsealsavebean.getCertId());
            content.put("givenAccountId", grantsealsavebean.getGivenAccountId());
            content.put("granteeAccountId", grantsealsavebean.getGranteeAccountId());
            content.put("sealUUID", grantsealsavebean.getSealUUID());
            content.put("certUUID", grantsealsavebean.getCertUUID());
            content.put("grantUserKey", grantsealsavebean.getGrantUserKey());
            String ret = clientUtils.postBody(
                    Oauth2Config.updateGrantsealUrl, content);
            BaseResult result = JsonMapper.nonDefaultMapper().fromJson(ret, BaseResult.class);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when something inside the try block threw; the stack trace has already been
        // printed.
        return null;
    }


    @Override
    public GrantsealListResult findGrantSeals(String accountId, GrantsealBean grantsealbean) {
        String token = this.getToken(accountId);
        String md5 = MD5Util.md5(equipId + token);
        // Unlike the other two methods, a null bean does not stop the call: an empty bean is used,
        // so the request still goes out with its filter fields taken from a fresh GrantsealBean.
        if (grantsealbean == null) {
            grantsealbean = new GrantsealBean();
        }
        JSONObject content = new JSONObject();
        try {
            content.put("token", token);
            content.put("md5", md5);
            content.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
            // JSON keys do not match getter names here: certSerial comes from getCertSn and id
            // comes from getGrantsealId.
            content.put("certSerial", grantsealbean.getCertSn());
            content.put("certB64", grantsealbean.getCertB64());
            content.put("sealId", grantsealbean.getSealId());
            content.put("certId", grantsealbean.getCertId());
            content.put("id", grantsealbean.getGrantsealId());
            String ret = clientUtils.postBody(
                    Oauth2Config.findGrantsealUrl, content);
            GrantsealListResult grantsealListResult = null;

            JsonMapper jsonMapper = JsonMapper.nonDefaultMapper();
            // If postBody returned null, ret.toString() throws, and the catch turns that into a
            // null result.
            grantsealListResult = jsonMapper.fromJson(ret.toString(), GrantsealListResult.class);

            return grantsealListResult;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public BaseListResult<String> findGrantKeys(String accountId, GrantsealSaveBean grantsealsavebean) {
        String token = this.getToken(accountId);
        String md5 = MD5Util.md5(equipId + token);
        if (grantsealsavebean == null) {
            // Same guard as updateGrantSeal: code 1025 and no request for a null bean.
            return new BaseListResult<String>(1025);
        }
        JSONObject content = new JSONObject();
        try {
            content.put("token", token);
            content.put("md5", md5);
            content.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
            content.put("sealUUID", grantsealsavebean.getSealUUID());
            content.put("certUUID", grantsealsavebean.getCertUUID());
            // Only the seal and cert UUIDs and the status are sent; the other fields of the bean
            // are ignored by this lookup.
            content.put("status", grantsealsavebean.getStatus());
            String ret = clientUtils.postBody(
                    Oauth2Config.findGrantKeysUrl, content);
            BaseListResult<String> baseResult = null;

            JsonMapper jsonMapper = JsonMapper.nonDefaultMapper();
            // The mapper is given the raw BaseListResult class, so list elements take whatever
            // types the JSON holds; the String element type is not checked at this point.
            baseResult = jsonMapper.fromJson(ret.toString(), BaseListResult.class);

            return baseResult;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}

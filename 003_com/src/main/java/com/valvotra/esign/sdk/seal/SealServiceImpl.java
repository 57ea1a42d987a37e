/*
 * Provides two seal operations. addTemplate posts a template-creation request for an account,
 * signed like the other seal services with the MD5 of equipId plus the account token.
 * getDefaultSealByProject logs in through a fresh AccountServiceImpl and returns the account info
 * that service gives for an email. Both print any exception and return null.
 */
package com.valvotra.esign.sdk.seal;

import com.valvotra.esign.result.account.AdminResult;
import com.valvotra.esign.result.account.LoginResult;
import com.valvotra.esign.result.seal.TemplateAddResult;
import com.valvotra.esign.sdk.account.AccountService;
import com.valvotra.esign.sdk.account.AccountServiceImpl;

import esign.Oauth2;
import esign.org.json.JSONObject;
import esign.util.JsonMapper;
import com.valvotra.tech.sdk.utils.MD5Util;
import esign.util.Oauth2Config;
import com.valvotra.utils.StringUtil;

public class SealServiceImpl extends Oauth2 implements SealService {

    private static final long serialVersionUID = -8535159241810287740L;

    @Override
    public TemplateAddResult addTemplate(String accountId,String templateName, String email) {
        String token = this.getToken(accountId);
        String md5 = MD5Util.md5(this.equipId + token);
        JSONObject content = new JSONObject();
        try {
            content.put("token", token);
            content.put("md5", md5);
            content.put("equipId", StringUtil.isNull(client_equipId)?equipId:client_equipId);
            content.put("email", email);
            content.put("templateName",
                    templateName);
            // isSave is fixed to 1 on this path, whereas WebSealServiceImpl.addTemplate takes it
            // from the bean.
            content.put("isSave", 1);
            
            String ret = clientUtils.postBody(Oauth2Config.autoCreateTempSealUrl,content);
            TemplateAddResult result = JsonMapper.nonDefaultMapper().fromJson(ret, TemplateAddResult.class);
            return result ;
        } catch (Exception e) {
            e.printStackTrace();
            return null ;
        }
        
    }

    @Override
    public AdminResult getDefaultSealByProject(String email) {
        try {
            // A new AccountServiceImpl, and so a new login, is made on every call; nothing is
            // reused between calls.
            AccountService accountService = new AccountServiceImpl() ;
            LoginResult r = accountService.login() ;
            // A login with a non-zero error code gives null, the same as an exception, so callers
            // cannot tell the two apart. A null login result throws here and also ends as null.
            if(r.getErrCode() != 0){
                return null ;
            }
            // The account id comes from the login result, not from the caller, and email selects
            // which info is fetched.
            return accountService.getInfo(r.getAccountId(),email) ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null ;
    }
    
}

/*
 * Wraps remote account lookups and SMS verification by posting a JSON body to endpoints whose URLs
 * and project id and secret come from Oauth2Config, through one shared HttpClient. Every method
 * builds a JSONObject, posts it, parses the response string with ResultUtil.convertGBSDKResult
 * into a GBBaseResponse typed by a TypeToken, and then either maps a nonzero error code to an
 * ErrorCode or copies the data into the SDK's result types. Any exception while building or
 * posting the request becomes ErrorCode.NETERROR. The methods share no state but the client, so no
 * call order is required.
 */
package com.brasanor.sdk.account;

import com.brasanor.result.ActionResult;
import com.brasanor.result.ErrorCode;
import com.brasanor.result.Organization;
import com.brasanor.result.PageData;
import com.brasanor.result.Seal;
import com.brasanor.result.SealKeeper;
import com.google.gson.reflect.TypeToken;
import com.valvotra.esign.result.ResultUtil;
import com.valvotra.esign.result.gbresult.AuthorizedSealInfoBO;
import com.valvotra.esign.result.gbresult.GBBaseResponse;
import com.valvotra.esign.result.gbresult.PageResult;
import com.valvotra.esign.result.gbresult.SMSKaptchaBO;
import com.valvotra.esign.result.gbresult.SealManagerBO;
import com.valvotra.esign.result.gbresult.ValidOrgBO;
import com.valvotra.esign.result.gbresult.VerifySMSKaptchaBO;

import esign.http.HttpClient;
import esign.org.json.JSONObject;
import esign.util.Oauth2Config;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户集合类实现
 *
 */
public class AccountServiceImpl implements AccountService {


    /**
     * Static and public, so every instance of this class and any outside code use the same client
     * object.
     */
    public static HttpClient client = new HttpClient();

    @Override
    public ActionResult<PageData<Organization>> getOrganizations(String organizeName, int currentPage, int pageSize) {
        // Assigned inside the try; if anything there throws, the method has already returned
        // NETERROR, so the parse below only runs after a completed post.
        String jsonObj = null;
        JSONObject jsonObject = new JSONObject();
        try {
            // The paging values are sent as given, with no range check: currentPage goes out as
            // pageIndex and pageSize as pageNumber.
            jsonObject.put("pageIndex", currentPage);
            jsonObject.put("pageNumber", pageSize);
            jsonObject.put("orgName",organizeName);
            // All five methods call postBodyWithValidation the same way, with the project id, the
            // secret and a trailing empty string, and differ only in endpoint and body.
            jsonObj = client.postBodyWithValidation(Oauth2Config.getGbValidSealOrganize(), jsonObject,
                    Oauth2Config.getProject_id(), Oauth2Config.getProject_secret(), "").getResponseAsString();
        }catch (Exception e){
            return new ActionResult<PageData<Organization>>(ErrorCode.NETERROR);
        }

        // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson builds
        // ValidOrgBO elements inside the page rather than untyped maps.
        GBBaseResponse<PageResult<ValidOrgBO>> validOrgBO = ResultUtil.convertGBSDKResult(jsonObj,new TypeToken<GBBaseResponse<PageResult<ValidOrgBO>>>() {
        });
        // A nonzero errCode marks failure; the value from getErrorCode is translated into the
        // SDK's ErrorCode and no content is set.
        if(validOrgBO.getErrCode() != 0) {
            ErrorCode errorCode = ErrorCode.getErrorCode(validOrgBO.getErrorCode());
            return new ActionResult<>(errorCode);
        }else{
            ActionResult<PageData<Organization>> result = new ActionResult<>();
            PageData<Organization> page = new PageData<>();
            // When data or its list is missing, the call still succeeds, but the PageData comes
            // back with no current page, total or data filled in.
            if (null != validOrgBO.getData() && null != validOrgBO.getData().getList()) {
                // The current page echoes the caller's argument rather than a server value; the
                // total is turned into text, so a total of 42 becomes "42".
                page.setCurrentPage(String.valueOf(currentPage));
                page.setTotalCount(String.valueOf(validOrgBO.getData().getTotal()));
                List<Organization> list = new ArrayList<>();
                for (ValidOrgBO temp : validOrgBO.getData().getList()) {
                    Organization order = new Organization();
                    // Null uuid or full name become empty strings, so each Organization has
                    // non-null id and name.
                    order.setOrganizationId(null != temp.getUuid() ? temp.getUuid() : "");
                    order.setOrganizationName(null != temp.getFullName() ? temp.getFullName() : "");
                    list.add(order);
                }
                page.setData(list);
            }
            result.setContent(page);
            return result;
        }
    }



    @Override
    public ActionResult<List<SealKeeper>> getSealKeepers(String organizationId) {

        // A null or empty organizationId returns a successful result holding an empty list without
        // any request, unlike the verify-code methods, which report PARAM_IS_EMPTY.
        if(null == organizationId){
            return new ActionResult<List<SealKeeper>>(new ArrayList<SealKeeper>());
        }
        if("".equals(organizationId)){
            return new ActionResult<List<SealKeeper>>(new ArrayList<SealKeeper>());
        }
        String jsonObj = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orgUUID", organizationId);
            jsonObj = client.postBodyWithValidation(Oauth2Config.getGbOrganizeSealManagers(), jsonObject,
                    Oauth2Config.getProject_id(), Oauth2Config.getProject_secret(), "").getResponseAsString();
        }catch (Exception e){
            return new ActionResult<List<SealKeeper>>(ErrorCode.NETERROR);
        }
        GBBaseResponse<List<SealManagerBO>> getSealManagers =  ResultUtil.convertGBSDKResult(jsonObj,new TypeToken<GBBaseResponse<List<SealManagerBO>>>() {});
        if(getSealManagers.getErrCode() != 0) {
            ErrorCode errorCode = ErrorCode.getErrorCode(getSealManagers.getErrorCode());
            return new ActionResult<>(errorCode);
        }else{
            ActionResult<List<SealKeeper>> result = new ActionResult<>();
            List<SealKeeper> list = new ArrayList<>();
            // Missing data gives an empty list rather than null content.
            if (null != getSealManagers.getData()) {
                for (SealManagerBO temp : getSealManagers.getData()) {
                    SealKeeper keeper = new SealKeeper();
                    // The keeper id is the manager's dingUserId, the same value getSeals and both
                    // verify-code methods send back as dingUserId.
                    keeper.setKeeperId(null != temp.getDingUserId() ? temp.getDingUserId() : "");
                    keeper.setKeeperName(null != temp.getName() ? temp.getName() : "");
                    list.add(keeper);
                }
            }
            result.setContent(list);
            return result;
        }

    }

    @Override
    public ActionResult<List<Seal>> getSeals(String organizationId,String sealKeeperId) {
        // If either id is null or empty, the method returns success with an empty list and makes
        // no request.
        if(null == organizationId || null == sealKeeperId){
            return new ActionResult<List<Seal>>(new ArrayList<Seal>());
        }
        if("".equals(organizationId) || "".equals(sealKeeperId)){
            return new ActionResult<List<Seal>>(new ArrayList<Seal>());
        }
        String jsonObj = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orgUUID", organizationId);
            jsonObject.put("dingUserId",sealKeeperId);
            jsonObj = client.postBodyWithValidation(Oauth2Config.getGbAuthorizedSealInfo(), jsonObject,
                    Oauth2Config.getProject_id(), Oauth2Config.getProject_secret(), "").getResponseAsString();
        }catch (Exception e){
            return new ActionResult<List<Seal>>(ErrorCode.NETERROR);
        }
        GBBaseResponse<List<AuthorizedSealInfoBO>> getAuthorizedSealInfo =  ResultUtil.convertGBSDKResult(jsonObj,new TypeToken<GBBaseResponse<List<AuthorizedSealInfoBO>>>() {});
        if(getAuthorizedSealInfo.getErrCode() != 0) {
            ErrorCode errorCode = ErrorCode.getErrorCode(getAuthorizedSealInfo.getErrorCode());
            return new ActionResult<>(errorCode);
        }else{
            ActionResult<List<Seal>> result = new ActionResult<>();
            List<Seal> list = new ArrayList<>();
            if (null != getAuthorizedSealInfo.getData()) {
                for (AuthorizedSealInfoBO temp : getAuthorizedSealInfo.getData()) {
                    Seal seal = new Seal();
                    seal.setEnabled(true);
                    // Unlike the organization and keeper mappings, these fields are copied with no
                    // empty-string defaults, so missing values stay null in the Seal.
                    seal.setSealId(temp.getSealCode());
                    seal.setSealName(temp.getSealName());
                    seal.setSealBase64(temp.getSealImage());
                    seal.setSealHeight(temp.getHeight());
                    seal.setSealWidth(temp.getWidth());
                    // The server's flag is the value the Seal is finally left with.
                    seal.setEnabled(temp.isEnabled());
                    seal.setSealDpi(temp.getDpi());
                    seal.setStartDate(temp.getStartDate());
                    seal.setEndDate(temp.getEndDate());
                    list.add(seal);
                }
            }
            result.setContent(list);
            return result;
        }

    }

    @Override
    public ActionResult checkVerifyCode(String sealKeeperId ,String businessId,String verifyCode) {
        // Missing or empty arguments are rejected with PARAM_IS_EMPTY before any request is made.
        if(null == sealKeeperId || null == businessId || null == verifyCode){
            return new ActionResult(ErrorCode.PARAM_IS_EMPTY);
        }
        if("".equals(sealKeeperId) || "".equals(businessId) || "".equals(verifyCode)){
            return new ActionResult(ErrorCode.PARAM_IS_EMPTY);
        }
        String jsonObj = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dingUserId", sealKeeperId);
            jsonObject.put("bizId",businessId);
            jsonObject.put("code",verifyCode);
            // Sent as a fixed false on every check; callers cannot change it.
            jsonObject.put("invalidAfterPass",false);
            jsonObj = client.postBodyWithValidation(Oauth2Config.getGbVerifyMobileCode(), jsonObject,
                    Oauth2Config.getProject_id(), Oauth2Config.getProject_secret(), "").getResponseAsString();
        }catch (Exception e){
            return new ActionResult(ErrorCode.NETERROR);
        }

        GBBaseResponse<VerifySMSKaptchaBO> verifyMobileCode =  ResultUtil.convertGBSDKResult(jsonObj,new TypeToken<GBBaseResponse<VerifySMSKaptchaBO>>() {});
        // There are three outcomes: a nonzero errCode maps to its ErrorCode; errCode 0 with
        // missing data or a false verifyStatus gives VERIFYCODEERROR; otherwise control falls
        // through to the plain success result.
        if(verifyMobileCode.getErrCode() != 0) {
            ErrorCode errorCode = ErrorCode.getErrorCode(verifyMobileCode.getErrorCode());
            return new ActionResult<>(errorCode);
        }else{
            if(null != verifyMobileCode.getData()){
                if(!verifyMobileCode.getData().isVerifyStatus()){
                    return new ActionResult(ErrorCode.VERIFYCODEERROR);
                }
            }else{
                return new ActionResult(ErrorCode.VERIFYCODEERROR);
            }

        }
        // Reached only when the server returned errCode 0 and verifyStatus true; the result
        // carries no content.
        return new ActionResult();
    }

    @Override
    public ActionResult sendVerifyCode(String sealKeeperId,String businessId) {
        // The same null-then-empty checks as in checkVerifyCode, so a blank keeper or business id
        // never triggers a send.
        if(null == sealKeeperId || null == businessId){
            return new ActionResult(ErrorCode.PARAM_IS_EMPTY);
        }
        if("".equals(sealKeeperId) || "".equals(businessId)){
            return new ActionResult(ErrorCode.PARAM_IS_EMPTY);
        }
        String jsonObj = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dingUserId", sealKeeperId);
            jsonObject.put("bizId",businessId);
            jsonObj = client.postBodyWithValidation(Oauth2Config.getGbSendCodeMoblie(), jsonObject,
                    Oauth2Config.getProject_id(), Oauth2Config.getProject_secret(), "").getResponseAsString();
        }catch (Exception e){
            return new ActionResult(ErrorCode.NETERROR);
        }
        GBBaseResponse<SMSKaptchaBO> sendMobileCode =  ResultUtil.convertGBSDKResult(jsonObj,new TypeToken<GBBaseResponse<SMSKaptchaBO>>() {});
        // Success depends on errCode alone; the parsed SMSKaptchaBO payload is not read, and the
        // caller gets a result without content.
        if(sendMobileCode.getErrCode() != 0) {
            ErrorCode errorCode = ErrorCode.getErrorCode(sendMobileCode.getErrorCode());
            return new ActionResult<>(errorCode);
        }else{
            return new ActionResult();
        }
    }

}

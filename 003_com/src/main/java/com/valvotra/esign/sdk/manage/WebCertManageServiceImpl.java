/*
 * Manages certificates through a remote HTTP API. Each method gets a token for the given account
 * and builds a JSON body holding that token, an MD5 of the inherited equipId plus the token, and
 * an equipId. It adds the operation's own fields, posts the body with clientUtils to an endpoint
 * from Oauth2Config or to a url the caller gives, and maps the reply into a result object with
 * JsonMapper. Some methods check their inputs first and return a result built with code 1002
 * instead of posting. Nothing is kept between calls beyond the fields inherited from Oauth2, and
 * in every method any exception is printed and null is returned.
 */
package com.valvotra.esign.sdk.manage;

import com.fasterxml.jackson.databind.JavaType;
import com.valvotra.esign.result.BasePageResult;
import com.valvotra.esign.result.BaseResult;
import com.valvotra.esign.result.account.AccountAddResult;
import com.valvotra.esign.result.manage.CertInfoResult;

import esign.Oauth2;
import esign.bean.AddCertBean;
import esign.bean.CertBean;
import esign.bean.CertPageBean;
import esign.bean.OrganizeBean;
import esign.bean.PersonBean;
import esign.org.json.JSONObject;
import esign.util.JsonMapper;
import com.valvotra.tech.sdk.utils.MD5Util;
import esign.util.Oauth2Config;
import com.valvotra.utils.StringUtil;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class WebCertManageServiceImpl extends Oauth2 implements WebCertManageService {

    private static final long serialVersionUID = 187288578480019213L;

    /**
     * Adds an account with a certificate described by an AddCertBean. The bean's userKey is sent
     * as appKey and its organCode as code, and the account type is taken from the bean rather than
     * fixed as in the other overloads.
     */
    public AccountAddResult addCert(AddCertBean bean) {

        String ret = "";
        String token = getToken(bean.getAccountId());
        String md5 = MD5Util.md5(equipId + token);
        JSONObject content = new JSONObject();
        try {
            content.put("token", token);
            content.put("md5", md5);
            // client_equipId wins whenever StringUtil.isNull does not report it as empty; the md5
            // is still computed from equipId, so it does not follow this choice.
            content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
            content.put("mobile", bean.getMobile());
            content.put("email", bean.getEmail());
            content.put("newPwd", bean.getNewpwd());
            content.put("code", bean.getOrganCode());
            content.put("appKey", bean.getUserKey());

            // These checks run only when no appKey is given: a mobile or an email is then
            // required, and so is a new password. For example, a blank appKey and a blank mobile
            // with an email set but a blank newpwd pass the first check, fail the second, and
            // return code 1002 without posting. The token has already been fetched by this point.
            if (StringUtils.isBlank(bean.getUserKey())) {
                if (StringUtils.isBlank(bean.getMobile()) && StringUtils.isBlank(bean.getEmail())) {
                    return new AccountAddResult(1002);
                }

                if (StringUtils.isBlank(bean.getNewpwd())) {
                    return new AccountAddResult(1002);
                }
            }

            // 是否创建静默签署印章
            content.put("isAutoSeal", bean.getIsAutoSeal());
            /// 是否创建法定代表人静默签署印章
            content.put("isCreateLegalSeal", bean.getIsCreateLegalSeal());

            // type, the base64 certificate and the sync UUID are copied from the bean without
            // checks.
            content.put("type", bean.getType());
            content.put("certB64", bean.getCertBase64());
            content.put("syncUUID", bean.getUuid());

            ret = clientUtils.postBody(Oauth2Config.getAddByCert(), content);

            // The raw reply string is mapped straight into AccountAddResult; if the reply cannot
            // be parsed, the exception path returns null.
            AccountAddResult result = JsonMapper.nonDefaultMapper().fromJson(ret, AccountAddResult.class);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 创建机构账号及证书
     *
     * @param accountId
     * @param appKey
     * @param certBase64
     * @param orgnize
     * @return
     */
    public AccountAddResult addCert(String accountId, String email, String appKey, String certBase64,
                                    OrganizeBean orgnize) {

        // This organization variant takes mobile, login password and organ code from the
        // OrganizeBean, while email and appKey come in as separate arguments.
        String ret = "";
        String token = getToken(accountId);
        String md5 = MD5Util.md5(equipId + token);
        JSONObject content = new JSONObject();
        try {
            content.put("token", token);
            content.put("md5", md5);
            content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
            content.put("mobile", orgnize.getMobile());
            content.put("email", email);
            content.put("newPwd", orgnize.getLoginPwd());
            content.put("code", orgnize.getOrganCode());
            content.put("appKey", appKey);

            // This is the same rule as the bean variant, applied to orgnize's mobile and login
            // password: with a blank appKey, a mobile or an email plus a password are needed,
            // otherwise code 1002 is returned.
            if (StringUtils.isBlank(appKey)) {
                if (StringUtils.isBlank(orgnize.getMobile()) && StringUtils.isBlank(email)) {
                    return new AccountAddResult(1002);
                }

                if (StringUtils.isBlank(orgnize.getLoginPwd())) {
                    return new AccountAddResult(1002);
                }
            }

            // The organization's details are nested under account.organize and are sent unchecked,
            // so null fields reach the request builder as they are.
            JSONObject orgJson = new JSONObject();
            orgJson.put("address", orgnize.getAddress());
            orgJson.put("agentIdNo", orgnize.getAgentIdNo());
            orgJson.put("agentName", orgnize.getAgentName());
            orgJson.put("legalIdNo", orgnize.getLegalIdNo());
            orgJson.put("legalName", orgnize.getLegalName());
            orgJson.put("name", orgnize.getName());
            orgJson.put("organCode", orgnize.getOrganCode());
            orgJson.put("organType", orgnize.getOrganType());
            orgJson.put("regCode", orgnize.getRegCode());
            orgJson.put("telephone", orgnize.getTelephone());

            orgJson.put("userType", orgnize.getUserType());
            orgJson.put("agentMobile", orgnize.getAgentMobile());
            orgJson.put("legalMobile", orgnize.getLegalMobile());
            orgJson.put("proxyPhoto", orgnize.getProxyPhoto());

            // type "2" is written both inside account and at the top level, so a change to one
            // copy must be matched in the other.
            JSONObject account = new JSONObject();
            account.put("organize", orgJson);
            account.put("type", "2");

            content.put("type", "2");
            content.put("account", account);
            content.put("certB64", certBase64);

            ret = clientUtils.postBody(Oauth2Config.getAddByCert(), content);

            AccountAddResult result = JsonMapper.nonDefaultMapper().fromJson(ret, AccountAddResult.class);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 创建个人账号及证书
     *
     * @param accountId
     * @param mobile
     * @param email
     * @param appKey
     * @param person
     * @param certBase64
     * @return
     */
    public AccountAddResult addCert(String accountId, String mobile, String email, String appKey, PersonBean person,
                                    String certBase64) {

        // This person variant takes mobile and email from the arguments and only the login
        // password from the PersonBean; unlike the other variants, no organ code is sent.
        String ret = "";
        String token = getToken(accountId);
        String md5 = MD5Util.md5(equipId + token);
        JSONObject content = new JSONObject();
        try {
            content.put("token", token);
            content.put("md5", md5);
            content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
            content.put("mobile", mobile);
            content.put("email", email);
            content.put("newPwd", person.getLoginPwd());
            content.put("appKey", appKey);

            // With a blank appKey, a mobile or an email and a non-blank login password are
            // required; for example, blank mobile and blank email give code 1002 before the person
            // JSON is built.
            if (StringUtils.isBlank(appKey)) {
                if (StringUtils.isBlank(mobile) && StringUtils.isBlank(email)) {
                    return new AccountAddResult(1002);
                }

                if (StringUtils.isBlank(person.getLoginPwd())) {
                    return new AccountAddResult(1002);
                }
            }

            JSONObject perJson = new JSONObject();
            perJson.put("idNo", person.getIdNo());
            perJson.put("web", person.getWeb());
            perJson.put("title", person.getTitle());
            perJson.put("address", person.getAddress());
            perJson.put("name", person.getName());
            perJson.put("organ", person.getOrgan());

            // The person details are nested under account.person, and type "1" is set both inside
            // account and at the top level.
            JSONObject account = new JSONObject();
            account.put("person", perJson);
            account.put("type", "1");

            content.put("type", "1");
            content.put("account", account);
            content.put("certB64", certBase64);
            ret = clientUtils.postBody(Oauth2Config.getAddByCert(), content);

            AccountAddResult result = JsonMapper.nonDefaultMapper().fromJson(ret, AccountAddResult.class);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * <p>补充证书信息</p>
     *
     * @param accountId
     * @param certBean
     * @param newPwd
     * @param type
     * @param legalName
     * @param legalIdNo
     * @param isAutoSeal
     * @param url
     * @return
     */
    public AccountAddResult addCertInfo(String accountId, CertBean certBean, String newPwd, int type,
                                        String legalName, String legalIdNo, int isAutoSeal, String url) {

        // Adds an account from certificate fields that are already known instead of from a base64
        // certificate. The CertBean's mobile and email go both at the top level and inside the
        // nested cert object, and no input is checked before posting.
        String ret = "";
        String token = getToken(accountId);
        String md5 = MD5Util.md5(equipId + token);
        JSONObject content = new JSONObject();
        try {
            content.put("token", token);
            content.put("md5", md5);
            content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
            content.put("mobile", certBean.getMobile());
            content.put("email", certBean.getEmail());
            content.put("newPwd", newPwd);
            JSONObject certJson = new JSONObject();
            certJson.put("sn", certBean.getSn());
            certJson.put("issuer", certBean.getIssuer());
            certJson.put("name", certBean.getName());
            certJson.put("email", certBean.getEmail());
            certJson.put("mobile", certBean.getMobile());
            certJson.put("phone", certBean.getPhone());
            certJson.put("address", certBean.getAddress());
            certJson.put("startTime", certBean.getStartTime());
            certJson.put("endTime", certBean.getEndTime());

            content.put("cert", certJson);


            JSONObject accJson = new JSONObject();
            // A type of 1 builds a person entry holding only the certificate's name. Any other
            // value, for example 2, builds an organize entry with that name plus legalName and
            // legalIdNo, which may be null.
            if (type == 1) {
                JSONObject perJson = new JSONObject();
                perJson.put("name", certBean.getName());
                accJson.put("person", perJson);
                content.put("account", accJson);
            } else {
                JSONObject orgJson = new JSONObject();
                orgJson.put("name", certBean.getName());
                orgJson.put("legalName", legalName);
                orgJson.put("legalIdNo", legalIdNo);
                accJson.put("organize", orgJson);
                content.put("account", accJson);
            }


            // The top-level sn here is the CertBean's own serial, the same value as cert.sn.
            content.put("type", type);
            content.put("sn", certBean.getSn());

            // 是否创建静默签署印章
            content.put("isAutoSeal", isAutoSeal);
            /// 是否创建法定代表人静默签署印章
            if (StringUtils.isNotBlank(legalName) && isAutoSeal == 1) {
                // isCreateLegalSeal is added only when legalName is non-blank and isAutoSeal is 1.
                // For example, a legal name with isAutoSeal 0 leaves the key out entirely instead
                // of sending 0.
                content.put("isCreateLegalSeal", 1);
            }

            // A url that StringUtil.isNull treats as empty falls back to the default add-by-cert
            // endpoint, so passing null selects the default.
            ret = clientUtils.postBody(StringUtil.isNull(url) ? Oauth2Config.getAddByCert() : url, content);

            AccountAddResult result = JsonMapper.nonDefaultMapper().fromJson(ret, AccountAddResult.class);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 其他证书发放及同步状态
     */
    public AccountAddResult updateCert(String accountId, String certBase64, String certSn) {

        // Updates a certificate, or syncs its status, at the update-by-cert endpoint, naming it by
        // base64 content, by serial, or by both.
        String ret = "";
        String token = getToken(accountId);
        String md5 = MD5Util.md5(equipId + token);
        JSONObject content = new JSONObject();

        try {
            content.put("token", token);
            content.put("md5", md5);
            content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
            content.put("certB64", certBase64);
            content.put("sn", certSn);

            // The request is rejected only when both the serial and the base64 are blank; either
            // one alone is enough to post.
            if (StringUtils.isBlank(certSn) && StringUtils.isBlank(certBase64)) {
                return new AccountAddResult(1002);
            }

            ret = clientUtils.postBody(Oauth2Config.getUpdateByCert(), content);

            AccountAddResult result = JsonMapper.nonDefaultMapper().fromJson(ret, AccountAddResult.class);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * <p>延期云证书</p>
     *
     * @param accountId
     * @param sn
     * @return
     */
    public BaseResult delayCloudCert(String accountId, String sn) {
        // Requests a validity extension for the cloud certificate with serial sn. sn is not
        // checked, and the endpoint comes from the field Oauth2Config.delayCloudCertUrl rather
        // than from a getter.
        String ret = "";
        String token = getToken(accountId);
        String md5 = MD5Util.md5(equipId + token);
        JSONObject content = new JSONObject();

        try {
            content.put("token", token);
            content.put("md5", md5);
            content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);

            content.put("sn", sn);

            ret = clientUtils.postBody(Oauth2Config.delayCloudCertUrl, content);

            BaseResult result = JsonMapper.nonDefaultMapper().fromJson(ret, BaseResult.class);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Works like the three-argument updateCert, and also sends a syncUUID.
     */
    public AccountAddResult updateCert(String accountId, String certBase64, String certSn, String uuid) {

        String ret = "";
        String token = getToken(accountId);
        String md5 = MD5Util.md5(equipId + token);
        JSONObject content = new JSONObject();

        try {
            content.put("token", token);
            content.put("md5", md5);
            content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
            content.put("certB64", certBase64);
            content.put("sn", certSn);

            if (StringUtils.isBlank(certSn) && StringUtils.isBlank(certBase64)) {
                return new AccountAddResult(1002);
            }

            // syncUUID is added only after the blank check passes, so a rejected call never
            // reaches this line.
            content.put("syncUUID", uuid);

            ret = clientUtils.postBody(Oauth2Config.getUpdateByCert(), content);

            AccountAddResult result = JsonMapper.nonDefaultMapper().fromJson(ret, AccountAddResult.class);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 其他证书发放及同步状态
     *
     * @param accountId
     * @param certBean
     * @param newPwd
     * @param type
     * @param oldsn
     * @param legalName
     * @param legalIdNo
     * @param isAutoSeal
     * @param url
     * @return
     */
    public AccountAddResult updateCertInfo(String accountId, CertBean certBean, String newPwd, int type, String oldsn,
                                           String legalName, String legalIdNo, int isAutoSeal, String url) {

        // Updates an existing certificate's details from CertBean fields at the update-by-cert
        // endpoint, or at url if one is given; no input is checked before posting.
        String ret = "";
        String token = getToken(accountId);
        String md5 = MD5Util.md5(equipId + token);
        JSONObject content = new JSONObject();
        try {
            content.put("token", token);
            content.put("md5", md5);
            content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);

            JSONObject accJson = new JSONObject();
            JSONObject certJson = new JSONObject();
            certJson.put("sn", certBean.getSn());
            certJson.put("issuer", certBean.getIssuer());
            certJson.put("name", certBean.getName());
            certJson.put("email", certBean.getEmail());
            certJson.put("mobile", certBean.getMobile());
            certJson.put("phone", certBean.getPhone());
            certJson.put("address", certBean.getAddress());
            certJson.put("startTime", certBean.getStartTime());
            certJson.put("endTime", certBean.getEndTime());
            content.put("cert", certJson);

            // As in addCertInfo, a type of 1 sends only a person name, and any other type sends an
            // organize entry with the name, legalName and legalIdNo.
            if (type == 1) {
                JSONObject perJson = new JSONObject();
                perJson.put("name", certBean.getName());
                accJson.put("person", perJson);
                content.put("account", accJson);
            } else {
                JSONObject orgJson = new JSONObject();
                orgJson.put("name", certBean.getName());
                orgJson.put("legalName", legalName);
                orgJson.put("legalIdNo", legalIdNo);
                accJson.put("organize", orgJson);
                content.put("account", accJson);
            }

            content.put("type", type);
            content.put("newPwd", newPwd);
            // The top-level sn carries oldsn while cert.sn carries certBean's serial, so the two
            // values may differ in one request.
            content.put("sn", oldsn);

            // 是否创建静默签署印章
            content.put("isAutoSeal", isAutoSeal);
            /// 是否创建法定代表人静默签署印章
            if (StringUtils.isNotBlank(legalName) && isAutoSeal == 1) {
                // The key is present only for a non-blank legalName together with isAutoSeal equal
                // to 1; in every other case it is left out.
                content.put("isCreateLegalSeal", 1);
            }

            // An empty url, as judged by StringUtil.isNull, falls back to the update-by-cert
            // endpoint.
            ret = clientUtils.postBody(StringUtil.isNull(url) ? Oauth2Config.getUpdateByCert() : url, content);

            AccountAddResult result = JsonMapper.nonDefaultMapper().fromJson(ret, AccountAddResult.class);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Deletes the certificate with serial certSn at the default delete endpoint. A blank serial
     * returns code 1002 without posting, though the token has already been fetched.
     */
    @Override
    public BaseResult deleteCert(String accountId, String certSn) {

        String ret = "";
        String token = getToken(accountId);
        String md5 = MD5Util.md5(equipId + token);
        JSONObject content = new JSONObject();
        try {
            content.put("token", token);
            content.put("md5", md5);
            content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
            content.put("sn", certSn);

            if (StringUtils.isBlank(certSn)) {
                return new BaseResult(1002);
            }

            ret = clientUtils.postBody(Oauth2Config.getDeleteCert(), content);

            BaseResult result = JsonMapper.nonDefaultMapper().fromJson(ret, BaseResult.class);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Works like the two-argument deleteCert, but posts to url when StringUtil.isNull does not
     * report it as empty, and otherwise falls back to the default delete endpoint.
     */
    public BaseResult deleteCert(String accountId, String certSn, String url) {

        String ret = "";
        String token = getToken(accountId);
        String md5 = MD5Util.md5(equipId + token);
        JSONObject content = new JSONObject();
        try {
            content.put("token", token);
            content.put("md5", md5);
            content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
            content.put("sn", certSn);

            if (StringUtils.isBlank(certSn)) {
                return new BaseResult(1002);
            }

            ret = clientUtils.postBody(StringUtil.isNull(url) ? Oauth2Config.getDeleteCert() : url, content);

            BaseResult result = JsonMapper.nonDefaultMapper().fromJson(ret, BaseResult.class);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Pages through certificates and returns a BasePageResult whose items are typed as
     * CertInfoResult, or null when the reply has no items key or an exception occurs.
     */
    @SuppressWarnings("unchecked")
    public BasePageResult<CertInfoResult> page(CertPageBean bean) {

        String token = getToken(bean.getAccountId());
        String md5 = MD5Util.md5(equipId + token);
        JSONObject content = new JSONObject();
        try {
            content.put("token", token);
            content.put("md5", md5);
            content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
            // The paging and filter values are copied from the bean as they are. The accountId
            // filter takes bean.getUserId(), while the token was fetched for bean.getAccountId().
            content.put("startIndex", bean.getStartIndex());
            content.put("pageSize", bean.getPageSize());
            content.put("type", bean.getType());
            content.put("name", bean.getName());
            content.put("email", bean.getEmail());
            content.put("mobile", bean.getMobile());
            content.put("sn", bean.getSn());
            content.put("startCreateDate", bean.getStartCreateDate());
            content.put("endCreateDate", bean.getEndCreateDate());
            content.put("accountId", bean.getUserId());

            // The endpoint is read from the field Oauth2Config.getAccountCertPageUrl, not from a
            // method call.
            String ret = clientUtils.postBody(Oauth2Config.getAccountCertPageUrl, content);

            JsonMapper jsonMapper = JsonMapper.nonDefaultMapper();

            // The reply is first read as a plain map only to test for an items key; without that
            // key, result stays null and is returned.
            Map<String, Object> map = jsonMapper.fromJson(ret, Map.class);
            BasePageResult<CertInfoResult> result = null;
            // 处理 list
            if (map.containsKey("items")) {
                // A parse into the raw BasePageResult class carries no element type for items, so
                // the items value is turned back into JSON and read again as a List of
                // CertInfoResult, then set on the result.
                result = jsonMapper.fromJson(ret.toString(), BasePageResult.class);
                Object o = map.get("items");
                // When items is null, the list from the raw parse is kept and no typed conversion
                // happens.
                if (o != null && !o.equals(null)) {
                    JavaType javaType = jsonMapper.contructCollectionType(List.class, CertInfoResult.class);
                    List<CertInfoResult> signlogResults =
                            (List<CertInfoResult>) jsonMapper.fromJson(jsonMapper.toJson(o), javaType);
                    result.setItems(signlogResults);
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}

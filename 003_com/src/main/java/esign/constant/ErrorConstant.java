/*
 * Defines a central table of int error codes, the Chinese text for each, and a per-code flag for
 * whether the error should be displayed. Callers pass one of the code constants to getErrMsg for
 * its message and to getErrShow for its display flag. Both methods read two static maps that the
 * static initializer fills once when the class loads. Codes absent from the message map yield a
 * fixed unknown-error string, and codes absent from the flag map count as displayed. The class is
 * final with a private constructor, so it is used only through its static members.
 */
package esign.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 错误码定义
 */
public final class ErrorConstant {
    public static final String PARAM_ERRCODE = "errCode";
    public static final String PARAM_ERRMSG = "msg";
    public static final String PARAM_ERRSHOW = "errShow";

    /**
     * Low codes are not failures in the usual sense: 0 and 4 have success texts, while 1, 2 and 3
     * are never put into the message map, so getErrMsg returns the unknown-error text for them.
     */
    public static final int SUCCESS = 0;
    public static final int DATABASE_ESIGN = 1;
    public static final int DATABASE_ESIGN_ADMIN = 3;
    public static final int DATABASE_TSEAL = 2;
    public static final int SEND_SUCCESS = 4;
    /**
     * Codes in this run are numbered from 1001 upward; 1021 is not assigned, and SERVER_ERR jumps
     * to 1071.
     */
    public static final int PARAM_EMAIL_NULL = 1001;
    public static final int PARAM_NULLPOINTER = 1002;
    public static final int PARAM_INVALIDATE = 1003;
    public static final int SEND_EMAIL_ERR = 1004;
    public static final int EMAIL_ISNOTEXIST = 1005;
    public static final int ACCOUNT_ISEXIST = 1006;
    public static final int ACCOUNT_ISNOTEXIST = 1007;
    public static final int ACCOUNT_NULLPOINTER = 1008;
    public static final int ACCOUNT_UPDATE_ERR = 1009;
    public static final int CODE_INVALIDATE = 1010;
    public static final int FILE_NOTEXIST = 1011;
    public static final int FILE_OVER_LENGTH = 1012;
    public static final int PERSON_NULLPOINTER = 1013;
    public static final int PERSON_UPDATE_ERR = 1014;
    public static final int ORGANIZE_NULLPOINTER = 1015;
    public static final int ORGANIZE_UPDATE_ERR = 1016;
    public static final int ACCESS_DENIED = 1017;
    public static final int IMAGE_DATA_ERR = 1018;
    public static final int IMAGE_COMPRESS_ERR = 1019;
    public static final int CERT_EXIST = 1020;
    public static final int PARAM_MOBILE_NULL = 1022;
    /**
     * SEND_MOBILE_ERR (1023) is not put into the message map, so getErrMsg(1023) returns the
     * unknown-error string; declaring a code here does not by itself give it text.
     */
    public static final int SEND_MOBILE_ERR = 1023;
    public static final int RECEIVER_IS_NOTEXIST = 1024;
    public static final int PARAM_NULL = 1025;
    public static final int PARAM_USER_NULL = 1026;
    public static final int PARAM_PASSWORD_NULL = 1027;
    public static final int USER_NOTEXIST = 1028;
    public static final int PASSWD_NOT_PASSED = 1029;
    public static final int PARAM_TOKEN_EXPIRE = 1030;
    public static final int PARAM_TOKEN_NOTEXIST = 1031;
    public static final int PARAM_RANDOM_NOTEXIST = 1032;
    public static final int ACCOUNT_ACCESS_DENY = 1033;
    public static final int PARAM_AUTHCODE_NULL = 1034;
    public static final int AUTHCODE_NOT_PASSWORD = 1035;
    public static final int PARAM_THIRDTOKEN_NULL = 1036;
    public static final int PARAM_THIRDSIGN_NULL = 1037;
    public static final int PRJ_AUTH_DENY = 1038;
    public static final int AUTH2_EXCEPTION = 1039;
    public static final int TOKEN_DENY = 1040;
    public static final int PARAM_TOKEN_INVALID = 1041;
    public static final int CRET_USERNAME_NULL = 1042;
    public static final int CRET_PASSWORD_NULL = 1043;
    public static final int ACCOUNT_UNAVAILABLE = 1044;
    public static final int INIT_SIGN_READER_ERROR = 1045;
    public static final int INIT_SIGN_READERBYTES_ERROR = 1046;
    public static final int SET_SIGNATURETOFILE_ERR = 1047;
    public static final int ADD_SIGNATURETOFILE_ERR = 1048;
    public static final int SIGN_HASH_ERROR = 1049;
    public static final int ADD_SIGN_RESULT_ERROR = 1050;
    public static final int KEYWORDS_NOTFOUND = 1051;
    public static final int PDF_OVER_PAGES = 1052;
    public static final int APPKEY_NOT_ALLOW_NULL = 1053;
    public static final int SIGN_LOG_SAVE_ERROR = 1054;
    public static final int PDFSIGNINGFIELDEMPTY = 1055;
    public static final int ACCOUNT_CREATE_ERR = 1056;
    public static final int SERVER_ERR = 1071;
    // ------------------------------------------------------------------------
    public static final int PAGENUM_NULLPOINTER = 2001;
    public static final int KEY_NULLPOINTER = 2003;
    // --------------证书错误信息---------------------------
    public static final int CERT_NOT_EXIST = 2011;
    /**
     * None of the codes 2012 and 2014 to 2021 has text in the static block, so each of them reads
     * back as the unknown-error message.
     */
    public static final int NOT_FILE = 2012;
    public static final int SERVER_CERT_SIGN_ERR = 2013;
    public static final int INFO_NOT_ENOUGH = 2014;
    public static final int MODEL_SEAL_FILED = 2015;
    public static final int ONLY_ONE_SEAL = 2016;
    public static final int ONLY_CLOUD_OR_DRAFT = 2017;
    public static final int NOT_OWN_DOC = 2018;
    public static final int ONLY_DRAFT = 2019;
    public static final int NO_CERT = 2020;
    public static final int NO_SEAL = 2021;
    public static final int Doc_SVAEPATH_NULLPOINTER = 2025;
    public static final int VERIFY_SIGNDATA_ERR = 2026;
    /**
     * VERIFY_SIGNDATA_EXCEPTION (2027) has no text either, unlike 2026, which maps to a
     * verification-failure message.
     */
    public static final int VERIFY_SIGNDATA_EXCEPTION = 2027;
    // --------------证书错误信息---------------------------
    public static final int CERT_BASE64_NULLPOINTER = 3001;
    public static final int CERT_SN_NULLPOINTER = 3002;
    // --------------回调通知错误信息---------------------------
    public static final int NOTIFY_SIGN_OPRATE_TYPE_NO = 3021;
    public static final int NOTIFY_SIGN_SIGN_CUSTOMNUM_NO = 3022;
    public static final int NOTIFY_URL_NO = 3023;
    public static final int NOTIFY_UPDATE_STATUS_FAIL = 3024;
    // --------------认证审核模块-------------------------
    public static final int AUDIT_EXIST_SAME_APPLICATION = 3501;

    // --------------------------------------------------------------------------
    public static final int SET_SIGNATURE_ERR = 4001;
    public static final int SETSIGNATURETOFILE_ERR = 4002;
    public static final int ADDSIGNATURETOFILE_ERR = 4003;
    public static final int CERT_NOTEXIST = 4004;
    public static final int PASSWORD_ERR = 4005;
    public static final int SESEAL_NOTEXIST = 4006;
    public static final int CERT_UNAVAILABLE = 4007;
    public static final int CERT_EXPIRES = 4008;
    public static final int MAKE_TEMP_SEAL_FAILED = 4012;
    public static final int SIGN_HASH_FAILED = 4009;
    public static final int SIGN_PDF_FAILED = 4010;
    public static final int GET_SEALIST_FAILED = 4011;
    public static final int GET_SEALINFO_FAILED = 4012;
    public static final int TEMPLATE_SEAL_SAVE_ERR = 4013;
    public static final int GET_INFO_ERR = 4014;
    public static final int STREAM_NULLPOINTER = 4015;

    // -------------------------------------------------------------------------
    public static final int REQUEST_ERR = 9999;
    // -------------------------------------------------------------------------
    private static Map<Integer, String> errmsgMap = new HashMap<Integer, String>();
    /**
     * Holds only codes that should not be displayed, each mapped to false; getErrShow treats a
     * code absent here as displayed.
     */
    private static Map<Integer, Boolean> errshowMap = new HashMap<Integer, Boolean>();

    static {
        errmsgMap.put(PARAM_EMAIL_NULL, "邮箱必填");
        errmsgMap.put(PARAM_NULLPOINTER, "参数必填");
        // -----------------------------------------------------------
        errmsgMap.put(SEND_EMAIL_ERR, "发送邮件失败");
        errmsgMap.put(ACCOUNT_ISEXIST, "账户已经存在");
        errmsgMap.put(ACCOUNT_ISNOTEXIST, "账户不存在");
        errmsgMap.put(ACCOUNT_NULLPOINTER, "账户不能为空");
        errmsgMap.put(ACCOUNT_UPDATE_ERR, "账户更新失败");
        errmsgMap.put(EMAIL_ISNOTEXIST, "邮箱未注册");
        errmsgMap.put(PARAM_INVALIDATE, "参数无效");
        errmsgMap.put(CODE_INVALIDATE, "验证码错误");
        errmsgMap.put(FILE_NOTEXIST, "文件不存在");
        errmsgMap.put(KEY_NULLPOINTER, "关键字签章需要关键字");
        errmsgMap.put(SESEAL_NOTEXIST, "印章不存在");
        errmsgMap.put(CERT_SN_NULLPOINTER, "证书序列号必填");
        // 授权错误关联
        errmsgMap.put(APPKEY_NOT_ALLOW_NULL, "账号(appKey)不能为空");

        errmsgMap.put(ACCOUNT_CREATE_ERR,"账户创建失败");
        errmsgMap.put(FILE_OVER_LENGTH, "文件超出最大限制");
        errmsgMap.put(PERSON_NULLPOINTER, "个人不能为空");
        errmsgMap.put(PERSON_UPDATE_ERR, "个人信息更新失败");
        errmsgMap.put(ORGANIZE_NULLPOINTER, "企业不能为空");
        errmsgMap.put(ORGANIZE_UPDATE_ERR, "企业信息更新失败");
        errmsgMap.put(ACCESS_DENIED, "无权访问");
        errmsgMap.put(CERT_NOT_EXIST, "证书不存在");
        errmsgMap.put(IMAGE_DATA_ERR, "图片文件数据错误");
        errmsgMap.put(IMAGE_COMPRESS_ERR, "图片压缩失败");
        errmsgMap.put(CERT_EXIST, "该账户已创建云证书");
        errmsgMap.put(SERVER_CERT_SIGN_ERR, "印章签名失败");
        errmsgMap.put(RECEIVER_IS_NOTEXIST, "未指定接收者");
        errmsgMap.put(SET_SIGNATURE_ERR, "设置签名信息失败");
        errmsgMap.put(SETSIGNATURETOFILE_ERR, "文件设置签名信息失败");
        errmsgMap.put(ADDSIGNATURETOFILE_ERR, "文件添加签名及HASH值失败");
        errmsgMap.put(CERT_NOTEXIST, "你的证书尚未在系统中注册，请联系管理员");
        errmsgMap.put(PASSWORD_ERR, "密码验证错误"); // 账户当前密码错误
        errmsgMap.put(CERT_UNAVAILABLE, "你的证书为无效状态，请联系管理员");
        errmsgMap.put(CERT_EXPIRES, "证书已过期");
        errmsgMap.put(ACCOUNT_UNAVAILABLE, "账号为无效状态，请联系管理员");
        errmsgMap.put(INIT_SIGN_READER_ERROR, "初始化待签章文件失败");
        errmsgMap.put(INIT_SIGN_READERBYTES_ERROR, "初始化待签章文件流失败");
        errmsgMap.put(SET_SIGNATURETOFILE_ERR, "设置签章信息失败");
        errmsgMap.put(ADD_SIGNATURETOFILE_ERR, "文件添加签章相关信息失败");
        errmsgMap.put(SIGN_HASH_ERROR, "摘要签名失败");
        errmsgMap.put(ADD_SIGN_RESULT_ERROR, "添加签名结果到文件失败");
        errmsgMap.put(KEYWORDS_NOTFOUND, "关键字无法找到结果");
        errmsgMap.put(PDFSIGNINGFIELDEMPTY, "签名域名创建失败");

        // The 300-page limit appears only in this text; nothing in this class checks a page count.
        errmsgMap.put(PDF_OVER_PAGES, "文件页数不能超过300页");
        errmsgMap.put(REQUEST_ERR, "请求错误，请稍后重试");
        // ----------------------
        errmsgMap.put(PAGENUM_NULLPOINTER, "页码必填");
        // 用户名密码验证
        errmsgMap.put(PARAM_NULL, "参数为空");
        errmsgMap.put(PARAM_USER_NULL, "用户名必填");
        errmsgMap.put(PARAM_PASSWORD_NULL, "密码必填");
        errmsgMap.put(PARAM_TOKEN_INVALID, "TOKEN无效");
        errmsgMap.put(PASSWD_NOT_PASSED, "用户名密码验证不通过");
        errmsgMap.put(PARAM_TOKEN_EXPIRE, "TOKEN过期");
        errmsgMap.put(PRJ_AUTH_DENY, "项目信息不匹配，无权访问");
        errmsgMap.put(TOKEN_DENY, "对不起，你没有权限进行访问");
        errmsgMap.put(USER_NOTEXIST, "此账号不存在，请联系管理员");
        errmsgMap.put(PARAM_MOBILE_NULL, "手机号必填");
        errmsgMap.put(PARAM_RANDOM_NOTEXIST, "随机数过期或者不存在，请调用获取随机数接口");
        errmsgMap.put(ACCOUNT_ACCESS_DENY, "暂时不支持企业用户登录，敬请期待");
        errmsgMap.put(PARAM_TOKEN_NOTEXIST, "TOKEN不存在");
        // SUCCESS is put like any failure code, so getErrMsg(0) returns the success text rather
        // than the unknown-error string.
        errmsgMap.put(SUCCESS, "成功");
        errmsgMap.put(PARAM_AUTHCODE_NULL, "验证码为空");
        errmsgMap.put(AUTHCODE_NOT_PASSWORD, "验证码验证不成功");
        errmsgMap.put(AUTH2_EXCEPTION, "OAUTH2登录异常-数据库连接失败");
        errmsgMap.put(SEND_SUCCESS, "发送成功");

        errmsgMap.put(PARAM_THIRDTOKEN_NULL, "第三方应用token为空");
        errmsgMap.put(PARAM_THIRDSIGN_NULL, "获取第三方应用标识失败");
        errmsgMap.put(CRET_USERNAME_NULL, "证书信息为空");
        errmsgMap.put(CRET_PASSWORD_NULL, "签名结果为空，请检查签名证书是否成功安装");
        errmsgMap.put(SIGN_HASH_FAILED, "摘要签署失败");
        errmsgMap.put(SIGN_PDF_FAILED, "文档签署失败. ");
        errmsgMap.put(GET_SEALIST_FAILED, "获取印章列表失败");
        errmsgMap.put(GET_SEALINFO_FAILED, "制作临时印章失败");
        errmsgMap.put(SIGN_LOG_SAVE_ERROR, "签署日志保存失败");
        errmsgMap.put(MAKE_TEMP_SEAL_FAILED, "获取印章信息失败");
        errmsgMap.put(TEMPLATE_SEAL_SAVE_ERR, "制作模板印章失败");
        errmsgMap.put(GET_INFO_ERR, "获取信息失败");
        errmsgMap.put(STREAM_NULLPOINTER, "文件流必填");
        errmsgMap.put(Doc_SVAEPATH_NULLPOINTER, "签署后文档不存在");
        errmsgMap.put(VERIFY_SIGNDATA_ERR, "验证签名结果失败");
        errmsgMap.put(SERVER_ERR, "服务器请求失败，请稍后重试");

        // Six codes are marked hidden: 1002, 1005, 1003, 1008, 1013 and 1016. Every other code,
        // listed or not, falls to the default true in getErrShow.
        errshowMap.put(PARAM_NULLPOINTER, false);
        errshowMap.put(EMAIL_ISNOTEXIST, false);
        errshowMap.put(PARAM_INVALIDATE, false);
        errshowMap.put(ACCOUNT_NULLPOINTER, false);
        errshowMap.put(PERSON_NULLPOINTER, false);
        errshowMap.put(ORGANIZE_UPDATE_ERR, false);
    }

    /**
     * Private and empty, so no instance can be made from outside; together with final, this leaves
     * only the static members.
     */
    private ErrorConstant() {
    }

    /**
     * 获取错误消息信息
     * 
     * @param errCode
     * @return
     */
    public static String getErrMsg(int errCode) {
        // Boxes errCode to an Integer key and checks containsKey before get, so a code with no
        // entry never reaches the lookup. getErrMsg(1011) returns the file-not-found text, while
        // getErrMsg(1021) falls through.
        if (null != errmsgMap && errmsgMap.containsKey(errCode)) {
            return errmsgMap.get(errCode);
        }
        // Returned for any code the static block did not put, including negative or made-up values
        // such as -1 or 12345.
        return "未知错误";
    }

    /**
     * 获取错误是否提示, 默认提示
     * 
     * @param errCode
     * @return 错误是否提示
     */
    public static boolean getErrShow(int errCode) {
        // Absent codes count as shown: getErrShow(1002) finds false and returns it, while
        // getErrShow(1001) finds no entry and returns true. The map holds only non-null false
        // values, so unboxing the stored Boolean cannot hit null.
        if (null != errshowMap) {
            if (errshowMap.containsKey(errCode)) {
                return errshowMap.get(errCode);
            }
        }
        return true;
    }

}

/*
 * Defines the fixed set of result codes for the signing service, each carrying a numeric code, a
 * Chinese message and a string code, and resolves an incoming string code back to its constant.
 * The static block indexes every constant by its string code once at class load, and getErrorCode
 * reads that index, falling back to UNKNOW for any code it does not hold.
 */
package com.brasanor.result;

import java.util.HashMap;
import java.util.Map;

public enum ErrorCode {
    SUCCESS(0,"成功","SUCCESS"),
    UNKNOW(100,"未知异常","unknowError"),
    NETERROR(101,"网络请求失败","netError"),
    VERIFYCODEERROR(102,"短信验证码验证失败","VERIFY_CODE_FAIL"),
    GETSEALINFOERROR(103,"获取印章信息失败","getSealInfoError"),
    SIGN_FILE_IS_EMPTY(104,"签署文件不能为空","SIGN_FILE_IS_EMPTY"),
    SEAL_IS_EMPTY(105,"印章不存在","SEAL_NOT_EXIST"),
    SIGN_TYPE_IS_ERROR(106,"签章类型错误","SIGN_TYPE_IS_ERROR"),
    KEYWORDS_NOTFOUND(107,"未找到关键字","KEYWORDS_NOTFOUND"),
    INIT_SIGN_READERBYTES_ERROR(108,"初始化文档失败","INIT_SIGN_READERBYTES_ERROR"),
    PDF_OVER_PAGES(109,"pdf文档过大","PDF_OVER_PAGES"),
    SET_SIGNATURETOFILE_ERR(110,"设置签章域失败","SET_SIGNATURETOFILE_ERR"),
    ADD_SIGNATURETOFILE_ERR(111,"开辟签章域失败","ADD_SIGNATURETOFILE_ERR"),
    HASH_SIGN_ERROR(112,"签署失败","HASH_SIGN_ERROR"),
    ADD_SIGN_RESULT_ERROR(113,"合成签章失败","ADD_SIGN_RESULT_ERROR"),
    QF_PAGE_NUM_ERROR(114,"未找到签署页码","QF_PAGE_NUM_ERROR"),
    DING_USER_ID_NOT_EXIST(115,"浙政钉用户id不存在","DING_USER_ID_NOT_EXIST"),
    PROJECT_AUTHORIZE_FAILED(116,"项目认证失败","PROJECT_AUTHORIZE_FAILED"),
    PROJECT_ID_UNVALID(117,"projectId无效","PROJECT_ID_UNVALID"),
    PROJECT_IP_INVALID(118,"ip受限","PROJECT_IP_INVALID"),
    PARAM_IS_EMPTY(119,"入参不能为空","PARAM_IS_EMPTY"),
    VERIFY_CODE_INVALID(120,"验证码失效或过期","VERIFY_CODE_INVALID")
    ;


    /**
     * Keyed by gbErrorCode, not by the constant name; it is initialised before the static block
     * fills it because static initialisers run in textual order.
     */
    private static Map<String, ErrorCode> map = new HashMap<>();
    private int errCode;
    private String errorMsg;

    private String gbErrorCode;

    static {
        for (ErrorCode responseCode : ErrorCode.values()) {
            map.put(responseCode.gbErrorCode, responseCode);
        }
    }

    public static ErrorCode getErrorCode(String gbErrorCode){
        // Lookup is exact and case-sensitive: "SEAL_NOT_EXIST" yields SEAL_IS_EMPTY, while
        // "SEAL_IS_EMPTY" or null yields UNKNOW.
        return null != map.get(gbErrorCode)?map.get(gbErrorCode):UNKNOW;
    }

    private ErrorCode(int errCode, String errorMsg,String gbErrorCode){
        this.errCode = errCode;
        this.errorMsg = errorMsg;
        this.gbErrorCode = gbErrorCode;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getGbErrorCode() {
        return gbErrorCode;
    }
}

/*
 * Names each remote interface the client can call and pairs it with the string key under which its
 * address arrives in the URL list and under which UrlFactoryRegistry stores its model factory.
 */
package com.valvotra.esign.paas.tech.client.context;

public enum InterfaceKey {

    // Tsa服务器
    TSA_SERVER("tsaServerUrl"),

    // 获取文件地址
    GET_FILE_SYSTEM_URL("paasGetFileSystemUrl"),

    // 保存签名日志
    SAVE_SIGN_LOG_NEW("techSaveSignlogUrlNew"),

    // 获取印章图片地址
    GET_SIGN_SEAL("paasGetSealBase64"),

    // 创建签署详情
    CREATE_SIGN_DETAIL("techCreateSignDetailNew"),

    // 时间戳hash签名
    TIMESTAMP_HASH_SIGN("techSignHashWithTimestamp"),

    // 普通hash签名
    TIMESTAMP_SIMPLE_HASH_SIGN("techSimpleSignHashWithTimestamp"),

    // 无印章签名
    TIMESTAMP_SIGN_WITH_AUTH_ID("techSignWithAuthIdAndTimestamp"),

    // 获取签署详细地址
    GET_VIEW_SIGN_DETAIL_URL("paasViewSignDetailUrl"),

    // 创建存证
    CREATE_EVI("paasCreateEvi"),

    // 存证查询
    QUERY_EVI("paasQueryEvi"),

    // 无印章签名由paas创建合同签署授权
    CREATE_AUTH("paasCreateAuth"),

    // 由paas注销签署授权
    CANCEL_AUTH("paasCancelAuth"),

    // 由paas查询签署授权的详细状态和信息
    QUERY_AUTH_DETAIL("paasQueryAuthDetail"),

    // 获取流程地址
    GET_SIGN_URL("paasGetSignUrl"),

    // 客户上传授权音视频
    UPLOAD_AUTH_FILE("paasUploadAuthFile"),

    // 无印章自动签
    AUTH_SIGN("paasAuthSign"),

    // 添加业务留痕
    CREATE_AUTH_SIGN_DETAIL("paasCreateAuthSignDetail"),

    // 上传签署日志
    SAVE_AUTH_SIGN_LOG("paasSaveAuthSignLog"),

    // 添加帐号
    ADD_ACCOUNT("paasAddAccount"),

    // 修改帐号
    UPDATE_ACCOUNT("paasUpdateAccount"),

    // 删除帐号
    DEL_ACCOUNT("paasDelAccount"),

    // 查询账号
    QUERY_ACCOUNT("paasQueryAccount"),

    // 获取账号所有信息
    QUERY_ACCOUNT_BY_NO("paasQueryAccountByNo"),

    //根据合同编号查询国密配置信息
    GET_GB_CONFIG_INFO("paasGetGBConfigInfo"),

    //平台代理hash国密签名
    ESIGN_PLATFORM_GB_HASH_SIGN("paasEsignPlatformGBHashSign"),

    // 安全校验
    VALIDATE_SESEAL("passValidateSESeal"),

    // 获取模板印章图片地址
    SEAL_TEMP_IMG("techAddTempSealUrlNew"),

    // 创建个人印章地址
    CREATE_PERSON_SEAL("paasCreatePersonSeal"),

    // 创建公章
    CREATE_OFFICIAL_SEAL("paasCreateOfficialSeal"),

    // 数字签名（P1/P7）
    PAAS_TECH_DIGITAL_SIGN("techDigitalSign"),

    /**
     * A lone semicolon ends the list, so a new constant can be added above it with a trailing
     * comma.
     */
    ;

    /**
     * This string must equal both the key the server sends and the key registered in
     * UrlFactoryRegistry. Otherwise applyUrls drops that interface's address.
     */
    private String key;

    InterfaceKey(String key) {
        this.key = key;
    }

    /**
     * Returns the key string, not name(). URL mapping must use this value because the constant
     * names differ from the keys.
     */
    public String key() {
        return key;
    }
}

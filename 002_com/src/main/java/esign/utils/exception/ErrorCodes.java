/*
 * Enumerates the SDK's error codes, each pairing an int code with a message template, and builds
 * SdkExceptions from them. Some constants share a code (PARAM_REQUIRED and PARAM_MISSING are both
 * 1002, PARAM_INVALID and PARAM_ILLEGAL both 1003), so a code alone does not identify its
 * constant. The instance builders all end in withArgs or wrap, which fill the template through the
 * private format helper. The static builders all end in create, which takes a code and message as
 * given without consulting the table.
 */
package esign.utils.exception;

import java.util.Formatter;

/**
 * Error codes of the tech SDK (004/005). The codes follow the SDK's code table (esign.constant.ErrorConstant:
 * 1xxx parameters/accounts, 4xxx signing) where one fits; the rest take 5xxx/6xxx numbers. A
 * message template may hold %s placeholders, filled by withArgs/format.
 */
public enum ErrorCodes {
    SUCCESS(0, "成功"),
    PARAM_REQUIRED(1002, "参数必填: %s"),
    PARAM_MISSING(1002, "缺少参数: %s"),
    PARAM_INVALID(1003, "参数无效: %s"),
    PARAM_ILLEGAL(1003, "参数不合法"),
    FILE_NOT_FOUND(1011, "文件不存在"),
    PARAM_EMPTY(1025, "参数为空: %s"),
    SAVE_SIGN_LOG_FAILED(1054, "签署日志保存失败"),
    SIGN_FAILED(4010, "文档签署失败"),
    SEAL_NOT_FOUND(4006, "印章不存在"),
    ACCOUNT_QUERY_FAILED(4014, "查询账户信息失败"),
    IO_ERROR(5001, "读写文件失败: %s"),
    FILE_WRITE_FAILED(5002, "写文件失败: %s"),
    FILE_UPLOAD_FAILED(5003, "文件上传失败"),
    UPLOAD_FAILED(5004, "上传失败"),
    COMPUTE_MD5_FAILED(5005, "计算文件MD5失败"),
    PDF_FILE_REQUIRED(5006, "待签署PDF文件不能为空"),
    SEAL_DATA_INVALID(5007, "印章数据无效"),
    SIGN_SERVICE_ID_EMPTY(5008, "签署记录id不能为空"),
    SIGN_DETAIL_CREATE_FAILED(5009, "创建签署记录失败: %s"),
    SIGN_PARAMS_OVER_LIMIT(5010, "签署参数个数超过上限"),
    POS_TYPE_MISMATCH(5011, "签章方式与定位类型不匹配"),
    QRCODE_SIGN_TYPE_UNSUPPORTED(5012, "二维码签署不支持多页签或骑缝签"),
    EVIDENCE_INFO_REQUIRED(5013, "存证指引信息不能为空"),
    BATCH_SIGN_TASK_ERROR(5014, "批量签署任务执行异常"),
    SIGNATURE_SETTINGS_EMPTY(5015, "签署设置不能为空"),
    SIGNATURE_FIELD_NAME_EMPTY(5016, "签名域名称不能为空"),
    SIGNATURE_ACCOUNT_EMPTY(5017, "签署账户不能为空"),
    SIGNATURE_SEAL_EMPTY(5018, "签署印章不能为空"),
    TEMPLATE_CREATE_FAILED(5101, "生成模板失败: %s"),
    TEMPLATE_TYPE_UNSUPPORTED(5102, "不支持的模板类型"),
    FONT_NOT_AVAILABLE(5103, "字体不可用"),
    FONT_SIZE_TOO_SMALL(5104, "字体过小"),
    ORGANIZE_NAME_INVALID(5105, "企业名称不合法"),
    SURROUND_TEXT_TOO_LONG(5106, "环绕文字过长"),
    EXTRA_TEXT_NOT_ALLOWED(5107, "不允许附加文字"),
    HTEXT_TOO_LONG(5108, "横向文过长"),
    QTEXT_TOO_LONG(5109, "下弦文过长"),
    PERSON_SEAL_TEXT_ILLEGAL(5110, "个人印章文字不合法"),
    PERSON_SEAL_TEXT_TOO_LONG(5111, "个人印章文字过长"),
    PERSON_SEAL_TEXT_UNSUPPORTED(5112, "个人印章文字不支持"),
    LONG_SEAL_TEXT_LENGTH_ILLEGAL(5113, "长条章文字长度不合法"),
    LICENSE_TYPE_INVALID(5114, "证件类型无效"),
    CLIENT_NOT_INITIALIZED(6001, "客户端未初始化"),
    CLIENT_INITIALIZING(6002, "客户端正在初始化"),
    CLIENT_LIMIT_REACHED(6003, "客户端数量已达上限"),
    URL_INFO_REQUEST_FAILED(6004, "获取接口地址失败, errCode:%s, msg:%s"),
    URL_LIST_EMPTY(6005, "接口地址列表为空"),
    SERVICE_URL_UNAVAILABLE(6006, "服务地址不可用");

    private final int code;
    private final String message;

    ErrorCodes(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** The exception with the message filled from args. */
    public SdkException withArgs(Object... args) {
        // The code is kept as is and only the message passes through format;
        // IO_ERROR.withArgs("a.pdf") gives code 5001 with "a.pdf" in place of %s, and extra args
        // for a template without %s, such as SIGN_FAILED, are ignored by Formatter.
        return new SdkException(code, format(message, args));
    }

    public SdkException format(Object... args) {
        return withArgs(args);
    }

    public SdkException formatException(Object... args) {
        return withArgs(args);
    }

    public SdkException newException(Object... args) {
        return withArgs(args);
    }

    public SdkException exception() {
        return withArgs();
    }

    public SdkException toException() {
        return withArgs();
    }

    public SdkException build() {
        return withArgs();
    }

    /** The exception for a failure caused by e; its message goes into the placeholders. */
    public SdkException wrap(Throwable e) {
        // The cause's message is passed as one argument, so a null message is rendered as "null".
        // A two-placeholder template such as URL_INFO_REQUEST_FAILED gets too few arguments here
        // and falls back to the raw template. The cause stays attached to the exception.
        return new SdkException(code, format(message, e.getMessage()), e);
    }

    /** An exception for a code and message from elsewhere (a server reply, a result bean). */
    public static SdkException create(int code, String msg) {
        return new SdkException(code, msg);
    }

    public static SdkException newException(int code, String msg) {
        return create(code, msg);
    }

    public static SdkException fromCode(int code, String msg) {
        return create(code, msg);
    }

    public static SdkException toException(int code, String msg) {
        return create(code, msg);
    }

    public static SdkException fromResult(int code, String msg) {
        return create(code, msg);
    }

    /**
     * With no args, placeholders are dropped rather than shown: PARAM_REQUIRED loses its ": %s"
     * suffix, and URL_INFO_REQUEST_FAILED becomes "..., errCode:, msg:". With args, Formatter
     * fills them; if they do not fit the template (fewer args than placeholders), Formatter throws
     * a RuntimeException and the unfilled template is returned instead.
     */
    private static String format(String template, Object... args) {
        if (null == args || 0 == args.length) {
            return template.replace(": %s", "").replace("%s", "");
        }
        try (Formatter f = new Formatter()) {
            return f.format(template, args).toString();
        } catch (RuntimeException e) {
            return template;
        }
    }
}

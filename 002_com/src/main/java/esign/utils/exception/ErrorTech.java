/*
 * Declares the tech v3 SDK's errors as shared ErrorMeta constants, each a numeric code with a
 * message template. Codes are grouped by prefix: 8100xx for parameters and local file or digest
 * work, 8110xx for client state, remote calls and sign records, 8120xx for seals, and 8130xx for
 * PDF handling and signing. A template with %s placeholders expects that many arguments when the
 * error is raised; OPEN_API_ERROR, REMOTE_CALL_FAILED and UNREACHABLE_ERROR_WITH_URL take two.
 */
package esign.utils.exception;

import esign.utils.exception.collector.meta.ErrorMeta;

/**
 * Errors of the tech v3 SDK (008): parameters, client state, remote calls and local PDF signing.
 */
public interface ErrorTech {
    ErrorMeta PARAM_EMPTY = new ErrorMeta(810001, "参数不能为空: %s");
    ErrorMeta PARAM_MISSING = new ErrorMeta(810002, "缺少参数: %s");
    ErrorMeta ParamRequired = new ErrorMeta(810003, "参数必填: %s");
    ErrorMeta FILE_PATH_ERROR = new ErrorMeta(810004, "文件路径错误");
    ErrorMeta FILE_IO_ERROR = new ErrorMeta(810005, "文件读写失败: %s");
    ErrorMeta DIGEST_FAILED = new ErrorMeta(810006, "计算摘要失败");
    ErrorMeta MD5_FAILED = new ErrorMeta(810007, "计算MD5失败");
    ErrorMeta MESSAGE_DIGEST_ERROR = new ErrorMeta(810008, "摘要算法不可用");
    ErrorMeta InvalidDateTime = new ErrorMeta(810009, "时间格式错误");
    ErrorMeta OBJECTS_OUT_OF_RANGE = new ErrorMeta(810010, "事件对象个数超过上限");
    /**
     * This table numbers conditions differently from ErrorCodes: client-not-initialized is 811001
     * here but 6001 there, so callers must not compare codes across the two.
     */
    ErrorMeta CLIENT_NOT_INITIALIZED = new ErrorMeta(811001, "客户端未初始化");
    ErrorMeta URL_LIST_EMPTY = new ErrorMeta(811002, "接口地址列表为空");
    ErrorMeta OPEN_API_ERROR = new ErrorMeta(811003, "开放平台调用失败, errCode:%s, msg:%s");
    ErrorMeta REMOTE_CALL_FAILED = new ErrorMeta(811004, "远程调用失败, errCode:%s, msg:%s");
    ErrorMeta UNREACHABLE_ERROR = new ErrorMeta(811005, "服务不可达");
    /**
     * Unlike UNREACHABLE_ERROR, this variant takes two arguments, a code and a further text.
     */
    ErrorMeta UNREACHABLE_ERROR_WITH_URL = new ErrorMeta(811006, "服务不可达, code:%s, %s");
    ErrorMeta ACCOUNT_QUERY_FAILED = new ErrorMeta(811007, "查询账户信息失败");
    ErrorMeta CREATE_SIGN_DETAIL_FAILED = new ErrorMeta(811008, "创建签署记录失败: %s");
    ErrorMeta SIGN_SERVICE_ID_EMPTY = new ErrorMeta(811009, "签署记录id不能为空");
    ErrorMeta SIGN_HASH_FAILED = new ErrorMeta(811010, "摘要签署失败: %s");
    ErrorMeta SEAL_NOT_FOUND = new ErrorMeta(812001, "印章不存在");
    ErrorMeta UNKNOWN_SEAL_TYPE = new ErrorMeta(812002, "未知的印章类型");
    ErrorMeta INVALID_SEAL_DATA = new ErrorMeta(812003, "印章数据无效");
    /**
     * A separate error from INVALID_SEAL_DATA, with code 812004 rather than 812003 and its own
     * message.
     */
    ErrorMeta SealDataInvalid = new ErrorMeta(812004, "印章数据格式错误");
    ErrorMeta AddImageFailed = new ErrorMeta(812005, "添加图片失败");
    ErrorMeta PDF_READ_FAILED = new ErrorMeta(813001, "读取PDF失败");
    ErrorMeta PDF_PASSWORD_INVALID = new ErrorMeta(813002, "PDF口令无效");
    ErrorMeta PDF_OUT_PUT_ERROR = new ErrorMeta(813003, "PDF输出失败");
    ErrorMeta PDF_SIGN_PREPARE_FAILED = new ErrorMeta(813004, "PDF签署准备失败");
    ErrorMeta PDF_SIGN_FAILED = new ErrorMeta(813005, "PDF签署失败: %s");
    ErrorMeta PdfTemplateFillFailed = new ErrorMeta(813006, "PDF模板填充失败");
    ErrorMeta KeyPosNotFound = new ErrorMeta(813007, "关键字位置未找到");
    ErrorMeta SIGNATURE_FIELD_NOT_FOUND = new ErrorMeta(813008, "签名域不存在: %s");
    ErrorMeta SIGN_VERIFY_FAILED = new ErrorMeta(813009, "签名验证失败");
    ErrorMeta SIGN_TASK_FAILED = new ErrorMeta(813010, "签署任务执行失败");
    ErrorMeta PARTIAL_SIGN_FAILED = new ErrorMeta(813011, "部分文件签署失败");
}

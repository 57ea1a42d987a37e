/*
 * Error code and message constants for the signing SDK, grouped into numeric ranges. Because the
 * interface extends ErrorSeal, any code referring to ErrorSDK also reaches the seal errors in the
 * 830000 range.
 */
package esign.utils.exception;

import esign.utils.exception.collector.meta.ErrorMeta;

/**
 * Fields in an interface are implicitly public static final, so each ErrorMeta here is created
 * once when the interface is initialized and is shared by every user.
 */
public interface ErrorSDK extends ErrorSeal {
    //基础参数异常
    ErrorMeta SignParamIsNull = new ErrorMeta(800001,"签名文件不能为空");
    /**
     * The basic parameter checks use codes 800001 to 800012, one code per constant with no gaps.
     */
    ErrorMeta SignParamLengthInvalid = new ErrorMeta(800002,"签名文件数上限为50");
    ErrorMeta SignTypeNotMatch = new ErrorMeta(800003,"签章方式与定位类型不匹配");
    ErrorMeta StoreTypeIsNull = new ErrorMeta(800004,"文档保全类型不能为空");
    ErrorMeta SaveSignedFileFailed = new ErrorMeta(800005,"文档保全失败");
    ErrorMeta GetUploadUrlFailed = new ErrorMeta(800006,"获取文件上传地址失败");
    ErrorMeta FileMD5DigestFailed = new ErrorMeta(800007,"文档摘要失败");
    ErrorMeta FileUploadFailed = new ErrorMeta(800008,"文档上传失败");
    ErrorMeta EventInfoOutRange = new ErrorMeta(800009,"事件内容超过限制");
    ErrorMeta QrCodeSignNotSupportSignType = new ErrorMeta(800010,"二维码签署不支持多页签或骑缝签");
    ErrorMeta SignServiceIdIsNull = new ErrorMeta(800011,"签署记录id不能为空");
    ErrorMeta EvidenceInfoIsNull = new ErrorMeta(800012,"存证指引信息不能为空");

    //gs流程异常
    //最后一个错误码为800036
    ErrorMeta BadSealImageData = new ErrorMeta(800013,"印章图片内容格式不正确");
    ErrorMeta CreateDstPdfReader = new ErrorMeta(800014,"打开待签署PDF文件失败");
    /**
     * Messages containing %s are templates holding a placeholder for one detail value, such as the
     * name of the preset signature field that was not found. Messages without %s are fixed text.
     */
    ErrorMeta NoPreSettedSignatureFound = new ErrorMeta(800015,"模板文档中未找到预置签名域:%s");
    ErrorMeta NotSupportedFieldType = new ErrorMeta(800016, "%s所属对象域类型不支持");
    ErrorMeta NoSpecifiedFieldFound = new ErrorMeta(800017,"查找PDF对象域失败,域名称:%s");
    ErrorMeta AutoFillTextFieldFailed = new ErrorMeta(800018,"模板文件填充失败.模板文件:%s");
    ErrorMeta PDFSignautreCreateFailed = new ErrorMeta(800019,"设置PDF签名域失败:%s");
    ErrorMeta PDFSignautreRangeReadFailed = new ErrorMeta(800020,"读取PDF指定范围内容失败:%s");
    ErrorMeta PDFSignOutputFileOpenFailed = new ErrorMeta(800021, "签名目标输出文件不可用:%s");
    ErrorMeta Sign_CreateSignServciceIdFailed = new ErrorMeta(800022, "创建签署服务Id失败.");
    ErrorMeta Sign_ReadSigningFileFailed = new ErrorMeta(800023, "读取待签名Pdf文档失败:%s");
    ErrorMeta Sign_TempSignFieldIsEmtpy = new ErrorMeta(800024,"预置签名域签名配置信息为空");
    ErrorMeta Sign_SourcePdfLoadFailed = new ErrorMeta(800025,"待签名PDF文件加载失败");
    ErrorMeta Sign_DstPdfSavedFailed = new ErrorMeta(800026,"签名结果文件保存失败:%s");
    ErrorMeta Sign_AtLeastOneSignatureIsEmpty = new ErrorMeta(800027,"批量签署中至少存在一个签名域名称为空");
    ErrorMeta Sign_AtLeastOneSignatureAccountIllegal = new ErrorMeta(800028,"批量签署中至少存在一个签名域未设置签名账户");
    ErrorMeta Sign_AtLeastOneSignatureSealTypeNotSet = new ErrorMeta(800029,"批量签署中至少存在一个签名域名未指定印章或印章类型");
    ErrorMeta Sign_ExecuteImageCute = new ErrorMeta(800030,"图片印章尺寸适配失败");
    ErrorMeta Sign_TempFileCreateFailed = new ErrorMeta(800031,"创建签署缓存文件失败");
    ErrorMeta Sign_AutoFillTextFieldFailed = new ErrorMeta(800032,"模板文件填充失败:%s");
    ErrorMeta Sign_UnsupportedSealTemplType = new ErrorMeta(800033,"暂不支持的模板印章类型");
    ErrorMeta Sign_SignResultIsEmtpy = new ErrorMeta(800034,"摘要签署执行结果异常: %s");
    ErrorMeta Sign_TspResultIsEmtpy = new ErrorMeta(800035,"时间戳固化失败: %s ");
    ErrorMeta Sign_HashSignExecFailed = new ErrorMeta(800036,"摘要签署执行失败: %s ");

    //fs流程异常
    ErrorMeta PDF_FlattenFormsFailed = new ErrorMeta(801001,"固化PDF对象域失败");
    ErrorMeta PDF_BadOperationState = new ErrorMeta(801002,"PDF操作状态异常:%s");
    ErrorMeta PDF_TempFileReadFailed = new ErrorMeta(801003,"签署过程缓存文件读取失败.缓存路径:%s");
    ErrorMeta PDF_ReceiverUploadFileFailed = new ErrorMeta(801004,"接收上传文件流失败");

    //sdk异常
    ErrorMeta DIRECTORY_NOT_EXIST = new ErrorMeta(801005,"文件夹路径不存在");
    ErrorMeta DST_FILE_CREATE_FAILED = new ErrorMeta(801006,"目标路径文件创建失败");
    ErrorMeta ILLEGAL_QUERY_LICENSE_TYPE = new ErrorMeta(801007,"无效的账户查询证件类型");
    ErrorMeta SERVICE_CLIENT_NON_INITIALIZE = new ErrorMeta(801008,"servicelient未初始化或初始化失败");
    /**
     * The placeholder receives the name of whichever parameter was empty, letting one code cover
     * every missing input.
     */
    ErrorMeta SPEC_EMPTY_INPUT = new ErrorMeta(801009,"%s参数为空");
    ErrorMeta CREATE_SIGN_LOG_FAILED = new ErrorMeta(801010,"创建签署记录失败:%s");
    /**
     * The limit of 100 clients appears only inside the message text, so it is not available here
     * as a number.
     */
    ErrorMeta CANT_CREATE_MORE_CLIENT = new ErrorMeta(801011,"client最多创建100个，已达上限");
    ErrorMeta DEFAULT_CLIENT_INITIALIZING = new ErrorMeta(801012,"已存在正在初始化的默认client");
    ErrorMeta REQUEST_INIT_INTERFACE_ERROR = new ErrorMeta(801013,"无法连接初始化接口或者请求超时");
    ErrorMeta PDF_OPEN_FAILED = new ErrorMeta(801014,"PDF打开失败, 文件或流不存在或者PDF口令错误");


}

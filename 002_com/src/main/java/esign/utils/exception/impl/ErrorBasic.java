/*
 * Catalogue of shared ErrorMeta constants, each pairing a numeric code with a Chinese message
 * template. A caller raises an error by calling a factory such as e(...) on a constant, which
 * returns a new SuperException whose message is the template formatted with the given arguments.
 * Code 0 means success. Six-digit 200xxx codes cover signing, storage, management, timestamp,
 * cipher and platform errors. Seven-digit 1000xxx codes cover general service, parameter,
 * authentication, database, conversion and whitelist errors, and -1 means unknown.
 * ErrorsDiscriptor exposes these constants by implementing this interface.
 */
package esign.utils.exception.impl;

import esign.utils.exception.collector.meta.ErrorMeta;

/**
 * 服务器端统一异常码
 */
public interface ErrorBasic {
	/**
	 * Code 0 marks success, but it is still an ErrorMeta, so calling e() on it would build an
	 * exception that carries code 0.
	 */
	public static final ErrorMeta Success = new ErrorMeta(0, "成功");

	/**
	 * Verify and FailureCipherVerify share the message 验证失败 but carry 200001 and 200105, so only
	 * getCode() tells them apart.
	 */
	public static final ErrorMeta Verify = new ErrorMeta(200001, "验证失败");
	public static final ErrorMeta SignNoSeal = new ErrorMeta(200002, "没有签名印章");
	/**
	 * The %d needs an integral argument: PdfSign.e(7) gives "PDF签名失败: 7". PdfSign.e("7") raises
	 * IllegalFormatConversionException inside SuperException, which falls back to the raw
	 * template, and PdfSign.e() keeps the literal %d.
	 */
	public static final ErrorMeta PdfSign = new ErrorMeta(200003, "PDF签名失败: %d");
	public static final ErrorMeta SignedFileSave = new ErrorMeta(200004, "保存签名文档失败");
	public static final ErrorMeta SealFormat = new ErrorMeta(200005, "异常印章格式");
	
	public static final ErrorMeta KeyNotExist = new ErrorMeta(200006, "关键字不存在");

	/**
	 * FileNotExist.e("a.pdf") yields "文件不存在:a.pdf", and a null argument is formatted as the text
	 * null.
	 */
	public static final ErrorMeta FileNotExist = new ErrorMeta(200007, "文件不存在:%s");
	
	public static final ErrorMeta UrlAuthority = new ErrorMeta(200008, "没有权限调用此接口:%s");

	/**
	 * As with PdfSign, the %d takes a number, and a string argument leaves the template
	 * unformatted.
	 */
	public static final ErrorMeta UploadOss = new ErrorMeta(200009, "上传到OSS失败:%d");
	public static final ErrorMeta EmptyOssKey = new ErrorMeta(200010, "OSS-Key不应为空");
	public static final ErrorMeta OssServer = new ErrorMeta(200011, "OSS服务器异常");
	public static final ErrorMeta FileStream = new ErrorMeta(200012, "异常的文件流");
	
	public static final ErrorMeta FileCreateError = new ErrorMeta(200013, "文件创建失败:%s");


	/**
	 * Each code appears once in this interface. This matters because neither ErrorMeta nor
	 * SuperException keeps a reference to the other, and ErrorMeta does not override equals, so a
	 * caught error can only be matched by comparing getCode() with code().
	 */
	public static final ErrorMeta UpdateMenuParamError = new ErrorMeta(200031, "更新菜单参数错误");
	public static final ErrorMeta FindMenuElementError = new ErrorMeta(200032, "查找菜单信息失败");
	public static final ErrorMeta SaveMenuError = new ErrorMeta(200033, "保存菜单信息失败");
	public static final ErrorMeta DeleteMenuError = new ErrorMeta(200034, "删除菜单失败");
	public static final ErrorMeta MenuHtmlIDaleayExist = new ErrorMeta(200035, "菜单ID已存在,请更改后重试");

	public static final ErrorMeta SaveMgmtRolesFail = new ErrorMeta(200036, "保存角色信息失败");
	public static final ErrorMeta DeleteMgmtRolesFail = new ErrorMeta(200037, "删除角色信息失败,检查是否有角色关联");
	public static final ErrorMeta SaveMgmtUserFail = new ErrorMeta(200038, "保存账户信息失败");
	public static final ErrorMeta DeleteMgmtUserFail = new ErrorMeta(200039, "删除账户信息失败");
	public static final ErrorMeta FindMgmtUserFail = new ErrorMeta(200040, "查找账户信息失败");
	public static final ErrorMeta FindMgmtRoleFail = new ErrorMeta(200041, "查找角色信息失败");
	public static final ErrorMeta deleteMgmtUserRoleFail = new ErrorMeta(200042, "删除账户角色关联信息失败");
	public static final ErrorMeta SaveMgmtUserRoleFail = new ErrorMeta(200043, "保存账户角色关联信息失败");
	public static final ErrorMeta MgmtUserExist = new ErrorMeta(200044, "账户已存在");
	public static final ErrorMeta MgmtServiceExist = new ErrorMeta(200045, "业务ID已存在");

	public static final ErrorMeta PasswordNotCorrect = new ErrorMeta(200046, "原密码错误");
	public static final ErrorMeta MgmtServiceNotExist = new ErrorMeta(200047, "业务ID不存在");

	
	/**
	 * LoginInvlidate (200048) and AccountLoginExpired (1000103) carry near-identical messages, so
	 * a check for an expired login by code would need both values.
	 */
	public static final ErrorMeta LoginInvlidate = new ErrorMeta(200048, "登录失效");
	
	public static final ErrorMeta PersonAreaIllegal = new ErrorMeta(200050, "用户或企业法人归属地非法");
	
	public static final ErrorMeta OrganRegUserTypeIllegal = new ErrorMeta(200051, "注册类型不合法");
	
	public static final ErrorMeta AgentNameOrIdNoEmpty = new ErrorMeta(200052, "代理人注册时，代理人姓名和身份证号不能为空");
	
	public static final ErrorMeta LegalNameOrIdNoEmpty = new ErrorMeta(200053, "法人注册时，法人姓名和身份证号不能为空");
	
	public static final ErrorMeta OrgancodeOrSocialFormatError = new ErrorMeta(200054, "组织机构代码证或社会统一信用代码格式错误");

	
	//-------------------- TSA --------------------
	public static final ErrorMeta TsaValidateFailed = new ErrorMeta(200055, "时间戳服务响应验证失败,错误码:%d");
	/**
	 * TsaValidateFailed above takes one integer through %d, so TsaValidateFailed.e(2) gives
	 * "时间戳服务响应验证失败,错误码:2". The argument-free TSA codes run up to 200062.
	 */
	public static final ErrorMeta TsaStampTokenUnexist = new ErrorMeta(200056, "时间戳服务令牌不存在");
	public static final ErrorMeta TsaUrlsNotConfig = new ErrorMeta(200057, "时间戳服务器未配置");
	public static final ErrorMeta TsaRequestLimit = new ErrorMeta(200058, "获取时间戳失败");
	public static final ErrorMeta TsaPackageInvalid = new ErrorMeta(200059, "时间戳格式异常");
	public static final ErrorMeta NotExistTsaRecord = new ErrorMeta(200060, "时间戳记录不存在");
	public static final ErrorMeta TsaBillingFail = new ErrorMeta(200061, "账户余额不足");
	public static final ErrorMeta TsaVonvertFial = new ErrorMeta(200062, "时间戳解析异常");
	


	public static final ErrorMeta NotmatchOfficialSealPolicy = new ErrorMeta(200063, "印章模板策略不匹配");

	// 200100-200199 加解密服务
	public static final ErrorMeta InvalidCipherAlgorithm = new ErrorMeta(200100, "加密服务算法异常");
	/**
	 * The cipher errors span 200100 to 200109 and take no arguments, so any values passed are
	 * ignored by Formatter.
	 */
	public static final ErrorMeta InvalidCipherKey = new ErrorMeta(200101, "加密密钥异常");
	public static final ErrorMeta FailureCipherEncryption = new ErrorMeta(200102, "加密失败");
	public static final ErrorMeta FailureCipherDecryption = new ErrorMeta(200103, "解密失败");
	public static final ErrorMeta FailureCipherSign = new ErrorMeta(200104, "签名失败");
	public static final ErrorMeta FailureCipherVerify = new ErrorMeta(200105, "验证失败");
	public static final ErrorMeta NoconfSystemAccessControlKey = new ErrorMeta(200106, "系统访问密钥未配置");
	public static final ErrorMeta NoconfUserAccessControlRsaKey = new ErrorMeta(200107, "用户访问密钥(RSA公钥)未配置");
	public static final ErrorMeta NoconfUserAccessControlSecretKey = new ErrorMeta(200108, "用户访问密钥未配置");
	public static final ErrorMeta InvalidSignatureForPKCS7 = new ErrorMeta(200109, "PKCS7签名格式异常");


	// 200200-200299 外部平台
	public static final ErrorMeta MissingPlatformProjectId = new ErrorMeta(200200, "项目ID必填");
	/**
	 * The external-platform range starts at 200200 and holds only these two codes.
	 */
	public static final ErrorMeta MissingPlatformSignature = new ErrorMeta(200201, "请求签名必填");
	
	// 1000000 内部服务异常
	public static final ErrorMeta InternalService = new ErrorMeta(1000001, "内部服务错误");
	/**
	 * InternalServiceTaken.e("cache") yields "内部服务错误:cache", and InternalService (1000001) is the
	 * form without an argument.
	 */
	public static final ErrorMeta InternalServiceTaken = new ErrorMeta(1000002, "内部服务错误:%s");
	
	// 1000010 外部服务异常
	public static final ErrorMeta ExternalService = new ErrorMeta(1000010, "外部服务错误");
	/**
	 * Arguments bind in order, integer first: ExternalServiceTaken.e(502, "timeout") yields
	 * "外部服务错误:502, timeout". ExternalServiceTaken.e(502) alone raises
	 * MissingFormatArgumentException inside setMessageTemplate, which prints a stack trace and
	 * keeps the raw template.
	 */
	public static final ErrorMeta ExternalServiceTaken = new ErrorMeta(1000011, "外部服务错误:%d, %s");
	public static final ErrorMeta ExternalServiceNetwork = new ErrorMeta(1000012, "外部服务网络错误:%d");

	// 1000013 通用参数与配置错误
	public static final ErrorMeta NotImplement = new ErrorMeta(1000013, "功能未实现");
	public static final ErrorMeta EmptyInput = new ErrorMeta(1000014, "输入不能为空");
	/**
	 * EmptyInputSpec.e("姓名") yields "姓名不能为空", and EmptyInput (1000014) is the form without a field
	 * name.
	 */
	public static final ErrorMeta EmptyInputSpec = new ErrorMeta(1000015, "%s不能为空");
	public static final ErrorMeta FileMaxSize = new ErrorMeta(1000016, "文件过大");
	public static final ErrorMeta PropertiesNotConfigDB = new ErrorMeta(1000017, "配置未设置");
	public static final ErrorMeta CanNotGetServlet = new ErrorMeta(1000018, "无法获取servlet");
	public static final ErrorMeta UnsupportCharset = new ErrorMeta(1000019, "不支持的字符集:%s");
	public static final ErrorMeta NotmatchArgumentType = new ErrorMeta(1000020, "参数类型不匹配");
	public static final ErrorMeta MissingArguments = new ErrorMeta(1000021, "缺少参数");
	/**
	 * Formatter ignores extra arguments, so MissingArgumentsSpec.e("id", "x") still yields "缺少参数:
	 * id".
	 */
	public static final ErrorMeta MissingArgumentsSpec = new ErrorMeta(1000022, "缺少参数: %s");
	public static final ErrorMeta NoconfConfigFile = new ErrorMeta(1000023, "配置文件缺少设置");
	public static final ErrorMeta UnsupportImageType = new ErrorMeta(1000024, "不支持的图像格式");
	public static final ErrorMeta ModuleUninit = new ErrorMeta(1000025, "模块未初始化");
	public static final ErrorMeta InvalidParameterRange = new ErrorMeta(1000026, "参数范围异常: %s");
	public static final ErrorMeta InvalidParameter = new ErrorMeta(1000027, "参数异常");

	// 1000051 格式校验
	public static final ErrorMeta InvalidFormatIdcardNo = new ErrorMeta(1000051, "错误的证件号码格式");
	public static final ErrorMeta InvalidFormatCodeORG = new ErrorMeta(1000052, "错误的组织机构代码格式");
	public static final ErrorMeta InvalidFormatCodeUCS = new ErrorMeta(1000053, "错误的统一社会信用代码格式");
	public static final ErrorMeta InvalidFormatBankcardNo = new ErrorMeta(1000054, "错误的银行卡号格式");
	public static final ErrorMeta InvalidFormatMobileNo = new ErrorMeta(1000055, "错误的手机号码格式");
	/**
	 * The %s names the oversized parameter, so InvalidFormatLength.e("name") gives
	 * "参数：name超过数据长度最大值".
	 */
	public static final ErrorMeta InvalidFormatLength = new ErrorMeta(1000056, "参数：%s超过数据长度最大值");
	public static final ErrorMeta InvalidFormatUrl = new ErrorMeta(1000081, "错误的URL格式");
	public static final ErrorMeta InvalidIPv4 = new ErrorMeta(1000082, "错误的IPv4格式");
	/**
	 * InvalidIPv4Taken.e("1.2.3") echoes the rejected text as "错误的IPv4格式: 1.2.3", while
	 * InvalidIPv4 (1000082) omits it.
	 */
	public static final ErrorMeta InvalidIPv4Taken = new ErrorMeta(1000083, "错误的IPv4格式: %s");

	// 1000100 统一认证错误
	public static final ErrorMeta AccountLogin = new ErrorMeta(1000100, "用户名或密码错误");
	public static final ErrorMeta AccountInfo = new ErrorMeta(1000101, "用户信息不存在");
	public static final ErrorMeta NoRights = new ErrorMeta(1000102, "当前用户不存在任何权限");
	public static final ErrorMeta AccountLoginExpired = new ErrorMeta(1000103, "用户登录失效");
	public static final ErrorMeta AccountNotExist = new ErrorMeta(1000104, "用户不存在");
	public static final ErrorMeta CertNotExist = new ErrorMeta(1000105, "证书不存在");
	public static final ErrorMeta AccountNotMatchCert = new ErrorMeta(1000106, "账户与证书不匹配");
	public static final ErrorMeta CodeExpired = new ErrorMeta(1000107, "验证码失效");
	/**
	 * The message states the password rule, 8 to 16 characters with at least two of digits,
	 * letters and symbols, but nothing in this interface checks it.
	 */
	public static final ErrorMeta LackOfPasswordComplexity = new ErrorMeta(1000108, "请输入长度8~16位且至少包含数字、字母、字符两种");
	public static final ErrorMeta ProjectNotPowerAccess = new ErrorMeta(1000109, "项目无权限访问该文档");
	public static final ErrorMeta InvalidAuthCode = new ErrorMeta(1000110, "认证码无效");
	public static final ErrorMeta ForbiddenProjectAccess = new ErrorMeta(1000111, "项目无权限");
	public static final ErrorMeta ForbiddenProjectSignature = new ErrorMeta(1000112, "项目签名验证失败");
	public static final ErrorMeta IncompleteAccountInfo = new ErrorMeta(1000113, "账号信息不完整");

	// 1000200 数据库
	public static final ErrorMeta DatabaseInit = new ErrorMeta(1000220, "数据库连接错误,请检查基础配置");
	public static final ErrorMeta DatabaseUninit = new ErrorMeta(1000221, "数据库未初始化");
	public static final ErrorMeta DatabaseConfiguration = new ErrorMeta(1000222, "数据库配置不完整");
	public static final ErrorMeta DatebaseDuplicateKey = new ErrorMeta(1000223, "数据重复");

	// 1000250 数据转换
	public static final ErrorMeta TypeUnmatch = new ErrorMeta(1000250, "未知类型: %s");
	public static final ErrorMeta ClassUnmatch = new ErrorMeta(1000251, "类类型不匹配: %s");
	public static final ErrorMeta InvalidFormat = new ErrorMeta(1000252, "数据格式异常");
	public static final ErrorMeta ClassInstantiation = new ErrorMeta(1000253, "类型实例化失败");
	public static final ErrorMeta InvalidFormatTaken = new ErrorMeta(1000254, "数据格式异常: %s");
	/**
	 * The two %s slots bind in order, expected type first, so ClassUnmatchSpec.e("String",
	 * "Integer") gives "类类型不匹配. 必须为:String, 输入:Integer".
	 */
	public static final ErrorMeta ClassUnmatchSpec = new ErrorMeta(1000255, "类类型不匹配. 必须为:%s, 输入:%s");

	// 1000256 白名单
	public static final ErrorMeta RefuseRemoteWhiteList = new ErrorMeta(1000256, "非白名单拒绝接入");
	public static final ErrorMeta NotconfWhiteList = new ErrorMeta(1000257, "白名单未配置");

   	/**
   	 * -1 is the only negative code, which keeps Unknown outside both the 200xxx and the 1000xxx
   	 * ranges.
   	 */
   	public static final ErrorMeta Unknown = new ErrorMeta(-1, "未知错误");

}

package com.valvotra.esign.sdk.account;

import com.valvotra.esign.result.BaseResult;
import com.valvotra.esign.result.account.AccountAddResult;
import com.valvotra.esign.result.account.AdminResult;
import com.valvotra.esign.result.account.CertRandomResult;
import com.valvotra.esign.result.account.LoginResult;
import com.valvotra.esign.result.account.SealListResult;
import com.valvotra.esign.result.account.SelfInfoResult;

import esign.bean.AddAccountCertBean;
import esign.bean.OrganizeBean;
import esign.bean.PersonBean;

/**
 * The add and bindCert overloads differ only by a PersonBean or OrganizeBean last argument, so a
 * bare null there is ambiguous and must be cast.
 */
public interface AccountService {

	/**
	 * 初始化项目信息
	 * 
	 * @param projectId
	 *            项目ID esign.设置esign.platform.appId
	 * @param developerId
	 *            开发者ID esign.设置esign.platform.appSecret
	 * @param serviceUrl
	 *            账号服务接口地址 esign.设置esign.platform.oauth2Url
	 * @return BaseResult
	 */
	BaseResult initProject(String projectId, String developerId, String serviceUrl);

	/**
	 * 初始化项目信息，带代理
	 * 
	 * @param projectId
	 *            项目ID
	 * @param developerId
	 *            开发者ID
	 * @param serviceUrl
	 *            账号服务接口地址
	 * @param host
	 *            服务代理ip
	 * @param port
	 *            服务代理端口
	 * @return BaseResult
	 */
	BaseResult initProject(String projectId, String developerId, String serviceUrl, String host, String port);

	/**
	 * 初始化项目信息时，可以通过esign.properties中的相关配置来设置
	 * 
	 * @return
	 */
	LoginResult login();

	
	
	/**
	 * 设置Token信息
	 * @param account 账号
	 * @param token token
	 */
	public void setToken(String account, String token);

	/**
	 * 账号登录(未注册)
	 * 
	 * @param account
	 *            登录账号
	 * @param password
	 *            登录密码
	 * @param account_type
	 *            登录类型 0为个人 1为机构
	 * @return LoginResult 返回token和tokenExpireIn，其中tokenExpireIn单位为天
	 */
	LoginResult login(String account, String password, int account_type);
	
	
	/**
	 * 第三方证书 获取随机数
	 */
	CertRandomResult getCertRandom();
	
	/**
	 * 第三方证书登录
	 * @param P1 第三方证书签名数据Base64 
	 * @param account_type 登录类型 传0登录个人 传1登录机构
	 * @param certSN 证书序列号
	 * @return LoginResult 返回token和tokenExpireIn，其中tokenExpireIn单位为天
	 */
	LoginResult certlogin(String P1, String account_type,  String certSN);
	
	
	/**
	 * 第三方管理员登录
	 * @param account 登录账号
	 * @param password 登录密码
	 * @param certSN 证书序列号
	 * @return LoginResult 返回token和tokenExpireIn，其中tokenExpireIn单位为天
	 */
	LoginResult adminlogin(String account, String password, int certSN);

	/**
	 * 账号登录页面 若没有登录信息，该方法会返回一个url地址，页面会在新窗口打开这个URL地址，用户在该页面进行授权 登录授权接口
	 * 
	 * @return 授权服务URL地址
	 */
	String login(int type);
	
	/**
	 * 管理员登录页面 若没有登录信息，该方法会返回一个url地址，页面会在新窗口打开这个URL地址，用户在该页面进行授权 登录授权接口
	 * 
	 * @return 授权服务URL地址
	 */
	String adminlogin(int type);

	/**
	 * 账号登录页面 若没有登录信息，该方法会返回一个url地址，指向一个静态页面，页面会在新窗口打开这个URL地址，用户在该页面进行授权
	 * 登录授权接口
	 * 
	 * @return 授权服务静态页面地址
	 */
	String loginPage(int type);
	
	/**
	 * 账号登录页面 若没有登录信息，该方法会返回一个url地址，指向一个静态页面，页面会在新窗口打开这个URL地址，用户在该页面进行授权
	 * 登录授权接口
	 * 
	 * @return 授权服务静态页面地址
	 */
	String loginPage(String account, String password, int type);

	/**
	 * 账号注销
	 * 
	 * @param account
	 *            邮箱、手机或登录ID
	 * @return BaseResult
	 */
	BaseResult logout(String account);

	/**
	 * 账户登录验证
	 * 
	 * @param account
	 *            账号
	 * @return BaseResult
	 */
	BaseResult validateLogin(String account);

	/**
	 * 攫取账号信息
	 * 
	 * @param account
	 *            账号
	 * @return SelfInfoResult
	 */
	SelfInfoResult getSelfinfo(String account);
	
	/**
	 * 获取管理员信息
	 * @param account 管理员账号
	 * @param auMethod 信任方法
	 * @return AdminResult
	 */
	AdminResult getInfo(String account, String auMethod);

	/**
	 * 账号注册接口，管理员信息通过esign.properties配置文件预先配置
	 * 
	 * @param account
	 *            邮箱、手机或登录ID
	 * @param type
	 *            账号类型 0为个人 1为机构
	 * @param name
	 *            账户名称 当type为个人时，name为姓名 当type为机构时，name为机构名称
	 * @param email
	 *            账号邮箱
	 * @param mobile
	 *            账号手机号
	 * @param person
	 *            实名信息 当type为个人时，必传 当type为机构时，实名信息为空
	 * @return AccountAddResult
	 */
	AccountAddResult add(String account, String name, String email, String mobile, int type, PersonBean person);

	/**
	 * 账号注册接口，管理员信息通过esign.properties配置文件预先配置
	 * 
	 * @param account
	 *            邮箱、手机或登录ID
	 * @param type
	 *            账号类型 0为个人 1为机构
	 * @param name
	 *            账户名称 当type为个人时，name为姓名 当type为机构时，name为机构名称
	 * @param email
	 *            账号邮箱
	 * @param mobile
	 *            账号手机号
	 * @param organize
	 *            机构实名信息
	 * @return AccountAddResult
	 */
	AccountAddResult add(String account, String name, String email, String mobile, int type, OrganizeBean organize);

	/**
	 * 领用印章接口接口
	 * 
	 * @param account
	 *            邮箱、手机或登录ID
	 * @param status
	 *            单个签署还是多个签署 0为单个 1为多个
	 * @param Id
	 *            印章ID
	 * @param category
	 *            印章分类 1-公章 2-私章(自然人的印章) 3-合同专用章
	 * @param cType
	 *            证书类型 1-数字证书，2-印章
	 * @return BaseResult
	 */
	BaseResult AddReceiver(String account, int status, String Id, int category, int cType);

	/**
	 * 查询账号名下的印章列表
	 * 
	 * @param account
	 *            邮箱、手机或登录ID
	 * @param catagorys
	 *            印章分类 1-公章 2-私章(自然人的印章) 3-合同专用章
	 * @param ids
	 *            印章ID数组
	 * @param type
	 *            模板类型 0-文件流 1-自定义图片 2-服务端模板
	 * @return SealListResult
	 */
	SealListResult getSealList(String account, String catagorys, String ids, int type);
	
	/**
	 * 获取个人信息（第三方证书登录获取身份信息）
	 */
	public String getOcsInfo(String accountId);

	/**
	 * OCSP登录,根据登陆code设置信息
	 * 
	 * @param code OCSP登陆code
	 */
	String setLoginCode(String code);
	
	/**
	 * 用户信息设置接口
	 * @param account
	 * @return
	 */
	LoginResult userLogin(String account);
	
	/**
	 * 账户绑定证书
	 * @param account 1. 登录账号 2. Id   e签宝颁发证书填写用户Id，第三方证书填写证书的sn
	 * @param cert 证书信息
	 * @return BaseResult
	 */
	public BaseResult addCert(String account, AddAccountCertBean cert);
	
	/**
	 * 校验应用是否存在，需要添加开发者
	 */
	LoginResult appLogin(String appId);
	
	/**
	 * 三体模式，注册接口
	 * 
	 * @param account
	 *            邮箱、手机或登录ID
	 * @param type
	 *            账号类型 0为个人 1为机构
	 * @param name
	 *            账户名称 当type为个人时，name为姓名 当type为机构时，name为机构名称
	 * @param email
	 *            账号邮箱
	 * @param mobile
	 *            账号手机号
	 * @param person
	 *            实名信息 当type为个人时，必传 当type为机构时，实名信息为空
	 * @return AccountAddResult
	 */
	public AccountAddResult addThird(String account, String name, String email, String mobile, int type, PersonBean person);
	
	/**
	 * 三体模式，注册接口
	 * 
	 * @param account
	 *            邮箱、手机或登录ID
	 * @param type
	 *            账号类型 0为个人 1为机构
	 * @param name
	 *            账户名称 当type为个人时，name为姓名 当type为机构时，name为机构名称
	 * @param email
	 *            账号邮箱
	 * @param organize
	 *            机构实名信息
	 * @return AccountAddResult
	 */
	public AccountAddResult addThird(String account, String name, String email, int type, OrganizeBean organize);
	
	/**
	 * 1、个人或机构帐户注册，2、仅限个人帐户快速注册；
	 * 
	 * @param account
	 *            注册帐号（符合Email或Mobile规范）
	 * @param type
	 *            帐户类型（1：个人，2：企业，3：快速注册）
	 * @param name
	 *            姓名或企业名称
	 * @param status
	 *            企业时传，0表示不创建企业印章，1表示允许创建但有超级管理员名下需有真人印章，2表示允许随便创建（个人企业都可以拥有2个印章后续是否扩容需商讨）
	 * @param organize
	 *            企业时传，带证书的帐户实名信息为空
	 * @return AccountAddResult
	 */
	AccountAddResult add(String account, int type, String name, int status, OrganizeBean organize);
	
	/**
	 * 帐户与证书绑定
	 * @param account 注册帐号（符合Email或Mobile规范）
	 * @param email 邮箱
	 * @param mobile 手机号
	 * @param isRealName 是否实名
	 * @param organize 企业实名信息
	 * @return 创建的帐户帐户快速注册
	 */
	AccountAddResult bindCert(String account, String email, String mobile, int isRealName, OrganizeBean organize);
	/**
	 * 1、绑定个人第三方证书；2、创建个人印章
	 * @param account
	 *            邮箱、手机或登录ID
	 * @param name
	 *            姓名
	 * @param sn
	 *            证书申请人证件号(必填)
	 * @param regEmail
	 *            显示邮箱
	 * @param type 0为个人、1为单位，不填时默认为个人
	 * @param person
	 *            实名信息
	 * @return AccountAddResult
	 */
	public AccountAddResult bindCert(String account, String name, String sn,String regEmail,  int type, PersonBean person);
	
	/**
	 * 创建实名账号企业任务下的第三方证书账号、实名账号或者非任务下的第三方证书账户,无子账户
	 * @param account
	 *            邮箱、手机或登录ID
	 * @param name
	 *            账户名称 
	 * @param sn 证书序列号、Email或手机号
	 * @param type 账户类型（0：个人，1：企业，2：快速注册）
	 * @param organize 机构实名信息，非必填，第三方证书账户无，先实名，task下的无子账户可留空，
	 * @return AccountAddResult
	 */
	AccountAddResult bindCertThird(String account, String name, String sn, int type, OrganizeBean organize);
	
	/**
	 * 三体模式专用，此为（企业创建实名账户和非实名账户）和(托管账户创建实名账户和非实名账户和库电商注册时兼容，不兼容表示调用的开发者应用错误)
	 * ps：创建实名账户用本接口，非实名账户用增加账户
	 * @param account
	 *            注册帐号，邮箱、手机或登录ID
	 * @param type
	 *            实名账号类型（0：实名个人，1：实名企业，2：非实名），不为2为实名，为2非实名
	 * @param name
	 *            账户名称，企业时为企业名称，个人实名时为个人真实姓名，非实名时为用户名，不能为空
	 * @param email
	 *            账号邮箱，非必填
	 * @param mobile
	 *            账号手机号 (个人实名账户必填)
	 * @param person
	 *            实名信息，type不为2时必填
	 * @return BaseResult
	 */
	public BaseResult addThirdSeal(String account, String name, String email, String mobile, int type, PersonBean person);
}

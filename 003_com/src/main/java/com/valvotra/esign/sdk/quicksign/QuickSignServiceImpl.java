/*
 * Implements quick PDF signing in two ways: local hash-signing of a PDF with a looked-up seal, and
 * HTML forms that send the browser to remote signing pages. Local hash methods validate their
 * inputs and fetch seals from the account service or the grant-seal service. Each takes the first
 * seal returned and hands it, with the paths and position, to a file service that builds the
 * HashResult. A separate merge method writes caller-supplied signature data into a PDF through the
 * file service. Page methods put request fields and static Oauth2Config project settings into a
 * JSON object, then wrap it in an auto-submitting POST form.
 */
package com.valvotra.esign.sdk.quicksign;

import com.valvotra.esign.result.BaseListResult;
import com.valvotra.esign.result.BaseResult;
import com.valvotra.esign.result.account.SealListResult;
import com.valvotra.esign.result.account.SealResult;
import com.valvotra.esign.result.quicksign.HashResult;
import com.valvotra.esign.result.seal.GrantsealListResult;
import com.valvotra.esign.result.seal.GrantsealResult;
import com.valvotra.esign.sdk.account.AccountService;
import com.valvotra.esign.sdk.account.AccountServiceImpl;
import com.valvotra.esign.sdk.file.FileService;
import com.valvotra.esign.sdk.file.FileServiceImpl;
import com.valvotra.esign.sdk.file.LocalFileService;
import com.valvotra.esign.sdk.file.LocalFileServiceImpl;
import com.valvotra.esign.sdk.seal.GrantSealService;
import com.valvotra.esign.sdk.seal.GrantSealServiceImpl;
import com.tsign.tgpdfsign.sign.PdfSigner;
import com.tsign.tgpdfsign.sign.SignaturePos;

import esign.Oauth2;
import esign.bean.GrantsealBean;
import esign.bean.OrganizeBean;
import esign.bean.PersonBean;
import esign.bean.PosBean;
import esign.constant.ErrorConstant;
import esign.utils.EsignSubmit;
import esign.util.Oauth2Config;
import com.valvotra.utils.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 快速签署服务实现.
 */
public class QuickSignServiceImpl extends Oauth2 implements QuickSignService {

	private static final long serialVersionUID = -46771006679319889L;

	/**
	 * Used by the catch blocks, which swallow exceptions; a failure then shows only in the log and
	 * as a null or empty return value.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(QuickSignServiceImpl.class);
	
	/** 本地文件服务 */
	private LocalFileService localFileService = new LocalFileServiceImpl();
	
	/** 平台文件服务 */
	private FileService fileService = new FileServiceImpl();
	
	/**
	 * Supplies seal lists filtered by account, certificate serial and seal id for the
	 * certificate-based hash methods.
	 */
	private AccountService accountService = new AccountServiceImpl();
	
	/**
	 * Looks up granted seals for the grant-seal hash methods; the first match is converted into a
	 * SealResult before signing.
	 */
	private GrantSealService grantSealService = new GrantSealServiceImpl();

	/**
	 * 本地快速Hash签署PDF文件.
	 * 
	 * @param accountId 用户编号
	 * @param certSN SealListBean.certSN
	 * @param srcPdfFile 待签PDF文档路径
	 * @param dstPdfFile 已完成签署的PDF文档路径
	 * @param signType
	 *            签名关键字类型[1：签名关键字|2：签章关键字|3：日期关键字|4：签名坐标]
	 * @param signPos
	 *            签章位置对象 signPos.style: 签署样式[2：骑缝章] signPos.key:签章关键字 when
	 *            signType==1|2|3 signPos.posx: 坐标 when signType==4
	 *            signPos.posy: 坐标 when signType==4 signPos.posPage: 页码 when
	 *            signType==4
	 * @return
	 *		<p class="detail">
	 *		功能：快速Hash签署 ` 
	 *		@see pdfHash :本地待签署pdf文档经过FileDigest转换成的pdf文件hash值 `
	 * 		@see dataHash :企业数字证书+电子印章hash值 ` 
	 *		@key errCode : `  0：成功
	 *		` `
	 *		`
	 * 		@see dataHash 企业数字证书+电子印章hash值 `
	 *		`
	 * 		@key transactionId 交易id `
	 *		`
	 *		</p>
	 */
	@Override
	public HashResult quickLocalHashByCert(String accountId, String certSN,
			String srcPdfFile, String dstPdfFile, int signType, PosBean signPos) {
		// Delegates with sealId -1, which is passed unchanged to getSealList; what -1 selects is
		// decided by that service.
		return quickLocalHashByCert(accountId, certSN, srcPdfFile, dstPdfFile, signType, signPos, -1);
	}
	
	/**
	 * 本地快速Hash签署PDF文件
	 * @param accountId 用户编号
	 * @param certSN SealListBean.certSN
	 * @param srcPdfFile 待签PDF文档路径
	 * @param dstPdfFile 已完成签署的PDF文档路径
	 * @param signType 签名关键字类型[1：签名关键字|2：签章关键字|3：日期关键字|4：签名坐标]
	 * @param signPos 签章位置对象
	 * signPos.style: 签署样式[2：骑缝章]
	 * signPos.key:签章关键字 when signType==1|2|3
	 * signPos.posx: 坐标 when signType==4
	 * signPos.posy: 坐标 when signType==4
	 * signPos.posPage: 页码 when signType==4
	 * @param sealId 印章ID
	 * @return
	 * <p class="detail">
	 *  功能：快速Hash签署 
	 *	` @see pdfHash :本地待签署pdf文档经过FileDigest转换成的pdf文件hash值`
	 *  @see dataHash :企业数字证书+电子印章hash值`
	 *	@key errCode : ` 0：成功 `
	 *	
	 *	@see dataHash 企业数字证书+电子印章hash值 `
	 * `@key transactionId 交易id `
	 *	</p>
	 */
	@Override
	public HashResult quickLocalHashByCert(String accountId, String certSN,
			String srcPdfFile, String dstPdfFile, int signType, PosBean signPos, int sealId) {
		//验证签章关键字参数
    	if(signType == 4 && StringUtil.isNull(signPos.getKey())) {
    		return new HashResult(2003);
    	} else if(signType != 4 && StringUtil.isNull(signPos.getPosPage())) {
    		return new HashResult(2001);
    	}
		// Stays null if anything below throws; the exception is logged, and the caller receives
		// null rather than an error code.
		HashResult result = null;
		//获取用户印章
		try{
			// Queries with an empty second argument, the given certSN and sealId, so the
			// certificate serial and seal id do the filtering.
			SealListResult seallist = accountService.getSealList(accountId,"",certSN,sealId);
			// A positive errCode from the lookup is passed through with its own message, so the
			// caller sees the account service's error rather than a local code.
			if(null != seallist && seallist.getErrCode() > 0){
				return new HashResult(seallist.getErrCode(), seallist.getMsg());
			}
			// A missing or empty list maps to 4011; when several seals match, only the first one
			// is used.
			if(null == seallist || null == seallist.getSeals() || seallist.getSeals().size() == 0){
				return new HashResult(4011);
			}
			// signType and signPos are forwarded unchanged, and localHashPDF builds the HashResult
			// from the first seal and the two paths.
			result = localFileService.localHashPDF(seallist.getSeals().get(0), srcPdfFile, dstPdfFile, signPos, signType);
		} catch (Exception e) {
			LOGGER.error("quickLocalHashByCert failed.", e);
		}
		return result;
	}
	
	/**
	 * 本地快速Hash签署PDF文件.授权印章
	 * @param accountId 用户编号
	 * @param certSN SealListBean.certSN
	 * @param srcPdfFile 待签PDF文档路径
	 * @param dstPdfFile 已完成签署的PDF文档路径
	 * @param signType 签名关键字类型[1：签名关键字|2：签章关键字|3：日期关键字|4：签名坐标]
	 * @param signPos 签章位置对象
	 * signPos.style: 签署样式[2：骑缝章]
	 * signPos.key:签章关键字 when signType==1|2|3
	 * signPos.posx: 坐标 when signType==4
	 * signPos.posy: 坐标 when signType==4
	 * signPos.posPage: 页码 when signType==4
	 * @param grantsealId 授权印章id
	 * @param sealId 印章id
	 * @return
	 * <p class="detail">
	 *  功能：快速Hash签署 
	 *	` @see pdfHash :本地待签署pdf文档经过FileDigest转换成的pdf文件hash值`
	 *  @see dataHash :企业数字证书+电子印章hash值`
	 *	@key errCode : ` 0：成功 `
	 *	
	 *	@see dataHash 企业数字证书+电子印章hash值 `
	 * `@key transactionId 交易id `
	 *	</p>
	 */
	@Override
	public HashResult quickLocalHashGrantseal(String accountId, String certSN,
			String srcPdfFile, String dstPdfFile, int signType, PosBean signPos, 
			int grantsealId, int sealId) {
		//验证签章关键字参数
    	if(signType == 4 && StringUtil.isNull(signPos.getKey())) {
    		return new HashResult(2003);
    	} else if(signType != 4 && StringUtil.isNull(signPos.getPosPage())) {
    		return new HashResult(2001);
    	}
    	// Requires a nonzero grantsealId plus either certSN or sealId; for example grantsealId 5
    	// with a blank certSN and sealId 0 returns 1002, while sealId 7 alone passes.
    	if(grantsealId == 0 || (StringUtils.isBlank(certSN) && sealId == 0)){
    		return new HashResult(1002);
    	}
		HashResult result = null;
		try{
			// The bean carries the three filters that findGrantSeals uses to pick the granted
			// seal.
			GrantsealBean bean = new GrantsealBean(certSN, grantsealId, sealId);
			GrantsealListResult list = grantSealService.findGrantSeals(accountId, bean);
			// Any lookup error is reported as 4011, which discards the grant service's own code
			// and message, unlike the seal-list path in the certificate method.
			if(list == null || list.getErrCode() > 0 || list.getGrantseals().size() == 0){
				return new HashResult(4011);
			}
			GrantsealResult grantsealResult = list.getGrantseals().get(0);
			// Converts the grant record into a SealResult, so the same localHashPDF used for owned
			// seals can sign with a granted one.
			SealResult sealResult = new SealResult(grantsealResult);
			result = localFileService.localHashPDF(sealResult, srcPdfFile, dstPdfFile, signPos, signType);
		} catch (Exception e) {
			LOGGER.error("quickLocalHashByCert failed.", e);
		}
		return result;
	}

	/**
	 * 本地快速Hash签署PDF文件.
	 * 
	 * @param accountId 用户编号
	 * @param certSN SealListBean.certSN
	 * @param srcPdfFile 待签PDF文档路径
	 * @param dstPdfFile 已完成签署的PDF文档路径
	 * @param
	 *            pos 签章位置对象 pos.type: 签章类型 type = 1:标准签章
	 *            type = 2:骑缝章 pos.key:签章关键字 pos.psx : 坐标
	 *            pos.psy:坐标 pos.Page: 页码
	 * @return
	 *		<p class="detail">
	 *		功能：快速Hash签署 ` @see pdfHash ： 待签署pdf文档的矩阵信息 ` @see dataHash ： 需要签名的数据
	 *		` 
	 *		@see hash 经过本地转化，和dataHash相同 `
	 *		@key errCode : `  0：成功    <br/> 3002, "用户证书不存在"    <br/>
	 *		1008, "用户账号为空" <br/>1011, "Pdf文档路径为空"<br/>2025, "输出文档路径为空" <br/>
	 *		` 
	 *		@key transactionId 交易id `
	 *		`
	 *		</p>
	 */
	@Override
	public HashResult quickLocalHashByCert(String accountId, String certSN,
			String srcPdfFile, String dstPdfFile, SignaturePos pos) {
		// Checks run in order, and the first empty value decides the code: account 1008, certSN
		// 3002, source path 1011, destination path 2025. This overload has no try block, so
		// service exceptions reach the caller.
		if(StringUtil.isNull(accountId)) {
    		return new HashResult(1008);
    	} else if(StringUtil.isNull(certSN)) {
    		return new HashResult(3002);
    	} else if(StringUtil.isNull(srcPdfFile)) {
    		return new HashResult(1011);
    	} else if(StringUtil.isNull(dstPdfFile)) {
    		return new HashResult(2025);
    	}

		HashResult result = null;
		//获取用户印章
		SealListResult sealListResult = accountService.getSealList(accountId, "",certSN,pos.getSealId());

		// A null result, a positive error code or an empty list all become 4012, with the message
		// taken from ErrorConstant.
		if (sealListResult == null || sealListResult.getErrCode() > 0 || 
				sealListResult.getSeals().size() == 0) {//无可用印章
			return new HashResult(4012, ErrorConstant.getErrMsg(4012));
		}
		SealResult sealResult = sealListResult.getSeals().get(0);
		// Uses the platform fileService's localHashPDF2, which takes the SignaturePos directly
		// instead of a signType and PosBean.
		result = fileService.localHashPDF2(sealResult, srcPdfFile, dstPdfFile, pos);
		return result;
	}
	
	/**
	 * 本地快速Hash签署PDF文件.授权印章
	 * @param accountId 用户编号
	 * @param certSN SealListBean.certSN
	 * @param srcPdfFile 待签PDF文档路径
	 * @param dstPdfFile 已完成签署的PDF文档路径
	 * @param
	 *            pos 签章位置对象 pos.type: 签章类型 type = 1:标准签章
	 *            type = 2:骑缝章 pos.key:签章关键字 pos.psx : 坐标
	 *            pos.psy:坐标 pos.Page: 页码
	 * @param grantsealId 授权印章id
	 * @param sealId 印章id
	 * @return
	 *		<p class="detail">
	 *		功能：快速Hash签署 ` @see pdfHash ： 待签署pdf文档的矩阵信息 ` @see dataHash ： 需要签名的数据
	 *		` 
	 *		@see hash 经过本地转化，和dataHash相同 `
	 *		@key errCode : `  0：成功    <br/> 3002, "用户证书不存在"    <br/>
	 *		1008, "用户账号为空" <br/>1011, "Pdf文档路径为空"<br/>2025, "输出文档路径为空" <br/>
	 *		` 
	 *		@key transactionId 交易id `
	 *		`
	 *		</p>
	 */
	@Override
	public HashResult quickLocalHashGrantseal(String accountId, String certSN,
			String srcPdfFile, String dstPdfFile, SignaturePos pos, 
			int grantsealId, int sealId) {
		if(StringUtil.isNull(accountId)) {
    		return new HashResult(1008);
    	} else if(StringUtil.isNull(certSN) && sealId == 0) {
    		return new HashResult(3002);
    	} else if(StringUtil.isNull(srcPdfFile)) {
    		return new HashResult(1011);
    	} else if(StringUtil.isNull(dstPdfFile)) {
    		return new HashResult(2025);
    	}

		HashResult result = null;
		//获取用户印章
		GrantsealBean bean = new GrantsealBean(certSN, grantsealId, sealId);
		GrantsealListResult list = grantSealService.findGrantSeals(accountId, bean);
		// As in the PosBean variant, every lookup failure collapses to 4011.
		if(list == null || list.getErrCode() > 0 || list.getGrantseals().size() == 0){
			return new HashResult(4011);
		}
		GrantsealResult grantsealResult = list.getGrantseals().get(0);
		// The grant record is reshaped into a SealResult so localHashPDF2 can accept it like an
		// owned seal.
		SealResult sealResult = new SealResult(grantsealResult);
		result = fileService.localHashPDF2(sealResult, srcPdfFile, dstPdfFile, pos);
		return result;
	}

	@Override
	public String quickLocalSignByCertPage(String accountId, String fileName, String pdfHash,
			String customNum,String certSN, String fieldName) {
		// Returned as the empty string if building the form throws.
		String strSubmit = "";
		try {
			JSONObject content = new JSONObject();
			// client_equipId wins when StringUtil.isNull reports it non-empty; otherwise the
			// equipId field, not declared in this class, is sent.
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			// loginType and sealType are fixed to "1" for this certificate page, and the caller's
			// pdfHash is sent under the name signHash.
			content.put("loginType", "1");
			content.put("mobile", "");
			content.put("certSN", certSN);
			content.put("fileName", fileName);
			content.put("sealType", "1");
			content.put("signHash", pdfHash);
			content.put("customNum", customNum);
			content.put("fieldName", fieldName);
			// Project id, secret, redirect and notify URLs are read from static Oauth2Config
			// fields, so they must be set before any page is built.
			content.put("projectId", Oauth2Config.project_id);
			content.put("project_secret", Oauth2Config.project_secret);
			content.put("redirectUrl", Oauth2Config.redirect_URI);
			content.put("notifyUrl", Oauth2Config.notifyUrl);
			
			//组织json对象
			Map<String, String> params = new HashMap<String, String>();
			// The whole JSON goes in one form field named esignJson; the cloud pages use
			// esign_json, so the key depends on the target endpoint.
			params.put("esignJson", content.toString());
			// buildForm turns the parameter map into HTML for a POST form aimed at
			// quickUkeySignUrl.
			strSubmit = EsignSubmit.buildForm(params, Oauth2Config.quickUkeySignUrl, "post", "submit");
		} catch (Exception e) {
			LOGGER.error("quickLocalSignByCertPage failed.", e);
		}
		return strSubmit;
	}

	@Override
	public String getSealPage(String accountId, String customNum,String authType,
			String sealType, String signer, int signerType) {
		return createHTML(accountId, customNum, authType, sealType, signer, signerType);
	}
	
	/**
	 * Unlike the other pages, this form is written by hand and carries neither the project secret
	 * nor an equipment id.
	 */
	private String createHTML(String accountId, String customNum, String authType,
			String sealType, String signer, int signerType){
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("projectId", Oauth2Config.project_id);
		jsonObj.put("customNum", customNum);
		jsonObj.put("sealType", sealType);
		jsonObj.put("authType", authType);
		jsonObj.put("signer", signer);
		jsonObj.put("signerType", signerType);
		jsonObj.put("redirectUrl", Oauth2Config.redirect_URI);
		jsonObj.put("notifyUrl", Oauth2Config.notifyUrl);
		
		// The onload handler submits the first form on the page at once, so the returned HTML
		// redirects the browser to the seal server.
		String form = "<script type='text/javascript'>function init()"
				+ "{document.forms[0].submit();}</script><body onload='init()'>"
				+ "<form id='sealRedirect' action='"
				+ Oauth2Config.toEsignServerQuickSealUrl
				+ "' method='POST' >"
				+ "<input type='hidden' name='esign_json' value='"
				+ StringEscapeUtils.escapeHtml(jsonObj.toString()).replace("'", "&#39;")
				+ "'/>" + "</form>" + "</body>";
		return form;
	}

	@Override
	public BaseResult quickLocalMergePDF(String signData, String srcPdfFile,
			String dstPdfFile) {
		// Passes a null fieldName, leaving the choice of signature field to localSignPDF.
		return quickLocalMergePDF(signData, srcPdfFile, dstPdfFile, null);
	}

	@Override
	public BaseResult quickLocalMergePDF(String signData, String srcPdfFile,
			String dstPdfFile, String fieldName) {
		BaseResult result = null;
		try {
			// Any of the three inputs empty gives 1003; only the source file is checked for
			// existence, and the destination path is not checked here.
			if(StringUtil.isNull(signData) || StringUtil.isNull(srcPdfFile) ||StringUtil.isNull(dstPdfFile)) {
	    		return new BaseResult(1003);
	    	} else if(!new File(srcPdfFile).exists()) {
	    		return new BaseResult(1011);
	    	} 
			// An exception from the file service is logged and the method returns null.
			result = fileService.localSignPDF(signData, srcPdfFile, dstPdfFile,fieldName);
		} catch (Exception e) {
			LOGGER.error("quickLocalMergePDF failed.", e);
		}
		return result;
	}

	@Override
	public BaseListResult<SignaturePos> parseSignaturePos(String srcPdfPath,
			PosBean signPos) {
		// Fixes signType at 4, the only type the three-argument version accepts.
		return this.parseSignaturePos(srcPdfPath, 4, signPos);
	}

	public BaseListResult<SignaturePos> parseSignaturePos(String srcPdfPath,int signType,
			 PosBean signPos){
		// A blank path or any signType other than 4 is rejected with 1003.
		if(StringUtils.isBlank(srcPdfPath) || signType !=4){
			return new BaseListResult<SignaturePos>(1003);
		}
		// The key is required even though signType is fixed at 4; a blank key gives 2003.
		if(StringUtils.isBlank(signPos.getKey())){
			return new BaseListResult<SignaturePos>(2003);
		}
		// PdfSigner.create returning null is reported as 1045, before any parsing is tried.
		PdfSigner signer = PdfSigner.create(srcPdfPath);
		if(null == signer){
			return new BaseListResult<SignaturePos>(1045);
		}
		try {
		BaseListResult<SignaturePos> result = new BaseListResult<SignaturePos>();
		// Every position field and the sealId are forwarded, and the returned list is stored as-is
		// in a fresh result whose error code is left at its default.
		List<SignaturePos> list = signer.parseSignaturePos(signType, signPos.getKey(), signPos.getPosPage(), 
				signPos.getPosX(), signPos.getPosY(), signPos.getSealId());
			result.setList(list);
			return result;
		}catch (Exception e) {
			// Failures are printed to standard error instead of the logger and then mapped to
			// 1051.
			e.printStackTrace();
		}
		return new BaseListResult<SignaturePos>(1051);
	}
	

	@Override
	public String quickSignPDFPage(String accountId, String customNum,
			String docId, PosBean signPos,int signType, String authType,
			String sealType, String signer, int signerType) {
		String strSubmit = "";
		try {
			JSONObject content = new JSONObject();
			// Sends response_type get, loginType 3 and the signType, along with the position
			// fields below, so the cloud page receives both the document and the placement.
			content.put("response_type", "get");
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			content.put("docId", docId);
			content.put("signer", signer);
			content.put("signerType", signerType);
			content.put("sealType", sealType);
			content.put("signType", signType);
			content.put("projectId", Oauth2Config.project_id);
			content.put("project_secret", Oauth2Config.project_secret);
			content.put("loginType", "3");

			//签章位置
			content.put("posType", signPos.getPosType());
			content.put("key", signPos.getKey());
			content.put("posX", signPos.getPosX());
			content.put("posY", signPos.getPosY());
			content.put("posPage", signPos.getPosPage());

			content.put("redirectUrl", Oauth2Config.redirect_URI);
			content.put("notifyUrl", Oauth2Config.notifyUrl);
			content.put("authType", authType);
			content.put("customNum", customNum);

			//组织json对象
			Map<String, String> params = new HashMap<String, String>();
			params.put("esign_json", content.toString());
			// Targets quickCloudSignUrl, while the overload without a position targets
			// quickSignShowFileUrl.
			strSubmit = EsignSubmit.buildForm(params, Oauth2Config.quickCloudSignUrl, "post", "submit");
		} catch (Exception e) {
			LOGGER.error("quickSignPDFPage failed.", e);
		}
		return strSubmit;
	}

	@Override
	public String quickSignPDFPage(String accountId, String customNum,
			String docId, String authType, String sealType, String signer,
			int signerType) {
		String strSubmit = "";
		try {
			JSONObject content = new JSONObject();
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			content.put("response_type", "get");
			content.put("signer", signer);
			content.put("docId", docId);
			content.put("signerType", signerType);
			content.put("loginType", "3");
			// The concatenation turns a null sealType into the string "null" instead of leaving
			// the field absent.
			content.put("sealType", sealType + "");
			content.put("projectId", Oauth2Config.project_id);
			content.put("project_secret", Oauth2Config.project_secret);
			content.put("redirectUrl", Oauth2Config.redirect_URI);
			content.put("notifyUrl", Oauth2Config.notifyUrl);
			content.put("authType", authType);
			content.put("customNum", customNum);
			
			//组织json对象
			Map<String, String> params = new HashMap<String, String>();
			params.put("esign_json", content.toString());
			// Posts to quickSignShowFileUrl under the esign_json key; on failure the empty string
			// is returned.
			strSubmit = EsignSubmit.buildForm(params, Oauth2Config.quickSignShowFileUrl, "post", "submit");
		} catch (Exception e) {
			LOGGER.error("quickSignPDFPage failed.", e);
		}
		return strSubmit;
	}

	@Override
	public String quickSignPDFPage(String accountId, String customNum,
			String docId, PosBean signPos, int signType, String authType,
			String sealType, PersonBean person) {
		//暂无此方法实现
		return null;
	}

	@Override
	public String quickSignPDFPage(String accountId, String customNum,
			String docId, PosBean signPos, int signType, String authType,
			String sealType, OrganizeBean organize) {
		//暂无此方法实现
		return null;
	}

	@Override
	public String quickSignPDFPage(String accountId, String customNum,
			PersonBean person, String docId, String authType, String sealType) {
		//暂无此方法实现
		return null;
	}

	@Override
	public String quickSignPDFPage(String accountId, String customNum,
			OrganizeBean organize, String docId, String authType,
			String sealType) {
		//暂无此方法实现
		return null;
	}

	@Override
	public String quickSignPDFPageByCert(String accountId, String customNum,
			 String docId, String sealType) {
		String strSubmit = "";
		try {
			JSONObject content = new JSONObject();
			// Sends accountId, which the other pages omit, and fixes authType to "5" instead of
			// taking it from the caller.
			content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
			content.put("accountId", accountId);
			content.put("docId", docId);
			content.put("sealType", sealType);
			content.put("customNum", customNum);
			content.put("projectId", Oauth2Config.project_id);
			content.put("project_secret", Oauth2Config.project_secret);
			content.put("redirectUrl", Oauth2Config.redirect_URI);
			content.put("notifyUrl", Oauth2Config.notifyUrl);
			content.put("authType", "5");
			
			//组织json对象
			Map<String, String> params = new HashMap<String, String>();
			// Uses the esignJson key, as quickLocalSignByCertPage does, rather than esign_json.
			params.put("esignJson", content.toString());
			strSubmit = EsignSubmit.buildForm(params, Oauth2Config.quickSignByCertUrl, "post", "submit");
		} catch (Exception e) {
			LOGGER.error("quickLocalSignByCertPage failed.", e);
		}
		return strSubmit;
	}

}

/*
 * Signs a PDF locally at one or more positions, each with a seal fetched from a remote service,
 * and can first check an SMS verification code. sign validates the request, resolves each
 * position's seal through getSealList and hands it to gbLocalSignPDF, which places a signature
 * either at fixed coordinates or at keyword matches. gbSignPdf performs one signature: it loads
 * the bytes, prepares the signature field, hashes the content with SM3, has the hash signed
 * remotely, embeds the result and saves a sign log. The PdfSignImpl field carries the document
 * between these steps, so each signature's output becomes the next one's input. Failures are
 * reported as ActionResult error codes.
 */
package com.brasanor.sdk.file;

import com.brasanor.result.ActionResult;
import com.brasanor.result.ErrorCode;
import com.brasanor.result.SignPosition;
import com.brasanor.result.SignRequest;
import com.google.gson.reflect.TypeToken;
import com.valvotra.esign.result.ResultUtil;
import com.valvotra.esign.result.account.SealListResult;
import com.valvotra.esign.result.account.SealResult;
import com.valvotra.esign.result.gbresult.GBBaseResponse;
import com.valvotra.esign.result.gbresult.VerifySMSKaptchaBO;
import com.valvotra.esign.result.sign.CountersignResult;
import com.valvotra.esign.sdk.sign.SignLogService;
import com.valvotra.esign.sdk.sign.SignLogServiceImpl;
import com.valvotra.tgpdfsign.config.SystemConfig;
import com.tsign.tgpdfsign.sign.PdfSignImpl;
import com.tsign.tgpdfsign.signature.Signature;

import esign.bean.PosBean;
import esign.bean.SignLogBean;
import esign.http.HttpClient;
import esign.org.json.JSONObject;
import esign.util.Oauth2Config;
import esign.util.SM3Util;
import com.valvotra.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * local sign pdf file
 * 
 *
 */
public class LocalFileServiceImpl implements  LocalFileService{
	/**
	 * Static, so every instance of this class shares one HTTP client for the verify-code and
	 * seal-query calls.
	 */
	public static HttpClient client = new HttpClient();	
	/**
	 * Holds the current document state: each setReaderByte call replaces the loaded PDF, and
	 * GetOutputByte returns the latest signed bytes. The methods below depend on this shared
	 * state.
	 */
	private PdfSignImpl signImpl = new PdfSignImpl();
	
    /**
     * local sign pdf file
     * returns the signed file bytes
     */
	@Override
	public ActionResult<byte[]> sign(SignRequest signRequest) {
		if(null== signRequest.getFileBytes()){
			return new ActionResult<byte[]>(ErrorCode.SIGN_FILE_IS_EMPTY);
		}
		  byte[] fileBytes = signRequest.getFileBytes();
		  // The audit value defaults to 2 and becomes 3 only after a non-empty verification code
		  // passes checkVerifyCode; it is recorded in the sign log.
		  int authWay = 2;// 验证码签原传默认值
		  if(null!=signRequest.getVerifyCode() && !"".equals(signRequest.getVerifyCode())){
			ActionResult tActionResult = checkVerifyCode(signRequest.getSealKeeperId(),signRequest.getBusinessId(),signRequest.getVerifyCode());
			// checkVerifyCode returns a no-argument result on success; any other error code aborts
			// signing before a seal is fetched.
			if(!"0".equals(tActionResult.getErrorCode())){
				return tActionResult;
			}else{
				authWay=3;// 验证码校验通过
			}
		  }
		  
		// Positions are processed in request order, and the first failing position ends the call
		// with its error.
		for (SignPosition signPosition: signRequest.getSignPositions()){
			SealListResult tSealListResult = getSealList(signRequest.getSealKeeperId(),signPosition.getSealId());
			
			// getSealList returns null when the query throws, so network or parse failures are
			// reported as SEAL_IS_EMPTY.
			if (null==tSealListResult) {
				return new ActionResult<byte[]>(ErrorCode.SEAL_IS_EMPTY);
			}
			
			if (null!=tSealListResult.getSeals()) {
				if (tSealListResult.getSeals().size()>0) {
					// Only the first seal is used; getSealList builds at most one entry from the
					// response's data object.
					SealResult sealResult = tSealListResult.getSeals().get(0);
					if(null==sealResult){
						return new ActionResult<byte[]>(ErrorCode.SEAL_IS_EMPTY);
					}
					
					// Non-numeric or missing types become -1 and are rejected, so only 1 to 4
					// reach signing; 4 means keyword positioning and 3 means a straddle seal.
					int  signType = NumberUtils.toInt(signPosition.getSignType(), -1);
					if(signType <1 || signType>4){
						return new ActionResult<byte[]>(ErrorCode.SIGN_TYPE_IS_ERROR);
					}
					
					PosBean posBean = new PosBean();
					posBean.setKey(signPosition.getKey());// 关键字
					posBean.setSealId(sealResult.getSealId());
					posBean.setPosPage(signPosition.getPosPage());
					posBean.setPosX(NumberUtils.toInt(signPosition.getPosX()));
					posBean.setPosY(NumberUtils.toInt(signPosition.getPosY()));
					posBean.setEdgeScope(signPosition.getEdgeScope());
					
					// begain sign
					String accountId = String.valueOf(sealResult.getSealId());
					// The seal id and seseal id are turned into strings; a new random task id ties
					// this position's log entries together.
					String sid = String.valueOf(sealResult.getSesealId()); // sesealid
					String signTaskId = UUID.randomUUID().toString();
					
					ActionResult tActionResult = gbLocalSignPDF(accountId,fileBytes,sid,sealResult.getData(),  signType, posBean, 
							signPosition.getWidth(), signPosition.getWidth(), signPosition.getKeyIndex(), signTaskId,authWay);
					
					if(!tActionResult.isSuccess()){
						return tActionResult;
					}
					// Reading the output here chains the signatures: the next position signs the
					// file that already carries this one.
					fileBytes=signImpl.GetOutputByte();
				}else{
					return new ActionResult<byte[]>(ErrorCode.SEAL_IS_EMPTY);
				}
			}else{
				return new ActionResult<byte[]>(ErrorCode.SEAL_IS_EMPTY);
			}
			
		}//end for
		// Returns the output of the last signature and releases the document held by signImpl.
		byte[] outBytes = signImpl.GetOutputByte();
		signImpl.closePDF();
		return new ActionResult<byte[]>(outBytes);
	}

	
	/**
	 * 
	 * @param accountId
	 * @param filebytes
	 * @param sid
	 * @param sesealData
	 * @param signType
	 * @param signPos
	 * @param sealWidth
	 * @param sealHeight
	 * @param keyIndex
	 * @param signTaskId
	 * @param authWay
	 * @return sign result, an error result on exception
	 */
	private ActionResult gbLocalSignPDF(String accountId,
			byte[] filebytes, String sid,String sesealData,int signType, PosBean signPos, 
			float sealWidth,float sealHeight, int keyIndex, String signTaskId, int authWay) {
		ActionResult result = null;
		try {
			SystemConfig.SignatureAlgorithm signatureAlgorithm = SystemConfig.SignatureAlgorithm.SGD_SM3_SM2;
			// Types 1 to 3 use the request's page and coordinates directly; only type 4 searches
			// for a keyword.
			if (signType != 4) {

				Signature signature = new Signature(signType, signPos.getPosPage(), signPos.getPosX(), signPos.getPosY(), signatureAlgorithm, sealHeight, sealWidth);
				signature.setSid(sid);
				signature.setSealData(sesealData);
				result = gbSignPdf(signature, accountId, filebytes,signTaskId,authWay, signPos.getEdgeScope(), signType);
			} else {
				signImpl.setReaderByte(filebytes);
				// The search result is a "|"-separated list of matches, each a comma-separated
				// location that getSignature turns into a signature.
				String keyPos = signImpl.SearchKeywordMatch(signPos.getKey());
				
				if (StringUtil.isNull(keyPos)) {
					return new ActionResult<byte[]>(ErrorCode.KEYWORDS_NOTFOUND);
				}
				
				String[] pos = keyPos.split("\\|");
				String[] loc = null;

				// A keyIndex of -1, or one past the match count, selects the last match. For
				// example, with 3 matches and keyIndex -1, keyIndex becomes 3 and only the third
				// match is signed.
				if (keyIndex == -1 || keyIndex > pos.length) {
					keyIndex = pos.length;
				}

				// Any value below -1 is treated as "not found".
				if (keyIndex >= 0) {
					boolean index = true;
					for (int i = 0; i < pos.length; i++) {
						// keyIndex 0 signs every match, and a positive keyIndex signs only the
						// match at keyIndex - 1.
						if (keyIndex <= 0 || i == keyIndex - 1) {
							loc = pos[i].trim().split(",");

							// Location entries with more than three parts are skipped without
							// signing.
							if (loc.length > 0 && loc.length <= 3) {
								Signature signature = signImpl.getSignature(1, loc,signPos.getPosX(),signPos.getPosY());
								signature.setSid(sid);
								signature.setSealData(sesealData);
								signature.setSignatureAlgorithm(signatureAlgorithm);
								signature.setSealHeight(sealHeight);
								signature.setSealWidth(sealWidth);
								// The first match signs the original bytes, and later matches sign
								// signImpl's latest output, so all matches end up in one file.
								if (index) {
									result = gbSignPdf(signature, accountId, filebytes,signTaskId,authWay, signPos.getEdgeScope(), signType);
									index = false;
								} else {
									result = gbSignPdf(signature, accountId, signImpl.GetOutputByte(), signTaskId,authWay, signPos.getEdgeScope(), signType);
								}
								if (!result.isSuccess()) {
									return result;
								}
							}
						}
					}
				} else {
					return new ActionResult<byte[]>(ErrorCode.KEYWORDS_NOTFOUND);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return new ActionResult<byte[]>(ErrorCode.ADD_SIGNATURETOFILE_ERR);
		}
		return result;
	}
	
	/**
	 * 
	 * @param sign
	 * @param accountId
	 * @param filebytes
	 * @param signTaskId
	 * @param authWay
	 * @param edgeScope
	 * @param originSignType
	 * @return sign result, an error result on exception
	 */
	private ActionResult gbSignPdf(Signature sign, String accountId, byte[] filebytes,String signTaskId, int authWay, int edgeScope, int originSignType) {
		try {
			// A positive return value from the PDF library signals failure here and in the later
			// library calls.
			if (signImpl.setReaderByte(filebytes) > 0) {
				return new ActionResult<byte[]>(ErrorCode.INIT_SIGN_READERBYTES_ERROR);
			}
			
			int pageNum=signImpl.GetPageNum();
			// Documents over 300 pages are rejected before any signature data is added.
			if (pageNum > 300) {
				return new ActionResult<byte[]>(ErrorCode.PDF_OVER_PAGES);
			}
			// 签章类型3为骑缝章
			if (sign.getSignType() == 3) {
				// 计算骑缝页码
				Integer[] pageNums = qfGetPageNums(signImpl.GetPageNum(), sign.getPosPage(), edgeScope);
				// An empty page list means no page matched the range and parity filter.
				if(pageNums.length <= 0){
					return new ActionResult<byte[]>(ErrorCode.QF_PAGE_NUM_ERROR);
				}
				// Joins the pages without brackets or spaces: [1, 3, 5] becomes "1,3,5".
				sign.setPosPage(Arrays.toString(pageNums).replace("[", "").replace("]", "").replaceAll(" ", ""));
			}
			// 待签文件添加签约信息
			if (signImpl.gbSetSignatureInfo(sign.ToSignXMLString()) > 0) {
				return new ActionResult<byte[]>(ErrorCode.SET_SIGNATURETOFILE_ERR);
			}
			// Static setting, so it applies to every PdfSignImpl use in the process, not just this
			// signature.
			PdfSignImpl.setSignRangeSize(80 * 1024);
			// 创建印章签约信息
			if (signImpl.gbCreateSignStamper() > 0) {
				return new ActionResult<byte[]>(ErrorCode.ADD_SIGNATURETOFILE_ERR);
			}
			// The hash covers the content prepared by gbCreateSignStamper, so these steps must
			// follow it in this order.
			byte[] fileContentBytes = signImpl.GetFileContentBytes();
			String hashB64 = SM3Util.calculateSM3String(fileContentBytes);
			sign.setHashB64(hashB64);
			// 向SDK发送签名HASH
			CountersignResult countersign = new com.valvotra.esign.sdk.file.LocalFileServiceImpl().gbSignHash(accountId,"", sign.getHashB64());

			// Any non-zero error code from the remote hash signing is reported as HASH_SIGN_ERROR,
			// and no signature data is embedded.
			if (countersign.getErrCode() != 0) {
				return new ActionResult<byte[]>(ErrorCode.HASH_SIGN_ERROR);
			}

			// The remote signature and the same hash are embedded together, then the signing date
			// is read back for the log.
			sign.setSignResult(countersign.getSignResult());
			// 签名字典添加附属信息
			if (signImpl.AddSignData(sign.getSignResult(), sign.getHashB64()) > 0) {
				return new ActionResult<byte[]>(ErrorCode.ADD_SIGN_RESULT_ERROR);
			}

			sign.setSignDate(signImpl.GetSignDate());
			
			// The document name is left empty; the task id, auth way and requested sign type link
			// this entry to the sign call.
			SignLogBean bean = new SignLogBean();
			bean.setDocName("");
			bean.setSid(sign.getSid());
			bean.setSignInfo(sign.getSignResult());
			bean.setTimestamp( sign.getSignDate());
			bean.setSignTaskId(signTaskId);
			bean.setAuthWay(authWay);
			bean.setSealSignType(originSignType);
			
			// The log is saved only after the signature data is added. An exception here still
			// makes this method return an error result.
			SignLogService signLogService = new SignLogServiceImpl();
			signLogService.gbSave(accountId, bean);
			
			
		} catch (Exception e) {
			e.printStackTrace();
			return new ActionResult<byte[]>(ErrorCode.ADD_SIGNATURETOFILE_ERR);
		}
		// The no-argument result is returned as success; the signed bytes stay in signImpl for the
		// caller to read.
		return new ActionResult<byte[]>();
	}
	
	
		
	/**
	 * check verify code correct or uncorrect
	 * 
	 * @param sealKeeperId
	 * @param businessId
	 * @param verifyCode
	 * @return errorCode 0:success other failed
	 */
	private ActionResult checkVerifyCode(String sealKeeperId,String businessId,String verifyCode){
		JSONObject content = new JSONObject();
		String jsonObj = null;
		try {
			content.put("dingUserId", sealKeeperId);
			content.put("bizId", businessId);
			content.put("code", verifyCode);
			// Asks the service to invalidate the code once it passes, so the same code cannot be
			// checked successfully twice.
			content.put("invalidAfterPass", true);

			jsonObj = client.postBodyWithValidation(Oauth2Config.getGbVerifyMobileCode(), content,Oauth2Config.getProject_id(), Oauth2Config.getProject_secret(),"").getResponseAsString();
		} catch (Exception e) {
			// Any exception while building or sending the request is reported as NETERROR.
			return new ActionResult<byte[]>(ErrorCode.NETERROR);
		}

		GBBaseResponse<VerifySMSKaptchaBO> response = ResultUtil.convertGBSDKResult(	jsonObj,new TypeToken<GBBaseResponse<VerifySMSKaptchaBO>>() {});

		// Service errors are mapped to a local ErrorCode by the response's error code.
		if (response.getErrCode() != 0) {
			ErrorCode errorCode = ErrorCode.getErrorCode(response.getErrorCode());
			return new ActionResult<byte[]>(errorCode);
			
		}

		// A successful call still fails unless data is present and reports a passed verification.
		if(null == response.getData()){
			return new ActionResult<byte[]>(ErrorCode.VERIFYCODEERROR);
		}
		if(!response.getData().isVerifyStatus()){
			return new ActionResult<byte[]>(ErrorCode.VERIFYCODEERROR); 
		}
		return new ActionResult<byte[]>();
	}
	/**
	 * query seal info
	 * @param accountId
	 * @param signatureId 印章id
	 * @return seal list, null on exception
	 */
	private SealListResult getSealList(String accountId,String signatureId) {
		try {
			JSONObject content = new JSONObject();
			content.put("dingUserId", accountId);
			content.put("sealCode", signatureId);
			// The service filters by use type 2.
			content.put("sealUseType", 2);
			JSONObject jsonObj = client.postBodyWithValidation(Oauth2Config.getGbSealGetSealListBySealCode(), content,
					Oauth2Config.getProject_id(), Oauth2Config.getProject_secret(),"").asJSONObject();
			SealListResult response = ResultUtil.convertSDKResult(jsonObj, SealListResult.class);
			// When data is present, it describes a single seal, which replaces any list set by
			// convertSDKResult.
			if(StringUtils.isNotBlank(jsonObj.getString("data"))){
				SealResult sealResult = new SealResult();
				JSONObject sealObj = jsonObj.getJSONObject("data");
				sealResult.setImgBase64(sealObj.getString("picB64"));
				sealResult.setIsDefault(sealObj.getInt("isDefault"));
				sealResult.setName(sealObj.getString("name"));
				sealResult.setType(sealObj.getInt("type"));
				sealResult.setSealId(sealObj.getInt("sealId"));
				sealResult.setSesealId(sealObj.getInt("sesealId"));
				sealResult.setCertId(sealObj.getString("certId"));
				sealResult.setCertB64(sealObj.getString("certB64"));
				sealResult.setData(sealObj.getString("data"));
				response.setSeals(Arrays.asList(sealResult));
			}
			return response;
		} catch (Exception e) {
			// Null tells sign that the seal could not be loaded.
			e.printStackTrace();
			return null;
		}
	}
	
	
	/**
	 * 获取骑缝总页数
	 * 
	 * @param totolePageNum
	 * @param posPage
	 * @param edgeScope
	 * @return
	 */
	private Integer[] qfGetPageNums(int totolePageNum, String posPage, int edgeScope) {
		Integer[] pageNums = null;
		// A page value of "0" selects every page, from 1 to the total, regardless of edgeScope.
		if ("0".equals(posPage)) {
			pageNums = new Integer[totolePageNum];
			for (int i = 0; i < totolePageNum; i++) {
				pageNums[i] = i + 1;
			}
			return pageNums;
		}
		List<Integer> pnList = new ArrayList<Integer>();
		String[] pnArray = posPage.split(",");
		for (int k = 0; k < pnArray.length; k++) {
			// Each comma item is a single page "n" or a range "a-b"; the first and last parts give
			// the bounds. A reversed range adds nothing, and a non-numeric part throws, which
			// gbSignPdf reports as ADD_SIGNATURETOFILE_ERR.
			String[] tmpPages = pnArray[k].split("-");
			int _st = Integer.parseInt(tmpPages[0]);
			int _ed = Integer.parseInt(tmpPages[tmpPages.length - 1]);
			for (int j = _st; j <= _ed; j++) {
				// Duplicate pages and pages beyond the document's end are dropped. For example,
				// with 5 pages, "1-3,5,2" and edgeScope 1 give 1, 3, 5.
				if ((!pnList.contains(j)) && j <= totolePageNum) {
					// An edgeScope other than 0, 1 or 2 adds no pages, which leads to
					// QF_PAGE_NUM_ERROR.
					switch (edgeScope) {
					// 0-全部页，1-奇数页，2-偶数页
					case 0:
						pnList.add(j);
						break;
					case 1:
						if (j % 2 == 1) {
							pnList.add(j);
						}
						break;
					case 2:
						if (j % 2 == 0) {
							pnList.add(j);
						}
						break;
					}

				}
			}
		}

		pnList.iterator();

		// Pages stay in the order they were first listed; they are not sorted.
		pageNums = new Integer[pnList.size()];

		pageNums = pnList.toArray(pageNums);

		return pageNums;
	}
}

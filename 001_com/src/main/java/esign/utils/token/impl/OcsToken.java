/*
 * Checks a token by fetching its stored JSON via OcsUtil.getDataFromOcs, parsing it into a
 * TokenInfo and validating that against the equipment id, returning an integer code in which 0
 * lets checking continue. The parsed TokenInfo is kept in an instance field that getTokenInfo
 * returns, so it reflects the last successful parse by either validate method.
 */
package esign.utils.token.impl;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import esign.utils.StringUtil;
import esign.utils.alipay.OcsUtil;
import esign.utils.token.IToken;
import esign.utils.token.bean.TokenInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OcsToken implements IToken {

	private final static Logger LOGGER = LoggerFactory.getLogger(OcsToken.class);
	/**
	 * Overwritten on each successful parse and left unchanged when lookup or parsing fails, so it
	 * can still hold an earlier token's data.
	 */
	private TokenInfo info;
	
	@Override
	public int validateToken(String token, String equipId, String apiName) {
		int iRet = 0;
		if(StringUtil.isNull(token)){
			return 5001;
		}
		if(StringUtil.isNull(equipId)){
			return 5008;
		}
		
		String ocsValue = null;
		int tryTimes = 0;
		// Makes up to three lookup attempts: success sets tryTimes to -1 to leave the loop, and
		// the third exception returns 9999.
		while (tryTimes>=0) {
			try {
				ocsValue = OcsUtil.getDataFromOcs(token);
				tryTimes = -1;
			} catch (Exception ex) {
				LOGGER.error("get data from ocs error.", ex);
				tryTimes ++;
				if(tryTimes >= 3){
					return 9999;
				}
			}
		}
		if(StringUtil.isNull(ocsValue)){
			iRet = 5004;	//token无效
		}else{
			try {
				info = new Gson().fromJson(ocsValue, TokenInfo.class);
			} catch (JsonSyntaxException ex) {
				LOGGER.error("parse ocsinfo to bean error", ex);
				return 5004;	//token无效
			}
			iRet = info.valid(equipId);
			// The API name is checked only when the equipment check returned 0.
			if(0 == iRet){
				iRet = info.validApiName(apiName);
			}
		}
		return iRet;
	}

	@Override
	public TokenInfo getTokenInfo() {
		return info;
	}

	@Override
	public int validateVIPToken(String token, String equipId, String apiName) {
		int iRet = 0;
		if(StringUtil.isNull(token)){
			return 5001;
		}
		if(StringUtil.isNull(equipId)){
			return 5008;
		}
		
		// Makes a single attempt with no retry; an exception here is not caught, and no API name
		// check follows.
		String ocsValue = OcsUtil.getDataFromOcs(token);
		if(StringUtil.isNull(ocsValue)){
			iRet = 5004;	//token无效
		}else{
			try {
				info = new Gson().fromJson(ocsValue, TokenInfo.class);
			} catch (JsonSyntaxException ex) {
				LOGGER.error("parse ocsinfo to bean error", ex);
				return 5004;	//token无效
			}
			iRet = info.valid(equipId);
		}
		return iRet;
	}

}

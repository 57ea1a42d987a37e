/*
 * Client for the web seal endpoints: building seal templates, compressing and uploading seal
 * images, deleting a seal, choosing the default seal and making a temporary seal. Each call gets
 * the account token from the inherited Oauth2 getToken and sends the MD5 of equipId plus that
 * token. It posts a JSON body, built from a WebSealBean or a seal id, through clientUtils to a URL
 * from Oauth2Config, and maps the reply to a result class with JsonMapper. setLoginCode keeps the
 * OAuth code on the instance and exchanges it for a token. Exceptions inside the request blocks
 * are printed and produce a null result.
 */
package com.valvotra.esign.sdk.seal;

import com.valvotra.esign.enums.FontEnum;
import com.valvotra.esign.result.BaseResult;
import com.valvotra.esign.result.seal.CompressSealResult;
import com.valvotra.esign.result.seal.MakeTempSealResult;
import com.valvotra.esign.result.seal.SealAddResult;
import com.valvotra.esign.result.seal.TemplateAddResult;

import esign.Oauth2;
import esign.bean.WebSealBean;
import esign.model.Oauth2Exception;
import esign.org.json.JSONException;
import esign.org.json.JSONObject;
import esign.util.AesUtils;
import esign.util.Base64;
import esign.util.JsonMapper;
import com.valvotra.tech.sdk.utils.MD5Util;
import esign.util.Oauth2Config;
import com.valvotra.utils.StringUtil;

import org.apache.commons.lang.StringUtils;

public class WebSealServiceImpl extends Oauth2 implements WebSealService {

	private static final long serialVersionUID = 5275543847913840133L;

	/**
	 * JSON key names shared by the request builders and visible to subclasses; some keys
	 * ("appKey", "font", "url", "width", "height") are still written as literals below.
	 */
	protected static final String TEMPLATENAME = "templateName";
	
	protected static final String ISSAVE = "isSave";
	
	protected static final String TYPENAME = "typeName";

	protected static final String RUNE = "rune";

	protected static final String COLOR = "color";
	
	protected static final String URL = "url";

	protected static final String ISDEFAULT = "isDefault";

	protected static final String ORGINSEAL = "orginSeal";

	protected static final String ISUPLOAD = "isUpload";

    protected static final String SESEALID = "sesealId";

	protected static final String EQUIPID = "equipId";

	protected static final String TOKEN = "token";

	protected static final String MD5 = "md5";

	protected static final String EMAIL = "email";

	protected static final String MOBILE = "mobile";
	
	protected static final String TYPE = "type";
	
	protected static final String FILE = "file";
	
	/**
	 * AES key for addSealDec; its bytes come from getBytes with the platform default charset, and
	 * AES only accepts keys of 16, 24 or 32 bytes.
	 */
	private static final String key = "AES_KEY_16_BYTES";
	
	/**
	 * 用户的授权code码
	 */
	protected String code;

	/**
	 * 接收到code后，获取token
	 */
	@Override
	public String setLoginCode(String code) {
		// The code is stored on this instance before the exchange, so it stays set whatever
		// getTokenByCode returns or throws.
		this.code = code;
		return this.getTokenByCode(code);
	}
	
	@Override
	public final TemplateAddResult addTemplate(String accountId, WebSealBean seal) {
		// getToken is outside the try block, so its exceptions reach the caller; a null seal, by
		// contrast, fails inside the block and gives null.
		String token = this.getToken(accountId);
		String md5 = MD5Util.md5(this.equipId + token);
		JSONObject content = new JSONObject();
		try {
			content.put(TOKEN, token);
			content.put(MD5, md5);
			content.put(EQUIPID, StringUtil.isNull(client_equipId)?equipId:client_equipId);
			content.put(TEMPLATENAME, seal.getTemplateName());
			content.put(ISSAVE, seal.getIsSave());
			content.put(TYPENAME, seal.getTypeName());
			content.put(RUNE, seal.getRune());
			content.put(COLOR, seal.getColor());
			content.put(EMAIL, seal.getMail());
			// The bean's userKey is sent under the key "appKey".
			content.put("appKey", seal.getUserKey());
			content.put(TYPE, seal.getType());

            // A blank font is left out of the body. A non-blank font that FontEnum.isFont rejects
            // returns code 1003 before any request; for example, a font that is not one of
            // FontEnum's values never reaches the server.
            if (StringUtils.isNotBlank(seal.getFont())) {
                if (!FontEnum.isFont(seal.getFont())) {
                    return new TemplateAddResult(1003);
                }
                content.put("font", seal.getFont());
            }
			// url is always sent as an empty string when creating a template, whatever the bean
			// holds.
			content.put("url", "");
			
			String ret = clientUtils.postBody(Oauth2Config.getAutoCreateTempSealUrl(),content);
			TemplateAddResult result = JsonMapper.nonDefaultMapper().fromJson(ret, TemplateAddResult.class);
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Oauth2Exception e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public final CompressSealResult compressSeal(String accountId,
			WebSealBean seal) {
		String token = this.getToken(accountId);
		String md5 = MD5Util.md5(this.equipId + token);
		JSONObject content = new JSONObject();
		try {
			content.put(TOKEN, token);
			content.put(MD5, md5);
			// Unlike the other calls, this body always carries equipId and never client_equipId.
			content.put(EQUIPID, equipId);
			// The key "orginSeal" is spelled as the ORGINSEAL constant defines it.
			content.put(ORGINSEAL, seal.getOrginSeal());
			content.put(COLOR, seal.getColor());
			content.put(ISUPLOAD, seal.getIsUpload());
			content.put(FILE, seal.getFile());
			
			String ret = clientUtils.postBody(Oauth2Config.getGetZipSealInfoUrl(),content);
			CompressSealResult result = JsonMapper.nonDefaultMapper().fromJson(ret, CompressSealResult.class);
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Oauth2Exception e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public SealAddResult addSeal(String accountId, WebSealBean seal) {
		String token = this.getToken(accountId);
		String md5 = MD5Util.md5(this.equipId + token);
		JSONObject content = new JSONObject();
		try {
			content.put(TOKEN, token);
			content.put(MD5, md5);
			content.put(EQUIPID, StringUtil.isNull(client_equipId)?equipId:client_equipId);
			content.put(URL, seal.getUrl());
			content.put(TYPE, seal.getType());
			content.put(ISDEFAULT, seal.getIsDefault());
			content.put(EMAIL, seal.getMail());
			content.put("appKey", seal.getUserKey());
			// width and height are optional here: they are added only when StringUtil.isNull
			// reports them set.
			if(!StringUtil.isNull(seal.getWidth())){
				content.put("width", seal.getWidth());
			}
			if(!StringUtil.isNull(seal.getHeight())){
				content.put("height", seal.getHeight());
			}
			content.put(FILE, seal.getFile());
			
			String ret = clientUtils.postBody(Oauth2Config.getSaveAccountSealUrl(),content);
			SealAddResult result = JsonMapper.nonDefaultMapper().fromJson(ret, SealAddResult.class);
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Oauth2Exception e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public SealAddResult addSealDec(String accountId,WebSealBean seal) {
		String token = this.getToken(accountId);
		String md5 = MD5Util.md5(this.equipId + token);
		JSONObject content = new JSONObject();
		try {
			content.put(TOKEN, token);
			content.put(MD5, md5);
			content.put(EQUIPID, StringUtil.isNull(client_equipId)?equipId:client_equipId);
			// Unlike addSeal, this body carries no appKey, width or height.
			content.put(URL, seal.getUrl());
			content.put(TYPE, seal.getType());
			content.put(ISDEFAULT, seal.getIsDefault());
			content.put(EMAIL, seal.getMail());
			// A blank file returns code 1003 and sends nothing, even though the rest of the body
			// is already built.
			if (StringUtils.isBlank(seal.getFile())) {
			    return new SealAddResult(1003);
			}
			// 印章文件为AES加密后的Base64，先解密再以Base64上传
			String file = Base64.encode(AesUtils.DecryptToBytes(Base64.decode(seal.getFile()), key.getBytes()));
			// A bad Base64 string or a wrong key makes decoding or decryption throw, and the catch
			// blocks turn that into a null result, not 1003.
			content.put(FILE, file);
			String ret = clientUtils.postBody(Oauth2Config.getSaveAccountSealUrl(),content);
			SealAddResult result = JsonMapper.nonDefaultMapper().fromJson(ret, SealAddResult.class);
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Oauth2Exception e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public final BaseResult deleteSeal(String accountId, int sesealid) {
		String token = this.getToken(accountId);
		String md5 = MD5Util.md5(this.equipId + token);
		JSONObject content = new JSONObject();
		try {
			content.put(TOKEN, token);
			content.put(MD5, md5);
			content.put(EQUIPID, StringUtil.isNull(client_equipId)?equipId:client_equipId);
			// The int id is posted under "sesealId"; saveDefaultSeal sends the same body to a
			// different URL.
			content.put(SESEALID, sesealid);
			
			String ret = clientUtils.postBody(Oauth2Config.getDeleteSealUrl(),content);
			BaseResult result = JsonMapper.nonDefaultMapper().fromJson(ret, BaseResult.class);
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Oauth2Exception e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public BaseResult saveDefaultSeal(String accountId, int sesealid) {
		String token = this.getToken(accountId);
		String md5 = MD5Util.md5(this.equipId + token);
		JSONObject content = new JSONObject();
		try {
			content.put(TOKEN, token);
			content.put(MD5, md5);
			content.put(EQUIPID, StringUtil.isNull(client_equipId)?equipId:client_equipId);
			content.put(SESEALID, sesealid);
			
			// Marks the given seal as the account's default through the update-default URL; the
			// body is identical to deleteSeal's.
			String ret = clientUtils.postBody(Oauth2Config.getUpdateDefaultSealUrl(),content);
			BaseResult result = JsonMapper.nonDefaultMapper().fromJson(ret, BaseResult.class);
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Oauth2Exception e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public MakeTempSealResult makeTempSeal(String accountId, WebSealBean seal) {
		String token = this.getToken(accountId);
		String md5 = MD5Util.md5(this.equipId + token);
		JSONObject content = new JSONObject();
		try {
			content.put(TOKEN, token);
			content.put(MD5, md5);
			content.put(EQUIPID, StringUtil.isNull(client_equipId)?equipId:client_equipId);
			content.put(URL, seal.getUrl());
			content.put(TYPE, seal.getType());
			content.put(ISDEFAULT, seal.getIsDefault());
			content.put(EMAIL, seal.getMail());
			content.put(FILE, seal.getFile());
			// Unlike addSeal, width and height are always put into the body here, whether set or
			// not.
			content.put("width", seal.getWidth());
			content.put("height", seal.getHeight());
			
			String ret = clientUtils.postBody(Oauth2Config.getMakeTempSeal(),content);
			MakeTempSealResult result = JsonMapper.nonDefaultMapper().fromJson(ret, MakeTempSealResult.class);
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Oauth2Exception e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

    /**
     * Prints to standard error whether the value of FontEnum.hwxk passes FontEnum.isFont, the same
     * check addTemplate applies to a requested font.
     */
    public static void main(String[] args) {
        System.err.println(FontEnum.isFont(FontEnum.hwxk.getVal()));
    }
}

/*
 * Sends document and signing requests to a remote service for one account and returns each service
 * reply as a JSON string. Most methods first get an access token for the account from the
 * inherited getToken, build an MD5 check value from equipId plus that token, and send
 * client_equipId when it is non-empty or equipId otherwise. The request is then a multipart upload
 * of a local file, a JSON body, or an HTML form string built by EsignSubmit that the caller's page
 * submits. Failures print a stack trace and return an empty string. The local signing path hands
 * off to LocalFile, which calls signHash on a fresh instance of this class to get a hash signed.
 */
package esign.model;

import esign.Oauth2;
import esign.bean.PosBean;
import esign.constant.ErrorConstant;
import esign.org.json.JSONException;
import esign.org.json.JSONObject;
import esign.utils.EsignSubmit;
import com.valvotra.tech.sdk.utils.MD5Util;
import esign.util.Oauth2Config;
import com.valvotra.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class File extends Oauth2{
    /**
     * Login code stored by setLoginCode; LocalFile sets it on the File it creates so that its
     * token comes from the same login.
     */
    protected String code;

    /**
     * Starts false and only setConvertedPdf changes it; addFileByOssKey sends it as the text
     * "true" or "false".
     */
    private	Boolean isConvertedPdf = false;

    /**
     * Filled in by returnResult with errShow, errCode and msg before being serialized.
     */
    private JSONObject retJsonObject; //服务返回的JSONObject对象

    /**
     * Keeps the code for later and returns whatever the inherited getTokenByCode yields for it.
     */
    public String setLoginCode(String code){
        this.code = code;
        return super.getTokenByCode(code);
    }

    /**
     * 文档转换为PDF
     * @param accountId
     * @param docFilePath
     * @param doctype
     * @return
     */
    public String convert2Pdf(String accountId,String docFilePath,String doctype){
        // Stays empty when uploadType is not 0 or the request throws, so the caller then gets "".
        String ret = "";
        String token = this.getToken(accountId);
        // MD5 of equipId concatenated with the token; every token-based method here derives its
        // check value the same way.
        String md5 = MD5Util.md5(equipId + token);
        String filemd5 = MD5Util.md5(docFilePath);
        JSONObject content = new JSONObject();
        try {
            // The request is sent only when uploadType is 0; any other value skips it.
            if(Oauth2Config.uploadType ==0) {
                // A missing doctype is replaced by "" so the parameter is always present.
                if(StringUtil.isNull(doctype)){
                    doctype = "";
                }
                PostParameter[] params = {new PostParameter("token", token),
                        new PostParameter("md5", md5),
                        new PostParameter("equipId",StringUtil.isNull(Oauth2.client_equipId)?equipId:Oauth2.client_equipId),
                        new PostParameter("doctype",doctype),
                        new PostParameter("saveToDisk",1)
                };
                java.io.File docFile = new java.io.File(docFilePath);
                // The local file goes under the multipart field "file"; the reply is parsed as
                // JSON and returned re-serialized.
                JSONObject jsonObj = client.multPartPost(Oauth2Config.ConvertDocUrl, params, "file", docFile, false).asJSONObject();
                ret = jsonObj.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 上传本地文件
     * @param accountId
     * @param docFilePath
     * @return
     */
    public String addFile(String accountId,String docFilePath,String docName,String type,int isRealSign){
        String ret = "";
        String token = this.getToken(accountId);
        String md5 = MD5Util.md5(equipId + token);
        String filemd5 = MD5Util.md5(docFilePath);
        JSONObject content = new JSONObject();
        try {
            if(Oauth2Config.uploadType ==0) {
                // Same upload pattern as convert2Pdf, sent to saveFileUrl; unlike there, type is
                // not defaulted when empty.
                PostParameter[] params = {new PostParameter("token", token),
                        new PostParameter("md5", md5),
                        new PostParameter("equipId",StringUtil.isNull(Oauth2.client_equipId)?equipId:Oauth2.client_equipId),
                        new PostParameter("docName",docName),
                        new PostParameter("docType",type),
                        new PostParameter("isRealSign",isRealSign)
                };
                java.io.File docFile = new java.io.File(docFilePath);
                JSONObject jsonObj = client.multPartPost(Oauth2Config.saveFileUrl, params, "file", docFile, false).asJSONObject();
                ret = jsonObj.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public String convertPdftoImage(String accountId,String docFilePath,String pages,String imageType) {
        String ret = "";
        String token = this.getToken(accountId);
        String md5 = MD5Util.md5(equipId + token);
        String filemd5 = MD5Util.md5(docFilePath);
        JSONObject content = new JSONObject();
        try {
            if(Oauth2Config.uploadType ==0) {
                // imageType is sent under the name imagesize and pages is passed through
                // unchanged.
                PostParameter[] params = {new PostParameter("token", token),
                        new PostParameter("md5", md5),
                        new PostParameter("equipId", StringUtil.isNull(Oauth2.client_equipId) ? equipId : Oauth2.client_equipId),
                        new PostParameter("pages", pages),
                        new PostParameter("imagesize", imageType)
                };

                java.io.File docFile = new java.io.File(docFilePath);
                // The target URL comes from getConvertPdfUrl() rather than a config field.
                JSONObject jsonObj = client.multPartPost(Oauth2Config.getConvertPdfUrl(), params, "file", docFile, false).asJSONObject();
                ret = jsonObj.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     *
     * @param accountId  账号
     * @param ossKey   OSS文件key
     * @return
     */
    public String addFileByOssKey(String accountId,String ossKey,String docName,String type,int isRealSign){
        String ret = "";
        String token = this.getToken(accountId);
        String md5 = MD5Util.md5(equipId + token);
        JSONObject content = new JSONObject();
        try {
            if(Oauth2Config.uploadType ==0) {
                // Nothing is read from disk here: the ossKey is sent as the url parameter together
                // with the converted-PDF flag.
                PostParameter[] params = {new PostParameter("token", token),
                        new PostParameter("md5", md5),
                        new PostParameter("equipId",StringUtil.isNull(Oauth2.client_equipId)?equipId:Oauth2.client_equipId),
                        new PostParameter("docName",docName),
                        new PostParameter("docType",type),
                        new PostParameter("url",ossKey),
                        new PostParameter("isRealSign",isRealSign),
                        new PostParameter("isConvertedPdf",isConvertedPdf.toString())
                };
                // An empty field name and a null file make the multipart request carry only the
                // parameters.
                JSONObject jsonObj = client.multPartPost(Oauth2Config.saveFileUrl, params, "", null, false).asJSONObject();
                ret = jsonObj.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * 对PDF文档进行签名
     * @param accountId
     * @param email
     * @param docId
     * @param sealId
     * @param signType
     * @param signPos
     * @return json结果
     */
    public String signPDF(String accountId,String email,int docId,int sealId,int signType,PosBean signPos) {
        String ret = "";
        String token = this.getToken(accountId);
        String md5 = MD5Util.md5(equipId + token);
        JSONObject content = new JSONObject();
        try {
            // Every position field comes from signPos, so a null signPos throws inside the try and
            // the method returns "".
            content.put("token",token);
            content.put("md5",md5);
            content.put("equipId", StringUtil.isNull(Oauth2.client_equipId) ? equipId : Oauth2.client_equipId);
            content.put("docId", docId);
            content.put("sealId", sealId);
            content.put("email", email);
            content.put("signType", signType);
            content.put("posType", signPos.getPosType());
            content.put("key", signPos.getKey());
            content.put("posX", signPos.getPosX());
            content.put("posY",	signPos.getPosY());
            content.put("posPage", signPos.getPosPage());
            JSONObject jsonObj = client.postBody(Oauth2Config.signUrl, content, false).asJSONObject();
            ret = jsonObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * HASH签名
     * @param accountId
     * @param email
     * @param hash
     * @return
     */
    public String signHash(String accountId,String email,String hash) {
        String ret = "";
        String token = this.getToken(accountId);
        String md5 = MD5Util.md5(equipId + token);
        JSONObject content = new JSONObject();
        try {
            // LocalFile passes a Base64 SHA-1 digest here and reads errCode and signResult from
            // the returned JSON.
            content.put("token",token);
            content.put("md5",md5);
            content.put("equipId", StringUtil.isNull(Oauth2.client_equipId) ? equipId : Oauth2.client_equipId);
            content.put("hash", hash);
            content.put("email", email);
            JSONObject jsonObj = client.postBody(Oauth2Config.signHashUrl, content, false).asJSONObject();
            ret = jsonObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * 获取文件的下载地址
     * @param accountId
     * @param key
     * @return
     */
    public String getFileDownUrl(String accountId,String key) {
        String ret = "";
        String token = this.getToken(accountId);
        String md5 = MD5Util.md5(equipId + token);
        JSONObject content = new JSONObject();
        try {
            content.put("token",token);
            content.put("md5",md5);
            content.put("equipId", StringUtil.isNull(Oauth2.client_equipId) ? equipId : Oauth2.client_equipId);
            content.put("fileKey", key);
            // Returns the whole reply; getFileUrl below extracts only downUrl from the same
            // endpoint.
            JSONObject jsonObj = this.client.postBody(Oauth2Config.downFileUrl, content, false).asJSONObject();

            ret = jsonObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 单页面签署PDF(返回一段提交表单的页面代码)
     * @param accountId
     * @param docId 已上传或已保存的文档ID
     * @param sealId  印章编号
     * @return 直接输出
     */
    public String signPDF(String accountId,int docId,int sealId){
        // Builds an HTML form that posts to signUrl with all values as strings; nothing is sent
        // until the browser submits it.
        Map<String, String> params = new HashMap<String, String>();
        String token = this.getToken(accountId);
        String md5 = MD5Util.md5(equipId + token);
        params.put("equipId", StringUtil.isNull(Oauth2.client_equipId) ? equipId : Oauth2.client_equipId);
        params.put("sealId", sealId + "");
        params.put("docId", docId + "");
        params.put("md5", md5);
        params.put("token",token);
        String strSubmit = EsignSubmit.buildForm(params, Oauth2Config.signUrl, "post", "submit");
        return strSubmit;
    }
    /** 免登录签章对PDF进行签章
     * @param email 签章后的邮件通知人
     * @param docId 已保存的文档ID
     * @param loginType 签章的登录类型
     * @return
     */
	public String signLoginPDFPage(String email,int docId,int loginType){
        // Unlike the other signing calls, no token or MD5 is included, only equipId, loginType,
        // docId and email.
        Map<String, String> params = new HashMap<String, String>();
        params.put("equipId", StringUtil.isNull(Oauth2.client_equipId) ? equipId : Oauth2.client_equipId);
        params.put("loginType", loginType + "");
        params.put("docId", docId + "");
        params.put("email", email);
        String strSubmit = EsignSubmit.buildForm(params, Oauth2Config.signLoginUrl, "post", "submit");
        return strSubmit;
    }
	/**
     * 对本地PDF文档进行签名（签名结果保存到本地）
     * @param accountId
     * @param email
     * @param signType
     * @param signPos
     * @return
     */
    public String localSignPDF(String accountId,String email,String srcPdfFile,String desPdfFile,int sealId,int signType,PosBean signPos) {
        // The new LocalFile has no login code, so its Account and File calls skip setLoginCode.
        LocalFile localFile = new LocalFile();
        return localFile.localSignPDF(accountId, email, srcPdfFile, desPdfFile, sealId, signType, signPos);
    }
    
    /**
     * 处理返回结果
     * @param errCode   错误码
     * @param retMsg    返回结果
     * @return
     */
    private String returnResult(int errCode, String retMsg) {
        // errCode 0 gets an empty msg; any other code takes its text from ErrorConstant.getErrMsg.
        try {
            retJsonObject.put("errShow", true);
            retJsonObject.put("errCode", errCode);
            if (0 == errCode) {
                retJsonObject.put("msg", "");
            }else {
                retJsonObject.put("msg", ErrorConstant.getErrMsg(errCode));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retJsonObject.toString();
    }
    
    /** 同步hash签名
     * @param accountId
     * @param docId 已上传或已保存的文档ID
     * @param sealId  印章编号
     * @return 直接输出
     */
    public String signHash(String accountId,int docId,int sealId){
        // Form variant of signHash: builds a page posting to signHashUrl instead of calling the
        // service directly.
        Map<String, String> params = new HashMap<String, String>();
        String token = this.getToken(accountId);
        String md5 = MD5Util.md5(equipId + token);
        params.put("equipId", StringUtil.isNull(this.client_equipId) ? equipId : this.client_equipId);
        params.put("sealId", sealId + "");
        params.put("docId", docId + "");
        params.put("md5", md5);
        params.put("token",token);
        String strSubmit = EsignSubmit.buildForm(params, Oauth2Config.signHashUrl, "post", "submit");
        return strSubmit;
    }
    
    public static void main(String[] args) {
        File file = new File();
        Account account = new Account();
        account.login("demo.user@mail.example","PASSWORD",0);
        PosBean pos1 = new PosBean();
        pos1.setPosX(100);
        pos1.setPosY(100);
        pos1.setPosPage("1");
        pos1.setPosType("1");
        System.out.println(file.localSignPDF("1001095",null,"D://1.pdf","D://2.pdf", 0,1, pos1));
	}

	public String getFileUrl(String fileKey){
		String url = "";
		try {
			JSONObject content = new JSONObject();
			content.put("fileKey", fileKey);
			// Only fileKey is posted, with no token, MD5 or equipId; if the reply has no downUrl,
			// JSONObject.get throws and "" is returned.
			JSONObject jsonObj = client.postBody(Oauth2Config.downFileUrl, content, false).asJSONObject();
			url = jsonObj.get("downUrl").toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
    }
    /**
     * 上传文件
     * @param accountId  用户id
     * @param docFilePath docFile文件
     * @return  服务返回的json结果
     */
	public String uploadFile(String accountId,String docFilePath){
		String ret = "";
		String token = this.getToken(accountId);
		String md5 = MD5Util.md5(equipId + token);
		try {
			// Sends only token, MD5 and equipId with the file, and unlike addFile it does not
			// check uploadType.
			PostParameter[] params = {new PostParameter("token",token),
					new PostParameter("md5",md5),
					new PostParameter("equipId",StringUtil.isNull(Oauth2.client_equipId)?equipId:Oauth2.client_equipId)
			};
			java.io.File docFile = new java.io.File(docFilePath);
			JSONObject jsonObj = client.multPartPost(Oauth2Config.updateFileUrl, params,"file", docFile,false).asJSONObject();
			ret = jsonObj.toString();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * 标记文档为已转换的PDF，addFileByOssKey 保存文档时会传递该标记
	 */
	public void setConvertedPdf() {
		// Nothing resets the flag, so every later addFileByOssKey call on this instance sends
		// true.
		this.isConvertedPdf = true;
	}
}

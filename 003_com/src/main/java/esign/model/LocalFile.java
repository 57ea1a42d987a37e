/*
 * Signs local PDF files with help from the remote service. The account-based localSignPDF loads
 * the account's seals through Account and picks the seal marked default, or else the last one
 * listed. For each signing position it has the shared PdfSignImpl prepare a signature field, takes
 * a SHA-1 hash of the content, gets that hash signed through File.signHash, embeds the result,
 * logs it through SignLog and keeps the output bytes in outByte. With keyword signing the
 * positions are chained, each signing the previous output, before the bytes are written to the
 * destination path. localHashPDF stops after computing the hash from caller-supplied seal data,
 * and the three-argument localSignPDF embeds a caller-supplied signature value into a source file.
 * Every public method reports through returnResult as JSON with errShow, errCode and msg.
 */
package esign.model;

import com.tsign.tgpdfsign.sign.PdfSignImpl;
import com.tsign.tgpdfsign.signature.Signature;

import esign.Oauth2;
import esign.bean.PosBean;
import esign.bean.SignLogBean;
import esign.constant.ErrorConstant;
import esign.org.json.JSONArray;
import esign.org.json.JSONException;
import esign.org.json.JSONObject;
import esign.util.Base64;
import com.valvotra.utils.StringUtil;
import com.valvotra.utils.XmlUtil;

import java.io.FileOutputStream;
import java.security.MessageDigest;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;


public class LocalFile extends Oauth2 {


    /**
     * Login code from setLoginCode; when it is set, it is passed on to the Account, File and
     * SignLog objects created during signing.
     */
    protected String code;

    public String setLoginCode(String code){
        this.code = code;
        return super.getTokenByCode(code);
    }
    /**
     * 对本地PDF文档进行签章
     * @param accountId
     * @param email
     * @return
     */
    public String localSignPDF(String accountId,String email,String srcPdfFile,String desPdfFile,int sealId,int signType,PosBean signPos) {
        int errCode = 0;
        // Any signType outside 1..4 becomes 1; for example 0 or 7 is treated as coordinate
        // signing.
        if(signType <= 0 || signType > 4) {
            signType = 1;
        }
        // Returns 1003 before signPos is read; returnResult creates retJsonObject if none exists
        // yet.
        if(accountId == null || srcPdfFile == null ) {
            errCode = 1003;
            return returnResult(errCode,null);
        }
        // signPos is dereferenced outside the try block, so it must be non-null.
        String posPage = signPos.getPosPage();
        float posX = signPos.getPosX();
        float posY = signPos.getPosY();

        Account account = new Account();
        if(!StringUtil.isNull(code)){
            account.setLoginCode(code);
        }
        // A sealId of zero or less is sent as -1; for example main passes 0, which becomes -1.
        if(sealId<=0){
            sealId = -1;
        }
        String strRetcode = account.getSealList(accountId,"","",sealId);
        String certB64 ="";
        String Sid = "";
        String certId = "";
        String sealData = "";
        try {
            JSONObject obj = new JSONObject(strRetcode);
            JSONArray sealsobj = obj.getJSONArray("seals");
            // Each pass overwrites the four values, and the loop stops at the first seal with
            // isDefault 1; without one, the last seal's values remain. An empty array leaves
            // sealData "", which gives 4006.
            for(int i = 0;i < sealsobj.length(); i++){
                JSONObject sealobj = (JSONObject)sealsobj.get(i);
                Sid = sealobj.getString("sesealId");
                sealData = sealobj.getString("data");
                certId  = sealobj.getString("certId");
                certB64 = sealobj.getString("certB64");
                int isDefault = sealobj.getInt("isDefault");
                if(isDefault == 1)
                {
                    break;
                }
            }
            if(StringUtil.isNull(sealData)) {
                errCode = 4006;
            }else if(StringUtil.isNull(certB64)) {
                errCode = 4004;
            }else {
                // Coordinate case: one signature at the page and x,y from signPos, read from
                // srcPdfFile.
                if(signType != 4 ) { //按坐标签章
                    Signature signature = new Signature(signType,posPage,posX,posY);
                    signature.setCertB64(certB64);
                    signature.setSid(Sid);
                    signature.setCertId(certId);
                    signature.setSealData(sealData);
                    errCode = signPdf(signature,accountId,email,srcPdfFile,null);
                }else {	//关键字签章：对每个关键字位置分别签章
                    // Keyword case: the source is opened only to search, and the result is split
                    // on "|" into page,x,y entries; "1,100.5,200|2,50,60" yields page 1 at
                    // (100.5,200) and then page 2 at (50,60).
                    signImpl.setReader(srcPdfFile, "");
                    String keyPos = signImpl.SearchKeyword(signPos.getKey());
                    if(StringUtil.isNull(keyPos)) {
                        errCode = 5145;
                    }else {
                        String[] pos = keyPos.split("\\|");
                        String[] loc = null ;
                        for(int i = 0; i < pos.length; i++) {
                            loc = pos[i].trim().split(",");
                            // Entries with more than three parts are skipped.
                            if(loc.length > 0 && loc.length <= 3) {
                                Signature signature = new Signature(1,loc[0],Float.parseFloat(loc[1]),Float.parseFloat(loc[2]));
                                signature.setCertB64(certB64);
                                signature.setSid(Sid);
                                signature.setCertId(certId);
                                signature.setSealData(sealData);
                                // The first position reads the source file and later ones read
                                // outByte from the previous pass, so the signatures accumulate;
                                // the first nonzero code ends the loop and is kept.
                                if (i == 0) {
                                    errCode = signPdf(signature,accountId,email,srcPdfFile,null);
                                }else {
                                    errCode = signPdf(signature,accountId,email,null,this.outByte);
                                }
                                if (errCode!=0) {
                                    break;
                                }
                            }
                        }
                    }
                }
                // The destination is written, replacing any existing file, only when every signing
                // step returned 0.
                if(errCode == 0) {
                    try (FileOutputStream fos=new FileOutputStream(desPdfFile)) {
                        fos.write(this.outByte);
                    }
                }
            }
            // A fresh object so that returnResult reports only this call's fields.
            retJsonObject = new JSONObject();
        } catch (Exception e) {
            e.printStackTrace();
            // A nonzero code set before the exception is kept; only 0 is turned into 10000.
            if (errCode == 0) {
                errCode = 10000;
            }
        }
        return returnResult(errCode,null);
    }

    /**
     * A single reader and stamper shared by all methods of this instance; each signing sequence
     * relies on the reader that the preceding setReader or setReaderByte opened.
     */
    private PdfSignImpl signImpl =  new PdfSignImpl();

    private JSONObject retJsonObject; //服务返回的JSONObject对象
    /**
     * Output of the last successful signing; the keyword loop reads it back in, and the public
     * methods write it out.
     */
    private byte[] outByte; //签名后的字节流
    /**
     * Set by hashPdf and read by localHashPDF for its signHash field.
     */
    private String hashB64;

    /**
     * Runs the library steps in order and returns the first positive code at once; the initial
     * 10000 is also what any exception yields.
     */
    private int signPdf(Signature sign,String accountId,String email,String srcFilePath,byte[] filebytes){
        int retcode = 10000;
        try {
            //如果srcFilePath不为null，则表示是第一次签章
            if(!StringUtil.isNull(srcFilePath)) {
                retcode = signImpl.setReader(srcFilePath, "");
                if(retcode  > 0) return retcode;
            }
            //srcFilePath为空时从字节流读取，表示是多次签名
            if(StringUtil.isNull(srcFilePath)) {
                retcode = signImpl.setReaderByte(filebytes);
                if(retcode  > 0) return retcode;
            }
            retcode = signImpl.SetSignatureInfo(sign.ToSignXMLString());
            if(retcode  > 0) return retcode;
            retcode = signImpl.CreateSignStamper();
            if(retcode  > 0) return retcode;
            byte[] fileContentBytes = signImpl.GetFileContentBytes();
            byte []result =null;
            // SHA-1 of the content prepared by the stamper; the 20-byte digest encodes to 28
            // Base64 characters, so the MIME encoder adds no line breaks.
            MessageDigest md = MessageDigest.getInstance("sha-1");
            md.update(fileContentBytes);
            result = md.digest();
            java.util.Base64.Encoder b64encoder = java.util.Base64.getMimeEncoder();
            String hashB64 = b64encoder.encodeToString(result);
            sign.setHashB64(hashB64);


            // A new File with the same login code signs the hash remotely; errCode is compared as
            // text, and an empty or non-JSON reply throws, which gives 10000.
            File file = new File();
            if(!StringUtil.isNull(code)){
                file.setLoginCode(code);
            }
            String strRetcode = file.signHash(accountId, email, sign.getHashB64());
            JSONObject obj = new JSONObject(strRetcode);
            if(!obj.getString("errCode").equals("0")) {
                return obj.getInt("errCode");
            }
            sign.setSignResult(obj.getString("signResult"));

            // Embeds the remote signature next to the hash that was signed, then reads the signing
            // date and the output bytes.
            retcode = signImpl.AddSignData(sign.getSignResult(), sign.getHashB64());
            if(retcode  > 0) return retcode;
            sign.setSignDate(signImpl.GetSignDate());
            this.outByte = signImpl.GetOutputByte();

            // The log entry records the field name, the hash, the seal id, the signature and the
            // date; an exception while saving returns 10000 even though outByte already holds the
            // signed bytes.
            SignLogBean bean = new SignLogBean();
            String docName = signImpl.getFieldName();
            bean.setDocName(docName);
            bean.setDocHash(sign.getHashB64());
            bean.setSid(sign.getSid());
            bean.setSignInfo(sign.getSignResult());
            bean.setTimestamp(sign.getSignDate());
            SignLog signLogService = new SignLog();
            if(StringUtils.isNotBlank(code)){
                signLogService.setLoginCode(code);
            }
            signLogService.save(accountId,bean);
        } catch (Exception e) {
            e.printStackTrace();
            retcode = 10000;
        }
        return retcode;
    }

    /**
     * Does not call SetSignatureInfo or CreateSignStamper: it hashes the content of the reader
     * that is open and embeds the given signData with that hash.
     */
    private int signPdf(String signData,String srcFilePath,byte[] filebytes){
        int retcode = 10000;
        try {
            //如果srcFilePath不为null，则表示是第一次签章
            if(!StringUtil.isNull(srcFilePath)) {
                // With a null path the reader left from an earlier call is used.
                retcode = signImpl.setReader(srcFilePath, "");
                if(retcode  > 0) return retcode;
            }

            byte[] fileContentBytes = signImpl.GetFileContentBytes();
            byte []result =null;
            MessageDigest md = MessageDigest.getInstance("sha-1");
            md.update(fileContentBytes);
            result = md.digest();
            java.util.Base64.Encoder b64encoder = java.util.Base64.getMimeEncoder();
            String hashB64 = b64encoder.encodeToString(result);


            retcode = signImpl.AddSignData(signData, hashB64);
            if(retcode  > 0) return retcode;

            this.outByte = signImpl.GetOutputByte();

        } catch (Exception e) {
            e.printStackTrace();
            retcode = 10000;
        }
        return retcode;
    }

    /**
     * Runs the same preparation as signPdf, but stores the hash in hashB64 instead of sending it
     * for remote signing.
     */
    private int hashPdf(Signature sign,String srcFilePath,String desFilePath,byte[] filebytes){
        int retcode = 10000;
        try {
            //如果srcFilePath不为null，则表示是第一次签章
            if(!StringUtil.isNull(srcFilePath)) {
                retcode = signImpl.setReader(srcFilePath, "");
                if(retcode  > 0) return retcode;
            }
            //srcFilePath为空时从字节流读取，表示是多次签名
            if(StringUtil.isNull(srcFilePath)) {
                retcode = signImpl.setReaderByte(filebytes);
                if(retcode  > 0) return retcode;
            }
            retcode = signImpl.SetSignatureInfo(sign.ToSignXMLString());
            if(retcode  > 0) return retcode;
            retcode = signImpl.CreateSignStamper();
            if(retcode  > 0) return retcode;
            byte[] fileContentBytes = signImpl.GetFileContentBytes();
            byte []result =null;
            MessageDigest md = MessageDigest.getInstance("sha-1");
            md.update(fileContentBytes);
            result = md.digest();
            java.util.Base64.Encoder b64encoder = java.util.Base64.getMimeEncoder();
            this.hashB64 = b64encoder.encodeToString(result);
        } catch (Exception e) {
            e.printStackTrace();
            retcode = 10000;
        }
        return retcode;
    }

    /**
     * 处理返回结果
     * @param errCode 错误码
     * @param retMsg 返回消息
     * @return
     */
    private String returnResult(int errCode, String retMsg) {
        // Created lazily for early returns that happen before a method sets up its own object.
        if (retJsonObject == null) {
            retJsonObject = new JSONObject();
        }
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
    /**
    * 获取本地PDF文档hash
    * @param seSealData 印章Base64编码数据
    * @param srcPdfPath 源PDF文档路径
    * @param desPdfPath 目标PDF文档路径
    * @param signPos 签章位置对象
    * @return
    */
    public String localHashPDF(String seSealData,String srcPdfPath,String desPdfPath,PosBean signPos) {
        // Always uses coordinate signing, and Sid and certId are fixed at "0".
        int errCode = 0;
        int signType = 1;
        if(seSealData == null || srcPdfPath == null ) {
            errCode = 1003;
            return returnResult(errCode,null);
        }
        String posPage = signPos.getPosPage();
        float posX = signPos.getPosX();
        float posY = signPos.getPosY();
        String certB64 ="";
        String Sid = "0";
        String certId = "0";
        retJsonObject = new JSONObject();
        try {
            // The seal data is Base64 text holding UTF-8 XML; the second cert element is taken
            // when there are at least two, the only one when there is one, and "" when there are
            // none: with 3 certs the index is min(1,2)=1, with 1 cert it is min(1,0)=0.
            byte[] seal_bytes = Base64.decode(seSealData);
            String seSealStr = new String(seal_bytes, "utf-8");
            Document doc = XmlUtil.parseStringToXML(seSealStr);
            Element root = doc.getDocumentElement(); //获取根节点
            NodeList certList = root.getElementsByTagName("cert");
            int cerLength = certList.getLength();
            certB64 = cerLength > 0 ? root.getElementsByTagName("cert").item(Math.min(1, cerLength - 1)).getTextContent().trim():"";

            Signature signature = new Signature(signType,posPage,posX,posY);
            signature.setCertB64(certB64);
            signature.setSid(Sid);
            signature.setCertId(certId);
            signature.setSealData(seSealData);

            errCode = hashPdf(signature,srcPdfPath,desPdfPath,null);

            // signHash is added to the reply only on success.
            if(errCode == 0) {
                retJsonObject.put("signHash", this.hashB64);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (errCode == 0) {
                errCode = 10000;
            }
        }
        return returnResult(errCode,null);
    }
    /**
     * 本地签章
     * @param signData 签名值
     * @param srcPdfPath 文档路径
     * @param desPdfPath 签章后的文档路径
     * @return
     */
    public String localSignPDF(String signData,String srcPdfPath,String desPdfPath) {
        int errCode = 0;
        if(signData == null || srcPdfPath == null ) {
            errCode = 1003;
            return returnResult(errCode,null);
        }
        retJsonObject = new JSONObject();
        // A nonzero code from signPdf skips the write and is reported as is; only a failed write
        // becomes 10000.
        errCode = signPdf(signData,srcPdfPath,null);
        try {
            if(errCode == 0) {
                try (FileOutputStream fos=new FileOutputStream(desPdfPath)) {
                    fos.write(this.outByte);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            errCode = 10000;
        }
        return returnResult(errCode,null);
    }
}

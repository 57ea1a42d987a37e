/*
 * Wraps remote document operations: conversion to PDF, upload, server-side signing, PDF-to-image
 * and download links. It also runs local PDF steps with the tgpdfsign library. Remote calls share
 * one pattern: a token for the account, an MD5 of equipId plus token, and either a multipart
 * upload or a JSON body, with the reply mapped to a result type and any caught failure returned as
 * null. Locally, localHashPDF2 writes a prepared PDF and returns its Base64 hash and field name,
 * while localSignPDF merges given signature data into a PDF with a timestamp server.
 */
package com.valvotra.esign.sdk.file;

import com.valvotra.esign.result.BaseResult;
import com.valvotra.esign.result.account.SealResult;
import com.valvotra.esign.result.file.ConvertResult;
import com.valvotra.esign.result.file.ConvertToImageResult;
import com.valvotra.esign.result.file.FileAddResult;
import com.valvotra.esign.result.file.SignPDFResult;
import com.valvotra.esign.result.quicksign.HashResult;
import com.tsign.tgpdfsign.sign.PdfSignImpl;
import com.tsign.tgpdfsign.sign.PdfSigner;
import com.tsign.tgpdfsign.sign.SignaturePos;
import com.tsign.tgpdfsign.signature.DetachSignature;

import esign.Oauth2;
import esign.bean.PosBean;
import esign.model.PostParameter;
import esign.org.json.JSONObject;
import esign.util.JsonMapper;
import com.valvotra.tech.sdk.utils.MD5Util;
import esign.util.Oauth2Config;
import com.valvotra.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 文件操作相关服务
 * 
 */
public class FileServiceImpl extends Oauth2 implements FileService {
    private static final long serialVersionUID = 756333324801393245L;
    /**
     * Login code last passed to setLoginCode.
     */
    protected String code;

    /**
     * One PdfSignImpl per service instance, shared by every localSignPDF call on it.
     */
    private PdfSignImpl signImpl = new PdfSignImpl();

    @Override
    public String setLoginCode(String code) {
        this.code = code;
        // The code is stored before the exchange, so the field is set even if getTokenByCode
        // throws; the exchanged token is returned to the caller.
        return getTokenByCode(code);
    }

    /**
     * 转PDF
     */
    @Override
    public ConvertResult convert2Pdf(String account, String docFilePath, String docType) {
        String token = getToken(account);
        String md5 = MD5Util.md5(equipId + token);
        try {
            // Conversion only runs when Oauth2Config.uploadType is 0; any other value returns null
            // without sending the file, although a token has already been fetched.
            if (Oauth2Config.uploadType != 0) {
                return null;
            }
            // When StringUtil.isNull accepts docType, an empty string is sent so the doctype field
            // is always present.
            if (StringUtil.isNull(docType))
                docType = "";

            PostParameter[] params =
                    {new PostParameter("token", token), new PostParameter("md5", md5),
                            new PostParameter("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId),
                            new PostParameter("doctype", docType), new PostParameter("saveToDisk", 1)};
            File docFile = new File(docFilePath);
            // The document is uploaded as the multipart part named "file" alongside the form
            // fields above.
            String ret = clientUtils.multPartPost(Oauth2Config.ConvertDocUrl, params, "file", docFile);
            ConvertResult result = JsonMapper.nonDefaultMapper().fromJson(ret, ConvertResult.class);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public BaseResult localSignPDF(String signData, String srcPdfPath, String desPdfPath, String fieldName) {
        int errCode = 0;
        // Returns code 1003 before touching any file when the signature data or source path is
        // rejected; desPdfPath and fieldName are not checked here.
        if (StringUtil.isNull(signData) || StringUtil.isNull(srcPdfPath)) {
            return new BaseResult(1003);
        }

        // The same TSA address is used as the primary timestamp server and as the only entry of
        // the backup list.
        List<String> bkTimeStampUrls = new ArrayList<String>();
        String tsaUrl = Oauth2Config.tsa_url;
        bkTimeStampUrls.add(tsaUrl);
        try {
            errCode =
                    signImpl.mergeSignatureIntoTempPDF(signData, srcPdfPath, desPdfPath, tsaUrl, fieldName,
                            bkTimeStampUrls);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the merge is reported as code 4002; otherwise the code the merge
            // returned is wrapped unchanged.
            errCode = 4002;
        }
        return new BaseResult(errCode);
    }
    
    @Override
    public HashResult localHashPDF2(SealResult seal, String srcPdfPath, String desPdfPath, SignaturePos pos) {
        int errcode = 0;
        // Method 1 and SHA-1 are fixed here, so callers cannot choose them.
        int method = 1;
        String hashAlg = "SHA-1";

        PdfSigner signer = PdfSigner.create(srcPdfPath);
        // A null signer from PdfSigner.create is reported as code 1011 and nothing is hashed.
        if (null == signer) {
            return new HashResult(1011);
        }
    	
    	// Certificate and seal are both set before hash() runs; the seal id is passed as text and
    	// later reused as the result's sid.
    	signer.setSignCert(seal.getCertId(), seal.getCertB64());
        signer.setSignSeal(String.valueOf(seal.getSesealId()), seal.getData());

        DetachSignature signature = new DetachSignature(method, pos.getPage(), pos.getX(), pos.getY());
        errcode = signer.hash(signature, hashAlg, desPdfPath);
        // Any non-zero code from hash() is replaced by 4002, so the signer's own code is not
        // passed on.
        if (0 != errcode) {
            return new HashResult(4002);
        }
        
        // The Base64 hash and field name are read from the signature object that hash() filled in,
        // and desPdfPath is returned as the hashed file's path.
        HashResult result = new HashResult();
        result.setSid(String.valueOf(seal.getSesealId()));
        result.setSignHash(signature.getHashB64());
        result.setFieldName(signature.getField());
        result.setHashedFilePath(desPdfPath);
        
        return result;
    }
    
    /**
     * 添加PDF
     */
    @Override
    public FileAddResult addFile(String account, String docFilePath, String docName, String docType, int isRealSign) {
        String token = getToken(account);
        String md5 = MD5Util.md5(equipId + token);
        try {
            // As in convert2Pdf, nothing is uploaded and null is returned unless uploadType is 0.
            if (Oauth2Config.uploadType != 0) {
                return null;
            }

            PostParameter[] params =
                    {new PostParameter("token", token), new PostParameter("md5", md5),
                            new PostParameter("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId),
                            new PostParameter("docName", docName), new PostParameter("docType", docType),
                            new PostParameter("isRealSign", isRealSign)};
            File docFile = new File(docFilePath);
            String ret = clientUtils.multPartPost(Oauth2Config.saveFileUrl, params, "file", docFile);
            FileAddResult result = JsonMapper.nonDefaultMapper().fromJson(ret, FileAddResult.class);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * PDF签批
     */
    @Override
    public SignPDFResult signPDF(String account, String email, int docId, int sealId, int signType, PosBean posBean) {
        String token = getToken(account);
        String md5 = MD5Util.md5(equipId + token);
        JSONObject content = new JSONObject();
        try {
            content.put("token", token);
            content.put("md5", md5);
            content.put("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId);
            content.put("docId", docId);
            content.put("sealId", sealId);
            content.put("email", email);
            content.put("signType", signType);
            // Position values are read field by field from posBean, so a null posBean throws
            // inside the try and the method returns null.
            content.put("posType", posBean.getPosType());
            content.put("key", posBean.getKey());
            content.put("posX", posBean.getPosX());
            content.put("posY", posBean.getPosY());
            content.put("posPage", posBean.getPosPage());
            String ret = clientUtils.postBody(Oauth2Config.signUrl, content);
            SignPDFResult result = JsonMapper.nonDefaultMapper().fromJson(ret, SignPDFResult.class);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取下载文件地址
     */
    public String getFileUrl(String fileKey, String docId) {
        // No token or md5 is sent for download links; only fileKey and docId are posted. The url
        // starts empty, so any failure in posting, parsing or reading downUrl returns an empty
        // string rather than null.
        String url = "";
        try {
            JSONObject content = new JSONObject();
            content.put("fileKey", fileKey);
            content.put("docId", docId);
            String json = clientUtils.postBody(Oauth2Config.downFileUrl, content);
            @SuppressWarnings("unchecked")
            Map<String, Object> map = JsonMapper.nonDefaultMapper().fromJson(json, Map.class);
            // Only the downUrl entry of the reply map is used; a reply without it gives null.
            url = (String) map.get("downUrl");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    @Override
    public String getFileUrl(String fileKey) {
        // Looks up by file key alone, passing null as docId; getFileUrlByDocId does the reverse.
        return getFileUrl(fileKey, null);
    }

    @Override
    public String getFileUrlByDocId(String docId) {
        return getFileUrl(null, docId);
    }

    /**
     * pdf文件转图片
     */
    @Override
    public ConvertToImageResult convertPdftoImage(String account, String docFilePath, String pages, String imageSize) {
        String token = getToken(account);
        String md5 = MD5Util.md5(equipId + token);

        // A blank or null pages value is sent as an empty string; imageSize is sent as given.
        if (StringUtils.isBlank(pages))
            pages = "";
        try {
            if (Oauth2Config.uploadType != 0) {
                return null;
            }

            // saveto-oss is fixed at 0, and the URL below comes from
            // Oauth2Config.getConvertPdfUrl() rather than a field as in the other calls.
            PostParameter[] params =
                    {new PostParameter("token", token), new PostParameter("md5", md5),
                            new PostParameter("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId),
                            new PostParameter("pages", pages), new PostParameter("saveto-oss", 0),
                            new PostParameter("imagesize", imageSize)};
            File docFile = new File(docFilePath);
            String ret = clientUtils.multPartPost(Oauth2Config.getConvertPdfUrl(), params, "file", docFile);
            ConvertToImageResult result = JsonMapper.nonDefaultMapper().fromJson(ret, ConvertToImageResult.class);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

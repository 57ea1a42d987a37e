package com.valvotra.esign.sdk.file;

import com.valvotra.esign.result.account.SealResult;
import com.valvotra.esign.result.file.SignPDFResult;
import com.valvotra.esign.result.quicksign.HashResult;
import com.valvotra.esign.result.sign.CountersignResult;
import com.valvotra.esign.result.sign.SignInfoResult;
import com.valvotra.esign.result.sign.VerifySignResult;

import esign.bean.PosBean;
import esign.bean.WatermarkBean;

/**
 * 本地文件计算接口
 * 
 */
public interface LocalFileService {
    /**
     * This takes a login code rather than an account id, and unlike the other methods it returns a
     * plain String.
     */
    public String setLoginCode(String code);

    
    /**
     * 本地文件签章,default fieldNames
     * 
     * @param account
     * @param email
     * @param srcPdfPath
     * @param desPdfPath
     * @param signType
     * @param posBean
     * @return
     */
    public SignPDFResult localSignPDF(String account, String email, String srcPdfPath, String desPdfPath, int sealId,
            int signType, PosBean posBean);

    /**
     * This overload takes the PDF as bytes instead of source and destination paths, so it has no
     * desPdfPath. There is also no fieldNames or watermark form of it.
     */
    public SignPDFResult localSignPDF(String account, String email, byte[] pdfData, int sealId, int signType,
            PosBean posBean);
    /**
     * 本地文件签章
     * 
     * @param account
     * @param email
     * @param srcPdfPath
     * @param desPdfPath
     * @param signType
     * @param posBean
     * @return
     */
    public SignPDFResult localSignPDF(String account, String email, String srcPdfPath, String desPdfPath, int sealId,
            int signType, PosBean posBean, String fieldNames);
    /**
     * 本地文件签章
     * 
     * @param account
     * @param email
     * @param srcPdfPath
     * @param desPdfPath
     * @param signType
     * @return
     */
    public SignPDFResult localSignPDF(String account, String email, String srcPdfPath, String desPdfPath, int sealId,
            int signType, PosBean posBean, WatermarkBean watermark);

    /**
     * 本地文件签章
     * 
     * @param account
     * @param email
     * @param srcPdfPath
     * @param desPdfPath
     * @param signType
     * @param posBean
     * @param watermark
     * @param fieldNames
     * @return
     */
    public SignPDFResult localSignPDF(String account, String email, String srcPdfPath, String desPdfPath, int sealId, int signType, PosBean posBean,
            WatermarkBean watermark, String fieldNames);
    
    /**
     * 本地文件签章
     * 
     * @param account
     * @param email
     * @param srcPdfPath
     * @param desPdfPath
     * @param certId
     * @param signType
     * @param posBean
     * @return
     */
    public SignPDFResult localSignPDF(String account, String email, String srcPdfPath, String desPdfPath, String certId,
            int signType, PosBean posBean);

    /**
     * 数据签章
     * 
     * @param account
     * @param hash 
     * @return
     */
    public CountersignResult signHash(String account, String certId, String hash);
    
    /**
     * pdf hash计算
     * 
     * @return 
     */
    public HashResult localHashPDF(SealResult seal, String srcPdfPath, String desPdfPath, PosBean posBean, int signType);
    
    /**
     * 获取签章信息
     * @param pdfPath
     * @return
     */
    public SignInfoResult getSignInfoForPDF(String pdfPath);
    
    /**
     * 数据签名
     * 
     * @param account
     * @param data
     * @return
     */
    public CountersignResult localSignData(String account, String data);
    
    /**
     * 数据签名验证
     * 
     * @param signedData
     * @param orgData
     * @return
     */
    public VerifySignResult verifySignedData(String signedData, String orgData);
    
    /**
     * 数据签名验证
     * 
     * @param certId
     * @param signData
     * @param data
     * @return
     */
    public VerifySignResult verifySignedData(String certId, String signData, String data);
}

package com.valvotra.esign.sdk.file;

import com.valvotra.esign.result.BaseResult;
import com.valvotra.esign.result.account.SealResult;
import com.valvotra.esign.result.file.ConvertResult;
import com.valvotra.esign.result.file.ConvertToImageResult;
import com.valvotra.esign.result.file.FileAddResult;
import com.valvotra.esign.result.file.SignPDFResult;
import com.valvotra.esign.result.quicksign.HashResult;
import com.tsign.tgpdfsign.sign.SignaturePos;

import esign.bean.PosBean;

/**
 * 文件相关接口服务
 * 
 */
public interface FileService {
	/**
	 * This takes a login code rather than an account. FileServiceImpl keeps the code in a field
	 * and returns whatever getTokenByCode gives for it.
	 */
	public String setLoginCode(String code);
	
    /**
     * 转换PDF
     * 
     * @param account
     * @param docFilePath
     * @param docType
     * @return
     */
    public ConvertResult convert2Pdf(String account, String docFilePath, String docType);

    /**
     * 上传PDF
     * 
     * @param account
     * @param docFilePath
     * @param docName
     * @param docType
     * @param isRealSign
     * @return
     */
    public FileAddResult addFile(String account, String docFilePath, String docName, String docType, int isRealSign);

    /**
     * PDF签批
     * 
     * @param account
     * @param email
     *            办理人邮箱
     * @param docId
     * @param sealId
     * @param signType
     * @param posBean
     * @return
     */
    public SignPDFResult signPDF(String account, String email, int docId, int sealId, int signType, PosBean posBean);
    
    /**
     * 本地文件签批
     * 
     * @return
     */
    public BaseResult localSignPDF(String signData, String srcPdfPath, String desPdfPath, String fieldName);
    
    /**
     * pdf hash计算
     * 
     * @return 
     */
    public HashResult localHashPDF2(SealResult seal, String srcPdfPath, String desPdfPath, SignaturePos pos) ;
    
    /**
     * pdf文件转图片
     *
     * @return
     */
    public ConvertToImageResult convertPdftoImage(String account, String docFilePath, String pages, String imageSize);
    
    /**
     * 获取文件下载地址
     * 
     * @param fileKey
     * @return
     */
    public String getFileUrl(String fileKey);
    /**
     * 获取文件下载地址
     * 
     * @param docId
     * @return
     */
    public String getFileUrlByDocId(String docId);
}

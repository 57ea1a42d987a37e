package com.valvotra.esign.sdk.tech.service;

import com.valvotra.esign.sdk.tech.bean.PosBean;
import com.valvotra.esign.sdk.tech.bean.result.GetSignedFileResult;
import com.valvotra.esign.sdk.tech.bean.result.Result;
import com.valvotra.esign.sdk.tech.bean.result.SignDataResult;
import com.valvotra.esign.sdk.tech.bean.result.SignFileStreamResult;
import com.valvotra.esign.sdk.tech.bean.result.SignedFileResult;
import com.valvotra.esign.sdk.tech.bean.result.VerifyPdfResult;
import com.valvotra.esign.sdk.tech.bean.result.VerifySignResult;
import com.valvotra.esign.sdk.tech.impl.constants.SignType;
import com.valvotra.esign.sdk.tech.bean.SignIdentifyBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFDocBean;
import com.valvotra.esign.sdk.tech.bean.SignSealBean;
import com.valvotra.esign.sdk.tech.bean.result.FileDigestSignResult;
import com.valvotra.esign.sdk.tech.bean.result.GetEventSignInfoResult;
import com.valvotra.esign.sdk.tech.bean.result.GetSignDetailResult;
import com.valvotra.esign.sdk.tech.bean.result.GetSignServiceDetailResult;

/**
 * The path overloads write to signedPdfPath and return a plain Result. The byte[] overloads return
 * a SignFileStreamResult. The accountId overloads take a sealId. The type overloads instead take
 * fSeal and sSeal strings, with type set to organize or person. posBean is needed for coordinate,
 * seam and keyword-plus-position signing. keyword is needed only for keyword signing. Passing a
 * bare null where the String and byte[] overloads of saveSignedFile or localVerifyPdf differ will
 * not compile because the call is ambiguous, so cast it.
 */
public interface SignService {
	/**
	 * 签名数据
	 * @param originalData 原始数据, 需要签名
	 */
	SignDataResult localSignData(String originalData, String accountId);
	/**
	 * TSA签名数据
	 * @param originalData 原始数据, 需要签名
	 * @param certId 证书ID
	 * @param tsaPdf TSA PDF
	 */
	SignDataResult localSignData(String originalData, String certId, String tsaPdf);
	/**
	 * 签章PDF文件
	 * @param sourcePdfPath 原文档
	 * @param signedPdfPath 签章后输出PDF
	 * @param posBean 签章坐标信息 (如果坐标签章 : 单一错章, 骑缝章, 关键字+位置签章 需添加)
	 * @param signType 单页/整页签章(坐标签章)
	 * @param keyword 关键字签章 (关键字+位置签章需添加)
	 */
	Result localSignPDF(String sourcePdfPath, String signedPdfPath, String accountId, 
			PosBean posBean, int sealId, SignType signType, String keyword);
	/**
	 * 签章PDF文件流
	 * @param sourcePdf 原文档
	 */
	SignFileStreamResult localSignPDF(String accountId, byte[] sourcePdf, 
			PosBean posBean, int sealId, SignType signType, String keyword);
	/**
	 * 签章PDF文件
	 * @param sourcePdfPath 原文档
	 * @param signedPdfPath 签章后输出PDF
	 * @param type 签署方类型 : organize(企业), person(个人)
	 * @param fSeal 公章
	 * @param sSeal 私章
	 * @param posBean 签署坐标
	 * @param signType 单页/整页签章(坐标签章)
	 * @param keyword 关键字签章(关键字+位置签章需添加)
	 */
	Result localSignPDF(String sourcePdfPath, String signedPdfPath, 
			String type, String fSeal, String sSeal, 
			PosBean posBean, SignType signType, String keyword);
	/**
	 * 签章PDF文件流
	 * @param type 签署方类型 : organize(企业), person(个人)
	 * @param fSeal 公章
	 * @param sSeal 私章
	 * @param sourcePdf 原文档
	 * @param keyword 关键字签章(关键字+位置签章需添加)
	 */
	SignFileStreamResult localSignPDF(String type, String fSeal, String sSeal, 
			byte[] sourcePdf, PosBean posBean, SignType signType, String keyword);
	
	/**
	 * 安全签名数据
	 * @param originalData 原始数据, 需要签名
	 * @param signerAccountId 签署人id 
	 * @param type 签署类型
	 * @param signLevel 签署等级
	 */
	SignDataResult localSafeSignData(String originalData, String signerAccountId, 
			String type, String signLevel);
	/**
	 * 安全签名PDF
	 * @param sourcePdfPath 原文档
	 * @param signedPdfPath 签章后输出PDF
	 * @param signerAccountId 签署人id
	 * @param type 签署类型
	 * @param signLevel 签署等级
	 * @param posBean 签署坐标
	 * @param signType 单页/整页签章
	 * @param keyword 关键字签章(关键字+位置签章需添加)
	 */
	Result localSafeSignPDF(String sourcePdfPath, String signedPdfPath, 
			String signerAccountId, String type, String signLevel, 
			PosBean posBean, SignType signType, String keyword, String sealSign);
	/**
	 * 安全签名PDF文件流
	 * @param signerAccountId 签署人id
	 * @param type 签署类型
	 * @param signLevel 签署等级
	 * @param sourcePdf 原文档
	 * @param posBean 签署坐标
	 * @param signType 单页/整页签章
	 * @param keyword 关键字签章(关键字+位置签章需添加)
	 */
	SignFileStreamResult localSafeSignPDF(String signerAccountId, String type, String signLevel, 
			byte[] sourcePdf, PosBean posBean, SignType signType, String keyword, String sealSign);
	/**
	 * 验证签名
	 * @param originalData 原始数据，待验证
	 * @param signHashBase64 签名结果
	 */
	VerifySignResult verifySignResult(String originalData, String signHashBase64);
	/**
	 * 验证PDF文件
	 * @param pdfPath PDF文件路径
	 */
	VerifyPdfResult localVerifyPdf(String pdfPath);
	/**
	 * 验证PDF文件流
	 * @param pdfstream PDF文件流
	 */
	VerifyPdfResult localVerifyPdf(byte[] pdfstream);
	
	/**
	 * 保存签名文件
	 */
	SignedFileResult saveSignedFile(String docName, String signedFile, String accountId, String[] signers);
	/**
	 * 保存签名文件流
	 */
	SignedFileResult saveSignedFile(String docName, byte[] signedFile, String accountId, String[] signers);
	/**
	 * 查询第三方用户签署文件
	 */
	GetSignedFileResult getSignedFile(String accountId, int page);

	VerifyPdfResult localVerifyPdf(String file, String ownerPassword);

	Result localSignPDFByEvent(String devId, String accountId, String sealData, String srcPdfFile, String dstPdfFile, PosBean signPos, SignType signType, String fileName);

	Result localSafeSignPDFByEvent(String devId, String accountId, String sealData, String srcPdfFile, String dstPdfFile, PosBean signPos, SignType signType, String fileName, String code);

	SignFileStreamResult localSignPDFByEvent(String devId, String accountId, String sealData, byte[] stream, PosBean signPos, SignType signType, String fileName);

	SignFileStreamResult localSafeSignPDFByEvent(String devId, String accountId, String sealData, byte[] stream, PosBean signPos, SignType signType, String fileName, String code);

	Result localSignPDFByTG(String devId, String srcPdfFile, String dstPdfFile, PosBean signPos, SignType type, String fileName);

	SignFileStreamResult localSignPDFByTG(String devId, byte[] stream, PosBean signPos, SignType type, String fileName);

	Result localSafeSignPDF3rd(String devId, String userId, String sealData, String srcPdfFile, String dstPdfFile, PosBean signPos, SignType type, String fileName, String mobile, String code);

	SignFileStreamResult localSafeSignPDF3rd(String devId, String userId, String sealData, byte[] stream, PosBean signPos, SignType type, String fileName, String mobile, String code);

	FileDigestSignResult localSignPDF(SignPDFDocBean doc, SignSealBean sealBean, PosBean signPos, SignType type);

	FileDigestSignResult localSafeSignPDF(SignPDFDocBean doc, SignSealBean sealBean, PosBean signPos, SignType type, SignIdentifyBean identify);

	SignDataResult localTextSign(String srcData);

	SignDataResult localTextSign(String accountId, String srcData);

	SignDataResult localSafeTextSign(String accountId, String srcData, String code);

	GetSignServiceDetailResult querySignServiceDetail(String signServiceId);

	GetEventSignInfoResult getEventSignInfo(String signServiceId);

	GetSignDetailResult getSignDetail(String signServiceId);
}

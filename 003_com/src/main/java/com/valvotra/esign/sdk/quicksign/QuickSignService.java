package com.valvotra.esign.sdk.quicksign;

import com.valvotra.esign.result.BaseListResult;
import com.valvotra.esign.result.BaseResult;
import com.valvotra.esign.result.quicksign.HashResult;
import com.tsign.tgpdfsign.sign.SignaturePos;

import esign.bean.OrganizeBean;
import esign.bean.PersonBean;
import esign.bean.PosBean;

/**
 * Local PDF signing, form merging and digest calls, each keyed by an account id. The
 * quickSignPDFPage methods return plain Strings rather than result objects. In getSealPage, host
 * comes before keyWord in the parameter list, the reverse of the documented order. Both are
 * Strings, so a swap still compiles. The quickLocalHashByCert and quickLocalHashGrantseal
 * overloads are chosen by arity and by whether a PosBean or a SignaturePos is passed.
 */
public interface QuickSignService {
	
	/**
	 * 使用证书PDF文档签名 
	 */
	public String quickSignPDFPageByCert(String accountId,
										 String pdfPath,
										 String certId,
										 String key
	) ; 

	/**
	 * This overload and the next differ only by OrganizeBean versus PersonBean in the third
	 * position. The two eight-argument overloads below differ the same way in the last position.
	 * Passing a bare null there is ambiguous and needs a cast to pick one.
	 */
	public String quickSignPDFPage(String accountId,
			String pdfPath,
			OrganizeBean organizeBean,
			String order,
			String certId,
			String key);

	/**
	 * Person counterpart of the overload above, with the same argument order.
	 */
	public String quickSignPDFPage(String accountId,
			String pdfPath,
			PersonBean personBean,
			String order,
			String certId,
			String key);

	/** 
	 * Description:使用个人印章对PDF文档页面签名并加入到印章到PDF末尾
	 *<br>
	 */
	public String quickSignPDFPage(String accountId,
			String pdfPath,
			String sealName,
			PosBean pos,
			int signPoxType,
			String userName,
			String idcard,
			String order,
			int pageNum
	) ;
	
	/** 
	 * Description:使用企业印章对PDF文档页面签名并加入到印章到PDF末尾
	 *<br>
	 */
	public String quickSignPDFPage(String accountId,
			String pdfPath,
			String sealName,
			PosBean pos,
			int signPoxType,
			String certId,
			String key,
			OrganizeBean organizeBean
	) ;
	
	/** 
	 * Description:使用个人印章对PDF文档页面签名并加入到印章到PDF末尾
	 *<br>
	 */
	public String quickSignPDFPage(String accountId,
			String pdfPath,
			String x,
			String y,
			String certId,
			String key,
			int pageNum
	) ;
	
	/**
	 * 使用个人印章对PDF文档页面签名并加入到印章到PDF末尾
	 */
	public String quickSignPDFPage(String accountId,
			String pdfPath,
			String sealName,
			PosBean pos,
			int signPoxType,
			String certId,
			String key,
			PersonBean personBean
	) ;
	
	
	/** 
	 * 把PDF文档填入表单后展平后签名 
	 */
	public BaseResult quickLocalMergePDF(String accountId,
										 String pdfSrc,
										 String pdfDst
	); 
	
	/** 
	 * 把PDF文档填入表单后展平后签名 ,
	 * 指定在加入表单前计算出文档Hash字符串和
	 * 第一次签名后文档的Hash字符串,
	 * 这样可以保证文档的完整性。
	 */
	public BaseResult quickLocalMergePDF(String accountId,
										 String formPath,
										 String srcPDFPath,
										 String dstPDFPath
	);

	/**
	 * 获取印章在某页的坐标 以及在第几页
	 * @param accountId 用户名
	 * @param sealId 印章id 印章编号
	 * @param pdfPath 文档路径
	 * @param keyWord 待签署关键字的位置
	 * @param host 域名 https://一级域名:二级域名/
	 * @return 印章在某页的坐标 以及在第几页 page-x-y
	 */
	public String getSealPage(String accountId,
							  String sealId,
							  String pdfPath,
							  String host,
							  String keyWord,
							  int sealType);

	/**
	 * 获取印章的一次摘要
	 * @param accountId
	 * @param signature
	 * @param pdfPath
	 * @param name
	 * @param signType
	 * @param pos
     * @return
     */
	public HashResult quickLocalHashByCert(String accountId,
										   String signature,
										   String pdfPath,
										   String name,
										   int signType,
										   PosBean pos);

	/**
	 * 获取印章的一次摘要
	 * @param accountId
	 * @param signature
	 * @param pdfPath
	 * @param name
	 * @param signType
	 * @param pos
	 * @param position_size
	 * @return
	 */
	public HashResult quickLocalHashByCert(String accountId,
										   String signature,
										   String pdfPath,
										   String name,
										   int signType,
										   PosBean pos,
										   int position_size);

	/**
	 * 获取印章的一次摘要
	 * @param accountId
	 * @param signature
	 * @param pdfPath
	 * @param name
	 * @param signKey
	 * @return
	 */
	public HashResult quickLocalHashByCert(String accountId,
										   String signature,
										   String pdfPath,
										   String name,
										   SignaturePos signKey);

	/**
	 * 签署印章
	 * @param accountId
	 * @param signature
	 * @param hashStr
	 * @param ret_info
	 * @return
	 */
	public String quickLocalSignByCertPage(String accountId,
										   String signature,
										   String hashStr,
										   String ret_info,
										   String pdfid,
										   String freetype);


	/**
	 * 解析签名域
	 * @param accountId
	 * @param pos
	 * @return
	 */
	public BaseListResult<SignaturePos> parseSignaturePos(String accountId, PosBean pos);

	/**
	 * 快速生成一次摘要（用于批量获取单个印章一次摘要）
	 * @param accountId 用户名
	 * @param signature 签名
	 * @param pdfPath
	 * @param name
	 * @param signType
	 * @param pos
	 * @param nowSign 当前印章的索引
	 * @param superimposedNum 本次需要叠加印章的数量
	 * @return
	 */
	public HashResult quickLocalHashGrantseal(String accountId, String signature, String pdfPath, String name, int signType, PosBean pos, int nowSign, int superimposedNum);

	/**
	 * 快速生成一次摘要（用于批量获取多个印章一次摘要）
	 * @param accountId 用户名
	 * @param signature 签名
	 * @param pdfPath
	 * @param name
	 * @param signKey 规则key
	 * @param nowSign 当前印章的索引
	 * @param superimposedNum 本次需要叠加印章的数量
	 * @return
	 */
	public HashResult quickLocalHashGrantseal(String accountId, String signature, String pdfPath, String name, SignaturePos signKey, int nowSign, int superimposedNum);
}

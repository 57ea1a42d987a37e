/*
 * Shared error descriptors for PDF signing failures: keyword not found, signature field missing,
 * save failure, bad seal data, field and signature count mismatch, and PDF load failure, with
 * codes 600014 to 600019.
 */
package com.valvotra.tgpdfsign.error;

import esign.utils.exception.collector.meta.ErrorMeta;

public interface ErrorMetaForTgtext {

    ErrorMeta 	PdfKeywordNotFound	= 	new ErrorMeta(600014, "找不到指定关键字");
    ErrorMeta	PdfSignNotExist		=	new ErrorMeta(600015, "指定签名域未找到");
    ErrorMeta	SavePdfError 		=	new ErrorMeta(600016, "文件保存失败");
    ErrorMeta 	ConvertImgError     =   new ErrorMeta(600017, "印章数据有误，无法转换成有效的印章对象");
    ErrorMeta	SignCountUnMatch 	=	new ErrorMeta(600018, "签名域个数与Signature个数不匹配");
	ErrorMeta	PDFREADERNULL		= 	new ErrorMeta(600019, "PDF加载失败");

}

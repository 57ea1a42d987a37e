/*
 * Error code and message constants for PDF signing, numbered 600001 to 600013. Unlike ErrorSDK,
 * this interface extends no other, so its codes stay separate from the 800xxx and 830xxx ranges.
 */
package esign.utils.exception;

import esign.utils.exception.collector.meta.ErrorMeta;

public interface ErrorTgtext {
    //PDF
    ErrorMeta PdfSigningInfoEmpty = new ErrorMeta(600001,"待签名信息为空");
    ErrorMeta PdfSigningInfoInvalid = new ErrorMeta(600002,"待签名信息格式异常");
    ErrorMeta PdfSigningCreateStampFailed = new ErrorMeta(600003,"创建签名域失败");
    ErrorMeta PdfSigningCertNotExist = new ErrorMeta(600004,"签名证书不存在");
    ErrorMeta PdfSigningImageNotExist = new ErrorMeta(600005,"签名印章图片不存在");
    ErrorMeta PdfSigningPageInvalid = new ErrorMeta(600006,"签名页码异常");
    ErrorMeta PdfSigningRangeInvalid = new ErrorMeta(600007,"签名区域异常");
    ErrorMeta PdfSigningMergeFailed = new ErrorMeta(600008,"签名合成失败");
    ErrorMeta PdfSigningFieldEmpty = new ErrorMeta(600009,"签名域名创建失败");
    ErrorMeta PdfSigningProvedFailed = new ErrorMeta(600010,"证明章签名失败");
    ErrorMeta PDF_SIGN_TIMESTAMP_ILLEGAL = new ErrorMeta(600011,"签名时间戳不在证书有效期内");
    /**
     * The only constant here with a %s placeholder, which takes one detail value after the colon.
     * The others carry fixed text only.
     */
    ErrorMeta PDF_SIGN_PAGE_OUT_OF_TOTAL = new ErrorMeta(600012,"签名页码超出pdf总页数: %s");
    ErrorMeta PDF_PASSWORD_UNMATCHED =  new ErrorMeta(600013, "pdf安全口令错误");


}

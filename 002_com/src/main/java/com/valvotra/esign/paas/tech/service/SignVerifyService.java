package com.valvotra.esign.paas.tech.service;

import com.valvotra.esign.paas.tech.bean.request.FilePdfParam;
import com.valvotra.esign.paas.tech.bean.result.VerifyPdfResult;

/**
 * PDF 验签
 */
public interface SignVerifyService {

    /**
     * 本地验证 PDF 中的签名
     */
    VerifyPdfResult localVerifyPdf(FilePdfParam fileBean);
}

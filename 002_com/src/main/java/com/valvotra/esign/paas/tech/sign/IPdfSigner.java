package com.valvotra.esign.paas.tech.sign;

import com.valvotra.esign.paas.tech.bean.result.FileDigestSignResult;

/**
 * PDF 签署器
 */
public interface IPdfSigner {

    /**
     * 以 accountId 的名义签署 PDF，失败时返回失败结果
     */
    FileDigestSignResult signPdf(String accountId);
}

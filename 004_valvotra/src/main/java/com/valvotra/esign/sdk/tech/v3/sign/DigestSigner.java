package com.valvotra.esign.sdk.tech.v3.sign;

import com.valvotra.esign.sdk.tech.bean.result.FileDigestSignResult;

/**
 * Implemented by AbstractSigner, which holds the document, positions and sign way itself.
 */
public interface DigestSigner {

    /**
     * 对文件计算摘要并签名
     * @param accountId 用户账号
     * @return 调用返回对象
     */
    FileDigestSignResult sign(String accountId);
}

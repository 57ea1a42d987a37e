/*
 * Declares the user-side signing operations. They stamp a PDF with an organization or personal
 * seal, one file at a time or in batches. They also produce PKCS1 or PKCS7 digital signatures and
 * verify each form. Every method returns a result bean and declares no checked exception.
 */
package com.valvotra.esign.paas.tech.service;

import com.valvotra.esign.paas.tech.bean.request.BatchOrgSignParam;
import com.valvotra.esign.paas.tech.bean.request.BatchPersonSignParam;
import com.valvotra.esign.paas.tech.bean.request.DigitalSignBean;
import com.valvotra.esign.paas.tech.bean.request.OrgSignParam;
import com.valvotra.esign.paas.tech.bean.request.PersonSignParam;
import com.valvotra.esign.paas.tech.bean.result.BatchFileDigestSignResult;
import com.valvotra.esign.paas.tech.bean.result.DigitalSignWithP1Result;
import com.valvotra.esign.paas.tech.bean.result.DigitalSignWithP7Result;
import com.valvotra.esign.paas.tech.bean.result.FileDigestSignResult;
import com.valvotra.esign.paas.tech.bean.result.VerifyDigestSignResult;
import com.valvotra.esign.paas.tech.bean.result.VerifyDigitalSignP1Bean;
import com.valvotra.esign.paas.tech.bean.result.VerifyDigitalSignP7Bean;

/**
 * Signing and verifying come in matched pairs: a P1 signature is checked with digitalVerifyWithP1
 * and a P7 one with digitalVerifyWithP7. Both verifications return VerifyDigestSignResult, and
 * both batch calls return BatchFileDigestSignResult.
 */
public interface UserSignService {

    /**
     * 对pdf签名用户企业印章
     * @return
     */
    FileDigestSignResult orgSign(OrgSignParam param) ;

    /**
     * 对pdf签名用户个人印章
     * @return
     */
    FileDigestSignResult personSign(PersonSignParam personSign);

    /**
     * 数字签名（PKCS1）
     */
    DigitalSignWithP1Result localDigitalSignWithP1(DigitalSignBean signBean);

    /**
     * 数字签名（PKCS7）
     */
    DigitalSignWithP7Result localDigitalSignWithP7(DigitalSignBean signBean);

    /**
     * PKCS1 数字签名验签
     */
    VerifyDigestSignResult digitalVerifyWithP1(VerifyDigitalSignP1Bean verifyDigitalSignP1Bean);

    /**
     * PKCS7 数字签名验签
     */
    VerifyDigestSignResult digitalVerifyWithP7(VerifyDigitalSignP7Bean verifyDigitalSignP7Bean);

    /**
     * 企业批量签署
     */
    BatchFileDigestSignResult batchOrgSign(BatchOrgSignParam signParam);

    /**
     * 个人批量签署
     */
    BatchFileDigestSignResult batchPersonSign(BatchPersonSignParam signParam);
}

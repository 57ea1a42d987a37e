package com.valvotra.esign.paas.tech.service;

import com.valvotra.esign.paas.tech.bean.request.OrgSignParam;
import com.valvotra.esign.paas.tech.bean.request.PersonSignParam;
import com.valvotra.esign.paas.tech.bean.result.FileDigestSignResult;

/**
 * Signs a PDF with a user's own seal. orgSign uses an organization seal and personSign uses a
 * personal seal. Both return a FileDigestSignResult.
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

}

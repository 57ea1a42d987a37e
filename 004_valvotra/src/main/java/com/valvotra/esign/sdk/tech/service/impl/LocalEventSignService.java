/*
 * Signs a PDF locally with a seal image, in three overloads that differ only in how the signer is
 * authorised: by certificate id alone, by certificate id plus a code, or by certificate id, mobile
 * and code. Each overload runs its own parameter validator and copies the input into a
 * SignPDFDocBean through the inherited buildSignPdfBean. It then builds a SignWay on the current
 * client and hands everything to the inherited doSign with SignKind.SEAL, which routes to the
 * multi-position signer. Any SdkException raised along the way, from validation, client lookup or
 * signing, is returned as a FileDigestSignResult carrying its error code and message instead of
 * being thrown.
 */
package com.valvotra.esign.sdk.tech.service.impl;

import com.valvotra.esign.sdk.tech.bean.AbstractSignPdfBean;
import com.valvotra.esign.sdk.tech.bean.PosBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFDocBean;
import com.valvotra.esign.sdk.tech.bean.result.FileDigestSignResult;
import com.valvotra.esign.sdk.tech.impl.constants.SignType;
import com.valvotra.esign.sdk.tech.service.EventSignService;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.common.SignParamValidator;
import com.valvotra.esign.sdk.tech.v3.service.impl.SignServiceBase;
import com.valvotra.esign.sdk.tech.v3.sign.SignKind;
import com.valvotra.esign.sdk.tech.v3.sign.signway.SignWay;
import com.valvotra.esign.sdk.tech.v3.sign.signway.SignWayFactory.SignWayBuilder;

import esign.utils.bean.BeanConverter;
import esign.utils.exception.SdkException;

import java.util.Arrays;

public class LocalEventSignService extends SignServiceBase implements EventSignService {

    /**
     * Without a client, getClient falls back to the default client the first time it is needed.
     */
    public LocalEventSignService() {
    }

    public LocalEventSignService(AbstractServiceClient client) {
        super(client);
    }

    /**
     * Certificate-only variant: no account id is available, so doSign forwards null as the account
     * id to the signer.
     */
    @Override
    public FileDigestSignResult localSignPDFByEvent(String certId, String sealData,
                                                    AbstractSignPdfBean file, PosBean signPos, SignType signType) {
        try {
            SignParamValidator.checkPdfBeanAndCertId(file, certId);
            SignPDFDocBean bean = buildSignPdfBean(file);
            SignWay signWay = SignWayBuilder.create(getClient())
                    .certId(certId) // 证书Id
                    .build();

            // The single position is wrapped in a one-element list because doSign takes a list, so
            // a null signPos becomes a list holding one null. sealData is forwarded unchanged, not
            // passed through extractSealData.
            return doSign(bean, Arrays.asList(new PosBean[]{signPos}), signType, sealData, signWay, null, SignKind.SEAL);
        } catch (SdkException e) {
            return BeanConverter.buildResult(e.getErrCode(), e.getMessage(),
                    true, FileDigestSignResult.class);
        }
    }

    @Override
    public FileDigestSignResult localSignPDFByEvent(String certId, String sealData, AbstractSignPdfBean file,
                                                    PosBean signPos, SignType signType, String accountId, String code) {
        try {
            // Account, certificate and code are validated together here, so a missing code fails
            // before any bean or client work happens.
            SignParamValidator.checkPdfBeanAccountCertCode(file, accountId, certId, code);
            SignPDFDocBean bean = buildSignPdfBean(file);
            SignWay signWay = SignWayBuilder.create(getClient())
                    .certId(certId) // 证书Id
                    .code(code)
                    .build();

            return doSign(bean, Arrays.asList(new PosBean[]{signPos}), signType, sealData, signWay, accountId, SignKind.SEAL);
        } catch (SdkException e) {
            return BeanConverter.buildResult(e.getErrCode(), e.getMessage(),
                    true, FileDigestSignResult.class);
        }
    }

    /**
     * 利用本地签名功能，通过提交文档内容和印章信息实现本地签署
     *
     * @param accountId: 账号
     * @param code:      验证码
     * @param mobile:    验证手机号
     * @param file:      待签名文档内容
     * @param sealData:  印章数据
     * @param signType:  签名方式
     * @return 返回本地签名结果，错误码及错误信息
     */
    @Override
    public FileDigestSignResult localSignPDFByEvent(String certId, String sealData, AbstractSignPdfBean file,
                                                    PosBean signPos, SignType signType, String accountId, String mobile, String code) {
        try {
            SignParamValidator.checkPdfBeanAccountCertMobileCode(file, accountId, certId, mobile, code);
            SignPDFDocBean bean = buildSignPdfBean(file);
            // Mobile is set alongside the code so the SignWay carries both; the other overloads
            // leave it unset.
            SignWay signWay = SignWayBuilder.create(getClient())
                    .certId(certId) // 证书Id
                    .mobile(mobile)
                    .code(code)
                    .build();

            return doSign(bean, Arrays.asList(new PosBean[]{signPos}), signType, sealData, signWay, accountId, SignKind.SEAL);
        } catch (SdkException e) {
            return BeanConverter.buildResult(e.getErrCode(), e.getMessage(),
                    true, FileDigestSignResult.class);
        }
    }

}

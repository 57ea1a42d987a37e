package com.valvotra.esign.sdk.manage;

import com.valvotra.esign.result.BasePageResult;
import com.valvotra.esign.result.BaseResult;
import com.valvotra.esign.result.account.AccountAddResult;
import com.valvotra.esign.result.manage.CertInfoResult;

import esign.bean.AddCertBean;
import esign.bean.CertBean;
import esign.bean.CertPageBean;
import esign.bean.OrganizeBean;
import esign.bean.PersonBean;

/**
 * 证书操作（添加，更新，删除，查看）
 *
 */
public interface WebCertManageService {

    /**
     * <p>添加证书</p>
     *
     * @param bean
     * @return
     */
    AccountAddResult addCert(AddCertBean bean);

    /**
     * <p>添加证书</p>
     *
     * @param accountId
     * @param email
     * @param appKey
     * @param certBase64
     * @param orgnize
     * @return
     */
    AccountAddResult addCert(String accountId, String email, String appKey, String certBase64,
                             OrganizeBean orgnize);

    /**
     * <p>添加证书</p>
     *
     * @param accountId
     * @param mobile
     * @param email
     * @param appKey
     * @param person
     * @param certBase64
     * @return
     */
    AccountAddResult addCert(String accountId, String mobile, String email, String appKey, PersonBean person,
                             String certBase64);

    /**
     * <p>补充证书信息</p>
     *
     * @param accountId
     * @param certBean
     * @param newPwd
     * @param type
     * @param legalName
     * @param legalIdNo
     * @param isAutoSeal
     * @param url
     * @return
     */
    AccountAddResult addCertInfo(String accountId, CertBean certBean, String newPwd, int type,
                                 String legalName, String legalIdNo, int isAutoSeal, String url);

    /**
     * <p>通过证书更新证书信息及状态</p>
     *
     * @param accountId
     * @param certBase64
     * @param certSn
     * @param uuid
     * @return
     */
    AccountAddResult updateCert(String accountId, String certBase64, String certSn, String uuid);

    /**
     * <p>通过证书更新证书信息及状态</p>
     *
     * @param accountId
     * @param certBase64
     * @param certSn
     * @return
     */
    AccountAddResult updateCert(String accountId, String certBase64, String certSn);

    /**
     * <p>更新证书信息</p>
     *
     * @param accountId
     * @param certBean
     * @param newPwd
     * @param type
     * @param oldsn
     * @param legalName
     * @param legalIdNo
     * @param isAutoSeal
     * @param url
     * @return
     */
    AccountAddResult updateCertInfo(String accountId, CertBean certBean, String newPwd, int type, String oldsn,
                                    String legalName, String legalIdNo, int isAutoSeal, String url);

    /**
     * <p>删除证书</p>
     *
     * @param accountId
     * @param certSn
     * @param url
     * @return
     */
    BaseResult deleteCert(String accountId, String certSn, String url);

    /**
     * <p>删除证书</p>
     *
     * @param accountId
     * @param certSn
     * @return
     */
    BaseResult deleteCert(String accountId, String certSn);

    /**
     * <p>分页查询证书信息</p>
     *
     * @param bean
     * @return
     */
    BasePageResult<CertInfoResult> page(CertPageBean bean);

    /**
     * <p>延迟证书有效期</p>
     *
     * @param accountId
     * @param sn
     * @return
     */
    BaseResult delayCloudCert(String accountId, String sn);

}

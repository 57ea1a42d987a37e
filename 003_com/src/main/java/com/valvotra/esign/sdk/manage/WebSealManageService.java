/*
 * Declares seal operations: adding, updating, deleting with or without an explicit url, paging,
 * and saving a default seal, each returning a result object.
 */
package com.valvotra.esign.sdk.manage;

import com.valvotra.esign.result.BasePageResult;
import com.valvotra.esign.result.BaseResult;
import com.valvotra.esign.result.manage.SealInfoResult;
import com.valvotra.esign.result.seal.SealAddResult;

import esign.bean.SaveDefaultSealBean;
import esign.bean.SealPageBean;
import esign.bean.SealSaveBean;

/**
 * 印章操作（添加，删除，更新，查看）
 */
public interface WebSealManageService {

    /**
     * Adds a seal described by a SealSaveBean.
     */
    SealAddResult addSeseal(SealSaveBean bean);

    /**
     * <p>更新印章信息</p>
     *
     * @param bean
     * @return
     */
    BaseResult updateSeseal(SealSaveBean bean);

    /**
     * <p>删除印章信息</p>
     *
     * @param accountId
     * @param sealId
     * @param url
     * @return
     */
    BaseResult deleteSeseal(String accountId, String sealId, String url);

    /**
     * <p>删除印章</p>
     *
     * @param accountId
     * @param sealId
     * @return
     */
    BaseResult deleteSeseal(String accountId, String sealId);

    /**
     * Returns one page of seal records matching the SealPageBean's filters.
     */
    BasePageResult<SealInfoResult> page(SealPageBean bean);

    /**
     * Saves a default seal from a SaveDefaultSealBean.
     */
    BaseResult saveDefault(SaveDefaultSealBean bean);

}

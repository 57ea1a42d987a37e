package com.valvotra.esign.sdk.seal;

import com.valvotra.esign.result.BaseListResult;
import com.valvotra.esign.result.BaseResult;
import com.valvotra.esign.result.seal.GrantsealListResult;

import esign.bean.GrantsealBean;
import esign.bean.GrantsealSaveBean;

/**
 * <b>授权信息</b>
 * 
 * 授权印章的保存修改与查询
 * <p/>
 */
public interface GrantSealService {

    /**
     * 保存授权印章信息
     * <p/>
     */
    public BaseResult updateGrantSeal(String accountId, GrantsealSaveBean grantsealsavebean);


    /**
     * 获取授权印章
     * <p/>
     */
    public GrantsealListResult findGrantSeals(String accountId, GrantsealBean grantsealbean);

    /**
     * 获取对应的userkey已有授权的所有授权印章userKey
     * <p/>
     */
    public BaseListResult<String> findGrantKeys(String accountId, GrantsealSaveBean grantsealsavebean);

}

package com.brasanor.sdk.account;

import com.brasanor.result.ActionResult;
import com.brasanor.result.Organization;
import com.brasanor.result.PageData;
import com.brasanor.result.Seal;
import com.brasanor.result.SealKeeper;

import java.util.List;

/**
 * 账户集合类接口
 *
 */
public interface AccountService {



    /**
     * 获取用户组织架构列表
     * @params organizeName 组织架构名称
     * @params currentPage 当前页
     * @params pageSize 每页条数
     */
    ActionResult<PageData<Organization>> getOrganizations(String organizeName, int currentPage, int pageSize);


    /**
     * 根据组织id查询印章管理员
     * @params organizationId 组织id
     */
    ActionResult<List<SealKeeper>> getSealKeepers(String organizationId);

    /**
     * 根据印章管理员和组织id查询印章列表
     * @params organizationId 组织id
     * @params sealKeeperId 印章管理员Id
     */
    ActionResult<List<Seal>> getSeals(String organizationId,String sealKeeperId);

    /**
     * 校验验证码
     * @params sealKeeperId 印章管理员
     * @params businessId 业务ID
     * @params verifyCode 验证码
     */
    ActionResult checkVerifyCode(String sealKeeperId,String businessId,String verifyCode);

    /**
     * 发送验证码
     * @params sealKeeperId 印章管理员
     * @params businessId 业务ID
     */
    ActionResult sendVerifyCode(String sealKeeperId,String businessId);

}

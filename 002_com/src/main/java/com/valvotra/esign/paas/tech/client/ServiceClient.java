package com.valvotra.esign.paas.tech.client;

import com.valvotra.esign.paas.tech.service.AccountService;
import com.valvotra.esign.paas.tech.service.AuthService;
import com.valvotra.esign.paas.tech.service.EviService;
import com.valvotra.esign.paas.tech.service.ImageManipulationService;
import com.valvotra.esign.paas.tech.service.PdfDocumentService;
import com.valvotra.esign.paas.tech.service.PlatformSignService;
import com.valvotra.esign.paas.tech.service.SignVerifyService;
import com.valvotra.esign.paas.tech.service.TemplateSealService;
import com.valvotra.esign.paas.tech.service.UserSignService;

/**
 * Entry point to the SDK services. In AbstractServiceClient each accessor returns one shared,
 * lazily created instance per client. shutdown() stops both the refresh scheduler and the HTTP
 * sender.
 */
public interface ServiceClient {

    /**
     * 描述 关闭服务线程池
     */
    void shutdown();

    /**
     * 描述 账户服务接口
     * @return
     */
    AccountService accountService();

    /**
     * 描述 平台签
     * @return
     */
    PlatformSignService platformSignService();

    /**
     * 描述 用户签
     * @return
     */
    UserSignService userSignService();

    /**
     * 描述 PDF文档服务接口
     * @return
     */
    PdfDocumentService pdfDocumentService();

    /**
     * 描述 模板印章服务接口
     * @return
     */
    TemplateSealService templateSealService();

    /**
     * 描述 校验服务接口
     * @return
     */
    SignVerifyService signVerifyService();

    /**
     * 描述 授权相关
     * @return
     */
    AuthService authService();

    /**
     * 描述 证据平台
     * @return
     */
    EviService eviService();


    /**
     * 描述 图像处理
     * @return
     */
    ImageManipulationService imageManipulationService();


    /**
     * 描述 当前平台是否war版本
     * @return
     */
    boolean isWar();


}

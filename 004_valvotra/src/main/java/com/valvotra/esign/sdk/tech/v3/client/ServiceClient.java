/*
 * Lists what every registered client offers: a shutdown call and one accessor for each SDK
 * service. ServiceClientManager stores clients under this type, and AbstractServiceClient
 * implements it by creating each service lazily and caching it, so repeated calls on one client
 * return the same service instance.
 */
package com.valvotra.esign.sdk.tech.v3.client;

import com.valvotra.esign.sdk.tech.service.AccountService;
import com.valvotra.esign.sdk.tech.service.DocService;
import com.valvotra.esign.sdk.tech.service.EventCertService;
import com.valvotra.esign.sdk.tech.service.EventSignService;
import com.valvotra.esign.sdk.tech.service.FileService;
import com.valvotra.esign.sdk.tech.service.MobileService;
import com.valvotra.esign.sdk.tech.service.SealService;
import com.valvotra.esign.sdk.tech.service.SelfSignService;
import com.valvotra.esign.sdk.tech.service.SignService;
import com.valvotra.esign.sdk.tech.service.ValvotraSignService;
import com.valvotra.esign.sdk.tech.service.UserSignService;
import com.valvotra.esign.sdk.tech.v3.service.ImageManipulationService;
import com.valvotra.esign.sdk.tech.v3.service.PdfDocumentService;
import com.valvotra.esign.sdk.tech.v3.service.TemplateSealService;
import com.valvotra.esign.sdk.tech.v3.service.TemplateSignService;

/**
 * 服务客户端接口
 */
public interface ServiceClient {

    // 1.关闭客户端服务
    void shutdown();

    // 2.构建operation实例
    AccountService accountService();

    /**
     * Like the other accessors, this takes no arguments, so a service is bound to whichever client
     * it is requested from.
     */
    DocService docService();

    EventCertService eventCertService();

    EventSignService eventSignService();

    FileService fileService();

    MobileService mobileService();

    SealService sealService();

    SelfSignService selfSignService();

    SignService signService();

    ValvotraSignService valvotraSignService();

    UserSignService userSignService();

    PdfDocumentService pdfDocumentService();

    TemplateSealService templateSealService();

    TemplateSignService templateSignService();

    ImageManipulationService imageManipulationService();
}

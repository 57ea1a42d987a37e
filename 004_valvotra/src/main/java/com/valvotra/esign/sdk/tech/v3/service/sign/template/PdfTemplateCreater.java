/*
 * Wraps a TemplateCreator so that a PDF built from a template is returned either as a file on disk
 * or as bytes inside a FileCreateFromTemplateResult. Both entry points first give the creator an
 * HTTP proxy taken from the client's HTTP settings, then run the creator. Any IOException becomes
 * a TEMPLATE_CREATE_FAILED SdkException that carries the I/O message. The enum has the single
 * constant INSTANCE, so every caller shares one object.
 */
package com.valvotra.esign.sdk.tech.v3.service.sign.template;

import com.valvotra.esign.sdk.tech.bean.result.FileCreateFromTemplateResult;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.client.ServiceClientHelper;
import com.valvotra.pdf.template.TemplateCreator;

import esign.utils.StringUtils2;
import esign.utils.exception.ErrorCodes;
import esign.utils.exception.SdkException;
import esign.utils.httpclient.HttpConfig;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description: 基于模版生成pdf文件
 */
public enum PdfTemplateCreater {

    /**
     * Single shared instance; neither method keeps state between calls, and everything flows
     * through the arguments.
     */
    INSTANCE;
    private static final Logger LOGGER = LoggerFactory.getLogger(PdfTemplateCreater.class);

    /**
     * 基于模版生成PDF文件
     *
     * @param client  client
     * @param creator 模版生成器
     * @param dstFile 目标文件
     * @param isFlat  是否扁平化
     * @return {@link FileCreateFromTemplateResult}
     */
    public FileCreateFromTemplateResult createFromTemplate(AbstractServiceClient client, TemplateCreator creator, String dstFile, boolean isFlat) throws SdkException {
        File result;
        try {
            // The proxy is set before createFile runs; when there is no client or no proxy IP,
            // null is passed to setProxy.
            creator.setProxy(createProxy(client));
            creator.setDstFile(dstFile);
            result = creator.createFile(isFlat);
            FileCreateFromTemplateResult fileResult = new FileCreateFromTemplateResult();
            // Only the absolute path of the produced file is reported, not its content.
            fileResult.setDstPdfFile(result.getAbsolutePath());
            return fileResult;
        } catch (IOException e) {
            LOGGER.error("create pdf from template exception.", e);
            throw ErrorCodes.TEMPLATE_CREATE_FAILED.withArgs(new Object[]{e.getMessage()});
        }
    }

    /**
     * 基于模版生成PDF文件
     *
     * @param client  client
     * @param creator 模版生成器
     * @param isFlat  是否扁平化
     * @return {@link FileCreateFromTemplateResult}
     */
    public FileCreateFromTemplateResult byteCreateFromTemplate(AbstractServiceClient client, TemplateCreator creator, boolean isFlat) throws SdkException {
        byte[] result;
        try {
            creator.setProxy(createProxy(client));
            // No destination file is set on this path; the generated PDF comes back only as bytes
            // in the result's stream.
            result = creator.createBytes(isFlat);
            FileCreateFromTemplateResult fileResult = new FileCreateFromTemplateResult();
            fileResult.setStream(result);
            return fileResult;
        } catch (IOException e) {
            LOGGER.error("create pdf from template exception.", e);
            throw ErrorCodes.TEMPLATE_CREATE_FAILED.withArgs(new Object[]{e.getMessage()});
        }
    }

    /**
     * Builds an HTTP proxy from the client's configured proxy IP and port, or returns null when
     * the client is null or the proxy IP is empty. The port is used as configured, without a
     * check.
     */
    protected Proxy createProxy(AbstractServiceClient client) {
        Proxy proxy = null;
        if (client != null) {
            HttpConfig httpConfig = ServiceClientHelper.getHttpClient(client);
            String proxyIp = httpConfig.getProxyIp();
            if (!StringUtils2.isEmpty(proxyIp)) {
                proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyIp, httpConfig.getProxyPort()));
            }
        }
        return proxy;
    }
}

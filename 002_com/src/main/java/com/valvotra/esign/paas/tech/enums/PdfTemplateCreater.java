/*
 * Single-instance helper that fills a PDF template through a TemplateFiller and either writes to a
 * destination and returns the file's path or returns the bytes. Both paths first build an HTTP
 * proxy from the client's network settings and set it on the filler. Both log an IOException and
 * rethrow it as a SuperException.
 */
package com.valvotra.esign.paas.tech.enums;

import com.valvotra.esign.paas.tech.bean.result.FileCreateFromTemplateResult;
import com.valvotra.esign.paas.tech.client.AbstractServiceClient;
import com.valvotra.esign.paas.tech.client.HiddenOperationDelegator;
import com.valvotra.pdf.template.TemplateFiller;

import esign.utils.StringUtil;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;
import esign.utils.httpclient.HttpConfig;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum PdfTemplateCreater {
    /**
     * The single constant makes this a singleton, reached as PdfTemplateCreater.INSTANCE.
     */
    INSTANCE;

    private static final Logger LOGGER = LoggerFactory.getLogger(PdfTemplateCreater.class);

    public FileCreateFromTemplateResult createFromTemplate(AbstractServiceClient client,
                                                           TemplateFiller creator, String dstFile, boolean isFlat)
            throws SuperException {
        try {
            // 网络连接 设置代理服务器
            Proxy proxy = createProxy(client);
            creator.setProxy(proxy);
            creator.setDstDictionary(dstFile);
            File file = creator.create(isFlat);
            FileCreateFromTemplateResult result = new FileCreateFromTemplateResult();
            // 返回File文件的所在路径
            result.setDstPdfFile(file.getAbsolutePath());
            return result;
        } catch (IOException e) {
            LOGGER.error("create pdf from template exception.", e);
            // The filler's message is passed on under the auto-fill-text-field failure descriptor,
            // so callers get a SuperException, never the IOException.
            throw ErrorsDiscriptor.Sign_AutoFillTextFieldFailed.e(e.getMessage());
        }
    }

    public FileCreateFromTemplateResult byteCreateFromTemplate(AbstractServiceClient client,
                                                               TemplateFiller creator, boolean isFlat) throws SuperException {
        try {
            // 网络连接 设置代理服务器
            Proxy proxy = createProxy(client);
            creator.setProxy(proxy);
            byte[] bs = creator.byteCreate(isFlat);
            FileCreateFromTemplateResult result = new FileCreateFromTemplateResult();
            // Only the byte stream is set by this method; it sets no file path on the result.
            result.setStream(bs);
            return result;
        } catch (IOException e) {
            LOGGER.error("create pdf from template exception.", e);
            throw ErrorsDiscriptor.Sign_AutoFillTextFieldFailed.e(e.getMessage());
        }
    }

    /**
     * 创建代理
     *
     * @return
     */
    protected Proxy createProxy(AbstractServiceClient client) {
        Proxy proxy = null;
        // No proxy is built when the client is null or StringUtil.isNull reports no proxy IP; the
        // method then returns null, and that null is what the callers pass to setProxy.
        if (client != null) {
            HttpConfig conf = HiddenOperationDelegator.networkConfig(client);
            String proxyIp = conf.getProxyIp();
            if (!StringUtil.isNull(proxyIp)) {
                // The port comes from the same HttpConfig, and only HTTP-type proxies are created.
                proxy = new Proxy(Proxy.Type.HTTP,
                        new InetSocketAddress(proxyIp, conf.getProxyPort()));
            }
        }
        return proxy;
    }
}

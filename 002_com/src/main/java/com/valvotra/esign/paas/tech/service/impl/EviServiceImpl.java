/*
 * Creates and queries evidence-preservation records. createEvi resolves a file name, computes an
 * MD5 of the bytes and gets an upload URL and file key from FileSystemHelper. It then uploads the
 * bytes and sends CREATE_EVI with that file key and the notify URL. queryEviResult sends QUERY_EVI
 * for an evId. Both return the parsed JSON reply without checking errCode. On an exception, a
 * SuperException is converted directly; anything else is wrapped as CREATE_EVI_ERROR or
 * QUERY_EVI_ERROR.
 */
package com.valvotra.esign.paas.tech.service.impl;

import com.google.gson.JsonObject;
import com.valvotra.esign.paas.tech.bean.httpvo.FileUploadUrlResult;
import com.valvotra.esign.paas.tech.bean.model.CreateEviModel;
import com.valvotra.esign.paas.tech.bean.model.QueryEviModel;
import com.valvotra.esign.paas.tech.bean.request.CreateEviParam;
import com.valvotra.esign.paas.tech.bean.result.CreateEviResult;
import com.valvotra.esign.paas.tech.bean.result.QueryEviResult;
import com.valvotra.esign.paas.tech.client.AbstractServiceClient;
import com.valvotra.esign.paas.tech.client.HiddenOperationDelegator;
import com.valvotra.esign.paas.tech.client.context.InterfaceKey;
import com.valvotra.esign.paas.tech.common.FileSystemHelper;
import com.valvotra.esign.paas.tech.constant.ErrorException;
import com.valvotra.esign.paas.tech.service.EviService;
import com.valvotra.seal.sdk.util.StringUtils;
import com.valvotra.tech.sdk.utils.MD5Util;

import esign.utils.JsonHelper;
import esign.utils.bean.ResultUtil;
import esign.utils.exception.SuperException;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * description:保全证据相关的服务的实现
 */
public class EviServiceImpl extends ClientHolder implements EviService {

    private static final Logger log = LoggerFactory.getLogger(EviServiceImpl.class);

    public EviServiceImpl() {
        super();
    }

    /**
     * Hands the client to ClientHolder; both methods reach it through getClient().
     */
    public EviServiceImpl(AbstractServiceClient client) {
        super(client);
    }

    /**
     * 创建保全证据的方法,返回evId
     *
     * @param param 入参对象
     **/
    @Override
    public CreateEviResult createEvi(CreateEviParam param) {
        try {
            //参数校验
            param.check();
            String fileName = null;
            //校验文件名
            if (StringUtils.isNotBlank(param.getFileName())) {
                // Unlike uploadAuthFile, a supplied name is kept exactly as given, and no .pdf
                // suffix is added.
                fileName = param.getFileName();
            }

            //从流或地址获取文件名
            if (StringUtils.isBlank(fileName)
                    &&
                    (param.getStreamFile() == null || param.getStreamFile().length == 0)) {
                // Used only when there is no name and no stream bytes; '/tmp/a/report.pdf' yields
                // 'report.pdf'.
                String[] files = param.getSrcPdfFile().split("/");
                fileName = files[files.length - 1];
            }

            //最终没有获取到文件名,使用stream.pdf
            if (StringUtils.isBlank(fileName)) {
                // Fallback for unnamed streams and for a source path whose last segment is blank.
                fileName = "stream.pdf";
            }

            //从数据流生成文件校验码
            String md5 = MD5Util.md5(param.getBytes());

            //获取上传文件的url和filekey
            FileUploadUrlResult urlResult =
                    FileSystemHelper.getUploadUrl(getClient(), md5, fileName);

            // Both the key and the URL are required; if either is missing, the method fails with
            // FILE_UPLOAD_ERROR before any bytes are sent.
            if (StringUtils.isBlank(urlResult.getFileKey())
                    ||
                    StringUtils.isBlank(urlResult.getUrl())) {
                throw ErrorException.FILE_UPLOAD_ERROR.e();
            }

            //将数据上传到文件系统
            Map<String, String> headmap = new HashMap<>(2);
            headmap.put("Content-MD5", md5);
            headmap.put("Content-Type", "application/octet-stream");
            // The bytes go to storage before the CREATE_EVI request, and nothing here removes them
            // if that request fails.
            FileSystemHelper.upload(urlResult.getUrl(), param.getBytes(), headmap);

            // 构造createEvi请求参数模型对象
            CreateEviModel model = (CreateEviModel) getClient()
                    .getContext()
                    .getModel(InterfaceKey.CREATE_EVI);

            // 设置参数
            model.setFileId(urlResult.getFileKey());
            // Only the file key and notify URL are sent; the file name and MD5 served only the
            // upload-URL request.
            model.setNotifyUrl(param.getNotifyUrl());

            // 使用HiddenOperationDelegator发起请求
            JsonObject response = HiddenOperationDelegator.request(getClient(), model);

            //解析结果
            return JsonHelper.fromJson(response, CreateEviResult.class);
        } catch (SuperException e) {
            log.warn("createEvi fail msg: {}", e.getMessage());
            return ResultUtil.failed(e, CreateEviResult.class);
        } catch (Exception e) {
            log.warn("createEvi Exception msg: {}", e.getMessage());
            // Non-Super exceptions become CREATE_EVI_ERROR carrying the original message.
            return ResultUtil
                    .failed(ErrorException.CREATE_EVI_ERROR.e(e.getMessage()), CreateEviResult.class);
        }
    }

    /**
     * 查询保全结果
     *
     * @param evId 保全证据id
     */
    @Override
    public QueryEviResult queryEviResult(String evId) {
        try {
            // A null or blank evId fails locally with QUERY_EVI_ERROR rather than a parameter
            // error, and no request is made.
            if (StringUtils.isBlank(evId)) {
                throw ErrorException.QUERY_EVI_ERROR.e("evId\u4e0d\u80fd\u4e3a\u7a7a");
            }
            // 构造queryEvi请求参数模型对象
            QueryEviModel model = (QueryEviModel) getClient()
                    .getContext()
                    .getModel(InterfaceKey.QUERY_EVI);
            // 设置参数
            model.setEvId(evId);
            // The parsed reply is returned whatever its errCode.
            JsonObject response = HiddenOperationDelegator.request(getClient(), model);
            //解析结果
            return JsonHelper.fromJson(response, QueryEviResult.class);
        } catch (SuperException e) {
            log.warn("queryEviResult fail msg: {}", e.getMessage());
            return ResultUtil.failed(e, QueryEviResult.class);
        } catch (Exception e) {
            log.warn("queryEviResult Exception msg: {}", e.getMessage());
            // Unexpected exceptions are wrapped as QUERY_EVI_ERROR, the same code used for the
            // blank-id check.
            return ResultUtil.failed(ErrorException.QUERY_EVI_ERROR.e(e.getMessage()),
                    QueryEviResult.class);
        }
    }


}

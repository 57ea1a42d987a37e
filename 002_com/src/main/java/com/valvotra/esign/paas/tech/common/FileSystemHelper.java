/*
 * Handles the two steps of a file upload. getUploadUrl asks the service for an upload URL for an
 * MD5 digest and a file name. upload then sends the bytes to that URL with the supplied headers.
 * Failures in either step surface as SuperException.
 */
package com.valvotra.esign.paas.tech.common;

import com.google.gson.JsonObject;
import com.valvotra.esign.paas.tech.bean.httpvo.FileUploadUrlResult;
import com.valvotra.esign.paas.tech.bean.model.GetFileSystemUrlModel;
import com.valvotra.esign.paas.tech.client.AbstractServiceClient;
import com.valvotra.esign.paas.tech.client.HiddenOperationDelegator;
import com.valvotra.esign.paas.tech.client.context.InterfaceKey;
import com.valvotra.esign.paas.tech.constant.ErrorException;

import esign.utils.JsonHelper;
import esign.utils.asserts.AssertSupport;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;
import esign.utils.httpclient.HttpConfigT;
import esign.utils.httpclient.HttpHeaderMgmt;
import esign.utils.httpclient.HttpUtil;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileSystemHelper {

    private static final Logger logger = LoggerFactory.getLogger(FileSystemHelper.class);

    public static FileUploadUrlResult getUploadUrl(AbstractServiceClient client, String md5, String fileName) throws SuperException {
        // The request model comes from the client's context under the interface key and is then
        // mutated here with this call's values.
        GetFileSystemUrlModel getFileSystemUrlModel = (GetFileSystemUrlModel) client.getContext().getModel(InterfaceKey.GET_FILE_SYSTEM_URL);
        // The digest is checked before the model is touched, so a null digest fails with the MD5
        // digest error and leaves the model unchanged.
        AssertSupport.assertNotnull(md5, ErrorsDiscriptor.FileMD5DigestFailed.e());
        getFileSystemUrlModel.setMd5(md5);
        getFileSystemUrlModel.setFileName(fileName);
        JsonObject json = HiddenOperationDelegator.request(client, getFileSystemUrlModel);
        FileUploadUrlResult fileUploadUrlResult = JsonHelper.fromJson(json, FileUploadUrlResult.class);
        // Any nonzero error code counts as failure, and the service's own code and message are
        // rethrown unchanged.
        if (0 != fileUploadUrlResult.getErrCode()) {
            logger.error("get upload url failed message: {}", fileUploadUrlResult.getMsg());
            throw ErrorsDiscriptor.direct(fileUploadUrlResult.getErrCode(), fileUploadUrlResult.getMsg());
        }
        return fileUploadUrlResult;
    }

    public static void upload(String uploadUrl, byte[] data, Map<String, String> headers) throws SuperException {
        try {
            HttpHeaderMgmt httpHeaderMgmt = new HttpHeaderMgmt();
            httpHeaderMgmt.setHeaders(headers);
            HttpConfigT<String> config = new HttpConfigT<String>(String.class);
            config.setHeaderMgmt(httpHeaderMgmt);
            HttpUtil.upload(uploadUrl, data, config);
        } catch (SuperException e) {
            logger.info("upload fail {}", e.getMessage());
            throw ErrorException.FILE_UPLOAD_ERROR.e();
        }
    }
}

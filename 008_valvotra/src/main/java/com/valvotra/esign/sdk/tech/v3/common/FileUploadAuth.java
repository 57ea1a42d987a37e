/*
 * Requests upload authorization for a file. It builds a GET_FILE_SYSTEM_URL model from the
 * client's model factory and fills it with the MD5 of the content, agent type 0, an octet-stream
 * content type and the file name. It then executes the model through ServiceClientHelper and maps
 * the JSON reply to EventFileAuthResultBean.
 */
package com.valvotra.esign.sdk.tech.v3.common;

import com.google.gson.JsonObject;
import com.valvotra.esign.sdk.tech.impl.bean.output.EventFileAuthResultBean;
import com.valvotra.esign.sdk.tech.impl.model.GetFileSystemUrlModel;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.client.ServiceClientHelper;
import com.valvotra.esign.sdk.tech.v3.client.context.InterfaceKey;
import com.valvotra.tech.sdk.utils.DigestUtil;

import esign.utils.JsonHelper;
import esign.utils.asserts.AssertSupport;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;

import org.apache.http.entity.ContentType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileUploadAuth {
  private static final Logger logger = LoggerFactory.getLogger(FileUploadAuth.class);

  /**
   * 获取文件上传返回信息
   */
  public static EventFileAuthResultBean fetchUploadAuth(AbstractServiceClient serviceClient,
                                                        String fileByte, String fileName)
      throws SuperException {
    GetFileSystemUrlModel getFileSystemUrlModel = (GetFileSystemUrlModel) serviceClient.getModelFactory()
        .createModel(InterfaceKey.GET_FILE_SYSTEM_URL);
    // The digest is taken over the string passed as fileByte, and a null digest stops with
    // MD5_FAILED before any request is sent.
    String md5 = DigestUtil.md5(fileByte);
    AssertSupport.assertNotnull(md5, ErrorsDiscriptor.MD5_FAILED.exception());
    getFileSystemUrlModel.setAgentType(0);
    getFileSystemUrlModel.setMd5(md5);
    getFileSystemUrlModel.setContentType(ContentType.APPLICATION_OCTET_STREAM.getMimeType());
    getFileSystemUrlModel.setFileName(fileName);
    JsonObject jsonObject = ServiceClientHelper.execute(serviceClient, getFileSystemUrlModel);
    EventFileAuthResultBean eventFileAuthResultBean = JsonHelper
        .fromJson(jsonObject, EventFileAuthResultBean.class);
    // Any nonzero errCode is logged and rethrown with the service's own code and message, so a
    // returned bean always has errCode 0.
    if (0 != eventFileAuthResultBean.getErrCode()) {
      logger.error("get upload url failed. errorCode: " + eventFileAuthResultBean.getErrCode()
          + ", message: " + eventFileAuthResultBean.getMsg());
      throw ErrorsDiscriptor
          .direct(eventFileAuthResultBean.getErrCode(), eventFileAuthResultBean.getMsg());
    }
    return eventFileAuthResultBean;
  }
}

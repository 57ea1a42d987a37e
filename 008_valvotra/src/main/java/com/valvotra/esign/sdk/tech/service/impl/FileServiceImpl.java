/*
 * Converts pages of a local PDF into images. It validates the inputs, fills a LocalPdf2ImageModel,
 * submits it as a multipart request through the Adapter singleton and maps the JSON reply onto a
 * Pdf2ImageResult. Validation writes its error code and message straight into the result object
 * that localPdf2Image returns, so a nonzero errCode ends the call before any request is built.
 * Failures during submission are logged and turned into failed results, and a SuperException keeps
 * its own code.
 */
package com.valvotra.esign.sdk.tech.service.impl;

import com.google.gson.JsonObject;
import com.valvotra.esign.sdk.tech.bean.result.Pdf2ImageResult;
import com.valvotra.esign.sdk.tech.impl.model.LocalPdf2ImageModel;
import com.valvotra.esign.sdk.tech.impl.model.ModelType;
import com.valvotra.esign.sdk.tech.service.FileService;

import esign.constant.ErrorConstant;
import esign.utils.JsonHelper;
import esign.utils.StringUtil;
import esign.utils.bean.ResultUtil;
import esign.utils.exception.SuperException;
import esign.utils.modeladapter.adapter.Adapter;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文件相关接口实现类
 * 
 */
public class FileServiceImpl implements FileService {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(FileServiceImpl.class);
    
    public FileServiceImpl() {
    }
    
    @Override
    public Pdf2ImageResult localPdf2Image(String devId, String docFilePath, String pageNum,
            String imageSize) {
        Pdf2ImageResult result = new Pdf2ImageResult();
        // The validator returns nothing; any failure it finds is written into result, and the
        // check below reads it back.
        verifyLocalPdf2ImageParam(devId, docFilePath, result);
        // 校验检验
        if (0 != result.getErrCode()) {
            return result;
        }
        try {
            final LocalPdf2ImageModel m =
                    (LocalPdf2ImageModel) ModelType.LocalPdf2Image.model();
            m.setFile(docFilePath);
            m.setImageSize(imageSize);
            // A null or empty page number is sent as "0"; imageSize is passed through as given,
            // with no check.
            m.setPageNum(StringUtil.isNull(pageNum) ? "0" : pageNum);
            // 发送数据
            final JsonObject json = Adapter.instance().submitMultipart(devId, m);
            return JsonHelper.fromJson(json, Pdf2ImageResult.class);
        }
        catch (SuperException e) {
            LOGGER.error("localPdf2Image failed. code:{}, msg:{}", e.getCode(), e.getMessage());
            return ResultUtil.failed(e, Pdf2ImageResult.class);
        }
        catch (Exception eOriginal) {
            LOGGER.error("localPdf2Image failed. msg:{}", eOriginal.getMessage());
            return ResultUtil.failed(eOriginal, Pdf2ImageResult.class);
        }
    }
    
    /**
     * Checks run in a fixed order and stop at the first failure. An empty devId gives 9004, an
     * empty path gives 1030, and a path that does not exist or is not a regular file gives 2005.
     * An empty file name or a non-pdf extension gives 1031.
     */
    private void verifyLocalPdf2ImageParam(String devId, String docFilePath, Pdf2ImageResult result) {
        int errorCode = 0;
        String msg = null;
        // 参数校验 devId
        if (StringUtil.isNull(devId)) {
            LOGGER.error("pdf 2 image: devId is empty.");
            result.setErrCode(9004);
            result.setMsg(ErrorConstant.getErrMsg(9004));
            return;
        }
        // docFilePath
        if (StringUtil.isNull(docFilePath)) {
            LOGGER.error("docFilePath is empty.");
            errorCode = 1030;
            msg = ErrorConstant.getErrMsg(errorCode);
        }
        // docFilePath文件是否存在
        else {
            File file = new File(docFilePath);
            // A directory path fails here, not at the extension check, because isFile is false for
            // it.
            if (!file.exists() || !file.isFile()) {
                LOGGER.error("file not exist. docFilePath:{}", docFilePath);
                errorCode = 2005;
                msg = ErrorConstant.getErrMsg(errorCode);
            }
            // 文件名校验
            else {
                String docName = file.getName();
                if (StringUtil.isNull(docName)) {
                    LOGGER.error("file name is empty. docFilePath:{}", docFilePath);
                    errorCode = 1031;
                    msg = ErrorConstant.getErrMsg(errorCode);
                }
                // 文件类型pdf校验
                else {
                    // Only the last dot-separated segment is compared, ignoring case.
                    // "Contract.v2.PDF" gives [Contract, v2, PDF] and passes, ".pdf" gives ["",
                    // pdf] and passes, and "report" gives [report] and fails.
                    String[] split = docName.split("\\.");
                    if (split.length < 1 || !"pdf".equalsIgnoreCase(split[split.length - 1])) {
                        LOGGER.error("docName is valid. docName:{}", docName);
                        errorCode = 1031;
                        msg = ErrorConstant.getErrMsg(errorCode);
                    }
                }
            }
        }
        // Nothing is written on success, so the result keeps whatever error code and message it
        // had when created.
        if (0 != errorCode) {
            result.setErrCode(errorCode);
            result.setMsg(msg);
        }
    }
    
}

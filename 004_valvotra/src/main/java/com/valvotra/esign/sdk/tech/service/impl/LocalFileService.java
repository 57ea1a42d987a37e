/*
 * Renders a local PDF file to images through the model adapter, after checking the inputs on disk.
 * localPdf2Image first runs validatePdfRequest, which records a failure on the result it was given
 * rather than throwing, and a non-zero error code ends the call early. Otherwise it fetches the
 * LOCAL_PDF_2_IMAGE model from the client's context, fills in file, size and page, and parses the
 * adapter's JSON reply into a Pdf2ImageResult. Exceptions are logged and converted into results,
 * so callers receive a result object instead of an exception.
 */
package com.valvotra.esign.sdk.tech.service.impl;

import com.google.gson.JsonObject;
import com.valvotra.esign.sdk.tech.bean.result.Pdf2ImageResult;
import com.valvotra.esign.sdk.tech.impl.model.LocalPdf2ImageModel;
import com.valvotra.esign.sdk.tech.service.FileService;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.client.context.InterfaceKey;
import com.valvotra.esign.sdk.tech.v3.service.impl.BaseService;

import esign.common.ErrorMessages;
import esign.utils.JsonHelper;
import esign.utils.StringUtils2;
import esign.utils.bean.BeanConverter;
import esign.utils.exception.SdkException;
import esign.utils.modeladapter.adapter.ModelAdapter;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文件服务
 *
 */
public class LocalFileService extends BaseService implements FileService {

    private static final Logger logger = LoggerFactory.getLogger(LocalFileService.class);

    public LocalFileService() {
    }

    public LocalFileService(AbstractServiceClient client) {
        super(client);
    }

    @Override
    public Pdf2ImageResult localPdf2Image(String devId, String docFilePath, String pageNum, String imageSize) {
        Pdf2ImageResult result = new Pdf2ImageResult();
        // 参数校验
        validatePdfRequest(devId, docFilePath, result);
        if (0 != result.getErrCode()) {
            return result;
        }
        try {
            LocalPdf2ImageModel pdf2Image = (LocalPdf2ImageModel) getClient().getContext()
                    .getModel(InterfaceKey.LOCAL_PDF_2_IMAGE);
            pdf2Image.setFile(docFilePath);
            pdf2Image.setImageSize(imageSize);
            // An empty or null page number becomes "0"; any other value, including non-numeric
            // text, is passed through unchanged.
            pdf2Image.setPageNum(StringUtils2.isEmpty(pageNum) ? "0" : pageNum);
            JsonObject dstRet = ModelAdapter.getInstance().pdf2Image(devId, pdf2Image);
            return JsonHelper.fromJson(dstRet, Pdf2ImageResult.class);
        } catch (SdkException e) {
            logger.error("localPdf2Image failed. code:{}, msg:{}", e.getErrCode(), e.getMessage());
            return BeanConverter.fromSdkException(e, Pdf2ImageResult.class);
        } catch (Exception e) {
            logger.error("localPdf2Image failed. msg:{}", e.getMessage());
            return BeanConverter.fromException(e, Pdf2ImageResult.class);
        }
    }

    /**
     * Checks run in a fixed order and only the first failure is recorded. An empty devId gives
     * 9004, an empty path gives 1030, and a path that is missing or not a regular file gives 2005.
     * An empty name, or a name whose last dot-separated part is not "pdf", gives 1031. When every
     * check passes, the result is left untouched.
     */
    private void validatePdfRequest(String devId, String docFilePath, Pdf2ImageResult result) {
        int errorCode = 0;
        String msg = null;
        if (StringUtils2.isEmpty(devId)) {
            logger.error("pdf 2 image: devId is empty.");
            errorCode = 9004;
            msg = ErrorMessages.getMessage(errorCode);
        } else if (StringUtils2.isEmpty(docFilePath)) {
            logger.error("docFilePath is empty.");
            errorCode = 1030;
            msg = ErrorMessages.getMessage(errorCode);
        } else {
            File f = new File(docFilePath);
            if (!f.exists() || !f.isFile()) {
                logger.error("file not exist. docFilePath:{}", docFilePath);
                errorCode = 2005;
                msg = ErrorMessages.getMessage(errorCode);
            } else {
                String docName = f.getName();
                if (StringUtils2.isEmpty(docName)) {
                    logger.error("file name is empty. docFilePath:{}", docFilePath);
                    errorCode = 1031;
                    msg = ErrorMessages.getMessage(errorCode);
                } else {
                    // The extension test is case-insensitive and looks only at the last segment:
                    // "report.PDF" splits to [report, PDF] and passes, while "report" splits to
                    // [report] and "a.pdf.bak" ends in bak, so both fail.
                    String[] temp = docName.split("\\.");
                    if (!(temp.length > 0 && "pdf".equalsIgnoreCase(temp[temp.length - 1]))) {
                        logger.error("docName is valid. docName:{}", docName);
                        errorCode = 1031;
                        msg = ErrorMessages.getMessage(errorCode);
                    }
                }
            }
        }

        if (0 != errorCode) {
            result.setErrCode(errorCode);
            result.setMsg(msg);
        }
    }


}

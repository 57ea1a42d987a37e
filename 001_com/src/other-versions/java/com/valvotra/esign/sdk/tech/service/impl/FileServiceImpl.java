/*
 * Turns pages of a local PDF into images by submitting the file as a multipart request through the
 * shared Adapter. localPdf2Image first lets verifyLocalPdf2ImageParam write any error code and
 * message into a new Pdf2ImageResult. It builds and submits the model only when errCode is 0 after
 * that. Submission errors are logged and become failed results, and a successful reply is parsed
 * straight into Pdf2ImageResult.
 */
package com.valvotra.esign.sdk.tech.service.impl;

import com.google.gson.JsonObject;
import com.valvotra.esign.sdk.tech.bean.result.Pdf2ImageResult;
import com.valvotra.esign.sdk.tech.impl.model.LocalPdf2ImageModel;
import com.valvotra.esign.sdk.tech.impl.model.ModelType;
import com.valvotra.esign.sdk.tech.service.FileService;

import esign.util.constant.ErrorConstant;
import esign.utils.JsonHelper;
import esign.utils.StringUtil;
import esign.utils.bean.ResultUtil;
import esign.utils.exception.SuperException;
import esign.utils.modeladapter.adapter.Adapter;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * File related services
 *
 */
public class FileServiceImpl implements FileService {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(FileServiceImpl.class);

	/**
     * {@inheritDoc}
     *
     */
	@Override
	public Pdf2ImageResult localPdf2Image(String devId,
			String docFilePath, String pageNum, String imageSize) {
		
		Pdf2ImageResult result = new Pdf2ImageResult();
		verifyLocalPdf2ImageParam(devId, docFilePath, result);
		if (0 == result.getErrCode()) {
			try {
				LocalPdf2ImageModel model = (LocalPdf2ImageModel) ModelType.LocalPdf2Image.model();
				model.setFile(docFilePath);
				model.setImageSize(imageSize);
				// An empty or null pageNum is sent as "0"; imageSize is passed on unchecked.
				model.setPageNum(StringUtil.isNull(pageNum) ? "0" : pageNum);
				JsonObject json = Adapter.instance().submitMultipart(devId, model);
				return JsonHelper.fromJson(json, Pdf2ImageResult.class);
			} catch (SuperException e) {
				LOGGER.error("localPdf2Image failed. code:{}, msg:{}", e.getCode(), e.getMessage());
				return ResultUtil.failed(e, Pdf2ImageResult.class);
			} catch (Exception e) {
				LOGGER.error("localPdf2Image failed. msg:{}", e.getMessage());
				return ResultUtil.failed(e, Pdf2ImageResult.class);
			}
		}
		return result;
	}
	
	/**
	 * Checks devId, then the path, then that it names an existing regular file, then a pdf
	 * extension. The first failure is recorded and later checks are skipped; nothing is written to
	 * result when all checks pass.
	 */
	private void verifyLocalPdf2ImageParam(String devId,
			String docFilePath, Pdf2ImageResult result) {
		
		int errorCode = 0;
		String msg = null;
		
		if (StringUtil.isNull(devId)) {
			LOGGER.error("pdf 2 image: devId is empty.");
			result.setErrCode(9004);
			result.setMsg(ErrorConstant.getErrMsg(9004));
			return;
		}
		if (StringUtil.isNull(docFilePath)) {
			LOGGER.error("docFilePath is empty.");
			errorCode = 1030;
			msg = ErrorConstant.getErrMsg(errorCode);
		} else {
			File file = new File(docFilePath);
			if(!file.exists()|| !file.isFile()){
				LOGGER.error("file not exist. docFilePath:{}", docFilePath);
				errorCode = 2005;
				msg = ErrorConstant.getErrMsg(errorCode);
			}else{
			    String docName = file.getName();
				if (StringUtil.isNull(docName)) {
					LOGGER.error("file name is empty. docFilePath:{}", docFilePath);
					errorCode = 1031;
					msg = ErrorConstant.getErrMsg(errorCode);
				} else {
					// The text after the last dot must equal pdf, ignoring case: "scan.PDF" passes
					// and "scan.pdf.bak" gives 1031. A name like "..." splits to an empty array
					// and also gives 1031.
					String[] split = docName.split("\\.");
					if (split.length < 1 || !"pdf".equalsIgnoreCase(split[split.length - 1])) {
						LOGGER.error("docName is valid. docName:{}", docName);
						errorCode = 1031;
						msg = ErrorConstant.getErrMsg(errorCode);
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

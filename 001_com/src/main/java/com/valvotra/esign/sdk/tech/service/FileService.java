package com.valvotra.esign.sdk.tech.service;

import com.valvotra.esign.sdk.tech.bean.result.Pdf2ImageResult;

/**
 * PDF to images (done by the server).
 */
public interface FileService {

	Pdf2ImageResult localPdf2Image(String devId, String docFilePath, String pageNum, String imageSize);
}

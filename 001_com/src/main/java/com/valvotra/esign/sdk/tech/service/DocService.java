package com.valvotra.esign.sdk.tech.service;

import com.valvotra.esign.sdk.tech.bean.result.GeneratePdfResult;
import com.valvotra.esign.sdk.tech.bean.result.GetFieldsResult;
import com.valvotra.esign.sdk.tech.bean.result.Result;

import java.util.Map;

/**
 * PDF documents: generate from a server template, list fields, replace a signature field with an image.
 */
public interface DocService {

	GeneratePdfResult generatePdfByTemplate(String templateId, Map<String, Object> keyValuePair);

	GetFieldsResult getPdfAllFields(String fileName);

	Result replaceSignatureWithImage(String srcPdf, String desPdf, String signatureName, byte[] image);
}

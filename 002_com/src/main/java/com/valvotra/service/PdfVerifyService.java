package com.valvotra.service;

import com.valvotra.bean.result.PdfVerifyResult;

/**
 * Reads and verifies the signatures of a PDF given by path or bytes.
 */
public interface PdfVerifyService {

    PdfVerifyResult verify(String filePath, String ownerPassword);

    PdfVerifyResult verify(byte[] fileBytes, String ownerPassword);
}

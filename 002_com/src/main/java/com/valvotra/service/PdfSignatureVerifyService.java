/*
 * Declares PDF signature verification from a file path or from bytes, with an optional owner
 * password.
 */
package com.valvotra.service;

import com.valvotra.result.SignatureResult;

/*
 * pdf签章验签服务
 */
public interface PdfSignatureVerifyService {

    SignatureResult localVerifyPdf(String filePath);

    SignatureResult localVerifyPdf(String filePath, String ownerPassword);

    SignatureResult localVerifyPdf(byte[] filebytes, String ownerPassword);

}

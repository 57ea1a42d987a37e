/*
 * File-path source for PDF signing. getSrcStream opens a FileInputStream on demand, and getBytes
 * reads the whole stream once, caches the bytes and closes the stream. Bytes given through
 * setBytes win, because getBytes reads the file only when no bytes are cached.
 */
package com.valvotra.esign.paas.tech.bean.bean;

import com.valvotra.esign.paas.tech.common.checker.IParametersValidator;

import esign.utils.IOUtil;
import esign.utils.StringUtil;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class SignPDFFileBean extends AbstractSignPdfBean implements IParametersValidator{

    private String srcPdfFile;


    private InputStream fileStream;

    private byte[] bytes;

    public String getSrcPdfFile() {
        return srcPdfFile;
    }

    public void setSrcPdfFile(String srcPdfFile) {
        this.srcPdfFile = srcPdfFile;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public int validator() {
        // Both the source and destination paths must be non-empty; either one missing gives the
        // empty-input code, otherwise success.
        if(StringUtil.isNull(srcPdfFile))
            return ErrorsDiscriptor.EmptyInputSpec.code();

        if(StringUtil.isNull(this.getDstPdfFile()))
            return ErrorsDiscriptor.EmptyInputSpec.code();

        return ErrorsDiscriptor.Success.code();
    }


    @Override
    public InputStream getSrcStream() throws SuperException {
        // The stream is opened once and reused until closeInputStream clears it. A null path
        // raises the missing-arguments error, and a missing file raises the source-load error.
        if(fileStream==null) {
            try {
                if(srcPdfFile==null)
                    throw ErrorsDiscriptor.MissingArgumentsSpec.e("pdf源文件为空");
                fileStream = new FileInputStream(new File(srcPdfFile));
            } catch (FileNotFoundException e) {
                throw ErrorsDiscriptor.Sign_SourcePdfLoadFailed.e();
            }
        }
        return fileStream;
    }

    @Override
    public byte[] getBytes() throws SuperException {
        if (bytes == null) {
            try {
                bytes =   IOUtil.readStreamAsByteArray(getSrcStream());
            }catch (IOException e){
                throw ErrorsDiscriptor.InternalServiceTaken.e(e.getMessage());
            }finally {
                // Closes the stream whether or not the read succeeded, so a later getSrcStream
                // call opens a fresh one.
                closeInputStream();
            }
        }
        return bytes;
    }

    @Override
    public void closeInputStream() {
        if (null != fileStream) {
            // Close errors are ignored; if close throws, the assignment below is skipped and
            // fileStream stays set.
            try {
                fileStream.close();
                fileStream = null;
            } catch (IOException e) {
            }
        }
    }

    @Override
    protected String getSrcFileName() {
        return srcPdfFile;
    }

}

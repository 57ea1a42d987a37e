/*
 * Holds the source PDF as a byte array and supplies it to the inherited signing contract in three
 * ways: as the raw bytes, as a new ByteArrayInputStream on each call, and with no file name.
 * validator reports PARAM_EMPTY for null or zero-length bytes and SUCCESS otherwise, while
 * getSrcStream rejects only null.
 */
package com.valvotra.esign.sdk.tech.bean;

import com.valvotra.esign.sdk.tech.impl.checker.IParametersValidator;

import esign.utils.exception.ErrorCodes;
import esign.utils.exception.SdkException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Stream-based signing input: the source PDF is given as bytes and the result comes back as
 * bytes; validator requires non-empty bytes.
 */
public class SignPDFStreamBean extends AbstractSignPdfBean implements IParametersValidator {

    // 源文件字节
    private byte[] stream;

    @Override
    public int validator() {
        // A zero-length array fails here, but getSrcStream would still build a stream from it.
        if (stream == null || stream.length == 0) {
            return ErrorCodes.PARAM_EMPTY.getCode();
        }
        return ErrorCodes.SUCCESS.getCode();
    }

    public byte[] getStream() {
        return stream;
    }

    public void setStream(byte[] stream) {
        this.stream = stream;
    }

    @Override
    public InputStream getSrcStream() throws SdkException {
        if (stream == null) {
            throw ErrorCodes.PARAM_INVALID.newException(new Object[]{"pdf源文件流为空"});
        }
        // A new stream on each call, all reading the same array.
        return new ByteArrayInputStream(stream);
    }

    @Override
    public byte[] getBytes() throws SdkException {
        // Returns the held array itself, which is null if nothing was set, so changes the caller
        // makes to it show up in this bean.
        return stream;
    }

    @Override
    public void closeInputStream() {
        // 字节流无需关闭
    }

    @Override
    protected String getSrcFileName() {
        // A byte source has no file name, so this returns null.
        return null;
    }
}

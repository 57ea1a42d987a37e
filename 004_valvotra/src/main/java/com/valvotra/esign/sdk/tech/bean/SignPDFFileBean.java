/*
 * Path-based signing input that reads the source PDF named by srcPdfFile and hands it to the base
 * class as a lazily opened stream or a cached byte array. getSrcStream opens the file once and
 * keeps it in fileStream. getBytes reads that stream fully and then closes it, so later calls are
 * served from the cached bytes without reopening the file.
 */
package com.valvotra.esign.sdk.tech.bean;

import com.valvotra.esign.sdk.tech.impl.checker.IParametersValidator;

import esign.utils.IOUtil;
import esign.utils.StringUtils2;
import esign.utils.exception.ErrorCodes;
import esign.utils.exception.SdkException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class SignPDFFileBean extends AbstractSignPdfBean implements IParametersValidator{

    // 源文件路径
    private String srcPdfFile;
    //文件流
    private InputStream fileStream;
    //文件字节
    private byte[] bytes;
    
    @Override
    public int validator() {
        // Both the source path and the inherited destination path are required, and either one
        // being empty gives the same PARAM_EMPTY code.
        if(StringUtils2.isEmpty(srcPdfFile)){
            return ErrorCodes.PARAM_EMPTY.getCode();
        }else if(StringUtils2.isEmpty(getDstPdfFile())){
            return ErrorCodes.PARAM_EMPTY.getCode();
        }
        return ErrorCodes.SUCCESS.getCode();
    }

    public String getSrcPdfFile() {
        return srcPdfFile;
    }
    
    public void setSrcPdfFile(String srcPdfFile) {
        this.srcPdfFile = srcPdfFile;
    }

    @Override
    public InputStream getSrcStream() throws SdkException {
        if(fileStream == null){
            try {
                // A null path raises PARAM_INVALID. That exception passes straight through,
                // because only FileNotFoundException is caught here and mapped to FILE_NOT_FOUND.
                if(srcPdfFile == null){
                    throw ErrorCodes.PARAM_INVALID.newException(new Object[]{"pdf源文件为空"});
                }
                fileStream =  new FileInputStream(new File(srcPdfFile));
            } catch (FileNotFoundException e) {
                throw ErrorCodes.FILE_NOT_FOUND.toException();
            }
        }
        return fileStream;
    }

    @Override
    public byte[] getBytes() throws SdkException {
        if(bytes == null){
            try{
                bytes = IOUtil.readStreamAsByteArray(getSrcStream());
            }catch(IOException e){
                throw ErrorCodes.IO_ERROR.newException(new Object[]{e.getMessage()});
            }finally{
                // Runs even when reading fails, so the handle is released and the next
                // getSrcStream call opens the file again.
                closeInputStream();
            }
        }
        return bytes;
    }

    @Override
    public void closeInputStream() {
        // fileStream is cleared only when close succeeds. On an IOException the old reference is
        // kept.
        if(fileStream != null){
            try {
                fileStream.close();
                fileStream = null;
            } catch (IOException e) {
                // 关闭失败时忽略
            }
        }
    }

    @Override
    protected String getSrcFileName(){
        return srcPdfFile;
    }

	/**
	 * Presetting bytes makes getBytes return them without ever opening srcPdfFile.
	 */
	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}
}

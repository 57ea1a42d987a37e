/*
 * Holds the settings shared by PDF signing requests (output path, owner password, image flag, a
 * mark string and a file name), while subclasses supply the source content through the abstract
 * stream, byte and name methods. getFileName relies only on getSrcFileName for its fallback, so
 * each subclass decides which path the default name comes from. getSrcStream, getBytes and
 * closeInputStream form the read cycle that a subclass implements.
 */
package com.valvotra.esign.sdk.tech.bean;

import esign.utils.StringUtils2;
import esign.utils.exception.SdkException;

import java.io.File;
import java.io.InputStream;

public abstract class AbstractSignPdfBean {

    private static final String DEFAULT_FAIL_NAME = "stream";
    
    // pdf文件名称
    private String fileName;
    
    private String dstPdfFile;
    
    // pdf文档所有者密码
    private String ownerPassword;
    // 签章是否显示签章图片
    private boolean showImage;
    private String markBit;
    
    /**
     * 签章文件保存路径
     * @return
     */
    public String getDstPdfFile() {
		return dstPdfFile;
	}

	public void setDstPdfFile(String dstPdfFile) {
		this.dstPdfFile = dstPdfFile;
	}
	
	/**
	 * An explicit name wins. Otherwise the last path element of getSrcFileName is cached into
	 * fileName, so /data/in/contract.pdf gives contract.pdf on this call and on every later call.
	 * With no source name it returns stream, and that value is not cached.
	 */
	public String getFileName() {
		if(!StringUtils2.isEmpty(fileName)){
			return fileName;
		}
		// 如果不是stream
		if(!StringUtils2.isEmpty(getSrcFileName())){
	    	File file = new File(getSrcFileName());
	    	fileName = file.getName();
	    	return fileName;
    	}else{
    		return DEFAULT_FAIL_NAME;
    	}
    }

    public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
     * 获取document加密密码
     * @return
     */
    public String getOwnerPassword() {
        return ownerPassword;
    }

    public void setOwnerPassword(String ownerPassword) {
        this.ownerPassword = ownerPassword;
    }

    /**
     * 签章是否显示签章图片
     * @return
     */
    public boolean isShowImage() {
        return showImage;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    /**
     * 获取源文件内容流
     * @return
     * @throws SdkException
     */
    public abstract InputStream getSrcStream() throws SdkException;
    
    /**
     * 获取源文件内容，会自动关闭inputstream
     * 
     * @return
     * @throws SdkException
     */
    public abstract byte[] getBytes() throws SdkException;
    
    /**
     * 关闭源文件流
     */
    public abstract void closeInputStream();
    
    /**
     * 源文件名称.绝对路径
     * 
     * @return
     */
    protected abstract String getSrcFileName();

	public String getMarkBit() {
		return markBit;
	}

	public void setMarkBit(String markBit) {
		this.markBit = markBit;
	}
}

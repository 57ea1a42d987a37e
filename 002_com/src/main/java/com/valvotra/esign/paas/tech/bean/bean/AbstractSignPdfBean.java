/*
 * Base for PDF signing inputs. It holds the destination path, display name, owner password, image
 * flag and mark bit, while subclasses supply the source as a stream or as bytes and name the
 * source file. getFileName uses an explicit name first, then the last segment of the source path,
 * then a fixed fallback.
 */
package com.valvotra.esign.paas.tech.bean.bean;

import esign.utils.StringUtil;
import esign.utils.exception.SuperException;

import java.io.File;
import java.io.InputStream;

public abstract class AbstractSignPdfBean {

    /**
     * Returned by getFileName when neither a name nor a source path is available.
     */
    private static final String DEFAULT_FAIL_NAME = "stream";

    private String dstPdfFile;

    private String fileName;

    private String ownerPassword;

    private boolean showImage;

    private String markBit;

    public String getDstPdfFile() {
        return dstPdfFile;
    }

    public void setDstPdfFile(String dstPdfFile) {
        this.dstPdfFile = dstPdfFile;
    }

    public String getFileName() {
        // A name derived from the source path is cached in fileName, so a later change to the
        // source path does not change it. The fallback is returned without being cached.
        if (!StringUtil.isNull(fileName))
            return fileName;
        else if (!StringUtil.isNull(getSrcFileName()))
            fileName = new File(getSrcFileName()).getName();
        else
            return DEFAULT_FAIL_NAME;

        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getOwnerPassword() {
        return ownerPassword;
    }

    public void setOwnerPassword(String ownerPassword) {
        this.ownerPassword = ownerPassword;
    }

    public boolean isShowImage() {
        return showImage;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    public abstract InputStream getSrcStream() throws SuperException;

    public abstract byte[] getBytes() throws SuperException;

    /**
     * Subclasses release any stream opened by getSrcStream here.
     */
    public abstract void closeInputStream();

    /**
     * Feeds the name fallback in getFileName; a null or empty value leads to the fixed fallback
     * name.
     */
    protected abstract String getSrcFileName();

	public String getMarkBit() {
		return markBit;
	}

	public void setMarkBit(String markBit) {
		this.markBit = markBit;
	}
}

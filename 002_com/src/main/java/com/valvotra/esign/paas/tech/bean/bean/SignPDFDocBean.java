/*
 * Holds a PDF to sign, given either as a file path or as an in-memory byte array, with its
 * destination, display name, owner password and an optional image to show. The constructor chosen
 * fixes the mode: byte-array constructors turn on stream mode and put a placeholder in srcFile,
 * while path constructors leave stream null. getRealName and validator both branch on this mode.
 * getImage loads the bundled logo on first use when no image was set.
 */
package com.valvotra.esign.paas.tech.bean.bean;

import com.valvotra.esign.paas.tech.common.checker.IParametersValidator;
import com.valvotra.tech.sdk.utils.ImageUtil;

import esign.utils.StringUtil;

import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class SignPDFDocBean implements IParametersValidator{
    /**
     * Written into srcFile in stream mode, and returned as the name when no fileName is given.
     */
    private static final String STREAM = "stream";
    private String srcFile;
    private String dstFile;
    private byte[] stream;
    private String fileName;
    private String ownerPassword;
    private boolean isStreamMode = false; // 文件模式：true 字节数组；false 文件路径。
    private boolean isSimple = false;
    private boolean showImage;
    private byte[] image;
    /**
     * The image display size defaults to 60 in each dimension until the setters change it.
     */
    private float imageShowWidth = 60;
    private float imageShowHeight = 60;

    public SignPDFDocBean(String srcFile,
                          String dstFile,
                          String fileName) {
        this(srcFile,dstFile,fileName,"");
    }

    public SignPDFDocBean(String srcFile,
                          String dstFile,
                          String fileName,
                          String ownerPassword){
        this.srcFile = srcFile;
        this.dstFile = dstFile;
        this.fileName = fileName;
        // A null password is stored as "", and there is no setter for it, so getOwnerPassword
        // never returns null.
        this.ownerPassword = null == ownerPassword ? "" : ownerPassword;
        this.stream = null;
    }

    public SignPDFDocBean(byte[] stream,
                          String fileName) {
        this(stream,fileName, "");
    }

    public SignPDFDocBean(byte[] stream,
                          String fileName,
                          String ownerPassword) {
        // dstFile stays null on this path.
        this(stream, fileName, ownerPassword, null);
    }


    public SignPDFDocBean(byte[] stream,
                          String fileName,
                          String ownerPassword,
                          String dstFile){
        this.stream = stream;
        this.fileName = fileName;
        this.ownerPassword = null == ownerPassword ? "" : ownerPassword;
        this.dstFile = dstFile;
        this.isStreamMode = true;
        // Filling srcFile means getSrcFile still returns a value in stream mode. setSrcFile can
        // overwrite it without leaving stream mode.
        this.srcFile = STREAM;
    }

    public String getSrcFile() {
        return srcFile;
    }

    public void setSrcFile(String srcFile) {
        this.srcFile = srcFile;
    }

    public String getDstFile() {
        return dstFile;
    }

    public byte[] getStream() {
        return stream;
    }

    public void setStream(byte[] stream) {
        this.stream = stream;
    }

    public String getFileName() {
        // Returns the derived name rather than the raw field, so it is non-null even when no
        // fileName was given.
        return getRealName();
    }

    public String getOwnerPassword() {
        return ownerPassword;
    }


    public boolean isStreamMode() {
        return isStreamMode;
    }

    public boolean isSimple() {
        return isSimple;
    }

    public void setSimple(boolean simple) {
        isSimple = simple;
    }


    public boolean isShowImage() {
        return showImage;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    public byte[] getImage() {
        // The logo is loaded and cached only while image is null. A failed read is swallowed and
        // null is returned, so the next call tries again.
        if (image == null) {
            try {
                image = getLogoImage();
            } catch (IOException e) {

            }
        }
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public float getImageShowWidth() {
        return this.imageShowWidth;
    }


    public void setImageShowWidth(float imageShowWidth) {
        this.imageShowWidth = imageShowWidth;
    }

    public float getImageShowHeight() {
        return this.imageShowHeight;
    }

    public void setImageShowHeight(float imageShowHeight) {
        this.imageShowHeight = imageShowHeight;
    }

    public String getRealName(){
        // Order: the explicit name, then the placeholder in stream mode, then the last segment of
        // srcFile; for example, /tmp/a/contract.pdf gives contract.pdf.
        if(!StringUtil.isNull(fileName))
            return fileName;
        if(this.isStreamMode())
            return STREAM;
        return new File(this.srcFile).getName();
    }

    @Override
    public int validator() {
        // Stream mode needs a non-empty byte array, otherwise 9007; path mode needs a non-empty
        // srcFile, otherwise 2005; 0 means valid. fileName and dstFile are not checked.
        if(this.isStreamMode){
            if( this.stream==null || this.stream.length<=0)
                return 9007;
        }else{
            if(StringUtil.isNull(this.srcFile))
                return 2005;
        }
        return 0;
    }

    private byte[] getLogoImage() throws IOException {
        // Reads the logo from the classpath and re-encodes it as PNG bytes.
        return ImageUtil.bufferedImageTobytes(ImageIO.read(SignPDFDocBean.class.getResource("/images/logo.png")),"png");
    }
}

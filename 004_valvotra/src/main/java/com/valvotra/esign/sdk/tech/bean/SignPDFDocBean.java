/*
 * Describes one PDF to sign in one of two modes, by file path or by an in-memory byte array, plus
 * display options for a logo image. The mode is chosen by the constructor used. The byte-array
 * constructors set isStreamMode and put the marker stream in srcFile, and validator and
 * getRealName branch on that flag. setSrcFile and setStream do not change the flag. The logo bytes
 * are loaded from the classpath the first time getImage finds none set.
 */
package com.valvotra.esign.sdk.tech.bean;

import com.valvotra.esign.sdk.tech.impl.checker.IParametersValidator;
import com.valvotra.tech.sdk.utils.ImageUtils;

import esign.utils.StringUtils2;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class SignPDFDocBean implements IParametersValidator {

    // 源文件路径，字节数组模式下为"stream"
    private String srcFile;
    // 签章后文件存放路径
    private String dstFile;
    // 源文件是否以字节数组传入
    private boolean isStreamMode = false;
    // 源文件字节数组
    private byte[] stream;
    // pdf文件名称
    private String fileName;
    // pdf文档所有者密码
    private String ownerPassword;
    // 是否使用简单签署
    private boolean isSimple = false;

    // 签章是否显示签章图片
    private boolean showImage;
    // 签章内容是logo的图片字节
    private byte[] image;
    // 签章显示logo图片宽度
    private float imageShowWidth = 60;
    // 签章显示logo图片高度
    private float imageShowHeight = 60;
    
    /**
     * Path mode with no owner password, which is stored as an empty string.
     */
    public SignPDFDocBean(String srcFile, String dstFile, String fileName) {
        this(srcFile, dstFile, fileName, "");
    }

    /**
     * A null ownerPassword is stored as an empty string, and there is no setter, so
     * getOwnerPassword never returns null. isStreamMode stays false.
     */
    public SignPDFDocBean(String srcFile, String dstFile,
            String fileName, String ownerPassword) {
        super();
        this.srcFile = srcFile;
        this.dstFile = dstFile;
        this.fileName = fileName;
        this.ownerPassword = (ownerPassword == null) ? "" : ownerPassword;
        this.stream = null;
    }
    
    public SignPDFDocBean(byte[] stream, String fileName){
    	this(stream, fileName, "");
    }

	public SignPDFDocBean(byte[] stream, String fileName, String ownerPassword) {
		this(stream, fileName, ownerPassword, null);
	}

	/**
	 * Byte-array mode. dstFile may be null, since the shorter overloads pass null, and srcFile
	 * holds the stream marker rather than a real path.
	 */
	public SignPDFDocBean(byte[] stream, String fileName, String ownerPassword, String dstFile) {
		this.stream = stream;
		this.fileName = fileName;
		this.ownerPassword = (ownerPassword == null) ? "" : ownerPassword;
		this.dstFile = dstFile;
		this.isStreamMode = true;
		srcFile = STREAM;
	}

    /**
     * 源pdf文件地址(含文件名),如果是stream，则此地址无效
     * 
     * @return
     */
    public String getSrcFile() {
        return srcFile;
    }

    public void setSrcFile(String srcFile) {
        this.srcFile = srcFile;
    }

    /**
     * 已完成签章的pdf文件地址（含文件名）
     * 
     * @return
     */
    public String getDstFile() {
        return dstFile;
    }
    
    /**
	 * 源文件字节数组，字节数组模式时使用
	 * 
	 * @return byte[]
	 */
    public byte[] getStream() {
		return stream;
	}

	public void setStream(byte[] stream) {
		this.stream = stream;
	}

	/**
     * 原pdf文档名称.不包含路径如：temp.pdf <BR>
     * 
     * @return String
     */
    public String getFileName() {
        return getRealName();
    }

    /**
     * 获取document加密密码,无密码则为""
     * 
     * @return
     */
    public String getOwnerPassword() {
        return ownerPassword;
    }

    /**
     * 源文件是否以字节数组传入
     * 
     * @return
     */
    public boolean isStreamMode() {
        return isStreamMode;
    }

    /**
     * 是否简单
     * 
     * @return
     */
    public boolean isSimple() {
        return isSimple;
    }

    public void setSimple(boolean isSimple) {
        this.isSimple = isSimple;
    }

    /**
     * 签章是否显示签章图片
     * 
     * @return
     */
    public boolean isShowImage() {
        return showImage;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    /**
     * 签章显示的logo图片，未设置时加载默认logo
     * 
     * @return
     */
    public byte[] getImage() {
        // Only an unset image triggers the classpath load, and the result is cached. If reading
        // fails with an IOException, the field stays null and null is returned, so a later call
        // tries the load again.
        if (image == null) {
            try {
                image = getLogoImage();
            } catch (IOException e) {
            }
        }
        return image;
    }

    /**
     * 签章显示logo图片字节
     * 
     * @param image
     */
    public void setImage(byte[] image) {
        this.image = image;
    }

    /**
     * 签章显示logo图片宽度
     * 
     * @return
     */
    public float getImageShowWidth() {
        return imageShowWidth;
    }

    /**
     * 签章显示logo图片宽度
     * 
     * @param imageShowWidth
     */
    public void setImageShowWidth(float imageShowWidth) {
        this.imageShowWidth = imageShowWidth;
    }

    /**
     * 签章显示logo图片高度
     * 
     * @return
     */
    public float getImageShowHeight() {
        return imageShowHeight;
    }

    /**
     * 签章显示logo图片高度
     * 
     * @param imageShowHeight
     */
    public void setImageShowHeight(float imageShowHeight) {
        this.imageShowHeight = imageShowHeight;
    }

    /**
     * @return 文件名，未设置时字节数组模式返回"stream"，否则取源文件名
     */
    public String getRealName() {
    	// Resolves the name in three steps: an explicit fileName, then the stream marker in
    	// byte-array mode, then the last element of srcFile, so /tmp/a/temp.pdf gives temp.pdf.
    	// Unlike the abstract bean, this class does not cache the derived name.
    	if(!StringUtils2.isEmpty(fileName)){
			return fileName;
		}
    	if (isStreamMode()) {
    		return STREAM;
    	} else {
    		File file = new File(srcFile);
    		return file.getName();
    	}
    }

    @Override
    public int validator() {
        // Returns 0 when the source for the active mode is present. In byte-array mode a null or
        // zero-length array yields 9007, and in path mode an empty srcFile yields 2005. dstFile is
        // not checked in either mode.
        if (isStreamMode) {
            if (stream == null || stream.length <= 0) {
                return 9007;
            }
        } else {
            if (StringUtils2.isEmpty(srcFile)) {
                return 2005;
            }
        }
        return 0;
    }
    
    /**
     * Reads the classpath resource /images/logo.png and re-encodes it as PNG bytes through
     * ImageUtils.
     */
    private byte[] getLogoImage() throws IOException {
        BufferedImage bufferedImage = ImageIO.read(SignPDFDocBean.class
                .getResource("/images/logo.png"));
        return ImageUtils.toBytes(bufferedImage, "png");
    }

	private static final String STREAM = "stream";
}

/*
 * Plain holder for a description placed with a signature, either text (font, name, size, colour)
 * or an image (path or data, with size). It is located either by coordinates or by a document
 * keyword with offsets relative to the seal. There is no parsing or checking: every field is set
 * and read through its accessors. type starts as DescriptionType.TEXT and posType as
 * PosType.COORDINATE.
 */
package com.valvotra.tgpdfsign.response;

import com.valvotra.tgpdfsign.enums.DescriptionType;
import com.valvotra.tgpdfsign.enums.PosType;
import com.valvotra.tgtext.text.Font;
import com.valvotra.tgtext.text.e;

public class SignDescription {

    /**
     * 文本描述类型
     */
    private int type = DescriptionType.TEXT.getType();

    /**
     * 文档关键字
     */
    private String keyWord;

    /**
     * 描述图片路径
     */
    private String imagePath;

    /**
     * X轴坐标
     */
    private float x;

    /**
     * Y轴坐标
     */
    private float y;

    /**
     * 描述文本
     */
    private String text;

    /**
     * 文字字体
     */
    private Font font;


    /**
     * 字体名称
     */
    private String fontName;

    /**
     * 文档关键字描述X轴相对于印章的偏移
     */
    private float offsetX;

    /**
     * 文档关键字描述Y轴相对于印章的偏移
     */
    private float offsetY;

    /**
     * Separate from text; nothing in this class links the two or sets one from the other.
     */
    private String description;

	/**
	 * 位置类型
	 */
	private int posType = PosType.COORDINATE.getType();

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 宽
     */
    private float width;

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    /**
     * x and y are separate from offsetX and offsetY, and nothing here computes one pair from the
     * other.
     */
    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Font getFont() {
        return font;
    }

    /**
     * Stores the reference as given; fontName and fontSize are separate fields that this setter
     * does not update.
     */
    public void setFont(Font font) {
        this.font = font;
    }

    public int getType() {
        return type;
    }

    /**
     * Takes any int; the value is not checked against DescriptionType.
     */
    public void setType(int type) {
        this.type = type;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public String getKeyWord() {
        return keyWord;
    }

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public int getPosType() {
		return posType;
	}

	/**
	 * Takes any int; the value is not checked against PosType.
	 */
	public void setPosType(int posType) {
		this.posType = posType;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}


    // 文字颜色、字号，图片描述的图片数据与尺寸，描述所在页码
    private e fontColor;
    /**
     * Without a setter call, fontSize, imageWidth and imageHeight stay 0.
     */
    private float fontSize;
    /**
     * imageData and imagePath are independent fields, so both can be set at once, and nothing here
     * chooses between them.
     */
    private String imageData;
    private float imageWidth;
    private float imageHeight;
    /**
     * Kept as a String, like posPage in FileInfo, rather than as a page number.
     */
    private String posPage;

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public e getFontColor() {
		return fontColor;
	}

	public void setFontColor(e fontColor) {
		this.fontColor = fontColor;
	}

	public float getFontSize() {
		return fontSize;
	}

	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}

	public String getImageData() {
		return imageData;
	}

	public void setImageData(String imageData) {
		this.imageData = imageData;
	}

	public float getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(float imageWidth) {
		this.imageWidth = imageWidth;
	}

	public float getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(float imageHeight) {
		this.imageHeight = imageHeight;
	}

	public String getPosPage() {
		return posPage;
	}

	public void setPosPage(String posPage) {
		this.posPage = posPage;
	}
}

package com.valvotra.tgpdfsign.seal;

/**
 * Seal picture of a signature: the image data (Base64 or hex) and its size on the page.
 */
public class PictureInfo {

    private String imageData;
    private float width;
    private float height;

    public String getImageData() {
        return imageData;
    }

    public void setImageData(String imageData) {
        this.imageData = imageData;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}

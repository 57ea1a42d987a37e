// Stand-in for the vendor PDF library (com.valvotra.tgtext.text): an image over OpenPDF's. The encoded bytes
// are kept, so callers can decode the image again.
package com.valvotra.tgtext.text;

import java.io.IOException;

public class Image extends Rectangle {
    protected final com.lowagie.text.Image img;
    protected final byte[] data;

    protected Image(com.lowagie.text.Image img, byte[] data) {
        super(0, 0, img.getWidth(), img.getHeight());
        this.img = img;
        this.data = data;
    }

    protected Image(Image other) {
        this(other.img, other.data);
    }

    public com.lowagie.text.Image unwrap() {
        return img;
    }

    protected static com.lowagie.text.Image load(byte[] data) throws IOException {
        try {
            return com.lowagie.text.Image.getInstance(data);
        } catch (com.lowagie.text.BadElementException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    public static Image getInstance(byte[] data) throws IOException {
        return new Image(load(data), data);
    }

    // geometry follows the OpenPDF image
    @Override public float getLeft() { return img.getLeft(); }
    @Override public float getBottom() { return img.getBottom(); }
    @Override public float getRight() { return img.getRight(); }
    @Override public float getTop() { return img.getTop(); }
    @Override public float getWidth() { return img.getWidth(); }
    @Override public float getHeight() { return img.getHeight(); }
    @Override public void setLeft(float v) { img.setLeft(v); }
    @Override public void setRight(float v) { img.setRight(v); }
    @Override public void setTop(float v) { img.setTop(v); }
    @Override public void setBottom(float v) { img.setBottom(v); }

    /** Absolute position of the lower-left corner. */
    public void f(float x, float y) {
        img.setAbsolutePosition(x, y);
    }

    /** Scales to exactly this size. */
    public void i(float w, float h) {
        img.scaleAbsolute(w, h);
    }

    /** Scales to fit inside this size, keeping the aspect ratio. */
    public void g(float w, float h) {
        img.scaleToFit(w, h);
    }

    public float BC() { return img.getScaledWidth(); }
    public float BD() { return img.getScaledHeight(); }

    /** The encoded image bytes. */
    public byte[] BS() {
        return data != null ? data : img.getRawData();
    }

    /** Rotation in radians. */
    public float Dk() {
        return img.getImageRotation();
    }

    public void aw(float radians) {
        img.setRotation(radians);
    }

    public float getAbsoluteX() { return img.getAbsoluteX(); }
    public float getAbsoluteY() { return img.getAbsoluteY(); }
}

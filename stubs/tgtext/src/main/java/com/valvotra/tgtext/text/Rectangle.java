// Stand-in for the vendor PDF library (com.valvotra.tgtext): a rectangle in PDF units, with the member names
// of every naming the callers use. Converted to OpenPDF's rectangle where the work is handed on.
package com.valvotra.tgtext.text;

public class Rectangle {
    protected float llx;
    protected float lly;
    protected float urx;
    protected float ury;
    protected int rotation;

    public Rectangle(float llx, float lly, float urx, float ury) {
        this.llx = llx;
        this.lly = lly;
        this.urx = urx;
        this.ury = ury;
    }

    public Rectangle(float width, float height) {
        this(0, 0, width, height);
    }

    public Rectangle(com.lowagie.text.Rectangle r) {
        this(r.getLeft(), r.getBottom(), r.getRight(), r.getTop());
        this.rotation = r.getRotation();
    }

    public com.lowagie.text.Rectangle toPdf() {
        com.lowagie.text.Rectangle r = new com.lowagie.text.Rectangle(getLeft(), getBottom(), getRight(), getTop());
        if (getRotation() != 0) {
            r.setRotation(getRotation());
        }
        return r;
    }

    public float getLeft() { return llx; }
    public float getBottom() { return lly; }
    public float getRight() { return urx; }
    public float getTop() { return ury; }
    public float getWidth() { return getRight() - getLeft(); }
    public float getHeight() { return getTop() - getBottom(); }
    public int getRotation() { return rotation; }

    public void setLeft(float v) { llx = v; }
    public void setRight(float v) { urx = v; }
    public void setTop(float v) { ury = v; }
    public void setBottom(float v) { lly = v; }

    // readable-obfuscated names (left, bottom, right, top, rotation)
    public float Dl() { return getLeft(); }
    public float Do() { return getBottom(); }
    public float Dm() { return getRight(); }
    public float Dn() { return getTop(); }
    public int Dp() { return getRotation(); }
    public void X(float v) { setLeft(v); }
    public void Z(float v) { setRight(v); }
    public void ab(float v) { setTop(v); }
    public void ad(float v) { setBottom(v); }
    // the third naming: left, bottom, width, height
    public float ap() { return getLeft(); }
    public float at() { return getBottom(); }
    public float ar() { return getWidth(); }
    public float au() { return getHeight(); }

    /** Normalizes the corners so that left <= right and bottom <= top; the flag is kept for the callers. */
    public void av(boolean normalize) {
        if (normalize) {
            float a = Math.min(llx, urx), b = Math.max(llx, urx), c = Math.min(lly, ury), d = Math.max(lly, ury);
            llx = a; urx = b; lly = c; ury = d;
        }
    }

    @Override
    public String toString() {
        return "Rectangle: " + getWidth() + "x" + getHeight() + " (rot: " + getRotation() + " degrees)";
    }
}

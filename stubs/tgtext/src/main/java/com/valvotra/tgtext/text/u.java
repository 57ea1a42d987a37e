// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.u): an image, third naming.
package com.valvotra.tgtext.text;

import java.io.IOException;

public class u extends Image {
    protected u(com.lowagie.text.Image img, byte[] data) {
        super(img, data);
    }

    public static u a(byte[] data) throws IOException {
        return new u(load(data), data);
    }

    public void a(float x, float y) { f(x, y); }
    public void d(float w, float h) { i(w, h); }
    public float s() { return BC(); }
    public float t() { return BD(); }
}

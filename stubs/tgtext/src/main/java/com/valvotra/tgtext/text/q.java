// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.q): an image, second naming.
package com.valvotra.tgtext.text;

import java.io.IOException;

public class q extends u {
    protected q(com.lowagie.text.Image img, byte[] data) {
        super(img, data);
    }

    public q(Image other) {
        super(other.img, other.data);
    }

    public static q al(byte[] data) throws IOException {
        return new q(load(data), data);
    }
}

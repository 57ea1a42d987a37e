// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.io.k): an input stream over a source.
package com.valvotra.tgtext.text.io;

import java.io.InputStream;

public class k extends InputStream {
    private final Source source;
    private long pos;

    public k(Source source) {
        this.source = source;
    }

    @Override
    public int read() {
        byte[] one = new byte[1];
        int n = read(one, 0, 1);
        return n <= 0 ? -1 : one[0] & 0xFF;
    }

    @Override
    public int read(byte[] b, int off, int len) {
        if (len == 0) {
            return 0;
        }
        int n = source.get(pos, b, off, len);
        if (n > 0) {
            pos += n;
        }
        return n <= 0 ? -1 : n;
    }
}

// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.ey): random access to the file bytes.
package com.valvotra.tgtext.text.pdf;

import com.valvotra.tgtext.text.io.Source;

public class ey {
    private final Source source;
    private long pos;

    public ey(byte[] data) {
        this.source = Source.of(data);
    }

    /** The underlying source. */
    public Source RL() { return source; }

    /** Seek. */
    public void D(long position) { pos = position; }

    public int read(byte[] b) {
        int n = source.get(pos, b, 0, b.length);
        if (n > 0) {
            pos += n;
        }
        return n;
    }

    public void close() {
    }
}

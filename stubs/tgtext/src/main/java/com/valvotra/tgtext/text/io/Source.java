// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.io): a random-access byte source.
package com.valvotra.tgtext.text.io;

public abstract class Source {
    /** Reads up to len bytes at position into b; -1 at the end. */
    public abstract int get(long position, byte[] b, int off, int len);

    public abstract long length();

    public static Source of(final byte[] data) {
        return new Source() {
            @Override
            public int get(long position, byte[] b, int off, int len) {
                if (position >= data.length) {
                    return -1;
                }
                int n = (int) Math.min(len, data.length - position);
                System.arraycopy(data, (int) position, b, off, n);
                return n;
            }

            @Override
            public long length() {
                return data.length;
            }
        };
    }
}

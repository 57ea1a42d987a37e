// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.io.l): builds a source over byte ranges.
package com.valvotra.tgtext.text.io;

public class l {
    /** A source made of the ranges (offset, length pairs, e.g. a signature's /ByteRange) laid end to end. */
    public Source a(final Source source, final long[] ranges) {
        long total = 0;
        for (int i = 1; i < ranges.length; i += 2) {
            total += ranges[i];
        }
        final long length = total;
        return new Source() {
            @Override
            public int get(long position, byte[] b, int off, int len) {
                long base = 0;
                for (int i = 0; i + 1 < ranges.length; i += 2) {
                    long rangeLen = ranges[i + 1];
                    if (position < base + rangeLen) {
                        long inRange = position - base;
                        int n = (int) Math.min(len, rangeLen - inRange);
                        return source.get(ranges[i] + inRange, b, off, n);
                    }
                    base += rangeLen;
                }
                return -1;
            }

            @Override
            public long length() {
                return length;
            }
        };
    }
}

package com.valvotra.seal.util;

/**
 * Layout rules of square personal seals: the characters fill a k x k grid (2 x 2 up).
 */
public final class SealLayoutUtil {

    private SealLayoutUtil() {
    }

    /** Whether count characters fill a square grid exactly: 4, 9, 16, ... */
    public static boolean fitsSquareGrid(int count) {
        int side = (int) Math.round(Math.sqrt(count));
        return side >= 2 && side * side == count;
    }

    /**
     * The text padded with "印" or "之印" up to the next count that fills a square grid, as square
     * seals are cut; text that no padding of one or two characters fits is returned as it is.
     */
    public static String padToSquareGrid(String text) {
        if (fitsSquareGrid(text.length()) || text.length() < 2) {
            return text;
        }
        if (fitsSquareGrid(text.length() + 1)) {
            return text + "印";
        }
        if (fitsSquareGrid(text.length() + 2)) {
            return text + "之印";
        }
        return text;
    }
}

package com.valvotra.seal.util;

/**
 * Layout of the characters of a square personal seal, which are set in an n x n grid.
 */
public class SealLayoutUtil {

    /** Whether count characters fill a square grid exactly (1, 4, 9, 16 ...). */
    public static boolean fitsSquareGrid(int count) {
        int side = (int) Math.round(Math.sqrt(count));
        return count > 0 && side * side == count;
    }
}

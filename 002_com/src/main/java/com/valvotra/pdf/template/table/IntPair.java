/*
 * Mutable holder of two ints that stay zero until set; the field comments call them the lower-left
 * X and Y coordinates.
 */
package com.valvotra.pdf.template.table;

public class IntPair {
    /**
     * 左下角坐标X
     */
    private int first;

    /**
     * 左下角坐标Y
     */
    private int second;

    public int getFirst() {
        return first;
    }

    public void setFirst(int value) {
        this.first = value;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int value) {
        this.second = value;
    }
}

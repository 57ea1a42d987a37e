/*
 * A mutable holder for one keyword hit: the page number and the x and y coordinates on that page,
 * each zero until set.
 */
package com.valvotra.pdf.template.table;

/**
 * Where a keyword was found: its page and coordinates.
 */
public class KeywordPosition {

    private int page;

    private float x;

    private float y;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}

/*
 * Pairs a page number with the address of that page's preview image.
 */
package com.valvotra.esign.result.file;

import java.io.Serializable;

/**
 * Preview image of one page.
 */
public class ConvertImagePageResult implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Primitive int, so an unset page reads 0; whether numbering starts at 0 or 1 is not fixed
     * here.
     */
    private int pageNo;
    private String imageUrl;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}

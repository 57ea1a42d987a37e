package com.valvotra.esign.sdk.tech.bean.result;

import java.util.Map;
import java.util.List;

/** Pages of a PDF rendered by the server: the first page's image and every rendered page, as Base64 PNG. */
public class Pdf2ImageResult extends Result {

    private int pageCount;
    private String imgBase64;
    private List<Map<String, Object>> images;

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public String getImgBase64() {
        return imgBase64;
    }

    public void setImgBase64(String imgBase64) {
        this.imgBase64 = imgBase64;
    }

    public List<Map<String, Object>> getImages() {
        return images;
    }

    public void setImages(List<Map<String, Object>> images) {
        this.images = images;
    }
}

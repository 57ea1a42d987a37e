/*
 * Groups the hits of one keyword in one file. filePath and keyWord name the search, and
 * positionList holds PositionBean entries, each giving a page and its coordinates.
 */
package com.valvotra.esign.paas.tech.bean.bean;

import java.util.List;

/**
 * 文档中一个关键字的位置
 */
public class DocKeyWordPositionBean {

    private String filePath;
    private String keyWord;
    /**
     * Kept as given, not copied, and null until set.
     */
    private List<PositionBean> positionList;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public List<PositionBean> getPositionList() {
        return positionList;
    }

    public void setPositionList(List<PositionBean> positionList) {
        this.positionList = positionList;
    }
}

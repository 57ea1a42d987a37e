package com.brasanor.result;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a list.
 */
public class PageData<T> implements Serializable {

    private static final long serialVersionUID = 1L;
    private String currentPage;
    private String totalCount;
    private List<T> data;

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}

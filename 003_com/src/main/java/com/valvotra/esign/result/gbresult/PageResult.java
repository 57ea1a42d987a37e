/*
 * Holds the total count of a list and the entries of one page of it.
 */
package com.valvotra.esign.result.gbresult;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a GB seal service list.
 */
public class PageResult<T> implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Count of all entries across pages, held as a long. The list holds only this page, so its
     * size can be smaller than total.
     */
    private long total;
    private List<T> list;

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}

package com.valvotra.esign.result;

import java.util.List;

/**
 * One page of a list and the size of the whole list.
 */
public class BasePageResult<T> extends BaseResult {

    private static final long serialVersionUID = 1L;

    public BasePageResult() {
    }

    public BasePageResult(int errCode) {
        super(errCode);
    }
    private int total;
    private List<T> items;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }
}

/*
 * Holds the keyword positions found in a document as a list of DocKeyWordPositionBean.
 */
package com.valvotra.esign.paas.tech.bean.result;

import java.util.List;
import com.valvotra.esign.paas.tech.bean.bean.DocKeyWordPositionBean;

/**
 * 关键字位置查询结果
 */
public class DocKeywordPositionResult extends Result {

    /**
     * Null until set; the list is stored and returned by reference, not copied.
     */
    private List<DocKeyWordPositionBean> docKeyWordPositionBeans;

    public List<DocKeyWordPositionBean> getDocKeyWordPositionBeans() {
        return docKeyWordPositionBeans;
    }

    public void setDocKeyWordPositionBeans(List<DocKeyWordPositionBean> docKeyWordPositionBeans) {
        this.docKeyWordPositionBeans = docKeyWordPositionBeans;
    }
}

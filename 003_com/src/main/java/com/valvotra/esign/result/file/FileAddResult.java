/*
 * Reply to storing a document, carrying the id it was stored under with the BaseResult fields.
 */
package com.valvotra.esign.result.file;

import com.valvotra.esign.result.BaseResult;

/**
 * The id of a stored document.
 */
public class FileAddResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    /**
     * Null until set.
     */
    private String docId;

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }
}

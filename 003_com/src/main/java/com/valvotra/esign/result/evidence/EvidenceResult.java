/*
 * Reply carrying one evidence entry, its id and its data, with the BaseResult fields.
 */
package com.valvotra.esign.result.evidence;

import com.valvotra.esign.result.BaseResult;

/**
 * An evidence chain entry.
 */
public class EvidenceResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    private String evidenceId;
    /**
     * Held as opaque text; nothing here parses it or checks its format.
     */
    private String data;

    public String getEvidenceId() {
        return evidenceId;
    }

    public void setEvidenceId(String evidenceId) {
        this.evidenceId = evidenceId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

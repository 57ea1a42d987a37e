/*
 * Batch signing result; the list holds the per-file results and is stored as set.
 */
package com.valvotra.esign.paas.tech.bean.result;

import java.util.List;

/**
 * 批量签署结果，每个文件一条
 */
public class BatchFileDigestSignResult extends Result {

    private List<FileDigestSignResult> fileDigestSignResults;

    public List<FileDigestSignResult> getFileDigestSignResults() {
        return fileDigestSignResults;
    }

    public void setFileDigestSignResults(List<FileDigestSignResult> fileDigestSignResults) {
        this.fileDigestSignResults = fileDigestSignResults;
    }
}

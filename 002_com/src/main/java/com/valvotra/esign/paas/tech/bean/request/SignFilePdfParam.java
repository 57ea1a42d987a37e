/*
 * Extends the PDF source parameters with a destination path, a display file name and a file number
 * that ties each file to its result in batch signing.
 */
package com.valvotra.esign.paas.tech.bean.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.valvotra.seal.sdk.util.StringUtils;

import java.io.File;

/**
 * 描述: 文件签章参数
 *
 * @ClassName: SignFilePdfParam
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class SignFilePdfParam extends FilePdfParam{

    /**默认文件名称*/
    private static final String DEFAULT_FAIL_NAME = "stream.pdf";

    /**签章文件路径*/
    private String dstPdfFile;

    /**文件名称*/
    private String fileName;
    /**文件编号，批量签署时用于对应结果*/
    private String fileNo;

    public String getDstPdfFile() {
        return dstPdfFile;
    }

    public void setDstPdfFile(String dstPdfFile) {
        this.dstPdfFile = dstPdfFile;
    }

    /**
     * An explicit fileName always wins. Without one the name is derived: non-empty stream bytes
     * give "stream.pdf" even when a path is also set. Otherwise a non-blank srcPdfFile gives its
     * last path element, so "/data/in/contract.pdf" gives "contract.pdf". With neither source,
     * "stream.pdf" is returned.
     */
    public String getFileName() {
        if (StringUtils.isBlank(fileName)) {

            if (getStreamFile() != null && getStreamFile().length > 0) {
                return DEFAULT_FAIL_NAME;
            } else if (StringUtils.isNotBlank(getSrcPdfFile())) {
                return new File(getSrcPdfFile()).getName();
            }

            return DEFAULT_FAIL_NAME;
        } else {
            return fileName;
        }
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileNo() {
        return fileNo;
    }

    public void setFileNo(String fileNo) {
        this.fileNo = fileNo;
    }
}

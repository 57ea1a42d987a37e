/*
 * Serializable filter for a sign log list query. Project id, document name, seal name and
 * certificate name are string criteria, a sign date range is given by two strings, and a start
 * index and page size select the page. Every value is stored as set, with no parsing or
 * validation.
 */
package esign.bean;

import java.io.Serializable;

/**
 * Filter and page of a sign log list.
 */
public class SignlogPageBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String projectId;
    private String docName;
    private String sealName;
    private String certName;
    /**
     * Both date bounds are plain strings; they are not parsed, and nothing here checks that the
     * start is not after the end.
     */
    private String startSignDate;
    private String endSignDate;
    /**
     * Paging fields are primitives, so both read 0 when never set; no lower or upper bound is
     * enforced here.
     */
    private int startIndex;
    private int pageSize;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getSealName() {
        return sealName;
    }

    public void setSealName(String sealName) {
        this.sealName = sealName;
    }

    public String getCertName() {
        return certName;
    }

    public void setCertName(String certName) {
        this.certName = certName;
    }

    public String getStartSignDate() {
        return startSignDate;
    }

    public void setStartSignDate(String startSignDate) {
        this.startSignDate = startSignDate;
    }

    public String getEndSignDate() {
        return endSignDate;
    }

    public void setEndSignDate(String endSignDate) {
        this.endSignDate = endSignDate;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}

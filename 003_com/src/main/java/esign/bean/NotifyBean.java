/*
 * Serializable carrier for one notification entry: project id, action, notify URL, content and a
 * custom number, all kept as strings. The setters store values exactly as given, with no
 * validation or conversion, and unset fields read back as null.
 */
package esign.bean;

import java.io.Serializable;

/**
 * An asynchronous notification to register.
 */
public class NotifyBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String projectId;
    private String action;
    private String notifyUrl;
    private String content;
    /**
     * Kept as text, so a numeric custom number is not parsed or range-checked here.
     */
    private String customNum;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCustomNum() {
        return customNum;
    }

    public void setCustomNum(String customNum) {
        this.customNum = customNum;
    }
}

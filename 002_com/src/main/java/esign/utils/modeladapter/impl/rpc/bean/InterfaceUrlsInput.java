/*
 * A plain bean carrying the three discovery form fields: project id, secret and httpType. It only
 * holds values and does no encoding or checks.
 */
package esign.utils.modeladapter.impl.rpc.bean;

/** The URL discovery request (sent as a form). */
public class InterfaceUrlsInput {
    private String projectId;
    private String projectSecret;
    private String httpType;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectSecret() {
        return projectSecret;
    }

    public void setProjectSecret(String projectSecret) {
        this.projectSecret = projectSecret;
    }

    public String getHttpType() {
        return httpType;
    }

    public void setHttpType(String httpType) {
        this.httpType = httpType;
    }
}

package esign.utils.httpclient;

/** The name the tech v3 code (004/008) uses for ProjectAccesser. */
public class ProjectCredentials extends ProjectAccesser {

    public ProjectCredentials(String projectId, String projectSecret) {
        super(projectId, projectSecret);
    }

    public ProjectCredentials(String projectId, String userPkcs8PrivateKey, String sysX509PublicKey) {
        super(projectId, userPkcs8PrivateKey, sysX509PublicKey);
    }
}

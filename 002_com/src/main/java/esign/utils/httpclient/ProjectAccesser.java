package esign.utils.httpclient;

import esign.utils.httpclient.ctrl.AccessSignAlg;

/**
 * Project credentials and the signing algorithm used with them.
 */
public class ProjectAccesser {

    /**
     * No setters exist, so all fields are fixed at construction.
     */
    private String projectId;
    private String userSecret;
    private String systemSecret;
    private AccessSignAlg accessSignAlg;

    /**
     * the constructor of project accesser construct by hmac sha 256 algorithm.
     * @param projectId
     *         the project id.
     * @param projectSecret
     *         the project secret.
     */
    public ProjectAccesser(String projectId, String projectSecret) {
        this.projectId = projectId;
        this.userSecret = projectSecret;
        // HMAC signing uses one shared key, so the same secret serves as both the user and the
        // system secret.
        this.systemSecret = projectSecret;
        this.accessSignAlg = AccessSignAlg.ALG_HMAC_SHA256;
    }

    /**
     * the second constructor of project accesser construct by rsa algorithm.
     * @param projectId
     *         the project id.
     * @param userPkcs8PrivateKey
     *         the client pkcs8 private key.
     * @param sysX509PublicKey
     *         the system x509 public key.
     */
    public ProjectAccesser(String projectId, String userPkcs8PrivateKey, String sysX509PublicKey) {
        this.projectId = projectId;
        // For RSA the user side holds the PKCS#8 private key and the system side the X.509 public
        // key.
        this.userSecret = userPkcs8PrivateKey;
        this.systemSecret = sysX509PublicKey;
        this.accessSignAlg = AccessSignAlg.ALG_RSA;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getUserSecret() {
        return userSecret;
    }

    public String getSystemSecret() {
        return systemSecret;
    }

    public AccessSignAlg getAccessSignAlg() {
        return accessSignAlg;
    }
}

/*
 * Holds the legacy adapter's settings in static fields, so they are process-wide and shared by
 * every caller. Setters replace values without validation, and the string getters return null
 * until set. The time stamp server map starts empty and can be replaced whole.
 */
package esign.utils.modeladapter.impl;

import java.util.concurrent.ConcurrentHashMap;

/** Settings of the legacy adapter, set by Adapter.init and by URL discovery. */
public final class Oauth2Config {
    private static String apisUrl;
    private static String projectId;
    private static String projectSecret;
    private static String redirectUrl;
    private static String notifyUrl;
    private static ConcurrentHashMap<String, String> tsaServersMap = new ConcurrentHashMap<>();

    private Oauth2Config() {
    }

    public static String getApisUrl() {
        return apisUrl;
    }

    public static void setApisUrl(String apisUrl) {
        Oauth2Config.apisUrl = apisUrl;
    }

    public static String getProjectId() {
        return projectId;
    }

    public static void setProjectId(String projectId) {
        Oauth2Config.projectId = projectId;
    }

    public static String getProjectSecret() {
        return projectSecret;
    }

    public static void setProjectSecret(String projectSecret) {
        Oauth2Config.projectSecret = projectSecret;
    }

    public static String getRedirectUrl() {
        return redirectUrl;
    }

    public static void setRedirectUrl(String redirectUrl) {
        Oauth2Config.redirectUrl = redirectUrl;
    }

    public static String getNotifyUrl() {
        return notifyUrl;
    }

    public static void setNotifyUrl(String notifyUrl) {
        Oauth2Config.notifyUrl = notifyUrl;
    }

    /** Time stamp server URL per certificate issuer. */
    public static ConcurrentHashMap<String, String> getTSA_SERVERS_MAP() {
        // Returns the live map rather than a copy, so entries a caller puts into it are seen by
        // every other user.
        return tsaServersMap;
    }

    /**
     * Replaces the whole map; a reference obtained earlier from getTSA_SERVERS_MAP keeps pointing
     * at the old map. Passing null makes the getter return null.
     */
    public static void setTSA_SERVERS_MAP(ConcurrentHashMap<String, String> map) {
        Oauth2Config.tsaServersMap = map;
    }
}

package esign.utils;

/** Logs a project in again (run by the refresh of a v1 client). */
public interface LoginTask {
    void login2();
}

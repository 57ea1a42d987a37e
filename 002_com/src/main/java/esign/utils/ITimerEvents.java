package esign.utils;

/**
 * Called by the URL refresh timer after each refresh, to log the project in again.
 */
public interface ITimerEvents {
    void login();
}

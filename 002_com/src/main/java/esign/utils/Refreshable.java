package esign.utils;

/** Something a client refreshes after each URL list refresh. */
public interface Refreshable {
    void refresh();
}

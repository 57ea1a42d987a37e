package esign.utils;

/** Client settings that are fetched again on each refresh. */
public interface RefreshableConfig extends Refreshable {
}

package esign.constant;

/**
 * How a seal is placed: on one page, on several pages, across the page edges (seam seal) or at a
 * keyword.
 */
public enum SignPolicy {
	Single, Multi, Edges, Key
}

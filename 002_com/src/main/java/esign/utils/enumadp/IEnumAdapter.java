package esign.utils.enumadp;

/**
 * An enum constant mapped from a key (getFrom) to a value (getTo), see EnumAdapter.
 */
public interface IEnumAdapter<K, V> {
    K getFrom();

    V getTo();
}

/*
 * Builds a key-to-value lookup from every constant of an enum implementing IEnumAdapter. If two
 * constants share a from-key, the one later in declaration order wins. get returns null for any
 * key no constant supplied.
 */
package esign.utils.enumadp;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

//将实现IEnumAdapter的枚举按getFrom到getTo建立映射，通过get(key)取值
public class EnumAdapter<T extends Enum<T> & IEnumAdapter<K, V>, K, V> {
    private Map<K, V> map = new HashMap<K, V>();

    public EnumAdapter(Class<T> enumClass) {
        for (Enum e : EnumSet.allOf(enumClass)) {
            if (null != map.put(((IEnumAdapter<K, V>) e).getFrom(), ((IEnumAdapter<K, V>) e).getTo())) {
            }
        }
    }

    public V get(K key) {
        return map.get(key);
    }
}

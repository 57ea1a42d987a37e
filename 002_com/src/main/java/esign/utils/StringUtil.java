package esign.utils;

/**
 * String helpers of the esign.utils layer: the helpers of com.valvotra.utils.StringUtil
 * (isNull, isEqual, getParam, listTrans, ...) plus isEmpty.
 */
public class StringUtil extends com.valvotra.utils.StringUtil {

    /**
     * True for null or "" (unlike isNull, blanks are not empty).
     */
    public static boolean isEmpty(String str) {
        return null == str || str.isEmpty();
    }
}

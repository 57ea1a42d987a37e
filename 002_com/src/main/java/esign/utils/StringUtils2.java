package esign.utils;

/** The name the tech v3 code (004) uses for StringUtil. */
public class StringUtils2 extends StringUtil {
}

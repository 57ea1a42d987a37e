package esign.utils;

/** The name the 005/008 sign services use for StringUtil. */
public class StringHelper extends StringUtil {
}

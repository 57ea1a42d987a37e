package esign.utils;

/** The name some callers use for esign.utils.Base64. */
public abstract class Base64Util extends Base64 {
}

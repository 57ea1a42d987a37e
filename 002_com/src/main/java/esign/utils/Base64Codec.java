package esign.utils;

/** The name some callers use for esign.utils.Base64. */
public abstract class Base64Codec extends Base64 {
}

/*
 * Two shared formatters in the JVM default zone and locale: millisecond precision with separators,
 * and a compact digits-only form. format applies the first.
 */
package esign.util.constant;

import java.util.Date;

import org.apache.commons.lang.time.FastDateFormat;

/** Thread-safe date formats for log lines. */
public final class DateFormats {
    public static final FastDateFormat DEFAULT_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss.SSS");
    /**
     * The pattern yields 17 digits with no separators, which sort in time order as plain text.
     */
    public static final FastDateFormat TIMESTAMP = FastDateFormat.getInstance("yyyyMMddHHmmssSSS");

    private DateFormats() {
    }

    public static String format(Date date) {
        return DEFAULT_FORMAT.format(date);
    }
}

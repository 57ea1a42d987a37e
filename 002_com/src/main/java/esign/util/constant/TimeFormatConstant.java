/*
 * One shared millisecond-precision formatter with the same pattern as DateFormats.DEFAULT_FORMAT,
 * in the default zone and locale.
 */
package esign.util.constant;

import org.apache.commons.lang.time.FastDateFormat;

/** Date-time with milliseconds, thread-safe. */
public final class TimeFormatConstant {
    public static final FastDateFormat DATE_TIME_FORMATE_MSEC = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss.SSS");

    private TimeFormatConstant() {
    }
}

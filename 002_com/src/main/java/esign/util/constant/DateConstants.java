/*
 * One shared second-precision FastDateFormat, using the JVM default time zone and locale.
 */
package esign.util.constant;

import org.apache.commons.lang.time.FastDateFormat;

/** Date-time to the second, thread-safe. */
public final class DateConstants {
    public static final FastDateFormat DATE_TIME_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");

    private DateConstants() {
    }
}

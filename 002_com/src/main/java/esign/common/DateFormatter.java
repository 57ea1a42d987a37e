package esign.common;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.time.FastDateFormat;

/**
 * The shared SimpleDateFormat inside this class is not thread safe.
 */
public class DateFormatter {
    /** timestamp formatter */
    public static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    
    /**
     * FastDateFormat is thread safe, so use this instead of timestampFormat when threads share it.
     */
    public static String formatTimestamp(final Date date) {
        return FastDateFormat.getInstance("yyyyMMddHHmmssSSS").format(date);
    }
}

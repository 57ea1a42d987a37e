/*
 * Converts between strings and Date values with SimpleDateFormat, using "yyyy-MM-dd HH:mm:ss" when
 * no pattern is given; parsing is strict and reports failures as the InvalidDateTime error.
 */
package com.valvotra.esign.sdk.tech.v3.util;

import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DateUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger(DateUtils.class);

    private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static Date parseDateTime(String dateTime) throws SuperException {
        return parseDateTimeWithFormat(dateTime, DEFAULT_FORMAT);
    }

    public static Date parseDateTimeWithFormat(String dateTime, String format) throws SuperException {
        // Empty input yields null instead of an error, so callers must handle a null Date.
        if (esign.utils.StringUtil.isEmpty(dateTime)) {
            return null;
        }
        try {
            // Each call builds its own formatter, so no SimpleDateFormat instance is shared
            // between calls; a null format falls back to the default pattern.
            SimpleDateFormat fm = new SimpleDateFormat(format == null ? DEFAULT_FORMAT : format);
            // Strict mode rejects out-of-range fields, so a month value of 13 raises
            // ParseException instead of rolling over into the next year.
            fm.setLenient(false);
            Date date = fm.parse(dateTime);
            return date;
        } catch (ParseException e) {
            LOGGER.warn("parse date time failed. Value: " + dateTime);
            throw ErrorsDiscriptor.InvalidDateTime.exception();
        }
    }

    public static String formatDateTime(Date date) {
        return formatDateTimeWithPattern(date, DEFAULT_FORMAT);
    }
    
    public static String formatDateTimeWithPattern(Date date, String dateTimeFormate){
    	SimpleDateFormat fm = new SimpleDateFormat(dateTimeFormate);
    	return fm.format(date);
    }
}

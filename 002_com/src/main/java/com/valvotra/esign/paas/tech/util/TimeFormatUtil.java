/*
 * Parses and formats dates with SimpleDateFormat, defaulting to "yyyy-MM-dd HH:mm:ss". Parsing is
 * strict and turns bad input into the InvalidParameter error, while a value that StringUtil.isNull
 * accepts yields null.
 */
package com.valvotra.esign.paas.tech.util;

import esign.utils.StringUtil;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 提供时间格式化工具类，工具方法一般采用默认格式，也可以传入自定义格式进行格式化
 *
 */
public class TimeFormatUtil {
    // 日志对象
    private static final Logger LOGGER = LoggerFactory.getLogger(TimeFormatUtil.class);

    // 默认的时分秒格式
    private static final String DEAULT_DATE_TIME_FORMATE = "yyyy-MM-dd HH:mm:ss";

    public static Date parseDateTime(String value) throws SuperException {
        return parseDateTime(value, DEAULT_DATE_TIME_FORMATE);
    }

    public static Date parseDateTime(String value, String format) throws SuperException {
        Date time = null;
        // Values that StringUtil.isNull accepts return null instead of failing, so callers must
        // handle a null Date.
        if (StringUtil.isNull(value)) {
            return null;
        }
        try {
            // 避免对日期的自动调整
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // With leniency off, "2012-02-30 10:00:00" fails instead of rolling over to March 1;
            // trailing text after a full match is still ignored by parse(String).
            sdf.setLenient(false);
            return sdf.parse(value);
        } catch (ParseException e) {
            LOGGER.warn("parse date time failed. Value: " + value);
            // Only ParseException is mapped to InvalidParameter; an invalid format pattern throws
            // IllegalArgumentException from the SimpleDateFormat constructor and passes through.
            throw ErrorsDiscriptor.InvalidParameter.e();
        }
    }

    /**
     * 将dateTime格式化为默认格式字符串
     * 如：2012-03-19 10:20:12
     */
    public static String dateTimeToString(Date dateTime) {
        return dateTimeToString(dateTime, DEAULT_DATE_TIME_FORMATE);
    }

    /**
     * 将dateTime格式化为dateTimeFormate格式字符串
     * 如：yyyy年MM月dd时mm分ss秒 - 2012年03月19时10分20秒
     *
     * @param dateTimeFormate 日期时间格式
     */
    public static String dateTimeToString(Date dateTime, String dateTimeFormate) {

        // Builds a new formatter on each call, which keeps concurrent calls from sharing
        // SimpleDateFormat's mutable state.
        SimpleDateFormat sdf = new SimpleDateFormat(dateTimeFormate);
        return sdf.format(dateTime);
    }
}

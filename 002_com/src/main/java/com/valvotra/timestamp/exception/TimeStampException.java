package com.valvotra.timestamp.exception;

/**
 * Failure to obtain, parse or verify a time stamp; unchecked, as getTimestampFromToken throws it
 * without declaring it.
 */
public class TimeStampException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public TimeStampException(String message) {
        super(message);
    }
}

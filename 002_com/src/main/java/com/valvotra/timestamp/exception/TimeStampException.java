package com.valvotra.timestamp.exception;

/**
 * Failure to obtain, parse or verify a time stamp.
 */
public class TimeStampException extends Exception {

    private static final long serialVersionUID = 1L;

    public TimeStampException(String message) {
        super(message);
    }
}

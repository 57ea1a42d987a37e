/*
 * Hands out one shared TimestampServiceImpl instance.
 */
package com.valvotra.timestamp.service;

import com.valvotra.timestamp.service.impl.TimestampServiceImpl;

public class TimestampServiceProvider {


    /**
     * The JVM initialises this holder on the first getInstance call, which makes the single
     * creation thread-safe.
     */
    private static class SingletonHolder {
        private static final TimestampService instance =
                new TimestampServiceImpl();
    }

    public static TimestampService getInstance() {
        return SingletonHolder.instance;
    }


}

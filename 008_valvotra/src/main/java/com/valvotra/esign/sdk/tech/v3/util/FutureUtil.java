package com.valvotra.esign.sdk.tech.v3.util;

import com.google.common.util.concurrent.ListenableFuture;
import com.valvotra.esign.sdk.tech.bean.result.FileDigestSignResult;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FutureUtil {
    private static final Logger logger = LoggerFactory.getLogger(FutureUtil.class);

    /**
     * Blocks until every future is done or the thread is interrupted, checking every 50 ms
     * with no timeout. Results and
     * failures are not read here.
     */
    public static void waitForAll(List<ListenableFuture<FileDigestSignResult>> futures) {
        int size = futures.size();
        for (int i = 0; i < size; i++) {
            ListenableFuture f = futures.get(i);
            while(!f.isDone()) {
                sleep(50);
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
            }
        }
    }

    public static void sleep(long ms) {
        try {
            // An interrupt is logged and the interrupt flag is restored for the caller.
            Thread.sleep(ms);
        } catch (InterruptedException ie) {
            logger.error("thread interrupted while sleep", ie);
            Thread.currentThread().interrupt();
        }
    }
}

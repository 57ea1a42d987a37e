/*
 * Blocks the calling thread until every future in a list is done, polling each one in turn every
 * 50 ms. It also offers a sleep that keeps the thread's interrupt status.
 */
package com.valvotra.esign.paas.tech.util;

import com.valvotra.esign.paas.tech.bean.result.FileDigestSignResult;
import com.valvotra.guava.common.util.concurrent.ListenableFuture;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConcurrentUtil {

    private final static Logger LOGGER = LoggerFactory.getLogger(ConcurrentUtil.class);

    public static void syncFuture(List<ListenableFuture<FileDigestSignResult>> futures) {
        int size = futures.size();
        for (int i = 0; i < size; i++) {
            ListenableFuture<FileDigestSignResult> f = futures.get(i);
            // The results are never fetched. Once the thread is interrupted, this loop and the
            // loops for all later futures end at once, even if those futures are not done.
            while (!f.isDone() && !Thread.currentThread().isInterrupted()) {
                sleep(50);
            }
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            LOGGER.error("thread interrupted while sleep", e);
            // Restoring the flag is what lets syncFuture's loop see the interrupt and stop.
            Thread.currentThread().interrupt();
        }
    }
}

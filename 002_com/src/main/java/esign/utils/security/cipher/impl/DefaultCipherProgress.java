/*
 * A CipherProgress that only writes done/total to the debug log, so nothing shows unless debug
 * logging is enabled.
 */
package esign.utils.security.cipher.impl;

import esign.utils.security.cipher.CipherProgress;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Logs the progress at debug level. */
public class DefaultCipherProgress implements CipherProgress {
    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultCipherProgress.class);

    @Override
    public void progress(int total, int done) {
        LOGGER.debug("cipher progress {}/{}", done, total);
    }
}

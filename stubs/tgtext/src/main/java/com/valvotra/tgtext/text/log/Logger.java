// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.log): a logger, handed on to SLF4J.
package com.valvotra.tgtext.text.log;

public class Logger {
    private final org.slf4j.Logger log;

    Logger(org.slf4j.Logger log) {
        this.log = log;
    }

    public void error(String message) { log.error(message); }
    public void warn(String message) { log.warn(message); }
    public void info(String message) { log.info(message); }
    public void debug(String message) { log.debug(message); }
}

// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.log): the logger factory, handed on to SLF4J.
package com.valvotra.tgtext.text.log;

public class LoggerFactory {
    public static Logger getLogger(Class<?> cls) {
        return new Logger(org.slf4j.LoggerFactory.getLogger(cls));
    }
}

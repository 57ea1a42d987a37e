/*
 * Contract for loading a template's raw bytes, given an optional proxy.
 */
package com.valvotra.pdf.template.reader;

import java.io.IOException;
import java.net.Proxy;

/**
 * 读取模版
 *
 */
public interface TemplateReader {

    byte[] read(Proxy proxy) throws IOException;
}

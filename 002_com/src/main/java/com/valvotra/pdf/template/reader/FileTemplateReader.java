/*
 * Reads a whole file from the local file system into a byte array, using the path given at
 * construction. It is the only shown implementation of the template reader contract, and it
 * ignores the proxy argument.
 */
package com.valvotra.pdf.template.reader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 本地文件系统读取
 *
 */
public final class FileTemplateReader implements TemplateReader {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(FileTemplateReader.class);

    private String resource;

    public FileTemplateReader(String resource) {
        this.resource = resource;
    }

    @Override
    public byte[] read(Proxy proxy) throws IOException {
        InputStream is = null;
        try {
            byte[] bytes = new byte[1024];
            int len = 0;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            is = new FileInputStream(new File(resource));
            // Copies the file in 1024-byte chunks until read returns -1. Each write uses len, so a
            // short final chunk of, say, 300 bytes adds only 300 bytes.
            while (-1 != (len = is.read(bytes, 0, 1024))) {
                bos.write(bytes, 0, len);
            }

            return bos.toByteArray();
        } catch (IOException e) {
        	LOGGER.error("read content failed.", e);
            throw e;
        } finally {
            if (null != is) {
                is.close();
                is = null;
            }
        }
    }
}

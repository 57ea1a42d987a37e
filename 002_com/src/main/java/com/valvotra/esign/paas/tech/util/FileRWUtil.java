package com.valvotra.esign.paas.tech.util;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/**
 * 文件读写
 */
public class FileRWUtil {

    private FileRWUtil() {
    }

    /**
     * Returns the file at path, creating it and its missing parent directories first.
     */
    public static File createFileIfNotExist(String path) {
        File file = new File(path);
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file;
    }

    public static void writeFile(File file, byte[] data) throws IOException {
        Files.write(file.toPath(), data);
    }

    public static byte[] readFile(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    /**
     * Deletes a temporary file; a null or missing file is ignored.
     */
    public static void deleteTmpFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }
}

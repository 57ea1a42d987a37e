package com.valvotra.esign.paas.tech.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * 文件工具
 */
public class FileUtil {

    private FileUtil() {
    }

    public static byte[] fileToByte(String path) throws IOException {
        return Files.readAllBytes(Paths.get(path));
    }

    /**
     * Creates an empty temporary file in the directory of besideFile, or in the system temporary
     * directory when besideFile is blank or has no parent.
     */
    public static File createTempFile(String prefix, String suffix, String besideFile) throws IOException {
        File dir = null;
        if (besideFile != null && !besideFile.trim().isEmpty()) {
            dir = new File(besideFile).getAbsoluteFile().getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
        }
        return File.createTempFile(prefix, suffix, dir);
    }
}

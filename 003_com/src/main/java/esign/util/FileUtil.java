package esign.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileUtil {

    private static Logger LOGGER = LoggerFactory.getLogger(FileUtil.class);

	private static String systemCachePath;

	static {
		// The relative name resolves against the process working directory.
		File file = new File("temp");
		if (!file.isDirectory()) {
			try {
                // mkdir reports failure by returning false, not by throwing. The tmpdir fallback
                // runs both when it returns false and for thrown exceptions such as SecurityException.
                if (file.mkdir()) {
                    systemCachePath = file.getAbsolutePath();
                } else {
                    LOGGER.error("mkdir temp failed:" + file.getAbsolutePath());
                    systemCachePath = System.getProperty("java.io.tmpdir");
                }
            } catch (Exception e) {
                LOGGER.error("mkdir temp error:" + e);
                systemCachePath = System.getProperty("java.io.tmpdir");
            }
        } else {
			systemCachePath = file.getAbsolutePath();
        }

		LOGGER.info("sign-service temp dir is" + systemCachePath);
    }

    public static void deleteFile(File file) {
		if (file.exists()) {
			// The result of delete is ignored. A missing file is only logged.
			file.delete();
        } else {
            LOGGER.error("file is not exists");
        }
    }

	/**
	 * Returns null when opening or reading fails.
	 */
	public static byte[] getBytesFromFile(File file) {
		FileInputStream is = null;
		byte[] bytes = null;
		try {
			is = new FileInputStream(file);
			// The array is sized from available(), and a single read call fills it.
			bytes = new byte[is.available()];
			is.read(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bytes;
	}

	/**
	 * 读取文件
	 * 
	 * @param fileSrc
	 * @return
	 * @throws Exception
	 */
	public static byte[] getBytesFromFile(String fileSrc) throws Exception {
		File file = new File(fileSrc);
		return getBytesFromFile(file);
	}

	/**
	 * I/O errors while opening or writing are printed and rethrown, so the method returns normally
	 * only when the bytes were written.
	 */
	public static void writeBytesToFile(String filedes, byte[] fileSrc) throws Exception {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(new File(filedes));
			fos.write(fileSrc);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

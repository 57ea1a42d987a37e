/*
 * Creates uniquely named temporary files next to or inside a base path, and reads whole files into
 * byte arrays. A directory base puts the new file inside that directory, and any other base puts
 * it in the base's parent. readBytes copies the file in 1024-byte chunks and reports failure by
 * returning null after logging.
 */
package com.valvotra.esign.sdk.tech.v3.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TempFileUtil {
	private static final Logger logger = LoggerFactory.getLogger(TempFileUtil.class);
	public static File createTempFileIn(String prefix, String suffix, File baseDir) throws IOException {

		if (baseDir.isDirectory()) {
			return File.createTempFile(prefix, suffix, baseDir);
		}
		
		// For a non-directory base such as "/out/a.pdf", the new file goes in "/out". A base with
		// no parent gives a null directory, and File.createTempFile then uses the system temp
		// directory.
		return File.createTempFile(prefix, suffix, baseDir.getParentFile());
	}
	
	public static File createTempFileAt(String prefix, String suffix, String baseDirPath) throws IOException {
		return createTempFileIn(prefix, suffix, new File(baseDirPath));
	}
	//获取byte的方法
		public static byte[] readBytes(String filePath) {
			// The result stays null when the file cannot be opened or read, because errors are
			// only logged. Callers must check for null rather than expect an exception.
			byte[] buffer = null;
			FileInputStream fis = null;
			ByteArrayOutputStream bos = null;
			try {
				File file = new File(filePath);
				fis = new FileInputStream(file);
				bos = new ByteArrayOutputStream();
				byte[] b = new byte[1024];
				int n;
				while ((n = fis.read(b)) != -1) {
					bos.write(b, 0, n);
				}
				buffer = bos.toByteArray();
			} catch (FileNotFoundException e) {
				logger.error("get byte error",e);
			} catch (IOException e) {
				logger.error("get byte error",e);
			}finally {
				try {
					if (fis != null) {
						fis.close();
					}
					if (bos != null) {
						bos.close();
					}
				} catch (IOException e) {
					logger.error("close stream error",e);
				}
			}
			return buffer;
		}
}

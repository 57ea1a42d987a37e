/*
 * File helpers for the signing SDK: whole-file reads through NIO channels, byte writes, null-safe
 * deletes, and preparing an output path. prepareOutputFile either reuses a given file path or, for
 * a directory, creates a uniquely named PDF file inside it through TempFileUtil. Read failures are
 * either wrapped as SuperException file errors or passed on as IOException, depending on the
 * method.
 */
package com.valvotra.esign.sdk.tech.v3.util;

import esign.utils.StringUtil;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * File Utility
 *
 */
public class FileUtil {
  private static final Logger logger = LoggerFactory.getLogger(FileUtil.class);

  /**
   * get file content in bytes with FileChannel.
   *
   * @param file file
   * @return content of the particular file.
   * @throws SuperException reading file failed
   */
  public static byte[] readFileViaChannel(File file) throws SuperException {
    FileChannel fc = null;
    RandomAccessFile rFile = null;
    try {
      rFile = new RandomAccessFile(file, "r");
      fc = rFile.getChannel();
      // The buffer is sized from the channel's size at open time. array() returns the whole
      // backing array, so the flip and clear calls do not change what is returned.
      ByteBuffer byteBuffer = ByteBuffer.allocate((int) fc.size());
      fc.read(byteBuffer);
      byteBuffer.flip();
      byte[] content = byteBuffer.array();
      byteBuffer.clear();
      return content;
    } catch (IOException ioe) {
      logger.error("getContentFromFileDirectly exception. ", ioe);
      throw ErrorsDiscriptor.FILE_IO_ERROR.e(file.getPath());
    } finally {
      // The file is closed before the channel, and a close failure is only logged, so an error
      // here never hides the returned content or the thrown SuperException.
      try {
        if (rFile != null) {
          rFile.close();
        }
      } catch (IOException e) {
        logger.error("close file input stream failed", e);
      }

      try {
        if (fc != null) {
          fc.close();
        }
      } catch (IOException e) {
        logger.error("close file channel failed", e);
      }
    }
  }

  public static void deleteFile(File tmpFile) {
    if (tmpFile != null) {
      tmpFile.delete();
    }
  }

  public static void deleteTempFile(String tmpFilePath) {
    if (!StringUtil.isEmpty(tmpFilePath)) {
      deleteFile(new File(tmpFilePath));
    }
  }

  public static byte[] readFileBytes(File file) throws IOException {
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(file);
      // The buffer length comes from File.length(), and the backing array is returned whole,
      // whatever count the read returned.
      ByteBuffer buf = ByteBuffer.allocate((int) file.length());
      fis.getChannel().read(buf);
      return buf.array();
    } finally {
      if (fis != null) {
        fis.close();
      }
    }
  }

  public static void writeBytes(File file, byte[] bytes) throws IOException {
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(file);
      fos.getChannel().write(ByteBuffer.wrap(bytes));
    } finally {
      if (fos != null) {
        fos.close();
      }
    }
  }

  public static File prepareOutputFile(String dstFilePath) throws
      SuperException {
    File dstFile = new File(dstFilePath);
    boolean isDstFileDir = false;
    boolean result = true;
    // 如果目标文件以路径分隔符为结尾 那么他就是个文件夹.
    isDstFileDir = dstFilePath.endsWith(File.separator) || dstFile.isDirectory();

    if (isDstFileDir && dstFile.exists()) {
      result = true;
    } else if (!isDstFileDir && dstFile.getAbsoluteFile().getParentFile().exists()) {
      result = true;
    } else {
      result = false;
    }

    if (result) {
      try {
        // For a directory, a new file named "esign…pdf" is created inside it; for example, "/out/"
        // yields something like "/out/esign123.pdf". createTempFile already creates that file on
        // disk, so only a plain file path that does not exist yet reaches createNewFile.
        File actualDstFile = !isDstFileDir ? dstFile : TempFileUtil.createTempFileIn("esign", ".pdf", dstFile);
        if (!actualDstFile.exists()) {
          actualDstFile.createNewFile();
        }
        return actualDstFile;
      } catch (IOException e) {
        //输出文件创建失败
        logger.error("create output file failed", e);
        throw ErrorsDiscriptor.PDF_OUT_PUT_ERROR.e();
      }
    } else {
      //文件路径错误
      throw ErrorsDiscriptor.FILE_PATH_ERROR.e();
    }
  }
}

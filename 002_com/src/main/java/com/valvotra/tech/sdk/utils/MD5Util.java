/*
 * MD5 digest helpers that differ in input and output encoding: strings hashed as UTF-8 to
 * lowercase hex or to Base64 through Coder, byte arrays to Base64, strings in the platform charset
 * to uppercase hex, and files read in chunks to URL-safe Base64. All but Bit32 log and swallow
 * errors, returning an empty string or null instead of throwing.
 */
package com.valvotra.tech.sdk.utils;

import esign.utils.coding.Coder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MD5Util {
    
    private static Logger log = LoggerFactory.getLogger(MD5Util.class);
    
    private static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5',
		'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
    
    /**
     * 
     * md5加密算法
     */
    public static String md5(String srcStr) {
	StringBuffer md5Str = new StringBuffer();
	MessageDigest digest = null;
	try {
	    digest = MessageDigest.getInstance("MD5");
	    digest.reset();
	    digest.update(srcStr.getBytes("UTF-8"));
	    byte[] md5Bytes = digest.digest();
	    int digital;
	    for (int i = 0; i < md5Bytes.length; ++i) {
		digital = md5Bytes[i];
		// Java bytes are signed, so adding 256 maps, for example, -1 to 255 before hex formatting.
		if (digital < 0) {
		    digital += 256;
		}
		// Values below 16 get a leading zero to keep two hex digits per byte; for example, 10
		// becomes "0a", so a successful result is 32 characters long.
		if (digital < 16) {
		    md5Str.append("0").append(Integer.toHexString(digital));
		} else {
		    md5Str.append(Integer.toHexString(digital));
		}
	    }
	} catch (Exception e) {
	log.error("[MD5Util]",e);
	}
	return md5Str.toString();
    }
    
    
    
    /**
     * md5加密算法(含Base64编码)
     */
    public static String md5Base64(String srcStr) {
    	StringBuffer md5Str = new StringBuffer();
    	MessageDigest digest = null;
    	try {
    	    digest = MessageDigest.getInstance("MD5");
    	    digest.reset();
    	    digest.update(srcStr.getBytes("UTF-8"));
    	    byte[] md5Bytes = digest.digest();
    	    return Coder.BASE64.encode(md5Bytes);
    	} catch (Exception e) {
    	log.error("[MD5Util]",e);
    	}
    	// Reached only on failure, so the caller gets an empty string.
    	return md5Str.toString();
        }

    /**
     * 
     * md5加密算法(含Base64编码)
     */
    public static String md5(byte[] src) {
		MessageDigest digest = null;
		String data = null;
		try {
		    digest = MessageDigest.getInstance("MD5");
		    digest.reset();
		    digest.update(src);
		    byte[] md5Bytes = digest.digest();
		    data = Coder.BASE64.encode(md5Bytes);
		} catch (Exception e) {
		log.error("[MD5Util]",e);
		}
		// Stays null when hashing fails.
		return data;
    }
    
    private static String toHexString(byte[] b) {
	StringBuilder sb = new StringBuilder(b.length * 2);
	for (int i = 0; i < b.length; i++) {
	    // High nibble first: byte 0xAB (-85) masks to 0xA0 and shifts to 10, giving 'A', and then
	    // the low nibble gives 'B'.
	    sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
	    sb.append(HEX_DIGITS[b[i] & 0x0f]);
	}
	return sb.toString();
    }

    public static String Bit32(String SourceString) throws Exception {
    	MessageDigest md = (MessageDigest) MessageDigest.getInstance("MD5");
		// getBytes() without a charset uses the platform default, so non-ASCII input may hash
		// differently than it does in md5(String).
		md.update(SourceString.getBytes());
		return toHexString(md.digest());
    }

	public static String fileMD5(String filePath) {
		byte[] hashBytes = getFileMD5Bytes1282(filePath);
		if (hashBytes == null) {
			return null;
		}
		// The URL-safe alphabet uses '-' and '_' in place of '+' and '/' and keeps the '='
		// padding.
		return Base64.getUrlEncoder().encodeToString(hashBytes);
	}

	public static byte[] getFileMD5Bytes1282(String filePath) {
		FileInputStream in = null;
		byte[] hash = null;
		try {
			File file = new File(filePath);
			in = new FileInputStream(file);
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[1024];
			int len = -1;
			// Reads at most 1024 bytes per call, so the whole file is never held in memory; only
			// len bytes feed the digest because the last read may be short.
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				md5.update(buffer, 0, len);
			}
			hash = md5.digest();
			in.close();
		} catch (FileNotFoundException e) {
			log.error("file not exist");
		} catch (NoSuchAlgorithmException e) {
			log.error("NoSuchAlgorithmException");
		} catch (IOException e) {
			log.error("IOException error {}", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					log.error("IOException error {}", e);
				}
			}
		}
		// Null when the file is missing, unreadable or MD5 is unavailable.
		return hash;
	}

}

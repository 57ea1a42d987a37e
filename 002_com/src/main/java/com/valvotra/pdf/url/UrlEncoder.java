/*
 * Percent-encodes a URL string as UTF-8 only when it contains a character outside
 * URL_SAFE_PATTERN, and returns it unchanged otherwise. encodeIfNeeded decides and encode builds
 * the escaped text byte by byte, keeping letters, digits and URL_SAFE_CHARS as they are.
 */
package com.valvotra.pdf.url;

import com.valvotra.tgtext.util.StringUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Description: URL编码
 * <p>
 */
public final class UrlEncoder {

    private static final Logger LOGGER = LoggerFactory.getLogger(UrlEncoder.class);
    /**
     * URL安全正则
     */
    private static final String URL_SAFE_PATTERN = "^[0-9a-zA-Z.:/?=&%~`#()*+-]+$";
    /**
     * 非编码字符（URL安全）
     */
    private static final String URL_SAFE_CHARS = "-_.!~*'();/:?@&=+$,";

    public static String encodeIfNeeded(String urlPath) throws IOException {
        if (StringUtil.isNull(urlPath)) {
            return urlPath;
        }
        //判断是否需要编码
        if (urlPath.matches(URL_SAFE_PATTERN)) {
            // '%' is allowed by the pattern, so an already-escaped string such as "a%20b" passes
            // through unchanged, while "a b" is encoded to "a%20b".
            return urlPath;
        } else {
            return encode(urlPath, "UTF-8");
        }
    }

    /**
     * 将URL中的特殊字符串进行编码
     */
    private static String encode(String urlPath, String enc) throws IOException {
        try {
            byte[] bytes = urlPath.getBytes(enc);
            int bytesLength = bytes.length;
            //最大边界
            char[] encodedPath = new char[bytesLength * 3];
            int encodePathPointer = 0;
            for (int i = 0; i < bytesLength; i++) {
                //大小写字符
                if (bytes[i] >= 'a' && bytes[i] <= 'z' || bytes[i] >= 'A' && bytes[i] <= 'Z'
                    //数字
                    || bytes[i] >= '0' && bytes[i] <= '9'
                    //非编码字符
                    || URL_SAFE_CHARS.indexOf(bytes[i]) >= 0) {
                    encodedPath[encodePathPointer++] = (char) bytes[i];
                } else {
                    //处理需要编码的字符
                    encodedPath[encodePathPointer++] = '%';
                    // The shift binds before the mask, so this keeps the high nibble even for
                    // negative bytes, and forDigit yields lowercase hex: é is bytes C3 A9, giving
                    // "%c3%a9".
                    encodedPath[encodePathPointer++] = Character.forDigit(0xf & bytes[i] >>> 4, 16);
                    encodedPath[encodePathPointer++] = Character.forDigit(0xf & bytes[i], 16);
                }
            }
            return new String(encodedPath, 0, encodePathPointer);
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("UnsupportedEncodingException ", e);
            // Only the exception message is carried into the IOException.
            throw new IOException(e.getMessage());
        }
    }
}

/*
 * Fills text fields of a PDF form from a name-to-value map and returns the resulting PDF as bytes.
 * fillFields wraps the reader in an ei that writes to an in-memory stream, obtains the a_2 form
 * from it and passes it to fillFieldValues, then closes everything and reads the bytes. main runs
 * this once with two sample values and writes the bytes to a file.
 */
package com.valvotra.pdf.template;

import com.valvotra.tgtext.text.k;
import com.valvotra.tgtext.text.pdf.a_2;
import com.valvotra.tgtext.text.pdf.dy;
import com.valvotra.tgtext.text.pdf.ei;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Description: 文本域填充
 * <p>
 */
public class TextFieldFiller {

    private static final Logger LOGGER = LoggerFactory.getLogger(TextFieldFiller.class);

    public static void main(String[] args) throws Exception {
        dy reader = new dy("D://表单2.pdf");
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("Text1", "烟客");
        data.put("Text2", "烟客1");
        byte[] bytes = fillFields(reader, data);
        try (FileOutputStream outputStream = new FileOutputStream("D://2.pdf")) {
            outputStream.write(bytes, 0, bytes.length);
            outputStream.flush();
        }
    }

    /**
     * PDF文本域字段填充
     */
    public static byte[] fillFields(dy pdfReader, Map<String, Object> params) throws Exception {
        // Stays null unless the finally block completes; the bytes are read only after
        // pdfStamper.close() has run, and ByteArrayOutputStream still returns its contents after
        // close.
        byte[] pdfData = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        ei pdfStamper = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            pdfStamper = new ei(pdfReader, byteArrayOutputStream);
            a_2 form = pdfStamper.OH();
            //填充表单字段
            fillFieldValues(form, params);
        } catch (Exception exp) {
            LOGGER.error("fill text field exception.", exp);
            // Logged and rethrown, so callers see the original exception and receive no bytes.
            throw exp;
        } finally {
            try {
                if (null != pdfStamper) {
                    pdfStamper.close();
                }
                if (null != byteArrayOutputStream) {
                    byteArrayOutputStream.close();
                    pdfData = byteArrayOutputStream.toByteArray();
                }
            } catch (Exception e) {
                // Failures while closing are logged and rethrown. Such a failure takes the place
                // of an exception from the try block, which has already been logged above.
                LOGGER.error("clear pdf stamper failed.", e);
                throw e;
            }
        }
        return pdfData;
    }

    /**
     * 填充表单域
     */
    private static void fillFieldValues(a_2 form, Map<String, Object> params) throws IOException, k {
        // With a null or empty map no calls are made on the form.
        if (null == params || params.isEmpty()) {
            return;
        }
        // Iterates the form's field names, so map keys with no matching field are ignored and
        // fields without a map entry are left unchanged.
        Map<?, ?> fields = form.EB();
        Set entrys = fields.keySet();
        for (Object key : entrys) {
            String name = key.toString();
            //读取表单中需要填写值的域名
            if (null == params.get(name)) {
                continue;
            }
            // Each value is set as its toString(), e.g. an Integer 5 becomes "5".
            form.O(name, params.get(name).toString());
        }
    }

}

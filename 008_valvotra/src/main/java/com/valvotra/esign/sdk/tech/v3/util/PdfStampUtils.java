/*
 * Fills PDF template form fields, stamps an image onto a page, and tests whether a PDF has
 * signature fields, using the ek and eu types of the bundled text library. Each public method
 * opens its own ek from a path or a byte array. For stamping, it wraps that ek in an eu that
 * writes to a file or an in-memory stream. Finally blocks call d() on the eu and V() on the ek, so
 * both are released even when stamping fails. Every image stamp ends in the positioned addImage
 * overload.
 */
package com.valvotra.esign.sdk.tech.v3.util;

import com.valvotra.tgtext.text.ak;
import com.valvotra.tgtext.text.l;
import com.valvotra.tgtext.text.u;
import com.valvotra.tgtext.text.pdf.bs;
import com.valvotra.tgtext.text.pdf.ek;
import com.valvotra.tgtext.text.pdf.eu;

import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PdfStampUtils {
	
	private static final Logger logger = LoggerFactory.getLogger(PdfStampUtils.class);
	
	/**
	 * 
	 * @param reader PDF阅读器
	 * @param userFormkeyvaluepair 用户表单数据 名值对
	 * @return 返回通过pdf模版和对模版赋值名值对之后的pdf
	 * @throws SuperException
	 * @throws IOException
	 * @throws l
	 */
	public static byte[] fillPdfTemplate(ek reader,
			Map<String, Object> userFormkeyvaluepair) throws SuperException, IOException, l {

		// Declared outside the try so the finally block can tell whether the eu was ever built.
		eu pdfStamper = null;
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try {
			pdfStamper = new eu(reader, os);
			fillFormFields(pdfStamper.h(), userFormkeyvaluepair);
			pdfStamper.b(true);
		} 
        catch (Exception e)
        {
            // Any exception from building the eu, filling the fields or the b(true) call is
            // rethrown wrapped as ErrorsDiscriptor.PdfTemplateFillFailed, so callers do not see
            // the original type.
            throw ErrorsDiscriptor.PdfTemplateFillFailed.e(e);
        }
		finally {
			if (pdfStamper != null) {
				// The output bytes are read further down, only after this d() call has run.
				pdfStamper.d();
			}
			if (os != null) {
				os.toByteArray();
				os.close();
			}
		}
		// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the full
		// content after the close in the finally block.
		byte[] retData = null;
		if (os != null) {
			retData = os.toByteArray();
			os.close();
		}
		logger.info("create pdf by modify pdf Template end.");
		return retData;
	}
	
	/**
	 * 把传入的模版名称和对应的name属性对 进行填充
	 * 
	 * @param form
	 * @param userFormkeyvaluepair
	 * @throws IOException
	 * @throws l
	 */

	private static void fillFormFields(com.valvotra.tgtext.text.pdf.a form,
			Map<String, Object> userFormkeyvaluepair) throws IOException, l {

		// Walks the keys of the map returned by form.b(). A key is set only when the user map
		// holds a non-null value under the same string, and that value is converted with toString,
		// so an Integer 42 becomes "42". User entries with no matching key are ignored, and a null
		// user map throws NullPointerException.
		@SuppressWarnings("rawtypes")
		Iterator i = form.b().keySet().iterator();
		while (i.hasNext()) {
			String value = i.next().toString();
			if(null != userFormkeyvaluepair.get(value))form.b(value, userFormkeyvaluepair.get(value).toString());
		}
	}
	

    /**
     * Passes x and y to image.a, then hands the image to the bs object the eu returns for pageNum;
     * the other image methods all end here.
     */
    public static void addImage(eu stamper, u image, float x,
                                    float y, int pageNum) throws IOException, l {

        image.a(x,y);
        bs content = stamper.c(pageNum);
        content.a(image);

    }


    public static void addImage(eu stamper, byte[] image, float scaledWidth, float scaledHeight, int pageNum) throws IOException, l {



        u pic = u.a(image);
        pic.d(scaledWidth, scaledHeight);
        // x and y are ak.k.ar() and ak.k.au() minus pic.s() and pic.t(), read after scaling. With
        // ar() at 600 and s() at 150, x is 450. These bases come from the static ak.k, not from
        // the stamper or from pageNum.
        float x = ak.k.ar() - pic.s();
        float y = ak.k.au() - pic.t();
        addImage(stamper, pic, x, y, pageNum);
    }

    /**
     * Scales the same way as the overload above, but the caller supplies x and y directly.
     */
    public static void addImageAt(eu stamper, byte[] image, float scaledWidth, float scaledHeight, float x,float y,int pageNum) throws IOException, l {

        u pic = u.a(image);
        pic.d(scaledWidth, scaledHeight);

        addImage(stamper, pic, x, y, pageNum);

    }


	/**
	 * The path and byte-array overloads share the private check and call V() on the reader in
	 * finally, even when the check throws.
	 */
	public static boolean hasSignatureFields(String pdfFile) throws IOException {
		ek reader  = null;
		try {
			reader = new ek(pdfFile);
			return hasSignatureFields(reader);
		}finally {
			if (reader != null) {
				reader.V();
			}
		}
	}

	public static boolean hasSignatureFields(byte[] pdfStream) throws IOException {
		ek reader  = null;
		try {
			reader = new ek(pdfStream);
			return hasSignatureFields(reader);
		}finally {
			if (reader != null) {
				reader.V();
			}
		}
	}
	private static boolean hasSignatureFields(ek reader) {
		com.valvotra.tgtext.text.pdf.a acroForm = reader.X();
		List<String> sigFields = acroForm.d();
		// True when the list from acroForm.d() has any entry, false when it is empty.
		if (!sigFields.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

	

    public static void stampImageToFile(String src, byte[] upw, String dest,
                                        byte[] image, float scaledWidth, float scaledHeight) throws IOException, l {
        // A null image returns before dest is opened, so no output file is created.
        if (image == null) {
            return;
        }
        eu stamper = null;
        ek reader = null;
        FileOutputStream fos = null;
        try {
            reader = new ek(src, upw);
            fos = new FileOutputStream(dest);
            stamper = new eu(reader, fos);
            // Always stamps page 1.
            addImage(stamper, image, scaledWidth, scaledHeight, 1);
        } finally {
            if (stamper != null) {
                stamper.d();
            } else if (fos != null) {
                fos.close();
            }
            if (reader != null)
                reader.V();

        }
    }

    public static byte[] stampImageToBytes(byte[] bytes,byte[] upw, byte[] image,
                                        float scaledWidth, float scaledHeight) throws IOException, l {
        if (image == null) {
            // A null image returns the caller's own array, not a copy.
            return bytes;
        }
        eu stamper = null;
        ek reader = null;
        ByteArrayOutputStream baos = null;
        try {
            reader = new ek(bytes,upw);
            baos = new ByteArrayOutputStream();
            stamper = new eu(reader, baos);
            addImage(stamper, image, scaledWidth, scaledHeight, 1);
            // the stamper writes the document out when it is closed
            stamper.d();
            // Set to null so the finally block does not call d() a second time after a successful
            // write.
            stamper = null;
            return baos.toByteArray();
        } finally {
            if (stamper != null) {
                stamper.d();
            }
            if (reader != null)
                reader.V();
            if (baos != null)
                baos.close();

        }
    }
}

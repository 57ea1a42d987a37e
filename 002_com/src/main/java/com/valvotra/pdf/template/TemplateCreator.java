package com.valvotra.pdf.template;

import com.valvotra.tgtext.text.pdf.a_2;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The template filler under the names the tech SDK calls: fills the form fields of a template PDF
 * and writes the result to a file or to bytes.
 */
public class TemplateCreator extends TemplateFiller {

    public TemplateCreator(String filePath, String password, Map<String, Object> values) {
        super(filePath, password, values);
    }

    public TemplateCreator(byte[] byteBuffer, String password, Map<String, Object> values) {
        super(byteBuffer, password, values);
    }

    public File createFile(boolean isFlat) throws IOException {
        return create(isFlat);
    }

    public byte[] createBytes(boolean isFlat) throws IOException {
        return byteCreate(isFlat);
    }

    public void setDstFile(String dstFile) {
        setDstDictionary(dstFile);
    }

    public void setFonts(HashMap<String, byte[]> fonts) {
        setFontData(fonts);
    }

    public Map<String, a_2.a> getSignatureFields() {
        return getFieldMap();
    }
}

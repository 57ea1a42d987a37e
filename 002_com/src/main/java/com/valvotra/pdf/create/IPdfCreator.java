package com.valvotra.pdf.create;

import java.io.File;
import java.io.IOException;

/**
 * Creates a PDF (for example from a template and field values), as a file or as bytes.
 */
public interface IPdfCreator {

    File create(boolean isFlat) throws IOException;

    byte[] byteCreate(boolean flatten) throws IOException;

    void setDstDictionary(String dstDictionary);
}

// Stand-in for the vendor PDF library (com.valvotra.tgtext.text): the document exception. Unchecked, as in OpenPDF.
package com.valvotra.tgtext.text;

public class DocumentException extends RuntimeException {
    public DocumentException() { }
    public DocumentException(String message) { super(message); }
    public DocumentException(Exception cause) { super(cause.getMessage(), cause); }
}

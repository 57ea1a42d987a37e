// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.k): the document exception under its second naming.
package com.valvotra.tgtext.text;

public class k extends DocumentException {
    public k() { }
    public k(String message) { super(message); }
    public k(Exception cause) { super(cause); }
}

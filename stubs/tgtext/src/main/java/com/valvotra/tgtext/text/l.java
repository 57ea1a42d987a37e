// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.l): the document exception under its third naming.
package com.valvotra.tgtext.text;

public class l extends k {
    public l(String message) { super(message); }
    public l(Exception cause) { super(cause); }
}

// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.b.a): the document cannot be opened with the password.
package com.valvotra.tgtext.text.b;

public class a extends java.io.IOException {
    public a(String message) { super(message); }
}

// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.exceptions): bad password, readable name.
package com.valvotra.tgtext.text.exceptions;

public class BadPasswordException extends com.valvotra.tgtext.text.b.a {
    public BadPasswordException(String message) { super(message); }
}

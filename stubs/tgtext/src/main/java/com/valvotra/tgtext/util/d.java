// Stand-in for the vendor PDF library's XML helpers under their second name (com.valvotra.tgtext.util.d).
package com.valvotra.tgtext.util;

public class d extends XmlUtil {
}

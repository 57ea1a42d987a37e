// Stand-in for the vendor PDF library's XML helpers (com.valvotra.tgtext.util), written from its callers.
package com.valvotra.tgtext.util;

import org.w3c.dom.Element;

public class XmlUtils {
    public static Element getChildElement(Element parent, String name) {
        return XmlUtil.getChildElement(parent, name);
    }
}

// Stand-in for the vendor PDF library's XML helpers (com.valvotra.tgtext.util), written from its callers.
package com.valvotra.tgtext.util;

import java.io.StringReader;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class XmlUtil {

    /** Parses the string; null when it is not well-formed XML. External entities are not loaded. */
    public static Document parseStringToXML(String xml) {
        if (xml == null) {
            return null;
        }
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature("http://xml.org/sax/features/external-general-entities", false);
            f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            return f.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            return null;
        }
    }

    /** The first child element of the given name, or null. */
    public static Element getElement(Element parent, String name) {
        if (parent == null) {
            return null;
        }
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(n.getNodeName())) {
                return (Element) n;
            }
        }
        return null;
    }

    /** The text of the first child element of the given name, or null. */
    public static String getElementText(Element parent, String name) {
        Element e = getElement(parent, name);
        return e == null ? null : e.getTextContent();
    }
}

// Stand-in for the vendor PDF library's XML helpers (com.valvotra.tgtext.util), written from its callers.
package com.valvotra.tgtext.util;

import java.io.StringReader;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XmlUtil {

    /**
     * Parses the string; null when it is not well-formed XML. A bare '&' (one that starts no entity) is
     * taken as a literal ampersand. External entities are not loaded.
     */
    public static Document parseStringToXML(String xml) {
        if (xml == null) {
            return null;
        }
        Document doc = parse(xml);
        if (doc == null && xml.indexOf('&') >= 0) {
            doc = parse(xml.replaceAll("&(?!(amp|lt|gt|quot|apos|#[0-9]+|#x[0-9a-fA-F]+);)", "&amp;"));
        }
        return doc;
    }

    private static Document parse(String xml) {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature("http://xml.org/sax/features/external-general-entities", false);
            f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            javax.xml.parsers.DocumentBuilder builder = f.newDocumentBuilder();
            builder.setErrorHandler(new org.xml.sax.helpers.DefaultHandler());
            return builder.parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            return null;
        }
    }

    /** The first element of the given name below the parent (at any depth), or null. */
    public static Element getElement(Element parent, String name) {
        if (parent == null) {
            return null;
        }
        NodeList list = parent.getElementsByTagName(name);
        return list.getLength() == 0 ? null : (Element) list.item(0);
    }

    /** The trimmed text of the first element of the given name below the parent, or null. */
    public static String getElementText(Element parent, String name) {
        Element e = getElement(parent, name);
        return e == null ? null : e.getTextContent().trim();
    }

    /** The first direct child element of the given name, or null. */
    public static Element getChildElement(Element parent, String name) {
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
}

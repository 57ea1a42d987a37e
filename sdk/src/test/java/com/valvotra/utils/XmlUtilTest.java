/*
 * Checks that XmlUtil.parseStringToXML reads an escaped ampersand and a bare one, which is not
 * well-formed XML, as the same single character.
 */
package com.valvotra.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class XmlUtilTest {

    @Test
    void escapedAndBareAmpersandsBothReadAsOne() {
        assertEquals("R&D <1>", XmlUtil.parseStringToXML("<name>R&amp;D &lt;1&gt;</name>").getDocumentElement().getTextContent());
        assertEquals("a&b", XmlUtil.parseStringToXML("<name>a&b</name>").getDocumentElement().getTextContent());
    }
}

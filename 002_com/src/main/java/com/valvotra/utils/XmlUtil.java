/*
 * Wraps JAXP for parsing XML from strings, files and streams, creating and saving DOM documents,
 * and looking up elements by XPath or tag name. The parse methods all obtain their factory from
 * newDocumentBuilderFactory and report failure by logging and returning null rather than throwing,
 * while saveDocument declares and propagates its file and transform errors.
 */
package com.valvotra.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * @Description: XML操作相关工具类
 */
public class XmlUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(XmlUtil.class);

    /**
     * 创建不加载外部实体的DocumentBuilderFactory
     */
    public static DocumentBuilderFactory newDocumentBuilderFactory() throws ParserConfigurationException {
        // Turns off external general entities, external parameter entities and external DTD
        // loading; setFeature throws ParserConfigurationException when the JAXP implementation
        // does not recognise a feature, so callers may get that instead of a factory.
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return dbFactory;
    }

    /**
     * 将字符串转换成Document对象
     *
     * @param xmlString
     * @return
     */
    public static Document parseStringToXML(final String xmlString) {
        Document xmlDocument = null;
        String str = xmlString;
        try {
            if (xmlString.contains("&")) {
                // Escapes each '&' that does not start one of the five predefined entities or a
                // numeric reference: "a&b&amp;c&#65;" becomes "a&amp;b&amp;c&#65;", while "&nbsp;"
                // becomes "&amp;nbsp;" and so reaches the document as literal text.
                str = xmlString.replaceAll("&(?!(amp|lt|gt|quot|apos|#[0-9]+|#x[0-9a-fA-F]+);)", "&amp;");
            }
            DocumentBuilderFactory dbFactory = newDocumentBuilderFactory();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            InputSource inputSource = new InputSource();
            inputSource.setCharacterStream(new StringReader(str));
            xmlDocument = dBuilder.parse(inputSource);
        } catch (Exception e) {
            xmlDocument = null;
            // A null input also lands here; the log records the escaped string but not the
            // exception.
            LOGGER.error("get xml error, string:{}", str);
        }
        return xmlDocument;
    }

    /**
     * 将文件parse为Document对象
     *
     * @param xmlFile
     * @return
     */
    public static Document parseFileToXML(File xmlFile) {
        Document xmlDocument = null;
        try {
            DocumentBuilderFactory dbFactory = newDocumentBuilderFactory();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            // Failures, including a missing file, return null and are logged with the exception.
            xmlDocument = dBuilder.parse(xmlFile);
        } catch (Exception e) {
            xmlDocument = null;
            LOGGER.error("parse xml file error, file:{}", xmlFile, e);
        }
        return xmlDocument;
    }

    /**
     * 将InputStream parse为Document对象
     *
     * @param xmlInputStream
     * @return
     */
    public static Document parseFileToXML(InputStream xmlInputStream) {
        Document xmlDocument = null;
        try {
            DocumentBuilderFactory dbFactory = newDocumentBuilderFactory();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            // This method does not close the stream itself.
            xmlDocument = dBuilder.parse(xmlInputStream);
        } catch (Exception e) {
            xmlDocument = null;
            LOGGER.error("parse xml stream error", e);
        }
        return xmlDocument;
    }

    /**
     * 创建空白文档
     * 
     * @return Document
     */
    public static Document createDocument() {
        Document document = null;
        try {
            // Only builds an empty document, with a default factory; a configuration failure
            // yields null.
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            document = builder.newDocument();
        } catch (ParserConfigurationException e) {
            document = null;
        }
        return document;
    }

    public static void saveDocument(Document docunment, String fileName)
            throws FileNotFoundException, TransformerException {
        TransformerFactory factory = TransformerFactory.newInstance();
        Transformer tf = factory.newTransformer();
        DOMSource ss = new DOMSource(docunment);
        tf.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        tf.setOutputProperty(OutputKeys.INDENT, "yes");
        // The file is opened, truncating any existing content, before the try, so an open failure
        // throws FileNotFoundException with nothing to close; the writer's UTF-8 matches the
        // ENCODING property, so the declaration agrees with the bytes.
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(fileName), StandardCharsets.UTF_8));
        try {
            StreamResult sr = new StreamResult(writer);
            tf.transform(ss, sr);
        } finally {
            if (null != writer) {
                writer.close();
            }
        }
    }

    public static Node selectSingleNode(String express, Element source) {
        Node result = null;

        try {
            XPathFactory factory = XPathFactory.newInstance();
            XPath xpath = factory.newXPath();
            // Evaluates the expression relative to source and returns the first match in document
            // order, or null when none; an invalid expression prints its stack trace and also
            // yields null.
            result = (Node) xpath.evaluate(express, source, XPathConstants.NODE);

        } catch (XPathExpressionException ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * 从元素中根据元素名称获取子元素
     *
     * @param element 父元素
     * @param name 子元素名称
     * @return 子元素
     */
    public static Element getElement(Element element, String name) {

        // getElementsByTagName searches all descendants in document order, not just direct
        // children: for <a><b><c/></b><c/></a>, getElement(a, "c") returns the c nested inside b.
        NodeList nodeList = element.getElementsByTagName(name);

        if (null == nodeList || nodeList.getLength() <= 0) {
            return null;
        } else {
            return (Element) nodeList.item(0);
        }

    }

    /**
     * 从元素中根据元素名称获取子元素的文字值
     *
     * @param element 父元素
     * @param name 子元素名称
     * @return 子元素的文字
     */
    public static String getElementText(Element element, String name) {

        String result = null;

        NodeList nodeList = element.getElementsByTagName(name);
        if (null != nodeList && nodeList.getLength() > 0) {
            // Takes the first descendant with that name, as getElement does, and returns its whole
            // text content, including text of nested elements, trimmed; null when absent.
            result = nodeList.item(0).getTextContent().trim();
        }

        return result;

    }

}

/*
 * Signature holds one seal's placement, seal data and certificate, plus the results of signing.
 * ToSignXMLString writes the placement, algorithm, size, seal and certificate fields as child
 * elements of a signature root, and fromXml reads them back. hashB64, signResult, signDate and
 * field are never written to the XML; PdfSigner.hash fills hashB64, field and signDate after the
 * stamper has run. Null strings are left out of the XML and read back as null.
 */
package com.tsign.tgpdfsign.signature;

import com.valvotra.tgpdfsign.config.SystemConfig;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * One seal to put on a PDF: where (type, pages, x/y of the seal centre, size), with which seal
 * image and certificate, and, once signed, the hash, the signature value and the signing time.
 * signType: 1 one page, 2 several pages, 3 seam seal across the page edges, 4 keyword.
 */
public class Signature {
	/**
	 * The root element both ToSignXMLString and fromXml depend on.
	 */
	private static final String ROOT = "signature";

	private int signType;
	private String posPage;
	private float posX;
	private float posY;
	/**
	 * Null is allowed; it is written as no algorithm element and read back as null.
	 */
	private SystemConfig.SignatureAlgorithm signatureAlgorithm;
	/**
	 * 0 when the constructor is not given a size.
	 */
	private float sealWidth;
	private float sealHeight;
	private String sid;
	private String certId;
	private String certB64;
	private String sealData;
	/**
	 * Not part of the XML; these are set only after hashing or signing.
	 */
	private String hashB64;
	private String signResult;
	private String signDate;
	private String field;

	public Signature(int signType, String posPage, float posX, float posY) {
		// Takes whatever SystemConfig.signatureAlgorithm holds at construction time.
		this(signType, posPage, posX, posY, SystemConfig.signatureAlgorithm);
	}

	public Signature(int signType, String posPage, float posX, float posY,
			SystemConfig.SignatureAlgorithm signatureAlgorithm) {
		// Both seal sizes start at 0.
		this(signType, posPage, posX, posY, signatureAlgorithm, 0, 0);
	}

	/**
	 * Height comes before width here, the reverse of the field order; fromXml passes them in this
	 * order.
	 */
	public Signature(int signType, String posPage, float posX, float posY,
			SystemConfig.SignatureAlgorithm signatureAlgorithm, float sealHeight, float sealWidth) {
		this.signType = signType;
		this.posPage = posPage;
		this.posX = posX;
		this.posY = posY;
		this.signatureAlgorithm = signatureAlgorithm;
		this.sealHeight = sealHeight;
		this.sealWidth = sealWidth;
	}

	/**
	 * The placement and seal as XML, the form PdfSignImpl.SetSignatureInfo reads.
	 */
	public String ToSignXMLString() {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement(ROOT);
			doc.appendChild(root);
			// Floats go through String.valueOf, so 100.5f gives "100.5" and 0 gives "0.0", both of
			// which Float.parseFloat reads back exactly.
			add(doc, root, "signType", String.valueOf(signType));
			add(doc, root, "posPage", posPage);
			add(doc, root, "posX", String.valueOf(posX));
			add(doc, root, "posY", String.valueOf(posY));
			// The enum name is written so that valueOf in fromXml can restore it.
			add(doc, root, "algorithm", signatureAlgorithm == null ? null : signatureAlgorithm.name());
			add(doc, root, "sealWidth", String.valueOf(sealWidth));
			add(doc, root, "sealHeight", String.valueOf(sealHeight));
			add(doc, root, "sid", sid);
			add(doc, root, "certId", certId);
			add(doc, root, "certB64", certB64);
			add(doc, root, "sealData", sealData);
			StringWriter out = new StringWriter();
			javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
			// Output is only the element tree, without an XML declaration.
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			t.transform(new DOMSource(doc), new StreamResult(out));
			return out.toString();
		} catch (Exception e) {
			// DOM and transformer failures are rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Reads what ToSignXMLString wrote.
	 */
	public static Signature fromXml(String xml) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		// signType, posX, posY, sealHeight and sealWidth must be present or parsing throws;
		// ToSignXMLString always writes them. posPage may be absent and becomes null.
		String alg = text(root, "algorithm");
		Signature s = new Signature(Integer.parseInt(text(root, "signType")), text(root, "posPage"),
				Float.parseFloat(text(root, "posX")), Float.parseFloat(text(root, "posY")),
				alg == null ? null : SystemConfig.SignatureAlgorithm.valueOf(alg),
				Float.parseFloat(text(root, "sealHeight")), Float.parseFloat(text(root, "sealWidth")));
		// The result fields (hash, signature value, date, field) stay null on the returned object.
		s.sid = text(root, "sid");
		s.certId = text(root, "certId");
		s.certB64 = text(root, "certB64");
		s.sealData = text(root, "sealData");
		return s;
	}

	/**
	 * Only null is skipped; an empty string is written and read back as "".
	 */
	private static void add(Document doc, Element root, String name, String value) {
		if (value != null) {
			Element e = doc.createElement(name);
			e.setTextContent(value);
			root.appendChild(e);
		}
	}

	/**
	 * getElementsByTagName searches all descendants, and the first match wins.
	 */
	private static String text(Element root, String name) {
		return root.getElementsByTagName(name).getLength() == 0 ? null
				: root.getElementsByTagName(name).item(0).getTextContent();
	}

	public int getSignType() {
		return signType;
	}

	public String getPosPage() {
		return posPage;
	}

	public void setPosPage(String posPage) {
		this.posPage = posPage;
	}

	public float getPosX() {
		return posX;
	}

	public float getPosY() {
		return posY;
	}

	public SystemConfig.SignatureAlgorithm getSignatureAlgorithm() {
		return signatureAlgorithm;
	}

	public void setSignatureAlgorithm(SystemConfig.SignatureAlgorithm signatureAlgorithm) {
		this.signatureAlgorithm = signatureAlgorithm;
	}

	public float getSealWidth() {
		return sealWidth;
	}

	public void setSealWidth(float sealWidth) {
		this.sealWidth = sealWidth;
	}

	public float getSealHeight() {
		return sealHeight;
	}

	public void setSealHeight(float sealHeight) {
		this.sealHeight = sealHeight;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getCertId() {
		return certId;
	}

	public void setCertId(String certId) {
		this.certId = certId;
	}

	public String getCertB64() {
		return certB64;
	}

	public void setCertB64(String certB64) {
		this.certB64 = certB64;
	}

	public String getSealData() {
		return sealData;
	}

	public void setSealData(String sealData) {
		this.sealData = sealData;
	}

	public String getHashB64() {
		return hashB64;
	}

	public void setHashB64(String hashB64) {
		this.hashB64 = hashB64;
	}

	public String getSignResult() {
		return signResult;
	}

	public void setSignResult(String signResult) {
		this.signResult = signResult;
	}

	public String getSignDate() {
		return signDate;
	}

	public void setSignDate(String signDate) {
		this.signDate = signDate;
	}

	/** The name of the signature field the seal went into. */
	public String getField() {
		// Filled by PdfSigner.hash with the field name the stamper created.
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}
}

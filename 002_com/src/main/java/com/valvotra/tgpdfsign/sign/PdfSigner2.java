/*
 * Drives PDF signing in two phases and reads existing signatures back as XML. A caller opens a
 * document into the shared `reader`, loads one or more SignConfig objects, then calls a sign
 * method, which builds a stamper over `reader`, lays out the appearance and, through
 * preCloseStamper, reserves room under key da.aBs sized from getSignatureSize. A later merge call
 * decodes a base64 CMS signature produced elsewhere, can add a TSA time-stamp to its first signer,
 * pads it to that same size and hands it to the appearance. The *ToStream and
 * mergeSignatureToStream paths instead finish in one call through MakeSignature, while
 * buildSignaturesXml walks the signature fields and builds a verification record per field, either
 * through the PKCS#7 object or through the seal-signature checks in verifySealSignature. Reader,
 * stamper, appearance, buffers and configs are instance fields, so the calls must run in order:
 * open, configure, sign, merge, then fetch the output.
 */
package com.valvotra.tgpdfsign.sign;

import com.valvotra.HexEncoder;
import com.valvotra.SM2Util;
import com.valvotra.ec.ByteUtils2;
import com.valvotra.gm.asn1.PrintableOctets;
import com.valvotra.gm.seal.ShortSignature;
import com.valvotra.gm.signature.TimestampedSignature;
import com.valvotra.guava.common.collect.Lists;
import com.valvotra.tgpdfsign.enums.TimestampDigestAlgorithms;
import com.valvotra.tgpdfsign.error.ErrorMetaForTgtext;
import com.valvotra.tgpdfsign.error.VerifyResultCode;
import com.valvotra.tgpdfsign.helper.CertUtils;
import com.valvotra.tgpdfsign.helper.ImageCapture;
import com.valvotra.tgpdfsign.helper.ImageUtils;
import com.valvotra.tgpdfsign.helper.LocationKeywordFinder;
import com.valvotra.tgpdfsign.response.SignResponse;
import com.valvotra.timestamp.model.TimestampDetail;
import com.valvotra.timestamp.model.TimestampResult;
import com.valvotra.timestamp.service.impl.TimestampServiceImpl;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1EncodableVector;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1InputStream;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Integer;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1ObjectIdentifier;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Primitive;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Sequence;
import com.valvotra.tgtext.bouncycastle.asn1.DERBitString;
import com.valvotra.tgtext.bouncycastle.asn1.DEROctetString;
import com.valvotra.tgtext.bouncycastle.asn1.DERSequence;
import com.valvotra.tgtext.bouncycastle.asn1.DERSet;
import com.valvotra.tgtext.bouncycastle.asn1.cms.AttributeTable;
import com.valvotra.tgtext.bouncycastle.asn1.x500.style.BCStyle;
import com.valvotra.tgtext.bouncycastle.asn1.x509.Certificate;
import com.valvotra.tgtext.bouncycastle.asn1.x509.X509CertificateStructure;
import com.valvotra.tgtext.bouncycastle.cert.X509CertificateHolder;
import com.valvotra.tgtext.bouncycastle.cms.CMSException;
import com.valvotra.tgtext.bouncycastle.cms.CMSSignedData;
import com.valvotra.tgtext.bouncycastle.cms.SignerInformation;
import com.valvotra.tgtext.bouncycastle.cms.SignerInformationStore;
import com.valvotra.tgtext.bouncycastle.tsp.TSPException;
import com.valvotra.tgtext.text.ai;
import com.valvotra.tgtext.text.pdf.PdfSignatureAppearance;
import com.valvotra.tgtext.text.pdf.a_2;
import com.valvotra.tgtext.text.pdf.ax;
import com.valvotra.tgtext.text.pdf.bg;
import com.valvotra.tgtext.text.pdf.bw;
import com.valvotra.tgtext.text.pdf.ca;
import com.valvotra.tgtext.text.pdf.cf;
import com.valvotra.tgtext.text.pdf.cr;
import com.valvotra.tgtext.text.pdf.da;
import com.valvotra.tgtext.text.pdf.dd;
import com.valvotra.tgtext.text.pdf.dg;
import com.valvotra.tgtext.text.pdf.dy;
import com.valvotra.tgtext.text.pdf.ei;
import com.valvotra.tgtext.text.pdf.ek;
import com.valvotra.tgtext.text.pdf.el;
import com.valvotra.tgtext.text.pdf.ey;
import com.valvotra.tgtext.text.pdf.parser.p;
import com.valvotra.tgtext.text.pdf.security.MakeSignature;
import com.valvotra.tgtext.text.pdf.security.TSAClient;
import com.valvotra.tgtext.text.pdf.security.aa;
import com.valvotra.tgtext.text.pdf.security.r;
import com.valvotra.tgtext.text.q;
import com.valvotra.tgtext.util.StringUtil;

import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * PDF签署入口类
 */
public class PdfSigner2 {
	/**
	 * Signature size used when the first SignConfig's getExtraFlag is not positive. Static, so
	 * setDefaultSignatureSize changes it for every instance in the JVM, and it also changes the
	 * reservation preCloseStamper makes.
	 */
	private static int defaultSignatureSize = 6000;
	/**
	 * Current document. Each open* call replaces it after closing the old one, clearLinkAnnots
	 * swaps in a rewritten copy, and the merge and extract methods close it, so another open* call
	 * is needed before reuse.
	 */
	private dy reader;
	/**
	 * In-memory target of the stamper when outputStream is null. getSignedPdfBase64 and
	 * getSignedPdfBytes read it only after closing the stamper.
	 */
	private ByteArrayOutputStream signedBuffer;
	/**
	 * Set by each sign method. The merge methods dereference it without a null check, so a sign
	 * call on this instance must come before any merge.
	 */
	private PdfSignatureAppearance appearance;
	private ei stamper;
	/**
	 * Active configuration. setSignInfos points it at list entry 0, addSignInfo at the newest
	 * entry, and the merge methods write the signature result and hash back into it.
	 */
	private SignConfig signInfo;
	/**
	 * Configurations for the multi-signature paths. When this list is non-empty, getSignatureSize
	 * reads the size from entry 0 rather than from signInfo.
	 */
	private List<SignConfig> signInfos = new ArrayList();
	private String fieldName;
	private byte[] pdfBytes;
	/**
	 * When true, the sign methods that call clearLinkAnnots rewrite the document through a
	 * throwaway stamper before building the real one.
	 */
	private boolean clearLinks = false;
	/**
	 * Passed to appearance.U by the sign paths; signSingle and signSingleWithPreClose pass it
	 * before signing, the field and multi paths after layout.
	 */
	private boolean reuseAppearance = false;

	/**
	 * Instance-wide proxy settings for TSA requests. They stay null and 0 until setProxy or
	 * setProxyCredentials is called, and requestTimestamp uses them only when a TSA entry carries
	 * no proxy of its own.
	 */
	private String proxyIp;

	private int proxyPort;

	private String proxyUser;

	private String proxyPassword;

	public void setTsaTimeout(int tsaTimeout) {
		this.tsaTimeout = tsaTimeout;
	}

	/**
	 * Passed unchanged to every TSA client that requestTimestamp creates.
	 */
	private int tsaTimeout = 1000;

	/**
	 * When set, createStamper, placeSignatureFields and the delete methods write straight to this
	 * stream and do not create a new signedBuffer, so getSignedPdfBase64 then returns "" and
	 * getSignedPdfBytes returns null unless an older buffer is still set.
	 */
	private OutputStream outputStream;

	public void setOutputStream(OutputStream outputStream) {
		this.outputStream = outputStream;
	}

	/**
	 * Changes the fallback for all instances, including signers whose sign call has already
	 * reserved space with the old value.
	 */
	public static void setDefaultSignatureSize(int dTimes) {
		defaultSignatureSize = dTimes;
	}

	private static final Logger LOGGER = LoggerFactory.getLogger(PdfSigner2.class);

	/**
	 * Documents with this many pages or more skip link clearing in clearLinkAnnots.
	 */
	private static final int MAX_CLEARABLE_PAGES = 1000;

	private static final int MIN_PAGE = 1;

	/**
	 * Name fragments that mark derived fields of a cross-page seal; isQfSign, buildSignaturesXml,
	 * findSignatureNameAt and countNonQfSignatures test field names for them.
	 */
	private static final String EDGES_SUFFIX = "_QF_EDGES_";
	private static final String QF_MARKER = "_QF_";
	private static final String LOCAL_SOURCE = "local";
	/**
	 * checkByteRangeValid requires the gap between the two byte ranges to match this, so any byte
	 * outside ASCII letters and digits, including padding or whitespace, fails the check.
	 */
	private static final String ALPHANUMERIC_REGEX = "^[a-z0-9A-Z]+$";

	/**
	 * 默认构造函数
	 */
	public PdfSigner2() {
		super();
	}

	/**
	 * 构造函数
	 */
	public PdfSigner2(byte[] rangeBytes) {
		// The array is kept in pdfBytes and passed as the second argument whenever openPdfFile,
		// openPdfBase64, openPdfBytes or clearLinkAnnots constructs the reader.
		this.pdfBytes = rangeBytes;
	}

	/**
	 * 获取PDF文档reader对象
	 * 
	 * @return
	 */
	public dy getReader() {
		return reader;
	}

	/**
	 * 设置是否清除链接
	 * 
	 * @param clear
	 */
	public void setClearLinks(boolean clear) {
		this.clearLinks = clear;
	}

	public void setReuseAppearance(boolean reuse) {
		this.reuseAppearance = reuse;
	}

	/**
	 * 设置代理
	 * 
	 * @param proxyIp
	 * @param proxyPort
	 */
	public void setProxy(String proxyIp, int proxyPort) {
		// Only the address and port change; a user and password set earlier by setProxyCredentials
		// stay in place and are still sent.
		this.proxyIp = proxyIp;
		this.proxyPort = proxyPort;
	}

	/**
	 * 设置代理 用户名密码
	 * 
	 * @param proxyIp
	 * @param proxyPort
	 * @param proxyUser
	 * @param proxyPassword
	 */
	public void setProxyCredentials(String proxyIp, int proxyPort, String proxyUser, String proxyPassword) {
		this.proxyIp = proxyIp;
		this.proxyPort = proxyPort;
		this.proxyUser = proxyUser;
		this.proxyPassword = proxyPassword;
	}

	/**
	 * 获取签章信息
	 * 
	 * @return
	 */
	public SignConfig getSignInfo() {
		return signInfo;
	}

	/**
	 * 获取新签署章之后的输出流
	 * 
	 * @return
	 */
	public ByteArrayOutputStream getSignedBuffer() {
		return signedBuffer;
	}

	public String getFieldName() {
		return fieldName;
	}

	/**
	 * 关闭所有资源
	 */
	public void closeStreams() {
		// One catch covers all three closes, in the order stamper, buffer, reader, so an exception
		// from an earlier close skips the later ones and is only logged.
		try {
			if (this.stamper != null) {
				this.stamper.close();
			}
			if (this.signedBuffer != null) {
				this.signedBuffer.close();
			}
			if (this.reader != null) {
				this.reader.close();
			}
		} catch (Exception ex) {
			LOGGER.error("close pdf failed.", ex);
		}
	}

	/**
	 * @param filename
	 *            文件路径
	 * @param password
	 *            密码
	 * @return 0: 成功
	 */
	public int openPdfWithPassword(String filename, String password) {
		// Returns 1002 for an empty path, 1035 for the exception type that the sign methods
		// translate to PDF_PASSWORD_UNMATCHED, and 1036 for anything else. A null password fails
		// at getBytes and lands in that generic 1036 branch.
		int ret = 0;
		try {
			if (StringUtil.isNull(filename))
				return 1002;
			if (null != reader) {
				this.reader.close();
			}
			// Unlike the other open methods, this passes the password bytes in place of pdfBytes
			// as the second argument.
			this.reader = new dy(filename, password.getBytes());
		} catch (com.valvotra.tgtext.text.b.a ex) {
			ret = 1035;
			LOGGER.error("open pdf failed.", ex);
		} catch (Exception ex) {
			ex.printStackTrace();
			ret = 1036;
			LOGGER.error("open pdf failed.", ex);
		}
		return ret;
	}

	/**
	 * @param filename
	 *            文件路径
	 * @return 0: 成功
	 */
	public int openPdfFile(String filename) {
		// Same codes as openPdfWithPassword, but pdfBytes fills the second constructor argument
		// instead of a password.
		int ret = 0;
		try {
			if (StringUtil.isNull(filename))
				return 1002;
			if (null != reader) {
				this.reader.close();
			}
			this.reader = new dy(filename, pdfBytes);
		} catch (com.valvotra.tgtext.text.b.a ex) {
			ret = 1035;
			LOGGER.error("open pdf failed.", ex);
		} catch (Exception ex) {
			ret = 1036;
			LOGGER.error("open pdf failed.", ex);
		}
		return ret;
	}

	/**
	 * @param content base64编码的内容
	 * @return 0: 成功
	 */
	public int openPdfBase64(String content) {
		// Returns 1002 for null or "" and 4001 for a base64 or parse failure, not the 1036 that
		// the path-based openers use.
		int ret = 0;
		try {
			if (null == content || content.equals(""))
				return 1002;
			if (null != reader) {
				this.reader.close();
			}
			this.reader = new dy(com.valvotra.tgtext.util.b.decode(content), pdfBytes);
		} catch (com.valvotra.tgtext.text.b.a ex) {
			ret = 1035;
			LOGGER.error("open pdf failed.", ex);
		} catch (Exception ex) {
			ret = 4001;
			LOGGER.error("open pdf failed.", ex);
		}
		return ret;
	}

	/**
	 * @param bys 字节数组
	 * @return 0: 成功
	 */
	public int openPdfBytes(byte[] bys) {
		// An empty but non-null array passes the null check and fails inside the constructor,
		// giving 4001 or 1035.
		int ret = 0;
		try {
			if (null == bys)
				return 1002;
			if (null != reader) {
				this.reader.close();
			}
			this.reader = new dy(bys, pdfBytes);
		} catch (com.valvotra.tgtext.text.b.a ex) {
			ret = 1035;
			LOGGER.error("open pdf failed.", ex);
		} catch (Exception ex) {
			ret = 4001;
			LOGGER.error("open pdf failed.", ex);
		}
		return ret;
	}

	/**
	 * 读取PDF相关信息
	 * 
	 * @return
	 */
	public AppearanceOptions readPdfInfo() throws SuperException {
		// The int from reader.LB() is handed to eight cf tests, one per display flag. A value of 0
		// returns an AppearanceOptions left at its own defaults, without running any test.
		if (this.reader == null) {
			throw ErrorMetaForTgtext.PDFREADERNULL.e();
		}
		AppearanceOptions ret = new AppearanceOptions();
		int value = (int) this.reader.LB();
		if (value == 0) {
			return ret;
		}
		ret.setShowSignerName(cf.fU(value));
		ret.setShowSignDate(cf.fV(value));
		ret.setShowReason(cf.fW(value));
		ret.setShowLocation(cf.fX(value));
		ret.setShowLogo(cf.fY(value));
		ret.setShowSealImage(cf.fZ(value));
		ret.setShowTimeStamp(cf.ga(value));
		ret.setShowCertInfo(cf.gb(value));
		return ret;
	}

	/**
	 * @param xmlinfo 签章信息xml
	 * @return int
	 */
	public int loadSignInfoXml(String xmlinfo) throws SuperException {
		// Keeps an existing signInfo, so values parsed earlier survive unless parseSignConfig
		// overwrites them. Any positive parser code becomes PdfSigningInfoInvalid, so the method
		// either returns 0 or throws.
		int ret = 0;
		if (null == xmlinfo || xmlinfo.equals("")) {
			throw ErrorsDiscriptor.PdfSigningInfoEmpty.e();
		}
		if (null == this.signInfo) {
			this.signInfo = new SignConfig();
		}
		ret = this.signInfo.parseSignConfig(xmlinfo);
		if (ret > 0) {
			LOGGER.error("load xml from xmlinfo failed.");
			throw ErrorsDiscriptor.PdfSigningInfoInvalid.e();
		}
		return 0;
	}

	/**
	 * @param xmlinfo 签章信息xml
	 * @return int
	 */
	public int addSignInfo(String xmlinfo, SignConfig si) throws SuperException {
		// The config that is parsed, either si or a new one when si is null, becomes signInfo and
		// is appended to signInfos. Passing the same si twice adds it twice, and each copy takes
		// part in the multi-signature loops.
		int ret = 0;
		if (StringUtils.isEmpty(xmlinfo)) {
			throw ErrorsDiscriptor.PdfSigningInfoEmpty.e();
		}
		if (null == si) {
			this.signInfo = new SignConfig();
		} else
			this.signInfo = si;
		ret = this.signInfo.parseSealData(xmlinfo);
		if (ret > 0) {
			LOGGER.error("load xml from xmlinfo failed.");
			throw ErrorsDiscriptor.PdfSigningInfoInvalid.e();
		}
		signInfos.add(this.signInfo);
		return 0;
	}

	/**
	 * Rebuilds the reader from a copy stamped with reader.gN applied to every page. It does
	 * nothing when the flag is off, when form.EE() is non-empty (the list that the listing code
	 * treats as signature names), or at 1000 pages or more. Failures are only logged, and reader
	 * keeps whatever state it had reached.
	 */
	private void clearLinkAnnots(boolean clear) {
		if (!clear) {
			return;
		}
		ei ss = null;
		java.io.ByteArrayOutputStream signedBuffer = null;
		try {
			if (CollectionUtils.isNotEmpty(this.reader.OH().EE())) {
				return;
			}
			// 大于1000页的文档不清除超链接
			if (this.reader.NV() >= MAX_CLEARABLE_PAGES) {
				return;
			}
			signedBuffer = new java.io.ByteArrayOutputStream();
			ss = new ei(this.reader, signedBuffer);
			// Pages are addressed 1 to NV() inclusive.
			for (int i = 1; i <= this.reader.NV(); i++) {
				this.reader.gN(i);
			}
			// ss is closed and set to null before its buffer is read, so the finally block does
			// not close it a second time.
			ss.close();
			ss = null;
			this.reader.close();
			// The new reader is built over the rewritten bytes, and createStamper, which runs next
			// in every caller, stamps this copy rather than the original.
			this.reader = new dy(signedBuffer.toByteArray(), pdfBytes);
		} catch (Exception ex) {
			LOGGER.error("clearLinkAnnots error:", ex);
		} finally {
			if (signedBuffer != null) {
				try {
					signedBuffer.close();
				} catch (Exception ex1) {
					LOGGER.error("close stream error:", ex1);
				}
			}
			if (ss != null) {
				try {
					ss.close();
				} catch (Exception ex2) {
					LOGGER.error("close pdf error:", ex2);
				}
			}
		}

	}

	/**
	 * Returns 1 when the form name list is non-empty, -1 on any exception and 0 otherwise. The
	 * output file and stamper exist before that check, so even a return of 1 leaves outfile
	 * written when the stamper closes in finally.
	 */
	public int clearLinkAnnotsFile(String filename, String outfile) {
		dy in = null;
		ei ss = null;
		FileOutputStream fos = null;
		try {
			in = new dy(filename);
			fos = new FileOutputStream(outfile);
			ss = new ei(in, fos);
			if (CollectionUtils.isNotEmpty(in.OH().EE())) {
				return 1;
			}
			for (int i = 1; i <= in.NV(); i++) {
				in.gN(i);
			}
		} catch (Exception ex) {
			LOGGER.error("clearLinkAnnots error:", ex);
			return -1;
		} finally {
			if (ss != null) {
				try {
					ss.close();
				} catch (Exception ex2) {
					LOGGER.error("close pdf error:", ex2);
				}
			}
			if (in != null) {
				in.close();
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					LOGGER.warn("close stream failed:{}", e);
				}
			}
		}
		return 0;
	}

	/**
	 * 
	 * @param signInfo
	 * @throws SuperException
	 */
	public void setSignInfo(SignConfig signInfo) throws SuperException {
		if (null == signInfo) {
			LOGGER.error("signature is null or width is invalid");
			throw ErrorsDiscriptor.PdfSigningInfoInvalid.e();
		}
		this.signInfo = signInfo;
	}

	/**
	 * 
	 * @param signInfos
	 * @throws SuperException
	 */
	public void setSignInfos(List<SignConfig> signInfos) throws SuperException {
		// Entry 0 becomes signInfo. The list is kept by reference, so later changes the caller
		// makes to it are seen by the multi-signature methods and by getSignatureSize.
		if (CollectionUtils.isEmpty(signInfos)) {
			LOGGER.error("signature is null or width is invalid");
			throw ErrorsDiscriptor.PdfSigningInfoInvalid.e();
		}
		this.signInfos = signInfos;
		this.signInfo = signInfos.get(0);
		// 印章图片为空但有说明文字时，使用占位图片
		if (signInfo != null && signInfo.getSeal() != null && signInfo.getSeal().getSealResponse() != null
				&& signInfo.getSeal().getSealResponse().getSealImage() != null
				&& StringUtil.isNull(signInfo.getSeal().getSealResponse().getSealImage().getData())
				&& CollectionUtils.isNotEmpty(signInfo.getDescriptions())) {
			// Only entry 0 is examined. The fixed image string is set only when a seal image
			// object exists with empty data and the config has descriptions, so an entry without
			// an image object is left unchanged.
			signInfo.getSeal().getSealResponse().getSealImage().setData(
					"iVBORw0KGgoAAAANSUhEUgAAAAUAAAAFCAYAAACNbyblAAAAAXNSR0IArs4c6QAAAA9JREFUGFdjZMACGGkgCAABpAAGvg7NcwAAAABJRU5ErkJggg==");
		}
	}

	/**
	 * @param keyword
	 *            关键字
	 * @return xml 串
	 */
	public String getSignatureDetail(String keyword) {
		// These lookups differ only in the LocationKeywordFinder method and flags they pass: this
		// one and getSignatureDetailVerbose pass true, getSignatureDetailBrief passes false, and
		// all of them read the current reader.
		return LocationKeywordFinder.findKeywordByLocation(reader, keyword, true);
	}

	/**
	 * @param keyword
	 *            关键字
	 * @return xml 串
	 */
	public String getSignatureDetailVerbose(String keyword) {
		return LocationKeywordFinder.findKeywordInDocumentByLocation(reader, keyword, true, true);
	}

	/**
	 * @param keyword
	 *            关键字
	 * @param resource
	 *            原始文档
	 * @return xml 串
	 */
	public String getSignatureDetailWithName(String keyword, String resource) {
		return LocationKeywordFinder.findKeywordPagesByLocation(reader, keyword, resource);
	}

	/**
	 * @param keyword
	 *            关键字
	 * @return xml 串
	 */
	public String getSignatureDetailBrief(String keyword) {
		return LocationKeywordFinder.findKeywordByLocation(reader, keyword, false);
	}

	/**
	 * Keeps the first occurrence of each '|'-separated name, in order; "A|B|A|C" becomes "A|B|C".
	 * Empty or single-name input returns the same buffer object, otherwise a new one. A trailing
	 * '|' disappears because split drops trailing empty strings.
	 */
	private StringBuffer dedupeSignatureNames(StringBuffer sigName) {

		if (StringUtil.isNull(sigName.toString())) {
			return sigName;
		}
		String[] sigNames = sigName.toString().split("[|]");
		if (sigNames.length == 1) {
			return sigName;
		}
		StringBuffer newSigName = new StringBuffer();
		List<String> hadSigName = Lists.newArrayList();
		for (int i = 0; i < sigNames.length; i++) {
			if (!hadSigName.contains(sigNames[i])) {
				hadSigName.add(sigNames[i]);
				if (newSigName.length() > 0) {
					newSigName.append("|");
				}
				newSigName.append(sigNames[i]);
			}
		}
		return newSigName;
	}

	public ai getPageInfo(int pageNo) {
		return reader.gB(pageNo);
	}

	/**
	 * Unlike signSingle, this calls SignConfig.sign and then flushes signInfo's annotations into
	 * the acro form itself before passing the form to appearance.p. A positive code is returned
	 * without throwing, but preCloseStamper still runs from finally. The exception type mapped to
	 * PDF_PASSWORD_UNMATCHED elsewhere becomes PdfSigningCreateStampFailed here.
	 */
	public int signSingleWithPreClose() throws SuperException {

		if (null == this.signInfo) {
			LOGGER.error("sign info is null");
			throw ErrorsDiscriptor.PdfSigningInfoEmpty.e();
		}
		try {
			// Must run before createStamper, because it can replace this.reader and the stamper is
			// built over whichever reader is current.
			this.clearLinkAnnots(this.clearLinks);
			// 创建输出流和 PdfStamper
			createStamper();
			// 创建 PdfSignatureAppearence 对象
			appearance = stamper.PT();
			appearance.U(this.reuseAppearance);
			// 设置外观边距
			appearance.br(this.signInfo.getMargin());
			this.fieldName = appearance.getFieldName();
			int code = 0;
			code = this.signInfo.sign(appearance, this.stamper);
			if (code > 0) {
				return code;
			}
			// 添加其他页的签章域
			cr acroForm = stamper.FG().QM();
			this.signInfo.flushAnnotations(acroForm, stamper, this.signInfo.getAnnotations());
			appearance.p(acroForm);
		} catch (Exception ex) {
			if (ex instanceof SuperException)
				throw (SuperException) ex;
			LOGGER.error("create sign stramper failed.", ex);
			throw ErrorsDiscriptor.PdfSigningCreateStampFailed.e();
		} finally {
			preCloseStamper();
		}
		return 0;
	}

	/**
	 * 预关闭
	 * 
	 * @throws SuperException
	 */
	private void preCloseStamper() throws SuperException {
		// Reserves getSignatureSize()*2+2 under key da.aBs (12002 with the default 6000) and
		// passes the map to appearance.h. buildSignatureContainer later fills the same key with
		// exactly getSignatureSize bytes, so signInfo and signInfos must not change between the
		// sign call and the merge. With no appearance, for example when createStamper threw,
		// nothing is reserved.
		if (this.appearance != null) {
			Map<da, Integer> exclusions = new HashMap<da, Integer>();
			exclusions.put(da.aBs, this.getSignatureSize() * 2 + 2);
			try {
				this.appearance.h(exclusions);
			} catch (Exception e) {
				LOGGER.error("sap preClose failed .", e);
				throw ErrorsDiscriptor.PdfSigningCreateStampFailed.e();
			}
		}
	}

	/**
	 * 同骑缝章的普通多签（每个签章字段相同,只是签章坐标位置不一样）
	 * 
	 * @throws SuperException
	 */
	public int signMultiSameField() throws SuperException {
		// Signs all configs as one signature. Each config is placed with signAt using a 1-based
		// index, their annotations are pooled and flushed once through entry 0, and the first
		// config's CTM, rectangle and page are then passed to appearance.a and configureAppearance
		// along with entry 0's sign type.
		if (CollectionUtils.isEmpty(this.signInfos)) {
			LOGGER.error("sign size is null");
			throw ErrorsDiscriptor.PdfSigningInfoEmpty.e();
		}
		List allAnnotations = new ArrayList();
		int code = 0;
		try {
			this.clearLinkAnnots(this.clearLinks);
			// 创建输出流和 PdfStamper
			createStamper();
			// 创建 PdfSignatureAppearence 对象
			appearance = stamper.PT();
			int index = 1;
			int page = 0;
			String signatureFieldName = appearance.getFieldName();
			fieldName = appearance.getFieldName();
			q ctm = null;
			ai position = null;

			for (SignConfig si : this.signInfos) {

				// 设置外观边距
				appearance.br(si.getMargin());
				si.setFieldName(signatureFieldName);

				code = si.signAt(appearance, stamper, index);
				if (code > 0) {
					// KeyNotExist is raised as an exception while any other positive code is
					// returned. In both cases preCloseStamper still runs, so a partly built
					// stamper gets its reservation.
					if (code == ErrorsDiscriptor.KeyNotExist.code()) {
						throw ErrorsDiscriptor.KeyNotExist.e();
					}
					return code;
				}
				// Only index 1 records geometry; later configs contribute only their annotations
				// and field names.
				if (index == 1) {
					ctm = appearance.PB();
					position = appearance.Py();
					page = appearance.getPage();
				}
				allAnnotations.addAll(si.getAnnotations());
				// Each following config is named from the previous name through appearance.hv,
				// while fieldName keeps the first name, and that first name is the one passed to
				// appearance.a.
				signatureFieldName = appearance.hv(signatureFieldName);
				index++;
			}
			// 添加所有的窗口
			cr acroForm = stamper.FG().QM();
			// Flushing once after the loop puts every config's annotations into the form before
			// appearance.p receives it.
			signInfos.get(0).flushAnnotations(acroForm, stamper, allAnnotations);

			appearance.p(acroForm);
			appearance.a(position, page, fieldName);
			signInfos.get(0).configureAppearance(this.appearance, page, position, ctm, signInfos.get(0).getSignType());
			this.appearance.U(this.reuseAppearance);

		} catch (Exception ex) {
			if (ex instanceof com.valvotra.tgtext.text.b.a)
				throw ErrorsDiscriptor.PDF_PASSWORD_UNMATCHED.e();
			if (ex instanceof SuperException)
				throw (SuperException) ex;
			LOGGER.error("create sign stramper failed.", ex);
			throw ErrorsDiscriptor.PdfSigningCreateStampFailed.e();
		} finally {
			preCloseStamper();
		}
		return 0;
	}

	/**
	 * 添加存结果占位符
	 * 
	 * @throws SuperException
	 */
	public int placeSignatureFields() throws SuperException {
		// Reuses a stamper left by an earlier call, or creates one with the plain ei constructor
		// rather than createStamper. It then calls signWithoutAppearance for each config. There is
		// no link clearing and no pre-close, so no signature space is reserved here.
		if (CollectionUtils.isEmpty(this.signInfos)) {
			LOGGER.error("sign size is null");
			throw ErrorsDiscriptor.PdfSigningInfoEmpty.e();
		}
		try {
			if (stamper == null) {
				if (outputStream != null) {
					stamper = new ei(getReader(), outputStream);
				} else {
					if (null != signedBuffer) {
						this.signedBuffer.close();
					}
					this.signedBuffer = new ByteArrayOutputStream();
					stamper = new ei(getReader(), signedBuffer);
				}
			}
			int code = 0;
			for (SignConfig si : this.signInfos) {
				code = si.signWithoutAppearance(this.stamper);
				if (code > 0) {
					if (code == ErrorsDiscriptor.KeyNotExist.code()) {
						throw ErrorsDiscriptor.KeyNotExist.e();
					}
					return code;
				}
			}
		} catch (Exception ex) {
			if (ex instanceof com.valvotra.tgtext.text.b.a)
				throw ErrorsDiscriptor.PDF_PASSWORD_UNMATCHED.e();
			if (ex instanceof SuperException)
				throw (SuperException) ex;
			LOGGER.error("create sign stramper failed.", ex);
			throw ErrorsDiscriptor.PdfSigningCreateStampFailed.e();
		}
		return 0;
	}

	/**
	 * @return 0: 成功
	 */
	public int signSingle() throws SuperException {
		// Single-signature path through signWithAnnotations, which leaves the annotation handling
		// to SignConfig. The reservation in finally happens whether signing returned 0, returned a
		// code or threw.
		if (null == this.signInfo) {
			LOGGER.error("sign info is null");
			throw ErrorsDiscriptor.PdfSigningInfoEmpty.e();
		}
		try {
			this.clearLinkAnnots(this.clearLinks);
			// 创建输出流和 PdfStamper
			createStamper();
			// 创建 PdfSignatureAppearence 对象
			appearance = stamper.PT();
			appearance.U(this.reuseAppearance);
			// 设置外观边距
			appearance.br(this.signInfo.getMargin());
			this.fieldName = appearance.getFieldName();
			int code = 0;
			code = this.signInfo.signWithAnnotations(appearance, this.stamper);
			if (code > 0) {
				return code;
			}

		} catch (Exception ex) {
			if (ex instanceof com.valvotra.tgtext.text.b.a)
				throw ErrorsDiscriptor.PDF_PASSWORD_UNMATCHED.e();
			if (ex instanceof SuperException)
				throw (SuperException) ex;
			LOGGER.error("create sign stramper failed.", ex);
			ex.printStackTrace();
			throw ErrorsDiscriptor.PdfSigningCreateStampFailed.e();

		} finally {
			preCloseStamper();
		}
		return 0;
	}

	/**
	 * @param resource
	 *            签名域名称
	 * @return 0: 成功
	 */
	public int signWithField(String resource) throws SuperException {
		// Signs into an existing field. It does not clear links or set a margin, applies
		// reuseAppearance only after signNamedField returns 0, and reports a missing signInfo as
		// PdfSignNotExist rather than PdfSigningInfoEmpty.
		if (null == this.signInfo) {
			LOGGER.error("sign info is null");
			throw ErrorMetaForTgtext.PdfSignNotExist.e();
		}
		try {
			// 创建输出流和 PdfStamper
			createStamper();
			// 创建 PdfSignatureAppearence 对象
			appearance = stamper.PT();
			int code = 0;
			code = this.signInfo.signNamedField(appearance, this.stamper, resource);
			if (code > 0) {
				return code;
			}
			this.appearance.U(this.reuseAppearance);
		} catch (Exception ex) {
			if (ex instanceof com.valvotra.tgtext.text.b.a)
				throw ErrorsDiscriptor.PDF_PASSWORD_UNMATCHED.e();
			if (ex instanceof SuperException)
				throw (SuperException) ex;
			LOGGER.error("create sign stramper failed.", ex);
			throw ErrorsDiscriptor.PdfSigningCreateStampFailed.e();
		} finally {
			preCloseStamper();
		}
		return 0;
	}

	/**
	 * Signs into the named signature field; a field the document lacks (a filled, flattened
	 * template) is created under that name at the configured signature's position.
	 */
	public int signIntoField(String fieldName) throws SuperException {
		// A null from getFieldPositions is the test for a missing field. If signInfo is also null,
		// control falls through to signWithField, which then throws PdfSignNotExist.
		if (this.reader.OH().getFieldPositions(fieldName) == null && null != this.signInfo) {
			this.signInfo.setFieldName(fieldName);
			return signSingle();
		}
		return signWithField(fieldName);
	}

	/**
	 * 创建 PdfStamper
	 */
	private void createStamper() throws Exception {
		// Both branches pass '\0', null and the negation of reader.Ok() to ei.a, whereas
		// signToStream and signMultiToStream pass true. In the buffer branch the old signedBuffer
		// is closed and replaced, so each sign call starts from an empty buffer.
		if (this.outputStream != null) {
			this.stamper = ei.a(this.reader, this.outputStream, '\0', null,
					!this.reader.Ok());
		} else {
			if (null != this.signedBuffer) {
				this.signedBuffer.close();
			}
			this.signedBuffer = new ByteArrayOutputStream();
			this.stamper = ei.a(this.reader, this.signedBuffer, '\0', null,
					!this.reader.Ok());
		}
	}

	/**
	 * 
	 * @param resourceNames
	 * @return
	 * @throws SuperException
	 */
	public int signMultiWithFields(List<String> resourceNames) throws SuperException {
		// Pairs signInfos[i] with resourceNames[i] by position, so the lists must be in the same
		// order as well as the same size. All configs share one acro form from the stamper. The
		// first field name goes to appearance.hw, and the first config's geometry goes to
		// configureAppearance with SignPolicy.Single.
		if (CollectionUtils.isEmpty(this.signInfos) || CollectionUtils.isEmpty(resourceNames)) {
			LOGGER.error("sign size is null");
			throw ErrorsDiscriptor.PdfSigningInfoEmpty.e();
		}
		if (this.signInfos.size() != resourceNames.size()) {
			LOGGER.error("sign count unmatch");
			throw ErrorMetaForTgtext.SignCountUnMatch.e();
		}
		int code = 0;
		try {
			// 创建输出流和 PdfStamper
			createStamper();
			// 创建 PdfSignatureAppearence 对象
			appearance = stamper.PT();
			cr acroForm = stamper.FG().QM();
			int index = 1;
			q ctm = null;
			ai position = null;
			int page = 0;
			for (SignConfig si : this.signInfos) {
				// 设置外观边距
				appearance.br(si.getMargin());
				si.setFieldName(resourceNames.get(index - 1));

				code = si.signExistingField(appearance, this.stamper, index, acroForm);
				if (code > 0) {
					if (code == ErrorsDiscriptor.KeyNotExist.code())
						throw ErrorsDiscriptor.KeyNotExist.e();
					return code;
				}
				if (index == 1) {
					ctm = appearance.PB();
					position = appearance.Py();
					page = appearance.getPage();
				}
				index++;
			}
			appearance.p(acroForm);
			this.appearance.hw(resourceNames.get(0));
			signInfos.get(0).configureAppearance(this.appearance, page, position, ctm, SignPolicy.Single.val());
		} catch (Exception ex) {
			if (ex instanceof com.valvotra.tgtext.text.b.a)
				throw ErrorsDiscriptor.PDF_PASSWORD_UNMATCHED.e();
			if (ex instanceof SuperException)
				throw (SuperException) ex;
			LOGGER.error("create sign stramper failed.", ex);
			throw ErrorsDiscriptor.PdfSigningCreateStampFailed.e();
		} finally {
			preCloseStamper();
		}
		// Any positive code has already returned inside the loop, so this is the last config's
		// code: zero or negative.
		return code;
	}

	/**
	 * 签署并输出成文件
	 * 
	 * @param fileDest
	 *            输出文件位置
	 * @return
	 * @throws SuperException
	 */
	public int signToFileSha256(String fileDest) throws SuperException {
		return this.signToFileWithAlgorithm(fileDest, "SHA-256");
	}

	/**
	 * Only FileNotFoundException becomes SavePdfError. SuperExceptions from signToStream propagate
	 * unchanged, and the file is closed in finally either way.
	 */
	public int signToFileWithAlgorithm(String fileDest, String algorithm) throws SuperException {
		OutputStream ossStream = null;
		try {
			ossStream = new FileOutputStream(fileDest);
			return this.signToStream(ossStream, algorithm);
		} catch (FileNotFoundException e) {
			LOGGER.warn("CreateSignTempStamper save file error :{}", e);
			throw ErrorMetaForTgtext.SavePdfError.e();
		} finally {
			if (ossStream != null) {
				try {
					ossStream.close();
				} catch (IOException e) {
					LOGGER.warn("close stream failed when createMulSignTempStamper:{}", e);
				}
			}
		}
	}

	/**
	 * 签署结果输出给流
	 * 
	 * @param outputStream
	 * @param algorithm
	 * @return
	 * @throws SuperException
	 */
	public int signToStream(OutputStream outputStream, String algorithm) throws SuperException {
		// Lays out and signs in one call, writing to the caller's stream: this.stamper is replaced
		// directly, so signedBuffer is not refreshed. preCloseStamper runs only from the catch
		// block; on success the appearance goes to MakeSignature.a with the signature size. A
		// positive SignConfig code returns before that call.
		int code = 0;
		if (null == this.signInfo) {
			LOGGER.error("sign info is null");
			throw ErrorsDiscriptor.PdfSigningInfoEmpty.e();
		}
		try {
			// 清除link信息
			this.clearLinkAnnots(this.clearLinks);
			// 创建 PdfStamper
			stamper = ei.a(reader, outputStream, '\0', null, true);
			// 创建 PdfSignatureAppearence 对象
			appearance = stamper.PT();
			// 设置外观边距
			appearance.br(this.signInfo.getMargin());
			this.fieldName = appearance.getFieldName();
			code = this.signInfo.signWithAnnotations(appearance, stamper);
			if (code > 0) {
				return code;
			}
			com.valvotra.tgtext.text.pdf.security.k sign = null;
			// Only the exact, case-sensitive "SHA-1" selects da.azb; null, "sha-1" or "SHA-256"
			// all select da.ayY.
			if (!StringUtil.isNull(algorithm) && algorithm.equals("SHA-1"))
				sign = new com.valvotra.tgtext.text.pdf.security.k(da.aze, da.azb);
			else
				sign = new com.valvotra.tgtext.text.pdf.security.k(da.aze, da.ayY);
			this.appearance.U(this.reuseAppearance);
			MakeSignature.a(this.appearance, sign, this.getSignatureSize());

		} catch (Exception ex) {
			preCloseStamper();
			if (ex instanceof SuperException)
				throw (SuperException) ex;
			LOGGER.error("create sign stramper failed.", ex);
			throw ErrorsDiscriptor.PdfSigningCreateStampFailed.e();
		}
		return 0;
	}

	/**
	 * 生成包含多个签名域的占位信息的文档输出到文件
	 * 
	 * @param fileDest
	 * @param algorithm
	 * @return
	 * @throws SuperException
	 */
	public int signMultiToFile(String fileDest, String algorithm) throws SuperException {
		OutputStream ossStream = null;
		try {
			ossStream = new FileOutputStream(fileDest);
			return this.signMultiToStream(ossStream, algorithm);
		} catch (FileNotFoundException e) {
			LOGGER.warn("createMulSignTempStamper save file error :{}", e);
			throw ErrorMetaForTgtext.SavePdfError.e();
		} finally {
			if (ossStream != null) {
				try {
					ossStream.close();
				} catch (IOException e) {
					LOGGER.warn("close stream failed when createMulSignTempStamper:{}", e);
				}
			}
		}
	}

	/**
	 * 同上
	 * 
	 * @param outputStream
	 * @param algorithm
	 * @return
	 * @throws SuperException
	 */
	public int signMultiToStream(OutputStream outputStream, String algorithm) throws SuperException {
		// Combines the signMultiSameField layout with one-call signing. Filter and subFilter come
		// from entry 0 and are used only when both are non-null and the algorithm is not "SHA-1".
		// In that case k receives subFilter first; otherwise the same defaults as signToStream
		// apply.
		int code = 0;
		if (CollectionUtils.isEmpty(this.signInfos)) {
			LOGGER.error("sign info is null");
			throw ErrorsDiscriptor.PdfSigningInfoEmpty.e();
		}
		List allAnnotations = new ArrayList();
		try {
			// 清除link信息
			this.clearLinkAnnots(this.clearLinks);
			// 创建 PdfStamper
			stamper = ei.a(reader, outputStream, '\0', null, true);
			// 创建 PdfSignatureAppearence 对象
			appearance = stamper.PT();
			this.fieldName = appearance.getFieldName();
			int index = 1;
			q ctm = null;
			ai position = null;
			int page = 0;
			String signatureFieldName = this.appearance.getFieldName();
			for (SignConfig si : this.signInfos) {
				// 设置外观边距
				appearance.br(si.getMargin());
				si.setFieldName(signatureFieldName);
				code = si.signAt(appearance, stamper, index);
				if (code > 0) {
					if (code == ErrorsDiscriptor.KeyNotExist.code()) {
						throw ErrorsDiscriptor.KeyNotExist.e();
					}
					return code;
				}
				allAnnotations.addAll(si.getAnnotations());
				if (index == 1) {
					ctm = appearance.PB();
					position = appearance.Py();
					page = appearance.getPage();
				}
				signatureFieldName = appearance.hv(signatureFieldName);
				index++;
			}
			// 添加所有的窗口
			cr acroForm = stamper.FG().QM();
			signInfos.get(0).flushAnnotations(acroForm, stamper, allAnnotations);

			appearance.p(acroForm);
			appearance.a(position, page, fieldName);
			this.signInfos.get(0).configureAppearance(this.appearance, page, position, ctm,
					this.signInfos.get(0).getSignType());

			com.valvotra.tgtext.text.pdf.security.k sign = null;
			da filter = this.signInfos.get(0).getSealFilter();
			da subFilter = this.signInfos.get(0).getSealSubFilter();
			if (StringUtil.isNull(algorithm) || !algorithm.equals("SHA-1")) {
				if (filter != null && subFilter != null) {
					sign = new com.valvotra.tgtext.text.pdf.security.k(subFilter, filter);
				} else {
					sign = new com.valvotra.tgtext.text.pdf.security.k(da.aze, da.ayY);
				}
			} else {
				sign = new com.valvotra.tgtext.text.pdf.security.k(da.aze, da.azb);
			}
			this.appearance.U(this.reuseAppearance);
			// The size passed here comes from getSignatureSize, the same value the two-phase paths
			// reserve.
			MakeSignature.a(this.appearance, sign, this.getSignatureSize());
		} catch (Exception ex) {
			preCloseStamper();
			if (ex instanceof SuperException)
				throw (SuperException) ex;
			LOGGER.error("create sign stramper failed.", ex);
			throw ErrorsDiscriptor.PdfSigningCreateStampFailed.e();
		}
		return 0;
	}

	/**
	 * @param signedResult
	 *            签名结果
	 * @param hash
	 *            哈希结果
	 * @return 0: 成功
	 */
	public int mergeSignature(String signedResult, String hash) throws SuperException {
		// No time-stamp, and signInfo receives signedResult and hash.
		return mergeSignatureAndStamp(signedResult, hash, false, null);
	}

	/**
	 * @param signedResult
	 *            签名结果
	 * @param hash
	 *            哈希结果
	 * @param tsaUrl
	 *            Time Stamp Authority
	 * @return 0: 成功
	 */
	public int mergeSignatureWithTsa(String signedResult, String hash, String tsaUrl) throws SuperException {
		return mergeSignatureAndStamp(signedResult, hash, false, tsaUrl);
	}

	/**
	 * @param signedResult
	 *            签名结果
	 * @param hash
	 *            哈希结果
	 * @param tsaUrl
	 *            Time Stamp Authority
	 * @param bktsaUrls
	 *            备用时间戳地址
	 * @return 0: 成功
	 */
	public int mergeSignatureWithTsaList(String signedResult, String hash, String tsaUrl, List<String> bktsaUrls)
			throws SuperException {
		// The backup list may be cleared and refilled by chooseTsaUrl, so the caller's list can
		// come back changed.
		return mergeSignatureAndStampWithList(signedResult, hash, false, tsaUrl, bktsaUrls);
	}

	/**
	 * @param signedResult
	 *            签名结果
	 * @param hashResult
	 *            哈希结果
	 * @param appearanced
	 *            为true时不回写签名结果
	 * @param tsaUrl
	 *            Time Stamp Authority
	 * @return
	 */
	private int mergeSignatureAndStamp(String signedResult, String hashResult, boolean appearanced, String tsaUrl)
			throws SuperException {
		return mergeSignatureAndStampWithList(signedResult, hashResult, appearanced, tsaUrl, null);
	}

	/**
	 * Second phase of two-phase signing. It decodes the base64 CMS, optionally time-stamps it,
	 * pads it into a container and passes it to appearance.M. The reader is closed in finally even
	 * on success. With appearanced true, as in mergePdfFromXml, signInfo's stored result and hash
	 * are left unchanged.
	 */
	private int mergeSignatureAndStampWithList(String signedResult, String hashResult, boolean appearanced,
			String tsaUrl, List<String> bktsaUrls) throws SuperException {
		try {
			byte[] sig = com.valvotra.tgtext.util.b.decode(signedResult);
			// When no TSA answers, addTimestampToSignature returns the CMS re-encoded without a
			// token, so merging goes ahead unstamped rather than failing.
			if (null != tsaUrl) {
				sig = addTimestampToSignature(sig, tsaUrl, bktsaUrls);
			}
			// A decoded signature longer than getSignatureSize makes the copy in
			// buildSignatureContainer throw, which surfaces as PdfSigningMergeFailed.
			ca dic = buildSignatureContainer(sig);
			this.appearance.M(dic);
			if (!appearanced) {
				this.signInfo.setSignResult(signedResult);
				this.signInfo.setHash(hashResult);
			}
		} catch (Exception e) {
			LOGGER.warn("merge signature or add timestamp failed.", e);
			if (e instanceof SuperException)
				throw (SuperException) e;
			throw ErrorsDiscriptor.PdfSigningMergeFailed.e(e);
		} finally {
			if (null != this.reader) {
				this.reader.close();
			}
		}
		return 0;
	}

	/**
	 * 将原来的signedResult的信息写入pdf
	 * @param signedResult 签名pkcs7
	 * @param hashResult 原pdf哈希
	 * @param appearanced 为true时不回写签名结果
	 * @return
	 * @throws SuperException
	 */
	public int mergeSignatureOnly(String signedResult, String hashResult, boolean appearanced) throws SuperException {
		// Same as the merge above without the time-stamp step, and it also closes the reader when
		// done.
		try {
			byte[] sig = com.valvotra.tgtext.util.b.decode(signedResult);
			ca dic = buildSignatureContainer(sig);
			this.appearance.M(dic);
			if (!appearanced) {
				this.signInfo.setSignResult(signedResult);
				this.signInfo.setHash(hashResult);
			}
		} catch (Exception e) {
			LOGGER.warn("merge signature or add timestamp failed.", e);
			if (e instanceof SuperException)
				throw (SuperException) e;
			throw ErrorsDiscriptor.PdfSigningMergeFailed.e(e);
		} finally {
			if (null != this.reader) {
				this.reader.close();
			}
		}
		return 0;
	}

	/**
	 * Only the first signer is stamped. Its issuer string selects the TSA URL, the token is
	 * requested over that signer's signature value, and the signer is rebuilt with the token as
	 * its unsigned attributes, replacing any it had.
	 */
	private byte[] addTimestampToSignature(byte[] signedBytes, String tsaUrl, List<String> bktsaUrls)
			throws TSPException, CMSException, IOException, SuperException {
		CMSSignedData cms = new CMSSignedData(signedBytes);
		SignerInformationStore signers = cms.getSignerInfos();
		// A CMS with no signers throws NoSuchElementException here, which the merge methods turn
		// into PdfSigningMergeFailed.
		SignerInformation signer = (SignerInformation) signers.getSigners().iterator().next();
		String newTsaUrl = chooseTsaUrl(signer.getSID().getIssuer().toString(), tsaUrl, bktsaUrls);
		ASN1EncodableVector unsignedAttributes = requestTimestampWithFallback(signer.getSignature(), newTsaUrl,
				bktsaUrls);
		if (null != unsignedAttributes) {
			AttributeTable attributeTable = new AttributeTable(unsignedAttributes);
			com.valvotra.tgtext.util.c.a(cms.getCertificates(), signer.getSID(),
					com.valvotra.tgtext.util.c.a(attributeTable));
			signer = SignerInformation.replaceUnsignedAttributes(signer, attributeTable);
			List signerInformations = new ArrayList();
			signerInformations.add(signer);
			signers = new SignerInformationStore(signerInformations);
			cms = CMSSignedData.replaceSigners(cms, signers);
		}
		return cms.getEncoded();
	}

	/**
	 * Copies sig into a zero-filled array of getSignatureSize bytes; with the default 6000, a
	 * 3500-byte signature is followed by 2500 zero bytes. The wrapped array goes into a fresh
	 * dictionary under da.aBs, the key that preCloseStamper reserved.
	 */
	private ca buildSignatureContainer(byte[] sig) {
		byte src[] = new byte[getSignatureSize()];
		System.arraycopy(sig, 0, src, 0, sig.length);
		el m = new el(src).bN(true);
		ca dic = new ca();
		dic.c(da.aBs, m);
		return dic;
	}

	/**
	 * bkTsaUrls is read as (key, url) pairs at indexes 0/1, 2/3 and so on, and an odd trailing
	 * element is ignored. The upper-cased issuer is matched against two fixed markers. The first
	 * pair whose upper-cased key contains the matched marker returns its URL, and the list is then
	 * cut down to the default URL alone for the fallback to use.
	 */
	private String chooseTsaUrl(String sidIssuser, String defaultTsaUrl, List<String> bkTsaUrls) {
		if (bkTsaUrls == null || bkTsaUrls.size() == 0)
			return defaultTsaUrl;
		// When neither marker matches, the search is for lowercase "null" inside an upper-cased
		// key, which cannot occur, so the default URL is returned and the list is left untouched.
		String intermediaCert = "null";
		if (sidIssuser.toUpperCase().contains("ZJCA"))
			intermediaCert = "ZJCA";
		else if (sidIssuser.toUpperCase().contains("CFCA"))
			intermediaCert = "CFCA";
		String tsaUrl = defaultTsaUrl;
		for (int i = 1, s = bkTsaUrls.size(); i < s; i += 2) {
			if (((String) bkTsaUrls.get(i - 1)).toUpperCase().contains(intermediaCert)) {
				tsaUrl = (String) bkTsaUrls.get(i);
				// This mutates the caller's list; for [k0,u0,k1,u1] with a match on k1, u1 is
				// returned and the list becomes [defaultTsaUrl].
				bkTsaUrls.clear();
				bkTsaUrls.add(defaultTsaUrl);
				break;
			}
		}
		return tsaUrl;
	}

	/**
	 * Tries tsaUrl first, then each element of bktsaUrls in order as a URL string until one yields
	 * attributes. Returns null when all fail, and the caller then keeps the signature without a
	 * token.
	 */
	private ASN1EncodableVector requestTimestampWithFallback(byte[] signature, String tsaUrl, List<String> bktsaUrls) {
		ASN1EncodableVector unsignedAttributes = requestTimestamp(signature, tsaUrl);
		if (unsignedAttributes == null) {
			LOGGER.warn("get time stamp failed. tsaUrl:{}" + tsaUrl);
			String bktsaUrl = null;
			if (null != bktsaUrls && !bktsaUrls.isEmpty()) {
				for (Iterator iterator = bktsaUrls.iterator(); iterator.hasNext();) {
					bktsaUrl = (String) iterator.next();
					unsignedAttributes = requestTimestamp(signature, bktsaUrl);
					if (unsignedAttributes == null) {
						LOGGER.warn("get time stamp failed. bktsaUrl:{}" + bktsaUrl);
						continue;
					} else {
						break;
					}
				}

			}
		}
		return unsignedAttributes;
	}

	/**
	 * Digests the signature value and asks one TSA for a token over that digest. An entry is
	 * either a bare URL, which uses the SHA-256 default, or "url,digest" with an optional
	 * ",proxyIp,proxyPort". A three-part entry ignores its third part, and an entry with a comma
	 * but no second part, such as "u,", keeps the whole string as the URL.
	 */
	private ASN1EncodableVector requestTimestamp(byte[] signature, String tsaUrlSource) {
		try {
			MessageDigest messageDigest = null;
			// 默认hashType是sha256
			String hashType = TimestampDigestAlgorithms.SHA256.getDigest();
			String tsaUrl = tsaUrlSource;
			String proxyIp = "";
			String proxyPort = "";
			// 格式: 地址,摘要算法[,代理地址,代理端口]
			if (tsaUrlSource.indexOf(",") >= 0) {
				String[] tsaUrlInfos = tsaUrlSource.split(",");
				if (tsaUrlInfos.length >= 2) {
					tsaUrl = tsaUrlInfos[0];
					hashType = tsaUrlInfos[1];
					if (tsaUrlInfos.length == 4) {
						proxyIp = tsaUrlInfos[2];
						proxyPort = tsaUrlInfos[3];
					}
				}
			}
			// The digest covers the signer's signature value, not the document, and the same
			// algorithm name is sent to the TSA with it.
			messageDigest = MessageDigest.getInstance(hashType);
			messageDigest.update(signature);
			byte[] tsaDigestBytes = messageDigest.digest();
			TSAClient tsaClient = null;
			// A per-entry proxy uses the constructor without credentials. Otherwise the instance
			// proxy, user and password are passed, even when they are still null and 0.
			if (!StringUtil.isNull(proxyIp)) {
				tsaClient = new aa(tsaUrl, proxyIp, proxyPort, this.tsaTimeout);
			} else {
				tsaClient = new aa(tsaUrl, this.proxyIp, this.proxyPort, this.proxyUser, this.proxyPassword,
						this.tsaTimeout);
			}
			byte tsaToken[] = tsaClient.getTimeStampToken(tsaDigestBytes, hashType);
			// The token must parse as an ASN1Sequence or the cast throws and null is returned. The
			// result is one attribute: the OID and a DER set holding that sequence.
			String oid = "1.2.840.113549.1.9.16.2.14";
			ASN1InputStream unsignedAttributesAsn1InputStream = new ASN1InputStream(new ByteArrayInputStream(tsaToken));
			ASN1EncodableVector unsignedAttributes = new ASN1EncodableVector();
			ASN1EncodableVector v = new ASN1EncodableVector();
			v.add(new ASN1ObjectIdentifier(oid));
			ASN1Sequence rfc3161 = (ASN1Sequence) unsignedAttributesAsn1InputStream.readObject();
			v.add(new DERSet(rfc3161));
			unsignedAttributes.add(new DERSequence(v));

			return unsignedAttributes;
		} catch (Exception e) {
			LOGGER.warn("get timestamp failed.", e);
		}
		return null;
	}

	/**
	 * 获取签署后的PDF内容的BASE64
	 * 
	 * @return 字符串
	 */
	public String getSignedPdfBase64() {
		// Closes the stamper before reading the buffer, so it can succeed only once per sign call.
		// Returns "" when output went to outputStream, or when the stamper is null and the
		// resulting exception is caught.
		if (null == this.signedBuffer)
			return "";
		try {
			stamper.close();
			String ret = com.valvotra.tgtext.util.b.encode(this.signedBuffer.toByteArray());
			this.signedBuffer.close();
			return ret;
		} catch (Exception ex) {
			LOGGER.error("get signed pdf output failed.", ex);
		}
		return "";
	}

	/**
	 * 获取签署后的PDF流
	 * 
	 * @return
	 */
	public byte[] getSignedPdfBytes() {
		// Same close-then-read order as getSignedPdfBase64, returning null instead of "".
		if (null == this.signedBuffer)
			return null;
		byte[] ret = null;
		try {
			stamper.close();
			ret = this.signedBuffer.toByteArray();
			this.signedBuffer.close();
		} catch (Exception ex) {
			LOGGER.error("get signed pdf output failed.", ex);
		}
		return ret;
	}

	/**
	 * 获取签名日期
	 * 
	 * @return
	 */
	public String getSignDate() {
		String ret = "";
		if (null != this.signInfo) {
			ret = signInfo.getSignDate();
		}
		return ret;
	}

	/**
	 * @return 签署后文件内容的BASE64
	 */
	public String getSignedFileBase64() {
		// Reads the whole stream returned by appearance.Ps() in 1024-byte chunks and encodes it
		// with the base64 helper. Returns "" with no appearance, or whatever was encoded before a
		// failure (also "").
		if (null == this.appearance)
			return "";
		String ret = "";
		try {
			InputStream in = this.appearance.Ps();
			java.io.ByteArrayOutputStream output = new java.io.ByteArrayOutputStream();
			int bls = 1024;
			byte[] bs = new byte[bls];
			int c = 0;
			while (-1 != (c = in.read(bs, 0, bls))) {
				output.write(bs, 0, c);
			}
			in.close();
			byte[] content = output.toByteArray();
			ret = com.valvotra.tgtext.util.b.encode(content);
			output.close();
		} catch (Exception ex) {
			LOGGER.error("get signed pdf file content failed.", ex);
		}
		return ret;
	}

	public InputStream getSignedFileStream() throws IOException {
		return this.appearance.Ps();
	}

	/**
	 * @return 签署后文件内容
	 */
	public byte[] getSignedFileBytes() {
		// Same read as getSignedFileBase64, but it returns raw bytes and closes both streams in
		// finally; null with no appearance or on failure.
		if (null == this.appearance)
			return null;
		byte[] ret = null;
		InputStream in = null;
		ByteArrayOutputStream output = null;

		try {
			in = this.appearance.Ps();
			output = new ByteArrayOutputStream();
			int bls = 1024;
			byte[] bs = new byte[bls];
			int c = 0;
			while (-1 != (c = in.read(bs, 0, bls))) {
				output.write(bs, 0, c);
			}
			ret = output.toByteArray();
		} catch (Exception ex) {
			LOGGER.error("get signed pdf file content failed.", ex);
		} finally {
			try {
				if (in != null)
					in.close();
				if (output != null)
					output.close();
			} catch (IOException e) {
				LOGGER.error("close stream failed when get signed pdf file content.", e);
			}
		}
		return ret;
	}

	/**
	 * @param signedResult
	 *            签名结果
	 * @param inputPdf
	 *            原始文件
	 * @param output
	 *            输出文件名称
	 * @return 0: 成功
	 */
	public int mergeSignatureIntoPdf(String signedResult, String inputPdf, String output) throws SuperException {
		// Delegation chain: this method, then mergeSignatureIntoPdfWithPath,
		// mergeSignatureIntoPdfWithList, mergeSignatureIntoTempPdf with no password, and finally
		// mergeSignatureToStream, with each step adding null for the arguments it lacks.
		return mergeSignatureIntoPdfWithPath(signedResult, inputPdf, output, null, null);
	}

	/**
	 * @param signedResult
	 *            签名结果
	 * @param inputPdf
	 *            输入文件 (文件路径)
	 * @param output
	 *            输出文件(文件路径)
	 * @param tsaUrl
	 *            时间戳地址
	 * @param certId
	 *            签名域名称
	 * @return 0: 成功
	 */
	public int mergeSignatureIntoPdfWithPath(String signedResult, String inputPdf, String output, String tsaUrl,
			String certId) throws SuperException {
		return mergeSignatureIntoPdfWithList(signedResult, inputPdf, output, tsaUrl, certId, null);
	}

	public int mergeSignatureIntoPdfWithList(String signedResult, String inputPdf, String output, String tsaUrl,
			String certId, List<String> bktsaUrls) throws SuperException {
		return mergeSignatureIntoTempPdf(signedResult, inputPdf, null, output, tsaUrl, certId, bktsaUrls);
	}

	/**
	 * @param signedResult
	 *            签名结果
	 * @param inputFile
	 *            签名输入文件
	 * @param password
	 *            pdf文件密码
	 * @param outputFile
	 *            输出文件
	 * @param tsaUrl
	 *            时间戳地址
	 * @param certId
	 *            签名域名称
	 * @param bktsaUrls
	 *            备用时间戳地址
	 * @return 0: 成功
	 */
	public int mergeSignatureIntoTempPdf(String signedResult, String inputFile, String password, String outputFile,
			String tsaUrl, String certId, List<String> bktsaUrls) throws SuperException {
		// The output file is opened before merging, so a missing directory becomes SavePdfError.
		// inputFileStream is passed as null, so inputFile must name a readable file.
		OutputStream ossStream = null;
		try {
			ossStream = new FileOutputStream(outputFile);
			return this.mergeSignatureToStream(signedResult, inputFile, null, password, ossStream, tsaUrl, certId,
					bktsaUrls);
		} catch (FileNotFoundException e) {
			LOGGER.warn("mergeSignatureIntoTempPDF save file error :{}", e);
			throw ErrorMetaForTgtext.SavePdfError.e();
		} finally {
			if (ossStream != null) {
				try {
					ossStream.close();
				} catch (Exception e) {
					LOGGER.warn("close stream failed :{}", e);
				}
			}
		}
	}

	/**
	 * @param signedResult
	 * @param inputFile
	 * @param inputFileStream
	 * @param password
	 * @param ossStream
	 * @param tsaUrl
	 * @param certId
	 * @param bktsaUrls
	 * @return int
	 * @throws SuperException
	 */
	public int mergeSignatureToStream(String signedResult, String inputFile, InputStream inputFileStream,
			String password, OutputStream ossStream, String tsaUrl, String certId, List<String> bktsaUrls)
			throws SuperException {
		// Signs an already prepared file with a precomputed CMS. It uses its own local reader, not
		// this.reader, and ignores this instance's sign state. It returns 0 or throws
		// PdfSigningMergeFailed; the initial 4003 is never returned.
		int ret = 4003;
		dy reader = null;
		try {
			byte[] sig = com.valvotra.tgtext.util.b.decode(signedResult);
			// Time-stamping here skips chooseTsaUrl, so bktsaUrls is treated as a plain list of
			// URLs.
			if (null != tsaUrl) {
				CMSSignedData cms = new CMSSignedData(sig);
				SignerInformationStore signers = cms.getSignerInfos();
				SignerInformation signer = (SignerInformation) signers.getSigners().iterator().next();

				ASN1EncodableVector unsignedAttributes = requestTimestampWithFallback(signer.getSignature(), tsaUrl,
						bktsaUrls);
				if (null != unsignedAttributes) {
					signer = SignerInformation.replaceUnsignedAttributes(signer, new AttributeTable(unsignedAttributes));
					List signerInformations = new ArrayList();
					signerInformations.add(signer);
					signers = new SignerInformationStore(signerInformations);
					cms = CMSSignedData.replaceSigners(cms, signers);
					sig = cms.getEncoded();
				}
			}
			// A non-empty inputFile wins over inputFileStream, and the password is applied only
			// when it is non-empty.
			if (StringUtils.isNotEmpty(inputFile)) {
				if (StringUtils.isNotEmpty(password)) {
					reader = new dy(inputFile, password.getBytes());
				} else {
					reader = new dy(inputFile);
				}
			} else {
				if (StringUtils.isNotEmpty(password)) {
					reader = new dy(inputFileStream, password.getBytes());
				} else {
					reader = new dy(inputFileStream);
				}
			}
			PrecomputedSignatureContainer external = new PrecomputedSignatureContainer(sig);
			// A null certId signs the field named "Signature1", so a prepared file with another
			// field name needs certId.
			if (null == certId) {
				MakeSignature.a(reader, "Signature1", ossStream, external);
			} else {
				MakeSignature.a(reader, certId, ossStream, external);
			}

			ret = 0;
		} catch (Exception e) {
			LOGGER.error("merge failed.", e);
			throw ErrorsDiscriptor.PdfSigningMergeFailed.e(e);
		} finally {
			try {
				if (null != reader) {
					reader.close();
				}
			} catch (Exception e2) {
				LOGGER.error("close failed.", e2);
			}
		}
		return ret;
	}

	/**
	 * Returns the decoded bytes unchanged when the URL is null or no TSA answers. Otherwise it
	 * re-encodes the CMS with the first signer's unsigned attributes replaced by the token.
	 * Decoding and CMS errors propagate to the caller.
	 */
	public byte[] signatureBytesWithTimestamp(String signed, String timeStampUrl, List<String> bktsaUrls)
			throws Exception {
		byte[] sig = com.valvotra.tgtext.util.b.decode(signed);
		if (null == timeStampUrl) {
			return sig;
		}
		CMSSignedData cms = new CMSSignedData(sig);
		SignerInformationStore signers = cms.getSignerInfos();
		SignerInformation signer = (SignerInformation) signers.getSigners().iterator().next();

		ASN1EncodableVector unsignedAttributes = requestTimestampWithFallback(signer.getSignature(), timeStampUrl,
				bktsaUrls);
		if (null == unsignedAttributes) {
			return sig;
		}
		signer = SignerInformation.replaceUnsignedAttributes(signer, new AttributeTable(unsignedAttributes));
		List signerInformations = new ArrayList();
		signerInformations.add(signer);
		signers = new SignerInformationStore(signerInformations);
		cms = CMSSignedData.replaceSigners(cms, signers);
		return cms.getEncoded();
	}

	/**
	 * File-path form of mergeSignatureToStream with no password and no default field name. Errors
	 * are logged and rethrown, and a failing close in finally throws as well, replacing any
	 * exception already in flight.
	 */
	public int mergeSignatureToPdfFile(String signed, String resource, String inputFile, String outputFile,
			String timeStampUrl, List<String> bktsaUrls) throws Exception {
		dy reader = null;
		FileOutputStream ossStream = null;
		try {
			reader = new dy(inputFile);
			ossStream = new FileOutputStream(outputFile);
			byte[] sig = signatureBytesWithTimestamp(signed, timeStampUrl, bktsaUrls);
			PrecomputedSignatureContainer external = new PrecomputedSignatureContainer(sig);
			MakeSignature.a(reader, resource, ossStream, external);
		} catch (Exception e) {
			LOGGER.error("merge signature to pdf failed.", e);
			throw e;
		} finally {
			try {
				if (null != reader) {
					reader.close();
				}
				if (null != ossStream) {
					ossStream.close();
				}
			} catch (Exception e) {
				LOGGER.error("close pdf failed.", e);
				throw e;
			}
		}
		return 0;
	}

	/**
	 * 更新文件哈希值
	 * 
	 * @throws IOException
	 */
	private void updateSignatureHash() throws IOException {
		// Hashes the full appearance stream with SHA-1 and stores the base64 result as signInfo's
		// hash. If sha1Base64 fails, the hash is set to null.
		InputStream in = appearance.Ps();
		java.io.ByteArrayOutputStream output = new java.io.ByteArrayOutputStream();

		int bls = 1024;
		byte[] bs = new byte[bls];
		int c = 0;
		while (-1 != (c = in.read(bs, 0, bls))) {
			output.write(bs, 0, c);
		}
		in.close();
		String hash = sha1Base64(output.toByteArray());
		this.signInfo.setHash(hash);
		output.close();
	}

	private String sha1Base64(byte[] content) {
		MessageDigest sha1 = null;
		byte[] hash = null;
		try {
			sha1 = MessageDigest.getInstance("sha1");
			sha1.update(content);
			hash = sha1.digest();
		} catch (Exception e) {
			LOGGER.error("digest failed.", e);
			return null;
		}

		return com.valvotra.tgtext.util.b.encode(hash);
	}

	/**
	 * Matches code points U+4E00 to U+9FA5 only, so CJK punctuation and full-width letters count
	 * as non-Chinese. The pattern is compiled again on every call.
	 */
	private static boolean containsChinese(String str) {
		Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]");
		Matcher m = p.matcher(str);
		if (m.find())
			return true;

		return false;
	}

	/**
	 * Counts matching characters as 2 and all others as 1, so "ab中" gives 4. It works per UTF-16
	 * unit, so a supplementary character counts as two single units.
	 */
	private static int chineseAwareLength(String str) {
		int length = 0;

		for (int i = 0; i < str.length(); i++) {
			String s = str.substring(i, i + 1);
			if (containsChinese(s))
				length += 2;
			else
				length += 1;
		}

		return length;
	}

	/**
	 * 将字符串转化为图片对象
	 * 
	 * @param content
	 *            字符串
	 * @param fontstyle
	 *            字体(0:仿宋)
	 * @param fontsize
	 *            字体大小
	 * @param fontcolor
	 *            字体颜色
	 * @return base64的图片内容
	 */
	public static String createTextImage(String content, int fontstyle, float fontsize,
			com.valvotra.tgtext.text.e fontcolor) {
		// Renders one string as a PNG and returns it base64-encoded, or "" for empty content or a
		// drawing failure. The font is measured on a scratch 100×100 image, break points are
		// computed from a per-unit width, and the final image is the measured text width plus 10
		// pixels wide.
		String ret = "";
		if (StringUtil.isNull(content))
			return ret;
		int r = 0, g = 0, b = 0;
		if (fontcolor != null) {
			r = fontcolor.yK();
			g = fontcolor.yL();
			b = fontcolor.yM();
		}
		BufferedImage bfImg = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
		Graphics g1 = bfImg.createGraphics();
		Font f = null;
		// Rounds the size half up: 10.5 becomes 11, 10.4 becomes 10.
		int txt_size = (int) (fontsize + 0.5);
		// Values 0, 1 and 2 map to fixed families, and any other value falls to the default
		// family; only case 2 is plain, the rest are bold.
		switch (fontstyle) {
		case 0:
			f = new Font("仿宋", Font.BOLD, txt_size);
			break;
		case 1:
			f = new Font("黑体", Font.BOLD, txt_size);
			break;
		case 2:
			f = new Font("微软雅黑", Font.PLAIN, txt_size);
			break;
		default:
			f = new Font("宋体", Font.BOLD, txt_size);
			break;
		}

		// 计算文字宽高
		FontMetrics fm = g1.getFontMetrics(f);
		int fontWidth = fm.stringWidth(content);
		int fontHeight = fm.getHeight();

		// 单位字宽，一个汉字占2个单位
		int chineseSize = (int) Math.floor(fontWidth / chineseAwareLength(content));
		g1.dispose();
		int width = fontWidth;
		int height = fontHeight;
		int txt_width = width;

		// 超出宽度时插入换行符，汉字两个宽度
		int row = 1;
		// real_w is the running width of the current line in units of chineseSize; the break limit
		// is the full measured width.
		int real_w = 0;
		StringBuilder content_new = new StringBuilder(content);
		// Position in content_new, which runs ahead of i by one for each newline already inserted.
		int flag_i = 0;
		for (int i = 0; i < content.length(); i++) {
			String s = content.substring(i, i + 1);
			int charWidth = containsChinese(s) ? 2 * chineseSize : chineseSize;
			real_w += charWidth;
			// 行首的字符不再换行
			if (real_w >= txt_width && real_w > charWidth) {
				// After a break, i is stepped back so the same character starts the next line, and
				// flag_i still advances once for the newline. For "abcd" at 25 units each with
				// width 100, the fourth character reaches 100, giving "abc\nd" and row 2.
				content_new = content_new.insert(flag_i, "\n");
				row++;
				real_w = 0;
				i--;
			}
			flag_i++;
		}
		content = content_new.toString();

		// 重新计算宽高
		float new_height = fontHeight * row + 1;
		// The height is the smaller of rows × line height + 1 and one line height, so it never
		// exceeds a single line.
		float real_h = new_height > height ? height : new_height;
		if (fontWidth < width) {
			width = fontWidth;
			bfImg = new BufferedImage((int) Math.ceil(width + 10), (int) Math.ceil(real_h), BufferedImage.TYPE_INT_ARGB);
		} else
			bfImg = new BufferedImage((int) Math.ceil(width * 1.0 + 10), (int) Math.ceil(real_h),
					BufferedImage.TYPE_INT_ARGB);

		Graphics2D g2 = bfImg.createGraphics();
		try {
			g2.setFont(f);

			// draw string
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
			// All three stops share one colour, so the gradient paints the solid font colour,
			// black when fontcolor is null.
			float[] fractions = { 0, 0.3f, 1 };
			Color[] colors = { new Color(r, g, b), new Color(r, g, b), new Color(r, g, b)

			};
			LinearGradientPaint gradient = new LinearGradientPaint(0, 0, bfImg.getWidth(), bfImg.getHeight(),
					fractions, colors);
			g2.setPaint(gradient);
			// Centres horizontally by the measured width and places the baseline at half the spare
			// height plus the font size.
			g2.drawString(content, (bfImg.getWidth() - fontWidth) / 2,
					(bfImg.getHeight() - f.getSize()) / 2 + f.getSize());
			g2.dispose();
			java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
			ImageIO.write(bfImg, "png", baos);
			ret = com.valvotra.tgtext.util.b.encode(baos.toByteArray());
			baos.close();
		} catch (Exception ex) {
			LOGGER.error("drawing something failed.", ex);
		}
		return ret;
	}

	/**
	 * 获取文档所有签名信息
	 * 
	 * @return
	 */
	public String getSignaturesXml() {
		return buildSignaturesXml(false);
	}

	/**
	 * Appends one signInfo record, inside a signatures element, per entry of reader.NX().Ic()
	 * whose name is in form.EE() and contains neither _QF_ nor _QRCode. Returns "" with no reader
	 * or a null NX(). An exception part-way returns the XML built so far, without the closing tag.
	 */
	public String buildSignaturesXml(boolean detail) {
		if (null == this.reader) {
			return "";
		}
		if (null == this.reader.NX()) {
			return "";
		}
		String signSubFilter = "";
		a_2 form = this.reader.OH();
		List<String> sigNames = form.EE();
		StringBuffer ret = new StringBuffer();
		try {
			ret.append("<signatures>");
			List<ax.a> list = this.reader.NX().Ic();
			int atPage;
			String resource = null;
			for (int k = 0; k < list.size(); ++k) {
				ax.a pos = list.get(k);
				// This page number travels as sigSeq and is what each record reports in xrefId.
				atPage = pos.If().LS();
				resource = pos.getName();
				// 跳过骑缝章及二维码签名
				if (!sigNames.contains(resource) || resource.contains(QF_MARKER) || resource.contains("_QRCode")) {
					continue;
				}
				// A null or empty result, from a failed or skipped record, adds nothing.
				signSubFilter = getSignInfoForSignature(form, resource, atPage, detail);

				if (StringUtils.isNotEmpty(signSubFilter)) {
					ret.append(signSubFilter);
				}
			}

			ret.append("</signatures>");
		} catch (Exception ex) {
			ex.printStackTrace();
			LOGGER.error("get signatures from pdf failed.", ex);
		}
		return ret.toString();
	}

	/**
	 * 获取文档的页码总数
	 * 
	 * @return
	 */
	public int getPageCount() {
		int ret = 0;
		if (null == this.reader) {
			return ret;
		}
		ret = this.reader.NV();
		return ret;
	}

	/**
	 * 计算印章数目
	 * 
	 * @return
	 */
	public int countNonQfSignatures() {
		// Counts names that do not match "Signature.*_QF_.*": "Signature1_QF_2" is left out, while
		// "Seal_QF_2" counts because it lacks the Signature prefix. Throws NullPointerException
		// when no reader is open.
		a_2 form = this.getReader().OH();
		if (null == form)
			return 0;
		List<String> sigNames = form.EE();
		int nCounter = 0;
		Pattern pattern = Pattern.compile("Signature.*" + QF_MARKER + ".*");
		Matcher m;
		String resource = null;
		for (Iterator iterator = sigNames.iterator(); iterator.hasNext();) {
			resource = (String) iterator.next();
			m = pattern.matcher(resource);
			if (!m.matches()) {
				nCounter++;
				continue;
			}
		}
		return nCounter;
	}

	/**
	 * seq is compared with each entry's page number, not with a position in the list. Only the
	 * first entry on that page is considered; a _QF_ suffix is cut off, so "Signature2_QF_3"
	 * becomes "Signature2". Returns "" when that base name is not in form.EE().
	 */
	private String findSignatureNameAt(dy reader, int seq) {
		String ret = "";
		a_2 form = reader.OH();
		if (null == form) {
			return "";
		}
		List<String> sigNames = form.EE();
		List<ax.a> list = reader.NX().Ic();
		int pageNo;
		String resource = null;
		for (int k = 0; k < list.size(); ++k) {
			ax.a pos = list.get(k);
			pageNo = pos.If().LS();
			resource = pos.getName();
			if (pageNo != seq) {
				continue;
			}
			if (resource.contains("_QF_")) {
				resource = resource.substring(0, resource.indexOf("_QF_"));
			}
			if (sigNames.contains(resource)) {
				ret = resource;
			}
			break;
		}
		return ret;
	}

	/**
	 * 提取指定印章到文件
	 */
	public int extractSignatureToFile(String to, int seq) {
		// Returns 1 for no reader, a null NX() or a null stream; 2 when no field is on page seq; 5
		// when form.fA(name) is false; 9 on I/O error; and 0 after writing. The bytes written are
		// the stream form.fG(name) returns, the same stream computeSha256Hash hashes.
		InputStream in = null;
		FileOutputStream fs = null;
		try {
			if (null == this.reader) {
				return 1;
			}
			if (null == this.reader.NX()) {
				return 1;
			}
			a_2 form = this.reader.OH();
			byte[] bytes = null;
			String sigName = this.findSignatureNameAt(this.reader, seq);
			if (StringUtil.isNull(sigName)) {
				return 2;
			}
			if (!form.fA(sigName)) {
				return 5;
			}
			in = form.fG(sigName);
			if (null == in) {
				return 1;
			}
			java.io.ByteArrayOutputStream output = new java.io.ByteArrayOutputStream();
			int bls = 1024;
			byte[] bs = new byte[bls];
			int c = 0;
			while (-1 != (c = in.read(bs, 0, bls))) {
				output.write(bs, 0, c);
			}
			in.close();
			// The reader is closed here and again in finally, so after this call the instance
			// needs another open* before any other document work.
			this.reader.close();
			bytes = output.toByteArray();

			fs = new FileOutputStream(to);
			fs.write(bytes, 0, bytes.length);
			fs.flush();
			fs.close();
		} catch (IOException ex) {
			return 9;
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					LOGGER.warn("close stream failed:{}", e);
				}
			}
			if (null != fs) {
				try {
					fs.close();
				} catch (IOException e) {
					LOGGER.warn("close stream failed:{}", e);
				}
			}
			if (null != this.reader) {
				this.reader.close();
			}
		}

		return 0;
	}

	/**
	 * 删除文档中的签名
	 * 
	 * @return 0: 成功
	 */
	public int deleteSignatures() throws SuperException {
		// Acts only when no stamper exists yet; with one already present it returns 0 and changes
		// nothing. The edited document is read through getSignedPdfBase64 or getSignedPdfBytes,
		// which close the stamper first.
		try {
			if (stamper == null) {
				if (outputStream != null) {
					stamper = new ei(getReader(), outputStream);
				} else {
					if (null != signedBuffer) {
						this.signedBuffer.close();
					}
					this.signedBuffer = new ByteArrayOutputStream();
					stamper = new ei(getReader(), signedBuffer);
				}
				List<String> signatures = this.stamper.OH().EE();
				for (int i = 0; i < signatures.size(); ++i) {
					a_2.c item = this.stamper.OH()
							.fu((String) signatures.get(i));
					// Each field item has three dictionaries, from ee(0), ec(0) and eb(0), and all
					// three get the same key removal.
					stripSignatureKeys(item.ee(0));

					stripSignatureKeys(item.ec(0));
					stripSignatureKeys(item.eb(0));
				}
			}
		} catch (Exception ex) {
			if (ex instanceof com.valvotra.tgtext.text.b.a)
				throw ErrorsDiscriptor.PDF_PASSWORD_UNMATCHED.e();
			if (ex instanceof SuperException)
				throw (SuperException) ex;
			LOGGER.error("deleteSignatures failed.", ex);
			throw ErrorsDiscriptor.PdfSigningCreateStampFailed.e();
		}
		return 0;
	}

	/**
	 * Removes six keys and sets da.aDk to the integer 4. The caller applies it to each of the
	 * three dictionaries per field, so all of them end up with identical changes.
	 */
	private static void stripSignatureKeys(ca annot) {
		annot.h(da.azy);
		annot.h(da.azF);
		annot.h(da.aMF);
		annot.h(da.aCF);
		annot.h(da.aEg);
		annot.h(da.aDq);
		annot.c(da.aDk, new dd(4));
	}

	/**
	 * For each name in the stamper's form, renders the field's appearance to an image, draws that
	 * image at the field's rectangle on its page, then passes the name to formFields.fx. An image
	 * that cannot be extracted is logged and the field is handled without a drawn image.
	 */
	public void deleteSignaturesKeepImage() throws SuperException {

		try {
			if (stamper == null) {
				if (outputStream != null) {
					stamper = new ei(getReader(), outputStream);
				} else {
					if (null != signedBuffer) {
						this.signedBuffer.close();
					}
					this.signedBuffer = new ByteArrayOutputStream();
					stamper = new ei(getReader(), signedBuffer);
				}
				a_2 formFields = this.stamper.OH();
				for (String sigName : formFields.EE()) {
					// Only the first widget of each field is used, for both the rectangle and the
					// page.
					ai region = ((a_2.a) formFields.fw(sigName).get(0)).afo;
					q img = null;
					try {
						byte[] bytes = renderSignatureImage(formFields, sigName);
						if (bytes != null) {
							img = q.al(bytes);
						}
					} catch (Exception e) {
						LOGGER.error("无法提取签名图像:", e);
					}

					// 如果有图像，则把图像画回原位置
					if (img != null) {
						float x = region.Dl();
						float y = region.Do();
						// The image is scaled to the rectangle and placed at its Dl/Do
						// coordinates, the values appendSignPosition reports as posx and posy.
						img.i(region.getWidth(), region.getHeight());
						img.f(x, y);
						this.stamper.hb(((a_2.a) formFields.fw(sigName).get(0)).page).c(img);
					}
					formFields.fx(sigName);
				}
			}
		} catch (Exception ex) {
			if (ex instanceof com.valvotra.tgtext.text.b.a)
				throw ErrorsDiscriptor.PDF_PASSWORD_UNMATCHED.e();
			if (ex instanceof SuperException)
				throw (SuperException) ex;
			LOGGER.error("deleteSignaturesKeepImage failed.", ex);
			throw ErrorsDiscriptor.PdfSigningCreateStampFailed.e();
		}
	}

	/**
	 * Feeds the field's appearance stream and its resources to p.b, with ImageCapture as the
	 * listener, and reads listener.image. Returns null when nothing was captured; otherwise it
	 * applies makeWhiteTransparent and alpha 1.0f and returns PNG bytes.
	 */
	private static byte[] renderSignatureImage(a_2 formFields, String sigName) throws IOException,
			com.valvotra.tgtext.text.k {
		ImageCapture listener = new ImageCapture();
		ek apWidget = formFields.fu(sigName).ee(0).m(da.azy)
				.o(da.aGM);
		ca apRes = apWidget.m(da.aJt);
		new p(listener).b(
				com.valvotra.tgtext.text.pdf.parser.a.x(apWidget), apRes);

		BufferedImage image = listener.image;
		byte[] imageBytes = null;
		if (image != null) {
			image = ImageUtils.makeWhiteTransparent(image);
			image = ImageUtils.setAlphaToImage(image, 1.0f);

			java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
			ImageIO.write(image, "PNG", baos);
			imageBytes = baos.toByteArray();
			baos.close();
			image.getGraphics().dispose();
		}
		return imageBytes;
	}

	/**
	 * Chooses the record builder by the value under da.aKV: da.Pd, da.azh and da.azj go to
	 * buildGbSignInfoXml, anything else to the PKCS#7 builder. The same value, decoded as GB2312,
	 * fills subFilter. Any exception returns "".
	 */
	private String getSignInfoForSignature(a_2 form, String resource, int atPage, boolean verbose) {
		try {
			ca acroFields = null;
			acroFields = form.fz(resource);
			da signFilter = (da) acroFields.i(da.aKV);
			String subFilter = new String(acroFields.i(da.aKV)
					.getBytes(), "gb2312");
			if ((da.Pd.equals(signFilter)) || (da.azh.equals(signFilter))
					|| (da.azj.equals(signFilter))) {
				return buildGbSignInfoXml(form, resource, atPage, subFilter, verbose);
			} else {
				return buildSignInfoXml(form, resource, atPage, subFilter, verbose);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}

	/**
	 * Treats name as a cross-page seal when some field name contains name + "_QF_EDGES_", or
	 * contains name + "_QF_" while name itself has exactly two underscores. "a_b_c" with a field
	 * "a_b_c_QF_1" qualifies; "ab" with "ab_QF_1" does not.
	 */
	private boolean isQfSign(a_2 acroFields, String name) {
		List<String> signatures = acroFields.EE();

		signatures.addAll(acroFields.EF());
		for (Iterator iterator = signatures.iterator(); iterator.hasNext();) {
			String signatureName = (String) iterator.next();
			try {
				// 存在名为 XXX_QF_EDGES_ 的签名，或名称含两个下划线且存在 XXX_QF_ 签名时视为骑缝章
				if ((signatureName.indexOf(name + EDGES_SUFFIX) >= 0)
					|| ((signatureName.indexOf(name + QF_MARKER) >= 0) && (name.length() - name.replaceAll("_", "")
						.length()) == 2)) {
					return true;
				}
			} catch (Exception ex) {
				LOGGER.warn("judge isQfSign erorr:{}", ex);
			}

		}
		return false;
	}

	/**
	 * Builds one record for a PKCS#7 signature. flag keeps the first failure, checked in this
	 * order: byte-range layout, signature verification, signing time outside the certificate's
	 * validity, hash mismatch, then form.fC(resource) false. The verify element reflects
	 * pkcs7.verify() alone, so it can read 1 while verifyCode reports a byte-range error.
	 */
	private String buildSignInfoXml(a_2 form, String resource, int sigSeq, String signSubFilter, boolean detail) {
		int flag = 0; // code=0表示无错误

		boolean verify = false;
		String resfrom = LOCAL_SOURCE;
		ImageCapture listener = new ImageCapture();

		StringBuilder buffer = new StringBuilder();

		ca acroFields = form.fz(resource);

		el encodedSig = acroFields.p(da.aBq);
		String sealinfo = "";
		String userSealType = "";

		String orgName = "";
		String userSealImg = "";
		String signdate = "";
		String signid = "";
		String clouduid = "";

		boolean isModify = false;
		try {
			if (null != encodedSig) {
				sealinfo = encodedSig.Qt();
			}
			// userSealImg is still empty at this point, so the appearance image is always tried
			// first; it is encoded with HexEncoder.
			if (StringUtils.isEmpty(userSealImg)) {
				try {
					// 获取印章图片
					ek annotationDict = form.fu(resource)
							.ee(0).m(da.azy)
							.o(da.aGM);

					ca resources = annotationDict.m(da.aJt);

					p parser = new p(listener);
					parser.b(com.valvotra.tgtext.text.pdf.parser.a.x(annotationDict), resources);

					BufferedImage image = listener.image;
					java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
					ImageIO.write(image, "PNG", baos);
					userSealImg = HexEncoder.encode(baos.toByteArray());
					baos.close();
					image.getGraphics().dispose();
				} catch (Exception ex) {
					LOGGER.warn("get sealInfo error:{}", ex.getMessage());
				}
			}
			// 印章信息
			if (StringUtils.isNotEmpty(sealinfo) && (StringUtils.isEmpty(userSealImg) || isQfSign(form, resource))) {
				// Runs only when sealinfo exists and either no image was captured or the field is
				// a cross-page seal. The image from the seal XML then replaces the captured one,
				// with its newlines removed.
				try {
					byte[] decodeInfo = HexEncoder.decode(sealinfo);
					String info = null;
					// A null from HexEncoder.decode means sealinfo is parsed as XML text directly;
					// otherwise the decoded bytes are read as GB2312.
					if (null == decodeInfo) {
						info = sealinfo;
					} else {
						info = new String(decodeInfo, "gb2312");
					}
					Element ele = com.valvotra.tgtext.util.d.parseStringToXML(info)
							.getDocumentElement();
					String seal = com.valvotra.tgtext.util.d.getElementText(ele, "seal");
					SignResponse response = new SignResponse();
					response.parse(seal);
					userSealType = response.getSealResponse().getPropertyInfo().getType();
					orgName = response.getSealResponse().getPropertyInfo().getName();
					userSealImg = response.getSealResponse().getSealImage().getData();
					userSealImg = userSealImg.replaceAll("\n", "");
					signdate = com.valvotra.tgtext.util.d.getElementText(ele, "signDate");
					signid = com.valvotra.tgtext.util.d.getElementText(ele, "sid");
					clouduid = com.valvotra.tgtext.util.d.getElementText(ele, "isCloud");
				} catch (Exception e) {
					LOGGER.error("get seal info from contact failed:{}", e.getMessage());
				}
			}
			if (!checkByteRangeValid(acroFields)) {
				verify = false;
				isModify = true;
				if (flag == 0)
					flag = VerifyResultCode.SIGNATURE_PATTERN_ERROR.getNCode();
			}

			r pkcs7 = form.fD(resource);
			String hashhex = "";
			try {
				// A verify exception leaves verify false and hashhex "", and the next check turns
				// that into SIGN_VERIFY_ERROR.
				verify = pkcs7.verify();
				hashhex = HexEncoder.encode(pkcs7.getDigest());
			} catch (Exception e) {
				LOGGER.error("get seal info from contact failed:{}", e.getMessage());
			}

			if (!verify && flag == 0) {
				flag = VerifyResultCode.SIGN_VERIFY_ERROR.getNCode();
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			X509Certificate signCert = pkcs7.Xq();

			Date cal = null;
			String timeStampCert = "";
			// A time-stamp token's time wins and sets timeFrom to "tsa" along with the TSA's CN.
			// Otherwise the time from pkcs7.Pr() is used, and without either the sign date stays
			// as read from the seal XML.
			if (null != pkcs7.Xw()) {
				cal = pkcs7.Xw().getTime();
				resfrom = "tsa";
				Map<String, String> tsaCert = CertUtils.getMapFromDn(pkcs7.getTimeStampToken().getSID().getIssuer()
						.toString());
				timeStampCert = tsaCert.get("CN") == null ? "" : tsaCert.get("CN");
			} else if (null == cal) {
				cal = null == pkcs7.Pr() ? null : pkcs7.Pr().getTime();
			}
			if (StringUtil.isNull(clouduid)) {
				// 有值是云印章，否则是本地印章
				clouduid = "0";
			}
			if (null != cal) {
				signdate = sdf.format(cal);
			}
			// A null time fails isDateInRange, so a signature carrying no time reports
			// SIGN_TIME_NOTIN_CERTVALITE.
			if (flag == 0) {
				// 签名时间判断是否在证书有效期
				if (!isDateInRange(cal, signCert.getNotBefore(), signCert.getNotAfter())) {
					flag = VerifyResultCode.SIGN_TIME_NOTIN_CERTVALITE.getNCode();
				}
			}
			r sgn = form.fD(resource);
			String digestAlgorithmName = sgn.getHashAlgorithm();
			String hash = "";
			String presignhash = "";
			// hash is recomputed over the byte ranges with the signature's own algorithm, and
			// hexhash is read from inside the signature object. They are compared as plain
			// strings, so when both fail and come back "", they count as equal.
			hash = computeDocumentHash(digestAlgorithmName, form, resource);
			String hexhash = getSignatureHashHex(sgn, form, resource);
			// This SHA-256 is of the stream form.fG returns, not of the byte ranges.
			presignhash = computeSha256Hash(form, resource);
			if (!hexhash.equals(hash)) {
				if (flag == 0) {
					flag = VerifyResultCode.HASH_COMPARE__ERROR.getNCode();
				}

			}
			// The modification check runs only when no earlier failure was recorded, so a record
			// with another error can show modify 0.
			if ((flag == 0) && (!form.fC(resource))) {
				isModify = true;
				if (flag == 0) {
					flag = VerifyResultCode.FILE_IS_MODIFYED.getNCode();
				}
			}
			buffer.append("<signInfo>");
			buffer.append("<xrefId>").append(sigSeq).append("</xrefId>");
			buffer.append("<creator>").append(getSignCreator(form, resource)).append("</creator>");
			buffer.append("<subFilter>").append(signSubFilter).append("</subFilter>");
			buffer.append("<name>").append(resource).append("</name>");
			buffer.append("<verify>").append(verify ? "1" : "0").append("</verify>");
			buffer.append("<timeStamper>").append(timeStampCert).append("</timeStamper>");
			if (detail) {
				buffer.append("<timestampToken>").append(
						sgn.getTimeStampToken() != null ? HexEncoder.encode(sgn.getTimeStampToken().getEncoded()) : "")
						.append("</timestampToken>");
				el pk = acroFields.p(da.aBs);
				try {
					// Parses the raw value under da.aBs as one ASN.1 object and re-encodes it,
					// which drops trailing bytes such as the zero padding from
					// buildSignatureContainer.
					ASN1Primitive obj = new ASN1InputStream(new ByteArrayInputStream(pk.Qu())).readObject();
					buffer.append("<sesSignature>").append(HexEncoder.encode(obj.getEncoded())).append("</sesSignature>");
				} catch (Exception e) {
					LOGGER.warn("getpkcs7 failed:{}", e.getMessage());
				}
			}
			buffer.append("<modify>").append(isModify ? "1" : "0").append("</modify>");
			buffer.append("<docHash>").append(hash).append("</docHash>");
			buffer.append("<hash>").append(hexhash).append("</hash>");
			buffer.append("<preSignDocSha256Hash>").append(presignhash).append("</preSignDocSha256Hash>");
			buffer.append("<signature>").append(hashhex).append("</signature>");
			// 证书相关信息
			appendCertInfo(buffer, signCert.getEncoded());
			// 位置信息
			appendSignPosition(buffer, form, resource);
			// verifyMsg stays empty for code 0 and otherwise comes from VerifyResultCode.getMsg.
			buffer.append("<verifyCode>").append(flag).append("</verifyCode>");
			buffer.append("<verifyMsg>").append(flag == 0 ? "" : VerifyResultCode.getMsg(flag)).append("</verifyMsg>");
			buffer.append("<signReason>").append(sgn.getReason()).append("</signReason>");
			buffer.append("<signDate>").append(signdate).append("</signDate>");
			buffer.append("<timeFrom>").append(resfrom).append("</timeFrom>");
			buffer.append("<signId>").append(signid).append("</signId>");
			buffer.append("<sealType>").append(userSealType).append("</sealType>");
			buffer.append("<sealB64>").append(userSealImg).append("</sealB64>");
			buffer.append("<isCloud>").append(clouduid).append("</isCloud>");
			buffer.append("<sealName>").append(orgName).append("</sealName>");
			buffer.append("</signInfo>");
		} catch (Exception ex) {
			ex.printStackTrace();
			LOGGER.warn("get sign info failed:{}", ex.getMessage());
			return "";
		}
		return buffer.toString();
	}

	/**
	 * Follows da.aIT, then da.azz, to the object under da.aGS and strips every '/', so a name
	 * printed as "/Tool" becomes "Tool". Any missing level, or a cast failure, gives "".
	 */
	private String getSignCreator(a_2 form, String resource) {
		try {
			String ret = "";
			ca acroFields = form.fz(resource);
			ca sigDict = (ca) acroFields.i(da.aIT);
			if (sigDict == null)
				return ret;
			ca propDict = (ca) sigDict
					.i(da.azz);
			if (propDict == null)
				return ret;
			dg nameObject = propDict.i(da.aGS);
			if (nameObject != null)
				ret = nameObject.toString().replaceAll("/", "");
			return ret;
		} catch (Exception ex) {
			LOGGER.warn("getSignCreator failed:{}", ex.getMessage());
			return "";
		}
	}

	/**
	 * Reports the first widget's page plus the numeric suffix of every field whose name contains
	 * resource + "_", sorted. Field "Sig" on page 1 with "Sig_MULTI_3" and "Sig_MULTI_2" gives
	 * pageno "1,2,3" and signType Multi. The last name containing EDGES or MULTI decides the type.
	 */
	private void appendSignPosition(StringBuilder buffer, a_2 form, String resource) {
		try {
			List<a_2.a> sigs = form.fw(resource);
			if (!CollectionUtils.isNotEmpty(sigs))
				return;
			StringBuilder pos = new StringBuilder(((a_2.a) sigs.get(0)).page
					+ "");

			List<String> sigNames = form.EE();
			int flag = SignPolicy.Single.val();
			List<Integer> extrasPages = new ArrayList<Integer>();
			String pattern = resource + '_';
			for (Iterator iterator = sigNames.iterator(); iterator.hasNext();) {
				String sigName = (String) iterator.next();
				if (sigName.contains(pattern)) {
					// A non-numeric suffix throws NumberFormatException; it is caught below and
					// the record then lacks all position elements.
					extrasPages.add(Integer.valueOf(sigName.substring(sigName.lastIndexOf("_") + 1)));
					if (sigName.contains("EDGES")) {
						flag = SignPolicy.Edges.val();
					} else if (sigName.contains("MULTI")) {
						flag = SignPolicy.Multi.val();
					}
				}
			}
			if (CollectionUtils.isNotEmpty(extrasPages)) {
				Collections.sort(extrasPages);
				String str = StringUtils.join(extrasPages, ",");
				pos.append(",").append(str);
			}
			buffer.append("<signType>").append(flag).append("</signType>");
			buffer.append("<pageno>").append(pos).append("</pageno>");
			buffer.append("<posx>").append(((a_2.a) sigs.get(0)).afo.Dl())
					.append("</posx>");
			buffer.append("<posy>").append(((a_2.a) sigs.get(0)).afo.Do())
					.append("</posy>");
			// Width is Dm − Dl and height is Dn − Do of the first widget's rectangle.
			buffer.append("<posw>").append(
					((a_2.a) sigs.get(0)).afo.Dm()
							- ((a_2.a) sigs.get(0)).afo.Dl()).append(
					"</posw>");
			buffer.append("<posh>").append(
					((a_2.a) sigs.get(0)).afo.Dn()
							- ((a_2.a) sigs.get(0)).afo.Do()).append(
					"</posh>");
		} catch (Exception ex) {
			LOGGER.warn("get sign pos error:{}", ex);
		}
	}

	/**
	 * Parses the DER certificate and appends its encoded bytes, CN, serial, validity and issuer.
	 * Any failure is logged, so the record may lack some or all of these elements.
	 */
	private void appendCertInfo(StringBuilder buffer, byte[] certBytes) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			ByteArrayInputStream bIn = new ByteArrayInputStream(certBytes);
			ASN1InputStream ais = new ASN1InputStream(bIn);
			Object obj = null;
			obj = ais.readObject();
			ASN1Sequence seq = (ASN1Sequence) obj;
			X509CertificateStructure structure = new X509CertificateStructure(seq);
			String certcn = "";
			try {
				// Uses the first CN RDN of the subject and falls back to CertUtils.getCommonName
				// on the subject string when none exists.
				certcn = structure.getSubject().getRDNs(BCStyle.CN)[0].getFirst().getValue().toString();
			} catch (Exception e) {
				LOGGER.warn("get cert cn error:", e);
				certcn = CertUtils.getCommonName(structure.getSubject().toString());
			}
			buffer.append("<certBase64>").append(HexEncoder.encode(certBytes)).append("</certBase64>");
			buffer.append("<certcn>").append(certcn).append("</certcn>");
			// BigInteger.toString(16) is lowercase without leading zeros; serial 2748 gives "abc",
			// written raw in certsn and through CertUtils.padToEven here.
			buffer.append("<zeroizeSn>")
					.append(CertUtils.padToEven(structure.getSerialNumber().getValue().toString(16)))
					.append("</zeroizeSn>");
			buffer.append("<certsn>").append(structure.getSerialNumber().getValue().toString(16)).append("</certsn>");
			buffer.append("<certSDate>").append(sdf.format(structure.getStartDate().getDate())).append("</certSDate>");
			buffer.append("<certEDate>").append(sdf.format(structure.getEndDate().getDate())).append("</certEDate>");
			// Takes the issuer's common name and falls back to its organization when the CN is
			// empty.
			String issuer = "";
			issuer = CertUtils.getCommonName(structure.getIssuer().toString());
			if (StringUtils.isEmpty(issuer)) {
				issuer = CertUtils.getOrganization(structure.getIssuer().toString());
			}
			buffer.append("<certIssuer>").append(issuer).append("</certIssuer>");
		} catch (Exception e) {
			LOGGER.warn("get pdfpkcs7 certinfo error:{}", e);
		}
	}

	/**
	 * Reads the private byte[] field bvf of r by reflection. If that field is renamed or removed
	 * in r, the exception is only logged and "" is returned, which then feeds the hash comparison.
	 */
	private String getSignatureHashHex(r sgn, a_2 form, String resource) {
		String result = "";
		try {
			Field field;

			field = r.class
					.getDeclaredField("bvf");
			field.setAccessible(true);
			byte[] hashInBytes = (byte[]) (byte[]) field.get(sgn);

			result = (null == hashInBytes ? "" : ByteUtils2.encodeHexString(hashInBytes));
			LOGGER.info("sign hash:{}", result);
		} catch (Exception e) {
			LOGGER.warn("get pdfpkcs7 hash error:{}", e);
		}
		return result;
	}

	/**
	 * 计算签名覆盖范围的哈希
	 * 
	 * @return 十六进制哈希，失败时为空串
	 */
	private String computeDocumentHash(String hashAlgorithm, a_2 form, String resource) {
		// Digests the document bytes selected by the ranges under da.aAp, streamed from
		// this.reader in 8192-byte blocks, with the named algorithm from the "BC" provider. The
		// form must therefore belong to the open reader and BC must be registered. An empty
		// algorithm or any failure gives "".
		String result = "";
		try {
			if (StringUtils.isNotEmpty(hashAlgorithm)) {
				ca acroFields = form.fz(resource);
				MessageDigest messageDigest = MessageDigest.getInstance(hashAlgorithm, "BC");
				bg b = (bg) acroFields.n(da.aAp);
				ey rg = reader.Ik();
				InputStream inputStream = new com.valvotra.tgtext.text.io.k(new com.valvotra.tgtext.text.io.l().a(
						rg.RL(), b.IL()));

				try {
					byte[] dataBuffer = new byte[8192];
					int bytesRead;
					// Stops on a read of 0 as well as -1.
					while ((bytesRead = inputStream.read(dataBuffer, 0, dataBuffer.length)) > 0) {
						messageDigest.update(dataBuffer, 0, bytesRead);
					}
				} finally {
					inputStream.close();
				}
				result = ByteUtils2.encodeHexString(messageDigest.digest());
			}
		} catch (Exception e) {
			LOGGER.warn("get pdf sign hash error:{}", e);
		}
		return result;
	}

	/**
	 * 计算原文件sha256哈希
	 * 
	 * @param acroFields
	 * @param resource
	 * @return
	 */
	public static String computeSha256Hash(a_2 acroFields, String resource) {
		// Hashes the entire stream form.fG(resource) returns; "" when that stream is null or on
		// any Throwable.
		InputStream inputStream = null;
		java.io.ByteArrayOutputStream baos = null;
		try {
			inputStream = acroFields.fG(resource);
			if (null == inputStream)
				return "";
			baos = new java.io.ByteArrayOutputStream();
			int bls = 1024;
			byte[] bs = new byte[bls];
			int c = 0;
			while (-1 != (c = inputStream.read(bs, 0, bls))) {
				baos.write(bs, 0, c);
			}
			byte[] content = baos.toByteArray();
			MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
			sha256.update(content);
			byte[] hashBytes = sha256.digest();
			return ByteUtils2.encodeHexString(hashBytes);
		} catch (Throwable e) {
			e.printStackTrace();
			return "";
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Builds the record for seal signatures. TimestampedSignature.normalize returns either a
	 * ShortSignature or a TimestampedSignature, and the seal name, code, version, certificate and
	 * signature value are read from whichever it is. A parse failure sets SIGNATURE_PATTERN_ERROR
	 * and skips verifySealSignature; otherwise its code stands, and form.fC false adds
	 * FILE_IS_MODIFYED only if nothing failed before.
	 */
	private String buildGbSignInfoXml(a_2 form, String resource, int sigSeq, String signSubFilter, boolean isVerbose) {
		StringBuilder buffer = new StringBuilder();
		try {
			String time_from = LOCAL_SOURCE;
			boolean verified = true;
			String tstoken = "";
			String tsaTimeStamper = "";
			Date signTime = null;
			int errorCode = 0;
			String isCloud = "0";
			String sealName = null;
			String sealType = null;
			boolean isModify = false;
			String hexhash = "";
			String signId = null;
			String userSealEncode = null;
			String orgCode = null;
			byte[] certBytes = null;
			byte[] signatrue = null;

			String signHex = getSignatureString(form, resource);
			// 签名内容全为零时视为空签名
			if (signHex
					.startsWith("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA")) {
				// Returning null makes buildSignaturesXml's isNotEmpty check drop this field, so
				// it produces no record at all.
				return null;
			}
			Object pkcs7 = null;

			try {
				ASN1InputStream ais = new ASN1InputStream(HexEncoder.decode(signHex));
				pkcs7 = TimestampedSignature.normalize(ais.readObject());
				if (pkcs7 instanceof ShortSignature) {
					hexhash = ByteUtils2.toHexString(((ShortSignature) pkcs7).getToSign()
							.getSignatureValue().getBytes());
					userSealEncode = HexEncoder.encode(((ShortSignature) pkcs7).getToSign()
							.getSeal().getSealInfo().getCertInfo().getData().getOctets());
					sealName = ((ShortSignature) pkcs7).getToSign().getSeal()
							.getSealInfo().getSealInfo().getSealName().getString();
					orgCode = ((ShortSignature) pkcs7).getToSign().getSeal()
							.getSealInfo().getSealCode().toString();
					sealType = String.valueOf(((ShortSignature) pkcs7).getToSign()
							.getSeal().getSealInfo().getSealInfo().getSealVersion().getValue());
					certBytes = ((ShortSignature) pkcs7).getToSign()
							.getSeal().getCert().getOctets();
					signatrue = ((ShortSignature) pkcs7).getSignatureValue().getOctets();
					// For ShortSignature the time comes from the field's date entry through
					// getSignDateOf; a missing entry throws and lands in the pattern-error branch.
					signTime = getSignDateOf(form, resource);
					if (isVerbose)
						signHex = HexEncoder.encode(((ShortSignature) pkcs7).getEncoded());
				} else {
					hexhash = ByteUtils2.toHexString(((TimestampedSignature) pkcs7).getSignatureInfo()
							.getSignatureValue().getBytes());
					userSealEncode = HexEncoder.encode(((TimestampedSignature) pkcs7).getSignatureInfo().getSeal()
							.getSealInfo().getCertInfo().getData().getOctets());
					sealName = ((TimestampedSignature) pkcs7).getSignatureInfo().getSeal()
							.getSealInfo().getSealInfo().getSealName().getString();
					orgCode = ((TimestampedSignature) pkcs7).getSignatureInfo().getSeal()
							.getSealInfo().getSealCode().toString();
					sealType = String.valueOf(((TimestampedSignature) pkcs7).getSignatureInfo().getSeal()
							.getSealInfo().getSealInfo().getSealVersion().getValue());
					// The certificate here comes from getDigest(), the same source
					// verifySealSignature uses for this type.
					signTime = ((TimestampedSignature) pkcs7).getSignatureInfo().getSigningTime()
							.getDate();
					certBytes = ((TimestampedSignature) pkcs7).getDigest()
							.getOctets();
					signatrue = ((TimestampedSignature) pkcs7).getSignature().getOctets();

					if (isVerbose)
						signHex = HexEncoder.encode(((TimestampedSignature) pkcs7).getEncoded());

					DERBitString timeStampToken = ((TimestampedSignature) pkcs7).getTimeStampToken2();
					if (timeStampToken != null) {
						tstoken = HexEncoder.encode(timeStampToken.getOctets());
						// When the time-stamp service returns data, its generation time replaces
						// the signing time, and that replacement is also the time
						// verifySealSignature checks.
						TimestampResult timestampResult = new TimestampServiceImpl().getTimestampDetail(tstoken);
						if (timestampResult.getData() != null) {
							time_from = "tsa";
							tsaTimeStamper = ((TimestampDetail) timestampResult.getData()).getName();
							signTime = new Date(((TimestampDetail) timestampResult.getData()).getGenTime());
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				errorCode = VerifyResultCode.SIGNATURE_PATTERN_ERROR.getNCode();
				verified = false;
				isModify = true;
			}

			// 验证印章签名
			if (errorCode == 0) {
				// The covered bytes are passed raw; verifySealSignature hashes them with SM3
				// itself.
				errorCode = verifySealSignature(pkcs7, computeRangeHash(form, resource), signTime);
				if (errorCode != 0) {
					verified = false;
				}
			}
			if (!form.fC(resource)) {
				isModify = true;
				// errorCode==0的话，返回签章被修改
				if (errorCode == 0) {
					errorCode = VerifyResultCode.FILE_IS_MODIFYED.getNCode();
				}
			}
			// 格式化日期
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String oriHash = computeSha256Hash(form, resource);
			buffer.append("<signInfo>");
			buffer.append("<xrefId>").append(sigSeq).append("</xrefId>");
			buffer.append("<creator>").append(getSignCreator(form, resource)).append("</creator>");
			buffer.append("<subFilter>").append(signSubFilter).append("</subFilter>");
			buffer.append("<name>").append(resource).append("</name>");
			buffer.append("<verify>").append(verified ? "1" : "0").append("</verify>");
			buffer.append("<timeStamper>").append(tsaTimeStamper).append("</timeStamper>");
			if (isVerbose) {
				buffer.append("<timestampToken>").append(tstoken).append("</timestampToken>");
				buffer.append("<sesSignature>").append(signHex).append("</sesSignature>");
			}
			buffer.append("<modify>").append(isModify ? "1" : "0").append("</modify>");
			// The document hash in this record always uses SM3, whatever algorithm the signature
			// used.
			String docHash = computeDocumentHash("SM3", form, resource);
			buffer.append("<docHash>").append(docHash).append("</docHash>");
			buffer.append("<hash>").append(hexhash.toLowerCase()).append("</hash>");
			buffer.append("<preSignDocSha256Hash>").append(oriHash).append("</preSignDocSha256Hash>");
			// Encoded with the base64 helper, while the PKCS#7 record writes the signature digest
			// in hex.
			buffer.append("<signature>").append(pkcs7 == null ? "" : com.valvotra.tgtext.util.b.encode(signatrue)).append("</signature>");
			if (pkcs7 != null) {
				if (certBytes != null) {
					appendCertInfo(buffer, certBytes);
				}
			}

			// 位置信息
			appendSignPosition(buffer, form, resource);
			buffer.append("<verifyCode>").append(errorCode).append("</verifyCode>");
			buffer.append("<verifyMsg>").append(errorCode == 0 ? "" : VerifyResultCode.getMsg(errorCode))
					.append("</verifyMsg>");
			buffer.append("<signDate>").append(signTime == null ? "" : sdf.format(signTime)).append("</signDate>");
			buffer.append("<timeFrom>").append(time_from).append("</timeFrom>");
			buffer.append("<signId>").append(signId).append("</signId>");
			buffer.append("<sealType>").append(sealType).append("</sealType>");
			buffer.append("<sealB64>").append(userSealEncode).append("</sealB64>");
			buffer.append("<signReason>").append(getSignReason(form, resource)).append("</signReason>");
			buffer.append("<isCloud>").append(isCloud).append("</isCloud>");
			buffer.append("<sealName>").append(sealName).append("</sealName>");
			buffer.append("<sealCode>").append(orgCode).append("</sealCode>");
			buffer.append("</signInfo>");
			return buffer.toString();
		} catch (Exception ex) {
			LOGGER.warn("getGbSignInfo error:{}", ex);
		}
		return null;
	}

	private String getSignReason(a_2 form, String resource) {
		el pk = form.fz(resource).p(da.aJk);
		if (pk != null) {
			return pk.Qt();
		} else {
			return "";
		}
	}

	/**
	 * Throws NullPointerException when the entry under da.aGp is missing; callers inside a try
	 * turn that into a pattern error.
	 */
	private Date getSignDateOf(a_2 form, String resource) {
		return bw.gW(form.fz(resource)
				.p(da.aGp).toString()).getTime();
	}

	/**
	 * 获取编码后的签名内容
	 */
	private String getSignatureString(a_2 form, String resource) {
		byte[] bytes = getSignatureBytes(form, resource);
		if (null == bytes)
			return "";
		return HexEncoder.encode(bytes);
	}

	/**
	 * Returns the raw bytes under da.aBs, including any padding after the signature, or null when
	 * the entry is absent.
	 */
	private byte[] getSignatureBytes(a_2 form, String resource) {
		ca acroFields = form.fz(resource);
		el pk = acroFields.p(da.aBs);
		if (null == pk)
			return null;
		byte[] bytes = pk.Qu();
		return bytes;
	}

	/**
	 * 读取签名覆盖范围内的文档内容
	 * 
	 * @return 签名覆盖的字节，失败时为null
	 */
	public byte[] computeRangeHash(a_2 form, String resource) {
		// Returns the covered bytes themselves, not a digest, read from the da.aAp ranges of
		// this.reader; null on failure after printing the trace.
		byte[] ret = null;
		InputStream data = null;
		try {
			ca acroFields = form.fz(resource);
			bg b = (bg) acroFields.i(da.aAp);
			ey rg = this.reader.Ik();
			data = new com.valvotra.tgtext.text.io.k(new com.valvotra.tgtext.text.io.l().a(
					rg.RL(), b.IL()));

			java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
			int bls = 8192;
			byte[] bs = new byte[bls];
			int c = 0;
			while (-1 != (c = data.read(bs))) {
				baos.write(bs, 0, c);
			}
			ret = baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Takes 65 bytes from offset 3 of the DER bit string: offset 0 is the tag, 1 a one-byte
	 * length, 2 the unused-bits count. A longer length encoding or a key shorter than 65 bytes
	 * shifts or breaks the copy.
	 */
	private static byte[] extractPublicKey65(byte[] certenc) throws Exception {
		byte[] subpubinfo = Certificate.getInstance(
				(ASN1Sequence) new ASN1InputStream(certenc).readObject()).getSubjectPublicKeyInfo().getPublicKeyData()
				.getEncoded();
		byte[] pubk = new byte[65];
		System.arraycopy(subpubinfo, 3, pubk, 0, pubk.length);
		return pubk;
	}

	/**
	 * Inclusive at both ends. A null date gives false, while a null start or end throws
	 * NullPointerException, which callers catch.
	 */
	private static boolean isDateInRange(Date date, Date start, Date end) {
		return date != null && !(date.before(start)) && !(date.after(end));
	}

	/**
	 * 验证印章签名
	 * 
	 * @param sealSign
	 * @param content
	 * @param signDate
	 * @return
	 */
	public static int verifySealSignature(Object sealSign, byte[] content, Date signDate) {
		// Runs the checks in order and returns the first failing code, or 0: structure extraction,
		// certificate parsing, the signature over the encoded to-be-signed part, the seal
		// certificate's presence in the seal's list, signing time within the seal's
		// modify-to-expire window, signing time within the certificate's validity, and finally SM3
		// of content against the digest in the signed info.
		byte[] sealCertImg = null;
		byte[] sign = null;
		DEROctetString[] certInfos = null;
		byte[] txInfo = null;
		ASN1Integer certType = null;
		Date startDate = null;
		Date endDate = null;
		byte[] certdig = null;
		PrintableOctets[] o4cert = null;

		try {
			if (sealSign instanceof ShortSignature) {
				sealCertImg = ((ShortSignature) sealSign).getToSign().getSeal().getCert().getOctets();
				sign = ((ShortSignature) sealSign).getSignatureValue().getBytes();
				certInfos = ((ShortSignature) sealSign).getToSign().getSeal().getSealInfo().getSealInfo().getCertificates();
				txInfo = ((ShortSignature) sealSign).getToSign().toASN1Primitive().getEncoded();
				// 印章证书列表的类型: the certificates themselves (1), as below; sealVersion is the seal's type
				certType = new ASN1Integer(1L);
				startDate = ((ShortSignature) sealSign).getToSign().getSeal().getSealInfo().getSealInfo()
						.getModifyTime().getDate();
				endDate = ((ShortSignature) sealSign).getToSign().getSeal().getSealInfo().getSealInfo()
						.getExpireTime().getDate();
				certdig = ((ShortSignature) sealSign).getToSign().getSignatureValue().getBytes();
			} else {
				// For TimestampedSignature the certificate bytes come from getDigest() and the
				// signature from getSignature().
				sealCertImg = ((TimestampedSignature) sealSign).getDigest().getOctets();
				sign = ((TimestampedSignature) sealSign).getSignature().getBytes();
				certInfos = ((TimestampedSignature) sealSign).getSignatureInfo().getSeal().getSealInfo()
						.getSealInfo().getCertificates();
				txInfo = ((TimestampedSignature) sealSign).getSignatureInfo().toASN1Primitive().getEncoded();
				// 印章证书列表的类型: the seal's SealInfo lists the certificates themselves (1); its
				// sealVersion is the seal's type, not the list's
				certType = new ASN1Integer(1L);
				startDate = ((TimestampedSignature) sealSign).getSignatureInfo().getSeal().getSealInfo()
						.getSealInfo().getModifyTime().getDate();
				endDate = ((TimestampedSignature) sealSign).getSignatureInfo().getSeal().getSealInfo()
						.getSealInfo().getExpireTime().getDate();
				certdig = ((TimestampedSignature) sealSign).getSignatureInfo().getSignatureValue().getBytes();
			}
		} catch (ParseException e) {
			e.printStackTrace();
			return VerifyResultCode.SIGN_TIME_NOTIN_SEALVALITE.getNCode();
		} catch (IOException e) {
			e.printStackTrace();
			return VerifyResultCode.SIGNATURE_PATTERN_ERROR.getNCode();
		}

		X509CertificateHolder cert = null;
		try {
			// Certificate bytes that fail to parse stop here with SIGNCERT_COLLECT_ERROR, before
			// any signature check.
			cert = new X509CertificateHolder(sealCertImg);
		} catch (IOException e) {
			return VerifyResultCode.SIGNCERT_COLLECT_ERROR.getNCode();
		}

		// 64字节为裸签名值，否则按 SM3WithSM2 验证
		try {
			// The raw path verifies with the 65-byte key cut from the certificate; any exception
			// on either path also reports SIGN_VERIFY_ERROR.
			if (sign.length == 64) {
				if (!SM2Util.verify(extractPublicKey65(sealCertImg), txInfo, sign))
					return VerifyResultCode.SIGN_VERIFY_ERROR.getNCode();
			} else {
				if (!SM2Util.verifyWithProvider(sealCertImg, txInfo, sign, "SM3WithSM2"))
					return VerifyResultCode.SIGN_VERIFY_ERROR.getNCode();
			}
		} catch (Exception e) {
			return VerifyResultCode.SIGN_VERIFY_ERROR.getNCode();
		}

		byte[] dig = sm3Digest(sealCertImg);

		boolean bINOri = false;
		// certType is 1 in both extraction branches, so this comparison runs: the seal certificate
		// must equal one list entry byte for byte.
		if (certType.equals(new ASN1Integer(1L))
				|| certType.equals(new ASN1Integer(0L))) {
			// 内嵌证书方式
			for (DEROctetString str : certInfos) {
				if (Arrays.equals(sealCertImg, str.getOctets())) {
					bINOri = true;
				}
			}
		} else if (certType.equals(new ASN1Integer(2L))) {
			// 证书哈希方式
			for (PrintableOctets temp : o4cert)
				try {
					if (Arrays.equals(dig, temp.getEncoded())) {
						bINOri = true;
					}
				} catch (IOException e) {

				}
		}

		if (!bINOri) {
			return VerifyResultCode.SEALCERT_NOTIN_SEALCERTLIST.getNCode();
		}

		try {
			// A null signDate fails here as SIGN_TIME_NOTIN_SEALVALITE before the certificate
			// window is checked.
			if (!isDateInRange(signDate, startDate, endDate)) {
				return VerifyResultCode.SIGN_TIME_NOTIN_SEALVALITE.getNCode();
			}
		} catch (Exception e) {
			return VerifyResultCode.SIGN_TIME_NOTIN_SEALVALITE.getNCode();
		}

		try {
			if (!isDateInRange(signDate, cert.getNotBefore(), cert.getNotAfter())) {
				return VerifyResultCode.SIGN_TIME_NOTIN_CERTVALITE.getNCode();
			}
		} catch (Exception e) {
			return VerifyResultCode.SIGN_TIME_NOTIN_CERTVALITE.getNCode();
		}

		// A null content makes sm3Digest return null, and the comparison then fails unless certdig
		// is also null.
		if (!Arrays.equals(sm3Digest(content), certdig)) {
			return VerifyResultCode.HASH_COMPARE__ERROR.getNCode();
		}
		return 0;
	}

	/**
	 * 调用默认provider 计算sm3摘要值
	 * 
	 * @param data
	 * @return
	 */
	public static byte[] sm3Digest(byte[] data) {
		// Needs a registered provider offering "SM3"; returns null on failure.
		try {
			MessageDigest md = MessageDigest.getInstance("SM3");
			md.update(data);
			return md.digest();
		} catch (Exception e) {
			LOGGER.warn("sm3 digest error:{}", e);
			return null;
		}
	}

	/**
	 * 校验签名的ByteRange，两段之间应只有签名的十六进制内容
	 * 
	 * @param acroFields
	 * @return
	 */
	private boolean checkByteRangeValid(ca acroFields) {
		// Accepts only four ranges shaped [0, a1, b0, b1] with a1 > 0, b0 > a1 and b1 > 0, and
		// requires the gap between them, minus one byte at each end, to be letters and digits
		// only. For [0, 100, 12102, 500] the gap is 12002 bytes, matching the default reservation,
		// and the 12000 bytes from offset 101 are checked.
		try {
			bg b = (bg) acroFields.n(da.aAp);

			if (null == b)
				return false;
			// Values are cast to int, so ranges beyond Integer.MAX_VALUE wrap and fail the shape
			// test or the copy.
			long[] r = b.IL();
			if (r == null || r.length != 4) // 此处长度应为4
				return false;
			int a0, a1, b0, b1;
			a0 = (int) r[0];
			a1 = (int) r[1];
			b0 = (int) r[2];
			b1 = (int) r[3];
			byte[] byteByteRange = readPdfBytes();
			if (a0 == 0 && a1 > 0 && b0 > a1 && b1 > 0) {
				// 截取两段之间的内容
				byte[] rangea = new byte[b0 - (a0 + a1) - 2];
				// Only the slice length is compared with the file length; a slice running past the
				// end throws in arraycopy, and the empty catch turns that into false.
				if (null == byteByteRange || byteByteRange.length < b0 - (a0 + a1) - 2) {
					return false;
				} else {
					System.arraycopy(byteByteRange, a0 + a1 + 1, rangea, 0, b0 - (a0 + a1) - 2);
					String strRangea = new String(rangea);
					if (!strRangea.matches(ALPHANUMERIC_REGEX)) {
						return false;
					}
				}
				return true;
			}
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * 获取pdf内容
	 * 
	 * @return
	 */
	private byte[] readPdfBytes() {
		// Reads the reader's source from position 0 after raf.D(0) to the end, then closes it in
		// finally. Returns null on failure, which makes checkByteRangeValid return false.
		ey raf = null;
		byte[] pdfBytes = null;
		java.io.ByteArrayOutputStream bos = null;
		try {
			raf = reader.Ik();
			raf.D(0);
			bos = new java.io.ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length;
			while ((length = raf.read(buffer)) != -1) {
				bos.write(buffer, 0, length);
			}
			pdfBytes = bos.toByteArray();
		} catch (Exception ex) {
			LOGGER.error("PdfSignatureReader.class read pdf failed.", ex);
		} finally {
			try {
				if (null != bos) {
					bos.close();
				}
				if (null != raf) {
					raf.close();
				}
			} catch (Exception e) {
				LOGGER.error("PdfSignatureReader.class close stream failed.", e);
			}
		}

		return pdfBytes;
	}

	/**
	 * Applies each signature element in turn. The first pass signs the file opened with the
	 * password; each later pass reopens from the previous result's base64, so the signatures
	 * accumulate. Elements whose loadFromXml returns a positive code, or whose reopen fails, are
	 * skipped, and the last result is decoded and written to output.
	 */
	public int mergePdfFromXml(String filename, String password, String xml, String output) throws SuperException {
		int ret = 0;
		ret = this.openPdfWithPassword(filename, password);
		if (0 != ret) {
			return ret;
		}
		FileOutputStream ostream = null;
		try {
			Element ele = com.valvotra.tgtext.util.d.parseStringToXML(xml)
					.getDocumentElement();
			NodeList children = ele.getElementsByTagName("signature");
			String res64 = null;
			for (int k = 0; k < children.getLength(); k++) {
				this.signInfo = new SignConfig();
				if (this.signInfo.loadFromXml((Element) children.item(k)) > 0) {
					continue;
				}
				if (k > 0 && 0 != this.openPdfBase64(res64)) {
					continue;
				}
				this.createStamper();
				this.appearance = this.stamper.PT();
				ret = this.signInfo.sign(this.appearance, this.stamper);
				if (ret > 0) {
					return ret;
				}
				Map<da, Integer> exclusions = new HashMap<da, Integer>();
				exclusions.put(da.aBs, this.getSignatureSize() * 2 + 2);
				// Reserves the same 2*size+2 under da.aBs as preCloseStamper, and also passes true
				// and the config's merge range.
				this.appearance.a(exclusions, true, this.signInfo.getMergeRange());

				// Merges the config's stored content with appearanced true, so signInfo's result
				// and hash are kept, and the reader is closed inside the call.
				this.mergeSignatureAndStamp(this.signInfo.getSignContent(), this.signInfo.getSignInfo(), true, null);
				// Closes the stamper and captures this pass's document; the next pass opens a new
				// reader from it.
				res64 = this.getSignedPdfBase64();
			}

			ostream = new FileOutputStream(output);
			byte[] data = com.valvotra.tgtext.util.b.decode(res64);
			ostream.write(data, 0, data.length);
			ostream.flush();
		} catch (Exception e) {
			LOGGER.error("merge pdf failed.", e);
			throw ErrorsDiscriptor.PdfSigningMergeFailed.e(e);
		} finally {
			if (null != this.reader) {
				this.reader.close();
			}
			if (null != ostream) {
				try {
					ostream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	/**
	 * 获取签名预留空间大小
	 * 
	 * @return
	 */
	private int getSignatureSize() {
		// Uses getExtraFlag of signInfos[0], or of signInfo when the list is empty. A positive
		// value wins, otherwise the static default applies; extraFlag 8000 gives 8000 and a
		// reservation of 16002. With neither set, the NullPointerException is caught and the
		// default is returned.
		try {
			int customizedSize = CollectionUtils.isEmpty(this.signInfos) ? this.signInfo.getExtraFlag()
					: this.signInfos.get(0).getExtraFlag();
			if (customizedSize > 0) {
				return customizedSize;
			}
			return defaultSignatureSize;
		} catch (Exception ex) {
			ex.printStackTrace();
			return defaultSignatureSize;
		}
	}

	/**
	 * 获取PDF字节
	 * 
	 * @return
	 */
	public byte[] getPdfBytes() {
		return pdfBytes;
	}

	/**
	 * 设置PDF字节
	 * 
	 * @param pdfBytes
	 */
	public void setPdfBytes(byte[] pdfBytes) {
		// Affects only readers constructed after this call by the open methods and
		// clearLinkAnnots.
		this.pdfBytes = pdfBytes;
	}

	public SignConfig createSignInfo(Integer pageNo, String[] keys, float offsetX, float offsetY, String ruleCode,
			boolean grayable) {
		// Builds a config from the current reader through LocationKeywordFinder.buildSignField;
		// the result is not stored in signInfo or signInfos.
		return LocationKeywordFinder.buildSignField(this.reader, pageNo, keys, offsetX, offsetY, ruleCode, grayable);
	}
}

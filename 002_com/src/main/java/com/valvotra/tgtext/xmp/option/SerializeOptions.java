package com.valvotra.tgtext.xmp.option;

import com.valvotra.tgtext.xmp.XMPException;

/**
 * The serialize options
 */
public final class SerializeOptions extends
		Options {

	/**
	 * Omit the XML packet wrapper.
	 */
	public static final int OMIT_PACKET_WRAPPER = 0x0010;

	/**
	 * Mark the output XMP packet as read-only.
	 */
	public static final int READONLY_PACKET = 0x0020;

	/**
	 * Use the compact output format.
	 */
	public static final int USE_COMPACT_FORMAT = 0x0040;

	/**
	 * Use the canonical output format.
	 */
	public static final int USE_CANONICAL_FORMAT = 0x0080;

	/**
	 * Include a padding allowance for a thumbnail image.
	 */
	public static final int INCLUDE_THUMBNAIL_PAD = 0x0100;

	/**
	 * Make the overall packet size equal to the padding parameter.
	 */
	public static final int EXACT_PACKET_LENGTH = 0x0200;

	/**
	 * The output XML will omit the &lt;x:xmpmeta&gt; element.
	 */
	public static final int OMIT_XMPMETA_ELEMENT = 0x1000;

	/**
	 * The output is normalized.
	 */
	public static final int NORMALIZED = 0x2000;

	// Masks for value options

	/**
	 * The output will be encoded in UTF-8.
	 */
	public static final int ENCODING_UTF8 = 0x00;

	private static final int ENCODING_FLAG_LOW = 0x01;

	private static final int ENCODING_FLAG_HIGH = 0x02;

	/**
	 * The output will be encoded in UTF-16(Big Endian order).
	 */
	public static final int ENCODING_UTF16BE = ENCODING_FLAG_HIGH;

	/**
	 * The output will be encoded in UTF-16(Little Endian order).
	 */
	public static final int ENCODING_UTF16LE = (ENCODING_FLAG_HIGH | ENCODING_FLAG_LOW);

	/**
	 * Mask for the encoding bits.
	 */
	private static final int ENCODING_MASK = (ENCODING_FLAG_HIGH | ENCODING_FLAG_LOW);

	private int padding = 2048;

	private String newline = "\n";

	private String indent = "  ";

	private int baseIndent = 0;

	private boolean trailingSpaces = false;

	public SerializeOptions() {
		super();
	}

	/**
	 * Constructor with option flags.
	 * <p>
	 * @param value the option flags.
	 * @throws XMPException for bad option flags.
	 */
	public SerializeOptions(int value) throws XMPException {
		super(value);
	}

	/**
	 * Returns the flag of omitting packet wrapper or not.
	 * @return Returns the flag of omitting packet wrapper or not.
	 */
	public boolean isOmitPacketWrapper() {
		return isOptionSet(OMIT_PACKET_WRAPPER);
	}

	/**
	 * Enables the option of omitting packet wrapper.
	 * <p>
	 * @param value the boolean value of omitting packet wrapper or not.
	 * @return Returns the SerializeOptions self.
	 */
	public SerializeOptions setOmitPacketWrapper(boolean value) {
		setOption(OMIT_PACKET_WRAPPER, value);
		return this;
	}

	/**
	 * Returns the flag of omitting the {@code &lt;x:xmpmeta&gt;} element or
	 * not.
	 * @return Returns the flag of omitting the {@code &lt;x:xmpmeta&gt;}
	 *         element or not.
	 */
	public boolean isOmitXmpMetaElement() {
		return isOptionSet(OMIT_XMPMETA_ELEMENT);
	}

	/**
	 * Enables the option of omitting the {@code &lt;x:xmpmeta&gt;} element.
	 * <p>
	 * @param value the boolean value of omitting the
	 *            {@code &lt;x:xmpmeta&gt;} element or not.
	 * @return Returns the SerializeOptions self.
	 */
	public SerializeOptions setOmitXmpMetaElement(boolean value) {
		setOption(OMIT_XMPMETA_ELEMENT, value);
		return this;
	}

	/**
	 * Returns the flag of serializing with "READONLY_PACKET" option.
	 * @return Returns the flag of serializing with "READONLY_PACKET" option or
	 *         not.
	 */
	public boolean isReadOnlyPacket() {
		return isOptionSet(READONLY_PACKET);
	}

	/**
	 * Enables the option of serializing with "READONLY_PACKET" option.
	 * <p>
	 * @param value the boolean value of the "READONLY_PACKET" option or not.
	 * @return Returns the SerializeOptions self.
	 */
	public SerializeOptions setReadOnlyPacket(boolean value) {
		setOption(READONLY_PACKET, value);
		return this;
	}

	/**
	 * Returns the flag of serializing with "USE_COMPACT_FORMAT" option.
	 * @return Returns the flag of serializing with "USE_COMPACT_FORMAT"
	 *         option or not.
	 */
	public boolean isUseCompactFormat() {
		return isOptionSet(USE_COMPACT_FORMAT);
	}

	/**
	 * Enables the option of serializing with "USE_COMPACT_FORMAT"
	 * option.
	 * <p>
	 * @param value the boolean value of the "USE_COMPACT_FORMAT" option
	 *            or not.
	 * @return Returns the SerializeOptions self.
	 */
	public SerializeOptions setUseCompactFormat(boolean value) {
		setOption(USE_COMPACT_FORMAT, value);
		return this;
	}

	/**
	 * Returns the flag of serializing with "USE_CANONICAL_FORMAT" option.
	 * @return Returns the flag of serializing with
	 *         "USE_CANONICAL_FORMAT" option or not.
	 */
	public boolean isUseCanonicalFormat() {
		return isOptionSet(USE_CANONICAL_FORMAT);
	}

	/**
	 * Enables the option of serializing with "USE_CANONICAL_FORMAT"
	 * option.
	 * <p>
	 * @param value the boolean value of the "USE_CANONICAL_FORMAT" option
	 *            or not.
	 * @return Returns the SerializeOptions self.
	 */
	public SerializeOptions setUseCanonicalFormat(boolean value) {
		setOption(USE_CANONICAL_FORMAT, value);
		return this;
	}

	/**
	 * Returns the flag of serializing with "INCLUDE_THUMBNAIL_PAD" option.
	 * @return Returns the flag of serializing with
	 *         "INCLUDE_THUMBNAIL_PAD" option or not.
	 */
	public boolean isIncludeThumbnailPad() {
		return isOptionSet(INCLUDE_THUMBNAIL_PAD);
	}

	/**
	 * Enables the option of serializing with "INCLUDE_THUMBNAIL_PAD"
	 * option.
	 * <p>
	 * @param value the boolean value of the "INCLUDE_THUMBNAIL_PAD"
	 *            option or not.
	 * @return Returns the SerializeOptions self.
	 */
	public SerializeOptions setIncludeThumbnailPad(boolean value) {
		setOption(INCLUDE_THUMBNAIL_PAD, value);
		return this;
	}

	/**
	 * Returns the flag of serializing with "EXACT_PACKET_LENGTH" option.
	 * @return Returns the flag of serializing with "EXACT_PACKET_LENGTH"
	 *         option or not.
	 */
	public boolean isExactPacketLength() {
		return isOptionSet(EXACT_PACKET_LENGTH);
	}

	/**
	 * Enables the option of serializing with "EXACT_PACKET_LENGTH"
	 * option.
	 * <p>
	 * @param value the boolean value of the "EXACT_PACKET_LENGTH" option
	 *            or not.
	 * @return Returns the SerializeOptions self.
	 */
	public SerializeOptions setExactPacketLength(boolean value) {
		setOption(EXACT_PACKET_LENGTH, value);
		return this;
	}

	/**
	 * Returns the flag of serializing with "NORMALIZED" option.
	 * @return Returns the flag of serializing with "NORMALIZED" option
	 *         or not.
	 */
	public boolean isNormalized() {
		return isOptionSet(NORMALIZED);
	}

	/**
	 * Enables the option of serializing with "NORMALIZED" option.
	 * <p>
	 * @param value the boolean value of the "NORMALIZED" option or not.
	 * @return Returns the SerializeOptions self.
	 */
	public SerializeOptions setNormalized(boolean value) {
		setOption(NORMALIZED, value);
		return this;
	}

	/**
	 * Returns the flag of using UTF-16(big-endian) encoding or not.
	 * @return Returns the flag of using UTF-16(big-endian) encoding or not.
	 */
	public boolean isUtf16BE() {
		return (getOptions() & ENCODING_MASK) == ENCODING_UTF16BE;
	}

	/**
	 * Enables the option of using UTF-16(big-endian) encoding.
	 * <p>
	 * @param value the boolean value of the UTF-16(big-endian) option or not.
	 * @return Returns the SerializeOptions self.
	 */
	public SerializeOptions setUtf16BE(boolean value) {
		setOption(ENCODING_MASK, false);
		setOption(ENCODING_UTF16BE, value);
		return this;
	}

	/**
	 * Returns the flag of using UTF-16(little-endian) encoding or not.
	 * @return Returns the flag of using UTF-16(little-endian) encoding or not.
	 */
	public boolean isUtf16LE() {
		return (getOptions() & ENCODING_MASK) == ENCODING_UTF16LE;
	}

	/**
	 * Enables the option of using UTF-16(little-endian) encoding.
	 * <p>
	 * @param value the boolean value of the UTF-16(little-endian) option or
	 *            not.
	 * @return Returns the SerializeOptions self.
	 */
	public SerializeOptions setUtf16LE(boolean value) {
		setOption(ENCODING_MASK, false);
		setOption(ENCODING_UTF16LE, value);
		return this;
	}

	/**
	 * Returns the base indent value. The default value is 0.
	 * @return Returns the base indent value.
	 */
	public int getBaseIndent() {
		return baseIndent;
	}

	/**
	 * Set the base indent value. The default value is 0.
	 * <p>
	 * @param baseIndent the base indent value to be set.
	 * @return Returns the SerializeOptions self.
	 */
	public SerializeOptions setBaseIndent(int baseIndent) {
		this.baseIndent = baseIndent;
		return this;
	}

	/**
	 * Gets the indent String. The default value is two spaces ("  ").
	 * @return Returns the indent String.
	 */
	public String getIndent() {
		return indent;
	}

	/**
	 * Set the indent String. The default value is two spaces ("  ").
	 * @param indent the indent String to be set.
	 * @return Returns the SerializeOptions self.
	 */
	public SerializeOptions setIndent(String indent) {
		this.indent = indent;
		return this;
	}

	/**
	 * Gets the new line String. The default value is "\n".
	 * @return Returns the new line String.
	 */
	public String getNewline() {
		return newline;
	}

	/**
	 * Set the new line String. The default value is "\n".
	 * @param newline the new line String to be set.
	 * @return Returns the SerializeOptions self.
	 */
	public SerializeOptions setNewline(String newline) {
		this.newline = newline;
		return this;
	}

	/**
	 * Returns the padding size. The default value is 2048.
	 * @return Returns the padding size.
	 */
	public int getPadding() {
		return padding;
	}

	/**
	 * Set the size of padding to be added to the XMP packet.
	 * <p>
	 * @param padding the size of padding which will be set.
	 * @return Returns the SerializeOptions self.
	 */
	public SerializeOptions setPadding(int padding) {
		this.padding = padding;
		return this;
	}

	/**
	 * Gets the trailing spaces.
	 * @return Returns the trailing spaces.
	 */
	public boolean isTrailingSpaces() {
		return trailingSpaces;
	}

	/**
	 * Returns the charset encoding of XMP packet.
	 * @return Returns the charset encoding of XMP packet.
	 */
	public String getEncoding() {
		if (isUtf16BE()) {
			return "UTF-16BE";
		} else if (isUtf16LE()) {
			return "UTF-16LE";
		}
		return "UTF-8";
	}

	/**
	 * Clone a SerializeOptions object.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		try {
			SerializeOptions so = new SerializeOptions(getOptions());
			so.setBaseIndent(baseIndent);
			so.setIndent(indent);
			so.setNewline(newline);
			so.setPadding(padding);
			return so;
		} catch (XMPException e) {
			return null;
		}
	}

	@Override
	protected String getOptionName(int option) {
		switch (option) {
		case OMIT_PACKET_WRAPPER:
			return "OMIT_PACKET_WRAPPER";

		case READONLY_PACKET:
			return "READONLY_PACKET";

		case USE_COMPACT_FORMAT:
			return "USE_COMPACT_FORMAT";

		case INCLUDE_THUMBNAIL_PAD:
			return "INCLUDE_THUMBNAIL_PAD";

		case EXACT_PACKET_LENGTH:
			return "EXACT_PACKET_LENGTH";

		case NORMALIZED:
			return "NORMALIZED";

		case OMIT_XMPMETA_ELEMENT:
			return "OMIT_XMPMETA_ELEMENT";
		}
		return null;
	}

	@Override
	protected int getPacketVersion() {
		return 0x3370;
	}

}

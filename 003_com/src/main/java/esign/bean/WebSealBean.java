/*
 * Holds the settings of one web seal as plain mutable properties: text fields, int flags and size
 * values, each read and written through its own getter and setter with no checks or conversion.
 * One constructor leaves every field at its default, and the other fills only the file field from
 * a base64 image string.
 */
package esign.bean;

public class WebSealBean {
	private int sealWay;
	private String templateName;
	private String typeName;
	private String rune;
	private String orginSeal;
	private String url;
	private String file;
	private int color;
	private int isSave;
	private int type;
	private int isUpload;
	private int isDefault;
	private String mail;
	private String font;
	/**
	 * Width and height are kept as Strings and are never parsed here, so any text, including null,
	 * passes through unchanged.
	 */
	private String width;
	private String height;
	private String userKey;
	public String getUserKey() {
		return userKey;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	/**
	 * Leaves every String field null and every int field 0, and callers get those values back
	 * until a setter is called.
	 */
	public WebSealBean() {

	}
	public String getFont() {
		return font;
	}
	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setFont(String font) {
		this.font = font;
	}

	/**
	 * Stores the base64 image text in file only; getFile returns it as given, and all other fields
	 * keep their defaults.
	 */
	public WebSealBean(String baseImage64) {
		file = baseImage64;
	}

	/**
	 * This getter and several others below are final, so a subclass cannot override them, while
	 * the accessors without final can be overridden.
	 */
	public final int getSealWay() {
		return sealWay;
	}

	public final void setSealWay(int newSealWay) {
		this.sealWay = newSealWay;
	}

	public final int getType() {
		return type;
	}

	public final void setType(int newType) {
		this.type = newType;
	}

	public final String getTemplateName() {
		return templateName;
	}

	public final void setTemplateName(String newTemplateName) {
		this.templateName = newTemplateName;
	}

	public final String getTypeName() {
		return typeName;
	}

	public final void setTypeName(String newTypeName) {
		this.typeName = newTypeName;
	}

	public final String getRune() {
		return rune;
	}

	public final void setRune(String newRune) {
		this.rune = newRune;
	}

	public final String getOrginSeal() {
		return orginSeal;
	}

	public final void setOrginSeal(String newOrginSeal) {
		this.orginSeal = newOrginSeal;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String newUrl) {
		this.url = newUrl;
	}

	public final int getColor() {
		return color;
	}

	public final void setColor(int newColor) {
		this.color = newColor;
	}

	public final int getIsUpload() {
		return isUpload;
	}

	public final void setIsUpload(int newIsUpload) {
		this.isUpload = newIsUpload;
	}

	public int getIsSave() {
		return isSave;
	}

	public void setIsSave(int isSave) {
		this.isSave = isSave;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

}

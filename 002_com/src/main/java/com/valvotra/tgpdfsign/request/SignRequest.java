/*
 * Turns a signing request XML string into parsed parts and returns an error code. parseXml reads
 * signType first, because FileInfo.parse needs it to decide which children are required. It then
 * parses file, which is required, followed by cert, seal, waterMark and qrCode, which are
 * optional, and returns the first non-zero code a part gives. Its own codes are 5100 for empty
 * input, 5101 for unparsable XML or any exception, and 5102 when the file element is missing.
 * fileInfo and certAuthInfo exist from construction; the other three parts are created only when
 * their element appears, so their getters return null otherwise.
 */
package com.valvotra.tgpdfsign.request;

import com.valvotra.tgtext.util.StringUtil;
import com.valvotra.tgtext.util.XmlUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SignRequest {

	/**
	 * 签名类型
	 */
	private int signType;

	/**
	 * 文件对象
	 */
	private FileInfo fileInfo = new FileInfo();

	/**
	 * 数字证书动态口令
	 */
	private CertAuthInfo certAuthInfo = new CertAuthInfo();

	/**
	 * 印章对象
	 */
	private SealConfig sealConfig;

	/**
	 * Pdf水印对象
	 */
	private WaterMarkInfo waterMark;
	/**
	 * 二维码对象
	 */
	private QrCodeInfo qrCode;

	public int getSignType() {
		return signType;
	}

	public void setSignType(int signType) {
		this.signType = signType;
	}

	public FileInfo getFileInfo() {
		return fileInfo;
	}

	public void setFileInfo(FileInfo fileInfo) {
		this.fileInfo = fileInfo;
	}

	public CertAuthInfo getCertAuthInfo() {
		return certAuthInfo;
	}

	public void setCertAuthInfo(CertAuthInfo certAuthInfo) {
		this.certAuthInfo = certAuthInfo;
	}

	public SealConfig getSealConfig() {
		return sealConfig;
	}

	public void setSealConfig(SealConfig sealConfig) {
		this.sealConfig = sealConfig;
	}

	public WaterMarkInfo getWaterMark() {
		return waterMark;
	}

	public void setWaterMark(WaterMarkInfo waterMark) {
		this.waterMark = waterMark;
	}

	public QrCodeInfo getQrCode() {
		return qrCode;
	}

	public void setQrCode(QrCodeInfo qrCode) {
		this.qrCode = qrCode;
	}

	/**
	 * 解析Xml
	 * 
	 * @param requestXML
	 * @return 错误码
	 */
	public int parseXml(String requestXML) {

		// Checked before parsing, so an empty string never reaches the XML parser.
		if (StringUtil.isNull(requestXML)) {
			return 5100; // 代表xml为空
		}
		Document doc = null;
		try {
			doc = XmlUtil.parseStringToXML(requestXML);
			if (null == doc) {
				return 5101; // 代表xml解析异常
			}
			Element root = doc.getDocumentElement();

			// 1.签名类型
			Element eSignType = XmlUtil.getElement(root, "signType");
			// Without signType the value stays 0, which FileInfo treats like any type other than 3
			// or 4, requiring posPage and posX; a non-numeric value throws and returns 5101.
			if (null != eSignType) {
				signType = Integer.parseInt(eSignType.getTextContent());
			}

			// 2.文件信息
			Element eFileInfo = XmlUtil.getElement(root, "file");
			if (null == eFileInfo) {
				return 5102;
			}
			// Part codes are passed through unchanged, so a code's meaning depends on the step
			// that produced it: 1 to 5 from file, 1 to 3 or 9 from cert, 9 from seal, 5105 from
			// waterMark, 5106 from qrCode.
			int fileInfoResult = fileInfo.parse(eFileInfo, this.signType);
			if (fileInfoResult > 0) {
				return fileInfoResult;
			}

			// 3.证书信息
			Element eCertAuthInfo = XmlUtil.getElement(root, "cert");
			if (null != eCertAuthInfo) {
				// Recreates the part if a setter left it null; otherwise the parse call would
				// throw and be reported as 5101.
				if (null == certAuthInfo) {
					certAuthInfo = new CertAuthInfo();
				}
				int certAuthInfoResult = certAuthInfo.parse(eCertAuthInfo);
				if (certAuthInfoResult > 0) {
					return certAuthInfoResult;
				}
			}

			// 4.印章信息
			Element eSeal = XmlUtil.getElement(root, "seal");
			if (null != eSeal) {
				// A SealConfig already in place is reused, so it keeps earlier values for any
				// children the new XML omits.
				if (null == sealConfig) {
					sealConfig = new SealConfig();
				}
				int sealConfigResult = sealConfig.parse(eSeal);
				if (sealConfigResult > 0) {
					return sealConfigResult;
				}
			}

			// 5.解析水印信息
			Element eWaterMark = XmlUtil.getElement(root, "waterMark");
			if (null != eWaterMark) {
				if (null == waterMark) {
					waterMark = new WaterMarkInfo();
				}
				int waterMarkResult = waterMark.parse(eWaterMark);
				if (waterMarkResult > 0) {
					return waterMarkResult;
				}
			}

			// 6.解析二维码
			Element qrCode = XmlUtil.getElement(root, "qrCode");
			if (null != qrCode) {
				if (null == this.qrCode) {
					this.qrCode = new QrCodeInfo();
				}
				int qrCodeResult = this.qrCode.parse(qrCode);
				if (qrCodeResult > 0) {
					return qrCodeResult;
				}
			}

			// Reached only when every part present returned 0.
			return 0;
		} catch (Exception e1) {
			return 5101;
		}
	}

}

/*
 * Turns encoded X.509 certificate bytes into a TechCertInfo bean for callers. parseCertificate
 * picks one of two parsers by provider name: a JCA CertificateFactory path that fills nearly every
 * field, or a direct ASN.1 path that fills the basic fields, the distinguished-name parts and the
 * CRL URLs. Both paths break issuer and subject names into fields through extractDnField. The
 * ASN.1 path gets its CRL URLs from extractCrlUrls, which uses getExtensionBytes to find the raw
 * extension. No state is kept between calls.
 */
package com.valvotra.esign.sdk.tech.v3.util;

import com.valvotra.esign.sdk.tech.bean.TechCertInfo;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1InputStream;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Sequence;
import com.valvotra.tgtext.bouncycastle.asn1.DERIA5String;
import com.valvotra.tgtext.bouncycastle.asn1.DERObjectIdentifier;
import com.valvotra.tgtext.bouncycastle.asn1.x509.CRLDistPoint;
import com.valvotra.tgtext.bouncycastle.asn1.x509.DistributionPoint;
import com.valvotra.tgtext.bouncycastle.asn1.x509.DistributionPointName;
import com.valvotra.tgtext.bouncycastle.asn1.x509.Extension;
import com.valvotra.tgtext.bouncycastle.asn1.x509.GeneralName;
import com.valvotra.tgtext.bouncycastle.asn1.x509.GeneralNames;
import com.valvotra.tgtext.bouncycastle.asn1.x509.X509CertificateStructure;
import com.valvotra.tgtext.bouncycastle.asn1.x509.X509Extension;
import com.valvotra.tgtext.bouncycastle.asn1.x509.X509Extensions;

import esign.utils.ByteEncoder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

/**
 * 解析证书信息
 */
public class CertificateInfos {

	/**
	 * 解析证书
	 *
	 * @param certAtt 证书的编码字节
	 * @return 证书信息，解析失败时返回 null
	 */
	public static TechCertInfo parseCertificate(byte[] certAtt) {

		// Any exception in either branch is printed and turned into a null result, so callers must
		// check for null rather than catch errors. A bad encoding, an unknown provider or a wrong
		// ASN.1 type all end up here.
		try {
			TechCertInfo info = new TechCertInfo();
			String provider = "BC";
			// 仅当提供者为 FishermanJCE 时通过 JCE 解析，否则直接解析 ASN.1 结构
			if (provider.equals("FishermanJCE")) {
				ByteArrayInputStream certStream = new ByteArrayInputStream(certAtt);
				X509Certificate css = null;
				CertificateFactory cf = CertificateFactory.getInstance("X.509", provider);
				// Every certificate in the input is parsed in turn and only the last one is kept.
				// Empty input leaves css null, and the method then returns a bean with no fields
				// set instead of null.
				while (certStream.available() > 0) {
					css = (X509Certificate) cf.generateCertificate(certStream);
				}

				if (css != null) {
					// The serial number is stored as lowercase hex without a prefix; for example,
					// serial 255 becomes "ff".
					info.setSerialNumber(css.getSerialNumber().toString(16));
					info.setVersion(css.getVersion() + "");
					info.setIssue(css.getIssuerDN().toString());
					info.setSubject(css.getSubjectDN().toString());

					info.setStartTime(css.getNotBefore());
					info.setEndTime(css.getNotAfter());
					//证书颁发者信息
					info.setIssue_cn(extractDnField(css.getIssuerDN().toString(), "CN="));
					info.setIssue_email(extractDnField(css.getIssuerDN().toString(), "EMAIL="));
					info.setIssue_givenname(extractDnField(css.getIssuerDN().toString(), "GIVENNAME="));
					info.setIssue_ou(extractDnField(css.getIssuerDN().toString(), "OU="));
					info.setIssue_c(extractDnField(css.getIssuerDN().toString(), "C="));
					info.setIssue_o(extractDnField(css.getIssuerDN().toString(), "O="));
					info.setIssue_l(extractDnField(css.getIssuerDN().toString(), "L="));
					info.setIssue_s(extractDnField(css.getIssuerDN().toString(), "ST="));
					//证书主题信息
					info.setSubject_cn(extractDnField(css.getSubjectDN().toString(), "CN="));
					info.setSubject_phone(extractDnField(css.getSubjectDN().toString(), "TelephoneNumber="));
					info.setSubject_email(extractDnField(css.getSubjectDN().toString(), "EMAIL="));
					info.setSubject_givenname(extractDnField(css.getSubjectDN().toString(), "GIVENNAME="));
					info.setSubject_ou(extractDnField(css.getSubjectDN().toString(), "OU="));
					info.setSubject_c(extractDnField(css.getSubjectDN().toString(), "C="));
					info.setSubject_o(extractDnField(css.getSubjectDN().toString(), "O="));
					info.setSubject_l(extractDnField(css.getSubjectDN().toString(), "L="));
					info.setSubject_s(extractDnField(css.getSubjectDN().toString(), "ST="));
					//证书签名算法
					info.setSignalg(css.getSigAlgName());
					//证书类型
					info.setCatype(css.getBasicConstraints());
					//公钥
					info.setPubkey(ByteEncoder.encode(css.getPublicKey().getEncoded()));
					//证书扩展信息
					boolean[] ks = css.getKeyUsage();
					//密钥用法
					String keyusages = "";
					// The JDK gives key usage as booleans in X.509 bit order, so index 0 is
					// digitalSignature and index 8 is decipherOnly. Only a 9-element array is
					// read. Names are joined with a trailing comma, so bits 0 and 1 give
					// "digitalSignature,nonRepudiation,". A certificate without the extension
					// gives "".
					if (null != ks && 9 == ks.length) {
						if (ks[0]) {
							keyusages += "digitalSignature,";
						}
						if (ks[1]) {
							keyusages += "nonRepudiation,";
						}
						if (ks[2]) {
							keyusages += "keyEncipherment,";
						}
						if (ks[3]) {
							keyusages += "dataEncipherment,";
						}
						if (ks[4]) {
							keyusages += "keyAgreement,";
						}
						if (ks[5]) {
							keyusages += "keyCertSign,";
						}
						if (ks[6]) {
							keyusages += "cRLSign,";
						}
						if (ks[7]) {
							keyusages += "encipherOnly,";
						}
						if (ks[8]) {
							keyusages += "decipherOnly,";
						}
					}
					info.setKeyusage(keyusages);
					//增强型密钥用法
					List<String> eks = css.getExtendedKeyUsage();
					// Extended key usage OIDs are joined the same way, each followed by a comma,
					// and the result is "" when the extension is absent.
					String extended = "";
					if (null != eks && eks.size() >= 0) {
						for (int i = 0; i < eks.size(); i++) {
							extended += eks.get(i).toString() + ",";
						}
					}
					info.setExt_extkeyusage(extended);
					//证书唯一编号
					info.setExt_cert_uniqueid(css.getSubjectUniqueID() != null ? css.getSubjectUniqueID()
							.toString() : "");
					//CRL分发点
					info.setExt_crldistributionpo(css.getExtensionValue("2.5.29.31") != null ? new String(
							css.getExtensionValue("2.5.29.31"), "UTF-8")
							: "");
					//密钥标识符
					css.getExtensionValue(Extension.authorityKeyIdentifier.getId());
					info.setExt_authoritykeyidentifier("");
					//基本约束
					info.setExt_basicconstraints(css.getBasicConstraints() + "");
					//证书策略
					css.getExtensionValue(Extension.certificatePolicies.getId());
					info.setExt_certificatepolicies("");
					//策略映射
					css.getExtensionValue(Extension.policyMappings.getId());
					info.setExt_policymappings("");
					//策略约束
					css.getExtensionValue(Extension.policyConstraints.getId());
					info.setExt_policyonstraints("");
				}
			} else {
				ByteArrayInputStream bIn = new ByteArrayInputStream(certAtt);
				ASN1InputStream dIn = new ASN1InputStream(bIn);
				// Only the first top-level object is read. If it is not a SEQUENCE, the cast
				// throws and the outer catch returns null. Any bytes after it are ignored.
				ASN1Sequence romList = (ASN1Sequence) dIn.readObject();
				X509CertificateStructure structure = new X509CertificateStructure(romList);
				// This gives the same hex serial format as the JCE branch, so both paths produce
				// matching serialNumber values.
				info.setSerialNumber(structure.getSerialNumber().getValue().toString(16));
				info.setVersion(structure.getVersion() + "");
				info.setIssue(structure.getIssuer().toString());
				info.setSubject(structure.getSubject().toString());
				info.setStartTime(structure.getStartDate().getDate());
				info.setEndTime(structure.getEndDate().getDate());
				info.setIssue_cn(extractDnField(structure.getIssuer().toString(), "CN="));
				info.setIssue_email(extractDnField(structure.getIssuer().toString(), "EMAIL="));
				info.setIssue_givenname(extractDnField(structure.getIssuer().toString(), "GIVENNAME="));
				info.setIssue_ou(extractDnField(structure.getIssuer().toString(), "OU="));
				info.setIssue_c(extractDnField(structure.getIssuer().toString(), "C="));
				info.setIssue_o(extractDnField(structure.getIssuer().toString(), "O="));
				info.setIssue_l(extractDnField(structure.getIssuer().toString(), "L="));
				info.setIssue_s(extractDnField(structure.getIssuer().toString(), "ST="));

				info.setSubject_cn(extractDnField(structure.getSubject().toString(), "CN="));
				info.setSubject_email(extractDnField(structure.getSubject().toString(), "EMAIL="));
				info.setSubject_phone(extractDnField(structure.getSubject().toString(),
						"TelephoneNumber="));
				info.setSubject_givenname(extractDnField(structure.getSubject().toString(),
						"GIVENNAME="));
				info.setSubject_ou(extractDnField(structure.getSubject().toString(), "OU="));
				info.setSubject_c(extractDnField(structure.getSubject().toString(), "C="));
				info.setSubject_o(extractDnField(structure.getSubject().toString(), "O="));
				info.setSubject_l(extractDnField(structure.getSubject().toString(), "L="));
				info.setSubject_s(extractDnField(structure.getSubject().toString(), "ST="));
				structure.getSubjectPublicKeyInfo();
				// The stored key is the encoding of the SubjectPublicKeyInfo's BIT STRING alone,
				// so its bytes differ from the full encoded key the JCE branch stores.
				byte[] str = structure.getSubjectPublicKeyInfo().getPublicKeyData().getEncoded();
				String pub_key = ByteEncoder.encode(str);
				info.setPubkey(pub_key);

				// In this branch the CRL distribution points are the only extension read.
				// Signature algorithm, key usage and the other extension fields stay unset on the
				// bean.
				X509Extensions exts = structure.getTBSCertificate().getExtensions();
				info.setExt_crldistributionpo(extractCrlUrls(exts));
			}
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * 提取出字段内容
	 * @param dn 证书的 DN 字符串
	 * @param field 字段前缀，如 "CN="
	 * @return 字段内容，未找到时为空字符串
	 */
	public static String extractDnField(String dn, String field) {
		String result = "";
		// The DN is split on every comma and each part is trimmed. A part matches when it starts
		// with field, ignoring case, and the text after the prefix is the result. Later matches
		// overwrite earlier ones. For "CN=Alice, O=Org" and "o=", the parts are "CN=Alice" and
		// "O=Org", so the result is "Org". A value that itself contains a comma is cut at that
		// comma.
		String[] infos = dn.split(",");// 分离信息

		if (infos.length > 0) {
			for (int i = 0; i < infos.length; i++) {

				infos[i] = infos[i].trim();

				// The whole prefix, including "=", is compared, which keeps "C=" from matching
				// "CN=" and "O=" from matching "OU=".
				if (infos[i].regionMatches(true, 0, field, 0, field.length())) {
					result = infos[i].substring(field.length(),
							infos[i].length());

				}
			}

		}
		return result;
	}

	/**
	 * 提取出所有的CRLDistributionPoints数组
	 *
	 * @param exts 证书扩展
	 * @return 拼接后的 CRL 地址，无此扩展时为空字符串
	 * @throws IOException 解析扩展失败
	 */
	private static String extractCrlUrls(X509Extensions exts) throws IOException {
		String result = "";
		// The returned bytes are the contents of the extension's OCTET STRING, not the OCTET
		// STRING itself. A missing extension, or no extensions at all, gives "".
		byte[] extVal = getExtensionBytes(X509Extensions.CRLDistributionPoints.getId(), exts);
		if (extVal == null) {
			return result;
		}

		ASN1InputStream asnIn = new ASN1InputStream(new ByteArrayInputStream(extVal));
		// The extension content is read once and re-encoded, then read a second time from that
		// encoding, to get the object handed to CRLDistPoint.getInstance.
		byte[] extOctets = asnIn.readObject().getEncoded();

		asnIn = new ASN1InputStream(new ByteArrayInputStream(extOctets));
		CRLDistPoint distPoint = CRLDistPoint.getInstance(asnIn.readObject());

		DistributionPoint[] dp = distPoint.getDistributionPoints();
		for (int i = 0, len = dp.length; i < len; i++) {
			DistributionPoint p = dp[i];
			DistributionPointName nm = p.getDistributionPoint();
			if (nm != null) {
				// Only distribution points given as a full name are used, and within them only URI
				// general names. Each URI is appended with a comma between entries, so two points
				// "a" and "b" give "a,b" with no trailing comma.
				if (nm.getType() == DistributionPointName.FULL_NAME) {
					GeneralName[] gns = GeneralNames.getInstance(nm.getName()).getNames();
					for (int j = 0; j < gns.length; j++) {
						if (gns[j].getTagNo() == GeneralName.uniformResourceIdentifier) {
							DERIA5String a5Str = DERIA5String.getInstance(gns[j].getName());
							String ldapUrl = a5Str.getString();
							// URIs are separated by a comma.
							if (!result.isEmpty()) {
								result += ",";
							}
							result += ldapUrl;
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Looks up an extension by OID string and returns its raw value octets. It returns null when
	 * the certificate has no extensions block or lacks that OID.
	 */
	private static byte[] getExtensionBytes(String extensionId, X509Extensions extensions) {
		if (extensions != null) {
			X509Extension extGen = extensions.getExtension(new DERObjectIdentifier(extensionId));
			if (extGen != null) {
				return extGen.getValue().getOctets();
			}
		}
		return null;
	}
}

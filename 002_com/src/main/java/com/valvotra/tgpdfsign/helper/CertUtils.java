/*
 * Static helpers for certificate distinguished-name strings: attribute pairs, CN and O values, and
 * odd-length padding.
 */
package com.valvotra.tgpdfsign.helper;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class CertUtils {
	
	/**
	 * Prepends one 0 only for odd lengths: abc becomes 0abc.
	 */
	public static String padToEven(String a) {
		return a.length() % 2 > 0 ? "0" + a : a;
	}
	
	public static Map<String, String> getMapFromDn(String dn) {
		Map<String, String> result = new HashMap<String, String>();
		if(null != dn) {
			// Splits on commas not preceded by a backslash and keeps the escape; nothing is
			// trimmed, a later duplicate key wins, and a pair without = makes substring throw.
			String[] arrayPair = dn.split("(?<!\\\\)\\,");
			for(int i=0; i<arrayPair.length; i++) {
				int pos = arrayPair[i].indexOf('=');
				result.put(arrayPair[i].substring(0, pos), arrayPair[i].substring(pos + 1));
			}
		}
		return result;
	}
	
	public static String getCommonName(String dn) {
		// Takes the text after the first CN= up to the next comma: O=x,CN=Al,C=y gives Al; without
		// CN= the result is empty.
		String commonName = dn.indexOf("CN=") >= 0 ? dn.substring(dn.indexOf("CN=")) : "";
		if(!StringUtils.isEmpty(commonName)) {
			if (commonName.indexOf(",") > 0) {
				return commonName.substring(commonName.indexOf("CN=") + 3, commonName.indexOf(","));
			} else {
				return commonName.substring(commonName.indexOf("CN=") + 3);
			}
		}
		return commonName;
	}
	
	public static String getOrganization(String dn) {
		String Organization =dn.indexOf("O=") >= 0 ? dn.substring(dn.indexOf("O=")) : "";
		if(!StringUtils.isEmpty(Organization)) {
			if (Organization.indexOf(",") > 0) {
				return Organization.substring(Organization.indexOf("O=") + 2, Organization.indexOf(","));
			} else {
				return Organization.substring(Organization.indexOf("O=") + 2);
			}
		}
		return Organization;
	}
}

/*
 * Checks certificate and organization codes against per-type regular expressions after
 * uppercasing, and for the two types with weight tables it can also verify the final character as
 * a weighted-sum check character. Each public method delegates to validate. validate matches the
 * pattern, accepts pattern-only rules on format alone, and in strict mode compares the last
 * character with the result of checksum. The single enum instance holds no mutable state.
 */
package esign.utils.validator;

import esign.utils.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 证件号码验证：组织机构代码、统一社会信用代码及内地、港澳台身份证<br>
 * 带校验规则的代码在严格模式下按加权求和取模计算校验码
 */
public enum CodeValidator {
	/**
     * 单例
     */
	INSTANCE;
	
	private static Logger LOGGER = LoggerFactory.getLogger(CodeValidator.class);
	/**
	 * 验证规则
	 *
	 */
	private enum CodeValidateRule {
		/**
		 * Eight weights, one for each character before the check character. seq gives each
		 * character's value, and mod 11 yields c from 1 to 11, so sum%11 of 1 gives c=10, which is
		 * 'X', and 0 gives c=11, the trailing '0'.
		 */
		ORG_CODE
	    ("^([0-9A-Z]){8}[-]?[0-9A-Z]$", "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ", "0123456789X0", new int[]{ 3, 7, 9, 10, 5, 8, 4, 2 }, 11),
	    /**
	     * Seventeen weights for the characters before the check character, with mod 31. The
	     * 32-character checksum table ends in '0', so sum%31 of 0, giving c=31, maps to '0'.
	     */
	    SOC_CODE("^([0-9A-Z]{2})([0-9]{6})([0-9A-Z]){10}$", "0123456789ABCDEFGHJKLMNPQRTUWXY", "0123456789ABCDEFGHJKLMNPQRTUWXY0",
	    new int[] { 1, 3, 9, 27, 19, 26, 16, 17, 20, 29, 25, 13, 8, 24, 10, 30, 28 }, 31), IDCARD_PRC_15("^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$"), IDCARD_PRC_18(
	    "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|x|X){1}$"), IDCARD_TW("^[a-zA-Z]{1}[12]{1}\\d{8}$"), IDCARD_MAC("^[157]{1}\\d{6}[0-9A-Z]{1}$"), IDCARD_HK(
	    "^[A-Z]{1}\\d{6}[0-9A]{1}$"), PASSPORT("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X){1}$");

		private Pattern regx;
		private String seq;
		private String checksum;
		private int[] wi;
		private int mod;

		CodeValidateRule(String regx, String seq, String checksum, int[] wi, int mod) {
			this.regx = Pattern.compile(regx);
			this.seq = seq;
			this.checksum = checksum;
			this.wi = wi;
			this.mod = mod;
		}

		/**
		 * Pattern-only rules leave seq, checksum and wi null and mod 0, which validate treats as
		 * format-only.
		 */
		CodeValidateRule(String regx) {
			this.regx = Pattern.compile(regx);
		}
	}
	
	/**
	 * 
	 * @Title: organCode
	 * @Description: 验证组织机构代码
	 * @param code
	 * @param strict
	 * @return
	 */
	public boolean organCode(String code, boolean strict) {
		return validate(CodeValidateRule.ORG_CODE, code.toUpperCase(), strict);
	}
	
	/**
	 * 
	 * @Title: socialCreditCode
	 * @Description: 验证统一社会信用代码，使用统一社会信用代码规则
	 * @param code
	 * @param strict
	 * @return
	 */
	public boolean socialCreditCode(String code, boolean strict) {
		return validate(CodeValidateRule.SOC_CODE, code.toUpperCase(), strict);
	}

	/**
	 * 验证内地身份证
	 * 
	 * @param code
	 *            证件号码
	 * @param strict
	 *            是否严格模式
	 * @return
	 */
	public boolean idcardPRC(String code, boolean strict) {
		// Tries the 15-digit form and then the 18-digit form; both are pattern-only, so strict has
		// no effect here.
		return validate(CodeValidateRule.IDCARD_PRC_15, code.toUpperCase(), strict) || validate(CodeValidateRule.IDCARD_PRC_18, code.toUpperCase(), strict);
	}

	/**
	 * 验证香港身份证
	 * 
	 * @param code
	 *            证件号码
	 * @param strict
	 *            是否严格模式
	 * @return
	 */
	public boolean idcardHK(String code, boolean strict) {
		return validate(CodeValidateRule.IDCARD_HK, code.toUpperCase(), strict);
	}

	/**
	 * 验证澳门身份证
	 * 
	 * @param code
	 *            证件号码
	 * @param strict
	 *            是否严格模式
	 * @return
	 */
	public boolean idcardMAC(String code, boolean strict) {
		return validate(CodeValidateRule.IDCARD_MAC, code.toUpperCase(), strict);
	}

	/**
	 * 验证台湾身份证
	 * 
	 * @param code
	 *            证件号码
	 * @param strict
	 *            是否严格模式
	 * @return
	 */
	public boolean idcardTW(String code, boolean strict) {
		return validate(CodeValidateRule.IDCARD_TW, code.toUpperCase(), strict);
	}

	/**
	 * 验证方法
	 * 
	 * @param rule
	 *            验证规则
	 * @param code
	 *            证件号码
	 * @param strict
	 *            是否严格模式,true开启校验位验证（仅对带校验规则的代码有效）
	 * @return
	 */
	private boolean validate(CodeValidateRule rule, String code, boolean strict) {
		Matcher m = rule.regx.matcher(code);
		if (!m.matches()) {
			LOGGER.error("code format invalid. code:{}, regx:{}", code, rule.regx.pattern());
			return false;
		}
		if (StringUtil.isNull(rule.seq) || null == rule.wi) {
			return true;
		}
		char check = code.charAt(code.length() - 1);
		// Dropping the check character and the optional hyphen leaves ORG_CODE with exactly eight
		// characters, one per weight.
		char[] raw = code.substring(0, code.length() - 1).replace("-", "").toCharArray();
		if (!strict) {
			return true;
		}
		// The check character must equal the one computed from the preceding characters.
		return check == checksum(rule, raw, check);
	}

	/**
	 * 按规则计算校验码
	 * 
	 * @param rule
	 * @param code
	 * @param check
	 * @return
	 */
	private char checksum(CodeValidateRule rule, char[] code, char check) {
		int sum = 0;
		for (int i = 0; i < code.length; i++) {
			// indexOf gives the character's value in seq; for example, 'A' is 10 for ORG_CODE.
			sum += rule.seq.indexOf(code[i]) * rule.wi[i];
		}
		// sum%mod lies in 0..mod-1, so c lies in 1..mod and index 0 of the checksum table is never
		// used.
		int c = rule.mod - sum % rule.mod;
		return rule.checksum.charAt(c);
	}
}

/*
 * Format checks for identity documents, contact details, bank accounts and organization codes.
 * Most checks pass a regex to valid, which requires the whole string to match. socialValid adds a
 * weighted checksum over an 18-character code, and isValidDate tries a strict date parse. No
 * method keeps state between calls.
 */
package com.valvotra.esign.paas.tech.util;

import com.valvotra.seal.sdk.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValidateUtil {

    private static Logger LOG = LoggerFactory.getLogger(ValidateUtil.class);

    /**
     * 电子邮件格式验证
     */
    private static final String EMAIL_REG = "^[a-zA-Z\\d][-\\.\\w]*@(?:[-\\w]+\\.)+(?:[a-zA-Z])+$";

    private static final String ORG_CODE_REG = "^([0-9a-zA-Z]{8}-[0-9a-zA-Z])|([0-9a-zA-Z]{9})$";// 组织机构代码证

    /**
     * Eleven digits: a 1, then a digit from 3 to 9, then nine more digits, e.g. "13800000000".
     */
    private static final String MOBILE_REG = "^(((13[0-9]{1})|(14[0-9]{1})|(15[0-9]{1})|(16[0-9]{1})|(17[0-9]{1})|(18[0-9]{1})|(19[0-9]{1}))\\d{8})$";// 手机号码

  private static final String BANK_CARD_REG = "[\\d]{16,19}";// 银行账号

  private static final String REG_CODE_REG = "[\\d]{15}";// 营业执照注册号

    /**
     * Fifteen digits: a nonzero digit and seven more, a month from 00 to 12, a day from 00 to 31,
     * then three digits.
     */
    private static final String IDCARD_PRC_15 = "^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$";// 15位有效性 中国大陆身份证

    /**
     * Eighteen characters: a nonzero digit and five more, a four-digit year starting 1 to 9,
     * month, day, three digits, then a digit or x/X; only the form of the last character is
     * checked.
     */
    private static final String IDCARD_PRC_18 = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|x|X){1}$";// 18位中国大陆身份证

    private static final String IDCARD_TW = "^[a-zA-Z]{1}[12]{1}\\d{8}$";// 中国台湾省身份证

    private static final String IDCARD_MAC = "^[157]{1}\\d{6}[0-9A-Z]{1}$";// 中国澳门身份证

    private static final String IDCARD_HK = "^[A-Z]{1}\\d{6}[0-9A]{1}$";// 中国香港身份证

    private static final String TW_PASSPORD_REG = "^[0-9]{10}|[0-9]{8}$";// 台湾护照

    private static final String MAC_PASSPORD_REG = "^[Mm]{1}([0-9]{10}|[0-9]{8})$";// 澳门护照

    private static final String HK_PASSPORD_REG = "^[Hh]{1}([0-9]{10}|[0-9]{8})$";// 香港护照

    /**
     * There is no ^ anchor, but valid uses matches(), so the whole string must be 1 to 25 letters
     * or digits.
     */
    private static final String FOREIGN_PASSPORT = "[a-zA-Z\\d]{1,25}$";

    /**
     * 识别证号证件
     *
     * @param idno 15 18 位身份证号码
     * @return true-有效
     */
    public static boolean IdNoValid(String idno) {
        // Tries the 18-character form first, then the 15-digit one.
        return valid(idno, IDCARD_PRC_18) || valid(idno, IDCARD_PRC_15);
    }

    /**
     * 台湾身份证号验证
     */
    public static boolean TWIdNoValid(String idno) {
        return valid(idno, IDCARD_TW);
    }


    /**
     * 澳门身份证号验证
     */
    public static boolean MACNoValid(String idno) {
        return valid(idno, IDCARD_MAC);
    }

    /**
     * 香港身份证号验证
     */
    public static boolean HKNoValid(String idno) {
        return valid(idno, IDCARD_HK);
    }

    /**
     * 电子邮件验证
     */
    public static boolean emailValid(String email) {
        return valid(email, EMAIL_REG);
    }

    /**
     * 手机号码验证
     */
    public static boolean mobileValid(String mobile) {
        return valid(mobile, MOBILE_REG);
    }

    /**
     * 香港护照号码验证
     */
    public static boolean HKPassValid(String hkPasspord) {
        return valid(hkPasspord, HK_PASSPORD_REG);
    }

    /**
     * 澳门护照号码验证
     */
    public static boolean MACPassValid(String macPasspord) {
        return valid(macPasspord, MAC_PASSPORD_REG);
    }

    /**
     * 台湾护照号码验证
     */
    public static boolean TWPassValid(String twPasspord) {
        return valid(twPasspord, TW_PASSPORD_REG);
    }

    /**
     * 外国护照号码验证
     */
    public static boolean ForeignPassValid(String foreignPasspord) {
        return valid(foreignPasspord, FOREIGN_PASSPORT);
    }

    public static boolean socialValid(String code) {
        return socialValid(code, true);
    }

    /**
     * Passing crcAble as false skips the checksum and checks only the length and the character
     * layout.
     */
    public static boolean socialValid(String code, boolean crcAble) {
        try {
            //2.18位校验结果位数 长度为18位英文或数字
            if (code.equals("") || code.length() != 18) {
                return false;
            }
            // Two digits or capitals, six digits, then ten digits or capitals, for 18 characters
            // in all.
            Pattern r = Pattern.compile("^([0-9A-Z]{2})([0-9]{6})([0-9A-Z]){10}$");
            Matcher m = r.matcher(code);
            //3.验证统一社会信用编码是否符合校验算法规则
            if (!m.matches()) {
                return false;
            }
            if (!crcAble) {
                return true;
            }
            String iso7064_6 = "0123456789ABCDEFGHJKLMNPQRTUWXY";
            char[] iso7064_6_array = iso7064_6.toCharArray();
            int[] iso7064_6_index = new int[]{
                0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15,
                16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29,
                30
            };
            // Weight p is 3 to the power p, mod 31: 1, 3, 9, 27, then 81 mod 31 = 19, and so on
            // for the first 17 characters.
            int[] weight = new int[]{
                1, 3, 9, 27, 19, 26, 16, 17, 20, 29, 25, 13, 8, 24, 10, 30, 28
            };
            int check_code = 0;
            int check_value = 0;
            int p;
            char[] ca = code.toCharArray();
            Map<Character, Integer> iso_index = new HashMap<>();
            for (int i = 0; i < code.length(); i++) {
                iso_index.put(iso7064_6_array[i], i);
            }
            for (p = 0; p < 17; p++) {
                // A character outside the alphabet, such as I, O, S, V or Z, gives indexOf -1; the
                // array access then throws, and the catch returns false.
                check_value += iso7064_6_index[iso7064_6.indexOf(ca[p])] * weight[p];
            }
            // The check code is 31 minus the weighted sum mod 31, with 31 mapped to 0. A sum of
            // 100 gives 100 % 31 = 7, then 24, so the last character must be 'Q', which sits at
            // index 24.
            check_code = (31 - check_value % 31);
            check_code = (31 == check_code ? 0 : check_code);

            if (check_code == iso7064_6.indexOf(ca[17])) {
                return true;
            }
            return false;
        } catch (Exception e) {
            LOG.error("error to valid businessCode for {}", code);
            return false;
        }
    }

    /**
     * 银行卡号
     */
    public static boolean bankcardValid(String cardno) {
        if (StringUtils.isBlank(cardno)) {
            return false;
        }
        // Because valid uses matches(), the card number must be exactly 16 to 19 digits.
        boolean validByRegulation = valid(cardno, BANK_CARD_REG);
        return validByRegulation;
    }

    public static boolean orgBankcardValid(String cardno) {
        // Trims before the blank and length checks, so the 5 to 30 limit counts only the inner
        // text; a null cardno throws NullPointerException here.
        cardno = cardno.trim();
        if (StringUtils.isBlank(cardno)) {
            return false;
        }
        if (cardno.length() > 30 || cardno.length() < 5) {
            return false;
        }
        return true;
    }


    /**
     * 统一社会信用代码格式验证
     */
    public static boolean orgCodeValid(String orgCode) {
        // The first character comes from 1, 3, 5, 7, 8, 9 or N and the second from 1, 2, 3, 4, 5
        // or 9, followed by six digits and ten digits or capitals. That makes 18 characters, and
        // only the format is checked, unlike socialValid's checksum.
        return valid(orgCode, "^[135789N]{1}[123459]{1}\\d{6}[\\dA-Z]{10}$");
    }

    /**
     * 营业执照注册号
     */
    public static boolean regCodeValid(String regCode) {
        return valid(regCode, "^\\d{13}$|^\\d{15}$");
    }

    /**
     * 验证工具
     *
     * @param code
     * @param reg
     * @return true-有效
     */
    private static boolean valid(String code, String reg) {
        // Compiles the pattern on every call and uses matches(), so the whole input must match; a
        // null code throws NullPointerException.
        return Pattern.compile(reg).matcher(code).matches();
    }

    /**
     * 判断时间日期格式
     * @param valid_date   判断字符串
     * @param pattern 格式
     */
    public static boolean isValidDate(String valid_date, String pattern) {
        boolean valid = true;
        SimpleDateFormat format;
        // A blank pattern falls back to "yyyy-MM-dd". parse(String) may stop before the end, so
        // trailing text after a valid date still counts as valid.
        if (StringUtils.isBlank(pattern)) {
            format = new SimpleDateFormat("yyyy-MM-dd");
        } else {
            format = new SimpleDateFormat(pattern);
        }
        try {
            // 设置lenient为false. 否则SimpleDateFormat会比较宽松地验证日期，比如2007/02/29会被接受，并转换成2007/03/01
            format.setLenient(false);
            format.parse(valid_date);
        } catch (ParseException e) {
            // 抛出ParseException说明格式不对
            valid = false;
        }
        return valid;
    }

}

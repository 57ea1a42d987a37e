/*
 * Validates signing input before a signature is applied: the document bean, the sign type and each
 * seal position. Field rules come from ParametersValidator, which returns an error code where 0
 * means valid. Any nonzero code becomes an exception whose message is looked up from that code.
 * checkSignParam with a sign type checks the positions in list order and stops at the first
 * failure.
 */
package com.valvotra.esign.paas.tech.common;

import com.valvotra.esign.paas.tech.bean.bean.PosBean;
import com.valvotra.esign.paas.tech.bean.bean.SignPDFDocBean;
import com.valvotra.esign.paas.tech.common.checker.ParametersValidator;
import com.valvotra.esign.paas.tech.enums.SignType;
import com.valvotra.esign.paas.tech.util.CollectionUtil;

import esign.common.ErrorMessages;
import esign.utils.asserts.AssertSupport;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;

import java.util.List;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Precondition {
    private static final Logger log = LoggerFactory.getLogger(Precondition.class);
    /**
     * Accepts an optional minus sign, digits and an optional fractional part, so "3", "-2" and
     * "1.5" match while "" and "1-3" do not.
     */
    private static final Pattern REGEX_NUMBER = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");

    public static void checkSignParam(SignPDFDocBean signFiles) throws SuperException {
        AssertSupport.assertNotnull(signFiles, ErrorsDiscriptor.MissingArgumentsSpec.e("file"));
        int errCode = ParametersValidator.validator(signFiles);
        if (0 != errCode) {
            throw ErrorsDiscriptor.direct(errCode, ErrorMessages.getMessage(errCode));
        }
    }

    /**
     * A null or empty position list is rejected as a missing signPos argument before any position
     * is checked.
     */
    public static void checkSignParam(SignType signType, List<PosBean> sealAndPos) throws SuperException {
        AssertSupport.assertNotnull(signType, ErrorsDiscriptor.MissingArgumentsSpec.e("signType"));
        if (CollectionUtil.isEmpty(sealAndPos)) {
            throw ErrorsDiscriptor.MissingArgumentsSpec.e("signPos");
        }
        for (PosBean posBean : sealAndPos) {
            checkPositionOfSignType(posBean, signType);
        }
    }

    public static void checkPositionOfSignType(PosBean posBean, SignType signType) throws SuperException {
        /** 校验规则 */
        int errCode = ParametersValidator.validator(posBean);
        if (0 != errCode) {
            throw ErrorsDiscriptor.direct(errCode, ErrorMessages.getMessage(errCode));
        } else {
            final boolean signQrcode = false; // 默认值为 false
            // Multi and Edges are the sign types that may not be combined with QR-code signing.
            final boolean signKind = SignType.Multi.equals(signType) || SignType.Edges.equals(signType);
            if (signQrcode && signKind) {
                throw ErrorsDiscriptor.QrCodeSignNotSupportSignType.e();
            }
            // 单页签时页码必须为数字
            if (signType.equals(SignType.Single)) {
                // For Single signing the whole page value must match the number pattern, so a
                // range such as "1-3" raises InvalidParameter.
                if (!REGEX_NUMBER.matcher(posBean.getPosPage()).matches()) {
                    throw ErrorsDiscriptor.InvalidParameter.e();
                }
            }
        }
    }

    /**
     * Rejects only a null or empty list and does not inspect the positions themselves.
     */
    public static void checkIfTheSameSignKind(List<PosBean> posBeans) throws SuperException {
        if (CollectionUtil.isEmpty(posBeans)) {
            throw ErrorsDiscriptor.MissingArgumentsSpec.e("signPos");
        }
    }

}

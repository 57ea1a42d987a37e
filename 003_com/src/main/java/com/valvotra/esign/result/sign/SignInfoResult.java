package com.valvotra.esign.result.sign;

import com.valvotra.esign.result.BaseResult;

public class SignInfoResult extends BaseResult {

    private static final long serialVersionUID = 1L;
}

package com.valvotra.esign.paas.tech.bean.result;

import com.valvotra.esign.paas.tech.bean.result.Result;

public class AuthInfoResult extends Result {
}

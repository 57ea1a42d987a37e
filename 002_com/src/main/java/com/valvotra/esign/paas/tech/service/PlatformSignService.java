/*
 * Declares platform-side PDF signing: one request bean goes in and one file signing result comes
 * out.
 */
package com.valvotra.esign.paas.tech.service;

import com.valvotra.esign.paas.tech.bean.request.PlatformSignParam;
import com.valvotra.esign.paas.tech.bean.result.FileDigestSignResult;

public interface PlatformSignService {

    FileDigestSignResult platformSign(PlatformSignParam req);
}

// Stand-in for the vendor PDF library: the name values behind the obfuscated name constants. Where the callers
// show the role but not the value, a plain value is chosen here once, so writing and reading agree.
package com.valvotra.tgtext.text.pdf;

final class Names {
    static final String FILTER_PPKLITE = "Adobe.PPKLite";
    static final String SUBFILTER_DETACHED = "adbe.pkcs7.detached";
    static final String SUBFILTER_SHA1 = "adbe.pkcs7.sha1";
    /** GM (SM2) signatures: the filter and the sub-filters the reading side recognises. */
    static final String FILTER_GM = "GM.PKILite";
    static final String SUBFILTER_GM_SEAL = "GM.sm2seal";
    static final String SUBFILTER_GM_DETACHED = "GM.sm2detached";
    static final String SUBFILTER_GM_SM2 = "GM.sm2";
    static final String CONTENTS = "Contents";
    /** Signature dictionary entry holding the hex-encoded seal information of a GM signature. */
    static final String SEAL_INFO = "SealInfo";
    /** Signature dictionary entry naming the host that made the signature. */
    static final String SIGNER_HOST = "SignerHost";

    private Names() {
    }
}

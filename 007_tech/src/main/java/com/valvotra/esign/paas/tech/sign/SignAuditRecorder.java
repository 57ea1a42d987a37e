package com.valvotra.esign.paas.tech.sign;

import com.valvotra.esign.paas.tech.client.AbstractServiceClient;

import esign.utils.exception.SuperException;

/**
 * 签署审计记录：把一次签署写入服务端的签署日志
 */
public class SignAuditRecorder {

    private SignAuditRecorder() {
    }

    /**
     * With a willingness id the log goes to the authorised-sign log, otherwise to the plain sign
     * log. A non-zero reply is thrown as a SuperException.
     */
    public static void record(AbstractServiceClient client, String accountId, String docName, String docHash,
                              String signData, String signServiceId, String certId, String signLogRefs,
                              String primordialHash, String finalHash, String willId, String sealBizType)
        throws SuperException {
        if (willId == null) {
            SignLogHelper.saveSignLog(client, accountId, docHash, signData, docName, certId, signServiceId, signLogRefs,
                primordialHash, finalHash);
        } else {
            SignLogHelper.saveAuthSignLog(client, accountId, docHash, signData, docName, signServiceId, signLogRefs,
                primordialHash, finalHash, willId, sealBizType);
        }
    }
}

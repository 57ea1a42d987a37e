/*
 * Chooses and configures the concrete SignRequest for willingness-id signing. The Builder collects
 * options through chained setters. build then checks the sign way, picks the class that matches
 * the seal spec, and copies the seal business type and request uuid onto the result. Only the
 * AUTH_SIGN sign way is accepted, so the timestamp request types are never produced here.
 */
package com.valvotra.esign.paas.tech.sign.request;

import com.valvotra.esign.paas.tech.client.AbstractServiceClient;
import com.valvotra.esign.paas.tech.constant.ErrorException;
import com.valvotra.esign.paas.tech.enums.SealSpecEnum;
import com.valvotra.esign.paas.tech.enums.SignWayEnum;

import esign.utils.exception.SuperException;

/**
 * 签名请求工厂类
 */
public class SignRequestFactory {

    /**
     * The constructor is private, so the class is used only through builder().
     */
    private SignRequestFactory() {
    }

    public static Builder builder(AbstractServiceClient client) {
        return new Builder(client);
    }

    public static class Builder {
        private AbstractServiceClient client;
        private String willingnessId;
        private String extraId;
        private SignWayEnum signWay;
        private SealSpecEnum sealSpec;
        private boolean personSign;
        private String sealBizType;
        private boolean legalRepSign;
        private String requestUuid;

        public Builder(AbstractServiceClient client) {
            this.client = client;
        }

        public Builder willingnessId(String willingnessId) {
            this.willingnessId = willingnessId;
            return this;
        }

        /**
         * The value becomes the request's extraId, which callers read back through
         * AuthSignRequest.getExtraId().
         */
        public Builder willingnessAccountId(String extraId) {
            this.extraId = extraId;
            return this;
        }

        public Builder signWay(SignWayEnum signWay) {
            this.signWay = signWay;
            return this;
        }

        public Builder sealSpec(SealSpecEnum sealSpec) {
            this.sealSpec = sealSpec;
            return this;
        }

        public Builder personSign(boolean personSign) {
            this.personSign = personSign;
            return this;
        }

        public Builder legalRepSign(boolean legalRepSign) {
            this.legalRepSign = legalRepSign;
            return this;
        }

        /**
         * Holds the seal business type, which build copies onto the request.
         */
        public Builder signBizType(String sealBizType) {
            this.sealBizType = sealBizType;
            return this;
        }

        public Builder requestUuid(String requestUuid) {
            this.requestUuid = requestUuid;
            return this;
        }

        public AbstractServiceClient getClient() {
            return client;
        }

        public void setClient(AbstractServiceClient client) {
            this.client = client;
        }

        /**
         * 构建签名request
         *
         * @return 签名request
         * @throws SuperException 构建error
         */
        public com.valvotra.esign.paas.tech.sign.request.SignRequest build() throws SuperException {
            // A null sign way also fails here, because equals is called on the constant.
            if (!SignWayEnum.AUTH_SIGN.equals(signWay)) {
                throw ErrorException.SIGN_WAY_ERROR.e();
            }
            com.valvotra.esign.paas.tech.sign.request.SignRequest request;
            // Only GB_SEAL gets the PKCS1 variant; a null or any other seal spec falls through to
            // the plain AuthSignRequest.
            if (sealSpec != null && SealSpecEnum.GB_SEAL.equals(sealSpec)) {
                request = new GbSealAuthSignRequest(client, willingnessId, extraId, personSign, legalRepSign);
            } else {
                request = new AuthSignRequest(client, willingnessId, extraId, personSign, legalRepSign);
            }
            // These are set after construction because neither constructor takes them. The sign
            // service id is not set by the builder.
            request.setSealBizType(sealBizType);
            request.setRequestUuid(requestUuid);
            return request;
        }
    }
}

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

        public Builder(AbstractServiceClient client) {
            this.client = client;
        }

        public Builder withWillingnessId(String willingnessId) {
            this.willingnessId = willingnessId;
            return this;
        }

        public Builder withExtraId(String extraId) {
            this.extraId = extraId;
            return this;
        }

        public Builder withSignWay(SignWayEnum signWay) {
            this.signWay = signWay;
            return this;
        }

        public Builder withSealSpec(SealSpecEnum sealSpec) {
            this.sealSpec = sealSpec;
            return this;
        }

        public Builder withPersonSign(boolean personSign) {
            this.personSign = personSign;
            return this;
        }

        public Builder withLegalRepSign(boolean legalRepSign) {
            this.legalRepSign = legalRepSign;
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
            if (SignWayEnum.AUTH_SIGN.equals(signWay)) {
                if (sealSpec != null && SealSpecEnum.GB_SEAL.equals(sealSpec)) {
                    return new GbSealAuthSignRequest(client, willingnessId, extraId, personSign, legalRepSign);
                } else {
                    return new AuthSignRequest(client, willingnessId, extraId, personSign, legalRepSign);
                }
            }
            throw ErrorException.SIGN_WAY_ERROR.e();
        }
    }
}

package com.valvotra.tech.sdk.bean;

import com.valvotra.tech.sdk.constants.AlgorithmType;

import esign.utils.asserts.Assert;
import esign.utils.exception.ErrorCodes;
import esign.utils.exception.SdkException;

/**
 * <p>SignatureConfig class.</p>
 */
public class SignatureConfig {
    /**
     * HMACSHA256 by default, so both keys may stay null unless RSA is chosen.
     */
    private AlgorithmType algorithm = AlgorithmType.HMACSHA256;
    private String esignPublicKey = null;
    private String privateKey = null;

    /**
     * <p>Getter for the field <code>algorithm</code>.</p>
     *
     * @return a {@link com.valvotra.tech.sdk.constants.AlgorithmType} object.
     */
    public AlgorithmType getAlgorithm() {
        return algorithm;
    }

    /**
     * <p>Setter for the field <code>algorithm</code>.</p>
     *
     * @param algorithm a {@link com.valvotra.tech.sdk.constants.AlgorithmType} object.
     */
    public void setAlgorithm(AlgorithmType algorithm) {
        this.algorithm = algorithm;
    }

    /**
     * <p>Getter for the field <code>esignPublicKey</code>.</p>
     *
     * @return a {@link java.lang.String} object.
     */
    public String getEsignPublicKey() {
        return esignPublicKey;
    }

    /**
     * <p>Setter for the field <code>esignPublicKey</code>.</p>
     *
     * @param esignPublicKey a {@link java.lang.String} object.
     */
    public void setEsignPublicKey(String esignPublicKey) {
        this.esignPublicKey = esignPublicKey;
    }

    /**
     * <p>Getter for the field <code>privateKey</code>.</p>
     *
     * @return a {@link java.lang.String} object.
     */
    public String getPrivateKey() {
        return privateKey;
    }

    /**
     * <p>Setter for the field <code>privateKey</code>.</p>
     *
     * @param privateKey a {@link java.lang.String} object.
     */
    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }
    
    /**
     * <p>validate.</p>
     *
     * @throws SdkException if any.
     */
    public void validate() throws SdkException {
		if (getAlgorithm() == AlgorithmType.RSA) {
			Assert.notEmpty(getPrivateKey(), ErrorCodes.PARAM_EMPTY.withArgs(new Object[]{"privateKey"}));
			Assert.notEmpty(getEsignPublicKey(), ErrorCodes.PARAM_EMPTY.withArgs(new Object[]{"esignPublicKey"}));
		}
	}
}

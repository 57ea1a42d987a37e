package com.valvotra.timestamp.utils;

import com.valvotra.timestamp.enums.DigestAlgorithm;

/**
 * Takes care of the communication with the Time-Stamp Authority (TSA).
 */
public interface TSAClient
{
    public int getTokenSizeEstimate();

    public byte[] getTimeStampResponse(byte[] imprint) throws Exception;

    /**
     * 
     * @param imprint
     * @param digestAlgorithm
     * @return
     * @throws Exception
     */
    public byte[] getTimeStampResponse(byte[] imprint, DigestAlgorithm digestAlgorithm) throws Exception;
}

package com.valvotra.timestamp.utils;

import com.valvotra.tgtext.bouncycastle.tsp.TimeStampTokenInfo;

/**
 * Inspects the TSA info using Bouncy Castle.
 */
public interface TSAInfoBouncyCastle
{
    /**
     * Inspects the TSA info using Bouncy Castle.
     * 
     * @param timeStampTokenInfo
     *            the time stamp token info from the TSA
     */
    void inspectTimeStampTokenInfo(TimeStampTokenInfo timeStampTokenInfo);
}

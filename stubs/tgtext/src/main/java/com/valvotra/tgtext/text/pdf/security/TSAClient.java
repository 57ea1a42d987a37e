// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf.security): a time-stamp authority client.
package com.valvotra.tgtext.text.pdf.security;

public interface TSAClient {
    /** The encoded RFC 3161 time-stamp token for the digest made with the hash algorithm. */
    byte[] getTimeStampToken(byte[] digest, String hashAlgorithm) throws Exception;
}

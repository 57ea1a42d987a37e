/*
 * Supplies an already computed signature to the external signature container interface: sign
 * ignores the incoming data stream and returns the array given at construction, and
 * modifySigningDictionary leaves the dictionary untouched.
 */
package com.valvotra.tgpdfsign.sign;

import com.valvotra.tgtext.text.pdf.PdfDictionary;
import com.valvotra.tgtext.text.pdf.security.ExternalSignatureContainer;

import java.io.InputStream;

public class PrecomputedSignatureContainer implements ExternalSignatureContainer
{
  protected byte[] signatureBytes;

  public PrecomputedSignatureContainer(byte[] signatureBytes0)
  {
    this.signatureBytes = signatureBytes0;
  }

  @Override
  public byte[] sign(InputStream data) {
    return this.signatureBytes;
  }

  @Override
  public void modifySigningDictionary(PdfDictionary signDic) {
  }
}

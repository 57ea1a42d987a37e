package com.valvotra.esign.sdk.tech.v3.sign;

import com.valvotra.esign.sdk.tech.bean.result.FileDigestSignResult;

/**
 * Signs one prepared document for an account; sign is the older name of signFile.
 */
public interface DocumentSigner extends DigestSigner {

  FileDigestSignResult signFile(String account);

  @Override
  default FileDigestSignResult sign(String accountId) {
    return signFile(accountId);
  }
}

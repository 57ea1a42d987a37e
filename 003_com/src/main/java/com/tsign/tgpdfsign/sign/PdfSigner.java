package com.tsign.tgpdfsign.sign;

public class PdfSigner {
}

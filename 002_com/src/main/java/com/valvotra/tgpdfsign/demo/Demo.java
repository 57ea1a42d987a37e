/*
 * Opens a fixed local PDF with PdfSigner2 and prints the brief signature detail returned for one
 * fixed string.
 */
package com.valvotra.tgpdfsign.demo;

import com.valvotra.tgpdfsign.sign.PdfSigner2;

public class Demo {

	public static void main(String[] args) {
		PdfSigner2 signer = new PdfSigner2();
		signer.openPdfFile("D://merge.pdf");
		String details = signer.getSignatureDetailBrief("出借风险提");
		System.out.println(details);
	}

}

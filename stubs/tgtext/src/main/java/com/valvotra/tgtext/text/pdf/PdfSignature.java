// Stand-in for the vendor PDF library (com.valvotra.tgtext.text.pdf): a signature dictionary over OpenPDF's.
package com.valvotra.tgtext.text.pdf;

public class PdfSignature extends ca {
    private static final com.lowagie.text.pdf.PdfName SIGNER_HOST = new com.lowagie.text.pdf.PdfName(Names.SIGNER_HOST);

    public PdfSignature(PdfName filter, PdfName subFilter) {
        super(new com.lowagie.text.pdf.PdfSignature(filter.name(), subFilter.name()));
    }

    public com.lowagie.text.pdf.PdfSignature sig() {
        return (com.lowagie.text.pdf.PdfSignature) obj;
    }

    public void setDate(PdfDate date) { sig().setDate((com.lowagie.text.pdf.PdfDate) date.unwrap()); }
    public void a(PdfDate date) { setDate(date); }
    public void setReason(String reason) { sig().setReason(reason); }
    public void c(String reason) { setReason(reason); }
    public void dK(String location) { sig().setLocation(location); }
    public void b(String location) { dK(location); }
    public void setContact(String contact) { sig().setContact(contact); }
    public void setName(String name) { sig().setName(name); }

    /** The host that made the signature. */
    public void hs(String host) {
        if (host != null) {
            dict().put(SIGNER_HOST, new com.lowagie.text.pdf.PdfString(host, com.lowagie.text.pdf.PdfObject.TEXT_UNICODE));
        }
    }
}

package com.valvotra.gm;

import com.valvotra.gm.asn1.OctetStringChoice;
import com.valvotra.gm.seal.CertInfo2;
import com.valvotra.gm.seal.SealInfo;
import com.valvotra.gm.seal.SealCert;
import com.valvotra.gm.signature.SignatureInfo;
import com.valvotra.gm.signature.TimestampedSignature;
import com.valvotra.gm.utils.Base64Util2;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1InputStream;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Integer;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1UTCTime;
import com.valvotra.tgtext.bouncycastle.asn1.DERIA5String;
import com.valvotra.tgtext.bouncycastle.asn1.DERUTF8String;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Sequence;
import com.valvotra.tgtext.bouncycastle.asn1.DEROctetString;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class SealUtils {
    /**
     * Shallow copy: the new array holds the same DEROctetString objects, so only the array itself
     * is independent. An empty array gives an empty array.
     */
    public static DEROctetString[] cloneOctetStrings(final DEROctetString[] array) {
        final DEROctetString[] array2 = new DEROctetString[array.length];
        System.arraycopy(array, 0, array2, 0, array.length);
        return array2;
    }

    /**
     * Keeps the element order of seq; an empty sequence gives an empty array.
     */
    public static DEROctetString[] toOctetStrings(final ASN1Sequence seq) {
        final DEROctetString[] array = new DEROctetString[seq.size()];
        for (int i = 0; i != seq.size(); ++i) {
            array[i] = (DEROctetString) DEROctetString.getInstance(seq.getObjectAt(i));
        }
        return array;
    }

    public static void main(final String[] array) throws Exception {
    }

    /**
     * A null seal is rejected before the clock is read. The GMT+08:00 zone does not change the
     * instant that getTime returns.
     */
    public static SignatureInfo createSeal(final SealCert sealCertInfo, final byte[] entropy) throws Exception {
        if (sealCertInfo == null) {
            throw new Exception("印章不存在");
        }
        final Calendar instance = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        return new SignatureInfo(4, sealCertInfo, instance.getTime(), entropy, "", null);
    }

    /**
     * Same as createSignatureWithName with an empty name.
     */
    public static TimestampedSignature createSignature(final SignatureInfo signatureInfo, final byte[] digest, final byte[] signature) {
        return new TimestampedSignature(signatureInfo, digest, signature, "");
    }

    public static TimestampedSignature createSignatureWithName(final SignatureInfo signatureInfo, final byte[] digest, final byte[] signature, final String name) {
        return new TimestampedSignature(signatureInfo, digest, signature, name);
    }

    /**
     * Only the first ASN.1 object in array is read; any bytes after it are ignored.
     */
    public static TimestampedSignature parseSignature(final byte[] array) throws IOException {
        final ASN1InputStream asn1InputStream = new ASN1InputStream(array);
        final TimestampedSignature object = TimestampedSignature.fromObject(asn1InputStream.readObject());
        asn1InputStream.close();
        return object;
    }

    private static SealInfo createCertInfo(final int n, final String s, final OctetStringChoice octetStringChoice, final Date date, final Date date2, final Date date3) {
        return new SealInfo(new ASN1Integer(n), new DERUTF8String(s), ASN1Sequence.getInstance(octetStringChoice.toASN1Primitive()),
                new ASN1UTCTime(date), new ASN1UTCTime(date2), new ASN1UTCTime(date3));
    }

    /**
     * Each Base64 string becomes one octet entry, in list order. Flag 1 selects the octets form,
     * so the null entries argument is never read.
     */
    private static OctetStringChoice buildOctetChoice(final List<String> list) {
        final byte[][] array2;
        final byte[][] array = array2 = new byte[list.size()][];
        for (int i = 0; i < list.size(); ++i) {
            array2[i] = Base64Util2.decode(list.get(i));
        }
        return new OctetStringChoice(array, null, 1);
    }

    private static CertInfo2 makeBlob(final byte[] trustManager, final int reason, final int certificateSize) {
        return new CertInfo2(new DERIA5String(""), new DEROctetString(trustManager), new ASN1Integer(reason), new ASN1Integer(certificateSize));
    }

    /**
     * Like parseSignature: only the first ASN.1 object in array is decoded.
     */
    public static SealCert parseSeal(final byte[] array) throws Exception {
        final ASN1InputStream asn1InputStream = new ASN1InputStream(array);
        final SealCert sealCert = SealCert.fromObject(asn1InputStream.readObject());
        asn1InputStream.close();
        return sealCert;
    }
}

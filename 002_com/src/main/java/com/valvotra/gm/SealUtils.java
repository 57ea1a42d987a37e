/*
 * Static helpers that build and parse the seal and signature ASN.1 structures. createSeal wraps a
 * SealCert in a SignatureInfo stamped with the current time. createSignature and
 * createSignatureWithName join that info with digest and signature bytes into a
 * TimestampedSignature. parseSignature and parseSeal read one ASN.1 object from a byte array and
 * pass it to the matching fromObject. The octet-string helpers turn sequences into arrays, and
 * OctetStringChoice uses them when it decodes.
 */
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
     * Makes a shallow copy: the array is new but its elements are the same objects, so callers can
     * reorder or replace entries without touching the source. A null array throws.
     */
    public static DEROctetString[] cloneOctetStrings(final DEROctetString[] array) {
        final DEROctetString[] copy = new DEROctetString[array.length];
        System.arraycopy(array, 0, copy, 0, array.length);
        return copy;
    }

    public static DEROctetString[] toOctetStrings(final ASN1Sequence seq) {
        // Keeps sequence order, so a three-element sequence gives a three-element array with index
        // i taken from element i. Every element must be an octet string, or the cast fails.
        final DEROctetString[] array = new DEROctetString[seq.size()];
        for (int i = 0; i != seq.size(); ++i) {
            array[i] = (DEROctetString) DEROctetString.getInstance(seq.getObjectAt(i));
        }
        return array;
    }

    public static void main(final String[] array) throws Exception {
    }

    public static SignatureInfo createSeal(final SealCert sealCertInfo, final byte[] entropy) throws Exception {
        if (sealCertInfo == null) {
            throw new Exception("印章不存在");
        }
        // Calendar.getTime returns an instant, so the +08:00 zone does not change the stored Date,
        // only how the calendar would print it.
        final Calendar instance = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        // Uses fixed version 4, an empty string and null for the last argument.
        return new SignatureInfo(4, sealCertInfo, instance.getTime(), entropy, "", null);
    }

    public static TimestampedSignature createSignature(final SignatureInfo signatureInfo, final byte[] digest, final byte[] signature) {
        // Same as createSignatureWithName with an empty name.
        return new TimestampedSignature(signatureInfo, digest, signature, "");
    }

    public static TimestampedSignature createSignatureWithName(final SignatureInfo signatureInfo, final byte[] digest, final byte[] signature, final String name) {
        return new TimestampedSignature(signatureInfo, digest, signature, name);
    }

    public static TimestampedSignature parseSignature(final byte[] array) throws IOException {
        final ASN1InputStream asn1InputStream = new ASN1InputStream(array);
        final TimestampedSignature object = TimestampedSignature.fromObject(asn1InputStream.readObject());
        // The stream is closed only after a successful read.
        asn1InputStream.close();
        return object;
    }

    private static SealInfo createSealInfo(final int sealVersion, final String sealName, final OctetStringChoice certificates, final Date createTime, final Date modifyTime, final Date expireTime) {
        // The certificate choice is re-read as a sequence. This works because OctetStringChoice
        // always encodes as a DER SEQUENCE. All three dates become UTCTime.
        return new SealInfo(new ASN1Integer(sealVersion), new DERUTF8String(sealName), ASN1Sequence.getInstance(certificates.toASN1Primitive()),
                new ASN1UTCTime(createTime), new ASN1UTCTime(modifyTime), new ASN1UTCTime(expireTime));
    }

    private static OctetStringChoice buildOctetChoice(final List<String> list) {
        final byte[][] array = new byte[list.size()][];
        for (int i = 0; i < list.size(); ++i) {
            array[i] = Base64Util2.decode(list.get(i));
        }
        // Flag 1 selects the raw octet-string form. That form copies each decoded array, and the
        // null entries argument is then ignored.
        return new OctetStringChoice(array, null, 1);
    }

    private static CertInfo2 makeBlob(final byte[] data, final int keyType, final int keyLength) {
        // Stores the data with an empty IA5 string and the key type and length as integers.
        return new CertInfo2(new DERIA5String(""), new DEROctetString(data), new ASN1Integer(keyType), new ASN1Integer(keyLength));
    }

    public static SealCert parseSeal(final byte[] array) throws Exception {
        final ASN1InputStream asn1InputStream = new ASN1InputStream(array);
        final SealCert sealCert = SealCert.fromObject(asn1InputStream.readObject());
        asn1InputStream.close();
        return sealCert;
    }
}

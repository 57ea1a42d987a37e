/*
 * Static SM2 helpers built on Sm2Curve, SM3Digest and EcStreamCipher. Encrypt and decrypt wrap the
 * ephemeral point, a 32-byte MAC and the ciphertext in one DER sequence. Signing produces DER
 * SEQUENCE {r, s}, and verification accepts either that form or 64 raw bytes of r followed by s.
 * Signing and the verify methods computed here hash the SM3 of Z followed by the message, where Z
 * comes from a user ID and the public key. Certificate variants pull the key from X.509 data or
 * hand the whole check to the Bouncy Castle provider. Most methods report missing input as null or
 * false rather than throwing.
 */
package com.valvotra;

import com.valvotra.ec.ByteUtils2;
import com.valvotra.ec.EcCipherData;
import com.valvotra.ec.EcPublicKey;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1EncodableVector;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1InputStream;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Integer;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Sequence;
import com.valvotra.tgtext.bouncycastle.asn1.DERInteger;
import com.valvotra.tgtext.bouncycastle.asn1.DEROctetString;
import com.valvotra.tgtext.bouncycastle.asn1.DEROutputStream;
import com.valvotra.tgtext.bouncycastle.asn1.DERSequence;
import com.valvotra.tgtext.bouncycastle.asn1.x509.Certificate;
import com.valvotra.tgtext.bouncycastle.jcajce.spec.SM2ParameterSpec;
import com.valvotra.tgtext.bouncycastle.jce.provider.BouncyCastleProvider;
import com.valvotra.tgtext.bouncycastle.math.ec.ECPoint;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.Security;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class SM2Util {

    /**
     * User ID fed into Z whenever a caller passes none; signer and verifier must use the same ID
     * or verification fails.
     */
    public static final byte[] DEFAULT_ID = "1234567812345678".getBytes();
    /**
     * Size of a signature given as 32-byte r followed by 32-byte s; verify and
     * verifyWithCertificate use this length alone to tell raw from DER.
     */
    private static final int RAW_SIGNATURE_LENGTH = 64;

    // 公钥加密
    // 参数：公钥字节数组publicKeyBytes、待加密字节数组sourceDataBytes

    public static byte[] encrypt(byte[] publicKeyBytes, byte[] sourceDataBytes) throws IOException {
        // Null or empty key or data returns null instead of throwing.
        if ((publicKeyBytes == null) || (publicKeyBytes.length == 0)) {
            return null;
        }
        if ((sourceDataBytes == null) || (sourceDataBytes.length == 0)) {
            return null;
        }
        // The cipher works on this copy, which is then written out as the ciphertext field, so the
        // caller's array is left as it was.
        byte[] sourceData = new byte[sourceDataBytes.length];
        System.arraycopy(sourceDataBytes, 0, sourceData, 0, sourceDataBytes.length);

        // - 加密
        EcStreamCipher ecStreamCipher = new EcStreamCipher(); // 椭圆曲线流加密
        Sm2Curve curve = Sm2Curve.create(); // 椭圆曲线类
        // create() runs first, then the key point is decoded through the static Sm2Curve.curve
        // rather than the returned instance.
        ECPoint pukKey = Sm2Curve.curve.decodePoint(publicKeyBytes); // 生成ECPoint
        ECPoint cE = ecStreamCipher.generateEphemeral(curve, pukKey);
        ecStreamCipher.encrypt(sourceData);
        byte[] cellMac = new byte[32];
        // finish fills the 32-byte MAC after all data has passed through encrypt; decrypt
        // recomputes it the same way and compares.
        ecStreamCipher.finish(cellMac); // 提取MAC摘要

        // - 生成加密后字节数组
        DERInteger cEX = new DERInteger(cE.getX().toBigInteger()); // 公钥x
        DERInteger cEY = new DERInteger(cE.getY().toBigInteger()); // 公钥y
        DEROctetString cDerCellMac = new DEROctetString(cellMac); // mac
        DEROctetString cDerData = new DEROctetString(sourceData); // 密文
        ASN1EncodableVector cDerVector = new ASN1EncodableVector();
        cDerVector.add(cEX);
        cDerVector.add(cEY);
        cDerVector.add(cDerCellMac);
        cDerVector.add(cDerData);
        // The field order x, y, MAC, ciphertext is what decrypt reads back by index 0, 1, 2 and 3.
        DERSequence cDerSequence = new DERSequence(cDerVector);
        ByteArrayOutputStream cDerByteArrayOutputSteam = new ByteArrayOutputStream();
        DEROutputStream cDerDEROutputStream = new DEROutputStream(cDerByteArrayOutputSteam);
        cDerDEROutputStream.writeObject(cDerSequence);
        return cDerByteArrayOutputSteam.toByteArray();
    }

    // 私钥解密
    // 参数：私钥字节数组privateKeyBytes、加密字节数组encryptedDataBytes
    public static byte[] decrypt(byte[] privateKeyBytes, byte[] encryptedDataBytes) throws IOException {
        if ((privateKeyBytes == null) || (privateKeyBytes.length == 0)) {
            return null;
        }
        if ((encryptedDataBytes == null) || (encryptedDataBytes.length == 0)) {
            return null;
        }
        byte[] encryptedData = new byte[encryptedDataBytes.length];
        System.arraycopy(encryptedDataBytes, 0, encryptedData, 0, encryptedDataBytes.length);

        // - 生成密文对象结构
        Sm2Curve.create(); // 椭圆曲线类
        // Signum 1 reads the key bytes as an unsigned big-endian scalar, so a leading byte of 0x80
        // or above still gives a positive d.
        BigInteger userDPrivatekey = new BigInteger(1, privateKeyBytes); // 大数
        ByteArrayInputStream ByteArrayInputStream = new ByteArrayInputStream(encryptedData); // 流
        ASN1InputStream aSN1InputStream = new ASN1InputStream(ByteArrayInputStream);
        // Input that is not a DER sequence of two INTEGERs and two OCTET STRINGs throws
        // ClassCastException or IOException rather than returning null.
        ASN1Sequence aSN1Sequence = (ASN1Sequence) aSN1InputStream.readObject();
        ASN1Integer certificateCellX = (ASN1Integer) aSN1Sequence.getObjectAt(0);
        ASN1Integer certificateCellY = (ASN1Integer) aSN1Sequence.getObjectAt(1);
        ECPoint certificateCellPoint = Sm2Curve.curve.createPoint(certificateCellX.getValue(), certificateCellY.getValue(), true);
        EcStreamCipher ecStreamCipher = new EcStreamCipher(); // 流加密类
        ecStreamCipher.initWithKey(userDPrivatekey, certificateCellPoint);
        DEROctetString certificateCellData = (DEROctetString) aSN1Sequence.getObjectAt(3); // 取密文
        byte[] destinationNBytes = certificateCellData.getOctets();
        // The plaintext is recovered before the MAC check but is returned only when the recomputed
        // MAC matches the stored one.
        ecStreamCipher.decrypt(destinationNBytes);
        byte[] cellMac = new byte[32];
        ecStreamCipher.finish(cellMac); // 计算MAC摘要
        aSN1InputStream.close();
        DEROctetString certificateCellMac = (DEROctetString) aSN1Sequence.getObjectAt(2); // 取MAC
        // A null result means either missing input or a MAC mismatch.
        if (!MessageDigest.isEqual(cellMac, certificateCellMac.getOctets())) {
            return null;
        }
        return destinationNBytes;
    }


    // 使用私钥签名（采用ID默认值）
    // 参数：私钥字节数组privateKeyBytes、待签名字节数组sm3HashSignatureSourceDataBytes
    public static byte[] sign(byte[] privateKeyBytes, byte[] sm3HashSignatureSourceDataBytes) {
        try {
            // The data is treated as the message, not as a finished hash: signWithId hashes Z
            // followed by these bytes with SM3. An IOException is printed and turned into null.
            return signWithId(DEFAULT_ID, privateKeyBytes, sm3HashSignatureSourceDataBytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 使用私钥签名
    // 参数：ID(可空）、私钥字节数组privateKeyBytes、待签名字节数组signatureSourceDataBytes
    public static byte[] signWithId(byte[] idBytes, byte[] privateKeyBytes, byte[] signatureSourceDataBytes) throws IOException {
        if ((privateKeyBytes == null) || (privateKeyBytes.length == 0)) {
            return null;
        }
        if ((signatureSourceDataBytes == null) || (signatureSourceDataBytes.length == 0)) {
            return null;
        }

        // - 取摘要值
        Sm2Curve curve = Sm2Curve.create(); // 椭圆曲线算法类
        BigInteger userDKey = new BigInteger(1, privateKeyBytes); // 大数
        // The public key is derived as d times the base point, because Z depends on it and the
        // caller supplies only the private key.
        ECPoint publicKey = curve.basePoint.multiply(userDKey); // ECPoint
        SM3Digest sm3Digest = new SM3Digest(); // 杂凑算法类
        if (null == idBytes) {
            idBytes = DEFAULT_ID;
        }
        // e = SM3(Z || message), 32 bytes, is what curve.sign signs; changing the ID or the key
        // changes Z and so e.
        byte Z[] = curve.computeZ(idBytes, publicKey); // Z字节数组
        sm3Digest.update(Z, 0, Z.length);
        sm3Digest.update(signatureSourceDataBytes, 0, signatureSourceDataBytes.length);
        byte[] sm3HashSignatureSourceDataBytes = new byte[32];
        sm3Digest.doFinal(sm3HashSignatureSourceDataBytes, 0); // SM3摘要

        // - 使用私钥签名（摘要数据）
        EcCipherData cipherData = new EcCipherData(); // 结构
        // curve.sign fills cipherData.r and cipherData.sScalar, which are then DER-encoded as
        // SEQUENCE {r, s}.
        curve.sign(sm3HashSignatureSourceDataBytes, userDKey, publicKey, cipherData);

        // - 生成签名后字节数组
        DERInteger ecDataSignr = new DERInteger(cipherData.r); // r
        DERInteger ecDataSignS = new DERInteger(cipherData.sScalar); // s
        ASN1EncodableVector ecDataVector = new ASN1EncodableVector();
        ecDataVector.add(ecDataSignr);
        ecDataVector.add(ecDataSignS);
        DERSequence ecDataSignatureResult = new DERSequence(ecDataVector);
        byte[] ecDataSignatureResultEncoded = ecDataSignatureResult.getEncoded(); // 签名DER字节数组
        return ecDataSignatureResultEncoded; // 签名结果
    }


    // 使用证书公钥计算数据的SM3摘要（含默认ID的Z值），返回编码后的字符串
    public static String digestForCertificate(byte [] dataForDigest, byte [] userCert) throws Throwable{
        EcPublicKey userPublicKey = null;

        // userCert must be DER-encoded X.509. The key it yields is used with DEFAULT_ID to build
        // Z, and the 32-byte SM3 result is returned hex-encoded.
        ASN1Sequence certStruct =  (ASN1Sequence)(new ASN1InputStream(userCert)).readObject();
        Certificate cert = Certificate.getInstance(certStruct);
        userPublicKey = CertificateKeyParser.parsePublicKey(cert);
        Sm2Curve curve = Sm2Curve.create();
        SM3Digest sm3Digest = new SM3Digest();
        byte[] Z = curve.computeZ(DEFAULT_ID, userPublicKey.getRaw());
        sm3Digest.update(Z, 0, Z.length);
        sm3Digest.update(dataForDigest, 0, dataForDigest.length);
        byte[] dataDigest = new byte[32];
        sm3Digest.doFinal(dataDigest, 0);
        return HexEncoder.encode(dataDigest);
    }

    // 验签
    // 参数：公钥字节数组publicKeyBytes、待验签字节数组sm3HashSignatureSourceDataBytes，签名结果字节数组signatureResultBytes
    // signatureResultBytes 为64字节原始签名或DER编码格式签名

    public static boolean verify(byte[] publicKeyBytes, byte[] sm3HashSignatureSourceDataBytes, byte[] signatureResultBytes) {
        // A null signature throws NullPointerException here, since only IOException is caught; an
        // IOException from parsing yields false.
        try {
            //区分原始的签名和DER的签名
            if (signatureResultBytes.length == RAW_SIGNATURE_LENGTH) {
                return verifyRaw(publicKeyBytes, sm3HashSignatureSourceDataBytes, signatureResultBytes);
            }
            return verifyWithId(DEFAULT_ID, publicKeyBytes, sm3HashSignatureSourceDataBytes, signatureResultBytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    // 验签
    // 参数：ID(可空）、公钥字节数组publicKeyBytes、待验签字节数组sm3HashSignatureSourceDataBytes，签名结果字节数组signatureResultBytes
    // signatureResultBytes 为签名DER编码格式
    public static boolean verifyWithId(byte[] idBytes, byte[] publicKeyBytes, byte[] sm3HashSignatureSourceDataBytes, byte[] signatureResultBytes) throws IOException {
        // Missing key or data returns false, but malformed DER in signatureResultBytes still
        // throws.
        if ((publicKeyBytes == null) || (publicKeyBytes.length == 0)) {
            return false;
        }
        if ((sm3HashSignatureSourceDataBytes == null) || (sm3HashSignatureSourceDataBytes.length == 0)) {
            return false;
        }

        // - 公钥Bytes生成ECPoint
        Sm2Curve curve = Sm2Curve.create(); // 椭圆曲线类
        // publicKeyBytes must be an encoded curve point in the form decodePoint reads.
        ECPoint publicKey = Sm2Curve.curve.decodePoint(publicKeyBytes); // ECPoint
        SM3Digest sm3Digest = new SM3Digest(); // 杂凑算法类
        if (null == idBytes) {
            idBytes = DEFAULT_ID;
        }
        byte Z[] = curve.computeZ(idBytes, publicKey); // Z字节数组
        sm3Digest.update(Z, 0, Z.length); // 进行SM3杂凑值更新
        sm3Digest.update(sm3HashSignatureSourceDataBytes, 0, sm3HashSignatureSourceDataBytes.length);
        byte[] sm3HashSignatureSourceDataNewBytes = new byte[32];
        // This recomputes the same e as signWithId, so the data passed in is the original message,
        // not its hash.
        sm3Digest.doFinal(sm3HashSignatureSourceDataNewBytes, 0); // SM3摘要

        // - 摘要值进行验签
        // --解析签名中的R、S
        BigInteger R = null; // R大数
        BigInteger S = null; // S大数
        ByteArrayInputStream ByteArrayInputStream = new ByteArrayInputStream(signatureResultBytes); // 流
        ASN1InputStream aSN1InputStream = new ASN1InputStream(ByteArrayInputStream);
        ASN1Sequence aSN1Sequence = (ASN1Sequence) aSN1InputStream.readObject();
        try {
            Enumeration rs = aSN1Sequence.getObjects();
            ASN1Integer r_ASN1Integer = (ASN1Integer) rs.nextElement();
            R = r_ASN1Integer.getValue();
            ASN1Integer s_ASN1Integer = (ASN1Integer) rs.nextElement();
            S = s_ASN1Integer.getValue();
        } catch (ClassCastException ex) {
            byte[] rBytes = aSN1Sequence.getObjectAt(0).toASN1Primitive().getEncoded();
            byte[] sBytes = aSN1Sequence.getObjectAt(1).toASN1Primitive().getEncoded();
            R = new BigInteger(1, rBytes);
            S = new BigInteger(1, sBytes);
        }
        // --验签组装信息
        EcCipherData cipherData = new EcCipherData();
        cipherData.r = R;
        cipherData.sScalar = S;
        // --最终验签
        curve.recoverR(sm3HashSignatureSourceDataNewBytes, publicKey, cipherData.r, cipherData.sScalar, cipherData);
        aSN1InputStream.close();
        return cipherData.r.equals(cipherData.tScalar);
    }

    // 使用证书验签：64字节原始签名使用证书公钥验证，其余交由BC提供者验证
    static public boolean verifyWithCertificate(byte[] cerBuf,byte[] dataBuf,byte[] signBuf) throws Exception{
        //区分原始的签名和DER的签名
        if (signBuf.length == RAW_SIGNATURE_LENGTH) {
            // A 64-byte signature is checked by this class's own code, with the key taken from the
            // certificate. All others go to the provider as SM3WithSM2 with DEFAULT_ID.
            return SM2Util.verify(CertificateKeyParser.extractPublicKeyBytes(cerBuf), dataBuf, signBuf);
        }
        return verifyWithProvider(cerBuf, dataBuf, signBuf, "SM3WithSM2");


    }
    static public boolean verifyWithProvider(byte[] cerBuf,byte[] dataBuf,byte[] signBuf,String algorithm) throws IOException{
        try{
            // Registers the Bouncy Castle provider if no provider named BC exists yet; this
            // changes the provider list for the whole process.
            if (Security.getProvider("BC") == null) {
                Security.addProvider(new BouncyCastleProvider());
            }
            Signature signature = Signature.getInstance(algorithm, "BC");

            SM2ParameterSpec sm2Spec = new SM2ParameterSpec(DEFAULT_ID);
            //读取证书公钥
            CertificateFactory cf = CertificateFactory.getInstance("X.509", "BC");
            ByteArrayInputStream bais = new ByteArrayInputStream(cerBuf);
            java.security.cert.Certificate cert = cf.generateCertificate(bais);

            // The ID is set before initVerify so it is in place when the verifier is initialised
            // with the certificate's key.
            signature.setParameter(sm2Spec);
            signature.initVerify(cert);
            signature.update(dataBuf);

            return signature.verify(signBuf);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    public static boolean verifyRaw(byte[] publicKeyBytes, byte[] dataBytes, byte[] signatureResultBytes) throws IOException {

        if ((publicKeyBytes == null) || (publicKeyBytes.length == 0)) {
            return false;
        }
        if ((dataBytes == null) || (dataBytes.length == 0)) {
            return false;
        }

        // - 公钥Bytes生成ECPoint
        Sm2Curve curve = Sm2Curve.create(); // 椭圆曲线类
        ECPoint publicKey = Sm2Curve.curve.decodePoint(publicKeyBytes); // ECPoint
        SM3Digest sm3Digest = new SM3Digest(); // 杂凑算法类
        // Always uses DEFAULT_ID, so a signature made under another ID fails here.
        byte Z[] = curve.computeZ(DEFAULT_ID, publicKey); // Z字节数组
        sm3Digest.update(Z, 0, Z.length); // 进行SM3杂凑值更新
        sm3Digest.update(dataBytes, 0, dataBytes.length);
        byte[] sm3HashSignatureSourceDataNewBytes = new byte[32];
        sm3Digest.doFinal(sm3HashSignatureSourceDataNewBytes, 0); // SM3摘要

        // - 摘要值进行验签

        String r, s;
        // splitRawSignature accepts both raw and DER layouts, though verify only routes 64-byte
        // input here.
        Map<String, byte[]> map = splitRawSignature(signatureResultBytes);
        EcCipherData cipherData = new EcCipherData();
        // Parsed back as radix-16 text, so r and s come out non-negative.
        r = ByteUtils2.toHexString(map.get("R")); // r bytes to string
        s = ByteUtils2.toHexString(map.get("S")); // s bytes to string
        cipherData.r = new BigInteger(r, 16);
        cipherData.sScalar = new BigInteger(s, 16);

        // --最终验签
        curve.recoverR(sm3HashSignatureSourceDataNewBytes, publicKey, cipherData.r, cipherData.sScalar, cipherData);
        return cipherData.r.equals(cipherData.tScalar);
    }

    /**
     * Returns r and s as 32-byte arrays under keys R and S. Besides 64 raw bytes, it reads DER at
     * fixed offsets. This assumes a two-byte sequence header and that each INTEGER is 32 bytes, or
     * 33 with a leading zero.
     */
    public static Map<String, byte[]> splitRawSignature(byte[] signatureResultBytes) {
        Map<String, byte[]> result = new HashMap<String, byte[]>();
        byte[] tmp = new byte[RAW_SIGNATURE_LENGTH];
        if (signatureResultBytes.length == RAW_SIGNATURE_LENGTH) {    //compact sign
            System.arraycopy(signatureResultBytes, 0, tmp, 0, RAW_SIGNATURE_LENGTH);
        } else if (signatureResultBytes[4] == 0x00 && (signatureResultBytes[5] & 0x80) != 0x00) {
            // Byte 4 is r's first content byte after 30 len 02 len. A 0x00 followed by a byte with
            // its top bit set is DER sign padding, so r starts at 5. The header of s then sits at
            // 37 and 38, and its content starts at 39, or at 40 if it is also padded.
            System.arraycopy(signatureResultBytes, 5, tmp, 0, 32);
            if (signatureResultBytes[39] == 0x00 && (signatureResultBytes[40] & 0x80) != 0x00) {
                System.arraycopy(signatureResultBytes, 40, tmp, 32, 32);
            } else {
                System.arraycopy(signatureResultBytes, 39, tmp, 32, 32);
            }
        } else {
            // r is unpadded and spans bytes 4 to 35. The header of s sits at 36 and 37, and its
            // content starts at 38, or at 39 if padded.
            System.arraycopy(signatureResultBytes, 4, tmp, 0, 32);
            if (signatureResultBytes[38] == 0x00 && (signatureResultBytes[39] & 0x80) != 0x00) {
                System.arraycopy(signatureResultBytes, 39, tmp, 32, 32);
            } else {
                System.arraycopy(signatureResultBytes, 38, tmp, 32, 32);
            }
        }
        byte[] r = new byte[32];
        byte[] s = new byte[32];
        System.arraycopy(tmp, 0, r, 0, 32);
        System.arraycopy(tmp, 32, s, 0, 32);
        result.put("R", r);
        result.put("S", s);
        return result;
    }
}

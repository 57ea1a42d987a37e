/*
 * Adapts the curve's sign and recoverR to the JCA SignatureSpi interface, with signatures carried
 * as DER. An init call resets the buffer and stores one key, and array updates append to an
 * internal buffer. Signing treats the buffered bytes as the integer e and returns a DER SEQUENCE
 * of INTEGER r and INTEGER s. Verification splits r and s out of the signature with SM2Util and
 * checks recoverR's result against r.
 */
package com.valvotra;

import com.valvotra.ec.ByteUtils2;
import com.valvotra.ec.EcCipherData;
import com.valvotra.ec.EcPublicKey;
import com.valvotra.ec.PrivateKeyImpl;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1EncodableVector;
import com.valvotra.tgtext.bouncycastle.asn1.DERInteger;
import com.valvotra.tgtext.bouncycastle.asn1.DERSequence;
import com.valvotra.tgtext.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Sm2DerSignature extends SignatureSpi {

	private static final Logger LOGGER = LoggerFactory.getLogger(com.valvotra.Sm2DerSignature.class);

	private EcPublicKey publicKey;
	private PrivateKeyImpl privateKey;
	private byte[] data;
	/**
	 * off and len are set but not read by sign or verify.
	 */
	private int off, len;

	public Sm2DerSignature() {
		this.reset();
	}

	/**
	 * reset clears both keys, so a later sign call after a verify init meets a null private key.
	 */
	@Override
	protected void engineInitVerify(PublicKey publicKey) throws InvalidKeyException {

		if (!(publicKey instanceof EcPublicKey)) {
			throw new InvalidKeyException("Supplied key is not a EsECPublicKey instance");
		}
		this.reset();
		this.publicKey = (EcPublicKey) publicKey;
	}

	@Override
	protected void engineInitSign(PrivateKey privateKey) throws InvalidKeyException {

		if (!(privateKey instanceof PrivateKeyImpl)) {
			throw new InvalidKeyException("Supplied key is not a EsECPrivateKey instance");
		}
		this.reset();
		this.privateKey = (PrivateKeyImpl) privateKey;
	}

	@Override
	protected void engineUpdate(byte input) throws SignatureException {
		// not currently used in the sm2 signature alg
	}

	@Override
	protected void engineUpdate(byte[] input, int off, int len) throws SignatureException {
		// Grows by copying: 10 buffered bytes plus a 5-byte update give a new 15-byte buffer with
		// the input at offset 10.
		byte[] buf = new byte[(this.data == null ? 0 : this.data.length) + len];
		if (this.data != null) {
			System.arraycopy(this.data, 0, buf, 0, this.data.length);
		}
		System.arraycopy(input, off, buf, buf.length - len, len);
		this.data = buf;
		this.off = 0;
		this.len = buf.length;
	}

	@Override
	protected byte[] engineSign() throws SignatureException {
		try {
			// 椭圆积线初始化
			Sm2Curve curve = new Sm2Curve();
			EcCipherData ecCipherData = new EcCipherData();
			// 推导出Private Key，计算
			BigInteger privateKey_d = new BigInteger(1, privateKey.getEncoded());
			// BC API计算出private key对应的点
			ECPoint point = curve.basePoint.multiply(privateKey_d);

			curve.sign(data, privateKey_d, point, ecCipherData);
			// Cleared only after a successful sign; if an exception is thrown, the buffer stays
			// until the next init or sign.
			data = null;

			DERInteger r = new DERInteger(ecCipherData.r);
			DERInteger s = new DERInteger(ecCipherData.sScalar);
			ASN1EncodableVector vector = new ASN1EncodableVector();
			vector.add(r);
			vector.add(s);
			DERSequence sequence = new DERSequence(vector);

			return sequence.getEncoded();
		} catch (Throwable ex) {
			LOGGER.error("sm2 sign failed.", ex);
			throw new SignatureException(ex);
		}
	}

	@Override
	protected boolean engineVerify(byte[] sigBytes) throws SignatureException {
		try {
			Sm2Curve curve = new Sm2Curve();
			// 从签名中把R和S分离出来
			Map<String, byte[]> map = SM2Util.splitRawSignature(sigBytes);

			EcCipherData ecCipherData = new EcCipherData();
			// Round-trips through hex so that r and s become non-negative integers whatever their
			// top bits.
			String rHex = ByteUtils2.toHexString(map.get("R"));
			String sHex = ByteUtils2.toHexString(map.get("S"));
			ecCipherData.r = new BigInteger(rHex, 16);
			ecCipherData.sScalar = new BigInteger(sHex, 16);
			// 由公钥和 (r, s) 重新计算 r
			curve.recoverR(data, publicKey.getRaw(), ecCipherData.r, ecCipherData.sScalar, ecCipherData);
			data = null;

			// recoverR leaves tScalar null on any range or t = 0 failure, so equals returns false.
			return ecCipherData.r.equals(ecCipherData.tScalar);
		} catch (Throwable t) {
			LOGGER.error("sm2 verify failed.", t);
			throw new SignatureException(t);
		}
	}

	@Override
	protected void engineSetParameter(String s, Object o) throws InvalidParameterException {
		// not currently used
	}

	@Override
	protected Object engineGetParameter(String s) throws InvalidParameterException {
		return null;
	}

	private void reset() {
		privateKey = null;
		publicKey = null;
		data = null;
		off = 0;
		len = 0;
	}
}

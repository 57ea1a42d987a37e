/*
 * Holds one set of prime-field curve parameters and offers key generation, a user-identity hash,
 * signing and verification over them. The constructor parses the hex strings in t, builds the
 * curve, base point and domain parameters, and sets up a key-pair generator that sign also uses
 * for its per-signature scalars. The fields factor and curve are static, so every construction
 * reassigns them for all instances, and decodePublicKey reads those shared values. Signing yields
 * (r, s) with r = (e + x1) mod n. Verification recomputes x1 from s and t = (r + s) mod n and
 * checks (e + x1) mod n against r.
 */
package com.valvotra;

import com.valvotra.ec.ByteUtils;
import com.valvotra.ec.ByteUtils2;
import com.valvotra.ec.ECKeyPair;
import com.valvotra.ec.EcCipherData;
import com.valvotra.ec.EcPublicKey;
import com.valvotra.tgtext.bouncycastle.crypto.AsymmetricCipherKeyPair;
import com.valvotra.tgtext.bouncycastle.crypto.generators.ECKeyPairGenerator;
import com.valvotra.tgtext.bouncycastle.crypto.params.ECDomainParameters;
import com.valvotra.tgtext.bouncycastle.crypto.params.ECKeyGenerationParameters;
import com.valvotra.tgtext.bouncycastle.crypto.params.ECPrivateKeyParameters;
import com.valvotra.tgtext.bouncycastle.crypto.params.ECPublicKeyParameters;
import com.valvotra.tgtext.bouncycastle.math.ec.ECCurve;
import com.valvotra.tgtext.bouncycastle.math.ec.ECFieldElement;
import com.valvotra.tgtext.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;

public class Sm2Curve {

	// y2 = x3 + ax + b
	public static final String[] constantHex = new String[] {
			"8542D69E4C044F18E8B92435BF6FF7DE457283915C45517D722EDB8B08F1DFC3",
			"787968B4FA32C3FD2417842E73BBFEFF2F3C848B6831D7E0EC65228B3937E498",
			"63E4C6D3B23B0C849CF84241484BFE48F61D59A5B16BA06E6E12D1DA27C5249A",
			"8542D69E4C044F18E8B92435BF6FF7DD297720630485628D5AE74EE7C32E79B7",
			"421DEBD61B62EAB6746434EBC3CC315E32220B3BADD50BDC4C4E6C147FEDD43D",
			"0680512BCBB42C07D47349D2153B70C4E5D7FDFCBFA36EA1A85841B9E46E09A2" };

	/**
	 * Indexed by the number of surplus top bits in the first random byte, so that many high bits
	 * are cleared in generateKeyPair.
	 */
	private static final byte[] topBitMasks = { (byte) 0xFF, (byte) 0x7F, (byte) 0x3F, (byte) 0x1F, (byte) 0x0F, (byte) 0x07, (byte) 0x03, (byte) 0x01 };

	public static String[] t = { 
            "FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF",
            "FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC", 
            "28E9FA9E9D9F5E344D5A9E4BCF6509A7F39789F515AB8F92DDBCBD414D940E93",
            "FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF7203DF6B21C6052B53BBF40939D54123", 
            "32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7",
            "BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0" };

	/**
	 * Byte width of a field element, ceil(bitLength(p) / 8); a 256-bit modulus gives (256 + 7) >>
	 * 3 = 32.
	 */
	public int fieldByteLength;
	// 素域模数 p
	public static BigInteger factor;
	// 曲线系数:a、b
	public final BigInteger curveA, curveB;

	// 阶:n
	public final BigInteger order;
	// base x
	public final BigInteger baseX;
	// base y
	public final BigInteger baseY;

	public static ECCurve curve;
	// base
	public final ECPoint basePoint;
	// ec domain param,椭圆积线参数
	public final ECDomainParameters domainParams;
	// key pair generator 生成器
	public final ECKeyPairGenerator keyPairGenerator;

	public final ECFieldElement baseXElement;

	public final ECFieldElement baseYElement;

	public static Sm2Curve create() {
		return new Sm2Curve();
	}

	public Sm2Curve() {
		// 初始化椭圆积线系数a和b
		factor = new BigInteger(t[0], 16);

		curveA = new BigInteger(t[1], 16);
		curveB = new BigInteger(t[2], 16);
		order = new BigInteger(t[3], 16);// E_n
		baseX = new BigInteger(t[4], 16);
		baseY = new BigInteger(t[5], 16);

		baseXElement = new ECFieldElement.Fp(factor, baseX);
		baseYElement = new ECFieldElement.Fp(factor, baseY);
		
		// BC curve 定义素数上的椭圆积线
		curve = new ECCurve.Fp(factor, curveA, curveB);

		// BC curve，据此计算出的基点
		basePoint = new ECPoint.Fp(curve, baseXElement, baseYElement);
		// 根据参数曲线、因子等参数，构造出的椭圆积线
		domainParams = new ECDomainParameters(curve, basePoint, order);
		// keypair生成
		ECKeyGenerationParameters keyGenerationParam = new ECKeyGenerationParameters(domainParams, new SecureRandom());
		// Seeded with a new SecureRandom; sign and EcStreamCipher draw ephemeral scalars from this
		// generator.
		keyPairGenerator = new ECKeyPairGenerator();
		// domainParams，生成内部参数
		keyPairGenerator.init(keyGenerationParam);
		
		fieldByteLength = ((factor.bitLength() + 7) >> 3);
	}

	/**
	 * 计算用户杂凑值 Z = SM3(ENTL || ID || a || b || xG || yG || xA || yA)
	 * 
	 * @param ZA 用户标识
	 * @param P1 公钥点
	 * @return Z
	 */
	public byte[] computeZ(byte[] ZA, ECPoint P1) {
		// ENTL is the identity length in bits as two big-endian bytes; a 16-byte id gives 128,
		// written as 0x00 then 0x80, and only the low 16 bits are kept.
		SM3Digest sm3 = new SM3Digest();
		
		// 用户标识的bit长度
		int len = ZA.length * 8;
		// out(len>>8 & 0xff)
		sm3.update((byte) (len >> 8 & 0xFF));
		// out(len & 0xff)
		sm3.update((byte) (len & 0xFF));
		
		// user id
		sm3.update(ZA, 0, ZA.length);
		// a,b
		byte[] p = ByteUtils2.toUnsignedBytes(curveA);
		// Values go in at whatever width toUnsignedBytes returns, unlike computeMessageHash, which
		// pads each one to fieldByteLength.
		sm3.update(p, 0, p.length);
		
		byte[] b = ByteUtils2.toUnsignedBytes(curveB);
		sm3.update(b, 0, b.length);

		// x_g
		byte[] gx = ByteUtils2.toUnsignedBytes(baseX);
		sm3.update(gx, 0, gx.length);
		// y_g
		byte[] gy = ByteUtils2.toUnsignedBytes(baseY);
		sm3.update(gy, 0, gy.length);

		// x_A,y_A，公钥的x，y 
		byte[] px = ByteUtils2.toUnsignedBytes(P1.getX().toBigInteger());
		sm3.update(px, 0, px.length);
		byte[] py = ByteUtils2.toUnsignedBytes(P1.getY().toBigInteger());
		sm3.update(py, 0, py.length);

		byte[] md = new byte[sm3.getDigestSize()];
		sm3.digestInto(md, 0);

		return md;
	}

	/**
	 * 生成临时椭圆积线加密随机数
	 */
	public ECKeyPair generateKeyPair() {
		int orderBitLength = order.bitLength();
		int byteLength = (orderBitLength + 7) / 8;
		// Surplus bits in the top byte; a 255-bit order gives byteLength 32 and byteOffset 256 -
		// 255 = 1, so mask 0x7F is applied.
		int byteOffset =  (byteLength << 3) - orderBitLength;  
		
		BigInteger d;
		
		// Rejection sampling: a candidate is kept only when 1 <= d <= n - 2, otherwise new random
		// bytes are drawn.
		do
		{
			byte[] ks = ByteUtils.randomBytes(byteLength);
	        ks[0] &= topBitMasks[byteOffset];
			d = new BigInteger(1, ks);
		}while(d.compareTo(BigInteger.ZERO) <= 0 || d.compareTo(order.subtract(BigInteger.ONE)) >= 0);

		final ECPoint p1 = this.basePoint.multiply(d);
		
		return new ECKeyPair(d, p1);
	}
	
	public EcPublicKey decodePublicKey(final byte[] key) {
		byte[] x = new byte[32];
		byte[] y = new byte[32];
		
		// Expects at least 65 bytes, with byte 0 skipped, x in bytes 1 to 32 and y in bytes 33 to
		// 64; a shorter array makes arraycopy throw.
		System.arraycopy(key, 1, x, 0, 32);
		System.arraycopy(key, 33, y, 0, 32);
		
		final BigInteger rawX = new BigInteger(1, x);
		final BigInteger rawY = new BigInteger(1, y);
		
		final ECPoint.Fp p = new ECPoint.Fp(curve, new ECFieldElement.Fp(factor, rawX), new ECFieldElement.Fp(factor, rawY));
		
		return new EcPublicKey(p);
	}

	/**
	 * 对消息摘要签名，结果 (r, s) 写入 ecCipherData
	 */
	public void sign(byte[] data, BigInteger dA, ECPoint P1, EcCipherData ecCipherData) {
		
		// data is taken directly as the integer e, big-endian and unsigned, with no hashing here.
		final BigInteger e = new BigInteger(1, data);
		
		BigInteger n = order;
		BigInteger r = null;
		BigInteger s = null;
		for(;;) {
			AsymmetricCipherKeyPair ephemeralKeyPair = this.keyPairGenerator.generateKeyPair();
			ECPrivateKeyParameters ephemeralPrivateKey = (ECPrivateKeyParameters) ephemeralKeyPair.getPrivate();
			ECPublicKeyParameters ephemeralPublicKey = (ECPublicKeyParameters) ephemeralKeyPair.getPublic();
			
			// k
			final BigInteger ek = ephemeralPrivateKey.getD();
			// (x1, y1) = [k]G
			final ECPoint ep = ephemeralPublicKey.getQ();
			// x1
			final BigInteger X1 = ep.getX().toBigInteger();
			
			
			// r
			r = e.add(X1).mod(n);
			// Retries with a fresh k when r is 0 or r + k equals n, as the signing rule requires.
			if(r.equals(BigInteger.ZERO) || r.add(ek).equals(n)) {
				continue;
			}
			// s
			 BigInteger s1 = dA.add(BigInteger.ONE).modInverse(n);
			// (k - r * d_A)
			 BigInteger s2 = ek.subtract(r.multiply(dA)).mod(n);
			
			s = s1.multiply(s2).mod(n);

			if(s.equals(BigInteger.ZERO)) {
				continue;
			}
			
			break;
		}
		
		ecCipherData.r = r;
		ecCipherData.sScalar = s;
	}
	
	
	/**
	 * 解签名
	 * 
	 * @param data
	 * @param P1
	 * @param r
	 * @param s
	 * @param ecCipherData
	 */
	public void recoverR(byte[] data, ECPoint P1, BigInteger r, BigInteger s, EcCipherData ecCipherData) {
		// Cleared first so that every early return leaves tScalar null, which the caller's equals
		// check against r treats as a failed verification.
		ecCipherData.tScalar = null;
		
		// r, s ∈ [1, n − 1]
		if (r.compareTo(BigInteger.ZERO) != 1 || r.compareTo(order) != -1) {
			return;
		}
		if (s.compareTo(BigInteger.ZERO) != 1 || s.compareTo(order) != -1) {
			return;
		}
		
		final BigInteger e = new BigInteger(1, data);
		
		// (r + s) mod n = t
		BigInteger t = r.add(s).mod(order);
		if(t.equals(BigInteger.ZERO)) {
			return;
		}
		
		// H(e || (x_1 mod n)) == r
		// x_1
		BigInteger x1 = this.basePoint.multiply(s).add(P1.multiply(t)).getX().toBigInteger();
		
		ecCipherData.tScalar = e.add(x1).mod(order);
	}
	
	public byte[] encodeFieldElement(ECFieldElement n) {
		return toFixedBytes(n.toBigInteger());
	}
	
	/**
	 * Returns exactly fieldByteLength bytes: a 30-byte value is copied at offset 2 behind two zero
	 * bytes, and a longer one keeps only its last fieldByteLength bytes.
	 */
	public byte[] toFixedBytes(BigInteger x) {
		byte[] id = ByteUtils.asUnsignedByteArray(x);
		if (id.length < fieldByteLength) {
			byte[] ret = new byte[fieldByteLength];
			System.arraycopy(id, 0, ret, fieldByteLength - id.length, id.length); // pad with leading zeros
			return ret;
		}
		if (id.length > fieldByteLength) {
			byte[] ret = new byte[fieldByteLength];
			System.arraycopy(id, id.length - fieldByteLength, ret, 0, fieldByteLength); // truncate
			return ret;
		}
		return id;
	}
	
	public byte[] computeMessageHash(final byte[] id, final ECPoint P1) throws Throwable {

        // Z = SM3(ENTL || ID || a || b || xG || yG || xA || yA)
        SM3Digest sm3 = new SM3Digest();
        
        // length
        {
            // The bit length is truncated to 16 bits like computeZ, so an id of 8192 bytes or more
            // wraps.
            int len = (id.length << 3);
            sm3.update((byte)(len >> 8 & 0xFF));
            sm3.update((byte)(len & 0xFF));
        }

        // id
        sm3.update(id);

        // a, b
        sm3.update(toFixedBytes(curveA));
        sm3.update(toFixedBytes(curveB));

        // gx, gy
        sm3.update(toFixedBytes(baseX));
        sm3.update(toFixedBytes(baseY));

        // xA, yA
        sm3.update(encodeFieldElement(P1.getX()));
        sm3.update(encodeFieldElement(P1.getY()));

        return sm3.doFinal();
    }
	
	public boolean verify(final byte[] id, final byte[] data, final ECPoint P1, final byte[] signature) throws Throwable {
		// z
        final byte[] z = computeMessageHash(id, P1);
        
        // Verifies the whole of data, with z as the identity hash prefix.
        return this.verifyRange(data, 0, data.length, z, P1, signature);
	}
	
	public boolean verifyRange(final byte[] data, int offset, int len, final byte[] z, final ECPoint P1, final byte[] signature) throws Throwable {
		
		// The signature must be raw r followed by s, each exactly fieldByteLength bytes, so 64
		// bytes when that width is 32.
		if(signature.length != (fieldByteLength << 1)) {
			return false;
		}
		
		 if (z.length != 32) {
	            return false;
	        }
		
		
		// r
		BigInteger r = new BigInteger(1, Arrays.copyOfRange(signature, 0, fieldByteLength));
		
		// 1. 检验 r ∈ [1, n − 1] 是否成立，若不成立则验证不通过；
		if (r.compareTo(BigInteger.ZERO) != 1 || r.compareTo(order) != -1) {
			return false;
		}
		
		// s
		BigInteger s = new BigInteger(1, Arrays.copyOfRange(signature, fieldByteLength, fieldByteLength << 1));
		// 2. 检验 s ∈ [1, n − 1] 是否成立，若不成立则验证不通过；
		if (s.compareTo(BigInteger.ZERO) != 1 || s.compareTo(order) != -1) {
			return false;
		}
		
		// H(z||M)
		BigInteger e;
		{
			// Unlike sign, e here is the hash of z followed by the message slice data[offset,
			// offset + len).
			SM3Digest sm3 = new SM3Digest();
			
			sm3.update(z);
			sm3.update(data, offset, len);

			e = new BigInteger(1, sm3.doFinal());
		}
		
		// t
		// (r + s) mod n = t
		BigInteger t = r.add(s).mod(order);
		// t = 0 would reduce the check point to sG alone, so the signature is rejected.
		if (t.equals(BigInteger.ZERO)) {
			return  false;
		}
    
	
		// x_1
		BigInteger x1 = this.basePoint.multiply(s).add(P1.multiply(t)).getX().toBigInteger();
		
		BigInteger trR = e.add(x1).mod(order);
		
		if(trR.equals(r)) {
			return true;
		}
		else
			return false;
	}
}

/*
 * Derives a keystream from an elliptic-curve shared point and XORs it over caller buffers in
 * place, while hashing the plaintext into a check value. A sender calls generateEphemeral with the
 * recipient's public point and passes on the returned point. The recipient calls initWithKey with
 * its private scalar and that point, which yields the same shared point because the public point
 * is the private scalar times the base point. One of these two calls must come before encrypt,
 * decrypt or finish, since it sets sharedPoint and builds both digests through reseed.
 */
package com.valvotra;

import com.valvotra.ec.ByteUtils2;
import com.valvotra.tgtext.bouncycastle.crypto.AsymmetricCipherKeyPair;
import com.valvotra.tgtext.bouncycastle.crypto.params.ECPrivateKeyParameters;
import com.valvotra.tgtext.bouncycastle.crypto.params.ECPublicKeyParameters;
import com.valvotra.tgtext.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;

public class EcStreamCipher {

	/**
	 * Number of the next key block; reseed sets it back to 1 and computes block 1 at once, leaving
	 * it at 2.
	 */
	private int blockCounter = 1;
	
	private ECPoint sharedPoint;
	private SM3Digest keyHash;
	private SM3Digest digest;
	/**
	 * Current 32-byte key block; keyOffset indexes the next unused byte, and reaching 32 triggers
	 * a new block.
	 */
	private byte[] key = new byte[32];

	private byte keyOffset = 0;
	
	private void reseed() {
		// keyHash absorbs x then y and is the fixed prefix of every key block; digest absorbs x
		// now, the plaintext later, and y in finish.
		keyHash = new SM3Digest();
		digest = new SM3Digest();
		
		byte[] xs = ByteUtils2.toUnsignedBytes(sharedPoint.getX().toBigInteger());
		keyHash.update(xs, 0, xs.length);
		digest.update(xs, 0, xs.length);
		
		byte[] ys = ByteUtils2.toUnsignedBytes(sharedPoint.getY().toBigInteger());
		keyHash.update(ys, 0, ys.length);
		
		blockCounter = 1;
		nextKeyBlock();
	}
	
	private void nextKeyBlock() {
		SM3Digest keyDigest = new SM3Digest(keyHash);
		// The counter is appended big-endian, so block 1 hashes x, y, then 00 00 00 01, and byte
		// 33 of the stream comes from counter 2.
		keyDigest.update((byte)(blockCounter >> 24 & 0xFF));
		keyDigest.update((byte)(blockCounter >> 16 & 0xFF));
		keyDigest.update((byte)(blockCounter >> 8 & 0xFF));
		keyDigest.update((byte)(blockCounter & 0xFF));
		keyDigest.digestInto(key, 0);
		keyOffset = 0;
		blockCounter++;
	}

	public ECPoint generateEphemeral(Sm2Curve curve, ECPoint recipientPublicKey) {
		
		AsymmetricCipherKeyPair ephemeralKeyPair = curve.keyPairGenerator.generateKeyPair();
		ECPrivateKeyParameters ephemeralPrivateKey = (ECPrivateKeyParameters) ephemeralKeyPair.getPrivate();
		ECPublicKeyParameters ephemeralPublicKey = (ECPublicKeyParameters) ephemeralKeyPair.getPublic();
		
		BigInteger rE = ephemeralPrivateKey.getD();
		ECPoint pE = ephemeralPublicKey.getQ();
		
		sharedPoint = recipientPublicKey.multiply(rE);
		reseed();
		return pE;
	}
	
	public void encrypt(byte[] input) {
		// The plaintext is hashed before the XOR overwrites it, while decrypt hashes after the
		// XOR, so both sides hash the same bytes.
		digest.update(input, 0, input.length);
		for (int i = 0; i < input.length; i++) {
			if (keyOffset == key.length) {
				nextKeyBlock();
			}
			input[i] ^= key[keyOffset];
			keyOffset++;
		}
	}
	
	public void initWithKey(BigInteger privateKey, ECPoint pE) {
		sharedPoint = pE.multiply(privateKey);
		reseed();
	}

	public void decrypt(byte[] output) {
		for (int i = 0; i < output.length; i++) {
			if (keyOffset == key.length) {
				nextKeyBlock();
			}
			output[i] = (byte) (key[keyOffset] ^ output[i]);
			keyOffset++;
		}
		digest.update(output, 0, output.length);
	}

	public void finish(byte[] context) {
		byte[] ys = ByteUtils2.toUnsignedBytes(sharedPoint.getY().toBigInteger());
		digest.update(ys, 0, ys.length);
		digest.digestInto(context, 0);
		// reseed rebuilds both digests from the same point and restarts the counter at 1, so the
		// next encrypt or decrypt starts at the first key block again.
		reseed();
	}
}

/*
 * Implements the SM3 compression function and message padding on byte arrays. compress turns a
 * 32-byte register state and a 64-byte block into words, expands the block, runs 64 rounds and
 * XORs the result back into the input state. pad appends a 0x80 byte, zeros and a 64-bit bit
 * count, so its output is a whole number of 64-byte blocks. Word conversion and the rotations used
 * in the rounds go through byte arrays: intToBytes and bytesToInt reverse ByteUtils2's byte order.
 */
package com.valvotra;

import com.valvotra.ec.ByteUtils2;

public class SM3Core {

    /**
     * 32 bytes that compress would take as eight register words through toWords.
     */
    public static final byte[] iv = {
        115
        ,-128
        ,22
        ,111
        ,73
        ,20
        ,-78
        ,-71
        ,23
        ,36
        ,66
        ,-41
        ,-38
        ,-118
        ,6
        ,0
        ,-87
        ,111
        ,48
        ,-68
        ,22
        ,49
        ,56
        ,-86
        ,-29
        ,-115
        ,-18
        ,77
        ,-80
        ,-5
        ,14
        ,78
    };

    /**
     * Rounds 0 to 15 use one constant and rounds 16 to 63 another. compressBlock rotates round i's
     * constant left by i, which rotateLeftBytes reduces mod 32, so round 40 rotates by 8.
     */
    public static int[] ROUND_CONSTANTS = new int[64];
    static {
        for(int i1 = 0; i1 < 16; i1++){
            ROUND_CONSTANTS[i1] = 0x79cc4519;
        }
        for(int i2 = 16; i2 < 64; i2++){
            ROUND_CONSTANTS[i2] = 0x7a879d8a;
        }
    }

    public static byte[] compress(final byte[] registers, final byte[] block) {
        // registers must be 32 bytes and block 64 bytes; the 32-byte result is the next register
        // state.
        return toBytes(compressBlock(toWords(registers), toWords(block)));
    }

    private static int[] toWords(final byte[] bytes) {
        // bytes.length must be a multiple of 4, or the last arraycopy reads past the end.
        final int[] res = new int[bytes.length/4];
        final byte[] temp = new byte[4];
        for (int i1 = 0; i1 < bytes.length; i1 += 4) {
            System.arraycopy(bytes, i1, temp, 0, 4);
            res[i1/4] = bytesToInt(temp);
        }
        return res;
    }

    private static byte[] toBytes(int[] words) {
        final byte[] res = new byte[4*words.length];
        byte[] temp = null;
        for (int i1 = 0; i1 < words.length; i1++) {
            temp = intToBytes(words[i1]);
            System.arraycopy(temp, 0, res, 4*i1, 4);
        }
        return res;
    }

    public static int[] compressBlock(final int[] registers, final int[] M) {
        int a = registers[0];
        int b = registers[1];
        int c = registers[2];
        int d = registers[3];
        int e = registers[4];
        int f = registers[5];
        int g = registers[6];
        int h = registers[7];
        final int[][] ee = expand(M);
        final int[] w = ee[0];
        final int[] w1 = ee[1];
        int ss1 = 0;
        int ss2 = 0;
        int tt1 = 0;
        int tt2 = 0;
        for(int i1 = 0; i1 < 64; i1++){
            ss1 = rotateLeftBytes(rotateLeftBytes(a, 12) + e +rotateLeftBytes(ROUND_CONSTANTS[i1], i1), 7);
            ss2 = ss1 ^ rotateLeftBytes(a, 12);
            tt1 = ffFunction(a, b, c, i1) + d + ss2 + w1[i1];
            tt2 = ggFunction(e, f, g, i1) + h + ss1 + w[i1];
            d = c;
            c = rotateLeftBytes(b, 9);
            b = a;
            a = tt1;
            h = g;
            g = rotateLeftBytes(f, 19);
            f = e;
            e = permuteP0(tt2);
        }
        // XORing the round output with the incoming registers makes the new state depend on both
        // the old state and the block.
        return new int[] { a^registers[0], b^registers[1], c^registers[2], d^registers[3], e^registers[4], f^registers[5], g^registers[6], h^registers[7]};
    }

    private static int[][] expand(final int[] B) {
        final int[] w = new int[68];
        final int[] w1 = new int[64];
        // Expects 16 words. Words 16 to 67 come from the P1 recurrence, and w1[i] = w[i] xor
        // w[i+4] for the 64 rounds.
        for(int i1 = 0; i1 < B.length; i1++){
            w[i1] = B[i1];
        }
        for(int i2 = 16; i2 < 68; i2++){
            w[i2] = permuteP1(w[i2-16] ^ w[i2-9] ^ rotateLeftBytes(w[i2-3], 15)) ^ rotateLeftBytes(w[i2-13], 7) ^ w[i2-6];
        }
        for(int i3 = 0; i3 < 64; i3++){
            w1[i3] = w[i3] ^ w[i3+4];
        }
        return new int[][] {w, w1};
    }

    private static int[] dummy() { return null; }

    private static byte[] intToBytes(final int x) {
        return reverseBytes(ByteUtils2.intToByteArray(x));
    }

    private static int bytesToInt(final byte[] bb) {
        return ByteUtils2.byteArrayToInt(reverseBytes(bb));
    }

    private static int ffFunction(int x, int y, int z, int i) {
        // Rounds 0 to 15 use plain XOR in both functions; later rounds switch to majority here and
        // to choose in ggFunction.
        if(i >= 0 && i <= 15) {
            return boolXor(x, y, z);
        }else {
            return boolMajority(x, y, z);
        }
    }

    private static int ggFunction(int x, int y, int z, int i) {
        if(i >= 0 && i <= 15) {
            return boolParity(x, y, z);
        }else{
            return boolChoose(x, y, z);
        }
    }

    private static int boolXor(int x, int y, int z) {
        return x ^ y ^ z;
    }

    private static int boolMajority(int x, int y, int z) {
        return (x & y) | (x & z) | (y & z);
    }

    private static int boolParity(int x, int y, int z) {
        return x ^ y ^ z;
    }

    private static int boolChoose(int x, int y, int z) {
        return (x & y) | (~x & z);
    }

    private static int permuteP0(int x) {
        rotateLeft(x, 9);
        int rotated9 = rotateLeftBytes(x, 9);
        rotateLeft(x, 17);
        return x ^ rotated9 ^ rotateLeftBytes(x, 17);
    }

    private static int permuteP1(int x) {
        return x ^ rotateLeftBytes(x, 15) ^ rotateLeftBytes(x, 23);
    }

    public static byte[] pad(final byte[] M, int blockNum) {
        // k counts the zero bits after the 1 bit, with 512 more added when it is negative. For
        // example, 3 bytes give 25 bits and k = 423, so K is 53 bytes and the output is 64 bytes.
        // 56 bytes give k = -1 and k1 = 511, so the output is 128 bytes.
        final int k = (448 - ((8 * M.length) + 1) % 512);
        int k1 = 0;
        if (k < 0) {
            k1 = (960 - (((8 * M.length) + 1) % 512));
        } else {
            k1 = k;
        }
        byte[] K = new byte[((k1 + 1) / 8)];
        K[0] = -128;
        // The bit length counts blockNum earlier 512-bit blocks plus M, so M is only the part not
        // yet compressed.
        byte[] L = ByteUtils2.longToByteArray((long) ((8 * M.length) + (blockNum *
            512)));
        byte[] CiphertextArray = new byte[(M.length + ((k1 + 1) / 8) + 8)];
        int p = 0;
        System.arraycopy(M, 0, CiphertextArray, 0, M.length);
        p = (p + M.length);
        System.arraycopy(K, 0, CiphertextArray, p, K.length);
        p = (p + K.length);
        L = reverseBytes(L);
        System.arraycopy(L, 0, CiphertextArray, p, L.length);
        return CiphertextArray;
    }

    private static byte[] reverseBytes(byte[] A) {
        final byte[] res = new byte[A.length];
        for (int i1 = 0; i1 < res.length; i1++) {
            res[i1] = A[res.length - i1 - 1];
        }
        return res;
    }

    public static int rotateLeft(final int x, final int y) {
        return (x << y) | (x >>> (32 - y));
    }

    // 按字节循环左移：先整字节轮转，再处理剩余位
    private static int rotateLeftBytes(int n, int b) {
        // Example: b = 12 gives r = 1 whole byte and then 4 bits, while b = 32 becomes 0 and
        // leaves n unchanged.
        b %= 32;
        byte[] bb = intToBytes(n);
        int r = b / 8;
        b = b % 8;
        if (r > 0) {
            bb = rotateBytes(bb, r);
        }
        if (b > 0) {
            bb = shiftBytesLeft(bb, b);
        }

        return bytesToInt(bb);
    }

    private static byte[] shiftBytesLeft(byte[] n, int b) {
        byte[] temp = new byte[n.length];
        for (int i1 = 0; i1 < temp.length; i1++) {
            int index = (i1 + 1) % temp.length;
            // Each byte keeps its low 8-b bits moved up and takes the top b bits of the next byte,
            // with the last byte wrapping to the first; b is 1 to 7 here.
            temp[i1] = (byte)((byte)((n[i1] & 0xFF) << b) | (byte)((n[index] & 0xFF) >> (8 - b)));
        }

        return temp;
    }

    private static byte[] rotateBytes(byte[] n, int b) {
        byte[] temp = new byte[n.length];
        // Moves byte b to the front and the first b bytes to the end; rotateLeftBytes passes only
        // 1 to 3.
        System.arraycopy(n, b, temp, 0, n.length - b);
        System.arraycopy(n, 0, temp, n.length - b, b);

        return temp;
    }
}

/*
 * Encrypts and decrypts strings with AES using a 128-bit key derived from an application secret.
 * encrypt produces Base64 text and decrypt returns UTF-8 text. Both methods derive the key in the
 * same steps, which is what lets decrypt reverse encrypt.
 */
package com.valvotra.esign.paas.tech.util;

import java.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    public static String encrypt(String content, String appSecret) throws Exception {
        // 初始化密钥生成器
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        // Seeding SHA1PRNG before it produces any output makes its byte stream depend only on the
        // seed, so the same appSecret yields the same key on every call. A null appSecret throws
        // NullPointerException.
        SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
        secureRandom.setSeed(appSecret.getBytes(StandardCharsets.UTF_8));
        // The key size and algorithm must match in both methods, or text encrypted earlier cannot
        // be decrypted.
        keyGenerator.init(128, secureRandom);
        // 生成密钥
        SecretKey secretKey = keyGenerator.generateKey();
        // 转换密钥为Key对象
        byte[] enCodeFormat = secretKey.getEncoded();
        SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");
        // 实例化Cipher对象
        Cipher cipher = Cipher.getInstance("AES");
        // 将字符串转换为字节数组
        byte[] byteContent = content.getBytes(StandardCharsets.UTF_8);
        // 初始化Cipher对象为加密模式
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // 加密字节数组
        byte[] byteEncrypt = cipher.doFinal(byteContent);
        // 将加密后的字节数组转换为Base64编码字符串
        String encryptedString = Base64.getEncoder().encodeToString(byteEncrypt);
        return encryptedString;
    }

    /**
     * Expects the Base64 output of encrypt made with the same secret. Input that is not standard
     * Base64 makes the decoder throw IllegalArgumentException.
     */
    public static String decrypt(String content, String appSecret) throws Exception {
        // 将Base64编码的字符串转换为字节数组
        byte[] byteEncrypt = Base64.getDecoder().decode(content);
        // 初始化密钥生成器
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        // These steps must mirror encrypt's key derivation exactly, or a different key results.
        SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
        secureRandom.setSeed(appSecret.getBytes(StandardCharsets.UTF_8));
        keyGenerator.init(128, secureRandom);
        // 生成密钥
        SecretKey secretKey = keyGenerator.generateKey();
        // 转换密钥为Key对象
        byte[] enCodeFormat = secretKey.getEncoded();
        SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");
        // 实例化Cipher对象
        Cipher cipher = Cipher.getInstance("AES");
        // 初始化Cipher对象为解密模式
        cipher.init(Cipher.DECRYPT_MODE, key);
        // 解密字节数组
        byte[] byteDecrypt = cipher.doFinal(byteEncrypt);
        // 将解密后的字节数组转换为字符串
        String decryptedString = new String(byteDecrypt, StandardCharsets.UTF_8);
        return decryptedString;
    }


    public static void main(String[] args) throws Exception {
    }
}

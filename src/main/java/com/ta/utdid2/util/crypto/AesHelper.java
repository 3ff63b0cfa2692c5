/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying ciphertext as
 * uppercase hex text. encrypt converts the text to bytes, enciphers them and hex-encodes the
 * result. decrypt hex-decodes, deciphers and rebuilds the string. getKey supplies a 16-byte key on
 * each call by parsing the first 32 characters of keyHex as hex. Any failure is caught and
 * returned as null.
 */
package com.ta.utdid2.util.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesHelper {
    /**
     * getKey reads these bytes on every call, so whatever they hold at call time decides the key.
     * Fewer than 32 bytes makes the String constructor in getKey throw, which encrypt and decrypt
     * turn into null.
     */
    public static byte[] keyHex;

    static {
        // AES key as 32 ASCII hex digits
        AesHelper.keyHex = "REPLACE_WITH_32_HEX_CHAR_AES_KEY".getBytes();
    }

    public AesHelper() {
        super();
    }

    private static void appendHex(StringBuffer buffer, byte value) {
        // Shifts the high nibble down and masks both halves to 0..15, which also clears sign
        // extension. For example, byte -1 (0xFF) gives 15 and 15, written as FF.
        buffer.append("0123456789ABCDEF".charAt(value >> 4 & 15)).append("0123456789ABCDEF".charAt(value & 15));
    }

    private static byte[] aesDecrypt(byte[] key, byte[] data) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV is a fresh array of the cipher's block size, 16 bytes for AES, built the same way
        // as in aesEncrypt so that ciphertext from one decrypts with the other.
        cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
        return cipher.doFinal(data);
    }

    private static byte[] aesEncrypt(byte[] key, byte[] data) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
        return cipher.doFinal(data);
    }

    public static String decrypt(String seed, String hex) {
        String result;
        try {
            // A null seed or hex, odd or non-hex digits, a wrong key or a padding mismatch all
            // throw inside the try and come back as null. The plaintext is rebuilt with the
            // platform default charset.
            result = new String(AesHelper.aesDecrypt(AesHelper.getKey(seed.getBytes()), AesHelper.hexToBytes(hex)));
        } catch (Exception e) {
            result = null;
        }

        return result;
    }

    public static String encrypt(String seed, String text) {
        byte[] encrypted;
        try {
            // Text bytes use the platform default charset, the same one decrypt uses, so a round
            // trip on one device returns the original string.
            encrypted = AesHelper.aesEncrypt(AesHelper.getKey(seed.getBytes()), text.getBytes());
        } catch (Exception e) {
            encrypted = null;
        }

        // The null check keeps failure distinguishable, because toHex would turn a null array into
        // an empty string instead.
        return encrypted == null ? null : AesHelper.toHex(encrypted);
    }

    // The seed is ignored; the key always comes from keyHex.
    private static byte[] getKey(byte[] seed) {
        return AesHelper.hexToBytes(new String(AesHelper.keyHex, 0, 32));
    }

    public static byte[] hexToBytes(String hex) {
        // Two hex digits make one byte, and integer division drops an odd trailing digit; for
        // example, "ABC" gives the single byte 0xAB. Values above 127 wrap in the byte cast, so FF
        // parses as 255 and becomes -1.
        byte[] bytes = new byte[hex.length() / 2];
        int index = 0;
        while (index < bytes.length) {
            bytes[index] = (byte) Integer.valueOf(hex.substring(index * 2, index * 2 + 2), 16).intValue();
            ++index;
        }

        return bytes;
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }

        // Capacity is exactly two characters per byte; for example, the bytes {0x0A, -1} become
        // "0AFF".
        StringBuffer buffer = new StringBuffer(bytes.length * 2);
        int index = 0;
        while (true) {
            if (index >= bytes.length) {
                break;
            }

            AesHelper.appendHex(buffer, bytes[index]);
            ++index;
        }

        return buffer.toString();
    }
}

/*
 * Lazily creates one shared pair of AES ciphers, one for encryption and one for decryption, keyed
 * from a Base64 value that SdkTools.getMetaData returns for the name EDF_AES_KEY. The static
 * helpers convert strings to UTF-8 bytes and run them through those ciphers. The string forms also
 * Base64-encode the ciphertext or decode it first. Every helper goes through getInstance, so the
 * key is read on the first use of any of them. Errors are printed and turned into an empty string
 * or null instead of being thrown.
 */
package com.torrevan.plugin.point.crypto;

import android.util.Base64;

import com.torrevan.baselib.utils.SdkTools;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    private static AesCipher instance = null;
    /**
     * Static, and overwritten each time initCipher runs, which happens once per instance.
     */
    private static String key = "";
    private Cipher decryptCipher;
    private Cipher encryptCipher;
    private SecretKeySpec keySpec;

    private AesCipher() {
        initCipher();
    }

    /**
     * Synchronized so that threads calling this at the same moment cannot build two instances, and
     * so the key is read only once.
     */
    public static synchronized AesCipher getInstance() {
        if (instance == null) {
            instance = new AesCipher();
        }
        return instance;
    }

    /**
     * Null input gives an empty string. An empty string makes encrypt return null, the Base64 step
     * then fails, and the catch also leaves an empty string. Base64.DEFAULT output may contain
     * line breaks, which decryptString accepts.
     */
    public static String encryptString(String str) {
        if (str == null) {
            return "";
        }
        String retStr = "";
        try {
            byte[] cache = str.getBytes("utf-8");
            retStr = Base64.encodeToString(getInstance().encrypt(cache), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retStr;
    }

    /**
     * Returns raw ciphertext, or null for null input, for empty input, or on any failure.
     */
    public static byte[] encryptToBytes(String str) {
        try {
            if (str != null) {
                byte[] cache = str.getBytes("utf-8");
                return getInstance().encrypt(cache);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The reverse of encryptString. Bad Base64, a wrong key or bad padding make decrypt return
     * null, the String constructor then throws, and the result is an empty string.
     */
    public static String decryptString(String encodeStr) {
        if (encodeStr == null) {
            return "";
        }
        String retStr = "";
        try {
            byte[] cache = Base64.decode(encodeStr, Base64.DEFAULT);
            byte[] temp = getInstance().decrypt(cache, 0, cache.length);
            retStr = new String(temp, "utf-8");
            return retStr;
        } catch (Exception e) {
            e.printStackTrace();
            return retStr;
        }
    }

    /**
     * Like decryptString but for ciphertext that is already raw bytes. Any failure yields an empty
     * string.
     */
    public static String decryptToString(byte[] bcache) {
        if (bcache == null) {
            return "";
        }
        byte[] temp = null;
        String retStr = "";
        try {
            temp = getInstance().decrypt(bcache, 0, bcache.length);
            retStr = new String(temp, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retStr;
    }

    private void initCipher() {
        // Each key character becomes one ASCII byte, so the decoded key must be 16, 24 or 32
        // characters long or init throws. Giving only "AES" leaves the mode and padding to the
        // provider's default. If any step fails, the cipher fields stay null, and later encrypt or
        // decrypt calls catch the resulting exception and return null.
        try {
            // Base64 编码的 AES 密钥
            key = new String(Base64.decode(SdkTools.getMetaData("EDF_AES_KEY"), Base64.DEFAULT));
            byte[] enCodeFormat = key.getBytes("ASCII");
            this.keySpec = new SecretKeySpec(enCodeFormat, "AES");
            this.encryptCipher = Cipher.getInstance("AES");
            this.encryptCipher.init(Cipher.ENCRYPT_MODE, this.keySpec);
            this.decryptCipher = Cipher.getInstance("AES");
            this.decryptCipher.init(Cipher.DECRYPT_MODE, this.keySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or zero-length input returns null without touching the cipher. doFinal leaves the
     * cipher ready for the next call, so the one instance can be reused.
     */
    public byte[] encrypt(byte[] cache) {
        byte[] en = null;
        if (cache != null && cache.length > 0) {
            try {
                en = this.encryptCipher.doFinal(cache);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return en;
    }

    /**
     * The start and length values pick a slice of cache, and a length of zero or less returns
     * null. A failed decryption, for example a wrong key or a slice that is not a whole number of
     * blocks, is printed and returns null.
     */
    public byte[] decrypt(byte[] cache, int start, int length) {
        byte[] de = null;
        if (cache != null && length > 0) {
            try {
                de = this.decryptCipher.doFinal(cache, start, length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return de;
    }
}

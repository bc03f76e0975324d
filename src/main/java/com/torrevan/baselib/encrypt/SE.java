/*
 * Provides AES encryption and decryption of text and bytes through one lazily built instance whose
 * key comes from app metadata. The static DO_* helpers convert between UTF-8 strings, cipher bytes
 * and Base64, then call encrypt or decrypt on the shared instance. Every failure is printed, not
 * thrown, and comes back as an empty string or null, so callers must check what they get.
 */
package com.torrevan.baselib.encrypt;

import android.text.TextUtils;
import android.util.Base64;

import com.torrevan.baselib.utils.SdkTools;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SE {

    /**
     * Built on the first getInstance call and kept for the life of the process, so both ciphers
     * are set up once and reused.
     */
    private static SE instance = null;
    /**
     * Static and overwritten twice in init: first with the raw metadata value, then with its
     * Base64-decoded text.
     */
    private static String key = "";

    private SecretKeySpec secretKey;
    private Cipher encryptCipher;
    private Cipher decryptCipher;

    private SE() {
        init();
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance and run init
     * once.
     */
    public static synchronized SE getInstance() {
        if(SE.instance == null) {
            SE.instance = new SE();
        }

        return SE.instance;
    }

    public static String DO_ENCRYPT_BASE64(String data){
        String encryptData = "";
        if(TextUtils.isEmpty(data)){
            return encryptData;
        }
        try {
            byte[]  _data = data.getBytes("utf-8");
            _data = SE.getInstance().encrypt(_data);
            // Base64.DEFAULT inserts line breaks into long output; DO_DECRYPT_BASE64 decodes with
            // the same flag, so the two round-trip.
            encryptData = Base64.encodeToString(_data, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptData;
    }
    public static byte[] DO_ENCRYPT(String data){
        byte[] _data = null;
        if(TextUtils.isEmpty(data)){
            return _data;
        }
        try {
            _data = data.getBytes("utf-8");
            _data = SE.getInstance().encrypt(_data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _data;
    }

    public static String DO_DECRYPT_BASE64(String data){
        String decryptData = "";
        if(TextUtils.isEmpty(data)){
            return decryptData;
        }

        try {
            byte[] _data = Base64.decode(data, Base64.DEFAULT);
            // A failed decrypt returns null, and new String(null, ...) then throws, so the catch
            // leaves the empty string as the result.
            _data = SE.getInstance().decrypt(_data, 0, _data.length);
            decryptData = new String (_data,"utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptData;
    }
    public static String DO_DECRYPT(byte[] data){
        String decryptData = "";
        if(data == null || data.length<=0){
            return decryptData;
        }

        try {
            byte[] _data = data;
            _data = SE.getInstance().decrypt(_data, 0, _data.length);
            // An empty plaintext also yields the empty string; a null from decrypt throws on
            // length and ends up there too.
            if(_data.length>0){
                decryptData = new String (_data,"utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptData;
    }

    private void init()
    {
        // The metadata value is Base64 text; its decoded ASCII bytes are used directly as the AES
        // key, so they must be 16, 24 or 32 bytes long.
        SE.key = SdkTools.getMetaData("EDF_AES_KEY");

        try {
            key = new String (Base64.decode(key, Base64.DEFAULT));
            byte[] keyBytes = key.getBytes("ASCII");
            this.secretKey = new SecretKeySpec(keyBytes, "AES");
            // If key setup throws, both ciphers stay null; later encrypt or decrypt calls then
            // fail inside their own try and return null.
            this.encryptCipher = Cipher.getInstance("AES");
            this.encryptCipher.init(Cipher.ENCRYPT_MODE, this.secretKey);
            this.decryptCipher = Cipher.getInstance("AES");
            this.decryptCipher.init(Cipher.DECRYPT_MODE, this.secretKey);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public byte[] encrypt(byte[] data)
    {
        byte[] resultBytes = null;
        // Null or empty input returns null without touching the cipher.
        if(data != null && data.length > 0) {
            try {
                // doFinal completes the operation and resets the cipher, so the same instance
                // serves the next call.
                resultBytes = this.encryptCipher.doFinal(data);
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        }
        return resultBytes;
    }

    public byte[] decrypt(byte[] packet, int offset, int len)
    {
        byte[] resultBytes = null;
        // Only len is checked; offset and len must still lie inside packet, or doFinal throws and
        // null is returned.
        if(packet != null && len > 0) {
            try {
                resultBytes = this.decryptCipher.doFinal(packet, offset, len);
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        }
        return resultBytes;
    }
}

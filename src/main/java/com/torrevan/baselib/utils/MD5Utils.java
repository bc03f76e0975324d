/*
 * Hashes strings with MD5 into 32 lowercase hex characters. getMd5Str encodes the input as UTF-8
 * and returns an empty string on failure. md5 uses the default charset and returns null on
 * failure.
 */
package com.torrevan.baselib.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    public static String getMd5Str(String plainText) {
        String md5Str = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // byte类型的结果，转成十六进制
            md.update(plainText.getBytes("UTF-8"));
            byte[] b = md.digest();

            StringBuffer buf = new StringBuffer();
            // Each byte is masked to 0–255 and left-padded to two digits, e.g. 0x0A gives "a",
            // written as "0a", so 16 bytes always make 32 characters.
            for (int i = 0; i < b.length; i++) {
                // 与运算保证最大为8位二进制
                if (Integer.toHexString(b[i] & 0xff).length() == 1) {
                    buf.append("0").append(Integer.toHexString(b[i] & 0xff));
                } else {
                    buf.append(Integer.toHexString(b[i] & 0xff));
                }
            }
            md5Str = buf.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) { }
        return md5Str;
    }

    public static String md5(String data) {
        String md5Str = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() takes the default charset, so where that default is not UTF-8, non-ASCII
            // input hashes differently here than in getMd5Str.
            byte[] bytes = md.digest(data.getBytes());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                String s = Integer.toHexString(bytes[i] & 0xFF);
                if (s.length() == 1) {
                    sb.append("0");
                }
                sb.append(s);
            }
            md5Str = sb.toString();
        } catch (NoSuchAlgorithmException e) { }
        return md5Str;
    }
}

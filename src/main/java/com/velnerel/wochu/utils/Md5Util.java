package com.velnerel.wochu.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex digits. Passwords are sent as getMD5(getMD5Str(plain)), an MD5
 * of the MD5 text.
 */
public class Md5Util {

    /**
     * @return the MD5 of str's UTF-8 bytes as lower-case hex, or "" for null
     */
    public static String getMD5Str(String str) {
        if (str == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                int v = b & 0xFF;
                if (v < 0x10) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(v));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Second round of the password digest; same algorithm and format as {@link #getMD5Str}.
     */
    public static String getMD5(String str) {
        return getMD5Str(str);
    }
}

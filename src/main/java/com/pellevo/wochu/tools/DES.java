package com.pellevo.wochu.tools;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES (CBC, PKCS5 padding) of the saved "account,password" line; the cipher text is Base64 on one line.
 * The key's first 8 bytes are the DES key and the IV.
 */
public class DES {

	public static String encryptDES(String encryptString, String encryptKey) throws Exception {
		Cipher cipher = cipher(Cipher.ENCRYPT_MODE, encryptKey);
		byte[] encryptedData = cipher.doFinal(encryptString.getBytes("UTF-8"));
		return Base64.encodeToString(encryptedData, Base64.NO_WRAP);
	}

	public static String decryptDES(String decryptString, String decryptKey) throws Exception {
		byte[] byteMi = Base64.decode(decryptString, Base64.NO_WRAP);
		Cipher cipher = cipher(Cipher.DECRYPT_MODE, decryptKey);
		return new String(cipher.doFinal(byteMi), "UTF-8");
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		byte[] keyBytes = key.getBytes("UTF-8");
		SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes));
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(mode, secretKey, new IvParameterSpec(keyBytes, 0, 8));
		return cipher;
	}
}

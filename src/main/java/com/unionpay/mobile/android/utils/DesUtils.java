/*
 * Encrypts or decrypts bytes with Triple DES in ECB mode with no cipher padding, and both encrypt
 * and decrypt delegate to crypt with a direction flag. Before the cipher runs, the key is expanded
 * to 24 bytes and the message is zero-padded to a whole number of 8-byte blocks.
 */
package com.unionpay.mobile.android.utils;

import android.util.Log;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class DesUtils {
	// msgDir 非0加密 0解密
	private static byte[] crypt(int msgDir, byte[] key, byte[] msg)
			throws GeneralSecurityException {

		if (key == null
				|| (key.length != 8 && key.length != 16 && key.length != 24)) {
			throw new IllegalArgumentException();
		}

		if (msg == null) {
			throw new IllegalArgumentException();
		}
		Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
		byte[] k = new byte[24];
		// An 8-byte key is repeated three times, and a 16-byte key K1K2 becomes K1K2K1, giving the
		// 24 bytes that DESede expects.
		if (key.length == 8) {
			System.arraycopy(key, 0, k, 0, 8);
			System.arraycopy(key, 0, k, 8, 8);
			System.arraycopy(key, 0, k, 16, 8);
		} else if (key.length == 16) {
			System.arraycopy(key, 0, k, 0, 16);
			System.arraycopy(key, 0, k, 16, 8);
		} else {
			System.arraycopy(key, 0, k, 0, 24);
		}
		byte[] realmsg = msg;
		// NoPadding needs full blocks, so a 13-byte message, for example, is extended to 16 bytes
		// with three zero bytes. Decrypted output keeps any such trailing zeros.
		if (msg.length % 8 != 0) {
			realmsg = new byte[(msg.length / 8 + 1) * 8];
			System.arraycopy(msg, 0, realmsg, 0, msg.length);
			Arrays.fill(realmsg, msg.length, realmsg.length, (byte) 0);
		}
		int type = msgDir != 0 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
		cipher.init(type, new SecretKeySpec(k, "DESede"));
		Log.e("uppay des", String.valueOf(cipher.getBlockSize()));
		Log.e("uppay des", String.valueOf(cipher.getOutputSize(100)));
		return cipher.doFinal(realmsg);
	}

	public static byte[] encrypt(byte[] key, byte[] msg)
			throws GeneralSecurityException {

		return crypt(1, key, msg);
	}

	public static byte[] decrypt(byte[] key, byte[] msg)
			throws GeneralSecurityException {

		return crypt(0, key, msg);
	}

}

package com.pelronor.android.rsa;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts request parameters with the server's RSA public key (X.509, Base64): PKCS#1 padding,
 * in blocks of the key length less 11 bytes, the cipher blocks joined and Base64 encoded.
 */
public class RSAEncryptByPublicKey {

	private final RSAPublicKey publicKey;

	private RSAEncryptByPublicKey(String key) throws Exception {
		publicKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
	}

	public static RSAEncryptByPublicKey getInstance(String key) {
		try {
			return new RSAEncryptByPublicKey(key);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	public String encryptPublicRSA(String data) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			byte[] plain = data.getBytes("UTF-8");
			int block = publicKey.getModulus().bitLength() / 8 - 11;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int i = 0; i < plain.length; i += block) {
				out.write(cipher.doFinal(plain, i, Math.min(block, plain.length - i)));
			}
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}

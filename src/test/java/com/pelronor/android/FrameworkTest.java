/*
 * Robolectric unit tests of shared library code. They check that EventBus delivers events by
 * parameter type, that a JSON reply's appcode and appmsg read into BaseBean, three YHAUtils
 * password checks, and that RSAEncryptByPublicKey output decrypts back to the input with the
 * matching private key. Both keys come from PEM files in the test resources.
 */
package com.pelronor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.pelronor.android.bean.BaseBean;
import com.pelronor.android.rsa.RSAEncryptByPublicKey;
import com.pelronor.android.util.YHAUtils;
import com.welmenix.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Scanner;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

	public static class Listener {
		final List<String> got = new ArrayList<String>();

		public void onEventMainThread(String event) {
			got.add(event);
		}
	}

	/**
	 * Robolectric runs the test on the main thread, so each post is delivered before post returns
	 * and the assertions need no waiting.
	 */
	@Test
	public void eventBusDeliversToHandlersAndAcceptsSubscribersWithout() {
		Listener listener = new Listener();
		Object silent = new Object();
		EventBus.getDefault().register(listener);
		// A subscriber with no onEventMainThread method must register without error; it simply
		// never receives anything.
		EventBus.getDefault().register(silent);
		EventBus.getDefault().post("hello");
		// The Integer reaches nobody: Listener's only handler takes String, and the parameter type
		// must equal the event's class exactly.
		EventBus.getDefault().post(Integer.valueOf(1));
		EventBus.getDefault().unregister(listener);
		EventBus.getDefault().unregister(silent);
		// This post comes after both subscribers were removed, so "after" must not appear in got.
		EventBus.getDefault().post("after");
		assertEquals("[hello]", listener.got.toString());
	}

	@Test
	public void replyCodeDecidesSuccess() {
		// appcode "1" must read as success and "0" as failure, with appmsg kept as the message.
		BaseBean ok = YHAUtils.json2Bean(new TypeToken<BaseBean>() {}, "{\"appcode\":\"1\"}");
		BaseBean error = YHAUtils.json2Bean(new TypeToken<BaseBean>() {}, "{\"appcode\":\"0\",\"appmsg\":\"无效\"}");
		assertTrue(ok.isSuccess());
		assertFalse(error.isSuccess());
		assertEquals("无效", error.getAppmsg());
	}

	@Test
	public void passwordRules() {
		// equalStr is true for six identical characters. isOrderNumeric is true for ascending
		// consecutive digits, and one step that is not +1 (123457) makes it false. isOrderNumeric_
		// is the descending check, so it rejects 123456.
		assertTrue(YHAUtils.equalStr("aaaaaa"));
		assertFalse(YHAUtils.equalStr("aaaaab"));
		assertTrue(YHAUtils.isOrderNumeric("123456"));
		assertFalse(YHAUtils.isOrderNumeric("123457"));
		assertTrue(YHAUtils.isOrderNumeric_("654321"));
		assertFalse(YHAUtils.isOrderNumeric_("123456"));
	}

	@Test
	public void rsaOutputDecryptsWithThePrivateKey() throws Exception {
		String publicKey = pem("/server/rsa_public.pem");
		PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem("/server/rsa_private.pem"))));
		// The plaintext is 12 bytes of prefix, 300 three-byte UTF-8 characters and 2 bytes of
		// suffix: 914 bytes in all. That is far more than one RSA block holds, so the encryptor
		// has to split it into several blocks.
		StringBuilder plain = new StringBuilder("{\"content\":\"");
		for (int i = 0; i < 300; i++) {
			plain.append("学");
		}
		plain.append("\"}");
		byte[] data = Base64.getDecoder().decode(
				RSAEncryptByPublicKey.getInstance(publicKey).encryptPublicRSA(plain.toString()));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, privateKey);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Each 128-byte slice is one block of a 1024-bit key and is decrypted on its own. The
		// bytes are joined before a single UTF-8 decode, so a character split across two blocks
		// comes out whole.
		for (int i = 0; i < data.length; i += 128) {
			out.write(cipher.doFinal(data, i, 128));
		}
		assertEquals(plain.toString(), out.toString("UTF-8"));
	}

	private static String pem(String name) {
		// With "\\A" as the delimiter, next() returns the whole stream as one token.
		String text = new Scanner(FrameworkTest.class.getResourceAsStream(name), "UTF-8").useDelimiter("\\A").next();
		// Removing the BEGIN and END lines and all whitespace leaves the bare Base64 body. That
		// body is what the key specs and the encryptor expect.
		return text.replaceAll("-----[A-Z ]+-----|\\s", "");
	}
}

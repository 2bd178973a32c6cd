package com.allavan.b2c.ui.util;

import com.allavan.b2c.data.Resources;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts values handed to the browser (the passed captcha answer) with the AES key CAPTCHA_KEY.
 */
public class EncryptionHelper {

	public static String encrypt(String value) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Resources.getCleanValue("CAPTCHA_KEY").getBytes(StandardCharsets.UTF_8), "AES"));
		return Base64.getUrlEncoder().withoutPadding().encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)));
	}
}

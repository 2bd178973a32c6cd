/*
 * STAND-IN, not the real jcaptcha (com.octo.captcha:jcaptcha, not served by the registries):
 * the image captcha servlet the portal maps at /jcaptcha.jpg, with only the members the code calls.
 * It draws a random word as a JPEG and keeps the answer in the HTTP session; validateResponse checks
 * the answer and uses the captcha up.
 */
package com.octo.captcha.module.servlet.image;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.security.SecureRandom;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SimpleImageCaptchaServlet extends HttpServlet {

	private static final String SESSION_KEY = SimpleImageCaptchaServlet.class.getName();
	private static final String LETTERS = "abcdefghjkmnpqrstuvwxyz";
	private static final SecureRandom random = new SecureRandom();

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		StringBuilder word = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			word.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
		}
		request.getSession().setAttribute(SESSION_KEY, word.toString());
		BufferedImage image = new BufferedImage(160, 50, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 160, 50);
		g.setColor(Color.BLUE);
		g.setFont(new Font(Font.SERIF, Font.ITALIC, 30));
		g.drawString(word.toString(), 15, 35);
		g.dispose();
		response.setContentType("image/jpeg");
		response.setHeader("Cache-Control", "no-store");
		ImageIO.write(image, "jpeg", response.getOutputStream());
	}

	public static boolean validateResponse(HttpServletRequest request, String response) {
		HttpSession session = request.getSession(false);
		if (session == null) {
			return false;
		}
		Object word = session.getAttribute(SESSION_KEY);
		session.removeAttribute(SESSION_KEY);
		return word != null && word.equals(response);
	}
}

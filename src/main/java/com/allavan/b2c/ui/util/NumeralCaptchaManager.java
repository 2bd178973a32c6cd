/*
 * Serves a numeral captcha image and checks answers to it, using the HTTP session as shared state.
 * doGet stores a new answer under a class-named key and draws it. validateResponse reads that
 * answer and removes it, so each image can be checked only once, and a new image replaces the
 * earlier answer.
 */
package com.allavan.b2c.ui.util;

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

/**
 * The numeral captcha: its image (a servlet) and the check of the answer kept in the HTTP session.
 */
public class NumeralCaptchaManager extends HttpServlet {

	private static final String SESSION_KEY = NumeralCaptchaManager.class.getName();
	private static final SecureRandom s_random = new SecureRandom();

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// nextInt(90000) gives 0 to 89999, so the answer is always a five-digit number from 10000
		// to 99999.
		String answer = String.valueOf(10000 + s_random.nextInt(90000));
		request.getSession().setAttribute(SESSION_KEY, answer);
		BufferedImage image = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 120, 40);
		g.setColor(Color.DARK_GRAY);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
		g.drawString(answer, 14, 30);
		g.dispose();
		response.setContentType("image/jpeg");
		// no-cache stops browsers from reusing an old image whose answer no longer matches the
		// session.
		response.setHeader("Cache-Control", "no-cache");
		ImageIO.write(image, "jpeg", response.getOutputStream());
	}

	/**
	 * Checks the answer against the session's numeral captcha, which is used up by the check.
	 */
	public static boolean validateResponse(HttpServletRequest request, String response) {
		// Passing false avoids creating a session for a client that never loaded an image.
		HttpSession session = request.getSession(false);
		if (session == null) {
			return false;
		}
		Object answer = session.getAttribute(SESSION_KEY);
		session.removeAttribute(SESSION_KEY);
		return answer != null && answer.equals(response);
	}
}

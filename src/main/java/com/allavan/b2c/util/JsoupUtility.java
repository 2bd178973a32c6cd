package com.allavan.b2c.util;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class JsoupUtility {

	/**
	 * Returns the visible text only, with tags removed and whitespace collapsed.
	 */
	public static String removeHTML(String htmlString) {

		// JSoup Library to remove all HTML tags of the incoming HTML String.
		Document doc = Jsoup.parse(htmlString);
		String refinedString = null;

		if (doc != null) {
			refinedString = doc.text();
		}

		return refinedString;
	}

}

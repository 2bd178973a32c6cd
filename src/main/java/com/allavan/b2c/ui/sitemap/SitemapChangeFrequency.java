package com.allavan.b2c.ui.sitemap;

/**
 * The changefreq values of the sitemap protocol.
 */
public enum SitemapChangeFrequency {
	ALWAYS, HOURLY, DAILY, WEEKLY, MONTHLY, YEARLY, NEVER;

	public String getKey() {
		return name().toLowerCase();
	}
}

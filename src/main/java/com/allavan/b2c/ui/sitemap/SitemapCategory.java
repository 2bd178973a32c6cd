/*
 * Lists the sitemap categories, each with a display name and a flag for HTML inclusion; HOME is
 * the only one and is excluded from HTML.
 */
package com.allavan.b2c.ui.sitemap;

public enum SitemapCategory {
	HOME ("Home", false);
	
	private String displayName;
	private boolean includeInHTML = true;
	
	private SitemapCategory(String displayName, boolean includeInHTML) {
		this.displayName = displayName;
		this.includeInHTML = includeInHTML;
	}


	public String getDisplayName() {
		return displayName;
	}

	public boolean isIncludeInHTML() {
		return includeInHTML;
	}
	
	
}

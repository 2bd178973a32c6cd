package com.allavan.b2c.ui.sitemap;

import java.util.List;

/**
 * One sitemap entry: optional display name, URL, change frequency, priority, flags for HTML and
 * XML output, and optional child entries. The generators in this package create entries with a
 * null name and priority 1.0.
 */
public class SitemapItem {
	
	private String name;
	private String url;
	private SitemapChangeFrequency changeFrequency;
	private double priority = 0.5;
	
	private boolean includeInHTML = true;
	private boolean includeInXML = true;
	/**
	 * Stays null until setChildItems is called, so readers must handle null, not just an empty
	 * list.
	 */
	private List<SitemapItem> childItems = null;
	
	public SitemapItem(String name, String url, SitemapChangeFrequency changeFrequency, double priority){
		this.name = name;
		this.url = url;
		this.changeFrequency = changeFrequency;
		this.priority = priority;
	}
	
	/**
	 * Delegates to the four-argument constructor and then overrides both flags; SitemapManager
	 * uses it for home entries with includeInHTML false and includeInXML true.
	 */
	public SitemapItem(String name, String url, SitemapChangeFrequency changeFrequency, double priority, boolean includeInHTML, boolean includeInXML){
		this(name, url, changeFrequency, priority);
		this.includeInHTML = includeInHTML;
		this.includeInXML = includeInXML;
	}
	
	public SitemapChangeFrequency getChangeFrequency() {
		return changeFrequency;
	}
	public void setChangeFrequency(SitemapChangeFrequency changeFrequency) {
		this.changeFrequency = changeFrequency;
	}
	public List<SitemapItem> getChildItems() {
		return childItems;
	}
	public void setChildItems(List<SitemapItem> childItems) {
		this.childItems = childItems;
	}
	public boolean isIncludeInHTML() {
		return includeInHTML;
	}
	public void setIncludeInHTML(boolean includeInHTML) {
		this.includeInHTML = includeInHTML;
	}
	public boolean isIncludeInXML() {
		return includeInXML;
	}
	public void setIncludeInXML(boolean includeInXML) {
		this.includeInXML = includeInXML;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public double getPriority() {
		return priority;
	}
	public void setPriority(double priority) {
		this.priority = priority;
	}
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
}

/*
 * Mutable holder pairing a url with a title; the two-argument constructor takes url first, then
 * title.
 */
package com.braranor.sview.search;

public class ClipboardBean {
	String title;
	String url;

	public ClipboardBean() {
	}

	public ClipboardBean(String url, String title) {
		this.url = url;
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}

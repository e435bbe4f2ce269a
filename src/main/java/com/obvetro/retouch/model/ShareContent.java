/*
 * Holds the fields of one share request, such as title, links, text, image and site, as a
 * serializable bean that callers fill through setters and read through getters. No field has a
 * default, so each stays null until it is set.
 */
package com.obvetro.retouch.model;

import java.io.Serializable;

public class ShareContent implements Serializable{
	/**
	 * These three type tags have string values equal to their own names. shareType is a plain
	 * string, so any value can be stored in it, not only one of these.
	 */
	public static final String SHARE_TEXT = "SHARE_TEXT";
	public static final String SHARE_IMAGE = "SHARE_IMAGE";
	public static final String SHARE_WEBPAGE = "SHARE_WEBPAGE";

	private String title;
	private String titleUrl;
	private String originTitleUrl;
	private String text;
	private String imagePath;
	private String imageUrl;
	private String site;
	private String siteUrl;
	private String shareType;

	@Override
	public String toString() {
		return "ShareContent [title=" + title + ", titleUrl=" + titleUrl + ", originTitleUrl=" + originTitleUrl
				+ ", text=" + text + ", site=" + site + ", siteUrl=" + siteUrl + ", imagePath=" + imagePath + "]";
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getOriginTitleUrl() {
		return originTitleUrl;
	}

	public String getSite() {
		return site;
	}

	public String getSiteUrl() {
		return siteUrl;
	}

	public String getText() {
		return text;
	}

	public String getTitle() {
		return title;
	}

	public String getTitleUrl() {
		return titleUrl;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setOriginTitleUrl(String originTitleUrl) {
		this.originTitleUrl = originTitleUrl;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

}

/*
 * Holds a guide screen's title and its ordered list of catalogue entries, each pairing a picture
 * URL with a module title; catalogues stays null until setCatalogues is called, and its getter
 * returns the stored list itself.
 */
package com.bralavio.fullparent.Parent.Data;

import java.util.List;

public class GuideData {

	private List<GuideDataItem> catalogues;
	private String title;

	public List<GuideDataItem> getCatalogues() {
		return catalogues;
	}

	public String getTitle() {
		return title;
	}

	public void setCatalogues(List<GuideDataItem> catalogues) {
		this.catalogues = catalogues;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Static nested class, so entries can be created without a GuideData instance.
	 */
	public static class GuideDataItem {
		/**
		 * pictureUrl	String	引导图图片地址
		 * titleModule	String	引导图名称
		 */
		private String pictureUrl;
		private String titleModule;

		public String getPictureUrl() {
			return pictureUrl;
		}

		public String getTitleModule() {
			return titleModule;
		}

		public void setPictureUrl(String pictureUrl) {
			this.pictureUrl = pictureUrl;
		}

		public void setTitleModule(String titleModule) {
			this.titleModule = titleModule;
		}
	}
}

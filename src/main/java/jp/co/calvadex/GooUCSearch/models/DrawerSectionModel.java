/*
 * Names the three navigation drawer sections, each constant holding only the heading text shown
 * for it.
 */
package jp.co.calvadex.GooUCSearch.models;

/**
 * ナビゲーションドローワーのセクション
 */
public enum DrawerSectionModel {
	SEARCH("さがす"),
	MY_PAGE("マイページ"),
	OTHER("その他");

	private String mTitle;

	private DrawerSectionModel(String title) {
		this.mTitle = title;
	}

	public String getTitle() {
		return this.mTitle;
	}
}

/*
 * Two-value kind of gallery page, each value with its own equality check.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.gallery.type;

/**
 * ギャラリーページの種別。
 */
public enum GalleryType {
	NORMAL,
	HQ;

	public boolean isNormal() {
		return this == NORMAL;
	}

	public boolean isHq() {
		return this == HQ;
	}
}

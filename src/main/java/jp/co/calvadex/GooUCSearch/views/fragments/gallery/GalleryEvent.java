/*
 * Gallery actions that post themselves on the default EventBus through send. Each carries a
 * category string, which is empty for CLOSE, FAVORITE and FAVORITE_CHANGED.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.gallery;

import jp.co.calvadex.GooUCSearch.eventbus.Event;

import org.greenrobot.eventbus.EventBus;

public enum  GalleryEvent implements Event {
	CLOSE(""),
    FAVORITE(""),
    CALL("SP_btnCallNote"),
    MESSAGE("SP_btnMessage"),
    ESTIMATE("SP_btnEstimate"),
    FAVORITE_CHANGED("");

    private String mGACategory;
    GalleryEvent(String gaCategory) {
        mGACategory = gaCategory;
    }

    @Override
	public void send() {
		EventBus.getDefault().post(this);
	}

    public String getGACategory() {
        return mGACategory;
    }
}

/*
 * Star-rating row holding a display title and a float rating.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model;

import android.support.annotation.NonNull;

public class NarrowDownRowStarViewModel extends NarrowDownRowViewModel {

    @NonNull
    private String mTitleDisplay = "";
    private float mRating;

    @NonNull
    public String getTitleDisplay() {
        return mTitleDisplay;
    }

    public void setTitleDisplay(@NonNull String titleDisplay) {
        mTitleDisplay = titleDisplay;
    }

    public float getRating() {
        return mRating;
    }

    public void setRating(float rating) {
        mRating = rating;
    }

    /**
     * The display text is the plain row title, not the separate title display string.
     */
    @Override
    public String getTextValue() {
        return getTitle();
    }

    /**
     * Truncates the rating toward zero before converting it to a string: 3.7 gives "3" and 0.5
     * gives "0".
     */
    @Override
    public String getAPIValue() {
        return String.valueOf((int) mRating);
    }
}

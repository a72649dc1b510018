/*
 * Screen names; TOP is fixed, while DYNAMIC takes its name from dynamic().
 */
package jp.co.calvadex.GooUCSearch.firebase.analytics;

import android.support.annotation.NonNull;

public enum GFAScreenName
{
    TOP("TOP"),

    DYNAMIC;

    private String mScreen;

    /**
     * Overwrites the one shared DYNAMIC constant, so all references see the latest name.
     */
    public static GFAScreenName dynamic(@NonNull String screenName){
        GFAScreenName screen = DYNAMIC;
        screen.mScreen = screenName;
        return screen;
    }

    GFAScreenName(String screen) {
        this.mScreen = screen;
    }

    GFAScreenName() {
    }

    public String getScreen() {
        return mScreen;
    }

}

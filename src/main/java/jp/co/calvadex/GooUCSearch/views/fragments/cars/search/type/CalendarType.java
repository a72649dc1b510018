/*
 * Maps each calendar selection kind to a fixed integer code, returned by getType. It gives one
 * predicate per constant, so callers can test the kind without comparing codes.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type;

/**
 * カレンダー、選択されている種別
 */
public enum CalendarType {
    TESTDRIVE(1), COMING(2), TESTRIDE(8), ONLINE_BUSINESS_TALK(9);
    private int mTypeValue;

    CalendarType(int typeValue) {
        mTypeValue = typeValue;
    }

    /**
     * Returns the code passed to the constant's constructor; for example, TESTRIDE gives 8 and
     * ONLINE_BUSINESS_TALK gives 9.
     */
    public int getType() {
        return mTypeValue;
    }

    public boolean isTestDrive() {
        return TESTDRIVE == this;
    }

    public boolean isComing() {
        return COMING == this;
    }

    public boolean isTestRide() {
        return TESTRIDE == this;
    }

    public boolean isOnlineBusinessTalk() {
        return ONLINE_BUSINESS_TALK == this;
    }
}

/*
 * Defines reservation checkbox rows, each bound to a reservation flag parameter. Besides the title
 * returned by getTitle, each constant stores a separate display title that callers read through
 * getDispTitle.
 */
package jp.co.calvadex.GooUCSearch.models;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowDownRowType;

public enum NarrowRowReservationModel implements NarrowRowModel {
    /**
     * The display title and the title hold the same text for all three constants, but callers
     * reading one or the other will see different text if only one of them is edited.
     */
    RESERVATION_CLIENT("来店予約", "来店予約", NarrowDownRowType.CHECK, APIParam
            .RESERVE_CLIENT_FLG),
    RESERVE_TEST_DRIVING("試乗予約", "試乗予約", NarrowDownRowType.CHECK, APIParam
            .RESERVE_TEST_DRIVING_FLG),
    RESERVE_TEST_RIDE("同乗試乗予約", "同乗試乗予約", NarrowDownRowType.CHECK, APIParam
            .RESERVE_TEST_RIDE_FLG);

    private String mDispTitle;
    private NarrowDownRowType mType;
    private APIParam mParam;
    private String mTitle;

    NarrowRowReservationModel(String dispTitle, String title, NarrowDownRowType type,
                              APIParam param) {
        mDispTitle = dispTitle;
        mType = type;
        mParam = param;
        mTitle = title;
    }

    @Override
    public NarrowDownRowType getRowType() {
        return mType;
    }

    @Override
    public APIParam getParam() {
        return mParam;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public String getDispTitle() {
        return mDispTitle;
    }
}

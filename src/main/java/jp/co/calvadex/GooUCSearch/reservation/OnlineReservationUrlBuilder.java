/*
 * Builds the HTTPS URL for an online reservation page from a reservation kind and optional string
 * parameters set through chained setters. The kind chooses the path in getPath and also becomes
 * the reserve_kind query value. getQuery starts from a fixed prefix and appends each non-empty
 * parameter in a fixed order. build must be called last and needs a client id; the other setters
 * can be called in any order or skipped.
 */
package jp.co.calvadex.GooUCSearch.reservation;

import com.teldarel.framework.utilitys.StringUtil;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.enums.StockReserveKind;

public class OnlineReservationUrlBuilder {
    private static final String RESERVE_URL_COMING_STORE_AND_BUSINESS_TALK = "/sp/login";
    private static final String RESERVE_URL_TEST_DRIVE = "/sp/testDriveAgree";

    private StockReserveKind mReservationStatus;
    private String mClientId;
    private String mDay;
    private String mTime;
    private String mCcId;
    private String mGooCarId;
    private String mStockId;

    /**
     * A null status leaves mReservationStatus null, which makes getPath choose the login path and
     * getQuery leave out reserve_kind.
     */
    public OnlineReservationUrlBuilder(StockReserveKind status) {
        if (status != null) {
            mReservationStatus = status;
        }
    }

    public OnlineReservationUrlBuilder clientId(String clientId) {
        this.mClientId = clientId;

        return this;
    }

    public OnlineReservationUrlBuilder day(String day) {
        this.mDay = day;

        return this;
    }

    public OnlineReservationUrlBuilder time(String time) {
        this.mTime = time;
        return this;
    }

    public OnlineReservationUrlBuilder ccId(String ccId) {
        this.mCcId = ccId;
        return this;
    }

    public OnlineReservationUrlBuilder gooCarId(String gooCarId) {
        this.mGooCarId = gooCarId;
        return this;
    }

    public OnlineReservationUrlBuilder stockId(String stockId) {
        this.mStockId = stockId;
        return this;
    }

    private String getPath() {
        // Both the null case and the two in-person or online-talk kinds share the login path; any
        // other kind gets the test drive path.
        if (mReservationStatus == null) return RESERVE_URL_COMING_STORE_AND_BUSINESS_TALK;

        if (mReservationStatus == StockReserveKind.ComingToStore ||
                mReservationStatus == StockReserveKind.OnlineBusinessTalk) {
            return RESERVE_URL_COMING_STORE_AND_BUSINESS_TALK;
        } else {
            return RESERVE_URL_TEST_DRIVE;
        }
    }

    private String getQuery() {
        // Example with no status, clientId "100" and stockId "7": this prefix plus
        // "&client_id=100&stock_id=7", with the path /sp/login.
        String query = "site_id=1" + "&sub_id=3" + "&nap_flg=1";

        // Values are concatenated exactly as given, with no encoding, so callers must pass strings
        // that are already valid in a query.
        if (!StringUtil.isEmpty(mClientId)) {
            query = query.concat("&client_id=" + mClientId);
        }

        if (mReservationStatus != null) {
            query = query.concat("&reserve_kind=" + mReservationStatus.getID());
        }

        if (!StringUtil.isEmpty(mDay)) {
            query = query.concat("&day=" + mDay);
        }

        if (!StringUtil.isEmpty(mTime)) {
            query = query.concat("&time=" + mTime);
        }

        if (!StringUtil.isEmpty(mCcId)) {
            query = query.concat("&cc_id=" + mCcId);
        }

        if (!StringUtil.isEmpty(mGooCarId)) {
            query = query.concat("&goo_car_id=" + mGooCarId);
        }

        if (!StringUtil.isEmpty(mStockId)) {
            query = query.concat("&stock_id=" + mStockId);
        }

        return query;
    }

    public String build() {
        // An empty or missing client id is refused with IllegalArgumentException rather than
        // producing a URL without client_id.
        if (StringUtil.isEmpty(this.mClientId)) {
            throw new IllegalArgumentException("ClientID is necessary");
        } else {
            return AppConst.generateUrlString("https",
                    AppConst.getHostGoonetReserve(),
                    getPath(),
                    getQuery());
        }
    }

}

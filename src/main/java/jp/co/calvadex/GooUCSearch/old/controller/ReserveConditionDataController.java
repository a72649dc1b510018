package jp.co.calvadex.GooUCSearch.old.controller;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.util.ArrayMap;

import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.LogUtil;
import com.teldarel.framework.utilitys.StringUtil;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.enums.StockReserveKind;
import jp.co.calvadex.GooUCSearch.models.ReserveIndividualData;
import jp.co.calvadex.GooUCSearch.models.ReserveMenuTypeData;
import jp.co.calvadex.GooUCSearch.models.ReserveStatusData;
import jp.co.calvadex.GooUCSearch.models.ReserveStatusDayinfo;
import jp.co.calvadex.GooUCSearch.models.ReserveTimeInfo;
import jp.co.calvadex.GooUCSearch.models.StockDetailModel;
import jp.co.calvadex.GooUCSearch.models.api.ShopDetailModel;
import jp.co.calvadex.GooUCSearch.old.network.AbstractObserver;
import jp.co.calvadex.GooUCSearch.old.network.BaseConnector;
import jp.co.calvadex.GooUCSearch.old.network.ConnectionObserver;
import jp.co.calvadex.GooUCSearch.old.network.RequestGetCacheDataListener;
import jp.co.calvadex.GooUCSearch.reservation.AllRequestReserveFinishListener;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.ReserveMenuTypeDataSource;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Webによる予約対応
 * 在庫詳細・店舗詳細画面の予約ステイタスを表す
 */
public class ReserveConditionDataController extends AbstractObserver<RequestGetCacheDataListener> implements ConnectionObserver {
    /**
     * This key names both the local observer and the BaseConnector request. onSuccessResponse
     * reaches the featured-reservation branch only when StockReserveKind.valueOfName returns None
     * for it.
     */
    private static final String RESERVE_INDIVIDUAL_KEY = "reserve_individual";
    /**
     * Only this result code keeps a calendar's day info. Any other code stores null for that kind.
     */
    private static final String RESULT_ZERO = "000";

    /**
     * Three callbacks: ComingToStore status, OnlineBusinessTalk status and the reservation menu.
     */
    private static final int COUNT_REQUEST_API_OF_SHOP = 3;
    /**
     * Four callbacks: ComingToStore, OnlineBusinessTalk, test drive or test ride (or an immediate
     * decrement when neither is offered), and the reservation menu.
     */
    private static final int COUNT_REQUEST_API_OF_STOCK = 4;

    /**
     * Whether the test ride calendar was requested instead of the test drive calendar.
     */
    private boolean isTestRideRequest = false;

    /**
     * Public only so tests can set it. Production code reads it through getClientData().
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    @Nullable
    public ArrayList<ReserveStatusDayinfo> mClientData;

    @Nullable
    private ArrayList<ReserveStatusDayinfo> mTestDriveData;
    @Nullable
    private ArrayList<ReserveStatusDayinfo> mOnlineBusinessTalkData;


    @Nullable
    private ArrayMap<Integer, StockReserveKind> mReservationMenu;

    // 全API終了ベント通知リスナー
    @Nullable
    private AllRequestReserveFinishListener mAllRequestReserveFinishListener;

    // Number of pending API requests
    private int mCountRequestApiReserve;

    /**
     * To Store featured reservation
     */
    private ArrayList<ReserveTimeInfo> mReserveIndividualTimeInfos;

    /**
     * To Store featured reservation
     * @return mReserveIndividualTimeInfos
     */
    public ArrayList<ReserveTimeInfo> getReserveIndividualTimeInfos() {
        return mReserveIndividualTimeInfos;
    }

    /**
     * When clientData is null or not a reservation client, nothing is requested and the listener
     * is never called.
     */
    public void getReservationsOfShop(@Nullable ShopDetailModel clientData, @NonNull AllRequestReserveFinishListener listener) {
        if (null == clientData || !clientData.isReserveClientFlg()) {
            return;
        }

        // The listener and the counter must be set before any request starts, because every
        // callback decrements the counter and may fire the listener.
        mAllRequestReserveFinishListener = listener;
        mCountRequestApiReserve = COUNT_REQUEST_API_OF_SHOP;
        // Get Reservation Info
        requestGetReserveStatusData(clientData);

        // Get reservation menu information
        requestGetReserveMenu(clientData.getClientId(), true);
    }

    /**
     * @param data  Stock detail Data model (This is not a data model of stock Intro View)
     * @param listener   Need for execute asynchronous
     */
    public void getReservationsOfStock(@Nullable StockDetailModel data, @NonNull AllRequestReserveFinishListener listener) {
        // When data is null or not a reservation client, nothing is requested and the listener is
        // never called.
        if (null == data || !data.isReserveClientFlg()) {
            return;
        }

        mAllRequestReserveFinishListener = listener;
        mCountRequestApiReserve = COUNT_REQUEST_API_OF_STOCK;

        requestGetReserveStatusData(data);

        // Get reservation menu information
        requestGetReserveMenu(data.getClientId(), false);
    }

    /**
     * Get reservation menu information
     * To exclude the reservations that are unavailable reservation, not show on the screen
     */
    private void requestGetReserveMenu(String clientId, final boolean isReserveMenuOfShop) {
        // Reset to an empty map so a failed menu request leaves it empty, and
        // controlReservationData then clears every calendar.
        mReservationMenu = new ArrayMap<>();
        ReserveMenuTypeDataSource dataSource = new ReserveMenuTypeDataSource();
        dataSource.setup(new FWDataSourceHandler() {
            @Override
            public void onSuccess(Success success) {
                // May be null, which controlReservationData treats the same as an empty menu.
                mReservationMenu = ReserveMenuDataController.getReservations((ReserveMenuTypeData) success.getModel(), isReserveMenuOfShop);
                mCountRequestApiReserve--;
                checkAllRequestReserveFinish();
            }

            @Override
            public void onFailure(Failure failure) {
                // A failure still counts as a finished request, so the listener fires even without
                // menu data.
                LogUtil.e(failure.getException());
                mCountRequestApiReserve--;
                checkAllRequestReserveFinish();
            }
        }, clientId);
    }

    /**
     * The shop path never asks for test drive or test ride, which is why COUNT_REQUEST_API_OF_SHOP
     * is one lower.
     */
    private void requestGetReserveStatusData(@NonNull ShopDetailModel clientData) {
        requestGetReserveStatusData(clientData.getClientId(), StockReserveKind.ComingToStore);
        requestGetReserveStatusData(clientData.getClientId(), StockReserveKind.OnlineBusinessTalk);
    }

    private void requestGetReserveStatusData(@NonNull StockDetailModel stockData) {
        requestGetReserveStatusData(stockData,StockReserveKind.ComingToStore);
        requestGetReserveStatusData(stockData,StockReserveKind.OnlineBusinessTalk);

        // Check for Stock API type
        isTestRideRequest = false;
        if(stockData.isReserveTestDrivingFlg()) {
            // Open Test DRIVE ONLY
            requestGetReserveStatusData(stockData,StockReserveKind.TestDrive );
        } else if(stockData.isReserveTestRideFlg()) {
            // Open Test RIDE ONLY
            isTestRideRequest = true;
            // This flag tells controlReservationData to check the TestRide menu entry instead of
            // TestDrive.
            requestGetReserveStatusData(stockData,StockReserveKind.TestRide);
        } else {
            // Do not open any
            mCountRequestApiReserve--;
            // No third status request is sent, so its slot in the counter of 4 is used up here.
            checkAllRequestReserveFinish();
        }
    }

    /**
     * Condition info for Shop
     * @param clientId  client Id
     * @param kind      Kind enum
     */
    private void requestGetReserveStatusData(String clientId, @NonNull StockReserveKind kind) {
        ////////// Create URL
        // Year & Month
        Calendar localCalendar = Calendar.getInstance();
        // Locale.JAPAN yields a fixed-width Gregorian "yyyy/MM/dd" string, so the substring
        // offsets below hold.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.JAPAN);
        String today = simpleDateFormat.format(localCalendar.getTime());
        // From "yyyy/MM/dd", characters 0-6 give "yyyy/MM" and characters 8-9 give the day; "05"
        // parses to 5.
        String yearAndMonth = today.substring(0, 7);
        int day = Integer.parseInt(today.substring(8,10));

        // With a null or empty clientId the request is still sent, with an empty URL.
        String reserveUrl = "";
        if (!StringUtil.isEmpty(clientId)) {
            // Argument order must match the placeholders in AppConst.getReserveShopUrl().
            reserveUrl = String.format(AppConst.getReserveShopUrl(),
                    clientId,                             // c
                    kind.getID(),                    // b
                    yearAndMonth,                           // y
                    day,                                    // d Day to begin
                    93,                                     // m
                    0);                                 // f
        }

        doRequestGetReserveStatusData(kind, reserveUrl);
    }

    /**
     * Condition info for Stock
     * @param stockData data of stock detail
     * @param kind      Kind enum
     */
    private void requestGetReserveStatusData(@NonNull StockDetailModel stockData, @NonNull StockReserveKind kind) {
        ////////// Create URL
        // Year & Month
        Calendar localCalendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.JAPAN);
        String today = simpleDateFormat.format(localCalendar.getTime());
        String yearAndMonth = today.substring(0, 7);
        int day = Integer.parseInt(today.substring(8,10));

        // A kind outside the four handled below leaves the URL empty but still sends the request.
        String reserveUrl = "";
        String clientId = stockData.getClientId();
        if (StockReserveKind.isTestDrive(kind) || StockReserveKind.isTestRide(kind)) {
            String goocarId = stockData.getGoocarId();
            String stockId =  stockData.getStockId();
            // The test drive/ride URL takes goocarId and stockId after the calendar arguments.
            reserveUrl = String.format(AppConst.getReserveUrl(),
                    clientId,                             // c
                    kind.getID(),                    // b
                    yearAndMonth,                           // y
                    day,                                    // d Day to begin
                    7,                                     // m
                    0,                                 // f
                    goocarId,
                    stockId
            );
        } else if (StockReserveKind.isComingToStore(kind) || StockReserveKind.isOnlineBusinessTalk(kind)) {
            reserveUrl = String.format(AppConst.getReserveShopUrl(),
                    clientId,                             // c
                    kind.getID(),                    // b
                    yearAndMonth,                           // y
                    day,                                    // d Day to begin
                    93,                                     // m
                    0);                                 // f
        }

        doRequestGetReserveStatusData(kind, reserveUrl);
    }

    private void doRequestGetReserveStatusData(@NonNull StockReserveKind kind, @NonNull String reserveUrl) {
        // The observer is registered under kind.name() before the request starts. The connector
        // reports back under the same key, which valueOfName maps back to the kind.
        addObserver(kind.name(), new RequestGetCacheDataListener() {
            @Override
            public void requestComplete() {
                // API COMPLETE. check response now
                mCountRequestApiReserve--;
                checkAllRequestReserveFinish();
            }

            @Override
            public void requestError(Request request, String responseValue, Exception err) {
                LogUtil.e(err);
                // API FINISH. Something happen
                mCountRequestApiReserve--;
                checkAllRequestReserveFinish();
            }
        });
        // This controller receives the raw response and forwards it to the observer registered
        // above.
        BaseConnector.getInstance().addObserver(kind.name(), this);
        BaseConnector.getInstance().doRequestGetConnection(kind.name(), reserveUrl, null);
    }

    /**
     * Check to see that all the request reservation are finished
     */
    private void checkAllRequestReserveFinish() {
        // The listener fires only after every counted request has reported. <= 0 also covers extra
        // decrements.
        if(mCountRequestApiReserve  <= 0 && mAllRequestReserveFinishListener != null) {

            // Online and to go Store reservations may come in any combination.
            // Clear the data of reservations that have no matching menu type so they are not shown.
            controlReservationData();

            mAllRequestReserveFinishListener.allRequestFinish();
        }
    }

    /**
     * Set the Reservation is null.
     * To support 2 following Conditions:
     * 1) If the reservation menu does not contain any reservation type of To Store, set the void All of ALL To Store, Online, test drive data
     * 2) If the reservation menu in which to store, without online and test driver reservation, set the void data for those types of reservation.
     */
    private void controlReservationData() {
        // getReservations returns null unless ComingToStore is on the menu, so a menu without it
        // hides every calendar.
        if (null == mReservationMenu || mReservationMenu.size() == 0) {
            // Set data As null corresponding to valid card
            mClientData = null;
            mTestDriveData = null;
            mOnlineBusinessTalkData = null;
            return;
        }

        // Without ComingToStore days, the online and test drive calendars are hidden as well.
        if(null == mClientData || mClientData .isEmpty() ) {
            mTestDriveData = null;
            mOnlineBusinessTalkData = null;
            return;
        }

        // Test drive and test ride share the same data; only one of them is requested
        if(!mReservationMenu.containsKey(StockReserveKind.TestDrive.getID()) &&
                !mReservationMenu.containsKey(StockReserveKind.TestRide.getID())) {
            // Test drive and test ride share mTestDriveData. Below, it is kept only if the menu
            // offers the kind that was actually requested.
            mTestDriveData = null;
        }

        // If current request is test ride.
        if(isTestRideRequest) {
            if(!mReservationMenu.containsKey(StockReserveKind.TestRide.getID())) {
                mTestDriveData = null;
            }
        } else {
            // current request is test drive
            if(!mReservationMenu.containsKey(StockReserveKind.TestDrive.getID())) {
                mTestDriveData = null;
            }
        }

        // Online data is shown only when the menu lists OnlineBusinessTalk.
        if(!mReservationMenu.containsKey(StockReserveKind.OnlineBusinessTalk.getID())) {
            mOnlineBusinessTalkData = null;
        }
    }

    //region Featured reservation
    /**
     * Get featured reservation
     * @param maxYearAndMonth  Last year and month to get
     * @param clientId  Client ID client
     * @param reserveType   Kind of reservation
     */
    public void requestGetReserveIndividualData(String maxYearAndMonth, String clientId, @NonNull StockReserveKind reserveType, RequestGetCacheDataListener listener) {
        // Throws IllegalArgumentException for a null or empty clientId or maxYearAndMonth.
        if (null == clientId || clientId.isEmpty()) {
            throw new IllegalArgumentException();
        }

        if (null == maxYearAndMonth || maxYearAndMonth.isEmpty()) {
            throw new IllegalArgumentException();
        }
        // Turns "yyyy-MM" into the "yyyy/MM" form used in the URL.
        maxYearAndMonth = maxYearAndMonth.replace("-", "/");
        String reserveUrl = String.format(AppConst.getReserveIndividualUrl(),
                clientId,                             // c
                reserveType.getID(),                    // b
                maxYearAndMonth                           // y
        );

        doRequestGetReserveIndividual(reserveUrl, listener);
    }

    /**
     * Get featured reservation
     * @param maxYearAndMonth  Last year and month to get
     * @param stockData  Stock data
     * @param kind     Type request to Store
     * @param listener Listener when that is to success
     */
    public void requestGetReserveIndividualData(String maxYearAndMonth, StockDetailModel stockData, StockReserveKind kind, RequestGetCacheDataListener listener) {
        // For any kind other than the four handled below, the URL stays empty.
        String reserveUrl = "";
        String clientId = stockData.getClientId();

        // Set format maxDate
        maxYearAndMonth = maxYearAndMonth.replace("-", "/");

        String goocarId = stockData.getGoocarId();
        String stockId = stockData.getStockId();

        if (StockReserveKind.isComingToStore(kind) || StockReserveKind.isOnlineBusinessTalk(kind)) {
            // String.format ignores the surplus goocarId and stockId when the URL has only three
            // placeholders.
            reserveUrl = String.format(AppConst.getReserveIndividualUrl(),
                    clientId,                             // c
                    kind.getID(),                    // b
                    maxYearAndMonth,
                    goocarId,
                    stockId
            );
        } else if (StockReserveKind.isTestDrive(kind) || StockReserveKind.isTestRide(kind)) {
            // Test drive/ride append the car and stock IDs as two extra query parameters.
            reserveUrl = String.format(AppConst.getReserveIndividualUrl() + "&goo_car_id=%s&stock_id=%s",
                    clientId,                       // c
                    kind.getID(),              // b
                    maxYearAndMonth, // y
                    goocarId,
                    stockId
            );
        }

        doRequestGetReserveIndividual(reserveUrl, listener);
    }

    private void doRequestGetReserveIndividual(@NonNull String reserveUrl, @NonNull RequestGetCacheDataListener listener) {
        // All featured-reservation requests share one key, so they share one observer slot.
        addObserver(RESERVE_INDIVIDUAL_KEY, listener);
        BaseConnector.getInstance().addObserver(RESERVE_INDIVIDUAL_KEY, this);
        BaseConnector.getInstance().doRequestGetConnection(RESERVE_INDIVIDUAL_KEY, reserveUrl, null);
    }
    //endregion

    /**
     * Success Call back API
     */
    @Override
    public void onSuccessResponse(String key, String responseValue, Request request) {
        StockReserveKind kindReserve = StockReserveKind.valueOfName(key);

        try {
            // nextValue() detects the top-level JSON type. Arrays or bare values take the error
            // path.
            Object json = new JSONTokener(responseValue).nextValue();
            if (json instanceof JSONObject) {
                JSONObject reserveStatus = new JSONObject(responseValue);

                if (kindReserve != StockReserveKind.None) {
                    // Handle for default APIs. 3 Default API + test drive
                    ReserveStatusData reserveData = ReserveStatusData.parseFromJson(reserveStatus);
                    setReserveStatusData(reserveData, kindReserve);
                } else if (key.equals(RESERVE_INDIVIDUAL_KEY)) {
                    // Handle for API get to store featured
                    ReserveIndividualData indiAndMonthData = ReserveIndividualData.parseFromJson(reserveStatus);
                    mReserveIndividualTimeInfos = new ArrayList<>(Arrays.asList(indiAndMonthData.getTimeinfo()));

                    if (hasObserver(RESERVE_INDIVIDUAL_KEY)) {
                        (getObserver(RESERVE_INDIVIDUAL_KEY)).requestComplete();
                    }
                }
            } else {
                // Caught by the handler below, so a non-object response is reported like a parse
                // error.
                throw new JSONException("responseStr not JSON. responseValue = " + responseValue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Errors go through onErrorResponse, so the observer's requestError still decrements
            // the counter.
            onErrorResponse(key, request, e);
        }
    }

    /**
     * Failure communication
     */
    @Override
    public void onErrorResponse(String key, Request request, Exception e) {
        // Send finish event
        StockReserveKind kindReserve = StockReserveKind.valueOfName(key);
        LogUtil.e("エラー conditiondatacontroller");
        // When no observer is registered for the key, the error is only logged.
        if (RESERVE_INDIVIDUAL_KEY.equals(key) && hasObserver(RESERVE_INDIVIDUAL_KEY)) {
            (getObserver(RESERVE_INDIVIDUAL_KEY)).requestError(request, key, e);
        } else if (kindReserve != StockReserveKind.None && hasObserver(kindReserve.name())) {
            (getObserver(kindReserve.name())).requestError(request, key, e);
        }
    }

    /**
     * Set data of each card to respective online/to Store mClientData
     * @param data reservation data
     */
    private void setReserveStatusData(@Nullable ReserveStatusData data, @NonNull StockReserveKind kind) {
        // A null or unsuccessful result stores null for that kind, replacing any earlier data.
        ArrayList<ReserveStatusDayinfo> dayInfo = null;

        if (data != null && RESULT_ZERO.equals(data.getResult())){
            // Result "000" means the request succeeded
            dayInfo = new ArrayList<>(Arrays.asList(data.getReserveStatusDayinfo()));
        }

        if(StockReserveKind.isComingToStore(kind)) {
            mClientData = dayInfo;
        } else if(StockReserveKind.isTestDrive(kind) || StockReserveKind.isTestRide(kind)) {
            // Test drive and test ride share one slot.
            mTestDriveData = dayInfo;
        } else if(StockReserveKind.isOnlineBusinessTalk(kind)) {
            mOnlineBusinessTalkData = dayInfo;
        }

        // requestComplete on the kind's observer is what decrements the pending counter.
        if(hasObserver(kind.name())) {
            (getObserver(kind.name())).requestComplete();
        }
    }

    /**
     * Only the local observers are removed. Registrations made on BaseConnector are left as they
     * are.
     */
    public void removeObserver() {
        if(hasObserver(StockReserveKind.ComingToStore.name())) {
            deleteObserver(StockReserveKind.ComingToStore.name());
        }

        if(hasObserver(StockReserveKind.TestDrive.name())) {
            deleteObserver(StockReserveKind.TestDrive.name());
        }

        if(hasObserver(StockReserveKind.TestRide.name())) {
            deleteObserver(StockReserveKind.TestRide.name());
        }

        if(hasObserver(StockReserveKind.OnlineBusinessTalk.name())) {
            deleteObserver(StockReserveKind.OnlineBusinessTalk.name());
        }

        if(hasObserver(RESERVE_INDIVIDUAL_KEY)) {
            deleteObserver(RESERVE_INDIVIDUAL_KEY);
        }
    }

    @Nullable
    public ArrayList<ReserveStatusDayinfo> getClientData() {
        return mClientData;
    }

    @Nullable
    public ArrayList<ReserveStatusDayinfo> getTestDriveData() {
        return mTestDriveData;
    }

    @Nullable
    public ArrayList<ReserveStatusDayinfo> getOnlineBusinessTalkData() {
        return mOnlineBusinessTalkData;
    }
}

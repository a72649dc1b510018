/*
 * Gathers identifiers and listing attributes into a JSON body for the log request that
 * ReproDataSource posts. The constructor captures the CCID, the UUID, whether the stock is a
 * favourite and the first-install day once. convertBody then merges these with the current day and
 * a long list of fields from the stock model. Later changes to favourites or identifiers are not
 * reflected in an object already built.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.detail;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.teldarel.framework.utilitys.LogUtil;
import com.teldarel.framework.utilitys.StringUtil;

import java.util.Date;

import jp.co.calvadex.GooUCSearch.config.AppConfig;
import jp.co.calvadex.GooUCSearch.connectors.realm.RealmManager;
import jp.co.calvadex.GooUCSearch.models.LoanModel;
import jp.co.calvadex.GooUCSearch.models.StockDetailModel;
import jp.co.calvadex.GooUCSearch.util.DateTimeUtil;
import jp.co.calvadex.GooUCSearch.util.StockHelper;
import jp.co.calvadex.GooUCSearch.util.UUIDManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * リプロリンク送信データ
 */
public class ReproDataConfig {
    private final static String TAG = "ReproDataConfig";

    /**
     * Pattern used for both the first-install day and the current day, giving eight digits.
     */
    public static final String DAY_FORMAT_REPRO_API = "yyyyMMdd";
    private static final String PREFERENCE_FILE_NAME = "repro_last_view";
    /**
     * Static, so each constructor call reassigns it and every instance sees the latest one.
     */
    private static SharedPreferences mPreferences;

    /**
     * JSON key names, one per field written by convertBody.
     */
    private String CC_ID_KEY = "cc_id";
    private String USER_ID_KEY = "user_id";
    private String FIRST_INSTALL_DAY_KEY = "first_install_day";
    private String LAST_DAY_KEY = "last_day";
    private String FAVORITE_FLG_KEY = "favorite_flg";
    private String STOCK_ID_KEY = "stock_id";
    private String GOOCAR_ID_KEY = "goocar_id";
    private String PREF_CD_KEY = "pref_cd";
    private String AREA_CD_KEY = "area_cd";
    private String BRAND_CD_KEY = "brand_cd";
    private String BRAND_NAME_KEY = "brand_name";
    private String CAR_CD_KEY = "car_cd";
    private String CAR_NAME_KEY = "car_name";
    private String GRADE_NAME_KEY = "grade_name";
    private String PRICE_KEY = "price";
    private String TOTAL_PRICE_KEY = "total_price";
    private String BODY_COLOR_KEY = "body_color";
    private String MODEL_YEAR_KEY = "model_year";
    private String YEAR_JPN_KEY = "year_jpn";
    private String INSPECTION_KEY = "inspection";
    private String MILEAGE_KEY = "mileage";
    private String EXHAUST_KEY = "exhaust";
    private String EXHAUST_CD_KEY = "exhaust_cd";
    private String SOLDOUT_FLG_KEY = "soldout_flg";
    private String WARRANTY_TYPE_KEY = "warranty_type";
    private String GOO_APPRAISAL_DATE_KEY = "goo_appraisal_date";
    private String NEW_UP_FLG_KEY = "new_up_flg";
    private String NEW_MODEL_FLG_KEY = "new_model_flg";
    private String GOO_PLUS_FLG_KEY = "goo_plus_flg";
    private String MESSENGER_FLG_KEY = "messenger_flg";
    private String LOAN_TYPE_KEY = "loan_type";
    private String LINE_FLG_KEY = "line_flg";
    private String RESERVE_CLIENT_FLG_KEY = "reserve_client_flg";
    private String RESERVE_TEST_DRIVING_FLG_KEY = "reserve_test_driving_flg";
    private String RESERVE_TEST_RIDE_FLG_KEY = "reserve_test_ride_flg";
    private String REPAIR_FLG_KEY = "repair_flg";
    private String WARRANTY_FLG_KEY = "warranty_flg";
    private String IDCAR_FLG_KEY = "idcar_flg";
    private String ONE_OWNER_FLG_KEY = "one_owner_flg";
    private String NON_SMOKE_FLG_KEY = "non_smoke_flg";
    private String NON_USED_FLG_KEY = "non_used_flg";
    private String DEALER_FLG_KEY = "dealer_flg";
    private String UPDATE_DATE_KEY = "update_date";
    private String DEBUT_DATE_KEY = "debut_date";
    private String INSPECTION_AD_KEY = "inspection_ad";
    private String CLIENT_ID_KEY = "client_id";
    private String CLIENT_NAME_KEY = "client_name";
    private String ADDRESS1_KEY = "address1";
    private String ADDRESS2_KEY = "address2";
    private String INTEGRATION_CAR_CD_KEY = "integration_car_cd";


    /**
     * Identifiers read at construction. convertBody omits each one when it is empty.
     */
    private String CCID;
    private String UUID;
    /**
     * Favourite state as of construction.
     */
    private boolean isFavorite;
    /**
     * Stays null when the package lookup fails, and the key is then left out of the body.
     */
    private String mFirstInstall;

    private StockDetailModel mStockDetailModel;

    /**
     * The model must not be null here because its stock id is read for the favourite check, even
     * though convertBody also handles a null model.
     */
    ReproDataConfig(@NonNull Context context, StockDetailModel model) {
        mPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        mStockDetailModel = model;
        // CCID,UUID
        CCID = AppConfig.getInstance().getCCID();
        UUID = UUIDManager.getInstance().getUUID(context);
        isFavorite = RealmManager.FAVORITE.has(mStockDetailModel.getStockId());

        try {
            // firstInstallTime is in epoch milliseconds and is formatted with the yyyyMMdd
            // pattern.
            mFirstInstall = DateTimeUtil.dateToString(
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime,
                    DAY_FORMAT_REPRO_API);
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the error is only logged and construction continues.
            LogUtil.e(e);
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public String getLastDay(){
        return DateTimeUtil.dateToString(new Date(), DAY_FORMAT_REPRO_API);
    }

    JSONObject convertBody() {
        JSONObject json = new JSONObject();
        // A null model yields an empty object with no identifiers.
        if(mStockDetailModel == null) return json;
        try {
            if(!StringUtil.isEmpty(CCID)){
                // putOpt does nothing for a null value, so any model getter returning null leaves
                // its key out instead of writing null.
                json.putOpt(CC_ID_KEY, CCID);
            }
            if(!StringUtil.isEmpty(UUID)){
                json.putOpt(USER_ID_KEY, UUID);
            }

            if(!StringUtil.isEmpty(mFirstInstall)){
                json.putOpt(FIRST_INSTALL_DAY_KEY, mFirstInstall);
            }
            // last_day and favorite_flg are always written.
            json.putOpt(LAST_DAY_KEY, getLastDay());
            json.putOpt(FAVORITE_FLG_KEY, isFavorite);

            json.putOpt(STOCK_ID_KEY, mStockDetailModel.getStockId());
            json.putOpt(GOOCAR_ID_KEY, mStockDetailModel.getGoocarId());
            json.putOpt(PREF_CD_KEY, mStockDetailModel.getPrefCd());
            json.putOpt(AREA_CD_KEY, mStockDetailModel.getAreaCd());
            json.putOpt(BRAND_CD_KEY, mStockDetailModel.getBrandCd());
            json.putOpt(BRAND_NAME_KEY, mStockDetailModel.getBrandName());
            json.putOpt(CAR_CD_KEY, mStockDetailModel.getCarCd());
            json.putOpt(CAR_NAME_KEY, mStockDetailModel.getCarName());
            json.putOpt(GRADE_NAME_KEY, mStockDetailModel.getGradeName());
            json.putOpt(PRICE_KEY, mStockDetailModel.getPrice());
            json.putOpt(TOTAL_PRICE_KEY, mStockDetailModel.getTotalPrice());
            json.putOpt(BODY_COLOR_KEY, mStockDetailModel.getBodyColor());
            json.putOpt(MODEL_YEAR_KEY, mStockDetailModel.getModelYear());
            json.putOpt(YEAR_JPN_KEY, mStockDetailModel.getYearJpn());
            json.putOpt(INSPECTION_KEY, mStockDetailModel.getInspection());
            json.putOpt(MILEAGE_KEY, mStockDetailModel.getMileage());
            json.putOpt(EXHAUST_KEY, mStockDetailModel.getExhaust());
            json.putOpt(EXHAUST_CD_KEY, mStockDetailModel.getExhaustCd());
            json.putOpt(SOLDOUT_FLG_KEY, mStockDetailModel.isSoldoutFlg());
            json.putOpt(WARRANTY_TYPE_KEY, mStockDetailModel.getWarrantyType());
            json.putOpt(GOO_APPRAISAL_DATE_KEY, mStockDetailModel.getGooAppraisalDate());
            json.putOpt(NEW_UP_FLG_KEY, mStockDetailModel.isNewUpFlg());
            json.putOpt(NEW_MODEL_FLG_KEY, mStockDetailModel.isNewModelFlg());
            json.putOpt(GOO_PLUS_FLG_KEY, mStockDetailModel.isGooPlusFlg());
            json.putOpt(MESSENGER_FLG_KEY, mStockDetailModel.isMessengerFlg());
            LoanModel lowestLoan = StockHelper.getLowestMonthlyPriceLoan(mStockDetailModel.getLoans());
            // Loan type comes from the loan with the lowest monthly price, or 0 when there is
            // none.
            json.putOpt(LOAN_TYPE_KEY, lowestLoan == null ? 0 : lowestLoan.getLoanType());
            json.putOpt(LINE_FLG_KEY, mStockDetailModel.isLineFlg());
            json.putOpt(RESERVE_CLIENT_FLG_KEY, mStockDetailModel.isReserveClientFlg());
            json.putOpt(RESERVE_TEST_DRIVING_FLG_KEY, mStockDetailModel.isReserveTestDrivingFlg());
            json.putOpt(RESERVE_TEST_RIDE_FLG_KEY, mStockDetailModel.isReserveTestRideFlg());
            json.putOpt(REPAIR_FLG_KEY, mStockDetailModel.isRepairFlg());
            json.putOpt(WARRANTY_FLG_KEY, mStockDetailModel.isWarrantyflg());
            json.putOpt(IDCAR_FLG_KEY, mStockDetailModel.isIdcarFlg());
            json.putOpt(ONE_OWNER_FLG_KEY, mStockDetailModel.isOneOwnerFlg());
            json.putOpt(NON_SMOKE_FLG_KEY, mStockDetailModel.isNonSmokeFlg());
            json.putOpt(NON_USED_FLG_KEY, mStockDetailModel.isNonUsedFlg());
            json.putOpt(DEALER_FLG_KEY, mStockDetailModel.isDealerFlg());
            json.putOpt(UPDATE_DATE_KEY, mStockDetailModel.getUpdateDate());
            json.putOpt(DEBUT_DATE_KEY, mStockDetailModel.getDebutDate());
            json.putOpt(INSPECTION_AD_KEY, mStockDetailModel.getInspectionAd());
            json.putOpt(CLIENT_ID_KEY, mStockDetailModel.getClientId());
            json.putOpt(CLIENT_NAME_KEY, mStockDetailModel.getClientName());
            json.putOpt(ADDRESS1_KEY, mStockDetailModel.getAddress1());
            json.putOpt(ADDRESS2_KEY, mStockDetailModel.getAddress2());
            json.putOpt(INTEGRATION_CAR_CD_KEY, mStockDetailModel.getIntegrationCarCd());

            // The whole body is logged at debug level.
            LogUtil.d(TAG, String.valueOf(json));

        } catch (JSONException e) {
            // put throws for non-finite numbers. Keys added before the failure stay in the object,
            // which is still returned.
            LogUtil.e(e);
        }
        return json;
    }
}

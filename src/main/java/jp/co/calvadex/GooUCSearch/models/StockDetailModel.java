/*
 * Holds the detail record of one stock listing, filled from a JSON object, written back to JSON,
 * and condensed into a property map. The JSON constructor reads each key with the org.json opt
 * getters, so absent keys become empty strings, false or 0. Nested arrays are turned into
 * StockImage, StockMovie, PanoramaPhoto, StockPackage and LoanModel lists one entry at a time.
 * Plain getters and setters expose the fields, and getPriceWord and getTotalPriceWord strip the 万円
 * suffix unless soldoutFlg is set. toJsonObject writes most fields back under the keys the
 * constructor reads, and createReproProperties derives a HashMap keyed by ReproProperty strings
 * from the current field values.
 */
package jp.co.calvadex.GooUCSearch.models;

import android.support.annotation.Nullable;

import com.google.android.gms.common.util.CollectionUtils;
import com.teldarel.framework.utilitys.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.calvadex.GooUCSearch.enums.ReproProperty;
import jp.co.calvadex.GooUCSearch.util.CallHelper;
import jp.co.calvadex.GooUCSearch.util.StockHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An instance starts in one of two states. The no-arg constructor leaves strings and lists null.
 * The JSON constructor, given a non-null object, guarantees non-null text for every optString
 * field and non-null images, movies, panoramaPhotos and packages lists. Code that reads price,
 * totalPrice or the lists must know which constructor produced the model.
 */
public class StockDetailModel extends ExpirableModel {
    /**
     * The constructor and toJsonObject both use this constant for the repair flag, so the
     * tri-state value is read and written under one key. Renaming the key in one place alone would
     * make a written object read back as unknown.
     */
    protected static final String REPAIR_FLG = "repair_flg";


    /**
     * After the JSON constructor runs on a non-null object this is an empty list when images is
     * absent or not an array. The no-arg constructor and a null argument leave it null.
     */
    protected List<StockImage> images;

    /**
     * Kept as received text, which may carry the 万円 suffix that getTotalPriceWord removes. It is
     * never parsed as a number in this class.
     */
    protected String totalPrice;

    /**
     * Passed into createReproProperties under ReproProperty.CarName, but only when
     * StringUtil.isEmpty reports it as non-empty.
     */
    protected String carName;

    /**
     * Passed into createReproProperties under ReproProperty.BrandName when non-empty. A missing
     * brand_name key gives an empty string here, and that empty string adds no entry.
     */
    protected String brandName;

    /**
     * Text in the same form as totalPrice. createReproProperties drops the 万円 suffix, parses the
     * rest and multiplies it by 10000, and getPriceWord returns it without the suffix.
     */
    protected String price;

    /**
     * Follows the same rule as images: an empty list after JSON construction when movies is absent
     * or not an array, and null otherwise.
     */
    protected List<StockMovie> movies;

    /**
     * The raw optString text for latitude, and the same for longitude below. No numeric conversion
     * happens here, so a missing key yields an empty string rather than 0.
     */
    protected String latitude;

    protected String longitude;


    /**
     * Read from stock_id as text and written back under the same key. An absent key gives an empty
     * string.
     */
    protected String stockId;

    /**
     * optInt gives 0 when model_year is absent. createReproProperties adds this value
     * unconditionally, so 0 is reported as is.
     */
    protected int modelYear;

    protected String prComment;

    protected String tax;

    protected String yearJpn;

    /**
     * Written back by toJsonObject under debut_date, while debutDateJpn further down is read but
     * not written.
     */
    protected String debutDate;

    protected String catalogUrl;

    protected String inspectionAd;

    /**
     * Read from inspection and written back under the same key. inspectionAd is also written, but
     * inspectJpn is only read.
     */
    protected String inspection;

    protected String inspectJpn;

    /**
     * Neither constructor assigns this field and toJsonObject does not write it. It stays null
     * until setImageCampaigns is called.
     */
    protected List<ImageCampaign> imageCampaigns;

    /**
     * Filled from the panorama_images key, not from a key named after the field. It is created
     * before the array is checked, so JSON construction always leaves it non-null.
     */
    protected List<PanoramaPhoto> panoramaPhotos;

    /**
     * brandCd, integrationCarCd and exhaustCd are held as strings from optString. toJsonObject
     * omits all three, so a model rebuilt from that output has empty text for them.
     */
    protected String brandCd;

    protected String integrationCarCd;

    protected String exhaust;

    protected String exhaustCd;

    protected String carCd;

    protected String doorName;

    protected String clientName;

    protected String handle;

    protected String mission;

    protected String fuel;

    protected boolean absFlg;

    protected String airbag;

    protected boolean powerwindowFlg;

    protected boolean powersteeringFlg;

    protected boolean antitheftFlg;

    protected boolean idlingStopFlg;

    protected boolean wairconFlg;

    protected boolean smartkeyFlg;

    protected boolean newModelFlg;

    protected boolean keylessFlg;

    protected boolean escFlg;

    protected String videoPlayer;

    protected boolean fullflatSeatFlg;

    protected boolean liftUpFlg;

    protected boolean shopCouponFlg;

    protected boolean roadServiceFlg;

    protected boolean otherGuaranteePhotoFlg;

    protected boolean airconFlg;

    protected boolean packageGooWarrantyFlg;

    protected boolean packageGooPlusFlg;

    protected String maintenanceInfo;

    /**
     * Boxed so that it can hold three states: true, false, or null when repair_flg is absent or
     * JSON null. Unboxing it into a boolean without a null check throws NullPointerException in
     * the unknown state.
     */
    protected Boolean repairFlg;

    /**
     * 0 when repair_count is absent. It is independent of repairFlg, so a null flag can sit beside
     * a count of 0.
     */
    protected int repairCount;

    protected String repairComment;

    protected String callnoteNumber;

    /**
     * optInt gives 0 for an absent warranty_type. The other int type and code fields in this class
     * follow the same rule.
     */
    protected int warrantyType;

    protected String warrantyComment;

    protected String warrantyLimitAd;

    protected String warrantyLimitJpn;

    protected String warrantyInfo;

    protected boolean crashSafetyBodyFlg;

    protected boolean etc2Flg;

    protected boolean electricRearGateFlg;

    protected boolean automaticCruiseControlFlg;

    /**
     * Parsed from adaptive_cruise_control_flg but not written by toJsonObject, so a model rebuilt
     * from that output reads false here.
     */
    protected boolean adaptiveCruiseControlFlg;

    protected boolean backCameraFlg;

    protected boolean benchSeatFlg;

    protected String slidedoor;

    protected boolean gooAppraisalBookFlg;

    /**
     * Empty when goo_appraisal_date is absent or JSON null. The constructor decides this with
     * explicit has and isNull checks.
     */
    protected String gooAppraisalDate;

    protected String gooAppraisalEngine;

    protected String alumiWheel;

    protected boolean allrangeCameraFlg;

    protected boolean ottomanFlg;

    protected boolean seatAirconFlg;

    protected boolean seatHeaterFlg;

    protected boolean gooPlusFlg;

    protected boolean anticolliSystemFlg;

    protected boolean nonSmokeFlg;

    protected boolean nonUsedFlg;

    protected boolean oneOwnerFlg;

    protected boolean powerSeatFlg;

    protected boolean welfareFlg;

    protected boolean rearseatMonitorFlg;

    protected boolean recordBookFlg;

    protected boolean coldWeatherModelFlg;

    protected boolean lowdownFlg;

    protected boolean ecocarFlg;

    protected int deductibleType;

    protected String deductibleComment;

    protected boolean importCertificationCarFlg;

    protected String additionalComment;

    protected String warrantyTerm;

    protected String warrantyItemComment;

    protected int warrantyItemCount;

    protected String warrantyAnnotationComment;

    protected String warrantyConditionComment;

    protected String warrantyLimitComment;

    protected int warrantyLimitUpperLimitType;

    protected String warrantyRepairReceptionist;

    /**
     * warrantyTerm, warrantyLimit, warrantyLimitAd, warrantyLimitJpn and warrantyMileage are read
     * by the constructor but are not among the keys toJsonObject writes.
     */
    protected String warrantyLimit;

    protected String warrantyMileage;

    /**
     * Non-null after JSON construction. An absent packages array gives an empty list, and
     * toJsonObject writes the key back only when the list has entries.
     */
    protected List<StockPackage> packages;

    protected int gooAppraisalEngineCd;

    protected int gooAppraisalExteriorCd;

    protected int gooAppraisalFrameCd;

    protected int gooAppraisalInteriorCd;

    protected boolean gooGuaranteePhotoFlg;

    protected String guaranteePhotoName;

    protected String guaranteeSPhotoName;

    protected boolean cleanDieselFlg;

    protected boolean centerDifferentialLockFlg;

    protected boolean sonarFlg;

    protected boolean autoHighLightFlg;

    protected boolean autoLightFlg;

    protected boolean impactMitigationHeadrestFlg;

    protected boolean navPortableFlg;

    protected boolean laneAssistFlg;

    protected boolean automaticParkingFlg;

    protected boolean parkingAssistFlg;

    protected boolean bluetoothFlg;

    protected boolean usbInputFlg;

    protected boolean powerSupplyFlg;

    protected boolean halfLeatherFlg;

    protected boolean tipUpSeatFlg;

    protected boolean electricRetractableSeatFlg;

    protected boolean ledHeadLampFlg;

    protected boolean runFlatTireFlg;

    protected boolean roofRailFlg;

    protected boolean airSuspensionFlg;

    protected boolean headlightWasherFlg;

    protected boolean downhillAssistFlg;

    protected boolean driveRecorderFlg;

    protected boolean wdFlg;

    /**
     * Assigned only through setCallStockNumber. After JSON construction it holds either text that
     * CallHelper.validateCallStockNo accepted or an empty string.
     */
    protected String callStockNumber;

    /**
     * Not part of the JSON mapping in either direction. It is 0 unless setCellWidthCalendarReserve
     * is called.
     */
    protected int cellWidthCalendarReserve;

    protected int updateType;

    /**
     * Checked first when createReproProperties picks the single reservation label, ahead of
     * reserveTestRideFlg and reserveClientFlg.
     */
    protected boolean reserveTestDrivingFlg;

    protected boolean reserveTestRideFlg;

    protected boolean reserveClientFlg;

    /**
     * Not read from JSON, not written by toJsonObject and not consulted by createReproProperties.
     * It is false unless its setter is called.
     */
    protected boolean reserveOnlineBusinessTalkFlg;

    protected boolean dealerFlg;

    protected int accreditationBodyCd;

    /**
     * Set to an empty string when accreditation_body_name is absent or JSON null, so after JSON
     * construction it is never null. toJsonObject therefore always writes this key for such a
     * model.
     */
    protected String accreditationBodyName;

    protected String address1;

    protected String address2;

    protected int areaCd;

    /**
     * When true, createReproProperties reports a price of 0 without looking at price.
     */
    protected boolean askPriceFlg;

    protected String audioPlayer;

    protected String bodyColor;

    protected boolean campingcarFlg;

    protected String capacity;

    protected int certificationCd;

    protected String certificationName;

    protected String charger;

    /**
     * Added by createReproProperties under ReproProperty.ClientID when StringUtil.isEmpty reports
     * it as non-empty.
     */
    protected String clientId;

    protected int estimateType;

    protected boolean etcFlg;

    protected String fax;

    protected boolean foreignCarFlg;

    protected String frameNo;

    protected boolean frontCameraFlg;

    protected boolean fullaeroFlg;

    protected String gooAppraisalFrame;

    protected int gooWarrantyType;

    protected String goocarId;

    protected String gooponComment;

    protected String gooponImg;

    protected String gooponName;

    protected String gooponTerm;

    protected String gooponTitle;

    protected int gooponType;

    protected String gradeName;

    protected boolean hidFlg;

    /**
     * Reported by createReproProperties as the string "true" only when set. A false value produces
     * no entry at all.
     */
    protected boolean idcarFlg;

    protected boolean leatherFlg;

    protected boolean lineFlg;

    protected boolean messengerFlg;

    protected String mileage;

    protected String navi;

    protected boolean newUpFlg;

    protected String recycle;

    protected int repairUpperLimitType;

    protected boolean roofFlg;

    protected boolean rowSeatFlg;

    protected String shopCouponComment;

    protected String shopCouponImg;

    protected String shopCouponName;

    protected String shopCouponTerm;

    protected String shopCouponTitle;

    protected boolean sideCameraFlg;

    /**
     * Changes three outputs: getPriceWord and getTotalPriceWord return their text unchanged, and
     * createReproProperties reports a price of 0.
     */
    protected boolean soldoutFlg;

    protected String tel;

    protected String tv;

    protected boolean walkThroughFlg;

    /**
     * debutDateJpn and updateDate are read from JSON but not written by toJsonObject.
     */
    protected String debutDateJpn;

    protected String updateDate;

    /**
     * Read from warranty_flg. toJsonObject does not write this key back.
     */
    protected boolean warrantyflg;

    /**
     * 0 when pref_cd is absent. createReproProperties skips values that are not greater than 0,
     * and toJsonObject does not write this field.
     */
    protected int prefCd;

    /**
     * Has no empty-list fallback, unlike images, movies and packages. Callers of getLoans, and
     * createReproProperties itself, must allow null.
     */
    @Nullable
    private List<LoanModel> loans;

    /**
     * Leaves every field at its Java default: null for strings, lists and repairFlg, false for
     * flags and 0 for numbers. getPriceWord and getTotalPriceWord need price and totalPrice set
     * before they are used on such an instance.
     */
    public StockDetailModel() {
    }

    /**
     * Fills each field from its own key. The opt getters fall back to an empty string, false or 0
     * for absent keys. An empty JSON object therefore yields empty strings, false flags, zeros and
     * empty images, movies, panoramaPhotos and packages lists, with loans, imageCampaigns and
     * repairFlg left null.
     */
    public StockDetailModel(JSONObject json) {
        // A null argument skips all parsing and gives the same state as the no-arg constructor.
        // The lists stay null on this path, even though the non-null path always creates them.
        if (json == null) {
            return;
        }
        absFlg = json.optBoolean("abs_flg");
        accreditationBodyCd = json.optInt("accreditation_body_cd");
        // Both an absent key and an explicit JSON null give an empty string here. The has and
        // isNull checks decide this instead of leaving it to how optString treats a null value.
        if (json.has("accreditation_body_name") && !json.isNull("accreditation_body_name")) {
            accreditationBodyName = json.optString("accreditation_body_name");
        } else {
            accreditationBodyName = "";
        }
        additionalComment = json.optString("additional_comment");
        address1 = json.optString("address1");
        address2 = json.optString("address2");
        airbag = json.optString("airbag");
        airconFlg = json.optBoolean("aircon_flg");
        allrangeCameraFlg = json.optBoolean("allrange_camera_flg");
        alumiWheel = json.optString("alumi_wheel");
        antitheftFlg = json.optBoolean("antitheft_flg");
        areaCd = json.optInt("area_cd");
        askPriceFlg = json.optBoolean("ask_price_flg");
        audioPlayer = json.optString("audio_player");
        automaticCruiseControlFlg = json.optBoolean("automatic_cruise_control_flg");
        adaptiveCruiseControlFlg = json.optBoolean("adaptive_cruise_control_flg");
        backCameraFlg = json.optBoolean("back_camera_flg");
        benchSeatFlg = json.optBoolean("bench_seat_flg");
        bodyColor = json.optString("body_color");
        brandName = json.optString("brand_name");
        // Goes through the setter instead of a direct assignment, so that the value is validated.
        // For an absent key, the empty string from optString goes through the same check.
        setCallStockNumber(json.optString("call_stock_number"));
        // isNull is true both for a missing key and for a JSON null, so either case stores an
        // empty string.
        callnoteNumber = json.isNull("callnote_number") ? "" : json.optString("callnote_number");
        campingcarFlg = json.optBoolean("campingcar_flg");
        capacity = json.optString("capacity");
        carCd = json.optString("car_cd");
        carName = json.optString("car_name");
        certificationCd = json.optInt("certification_cd");
        certificationName = json.optString("certification_name");
        charger = json.optString("charger");
        clientId = json.optString("client_id");
        clientName = json.optString("client_name");
        coldWeatherModelFlg = json.optBoolean("cold_weather_model_flg");
        crashSafetyBodyFlg = json.optBoolean("crash_safety_body_flg");
        dealerFlg = json.optBoolean("dealer_flg");
        deductibleComment = json.optString("deductible_comment");
        deductibleType = json.optInt("deductible_type");
        doorName = json.optString("door_name");
        ecocarFlg = json.optBoolean("ecocar_flg");
        // Reads the key election_rear_gate_flg, which is spelled differently from the field.
        // toJsonObject writes the same spelling, so both places must change together.
        electricRearGateFlg = json.optBoolean("election_rear_gate_flg");
        escFlg = json.optBoolean("esc_flg");
        estimateType = json.optInt("estimate_type");
        etcFlg = json.optBoolean("etc_flg");
        etc2Flg = json.optBoolean("etc_2_flg");
        exhaust = json.optString("exhaust");
        fax = json.optString("fax");
        foreignCarFlg = json.optBoolean("foreign_car_flg");
        frameNo = json.optString("frame_no");
        frontCameraFlg = json.optBoolean("front_camera_flg");
        fuel = json.optString("fuel");
        fullaeroFlg = json.optBoolean("fullaero_flg");
        fullflatSeatFlg = json.optBoolean("fullflat_seat_flg");
        gooAppraisalBookFlg = json.optBoolean("goo_appraisal_book_flg");
        // Applies the same absent-or-null rule used for accreditation_body_name. The appraisal
        // date, engine and frame texts all end up as empty strings rather than null.
        if (json.has("goo_appraisal_date") && !json.isNull("goo_appraisal_date")) {
            gooAppraisalDate = json.optString("goo_appraisal_date");
        } else {
            gooAppraisalDate = "";
        }
        if (json.has("goo_appraisal_engine") && !json.isNull("goo_appraisal_engine")) {
            gooAppraisalEngine = json.optString("goo_appraisal_engine");
        } else {
            gooAppraisalEngine = "";
        }
        gooAppraisalEngineCd = json.optInt("goo_appraisal_engine_cd");
        gooAppraisalExteriorCd = json.optInt("goo_appraisal_exterior_cd");
        if (json.has("goo_appraisal_frame") && !json.isNull("goo_appraisal_frame")) {
            gooAppraisalFrame = json.optString("goo_appraisal_frame");
        } else {
            gooAppraisalFrame = "";
        }
        gooAppraisalFrameCd = json.optInt("goo_appraisal_frame_cd");
        gooAppraisalInteriorCd = json.optInt("goo_appraisal_interior_cd");
        gooGuaranteePhotoFlg = json.optBoolean("goo_guarantee_photo_flg");
        gooPlusFlg = json.optBoolean("goo_plus_flg");
        gooWarrantyType = json.optInt("goo_warranty_type");
        goocarId = json.optString("goocar_id");
        gooponComment = json.optString("goopon_comment");
        gooponImg = json.optString("goopon_img");
        gooponName = json.optString("goopon_name");
        gooponTerm = json.optString("goopon_term");
        gooponTitle = json.optString("goopon_title");
        gooponType = json.optInt("goopon_type");
        gradeName = json.optString("grade_name");
        guaranteePhotoName = json.optString("guarantee_photo_name");
        guaranteeSPhotoName = json.optString("guarantee_s_photo_name");
        handle = json.optString("handle");
        hidFlg = json.optBoolean("hid_flg");
        idcarFlg = json.optBoolean("idcar_flg");
        idlingStopFlg = json.optBoolean("idling_stop_flg");

        // optJSONArray returns null both when images is missing and when its value is not an
        // array, so either case yields an empty list. The loop adds one StockImage per index.
        // optJSONObject gives null for an entry that is not an object, and that null is passed to
        // the StockImage constructor, so the list always has as many entries as the array.
        JSONArray imageObjects = json.optJSONArray("images");
        if (imageObjects != null) {
            ArrayList<StockImage> imageList = new ArrayList<>();
            for (int index = 0; index < imageObjects.length(); index++) {
                imageList.add(new StockImage(imageObjects.optJSONObject(index)));
            }
            images = imageList;
        } else {
            images = new ArrayList<>();
        }
        importCertificationCarFlg = json.optBoolean("import_certification_car_flg");
        inspection = json.optString("inspection");
        keylessFlg = json.optBoolean("keyless_flg");
        latitude = json.optString("latitude");
        leatherFlg = json.optBoolean("leather_flg");
        liftUpFlg = json.optBoolean("lift_up_flg");
        lineFlg = json.optBoolean("line_flg");
        longitude = json.optString("longitude");
        lowdownFlg = json.optBoolean("lowdown_flg");
        maintenanceInfo = json.optString("maintenance_info");
        messengerFlg = json.optBoolean("messenger_flg");
        mileage = json.optString("mileage");
        mission = json.optString("mission");
        modelYear = json.optInt("model_year");

        // Uses the same pattern as images: one StockMovie per array index in array order, or an
        // empty list when movies is missing or not an array.
        JSONArray movieObjects = json.optJSONArray("movies");
        if (movieObjects != null) {
            ArrayList<StockMovie> movieList = new ArrayList<>();
            for (int index = 0; index < movieObjects.length(); index++) {
                movieList.add(new StockMovie(movieObjects.optJSONObject(index)));
            }
            movies = movieList;
        } else {
            movies = new ArrayList<>();
        }

        // The list is created before the null check, unlike images and movies, so it stays empty
        // rather than null when panorama_images is absent. Entries are appended in array order.
        JSONArray panoramaPhotoObjects = json.optJSONArray("panorama_images");
        panoramaPhotos = new ArrayList<>();
        if (panoramaPhotoObjects != null) {
            for (int index = 0; index < panoramaPhotoObjects.length(); index++) {
                panoramaPhotos.add(new PanoramaPhoto(panoramaPhotoObjects.optJSONObject(index)));
            }
        }
        navi = json.optString("navi");
        newModelFlg = json.optBoolean("new_model_flg");
        newUpFlg = json.optBoolean("new_up_flg");
        nonSmokeFlg = json.optBoolean("non_smoke_flg");
        nonUsedFlg = json.optBoolean("non_used_flg");
        oneOwnerFlg = json.optBoolean("one_owner_flg");
        otherGuaranteePhotoFlg = json.optBoolean("other_guarantee_photo_flg");
        ottomanFlg = json.optBoolean("ottoman_flg");
        packageGooPlusFlg = json.optBoolean("package_goo_plus_flg");
        packageGooWarrantyFlg = json.optBoolean("package_goo_warranty_flg");

        // Builds one StockPackage per array index. A missing or non-array packages value gives an
        // empty list, not null.
        JSONArray packageObjects = json.optJSONArray("packages");
        if (packageObjects != null) {
            ArrayList<StockPackage> packageList = new ArrayList<>();
            for (int index = 0; index < packageObjects.length(); index++) {
                packageList.add(new StockPackage(packageObjects.optJSONObject(index)));
            }
            packages = packageList;
        } else {
            packages = new ArrayList<>();
        }
        powerSeatFlg = json.optBoolean("power_seat_flg");
        powersteeringFlg = json.optBoolean("powersteering_flg");
        powerwindowFlg = json.optBoolean("powerwindow_flg");
        prComment = json.optString("pr_comment");
        price = json.optString("price");
        rearseatMonitorFlg = json.optBoolean("rearseat_monitor_flg");
        recordBookFlg = json.optBoolean("record_book_flg");
        recycle = json.optString("recycle");
        repairComment = json.optString("repair_comment");
        repairCount = json.optInt("repair_count");
        // null when the server does not report repair history
        repairFlg = json.isNull(REPAIR_FLG) ? null : Boolean.valueOf(json.optBoolean(REPAIR_FLG));
        repairUpperLimitType = json.optInt("repair_upper_limit_type");
        reserveClientFlg = json.optBoolean("reserve_client_flg");
        reserveTestDrivingFlg = json.optBoolean("reserve_test_driving_flg");
        reserveTestRideFlg = json.optBoolean("reserve_test_ride_flg");
        roadServiceFlg = json.optBoolean("road_service_flg");
        roofFlg = json.optBoolean("roof_flg");
        rowSeatFlg = json.optBoolean("row_seat_flg");
        seatAirconFlg = json.optBoolean("seat_aircon_flg");
        seatHeaterFlg = json.optBoolean("seat_heater_flg");
        shopCouponComment = json.optString("shop_coupon_comment");
        shopCouponFlg = json.optBoolean("shop_coupon_flg");
        shopCouponImg = json.optString("shop_coupon_img");
        shopCouponName = json.optString("shop_coupon_name");
        shopCouponTerm = json.optString("shop_coupon_term");
        shopCouponTitle = json.optString("shop_coupon_title");
        sideCameraFlg = json.optBoolean("side_camera_flg");
        slidedoor = json.optString("slidedoor");
        smartkeyFlg = json.optBoolean("smartkey_flg");
        soldoutFlg = json.optBoolean("soldout_flg");
        stockId = json.optString("stock_id");
        tax = json.optString("tax");
        tel = json.optString("tel");
        totalPrice = json.optString("total_price");
        tv = json.optString("tv");
        anticolliSystemFlg = json.optBoolean("anticolli_system_flg");
        updateType = json.optInt("update_type");
        videoPlayer = json.optString("video_player");
        wairconFlg = json.optBoolean("waircon_flg");
        walkThroughFlg = json.optBoolean("walk_through_flg");
        if (json.has("warranty_annotation_comment") && !json.isNull("warranty_annotation_comment")) {
            warrantyAnnotationComment = json.optString("warranty_annotation_comment");
        } else {
            warrantyAnnotationComment = "";
        }
        warrantyComment = json.optString("warranty_comment");
        if (json.has("warranty_condition_comment") && !json.isNull("warranty_condition_comment")) {
            warrantyConditionComment = json.optString("warranty_condition_comment");
        } else {
            warrantyConditionComment = "";
        }
        warrantyInfo = json.optString("warranty_info");
        warrantyItemComment = json.optString("warranty_item_comment");
        warrantyItemCount = json.optInt("warranty_item_count");
        warrantyLimitComment = json.optString("warranty_limit_comment");
        warrantyLimitUpperLimitType = json.optInt("warranty_limit_upper_limit_type");
        warrantyRepairReceptionist = json.optString("warranty_repair_receptionist");
        warrantyType = json.optInt("warranty_type");
        warrantyTerm = json.optString("warranty_term");
        warrantyLimit = json.optString("warranty_limit");
        warrantyLimitAd = json.optString("warranty_limit_ad");
        warrantyLimitJpn = json.optString("warranty_limit_jpn");
        warrantyMileage = json.optString("warranty_mileage");
        wdFlg = json.optBoolean("wd_flg");
        welfareFlg = json.optBoolean("welfare_flg");
        yearJpn = json.optString("year_jpn");
        bluetoothFlg = json.optBoolean("bluetooth_flg");
        usbInputFlg = json.optBoolean("usb_input_flg");
        powerSupplyFlg = json.optBoolean("power_supply_flg");
        halfLeatherFlg = json.optBoolean("half_leather_flg");
        tipUpSeatFlg = json.optBoolean("tip_up_seat_flg");
        electricRetractableSeatFlg = json.optBoolean("electric_retractable_seat_flg");
        ledHeadLampFlg = json.optBoolean("led_head_lamp_flg");
        runFlatTireFlg = json.optBoolean("run_flat_tire_flg");
        roofRailFlg = json.optBoolean("roof_rail_flg");
        airSuspensionFlg = json.optBoolean("air_suspension_flg");
        headlightWasherFlg = json.optBoolean("headlight_washer_flg");
        downhillAssistFlg = json.optBoolean("downhill_assist_flg");
        driveRecorderFlg = json.optBoolean("drive_recorder_flg");
        cleanDieselFlg = json.optBoolean("clean_diesel_flg");
        centerDifferentialLockFlg = json.optBoolean("center_differential_lock_flg");
        sonarFlg = json.optBoolean("sonar_flg");
        autoHighLightFlg = json.optBoolean("auto_high_light_flg");
        autoLightFlg = json.optBoolean("auto_light_flg");
        impactMitigationHeadrestFlg = json.optBoolean("impact_mitigation_headrest_flg");
        // Reads navi_portable_flg, a key that differs from the field name. toJsonObject writes the
        // same key, so a written model reads back the same value.
        navPortableFlg = json.optBoolean("navi_portable_flg");
        laneAssistFlg = json.optBoolean("lane_assist_flg");
        automaticParkingFlg = json.optBoolean("automatic_parking_flg");
        parkingAssistFlg = json.optBoolean("parking_assist_flg");
        catalogUrl = json.optString("catalog_url");
        inspectionAd = json.optString("inspection_ad");
        inspectJpn = json.optString("inspect_jpn");
        debutDate = json.optString("debut_date");
        debutDateJpn = json.optString("debut_date_jpn");
        updateDate = json.optString("update_date");
        warrantyflg = json.optBoolean("warranty_flg");
        prefCd = json.optInt("pref_cd");
        brandCd = json.optString("brand_cd");
        exhaustCd = json.optString("exhaust_cd");
        integrationCarCd = json.optString("integration_car_cd");

        // loans stays null when the response has no loan list
        JSONArray loanObjects = json.optJSONArray("loans");
        // Each entry becomes a LoanModel in array order, and non-object entries are passed through
        // as null. An empty array gives an empty, non-null list, which createReproProperties
        // treats differently from null.
        if (loanObjects != null) {
            ArrayList<LoanModel> loanList = new ArrayList<>();
            for (int index = 0; index < loanObjects.length(); index++) {
                loanList.add(new LoanModel(loanObjects.optJSONObject(index)));
            }
            loans = loanList;
        }
    }

    public boolean isAbsFlg() {
        return absFlg;
    }

    public void setAbsFlg(boolean absFlg) {
        this.absFlg = absFlg;
    }

    public int getAccreditationBodyCd() {
        return accreditationBodyCd;
    }

    public void setAccreditationBodyCd(int accreditationBodyCd) {
        this.accreditationBodyCd = accreditationBodyCd;
    }

    public String getAccreditationBodyName() {
        return accreditationBodyName;
    }

    public void setAccreditationBodyName(String accreditationBodyName) {
        this.accreditationBodyName = accreditationBodyName;
    }

    public String getAdditionalComment() {
        return additionalComment;
    }

    public void setAdditionalComment(String additionalComment) {
        this.additionalComment = additionalComment;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getAirbag() {
        return airbag;
    }

    public void setAirbag(String airbag) {
        this.airbag = airbag;
    }

    public boolean isAirconFlg() {
        return airconFlg;
    }

    public void setAirconFlg(boolean airconFlg) {
        this.airconFlg = airconFlg;
    }

    public boolean isAllrangeCameraFlg() {
        return allrangeCameraFlg;
    }

    public void setAllrangeCameraFlg(boolean allrangeCameraFlg) {
        this.allrangeCameraFlg = allrangeCameraFlg;
    }

    public String getAlumiWheel() {
        return alumiWheel;
    }

    public void setAlumiWheel(String alumiWheel) {
        this.alumiWheel = alumiWheel;
    }

    public boolean isAntitheftFlg() {
        return antitheftFlg;
    }

    public void setAntitheftFlg(boolean antitheftFlg) {
        this.antitheftFlg = antitheftFlg;
    }

    public int getAreaCd() {
        return areaCd;
    }

    public void setAreaCd(int areaCd) {
        this.areaCd = areaCd;
    }

    public boolean isAskPriceFlg() {
        return askPriceFlg;
    }

    public void setAskPriceFlg(boolean askPriceFlg) {
        this.askPriceFlg = askPriceFlg;
    }

    public String getAudioPlayer() {
        return audioPlayer;
    }

    public void setAudioPlayer(String audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    public boolean isAutomaticCruiseControlFlg() {
        return automaticCruiseControlFlg;
    }

    public void setAutomaticCruiseControlFlg(boolean automaticCruiseControlFlg) {
        this.automaticCruiseControlFlg = automaticCruiseControlFlg;
    }

    public boolean isAdaptiveCruiseControlFlg() {
        return adaptiveCruiseControlFlg;
    }

    /**
     * Returns this for chaining, unlike the void setters around it. Calls can therefore be
     * combined with the other fluent setters, such as setEtc2Flg or setBluetoothFlg.
     */
    public StockDetailModel setAdaptiveCruiseControlFlg(boolean adaptiveCruiseControlFlg) {
        this.adaptiveCruiseControlFlg = adaptiveCruiseControlFlg;
        return this;
    }

    public boolean isBackCameraFlg() {
        return backCameraFlg;
    }

    public void setBackCameraFlg(boolean backCameraFlg) {
        this.backCameraFlg = backCameraFlg;
    }

    public boolean isBenchSeatFlg() {
        return benchSeatFlg;
    }

    public void setBenchSeatFlg(boolean benchSeatFlg) {
        this.benchSeatFlg = benchSeatFlg;
    }

    public String getBodyColor() {
        return bodyColor;
    }

    public void setBodyColor(String bodyColor) {
        this.bodyColor = bodyColor;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCallStockNumber() {
        return callStockNumber;
    }

    /**
     * Stores the value only when CallHelper.validateCallStockNo accepts it, and an empty string
     * otherwise. A rejected number therefore never reaches callStockNumber or the
     * call_stock_number key written by toJsonObject.
     */
    public void setCallStockNumber(String callStockNumber) {
        if (CallHelper.validateCallStockNo(callStockNumber))
            this.callStockNumber = callStockNumber;
        else
            this.callStockNumber = "";
    }

    public String getCallnoteNumber() {
        return callnoteNumber;
    }

    public void setCallnoteNumber(String callnoteNumber) {
        this.callnoteNumber = callnoteNumber;
    }

    public boolean isCampingcarFlg() {
        return campingcarFlg;
    }

    public void setCampingcarFlg(boolean campingcarFlg) {
        this.campingcarFlg = campingcarFlg;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getCarCd() {
        return carCd;
    }

    public void setCarCd(String carCd) {
        this.carCd = carCd;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public int getCertificationCd() {
        return certificationCd;
    }

    public void setCertificationCd(int certificationCd) {
        this.certificationCd = certificationCd;
    }

    public String getCertificationName() {
        return certificationName;
    }

    public void setCertificationName(String certificationName) {
        this.certificationName = certificationName;
    }

    public String getCharger() {
        return charger;
    }

    public void setCharger(String charger) {
        this.charger = charger;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public boolean isColdWeatherModelFlg() {
        return coldWeatherModelFlg;
    }

    public void setColdWeatherModelFlg(boolean coldWeatherModelFlg) {
        this.coldWeatherModelFlg = coldWeatherModelFlg;
    }

    public boolean isCrashSafetyBodyFlg() {
        return crashSafetyBodyFlg;
    }

    public void setCrashSafetyBodyFlg(boolean crashSafetyBodyFlg) {
        this.crashSafetyBodyFlg = crashSafetyBodyFlg;
    }

    public boolean isDealerFlg() {
        return dealerFlg;
    }

    public void setDealerFlg(boolean dealerFlg) {
        this.dealerFlg = dealerFlg;
    }

    public String getDeductibleComment() {
        return deductibleComment;
    }

    public void setDeductibleComment(String deductibleComment) {
        this.deductibleComment = deductibleComment;
    }

    public int getDeductibleType() {
        return deductibleType;
    }

    public void setDeductibleType(int deductibleType) {
        this.deductibleType = deductibleType;
    }

    public String getDoorName() {
        return doorName;
    }

    public void setDoorName(String doorName) {
        this.doorName = doorName;
    }

    public boolean isEcocarFlg() {
        return ecocarFlg;
    }

    public void setEcocarFlg(boolean ecocarFlg) {
        this.ecocarFlg = ecocarFlg;
    }

    public boolean isElectricRearGateFlg() {
        return electricRearGateFlg;
    }

    public void setElectricRearGateFlg(boolean electricRearGateFlg) {
        this.electricRearGateFlg = electricRearGateFlg;
    }

    public boolean isEscFlg() {
        return escFlg;
    }

    public void setEscFlg(boolean escFlg) {
        this.escFlg = escFlg;
    }

    public int getEstimateType() {
        return estimateType;
    }

    public void setEstimateType(int estimateType) {
        this.estimateType = estimateType;
    }

    public boolean isEtcFlg() {
        return etcFlg;
    }

    public void setEtcFlg(boolean etcFlg) {
        this.etcFlg = etcFlg;
    }

    public boolean isEtc2Flg() {
        return etc2Flg;
    }

    /**
     * Returns this for chaining, like setAdaptiveCruiseControlFlg, while the neighbouring setters
     * return void.
     */
    public StockDetailModel setEtc2Flg(boolean etc2Flg) {
        this.etc2Flg = etc2Flg;
        return this;
    }

    public String getExhaust() {
        return exhaust;
    }

    public void setExhaust(String exhaust) {
        this.exhaust = exhaust;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public boolean isForeignCarFlg() {
        return foreignCarFlg;
    }

    public void setForeignCarFlg(boolean foreignCarFlg) {
        this.foreignCarFlg = foreignCarFlg;
    }

    public String getFrameNo() {
        return frameNo;
    }

    public void setFrameNo(String frameNo) {
        this.frameNo = frameNo;
    }

    public boolean isFrontCameraFlg() {
        return frontCameraFlg;
    }

    public void setFrontCameraFlg(boolean frontCameraFlg) {
        this.frontCameraFlg = frontCameraFlg;
    }

    public String getFuel() {
        return fuel;
    }

    public void setFuel(String fuel) {
        this.fuel = fuel;
    }

    public boolean isFullaeroFlg() {
        return fullaeroFlg;
    }

    public void setFullaeroFlg(boolean fullaeroFlg) {
        this.fullaeroFlg = fullaeroFlg;
    }

    public boolean isFullflatSeatFlg() {
        return fullflatSeatFlg;
    }

    public void setFullflatSeatFlg(boolean fullflatSeatFlg) {
        this.fullflatSeatFlg = fullflatSeatFlg;
    }

    public boolean isGooAppraisalBookFlg() {
        return gooAppraisalBookFlg;
    }

    public void setGooAppraisalBookFlg(boolean gooAppraisalBookFlg) {
        this.gooAppraisalBookFlg = gooAppraisalBookFlg;
    }

    public String getGooAppraisalDate() {
        return gooAppraisalDate;
    }

    public void setGooAppraisalDate(String gooAppraisalDate) {
        this.gooAppraisalDate = gooAppraisalDate;
    }

    public int getGooAppraisalEngineCd() {
        return gooAppraisalEngineCd;
    }

    public void setGooAppraisalEngineCd(int gooAppraisalEngineCd) {
        this.gooAppraisalEngineCd = gooAppraisalEngineCd;
    }

    public int getGooAppraisalExteriorCd() {
        return gooAppraisalExteriorCd;
    }

    public void setGooAppraisalExteriorCd(int gooAppraisalExteriorCd) {
        this.gooAppraisalExteriorCd = gooAppraisalExteriorCd;
    }

    public String getGooAppraisalFrame() {
        return gooAppraisalFrame;
    }

    public void setGooAppraisalFrame(String gooAppraisalFrame) {
        this.gooAppraisalFrame = gooAppraisalFrame;
    }

    public int getGooAppraisalFrameCd() {
        return gooAppraisalFrameCd;
    }

    public void setGooAppraisalFrameCd(int gooAppraisalFrameCd) {
        this.gooAppraisalFrameCd = gooAppraisalFrameCd;
    }

    public int getGooAppraisalInteriorCd() {
        return gooAppraisalInteriorCd;
    }

    public void setGooAppraisalInteriorCd(int gooAppraisalInteriorCd) {
        this.gooAppraisalInteriorCd = gooAppraisalInteriorCd;
    }

    public String getGooAppraisalEngine() {
        return gooAppraisalEngine;
    }

    public void setGooAppraisalEngine(String gooAppraisalEngine) {
        this.gooAppraisalEngine = gooAppraisalEngine;
    }

    public boolean isGooGuaranteePhotoFlg() {
        return gooGuaranteePhotoFlg;
    }

    public void setGooGuaranteePhotoFlg(boolean gooGuaranteePhotoFlg) {
        this.gooGuaranteePhotoFlg = gooGuaranteePhotoFlg;
    }

    public boolean isGooPlusFlg() {
        return gooPlusFlg;
    }

    public void setGooPlusFlg(boolean gooPlusFlg) {
        this.gooPlusFlg = gooPlusFlg;
    }

    public int getGooWarrantyType() {
        return gooWarrantyType;
    }

    public void setGooWarrantyType(int gooWarrantyType) {
        this.gooWarrantyType = gooWarrantyType;
    }

    public String getGoocarId() {
        return goocarId;
    }

    public void setGoocarId(String goocarId) {
        this.goocarId = goocarId;
    }

    public String getGooponComment() {
        return gooponComment;
    }

    public void setGooponComment(String gooponComment) {
        this.gooponComment = gooponComment;
    }

    public String getGooponImg() {
        return gooponImg;
    }

    public void setGooponImg(String gooponImg) {
        this.gooponImg = gooponImg;
    }

    public String getGooponName() {
        return gooponName;
    }

    public void setGooponName(String gooponName) {
        this.gooponName = gooponName;
    }

    public String getGooponTerm() {
        return gooponTerm;
    }

    public void setGooponTerm(String gooponTerm) {
        this.gooponTerm = gooponTerm;
    }

    public String getGooponTitle() {
        return gooponTitle;
    }

    public void setGooponTitle(String gooponTitle) {
        this.gooponTitle = gooponTitle;
    }

    public int getGooponType() {
        return gooponType;
    }

    public void setGooponType(int gooponType) {
        this.gooponType = gooponType;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getGuaranteePhotoName() {
        return guaranteePhotoName;
    }

    public void setGuaranteePhotoName(String guaranteePhotoName) {
        this.guaranteePhotoName = guaranteePhotoName;
    }

    public String getGuaranteeSPhotoName() {
        return guaranteeSPhotoName;
    }

    public void setGuaranteeSPhotoName(String guaranteeSPhotoName) {
        this.guaranteeSPhotoName = guaranteeSPhotoName;
    }

    public String getHandle() {
        return handle;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public boolean isHidFlg() {
        return hidFlg;
    }

    public void setHidFlg(boolean hidFlg) {
        this.hidFlg = hidFlg;
    }

    public boolean isIdcarFlg() {
        return idcarFlg;
    }

    public void setIdcarFlg(boolean idcarFlg) {
        this.idcarFlg = idcarFlg;
    }

    public boolean isIdlingStopFlg() {
        return idlingStopFlg;
    }

    public void setIdlingStopFlg(boolean idlingStopFlg) {
        this.idlingStopFlg = idlingStopFlg;
    }

    /**
     * Returns the stored list itself, not a copy. Changes the caller makes to it show up in this
     * model and in later toJsonObject output.
     */
    public List<StockImage> getImages() {
        return images;
    }

    /**
     * Stores the reference as given. Passing null or an empty list makes toJsonObject leave out
     * the images key entirely.
     */
    public void setImages(List<StockImage> images) {
        this.images = images;
    }

    public boolean isImportCertificationCarFlg() {
        return importCertificationCarFlg;
    }

    public void setImportCertificationCarFlg(boolean importCertificationCarFlg) {
        this.importCertificationCarFlg = importCertificationCarFlg;
    }

    public String getInspection() {
        return inspection;
    }

    public void setInspection(String inspection) {
        this.inspection = inspection;
    }

    public boolean isKeylessFlg() {
        return keylessFlg;
    }

    public void setKeylessFlg(boolean keylessFlg) {
        this.keylessFlg = keylessFlg;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public boolean isLeatherFlg() {
        return leatherFlg;
    }

    public void setLeatherFlg(boolean leatherFlg) {
        this.leatherFlg = leatherFlg;
    }

    public boolean isLiftUpFlg() {
        return liftUpFlg;
    }

    public void setLiftUpFlg(boolean liftUpFlg) {
        this.liftUpFlg = liftUpFlg;
    }

    public boolean isLineFlg() {
        return lineFlg;
    }

    public void setLineFlg(boolean lineFlg) {
        this.lineFlg = lineFlg;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public boolean isLowdownFlg() {
        return lowdownFlg;
    }

    public void setLowdownFlg(boolean lowdownFlg) {
        this.lowdownFlg = lowdownFlg;
    }

    public String getMaintenanceInfo() {
        return maintenanceInfo;
    }

    public void setMaintenanceInfo(String maintenanceInfo) {
        this.maintenanceInfo = maintenanceInfo;
    }

    public boolean isMessengerFlg() {
        return messengerFlg;
    }

    public void setMessengerFlg(boolean messengerFlg) {
        this.messengerFlg = messengerFlg;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getMission() {
        return mission;
    }

    public void setMission(String mission) {
        this.mission = mission;
    }

    public int getModelYear() {
        return modelYear;
    }

    public void setModelYear(int modelYear) {
        this.modelYear = modelYear;
    }

    /**
     * Returns the stored list without copying it. After JSON construction it is empty rather than
     * null when there were no panorama entries.
     */
    public List<PanoramaPhoto> getPanoramaPhotos() { return panoramaPhotos; }

    public void setPanoramaPhotos(List<PanoramaPhoto> panoramaPhotos) {
        this.panoramaPhotos = panoramaPhotos;
    }

    public List<StockMovie> getMovies() {
        return movies;
    }

    public void setMovies(List<StockMovie> movies) {
        this.movies = movies;
    }

    /**
     * May return null, because neither constructor fills imageCampaigns. Only a prior
     * setImageCampaigns call gives it a value.
     */
    public List<ImageCampaign> getImageCampaigns() {
        return imageCampaigns;
    }

    public void setImageCampaigns(List<ImageCampaign> imageCampaigns) {
        this.imageCampaigns = imageCampaigns;
    }

    public String getNavi() {
        return navi;
    }

    public void setNavi(String navi) {
        this.navi = navi;
    }

    public boolean isNewModelFlg() {
        return newModelFlg;
    }

    public void setNewModelFlg(boolean newModelFlg) {
        this.newModelFlg = newModelFlg;
    }

    public boolean isNewUpFlg() {
        return newUpFlg;
    }

    public void setNewUpFlg(boolean newUpFlg) {
        this.newUpFlg = newUpFlg;
    }

    public boolean isNonSmokeFlg() {
        return nonSmokeFlg;
    }

    public void setNonSmokeFlg(boolean nonSmokeFlg) {
        this.nonSmokeFlg = nonSmokeFlg;
    }

    public boolean isNonUsedFlg() {
        return nonUsedFlg;
    }

    public void setNonUsedFlg(boolean nonUsedFlg) {
        this.nonUsedFlg = nonUsedFlg;
    }

    public boolean isOneOwnerFlg() {
        return oneOwnerFlg;
    }

    public void setOneOwnerFlg(boolean oneOwnerFlg) {
        this.oneOwnerFlg = oneOwnerFlg;
    }

    public boolean isOtherGuaranteePhotoFlg() {
        return otherGuaranteePhotoFlg;
    }

    public void setOtherGuaranteePhotoFlg(boolean otherGuaranteePhotoFlg) {
        this.otherGuaranteePhotoFlg = otherGuaranteePhotoFlg;
    }

    public boolean isOttomanFlg() {
        return ottomanFlg;
    }

    public void setOttomanFlg(boolean ottomanFlg) {
        this.ottomanFlg = ottomanFlg;
    }

    public boolean isPackageGooPlusFlg() {
        return packageGooPlusFlg;
    }

    public void setPackageGooPlusFlg(boolean packageGooPlusFlg) {
        this.packageGooPlusFlg = packageGooPlusFlg;
    }

    public boolean isPackageGooWarrantyFlg() {
        return packageGooWarrantyFlg;
    }

    public void setPackageGooWarrantyFlg(boolean packageGooWarrantyFlg) {
        this.packageGooWarrantyFlg = packageGooWarrantyFlg;
    }

    public List<StockPackage> getPackages() {
        return packages;
    }

    /**
     * Stores the reference as given. A null or empty list makes toJsonObject omit packages, and
     * the constructor turns that absence back into an empty list.
     */
    public void setPackages(List<StockPackage> packages) {
        this.packages = packages;
    }

    public boolean isPowerSeatFlg() {
        return powerSeatFlg;
    }

    public void setPowerSeatFlg(boolean powerSeatFlg) {
        this.powerSeatFlg = powerSeatFlg;
    }

    public boolean isPowersteeringFlg() {
        return powersteeringFlg;
    }

    public void setPowersteeringFlg(boolean powersteeringFlg) {
        this.powersteeringFlg = powersteeringFlg;
    }

    public boolean isPowerwindowFlg() {
        return powerwindowFlg;
    }

    public void setPowerwindowFlg(boolean powerwindowFlg) {
        this.powerwindowFlg = powerwindowFlg;
    }

    public String getPrComment() {
        return prComment;
    }

    public void setPrComment(String prComment) {
        this.prComment = prComment;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Removes every occurrence of 万円 while the listing is not sold out; for example "128.5万円"
     * becomes "128.5". A sold-out listing returns price unchanged. price must be non-null, which
     * holds after the JSON constructor with a non-null object because optString does not return
     * null.
     */
    public String getPriceWord() {
        if (!soldoutFlg) {
            return price.replace("万円", "");
        } else {
            return price;
        }
    }

    public boolean isRearseatMonitorFlg() {
        return rearseatMonitorFlg;
    }

    public void setRearseatMonitorFlg(boolean rearseatMonitorFlg) {
        this.rearseatMonitorFlg = rearseatMonitorFlg;
    }

    public boolean isRecordBookFlg() {
        return recordBookFlg;
    }

    public void setRecordBookFlg(boolean recordBookFlg) {
        this.recordBookFlg = recordBookFlg;
    }

    public String getRecycle() {
        return recycle;
    }

    public void setRecycle(String recycle) {
        this.recycle = recycle;
    }

    public String getRepairComment() {
        return repairComment;
    }

    public void setRepairComment(String repairComment) {
        this.repairComment = repairComment;
    }

    public int getRepairCount() {
        return repairCount;
    }

    public void setRepairCount(int repairCount) {
        this.repairCount = repairCount;
    }

    /**
     * Returns the boxed value, which may be null. Testing it directly in an if statement unboxes
     * it and throws NullPointerException for the unknown state.
     */
    public Boolean isRepairFlg() {
        return repairFlg;
    }

    /**
     * Accepts null to mark the repair history as unknown. toJsonObject then omits repair_flg, and
     * the constructor reads that absence back as null.
     */
    public void setRepairFlg(Boolean repairFlg) {
        this.repairFlg = repairFlg;
    }

    public int getRepairUpperLimitType() {
        return repairUpperLimitType;
    }

    public void setRepairUpperLimitType(int repairUpperLimitType) {
        this.repairUpperLimitType = repairUpperLimitType;
    }

    public boolean isReserveClientFlg() {
        return reserveClientFlg;
    }

    public void setReserveClientFlg(boolean reserveClientFlg) {
        this.reserveClientFlg = reserveClientFlg;
    }

    public boolean isReserveTestDrivingFlg() {
        return reserveTestDrivingFlg;
    }

    public void setReserveTestDrivingFlg(boolean reserveTestDrivingFlg) {
        this.reserveTestDrivingFlg = reserveTestDrivingFlg;
    }

    public boolean isReserveTestRideFlg() {
        return reserveTestRideFlg;
    }

    public void setReserveTestRideFlg(boolean reserveTestRideFlg) {
        this.reserveTestRideFlg = reserveTestRideFlg;
    }

    public boolean isReserveOnlineBusinessTalkFlg() {
        return reserveOnlineBusinessTalkFlg;
    }

    public void setReserveOnlineBusinessTalkFlg(boolean reserveOnlineBusinessTalkFlg) {
        this.reserveOnlineBusinessTalkFlg = reserveOnlineBusinessTalkFlg;
    }

    public int getCellWidthCalendarReserve() {
        return cellWidthCalendarReserve;
    }

    public void setCellWidthCalendarReserve(int cellWidthCalendarReserve) {
        this.cellWidthCalendarReserve = cellWidthCalendarReserve;
    }

    public boolean isRoadServiceFlg() {
        return roadServiceFlg;
    }

    public void setRoadServiceFlg(boolean roadServiceFlg) {
        this.roadServiceFlg = roadServiceFlg;
    }

    public boolean isRoofFlg() {
        return roofFlg;
    }

    public void setRoofFlg(boolean roofFlg) {
        this.roofFlg = roofFlg;
    }

    public boolean isRowSeatFlg() {
        return rowSeatFlg;
    }

    public void setRowSeatFlg(boolean rowSeatFlg) {
        this.rowSeatFlg = rowSeatFlg;
    }

    public boolean isSeatAirconFlg() {
        return seatAirconFlg;
    }

    public void setSeatAirconFlg(boolean seatAirconFlg) {
        this.seatAirconFlg = seatAirconFlg;
    }

    public boolean isSeatHeaterFlg() {
        return seatHeaterFlg;
    }

    public void setSeatHeaterFlg(boolean seatHeaterFlg) {
        this.seatHeaterFlg = seatHeaterFlg;
    }

    public String getShopCouponComment() {
        return shopCouponComment;
    }

    public void setShopCouponComment(String shopCouponComment) {
        this.shopCouponComment = shopCouponComment;
    }

    public boolean isShopCouponFlg() {
        return shopCouponFlg;
    }

    public void setShopCouponFlg(boolean shopCouponFlg) {
        this.shopCouponFlg = shopCouponFlg;
    }

    public String getShopCouponImg() {
        return shopCouponImg;
    }

    public void setShopCouponImg(String shopCouponImg) {
        this.shopCouponImg = shopCouponImg;
    }

    public String getShopCouponName() {
        return shopCouponName;
    }

    public void setShopCouponName(String shopCouponName) {
        this.shopCouponName = shopCouponName;
    }

    public String getShopCouponTerm() {
        return shopCouponTerm;
    }

    public void setShopCouponTerm(String shopCouponTerm) {
        this.shopCouponTerm = shopCouponTerm;
    }

    public String getShopCouponTitle() {
        return shopCouponTitle;
    }

    public void setShopCouponTitle(String shopCouponTitle) {
        this.shopCouponTitle = shopCouponTitle;
    }

    public boolean isSideCameraFlg() {
        return sideCameraFlg;
    }

    public void setSideCameraFlg(boolean sideCameraFlg) {
        this.sideCameraFlg = sideCameraFlg;
    }

    public String getSlidedoor() {
        return slidedoor;
    }

    public void setSlidedoor(String slidedoor) {
        this.slidedoor = slidedoor;
    }

    public boolean isSmartkeyFlg() {
        return smartkeyFlg;
    }

    public void setSmartkeyFlg(boolean smartkeyFlg) {
        this.smartkeyFlg = smartkeyFlg;
    }

    public boolean isSoldoutFlg() {
        return soldoutFlg;
    }

    public void setSoldoutFlg(boolean soldoutFlg) {
        this.soldoutFlg = soldoutFlg;
    }

    public String getStockId() {
        return stockId;
    }

    public void setStockId(String stockId) {
        this.stockId = stockId;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * Applies the same rule as getPriceWord to totalPrice: "200万円" gives "200" unless soldoutFlg
     * is set. The same non-null precondition applies to totalPrice.
     */
    public String getTotalPriceWord() {
        if (!soldoutFlg) {
            return totalPrice.replace("万円", "");
        } else {
            return totalPrice;
        }
    }

    public String getTv() {
        return tv;
    }

    public void setTv(String tv) {
        this.tv = tv;
    }

    public boolean isAnticolliSystemFlg() {
        return anticolliSystemFlg;
    }

    public void setAnticolliSystemFlg(boolean anticolliSystemFlg) {
        this.anticolliSystemFlg = anticolliSystemFlg;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getVideoPlayer() {
        return videoPlayer;
    }

    public void setVideoPlayer(String videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    public boolean isWairconFlg() {
        return wairconFlg;
    }

    public void setWairconFlg(boolean wairconFlg) {
        this.wairconFlg = wairconFlg;
    }

    public boolean isWalkThroughFlg() {
        return walkThroughFlg;
    }

    public void setWalkThroughFlg(boolean walkThroughFlg) {
        this.walkThroughFlg = walkThroughFlg;
    }

    public String getWarrantyAnnotationComment() {
        return warrantyAnnotationComment;
    }

    public void setWarrantyAnnotationComment(String warrantyAnnotationComment) {
        this.warrantyAnnotationComment = warrantyAnnotationComment;
    }

    public String getWarrantyComment() {
        return warrantyComment;
    }

    public void setWarrantyComment(String warrantyComment) {
        this.warrantyComment = warrantyComment;
    }

    public String getWarrantyConditionComment() {
        return warrantyConditionComment;
    }

    public void setWarrantyConditionComment(String warrantyConditionComment) {
        this.warrantyConditionComment = warrantyConditionComment;
    }

    public String getWarrantyInfo() {
        return warrantyInfo;
    }

    public void setWarrantyInfo(String warrantyInfo) {
        this.warrantyInfo = warrantyInfo;
    }

    public String getWarrantyItemComment() {
        return warrantyItemComment;
    }

    public void setWarrantyItemComment(String warrantyItemComment) {
        this.warrantyItemComment = warrantyItemComment;
    }

    public int getWarrantyItemCount() {
        return warrantyItemCount;
    }

    public void setWarrantyItemCount(int warrantyItemCount) {
        this.warrantyItemCount = warrantyItemCount;
    }

    public String getWarrantyLimitComment() {
        return warrantyLimitComment;
    }

    public void setWarrantyLimitComment(String warrantyLimitComment) {
        this.warrantyLimitComment = warrantyLimitComment;
    }

    public int getWarrantyLimitUpperLimitType() {
        return warrantyLimitUpperLimitType;
    }

    public void setWarrantyLimitUpperLimitType(int warrantyLimitUpperLimitType) {
        this.warrantyLimitUpperLimitType = warrantyLimitUpperLimitType;
    }

    public String getWarrantyRepairReceptionist() {
        return warrantyRepairReceptionist;
    }

    public void setWarrantyRepairReceptionist(String warrantyRepairReceptionist) {
        this.warrantyRepairReceptionist = warrantyRepairReceptionist;
    }

    public int getWarrantyType() {
        return warrantyType;
    }

    public void setWarrantyType(int warrantyType) {
        this.warrantyType = warrantyType;
    }

    /**
     * The warranty term, limit and mileage setters in this group update fields that toJsonObject
     * does not write. A value set here is lost if the model is rebuilt from its own JSON output.
     */
    public void setWarrantyTerm(String term) {
        this.warrantyTerm = term;
    }

    public String getWarrantyTerm() {
        return warrantyTerm;
    }

    public void setWarrantyLimit(String limit) {
        this.warrantyLimit = limit;
    }

    public String getWarrantyLimit() {
        return warrantyLimit;
    }

    public void setWarrantyLimitAd(String limitAd) {
        this.warrantyLimitAd = limitAd;
    }

    public String getWarrantyLimitAd() {
        return warrantyLimitAd;
    }

    public void setWarrantyLimitJpn(String warrantyLimitJpn) {
        this.warrantyLimitJpn = warrantyLimitJpn;
    }

    public String getWarrantyLimitJpn() {
        return warrantyLimitJpn;
    }

    public void setWarrantyMileage(String mileage) {
        this.warrantyMileage = mileage;
    }

    public String getWarrantyMileage() {
        return warrantyMileage;
    }

    public boolean isWdFlg() {
        return wdFlg;
    }

    public void setWdFlg(boolean wdFlg) {
        this.wdFlg = wdFlg;
    }

    public boolean isWelfareFlg() {
        return welfareFlg;
    }

    public void setWelfareFlg(boolean welfareFlg) {
        this.welfareFlg = welfareFlg;
    }

    public String getTax() {
        return tax;
    }

    /**
     * Returns this. From here on most setters follow this fluent form, while earlier ones mostly
     * return void.
     */
    public StockDetailModel setTax(String tax) {
        this.tax = tax;
        return this;
    }

    public String getYearJpn() {
        return yearJpn;
    }

    public StockDetailModel setYearJpn(String yearJpn) {
        this.yearJpn = yearJpn;
        return this;
    }

    public boolean isBluetoothFlg() {
        return bluetoothFlg;
    }

    public StockDetailModel setBluetoothFlg(boolean bluetoothFlg) {
        this.bluetoothFlg = bluetoothFlg;
        return this;
    }

    public boolean isUsbInputFlg() {
        return usbInputFlg;
    }

    public StockDetailModel setUsbInputFlg(boolean usbInputFlg) {
        this.usbInputFlg = usbInputFlg;
        return this;
    }

    public boolean isPowerSupplyFlg() {
        return powerSupplyFlg;
    }

    public StockDetailModel setPowerSupplyFlg(boolean powerSupplyFlg) {
        this.powerSupplyFlg = powerSupplyFlg;
        return this;
    }

    public boolean isHalfLeatherFlg() {
        return halfLeatherFlg;
    }

    public StockDetailModel setHalfLeatherFlg(boolean halfLeatherFlg) {
        this.halfLeatherFlg = halfLeatherFlg;
        return this;
    }

    public boolean isTipUpSeatFlg() {
        return tipUpSeatFlg;
    }

    public StockDetailModel setTipUpSeatFlg(boolean tipUpSeatFlg) {
        this.tipUpSeatFlg = tipUpSeatFlg;
        return this;
    }

    public boolean isElectricRetractableSeatFlg() {
        return electricRetractableSeatFlg;
    }

    public StockDetailModel setElectricRetractableSeatFlg(boolean electricRetractableSeatFlg) {
        this.electricRetractableSeatFlg = electricRetractableSeatFlg;
        return this;
    }

    public boolean isLedHeadLampFlg() {
        return ledHeadLampFlg;
    }

    public StockDetailModel setLedHeadLampFlg(boolean ledHeadLampFlg) {
        this.ledHeadLampFlg = ledHeadLampFlg;
        return this;
    }

    public boolean isRunFlatTireFlg() {
        return runFlatTireFlg;
    }

    public StockDetailModel setRunFlatTireFlg(boolean runFlatTireFlg) {
        this.runFlatTireFlg = runFlatTireFlg;
        return this;
    }

    public boolean isRoofRailFlg() {
        return roofRailFlg;
    }

    public StockDetailModel setRoofRailFlg(boolean roofRailFlg) {
        this.roofRailFlg = roofRailFlg;
        return this;
    }

    public boolean isAirSuspensionFlg() {
        return airSuspensionFlg;
    }

    public StockDetailModel setAirSuspensionFlg(boolean airSuspensionFlg) {
        this.airSuspensionFlg = airSuspensionFlg;
        return this;
    }

    public boolean isHeadlightWasherFlg() {
        return headlightWasherFlg;
    }

    public StockDetailModel setHeadlightWasherFlg(boolean headlightWasherFlg) {
        this.headlightWasherFlg = headlightWasherFlg;
        return this;
    }

    public boolean isDownhillAssistFlg() {
        return downhillAssistFlg;
    }

    public StockDetailModel setDownhillAssistFlg(boolean downhillAssistFlg) {
        this.downhillAssistFlg = downhillAssistFlg;
        return this;
    }

    public boolean isDriveRecorderFlg() {
        return driveRecorderFlg;
    }

    public StockDetailModel setDriveRecorderFlg(boolean driveRecorderFlg) {
        this.driveRecorderFlg = driveRecorderFlg;
        return this;
    }

    public boolean isCleanDieselFlg() {
        return cleanDieselFlg;
    }

    public StockDetailModel setCleanDieselFlg(boolean cleanDieselFlg) {
        this.cleanDieselFlg = cleanDieselFlg;
        return this;
    }

    public boolean isCenterDifferentialLockFlg() {
        return centerDifferentialLockFlg;
    }

    public StockDetailModel setCenterDifferentialLockFlg(boolean centerDifferentialLockFlg) {
        this.centerDifferentialLockFlg = centerDifferentialLockFlg;
        return this;
    }

    public boolean isSonarFlg() {
        return sonarFlg;
    }

    public StockDetailModel setSonarFlg(boolean sonarFlg) {
        this.sonarFlg = sonarFlg;
        return this;
    }

    public boolean isAutoHighLightFlg() {
        return autoHighLightFlg;
    }

    public StockDetailModel setAutoHighLightFlg(boolean autoHighLightFlg) {
        this.autoHighLightFlg = autoHighLightFlg;
        return this;
    }

    public boolean isAutoLightFlg() {
        return autoLightFlg;
    }

    public StockDetailModel setAutoLightFlg(boolean autoLightFlg) {
        this.autoLightFlg = autoLightFlg;
        return this;
    }

    public boolean isImpactMitigationHeadrestFlg() {
        return impactMitigationHeadrestFlg;
    }

    public StockDetailModel setImpactMitigationHeadrestFlg(boolean impactMitigationHeadrestFlg) {
        this.impactMitigationHeadrestFlg = impactMitigationHeadrestFlg;
        return this;
    }

    public boolean isNavPortableFlg() {
        return navPortableFlg;
    }

    public StockDetailModel setNavPortableFlg(boolean navPortableFlg) {
        this.navPortableFlg = navPortableFlg;
        return this;
    }

    public boolean isLaneAssistFlg() {
        return laneAssistFlg;
    }

    public StockDetailModel setLaneAssistFlg(boolean laneAssistFlg) {
        this.laneAssistFlg = laneAssistFlg;
        return this;
    }

    public boolean isAutomaticParkingFlg() {
        return automaticParkingFlg;
    }

    public StockDetailModel setAutomaticParkingFlg(boolean automaticParkingFlg) {
        this.automaticParkingFlg = automaticParkingFlg;
        return this;
    }

    public boolean isParkingAssistFlg() {
        return parkingAssistFlg;
    }

    public StockDetailModel setParkingAssistFlg(boolean parkingAssistFlg) {
        this.parkingAssistFlg = parkingAssistFlg;
        return this;
    }

    /**
     * No setter exists for catalogUrl. Its value comes only from catalog_url in the JSON
     * constructor and is written back under the same key.
     */
    public String getCatalogUrl() {
        return catalogUrl;
    }

    public void setInspectionAd(String inspectionAd) {
        this.inspectionAd = inspectionAd;
    }

    public String getInspectionAd() {
        return inspectionAd;
    }

    public void setInspectJpn(String inspectJpn) {
        this.inspectJpn = inspectJpn;
    }

    public String getInspectJpn() {
        return inspectJpn;
    }

    public void setDebutDate(String debutDate) {
        this.debutDate = debutDate;
    }

    public String getDebutDate() {
        return debutDate;
    }

    public void setDebutDateJpn(String debutDateJpn) {
        this.debutDateJpn = debutDateJpn;
    }

    public String getDebutDateJpn() {
        return debutDateJpn;
    }

    /**
     * Accepts null or an empty list, and both make toJsonObject skip loans. createReproProperties,
     * however, scans the list with isOricoLoan only when it is non-null.
     */
    public void setLoans(List<LoanModel> loans) {
        this.loans = loans;
    }

    @Nullable
    public List<LoanModel> getLoans() {
        return loans;
    }

    /**
     * Builds a new JSONObject under the same keys the constructor reads. Null fields are not
     * stored, because JSONObject.put with a null value removes the key, and the constructor then
     * falls back to its defaults. Not every parsed field is written; pref_cd, brand_cd,
     * update_date, warranty_flg and the warranty term, limit and mileage keys are among those left
     * out, so a model rebuilt from this output has 0, false or empty text for them.
     */
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        // A JSONException stops filling at the failing put. The catch prints the stack trace and
        // the partly filled object is still returned, never null.
        try {
            json.put("abs_flg", absFlg);
            json.put("accreditation_body_cd", accreditationBodyCd);
            json.put("accreditation_body_name", accreditationBodyName);
            json.put("additional_comment", additionalComment);
            json.put("address1", address1);
            json.put("address2", address2);
            json.put("airbag", airbag);
            json.put("aircon_flg", airconFlg);
            json.put("allrange_camera_flg", allrangeCameraFlg);
            json.put("alumi_wheel", alumiWheel);
            json.put("antitheft_flg", antitheftFlg);
            json.put("area_cd", areaCd);
            json.put("ask_price_flg", askPriceFlg);
            json.put("audio_player", audioPlayer);
            json.put("automatic_cruise_control_flg", automaticCruiseControlFlg);
            json.put("back_camera_flg", backCameraFlg);
            json.put("bench_seat_flg", benchSeatFlg);
            json.put("body_color", bodyColor);
            json.put("brand_name", brandName);
            json.put("call_stock_number", callStockNumber);
            json.put("callnote_number", callnoteNumber);
            json.put("campingcar_flg", campingcarFlg);
            json.put("capacity", capacity);
            json.put("car_cd", carCd);
            json.put("car_name", carName);
            json.put("certification_cd", certificationCd);
            json.put("certification_name", certificationName);
            json.put("charger", charger);
            json.put("client_id", clientId);
            json.put("client_name", clientName);
            json.put("cold_weather_model_flg", coldWeatherModelFlg);
            json.put("crash_safety_body_flg", crashSafetyBodyFlg);
            json.put("dealer_flg", dealerFlg);
            json.put("deductible_comment", deductibleComment);
            json.put("deductible_type", deductibleType);
            json.put("door_name", doorName);
            json.put("ecocar_flg", ecocarFlg);
            json.put("election_rear_gate_flg", electricRearGateFlg);
            json.put("esc_flg", escFlg);
            json.put("estimate_type", estimateType);
            json.put("etc_flg", etcFlg);
            json.put("etc_2_flg", etc2Flg);
            json.put("exhaust", exhaust);
            json.put("fax", fax);
            json.put("foreign_car_flg", foreignCarFlg);
            json.put("frame_no", frameNo);
            json.put("front_camera_flg", frontCameraFlg);
            json.put("fuel", fuel);
            json.put("fullaero_flg", fullaeroFlg);
            json.put("fullflat_seat_flg", fullflatSeatFlg);
            json.put("goo_appraisal_book_flg", gooAppraisalBookFlg);
            json.put("goo_appraisal_date", gooAppraisalDate);
            json.put("goo_appraisal_engine_cd", gooAppraisalEngineCd);
            json.put("goo_appraisal_exterior_cd", gooAppraisalExteriorCd);
            json.put("goo_appraisal_frame", gooAppraisalFrame);
            json.put("goo_appraisal_frame_cd", gooAppraisalFrameCd);
            json.put("goo_appraisal_interior_cd", gooAppraisalInteriorCd);
            json.put("goo_appraisal_engine", gooAppraisalEngine);
            json.put("goo_guarantee_photo_flg", gooGuaranteePhotoFlg);
            json.put("goo_plus_flg", gooPlusFlg);
            json.put("goo_warranty_type", gooWarrantyType);
            json.put("goocar_id", goocarId);
            json.put("goopon_comment", gooponComment);
            json.put("goopon_img", gooponImg);
            json.put("goopon_name", gooponName);
            json.put("goopon_term", gooponTerm);
            json.put("goopon_title", gooponTitle);
            json.put("goopon_type", gooponType);
            json.put("grade_name", gradeName);
            json.put("guarantee_photo_name", guaranteePhotoName);
            json.put("guarantee_s_photo_name", guaranteeSPhotoName);
            json.put("handle", handle);
            json.put("hid_flg", hidFlg);
            json.put("idcar_flg", idcarFlg);
            json.put("idling_stop_flg", idlingStopFlg);

            // A list is written only when it is non-null and non-empty, so an empty images list
            // leaves the key out, and the constructor turns that absence back into an empty list.
            // Each StockImage is put into the array as the object itself; this method does not
            // convert it.
            if (images != null && !images.isEmpty()) {
                JSONArray imageObjects = new JSONArray();
                for (StockImage image : images) {
                    imageObjects.put(image);
                }
                json.put("images", imageObjects);
            }
            json.put("import_certification_car_flg", importCertificationCarFlg);
            json.put("inspection", inspection);
            json.put("keyless_flg", keylessFlg);
            json.put("latitude", latitude);
            json.put("leather_flg", leatherFlg);
            json.put("lift_up_flg", liftUpFlg);
            json.put("line_flg", lineFlg);
            json.put("longitude", longitude);
            json.put("lowdown_flg", lowdownFlg);
            json.put("maintenance_info", maintenanceInfo);
            json.put("messenger_flg", messengerFlg);
            json.put("mileage", mileage);
            json.put("mission", mission);
            json.put("model_year", modelYear);
            // Uses the same non-null, non-empty rule as images. The StockMovie objects go into the
            // array unconverted.
            if (movies != null && !movies.isEmpty()) {
                JSONArray movieObjects = new JSONArray();
                for (StockMovie movie :movies) {
                    movieObjects.put(movie);
                }
                json.put("movies", movieObjects);
            }

            // Written under panorama_images, the key the constructor reads, and only when there is
            // at least one PanoramaPhoto.
            if (panoramaPhotos != null && !panoramaPhotos.isEmpty()) {
                JSONArray panoramaPhotoObjects = new JSONArray();
                for (PanoramaPhoto panoramaPhoto : panoramaPhotos) {
                    panoramaPhotoObjects.put(panoramaPhoto);
                }
                json.put("panorama_images", panoramaPhotoObjects);
            }
            json.put("navi", navi);
            json.put("new_model_flg", newModelFlg);
            json.put("new_up_flg", newUpFlg);
            json.put("non_smoke_flg", nonSmokeFlg);
            json.put("non_used_flg", nonUsedFlg);
            json.put("one_owner_flg", oneOwnerFlg);
            json.put("other_guarantee_photo_flg", otherGuaranteePhotoFlg);
            json.put("ottoman_flg", ottomanFlg);
            json.put("package_goo_plus_flg", packageGooPlusFlg);
            json.put("package_goo_warranty_flg", packageGooWarrantyFlg);
            // Follows the same rule for packages: omitted when null or empty, otherwise one array
            // entry per StockPackage in list order.
            if (packages != null && !packages.isEmpty()) {
                JSONArray packageObjects = new JSONArray();
                for (StockPackage stockPackage :packages) {
                    packageObjects.put(stockPackage);
                }
                json.put("packages", packageObjects);
            }
            json.put("power_seat_flg", powerSeatFlg);
            json.put("powersteering_flg", powersteeringFlg);
            json.put("powerwindow_flg", powerwindowFlg);
            json.put("pr_comment", prComment);
            json.put("price", price);
            json.put("rearseat_monitor_flg", rearseatMonitorFlg);
            json.put("record_book_flg", recordBookFlg);
            json.put("recycle", recycle);
            json.put("repair_comment", repairComment);
            json.put("repair_count", repairCount);
            // A null repairFlg removes the key through put, and the constructor's isNull check
            // turns that back into null. The unknown state therefore survives a round trip, while
            // true and false are stored as booleans.
            json.put(REPAIR_FLG, repairFlg);
            json.put("repair_upper_limit_type", repairUpperLimitType);
            json.put("reserve_client_flg", reserveClientFlg);
            json.put("reserve_test_driving_flg", reserveTestDrivingFlg);
            json.put("reserve_test_ride_flg", reserveTestRideFlg);
            json.put("road_service_flg", roadServiceFlg);
            json.put("roof_flg", roofFlg);
            json.put("row_seat_flg", rowSeatFlg);
            json.put("seat_aircon_flg", seatAirconFlg);
            json.put("seat_heater_flg", seatHeaterFlg);
            json.put("shop_coupon_comment", shopCouponComment);
            json.put("shop_coupon_flg", shopCouponFlg);
            json.put("shop_coupon_img", shopCouponImg);
            json.put("shop_coupon_name", shopCouponName);
            json.put("shop_coupon_term", shopCouponTerm);
            json.put("shop_coupon_title", shopCouponTitle);
            json.put("side_camera_flg", sideCameraFlg);
            json.put("slidedoor", slidedoor);
            json.put("smartkey_flg", smartkeyFlg);
            json.put("soldout_flg", soldoutFlg);
            json.put("stock_id", stockId);
            json.put("tax", tax);
            json.put("tel", tel);
            json.put("total_price", totalPrice);
            json.put("tv", tv);
            json.put("anticolli_system_flg", anticolliSystemFlg);
            json.put("update_type", updateType);
            json.put("video_player", videoPlayer);
            json.put("waircon_flg", wairconFlg);
            json.put("walk_through_flg", walkThroughFlg);
            json.put("warranty_annotation_comment", warrantyAnnotationComment);
            json.put("warranty_comment", warrantyComment);
            json.put("warranty_condition_comment", warrantyConditionComment);
            json.put("warranty_info", warrantyInfo);
            json.put("warranty_item_comment", warrantyItemComment);
            json.put("warranty_item_count", warrantyItemCount);
            json.put("warranty_limit_comment", warrantyLimitComment);
            json.put("warranty_limit_upper_limit_type", warrantyLimitUpperLimitType);
            json.put("warranty_repair_receptionist", warrantyRepairReceptionist);
            json.put("warranty_type", warrantyType);
            json.put("wd_flg", wdFlg);
            json.put("welfare_flg", welfareFlg);
            json.put("year_jpn", yearJpn);

            json.put("bluetooth_flg", bluetoothFlg);
            json.put("usb_input_flg", usbInputFlg);
            json.put("power_supply_flg", powerSupplyFlg);
            json.put("half_leather_flg", halfLeatherFlg);
            json.put("tip_up_seat_flg", tipUpSeatFlg);
            json.put("electric_retractable_seat_flg", electricRetractableSeatFlg);
            json.put("led_head_lamp_flg", ledHeadLampFlg);
            json.put("run_flat_tire_flg", runFlatTireFlg);
            json.put("roof_rail_flg", roofRailFlg);
            json.put("air_suspension_flg", airSuspensionFlg);
            json.put("headlight_washer_flg", headlightWasherFlg);
            json.put("downhill_assist_flg", downhillAssistFlg);
            json.put("drive_recorder_flg", driveRecorderFlg);
            json.put("clean_diesel_flg", cleanDieselFlg);
            json.put("center_differential_lock_flg", centerDifferentialLockFlg);
            json.put("sonar_flg", sonarFlg);
            json.put("auto_high_light_flg", autoHighLightFlg);
            json.put("auto_light_flg", autoLightFlg);
            json.put("impact_mitigation_headrest_flg", impactMitigationHeadrestFlg);
            json.put("navi_portable_flg", navPortableFlg);
            json.put("lane_assist_flg", laneAssistFlg);
            json.put("automatic_parking_flg", automaticParkingFlg);
            json.put("parking_assist_flg", parkingAssistFlg);

            json.put("catalog_url", catalogUrl);
            json.put("inspection_ad", inspectionAd);
            json.put("debut_date", debutDate);
            // CollectionUtils.isEmpty is true for both null and an empty list, which matches the
            // null-or-empty checks used for the other lists.
            if (!CollectionUtils.isEmpty(loans)) {
                JSONArray loanObjects = new JSONArray();
                for (LoanModel loan : loans) {
                    loanObjects.put(loan);
                }
                json.put("loans", loanObjects);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public int getPrefCd() {
        return prefCd;
    }

    public void setPrefCd(int prefCd) {
        this.prefCd = prefCd;
    }

    public String getBrandCd() {
        return brandCd;
    }

    public void setBrandCd(String brandCd) {
        this.brandCd = brandCd;
    }

    public String getExhaustCd() {
        return exhaustCd;
    }

    public void setExhaustCd(String exhaustCd) {
        this.exhaustCd = exhaustCd;
    }

    public boolean isWarrantyflg() {
        return warrantyflg;
    }

    public void setWarrantyflg(boolean warrantyflg) {
        this.warrantyflg = warrantyflg;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getIntegrationCarCd() {
        return integrationCarCd;
    }

    public void setIntegrationCarCd(String integrationCarCd) {
        this.integrationCarCd = integrationCarCd;
    }

    /**
     * Builds a new map on every call and does not change the model. A key is added only when its
     * source has a usable value, except ModelYear, which is always present. Values have mixed
     * types: Integer for price and model year, and String for the rest, including the IDCarFlg
     * value "true".
     */
    public HashMap<String, Object> createReproProperties() {
        HashMap<String, Object> reproProperties = new HashMap<>();
        // Names are added only when StringUtil.isEmpty reports them as non-empty. A missing
        // brand_name or car_name, which optString turns into an empty string, therefore adds no
        // entry.
        if(!StringUtil.isEmpty(brandName)) {
            reproProperties.put(ReproProperty.BrandName.getString(), brandName);
        }
        if(!StringUtil.isEmpty(carName)) {
            reproProperties.put(ReproProperty.CarName.getString(), carName);
        }
        // Ask-price and sold-out listings report 0 even when price holds text, and this branch
        // skips parsing entirely.
        if (isAskPriceFlg() || isSoldoutFlg()) {
            reproProperties.put(ReproProperty.Price.getString(), 0);
        }
        else if (!StringUtil.isEmpty(getPrice())) {
            try {
                // Drops the 万円 suffix, parses the rest as a double and multiplies by 10000, so
                // "128.5万円" gives 128.5 and then 1285000. The cast truncates toward zero, so
                // "98.76543万円" gives 987654. A product above Integer.MAX_VALUE is clamped to that
                // value by Java's double-to-int conversion.
                int price = (int) (Double.parseDouble(getPrice().replace("万円", "")) * 10000.0);
                reproProperties.put(ReproProperty.Price.getString(), price);
            } catch (Throwable e) {
                // an unparsable price is left out of the properties
            }
        }
        // prefCd is sent as text, so 13 becomes "13". A 0 from a missing pref_cd, or any negative
        // value, adds no entry.
        if(prefCd > 0) {
            reproProperties.put(ReproProperty.PrefCd.getString(), "" + prefCd);
        }
        // Stores only one reservation label, checking test driving, then test ride, then client.
        // For example, with both reserveTestRideFlg and reserveClientFlg set, only the test-ride
        // label is added. When none of the three flags is set there is no ReservationType entry.
        if (reserveTestDrivingFlg) {
            reproProperties.put(ReproProperty.ReservationType.getString(), "試乗予約");
        } else if (reserveTestRideFlg) {
            reproProperties.put(ReproProperty.ReservationType.getString(), "同乗試乗予約");
        } else if (reserveClientFlg) {
            reproProperties.put(ReproProperty.ReservationType.getString(), "来店予約");
        }
        // Stored as the string "true", not a Boolean. The entry is left out when the flag is
        // false.
        if(isIdcarFlg()) {
            reproProperties.put(ReproProperty.IDCarFlg.getString(), "true");
        }
        // Uses the getter rather than the field; it reads the same clientId value.
        if(!StringUtil.isEmpty(getClientId())) {
            reproProperties.put(ReproProperty.ClientID.getString(), getClientId());
        }
        // loans may be null here, and it is passed to StockHelper.getLowestMonthlyPriceLoan as it
        // is. A non-null result picks the label by checking isZankaLoan first, then isOricoLoan,
        // then isNormalLoan. A loan that matches none of the three adds no LoanType.
        LoanModel lowestMonthlyPriceLoan = StockHelper.getLowestMonthlyPriceLoan(loans);
        if (lowestMonthlyPriceLoan != null) {
            if (lowestMonthlyPriceLoan.isZankaLoan()) {
                reproProperties.put(ReproProperty.LoanType.getString(), "残価ローン");
            } else if (lowestMonthlyPriceLoan.isOricoLoan()) {
                reproProperties.put(ReproProperty.LoanType.getString(), "ローン仮審査可");
            } else if (lowestMonthlyPriceLoan.isNormalLoan()) {
                reproProperties.put(ReproProperty.LoanType.getString(), "通常ローン");
            }
        }
        else if (loans != null) {
            // Runs only when no loan came back from the helper. It scans in list order and stops
            // at the first loan whose isOricoLoan is true, so at most one LoanType is put. An
            // empty list, or one with no such loan, adds nothing.
            for (LoanModel loan : loans) {
                if (loan.isOricoLoan()) {
                    reproProperties.put(ReproProperty.LoanType.getString(), "ローン仮審査可");
                    break;
                }
            }
        }
        // Always added, even when model_year was absent, in which case the reported value is 0.
        reproProperties.put(ReproProperty.ModelYear.getString(), modelYear);
        return reproProperties;
    }
}

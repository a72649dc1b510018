/*
 * Turns one entry of a keyword search API result list into a stock record for display. The static
 * parser reads each JSON key with optString or optInt, so missing keys give empty strings or zero
 * instead of throwing. From those values it derives flags, price text, image URLs, a prefecture
 * code and a shop address. Several steps reuse fields set earlier in the same call, so their order
 * matters. The remaining methods are plain accessors, plus overrides that report the Goo plus pack
 * flag and normalise the call stock number.
 */
package jp.co.calvadex.GooUCSearch.old.model;

import com.teldarel.framework.utilitys.StringUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.co.calvadex.GooUCSearch.models.RepairFlag;
import jp.co.calvadex.GooUCSearch.models.StockIconData;

import org.json.JSONObject;

public class KeywordSearchStockData extends StockData {

    protected String mCategoryType;
    protected String mDisplayTitle;
    protected String mDisplayDescriptionLine1;
    protected String mDisplayDescriptionLine2;
    protected String mDisplayUrl;
    /**
     * Kept as raw text from used_total_price_search; unlike mTotalPrice, the 万円 suffix is not
     * removed.
     */
    protected String mTotalSearchPrice;
    protected String mBodyType;
    protected String mCountryOfManufacture;
    protected String mCityName;
    protected String mPRComment;
    protected String mEngineSize;
    protected String mVehicleCapacity;

    /**
     * Set when used_goo_plus_pack is non-empty; checkGooPlus returns this flag rather than the
     * inherited mGooPlus.
     */
    protected boolean mGooPlusPack;


    /** ディーラー車か否か。 */
    protected boolean mIsDealerVehicle;
    /** ピックアップ車か否か。 */
    protected boolean mIsPickupVehicle;
    /**
     * Zero when used_syear is missing or not a number, since optInt falls back to 0.
     */
    protected int mModelYear;
    /** 修復歴があるか否か */
    protected boolean mHasRepairHistory;

    /** 都道府県名の配列 */
    private static final List<String> PREF_CD = Collections.unmodifiableList(Arrays.asList(
            "全国", "北海道", "青森県", "岩手県", "宮城県", "秋田県", "山形県", "福島県",
            "茨城県", "栃木県", "群馬県", "埼玉県", "千葉県", "東京都", "神奈川県", "新潟県",
            "富山県", "石川県", "福井県", "山梨県", "長野県", "岐阜県", "静岡県", "愛知県",
            "三重県", "滋賀県", "京都府", "大阪府", "兵庫県", "奈良県", "和歌山県", "鳥取県",
            "島根県", "岡山県", "広島県", "山口県", "徳島県", "香川県", "愛媛県", "高知県",
            "福岡県", "佐賀県", "長崎県", "熊本県", "大分県", "宮崎県", "鹿児島県", "沖縄県"));

    /**
     * キーワード検索APIの取得結果一覧から個々のデータをJSONObjectの状態でパースします
     *
     * @param resultsJSONObject 検索結果一覧内個別データ
     * @return データ
     */
    public static KeywordSearchStockData parseResultsFromJson(JSONObject resultsJSONObject, Serializable serializable) {

        KeywordSearchStockData data = new KeywordSearchStockData();
        data.mCategoryType = resultsJSONObject.optString("d_type2");
        data.mDisplayTitle = resultsJSONObject.optString("disp_title");
        data.mDisplayDescriptionLine1 = resultsJSONObject.optString("disp_desc3");
        data.mDisplayDescriptionLine2 = resultsJSONObject.optString("disp_desc4");
        data.mDisplayUrl = resultsJSONObject.optString("disp_url");
        data.mStockId = resultsJSONObject.optString("used_stock_id");
        data.mImageMidiumURL = resultsJSONObject.optString("disp_img_zoom");
        // Both derived URLs are built from the medium one by swapping a path segment. If the
        // segment is missing, the URL is copied unchanged; ".../Q/a.jpg" gives small ".../P/a.jpg"
        // and big ".../J/a.jpg".
        data.mImageSmallURL = data.mImageMidiumURL.replace("/Q/", "/P/");
        data.mImageBigURL = data.mImageMidiumURL.replace("/Q/", "/J/");

        // Any other value, including an empty one, leaves mNewUpdateFlg at whatever the new
        // instance already holds.
        String calcPickupFreshness = resultsJSONObject.optString("used_pickup_freshness");
        if ("新着".equals(calcPickupFreshness)) {
            data.mNewUpdateFlg = NewUpdateFlg.NEW;
        } else if ("更新".equals(calcPickupFreshness)) {
            data.mNewUpdateFlg = NewUpdateFlg.UPDATE;
        }
        // NEW
        data.isNew = isNew(data);
        // UPDATE
        data.isUp = isUpdate(data);

        data.mMakerName = resultsJSONObject.optString("brand_name");
        // 10万円 を削除する
        data.mPrice = resultsJSONObject.optString("used_price_jpn").replace("万円", "");
        data.mCarName = resultsJSONObject.optString("used_car_name");
        data.mDistance = resultsJSONObject.optString("used_distance_jpn");
        data.mUsedRepair = resultsJSONObject.optString("used_repair");
        // An empty or missing used_repair gives RepairFlag.YES and any non-empty text gives NO;
        // mHasRepairHistory is derived separately further down.
        if (StringUtil.isEmpty(data.mUsedRepair)) {
            data.mRepairFlag = RepairFlag.YES;
        } else {
            data.mRepairFlag = RepairFlag.NO;
        }
        data.mTotalPrice = resultsJSONObject.optString("used_total_price").replace("万円", "");
        // Only the exact text "ー" left after stripping marks the total price as absent; an empty
        // value still counts as present.
        data.isTotalPrice = !"ー".equals(data.mTotalPrice);
        data.mTotalSearchPrice = resultsJSONObject.optString("used_total_price_search");
        data.mBodyType = resultsJSONObject.optString("used_katashiki");
        // mNenshiki keeps the raw used_absyear text, while used_syear is read separately as a
        // number into mModelYear.
        data.mNenshiki = resultsJSONObject.optString("used_absyear");
        data.mModelYear = resultsJSONObject.optInt("used_syear");
        data.mCountryOfManufacture = resultsJSONObject.optString("country");
        data.mPreName = resultsJSONObject.optString("pref");
        // The code is the name's position in PREF_CD: "全国" is 0, "北海道" is 1, "東京都" is 13 and "沖縄県"
        // is 47. A name not in the list gives "-1", and an empty name leaves mPrefCode unchanged.
        if(!StringUtil.isEmpty(data.mPreName)) {
            data.mPrefCode = String.valueOf(PREF_CD.indexOf(data.mPreName));
        }
        data.mCityName = resultsJSONObject.optString("city_name");
        data.mOwnerCode = resultsJSONObject.optString("owner_cd");
        data.mPRComment = resultsJSONObject.optString("used_pr_comment");
        data.mGooPlus = !StringUtil.isEmpty(resultsJSONObject.optString("used_goo_plus"));

        data.mGooPlusPack = !StringUtil.isEmpty(resultsJSONObject.optString("used_goo_plus_pack"));

        // Any non-empty used_goo_hosyou sets the warranty flag to 2; otherwise it is 9.
        if(!StringUtil.isEmpty(resultsJSONObject.optString("used_goo_hosyou"))){
            data.mWarrantyFlg = 2;
        } else {
            data.mWarrantyFlg = 9;
        }

        data.mEngineSize = resultsJSONObject.optString("used_exhaust");
        data.mSyaken = resultsJSONObject.optString("used_inspect");
        data.mCallnote = resultsJSONObject.optString("used_callnote");
        // Uses the override at the end of this class, which reads used_call_stock_no strictly and
        // falls back to an empty string.
        data.setCallStockNo(resultsJSONObject);
        data.mAutoReply = getBooleanValueFromJsonObject(resultsJSONObject, "used_auto_reply_flg");
        String repair = resultsJSONObject.optString("used_repair");
        // True for every value except exactly "修復歴なし", so an empty or missing used_repair counts
        // as having a repair history.
        data.mHasRepairHistory = !(repair != null && "修復歴なし".equals(repair));
        data.mUsedRepair = repair;
        data.mVehicleCapacity = resultsJSONObject.optString("used_riding_max");
        data.mGooCarId = resultsJSONObject.optString("used_goo_car_id");
        // optInt gives 0 when the area id is missing or not numeric.
        data.mAreaCode = resultsJSONObject.optInt("used_goonet_area_id");
        data.mEstimateFlg = getBooleanValueFromJsonObject(resultsJSONObject, "used_m_flg");

        // The caller's serializable object is handed on to the kantei parser together with the
        // same JSON entry.
        data.mGooKanteiData = KeywordKanteiData.parseFromJson(resultsJSONObject, serializable);

        data.mTitle = data.mDisplayTitle;

        // Computed from the record after the freshness flag, isNew and isUp are set.
        data.mNewUpImageResorce = getNewUpImageResorce(data);

        data.mGooWarrantyData = GooWarrantyData.create();
        data.mGooCouponData = GooCouponData.create();
        // Built from the record only after the warranty and coupon objects exist and the flags
        // above are set; moving it earlier would hand it a partly filled record.
        data.mStockIconDatas = StockIconData.parseFromArrayList(data);

        data.mShopData = ShopData.create();
        // The large and list addresses are both the prefecture followed by the city, e.g. "東京都"
        // and "港区" give "東京都港区"; with both keys missing the address is empty.
        data.mShopData.mLargeAddress = data.mPreName + data.mCityName;
        data.mShopData.mListAddress = data.mShopData.mLargeAddress;

        data.mIDCars = getBooleanValueFromJsonObject(resultsJSONObject, "used_idcars");
        data.mCertificateCode = resultsJSONObject.optString("used_certification_cd");
        data.mAccreditationBodyCode = resultsJSONObject.optString("used_accreditation_body_cd");
        data.setGooKanteiPhotoFlag(resultsJSONObject.optString("used_goo_kantei_photo_flg"));
        data.setOtherGuaranteePhotoFlag(resultsJSONObject.optString("used_other_guarantee_photo_flg"));
        data.mGuaranteePhotoName = resultsJSONObject.optString("used_guarantee_photo_name");

        return data;
    }

    /**
     * @return mCategoryType を戻します。
     */
    public String getCategoryType() {
        return mCategoryType;
    }

    /**
     * @param categoryType mCategoryType を設定します。
     */
    public void setCategoryType(String categoryType) {
        mCategoryType = categoryType;
    }

    /**
     * @return mDisplayTitle を戻します。
     */
    public String getDisplayTitle() {
        // Parsing also copies this title into the inherited mTitle, so changing it later through
        // the setter does not update mTitle.
        return mDisplayTitle;
    }

    /**
     * @param displayTitle mDisplayTitle を設定します。
     */
    public void setDisplayTitle(String displayTitle) {
        mDisplayTitle = displayTitle;
    }

    /**
     * @return mDisplayDescriptionLine1 を戻します。
     */
    public String getDisplayDescriptionLine1() {
        return mDisplayDescriptionLine1;
    }

    /**
     * @param displayDescriptionLine1 mDisplayDescriptionLine1 を設定します。
     */
    public void setDisplayDescriptionLine1(String displayDescriptionLine1) {
        mDisplayDescriptionLine1 = displayDescriptionLine1;
    }

    /**
     * @return mDisplayDescriptionLine2 を戻します。
     */
    public String getDisplayDescriptionLine2() {
        return mDisplayDescriptionLine2;
    }

    /**
     * @param displayDescriptionLine2 mDisplayDescriptionLine2 を設定します。
     */
    public void setDisplayDescriptionLine2(String displayDescriptionLine2) {
        mDisplayDescriptionLine2 = displayDescriptionLine2;
    }

    /**
     * @return mDisplayUrl を戻します。
     */
    public String getDisplayUrl() {
        return mDisplayUrl;
    }

    /**
     * @param displayUrl mDisplayUrl を設定します。
     */
    public void setDisplayUrl(String displayUrl) {
        mDisplayUrl = displayUrl;
    }

    /**
     * @return mTotalSearchPrice を戻します。
     */
    public String getTotalSearchPrice() {
        return mTotalSearchPrice;
    }

    /**
     * @param totalSearchPrice mTotalSearchPrice を設定します。
     */
    public void setTotalSearchPrice(String totalSearchPrice) {
        mTotalSearchPrice = totalSearchPrice;
    }

    /**
     * @return mBodyType を戻します。
     */
    public String getBodyType() {
        // Filled from used_katashiki during parsing.
        return mBodyType;
    }

    /**
     * @param bodyType mBodyType を設定します。
     */
    public void setBodyType(String bodyType) {
        mBodyType = bodyType;
    }

    /**
     * @return mCountryOfManufacture を戻します。
     */
    public String getCountryOfManufacture() {
        return mCountryOfManufacture;
    }

    /**
     * @param countryOfManufacture mCountryOfManufacture を設定します。
     */
    public void setCountryOfManufacture(String countryOfManufacture) {
        mCountryOfManufacture = countryOfManufacture;
    }

    /**
     * @return mCityName を戻します。
     */
    public String getCityName() {
        return mCityName;
    }

    /**
     * @param cityName mCityName を設定します。
     */
    public void setCityName(String cityName) {
        mCityName = cityName;
    }

    /**
     * @return mPRComment を戻します。
     */
    public String getPublicRelationsComment() {
        return mPRComment;
    }

    /**
     * @param pRComment mPRComment を設定します。
     */
    public void setPublicRelationsComment(String pRComment) {
        mPRComment = pRComment;
    }

    /**
     * @return mEngineSize を戻します。
     */
    public String getEngineSize() {
        // Holds the raw used_exhaust text, with no unit conversion.
        return mEngineSize;
    }

    /**
     * @param engineSize mEngineSize を設定します。
     */
    public void setEngineSize(String engineSize) {
        mEngineSize = engineSize;
    }

    /**
     * ディーラー車か否かを取得します。
     *
     * @return ディーラー車か否か
     */
    public boolean isDealerVehicle() {
        // Never set by parseResultsFromJson; within this class only setIsDealerVehicle changes it,
        // so parsed records report false.
        return mIsDealerVehicle;
    }

    /**
     * ディーラー車か否かを設定します。
     */
    public void setIsDealerVehicle(boolean mIsDealerVehicle) {
        this.mIsDealerVehicle = mIsDealerVehicle;
    }

    /**
     * ピックアップ車か否かを取得します。
     *
     * @return ピックアップ車か否か
     */
    public boolean isPickupVehicle() {
        // Like the dealer flag, left false by the parser and changed only through
        // setIsPickupVehicle.
        return mIsPickupVehicle;
    }

    /**
     * ピックアップ車か否かを設定します。
     */
    public void setIsPickupVehicle(boolean mIsPickupVehicle) {
        this.mIsPickupVehicle = mIsPickupVehicle;
    }

    /**
     * 修復歴有無を設定します。
     */
    public void setHasRepairHistory(boolean hasRepairHistory) {
        // Overrides the value the parser derived from used_repair; mUsedRepair and mRepairFlag are
        // not updated along with it.
        mHasRepairHistory = hasRepairHistory;
    }

    /**
     * 最大乗車定員を取得します。
     *
     * @return 最大乗車定員
     */
    public String getVehicleCapacity() {
        // Raw text of used_riding_max; no number conversion is applied.
        return mVehicleCapacity;
    }

    /**
     * 最大乗車定員を設定します。
     */
    public void setVehicleCapacity(String vehicleCapacity) {
        mVehicleCapacity = vehicleCapacity;
    }

    /**
     * Reports the Goo plus pack flag, not the inherited mGooPlus field, so a record with only
     * used_goo_plus set returns false here.
     */
    @Override
    public boolean checkGooPlus() {
        return mGooPlusPack;
    }
    /**
     * 型式年
     *
     * @return 型式年
     */
    public int getModelYear() {
        return mModelYear;
    }

    /**
     * Rebuilds the number one character at a time through Integer.parseInt, which keeps only
     * strings made wholly of digits. "0312" stays "0312", and full-width "０３" becomes "03" because
     * parseInt accepts any Unicode decimal digit. A missing key makes getString throw, and any
     * non-digit such as "03-12" fails parsing; both are caught and leave an empty string.
     */
    @Override
    public void setCallStockNo(JSONObject resultsJSONObject) {
        try {
            String original = resultsJSONObject.getString("used_call_stock_no");
            StringBuilder builder = new StringBuilder();
            int size = original.length();
            for (int i = 0; i < size; i++) {
                builder.append(Integer.parseInt(original.substring(i, i + 1)));
            }
            mCallStockNo = builder.toString();
        } catch (Exception e){
            mCallStockNo = "";
        }

    }
}

/*
 * Holds one used-car listing, built either from a JSON object on top of the fields CarModel reads
 * from the same object, or blank through the no-argument constructor with empty strings, zeros and
 * an UNKNOWN repair flag. The JSON constructor reads each key with org.json's opt accessors, so a
 * missing key gives "" for strings, 0 for ints, false for booleans and NaN for the double. The
 * check and pickup flags start false in both paths and only change through their setters. Once
 * set, the call stock number holds either a value CallHelper accepts or an empty string.
 */
package jp.co.calvadex.GooUCSearch.models;

import jp.co.calvadex.GooUCSearch.util.CallHelper;

import org.json.JSONObject;

/**
 * 中古車モデルクラス
 */

public class Usedcar extends CarModel {

    /**
     * 認定機関名
     */
    private String            accreditationBodyName;
    /**
     * 車名
     */
    private String            carName;
    /**
     * 査定種別
     */
    private int               estimateKindType;
    /**
     * 査定時ゴースター数
     */
    private double            gooAppraisalStar;
    /**
     * グレード
     */
    private String            gradeName;
    /**
     * 車種年式
     * 例 : 2015
     */
    private int               modelYear;
    /**
     * 修復歴フラグ
     */
    private RepairFlag        mRepairFlg;
    /**
     * 車種年式
     * 例 : 平成27年
     */
    private String            yearJpn;
    /**
     * 市区町村
     */
    private String            municipalityName;
    private boolean           packageGooPlusFlg;
    private boolean           packageGooWarrantyFlg;
    /**
     * 都道府県
     */
    private String            pref;
    /**
     * 都道府県コード
     */
    private int               prefCd;
    /**
     * 価格
     */
    private String            price;
    /**
     * 更新種別
     */
    private int               updateType;
    /**
     * 比較チェックフラグ
     */
    private boolean           isChecked;
    /**
     * ピックアップフラグ
     */
    private boolean           isPickup;
    /**
     * 1枚目の画像URL
     */
    private String            mFirstImage;
    /**
     * Neither constructor sets this, so it stays null until setPickupComment is called.
     */
    private String            mPickupComment;
    private String            mTax;
    private String            mRecycle;
    /**
     * Assigned only through setCallStockNumber, so it is either a value
     * CallHelper.validateCallStockNo accepted or "", and null if that setter never ran.
     */
    private String            mCallStockNumber;
    /**
     * コンストラクタ
     * @param json jsonObject
     */
    public Usedcar(JSONObject json) {
        // The superclass reads its own fields from the same object first, and the image list used
        // for mFirstImage below depends on that having happened.
        super(json);
        // A null object leaves every field here at its Java default (null strings, zero numbers,
        // false flags), not the blanks the no-argument constructor sets.
        if (json == null) {
            return;
        }

        accreditationBodyName = json.optString("accreditation_body_name");
        carName = json.optString("car_name");
        estimateKindType = json.optInt("estimate_kind_type");
        // optDouble gives NaN rather than 0 when goo_appraisal_star is missing or not numeric.
        gooAppraisalStar = json.optDouble("goo_appraisal_star");
        gradeName = json.optString("grade_name");
        modelYear = json.optInt("model_year");
        yearJpn = json.optString("year_jpn");

        // isNull is true both for a missing key and for an explicit JSON null, and in either case
        // mRepairFlg stays null rather than UNKNOWN. Otherwise true maps to YES and false maps to
        // NO.
        if (!json.isNull("repair_flg")) {
            mRepairFlg = json.optBoolean("repair_flg") ? RepairFlag.YES : RepairFlag.NO;
        }

        municipalityName = json.optString("municipality_name");
        packageGooPlusFlg = json.optBoolean("package_goo_plus_flg");
        packageGooWarrantyFlg = json.optBoolean("package_goo_warranty_flg");
        pref = json.optString("pref");
        prefCd = json.optInt("pref_cd");
        price = json.optString("price");
        updateType = json.optInt("update_type");
        isChecked = false;
        isPickup = false;
        // Takes the URL of the first image CarModel parsed, or "" when that list is empty.
        mFirstImage = getImages().isEmpty() ? "" : getImages().get(0).getImageUrl();
        mTax = json.optString("tax");
        mRecycle = json.optString("recycle");
        // Goes through the setter, so a missing or rejected number is stored as "".
        setCallStockNumber(json.optString("call_stock_number"));
    }

    /**
     * Builds a blank listing. mCallStockNumber and mPickupComment are left null here.
     */
    public Usedcar() {
        accreditationBodyName = "";
        carName = "";
        estimateKindType = 0;
        gooAppraisalStar = 0;
        gradeName = "";
        modelYear = 0;
        mRepairFlg = RepairFlag.UNKNOWN;
        yearJpn = "";
        municipalityName = "";
        packageGooPlusFlg = false;
        packageGooWarrantyFlg = false;
        pref = "";
        prefCd = 0;
        price = "";
        updateType = 0;
        isChecked = false;
        isPickup = false;
        mFirstImage = "";
        mTax = "";
        mRecycle = "";
    }

    public String getAccreditationBodyName() {
        return accreditationBodyName;
    }

    public void setAccreditationBodyName(String accreditationBodyName) {
        this.accreditationBodyName = accreditationBodyName;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public int getEstimateKindType() {
        return estimateKindType;
    }

    public void setEstimateKindType(int estimateKindType) {
        this.estimateKindType = estimateKindType;
    }

    public double getGooAppraisalStar() {
        return gooAppraisalStar;
    }

    public void setGooAppraisalStar(float gooAppraisalStar) {
        this.gooAppraisalStar = gooAppraisalStar;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public int getModelYear() {
        return modelYear;
    }

    public void setModelYear(int modelYear) {
        this.modelYear = modelYear;
    }

    public String getYearJpn() {
        return yearJpn;
    }

    public void setYearJpn(String yearJpn) {
        this.yearJpn = yearJpn;
    }

    public String getMunicipalityName() {
        return municipalityName;
    }

    public void setMunicipalityName(String municipalityName) {
        this.municipalityName = municipalityName;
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

    public String getPref() {
        return pref;
    }

    public void setPref(String pref) {
        this.pref = pref;
    }

    public int getPrefCd() {
        return prefCd;
    }

    public void setPrefCd(int prefCd) {
        this.prefCd = prefCd;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isPickup() {
        return isPickup;
    }

    public void setPickup(boolean pickup) {
        isPickup = pickup;
    }

    public String getFirstImage() {
        return mFirstImage;
    }

    public void setFirstImage(String firstImage) {
        mFirstImage = firstImage;
    }

    public String getPickupComment() {
        return mPickupComment;
    }

    public void setPickupComment(String PickupComment) {
        mPickupComment = PickupComment;
    }

    public String getTax() {
        return mTax;
    }

    /**
     * Returns this so the tax, recycle and call stock number setters can be chained.
     */
    public Usedcar setTax(String tax) {
        mTax = tax;
        return this;
    }

    public String getRecycle() {
        return mRecycle;
    }

    public Usedcar setRecycle(String recycle) {
        mRecycle = recycle;
        return this;
    }

    public String getCallStockNumber() {
        return mCallStockNumber;
    }

    public void setRepairFlg(RepairFlag repairFlg) {
        mRepairFlg = repairFlg;
    }

    public RepairFlag getRepairFlg() {
        return mRepairFlg;
    }

    /**
     * Stores the number only when CallHelper.validateCallStockNo accepts it and otherwise stores
     * "". It then returns this for chaining.
     */
    public Usedcar setCallStockNumber(String callStockNumber) {
        if (CallHelper.validateCallStockNo(callStockNumber)) {
            mCallStockNumber = callStockNumber;
        }
        else {
            mCallStockNumber = "";
        }
        return this;
    }
}

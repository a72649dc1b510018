/*
 * Holds one package offer for a vehicle: its name, price text, plus and road-service flags, and
 * warranty terms. The warranty terms are integer type codes paired with display strings. The
 * constructor copies each field from a snake_case JSON key, and every setter returns this so
 * values can be adjusted in a chain. The end-of-line comments on the fields show sample values as
 * they appear in the JSON.
 */
package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.model.BaseModel;

import org.json.JSONObject;

/**
 * パッケージ情報
 */
public class StockPackage extends BaseModel {

    protected int packageID;   //:1,                             パッケージ種別
    protected String packageName; //:"グープランド",          パッケージ名称
    /**
     * Kept as the formatted text the JSON carries, e.g. "998,000" with a thousands separator, so
     * any numeric comparison or arithmetic needs parsing first.
     */
    protected String packagePrice;//:"998,000",               パック料金
    protected boolean gooPlusFlg;   //:true,                    グープラス対象フラグ（true：グープラス対象、false：グープラス非対象）
    /**
     * The type-code fields are ints read with optInt, so a missing or non-numeric key leaves 0,
     * which cannot be told apart from a real code of 0.
     */
    protected int gooWarrantyType;     //:1,                      グー保証タイプ
    /**
     * This count and warrantyItemComment come from separate keys and this class never reconciles
     * them, so the number and the text may disagree.
     */
    protected int warrantyItemCount;   //:99,                     対象補償項目数
    protected String warrantyItemComment;//:"約2例"          対象補償項目表記（レンテックス用）
    protected int repairUpperLimitType; //:1,                    修理1回当り上限タイプ
    protected int repairCount;         //:0,                      修理最大回数（レンテックス用）
    protected int warrantyLimitUpperLimitType;  //:1,             保証上限額タイプ
    /**
     * Strings such as this one are display text read as they are; this class never derives them
     * from the type code stored next to them.
     */
    protected String warrantyLimitComment;   //:"20万",          保証上限額表記
    protected int deductibleType;       //:4,                     自己負担タイプ（グーのみ用）
    protected String deductibleComment;      //:"1割",           自己負担表記
    protected String warrantyRepairReceptionist;//:"24時間対応",保証対象修理受付
    protected boolean roadServiceFlg;      //:true,                保険対象ロードサービスフラグ（true：有り、false：無し）

    /**
     * A null object leaves ints at 0, booleans false and strings null. With a real object, absent
     * keys give 0, false and empty strings through the opt* defaults instead.
     */
    public StockPackage(JSONObject object) {
        if (object == null) return;
        packageID = object.optInt("package_id");
        packageName = object.optString("package_name");
        packagePrice = object.optString("package_price");
        // optBoolean also accepts the strings "true" and "false" in any letter case; any other
        // value, or a missing key, gives false.
        gooPlusFlg = object.optBoolean("goo_plus_flg");
        gooWarrantyType = object.optInt("goo_warranty_type");
        warrantyItemCount = object.optInt("warranty_item_count");
        warrantyItemComment = object.optString("warranty_item_comment");
        repairUpperLimitType = object.optInt("repair_upper_limit_type");
        repairCount = object.optInt("repair_count");
        warrantyLimitUpperLimitType = object.optInt("warranty_limit_upper_limit_type");
        warrantyLimitComment = object.optString("warranty_limit_comment");
        deductibleType = object.optInt("deductible_type");
        deductibleComment = object.optString("deductible_comment");
        warrantyRepairReceptionist = object.optString("warranty_repair_receptionist");
        // The key read here is road_service, not road_service_flg, so this field does not follow
        // the key-to-field naming used by the others.
        roadServiceFlg = object.optBoolean("road_service");
    }

    /**
     * パッケージ種別
     *
     * @return packageID
     */
    public int getPackageID() {
        return packageID;
    }

    /**
     * パッケージ種別
     *
     * @param packageID セットする packageID
     */
    public StockPackage setPackageID(int packageID) {
        this.packageID = packageID;
        return this;
    }

    /**
     * パッケージ名称
     *
     * @return packageName
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * パッケージ名称
     *
     * @param packageName セットする packageName
     */
    public StockPackage setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    /**
     * パック料金
     *
     * @return packagePrice
     */
    public String getPackagePrice() {
        return packagePrice;
    }

    /**
     * パック料金
     *
     * @param packagePrice セットする packagePrice
     */
    public StockPackage setPackagePrice(String packagePrice) {
        this.packagePrice = packagePrice;
        return this;
    }

    /**
     * グープラス対象パッケージフラグ
     *
     * @return gooPlusFlg
     */
    public boolean isGooPlusFlg() {
        return gooPlusFlg;
    }

    /**
     * グープラス対象パッケージフラグ
     *
     * @param isGooPlusFlg セットする gooPlusFlg
     */
    public StockPackage setGooPlusFlg(boolean isGooPlusFlg) {
        this.gooPlusFlg = isGooPlusFlg;
        return this;
    }

    /**
     * グー保証タイプ
     *
     * @return gooWarrantyType
     */
    public int getGooWarrantyType() {
        return gooWarrantyType;
    }

    /**
     * グー保証タイプ
     *
     * @param gooWarrantyType セットする gooWarrantyType
     */
    public StockPackage setGooWarrantyType(int gooWarrantyType) {
        this.gooWarrantyType = gooWarrantyType;
        return this;
    }

    /**
     * 対象補償項目数
     *
     * @return warrantyItemCount
     */
    public int getWarrantyItemCount() {
        return warrantyItemCount;
    }

    /**
     * 対象補償項目数
     *
     * @param warrantyItemCount セットする warrantyItemCount
     */
    public StockPackage setWarrantyItemCount(int warrantyItemCount) {
        this.warrantyItemCount = warrantyItemCount;
        return this;
    }

    /**
     * 対象補償項目表記（レンテックス用）
     *
     * @return warrantyItemComment
     */
    public String getWarrantyItemComment() {
        return warrantyItemComment;
    }

    /**
     * 対象補償項目表記（レンテックス用）
     *
     * @param warrantyItemComment セットする warrantyItemComment
     */
    public StockPackage setWarrantyItemComment(String warrantyItemComment) {
        this.warrantyItemComment = warrantyItemComment;
        return this;
    }

    /**
     * 修理1回当り上限タイプ
     *
     * @return repairUpperLimitType
     */
    public int getRepairUpperLimitType() {
        return repairUpperLimitType;
    }

    /**
     * 修理1回当り上限タイプ
     *
     * @param repairUpperLimitType セットする repairUpperLimitType
     */
    public StockPackage setRepairUpperLimitType(int repairUpperLimitType) {
        this.repairUpperLimitType = repairUpperLimitType;
        return this;
    }

    /**
     * 修理最大回数（レンテックス用）
     *
     * @return repairCount
     */
    public int getRepairCount() {
        return repairCount;
    }

    /**
     * 修理最大回数（レンテックス用）
     *
     * @param repairCount セットする repairCount
     */
    public StockPackage setRepairCount(int repairCount) {
        this.repairCount = repairCount;
        return this;
    }

    /**
     * 保証上限額タイプ
     *
     * @return warrantyLimitUpperLimitType
     */
    public int getWarrantyLimitUpperLimitType() {
        return warrantyLimitUpperLimitType;
    }

    /**
     * 保証上限額タイプ
     *
     * @param warrantyLimitUpperLimitType セットする warrantyLimitUpperLimitType
     */
    public StockPackage setWarrantyLimitUpperLimitType(int warrantyLimitUpperLimitType) {
        this.warrantyLimitUpperLimitType = warrantyLimitUpperLimitType;
        return this;
    }

    /**
     * 保証上限額表記
     *
     * @return warrantyLimitComment
     */
    public String getWarrantyLimitComment() {
        return warrantyLimitComment;
    }

    /**
     * 保証上限額表記
     *
     * @param warrantyLimitComment セットする warrantyLimitComment
     */
    public StockPackage setWarrantyLimitComment(String warrantyLimitComment) {
        this.warrantyLimitComment = warrantyLimitComment;
        return this;
    }

    /**
     * 自己負担タイプ（グーのみ用）
     *
     * @return deductibleType
     */
    public int getDeductibleType() {
        return deductibleType;
    }

    /**
     * 自己負担タイプ（グーのみ用）
     *
     * @param deductibleType セットする deductibleType
     */
    public StockPackage setDeductibleType(int deductibleType) {
        this.deductibleType = deductibleType;
        return this;
    }

    /**
     * 自己負担表記
     *
     * @return deductibleComment
     */
    public String getDeductibleComment() {
        return deductibleComment;
    }

    /**
     * 自己負担表記
     *
     * @param deductibleComment セットする 	deductibleComment
     */
    public StockPackage setDeductibleComment(String deductibleComment) {
        this.deductibleComment = deductibleComment;
        return this;
    }

    /**
     * 保証対象修理受付
     *
     * @return warrantyRepairReceptionist
     */
    public String getWarrantyRepairReceptionist() {
        return warrantyRepairReceptionist;
    }

    /**
     * 保証対象修理受付
     *
     * @param warrantyRepairReceptionist セットする warrantyRepairReceptionist
     */
    public StockPackage setWarrantyRepairReceptionist(String warrantyRepairReceptionist) {
        this.warrantyRepairReceptionist = warrantyRepairReceptionist;
        return this;
    }

    /**
     * 保険対象ロードサービスフラグ
     *
     * @return roadServiceFlg
     */
    public boolean isRoadServiceFlg() {
        return roadServiceFlg;
    }

    /**
     * 保険対象ロードサービスフラグ
     *
     * @param isRoadServiceFlg セットする roadServiceFlg
     */
    public StockPackage setRoadServiceFlg(boolean isRoadServiceFlg) {
        this.roadServiceFlg = isRoadServiceFlg;
        return this;
    }

}

/*
 * Holds a vehicle's warranty details read from a JSON object and linked to a serializable parent
 * through the inherited mParent field. parseFromJSON fills only the warranty status string.
 * parseDetailDataFromJson calls it first and then adds the item, repair, limit, deductible,
 * receptionist and road-service fields, so a list-level object carries only the status and a
 * detail-level one carries everything. isGooHosho turns the raw status string into a yes/no
 * answer.
 */
package jp.co.calvadex.GooUCSearch.old.model;

import java.io.Serializable;

import org.json.JSONObject;
import org.jsoup.helper.StringUtil;

public class GooWarrantyData extends AbstractDataModel {

    /**
     * Raw goo_warranty status value. isGooHosho reads this string directly rather than a stored
     * flag, so changing it through setGooWarranty changes that answer too.
     */
    private String mGooWarranty;
    private int mWarrantyItemCount;
    private String mWarrantyItemComments;
    private String mRepairUpperLimit;
    private int mRepairCount;
    private String mWarrantyLimitUpperLimit;
    private String mWarrantyLimitComments;
    private String mDeductible;
    private String mDeductibleComments;
    private String mWarrantyRepairReceptionist;
    private boolean mRoadService;

    /**
     * Reads only goo_warranty, which org.json's optString turns into an empty string when the key
     * is absent. Every other field keeps its Java default (null, 0 or false) until the detail
     * parser fills it.
     */
    public static GooWarrantyData parseFromJSON(JSONObject json , Serializable parent){
        GooWarrantyData instance = new GooWarrantyData();

        instance.setGooWarranty(json.optString("goo_warranty"));

        instance.mParent = parent;
        return instance;
    }

    /**
     * Missing integer keys become 0 through optInt and missing string keys become empty strings,
     * so a sparse detail response still yields filled string fields rather than nulls.
     */
    public static GooWarrantyData parseDetailDataFromJson(JSONObject json , Serializable parent){
        GooWarrantyData instance = parseFromJSON(json, parent);
        instance.setWarrantyItemCount(json.optInt("hosyou_item_count"));
        instance.setWarrantyItemComments(json.optString("hosyou_item_comments"));
        instance.setRepairUpperLimit(json.optString("repair_upper_limit"));
        instance.setRepairCount(json.optInt("repair_count"));
        instance.setWarrantyLimitUpperLimit(json.optString("hosyou_limit_upper_limit"));
        instance.setWarrantyLimitComments(json.optString("hosyou_limit_comments"));
        instance.setDeductible(json.optString("deductible"));
        instance.setDeductibleComments(json.optString("deductible_comments"));
        instance.setWarrantyRepairReceptionist(json.optString("hosyou_repair_receptionist"));
        instance.setRoadService(getBooleanValueFromJsonObject(json, "road_service"));
        return instance;
    }

    /**
     * Returns an instance with every field at its default and no parent set, unlike the two
     * parsers.
     */
    public static GooWarrantyData create(){
        return  new GooWarrantyData();
    }

    public String getGooWarranty() {
        return mGooWarranty;
    }

    public void setGooWarranty(String gooWarranty) {
        this.mGooWarranty = gooWarranty;
    }

    /**
     * true:Goo保証対象
     * false:Goo保証対象外
     */
    public boolean isGooHosho(){
        // All three checks must pass, so blank, null, "0" and "9" all give false, and any other
        // value, such as "1", gives true.
        return !StringUtil.isBlank(mGooWarranty) && !"0".equals(mGooWarranty) && !"9".equals(mGooWarranty);
    }

    public int getWarrantyItemCount() {
        return mWarrantyItemCount;
    }

    public void setWarrantyItemCount(int warrantyItemCount) {
        this.mWarrantyItemCount = warrantyItemCount;
    }

    public String getWarrantyItemComments() {
        return mWarrantyItemComments;
    }

    public void setWarrantyItemComments(String warrantyItemComments) {
        this.mWarrantyItemComments = warrantyItemComments;
    }

    public String getRepairUpperLimit() {
        return mRepairUpperLimit;
    }

    public void setRepairUpperLimit(String repairUpperLimit) {
        this.mRepairUpperLimit = repairUpperLimit;
    }

    public int getRepairCount() {
        return mRepairCount;
    }

    public void setRepairCount(int repairCount) {
        this.mRepairCount = repairCount;
    }

    public String getWarrantyLimitUpperLimit() {
        return mWarrantyLimitUpperLimit;
    }

    public void setWarrantyLimitUpperLimit(String warrantyLimitUpperLimit) {
        this.mWarrantyLimitUpperLimit = warrantyLimitUpperLimit;
    }

    public String getWarrantyLimitComments() {
        return mWarrantyLimitComments;
    }

    public void setWarrantyLimitComments(String warrantyLimitComments) {
        this.mWarrantyLimitComments = warrantyLimitComments;
    }

    public String getDeductible() {
        return mDeductible;
    }

    public void setDeductible(String deductible) {
        this.mDeductible = deductible;
    }

    public String getDeductibleComments() {
        return mDeductibleComments;
    }

    public void setDeductibleComments(String deductibleComments) {
        this.mDeductibleComments = deductibleComments;
    }

    public String getWarrantyRepairReceptionist() {
        return mWarrantyRepairReceptionist;
    }

    public void setWarrantyRepairReceptionist(String warrantyRepairReceptionist) {
        this.mWarrantyRepairReceptionist = warrantyRepairReceptionist;
    }

    public boolean isRoadService() {
        return mRoadService;
    }

    public void setRoadService(boolean roadService) {
        this.mRoadService = roadService;
    }
}

/*
 * Holds one pack plan parsed from a JSON object: plan name, price texts, image, goo+ service,
 * warranty, repair and legal maintenance details. The constructor reads every field from the row
 * except noteOfPrice, which only setNoteOfPrice fills. PackResultModel builds one instance for
 * each element of its data array, and the values are then read through plain getters.
 */
package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.model.BaseModel;

import org.json.JSONObject;

public class PackModel extends BaseModel {
    // 商品名
    private String planName;

    // 支払総額
    private String totalPrice;

    // 支払い総額の内訳
    private String priceJpn;

    // 画像の URL
    private String imageURL;

    // 画像の説明文
    private String imageCaption;

    // goo+サービス対象車か否か
    private boolean gooPlusFlg = false;

    // goo+サービスのコメント
    private String serviceComment;

    // (車体) 同じ
    private boolean warrantySameFlg = false;

    // (車体）引き継ぎ・再保証コメント
    private String assuranceComment;

    // (保証内容)  お客様・保証修理の内容
    private String warrantyItem;

    // (保証内容） 修理時のお客様負担実費
    private String repairInfo;

    // (保証内容) お客様負担金
    private int deductibleType;

    // (保証内容）お客様負担金コメント
    private String deductibleComment;

    // (保証内容）保証受付窓口
    private String warrantyRepairReceptionist;

    // (保証内容) ロードサービス
    private boolean roadServiceFlg = false;

    // (修理保証期間）同じ
    private boolean repairSameFlg = false;

    // 法定整備　日本語
    private String legalMaintenance;

    /**
     * Not read from JSON; stays null until setNoteOfPrice is called.
     */
    private String noteOfPrice;


    /**
     * Each String field is tested with isNull first, so a missing key and a JSON null both become
     * an empty string. Booleans default to false through optBoolean and deductibleType to 0
     * through optInt. For example, {"plan_name": null} gives planName "" and gooPlusFlg false.
     */
    public PackModel(JSONObject row) {
        // A null row returns at once, leaving every String field null rather than empty, the flags
        // false and deductibleType 0. The string getters other than getNoteOfPrice return null
        // only in this case.
        if (row == null) {
            return;
        }
        // 支払い総額の内訳
        priceJpn = row.isNull("price_jpn") ? "" : row.optString("price_jpn", "");
        // 商品名
        planName = row.isNull("plan_name") ? "" : row.optString("plan_name", "");
        // 支払総額
        totalPrice = row.isNull("total_price") ? "" : row.optString("total_price", "");
        // 画像の説明文
        imageCaption = row.isNull("image_caption") ? "" : row.optString("image_caption", "");
        // 画像の URL
        imageURL = row.isNull("image_url") ? "" : row.optString("image_url", "");
        // goo+サービス対象車か否か
        gooPlusFlg = row.optBoolean("goo_plus_flg", false);
        // goo+サービスのコメント
        serviceComment = row.isNull("service_comment") ? "" : row.optString("service_comment", "");
        // (車体) 同じ
        warrantySameFlg = row.optBoolean("warranty_same_flg", false);
        // (車体）引き継ぎ・再保証コメント
        assuranceComment = row.isNull("assurance_comment") ? "" : row.optString("assurance_comment", "");
        // (保証内容)  お客様・保証修理の内容
        warrantyItem = row.isNull("warranty_item") ? "" : row.optString("warranty_item", "");
        // (保証内容） 修理時のお客様負担実費
        repairInfo = row.isNull("repair_info") ? "" : row.optString("repair_info", "");
        // (保証内容) お客様負担金
        deductibleType = row.optInt("deductible_type", 0);
        // (保証内容）お客様負担金コメント
        deductibleComment = row.isNull("deductible_comment") ? "" : row.optString("deductible_comment", "");
        // (保証内容）保証受付窓口
        warrantyRepairReceptionist = row.isNull("warranty_repair_receptionist") ? "" : row.optString("warranty_repair_receptionist", "");
        // (保証内容) ロードサービス
        roadServiceFlg = row.optBoolean("road_service_flg", false);
        // (修理保証期間）同じ
        repairSameFlg = row.optBoolean("repair_same_flg", false);
        // 法定整備　日本語
        legalMaintenance = row.isNull("legal_maintenance") ? "" : row.optString("legal_maintenance", "");
    }


    public String getPlanName() {
        return planName;
    }


    public String getTotalPrice() {
        return totalPrice;
    }


    public String getPriceJpn() {
        return priceJpn;
    }


    public String getImageUrl() {
        return imageURL;
    }


    public String getImageCaption() {
        return imageCaption;
    }


    /**
     * True only when goo_plus_flg is a JSON true or a string that optBoolean accepts as true;
     * otherwise false.
     */
    public boolean isGooPlus() {
        return gooPlusFlg;
    }


    public String getServiceComment() {
        return serviceComment;
    }


    public boolean isWarrantySameFlg() {
        return warrantySameFlg;
    }


    public String getAssuranceComment() {
        return assuranceComment;
    }


    public String getWarrantyItem() {
        return warrantyItem;
    }


    public String getRepairInfo() {
        return repairInfo;
    }


    /**
     * Returns the raw integer from deductible_type; 0 when the key is missing, not a number, or
     * the row was null.
     */
    public int getDeductibleType() {
        return deductibleType;
    }


    public String getDeductibleComment() {
        return deductibleComment;
    }


    public String getWarrantyRepairReceptionist() {
        return warrantyRepairReceptionist;
    }


    public boolean isRoadService() {
        return roadServiceFlg;
    }


    public boolean isRepairSame() {
        return repairSameFlg;
    }


    public String getLegalMaintenance() {
        return legalMaintenance;
    }

    /**
     * The only way noteOfPrice gets a value; passing null clears it again.
     */
    public void setNoteOfPrice(String noteOfPrice) {
        this.noteOfPrice = noteOfPrice;
    }

    public String getNoteOfPrice() {
        return noteOfPrice;
    }
}

/*
 * Turns one shop entry of a JSON search response into a read-only model. It fills text fields with
 * "" when a key is missing or JSON null, fills the count with -1, and sets boolean flags from
 * whether a key is present. The two lists stay null when their key is not a JSON array. If the
 * JSON object itself is null, every field keeps its Java default: null strings and lists, 0 for
 * the count and false for the flags. Only the call-note number can be changed after construction,
 * through its setter.
 */
package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.model.BaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 業者リストModel
 */
public class KeywordShopListModel extends BaseModel {

    protected String owner_cd;
    /**
     * Holds -1 when the key is absent or null, so "no data" differs from a real 0. A null JSON
     * object leaves it at 0 instead.
     */
    protected int shop_daisu;
    protected String shop_tel;
    protected String shop_fax;
    protected String shop_lat;
    protected String shop_lon;
    
    protected String d_type2;
    protected String disp_title;
    protected String disp_desc1;
    /**
     * Stays null unless disp_desc2 is a JSON array, so callers must null-check this list and
     * disp_title_icons before iterating.
     */
    protected ArrayList<String> disp_desc2;
    protected String disp_desc3;
    protected String disp_desc4;
    protected String disp_url;
    protected String disp_img_zoom;
    protected ArrayList<String> disp_title_icons;
    private boolean shop_appraisal;
    private boolean disp_goo_plus;
    private boolean disp_goo_warranty;
    private boolean disp_orico_loan;
    protected String callNoteNumber;
    private boolean messenger_flg;
    private boolean disp_campaign;
    private boolean disp_goo_coupon;
    private boolean shop_dealer;

    /**
     * Returns early on null, so no field gets the "" or -1 defaults used below.
     */
    public KeywordShopListModel(JSONObject json) {
        if (json == null) {
            return;
        }

        d_type2 = json.isNull("d_type2") ? "" : json.optString("d_type2");
        disp_title = json.isNull("disp_title") ? "" : json.optString("disp_title");
        disp_desc1 = json.isNull("disp_desc1") ? "" : json.optString("disp_desc1");

        // optJSONArray gives null both for a missing key and for a non-array value, and both cases
        // skip the list. Each element is read with optString, which keeps its position, so the
        // list is as long as the array.
        JSONArray descArray = json.optJSONArray("disp_desc2");
        if (descArray != null) {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < descArray.length(); i++) {
                String desc = descArray.optString(i);
                list.add(desc);
            }
            disp_desc2 = list;
        }
        disp_desc3 = json.isNull("disp_desc3") ? "" : json.optString("disp_desc3");
        disp_desc4 = json.isNull("disp_desc4") ? "" : json.optString("disp_desc4");
        disp_url = json.isNull("disp_url") ? "" : json.optString("disp_url");
        disp_img_zoom = json.isNull("disp_img_zoom") ? "" : json.optString("disp_img_zoom");

        JSONArray iconsArray = json.optJSONArray("disp_title_icons");
        if (iconsArray != null) {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < iconsArray.length(); i++) {
                String icon = iconsArray.optString(i);
                list.add(icon);
            }
            disp_title_icons = list;
        }
        owner_cd = json.isNull("owner_cd") ? "" : json.optString("owner_cd");
        // optInt falls back to 0 when the value cannot be read as a number, so -1 only covers
        // missing or null values.
        shop_daisu = json.isNull("shop_daisu") ? -1 : json.optInt("shop_daisu");
        shop_tel = json.isNull("shop_tel") ? "" : json.optString("shop_tel");
        shop_fax = json.isNull("shop_fax") ? "" : json.optString("shop_fax");
        shop_lat = json.isNull("shop_lat") ? "" : json.optString("shop_lat");
        shop_lon = json.isNull("shop_lon") ? "" : json.optString("shop_lon");

        // These flags depend on the key being present and non-null; the value itself is not read.
        // For example, "shop_appraisal": 0 still yields true.
        shop_appraisal = !json.isNull("shop_appraisal");
        disp_goo_plus = !json.isNull("disp_goo_plus");
        disp_goo_warranty = !json.isNull("disp_goo_warranty");
        disp_orico_loan = !json.isNull("disp_orico_loan");
        // Unlike the flags around it, this one also needs the value to read as the integer 1. For
        // example, "messenger_flg": 0 yields false, and "messenger_flg": 1 yields true.
        messenger_flg = !json.isNull("messenger_flg") && json.optInt("messenger_flg") == 1;
        disp_campaign = !json.isNull("disp_campaign");
        disp_goo_coupon = !json.isNull("disp_goo_coupon");
        shop_dealer = !json.isNull("shop_dealer");
        // The JSON key is callnote_number, spelled differently from the field, so a rename here
        // must keep the key string.
        callNoteNumber = json.isNull("callnote_number") ? "" : json.optString("callnote_number");
    }

    public String getOwnerCd() {
        return owner_cd;
    }

    public int getShopDaisu() {
        return shop_daisu;
    }

    public String getShopTel() {
        return shop_tel;
    }

    public String getShopFax() {
        return shop_fax;
    }

    public String getShopLat() {
        return shop_lat;
    }

    public String getShopLon() {
        return shop_lon;
    }

    public String getD_type2() {
        return d_type2;
    }

    public String getDispTitle() {
        return disp_title;
    }

    public String getDisp_desc1() {
        return disp_desc1;
    }

    public ArrayList<String> getDispDesc2() {
        return disp_desc2;
    }

    public String getDisp_desc3() {
        return disp_desc3;
    }

    public String getDisp_desc4() {
        return disp_desc4;
    }

    public String getDisp_url() {
        return disp_url;
    }

    public String getDispImgZoom() {
        return disp_img_zoom;
    }

    public ArrayList<String> getDisp_title_icons() {
        return disp_title_icons;
    }

    public boolean isShopAppraisal() {
        return shop_appraisal;
    }

    public boolean isDispGooPlus() {
        return disp_goo_plus;
    }

    public boolean isDispGooWarranty() {
        return disp_goo_warranty;
    }

    public boolean isDispOricoLoan() {
        return disp_orico_loan;
    }

    public String getCallNoteNumber() {
        return callNoteNumber;
    }

    public boolean isMessengerFlg() {
        return messenger_flg;
    }

    public boolean isDispCampaign() {
        return disp_campaign;
    }

    public boolean isDispGooCoupon() {
        return disp_goo_coupon;
    }

    public boolean isShopDealer() {
        return shop_dealer;
    }

    /**
     * The only mutator in the class, so the number can be replaced after parsing while every other
     * value stays as parsed.
     */
    public void setCallNoteNumber(String callNoteNumber) {
        this.callNoteNumber = callNoteNumber;
    }
}

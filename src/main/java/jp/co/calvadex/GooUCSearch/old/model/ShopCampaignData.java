/*
 * Parses shop campaign entries from a JSON array into display fields: image URL, term, headline,
 * text and sub-text. The array parser delegates each element to the object parser, and getters
 * expose the values.
 */
package jp.co.calvadex.GooUCSearch.old.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCampaignData extends AbstractDataModel {

    private String	mShopImageURL;					//店画像URL

    private String  mTermText;						//期間

    private String  mTitle;							//見出し

    private String  mSubTitle;							//文言

    private String  mComment;							//サブ文言

    public static ArrayList<ShopCampaignData> parseFromJsonToArrayList(JSONArray json) throws JSONException {
        // The length is read once; an element that is not an object makes getJSONObject throw and
        // aborts the whole parse.
        int count = json.length();
        //キャンペーンデータの配列を作る
        ArrayList<ShopCampaignData> shopCampaignDatas = new ArrayList<ShopCampaignData>();

        //Jsonデータからパースしていく
        for (int index = 0; index < count; index++) {
            JSONObject campaignJSON = json.getJSONObject(index);
            ShopCampaignData shopCampaign = parseFromJson(campaignJSON);
            shopCampaignDatas.add(shopCampaign);
        }

        return shopCampaignDatas;
    }

    public static ShopCampaignData parseFromJson(JSONObject json) throws JSONException {
        //JSONデータ生成
        ShopCampaignData shopCampaign = new ShopCampaignData();
        // optString yields "" for missing keys, so no field is null. The JSON "header" maps to the
        // title, "title" to the sub-title and "texts" to the comment.
        shopCampaign.mShopImageURL  = json.optString("shop_img");
        shopCampaign.mTermText      = json.optString("term");
        shopCampaign.mTitle         = json.optString("header");
        shopCampaign.mSubTitle      = json.optString("title");
        shopCampaign.mComment       = json.optString("texts");
        return shopCampaign;
    }
    //ゲッター
    public String getShopImageURL() {
        return  mShopImageURL;
    }

    public String getTermText() {
        return mTermText;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public String getComment() {
        return mComment;
    }

}

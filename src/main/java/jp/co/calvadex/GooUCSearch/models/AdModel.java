/*
 * Describes one advertisement entry (link, banner image, display kind, height and tag name) and
 * builds a list of them from a JSON array.
 */
package jp.co.calvadex.GooUCSearch.models;

import java.util.ArrayList;

import jp.co.calvadex.GooUCSearch.old.model.AbstractDataModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdModel extends AbstractDataModel {

    private String mUrl = "";

    private int mAdType = 0;

    private int height = 0;

    private String imageUrl;

    private String gaTagName = "";

    /**
     * The array itself must not be null, since length() is called on it directly. Entries that are
     * not objects are skipped. Missing keys become "" for strings and 0 for numbers, so imageUrl
     * ends up "" rather than null.
     */
    public static ArrayList<AdModel> parseFromJSON(JSONArray jsonArray) throws JSONException {
        ArrayList<AdModel> result = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            if (object != null) {
                AdModel model = new AdModel();
                model.setUrl(object.optString("url"));
                model.setImageUrl(object.optString("bannerimg"));
                model.setAdType(object.optInt("disp"));
                // The value comes straight from the "h" key. No unit conversion is done here.
                model.setHeight(object.optInt("h"));
                result.add(model);
            }
        }
        return result;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public int getAdType() {
        return mAdType;
    }

    public void setAdType(int mAdType) {
        this.mAdType = mAdType;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getGaTagName() {
        return gaTagName;
    }

    /**
     * The parser never sets the tag name, so parsed models keep the default "".
     */
    public void setGaTagName(String gaTagName) {
        this.gaTagName = gaTagName;
    }

    public enum AdType {
        TOP,
        BOTTOM_1,
        BOTTOM_2,
        PICKUP
    }
}

/*
 * Holds a campaign response (status, message, and a list of campaign maps) and turns those maps
 * into AdModel banners. The constructor copies eight known keys from each element of the "data"
 * array into a HashMap. The static builders then filter out negative campaigns on request and
 * build image URLs from the base URL plus a size suffix. The two builders differ only in the
 * suffix: 600x120 for the stock list and 620x100 for other screens.
 */
package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.model.BaseModel;
import com.teldarel.framework.utilitys.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromotionalModel extends BaseModel {
    /**
     * Stays 0 when the JSON is null or has no "status" key, because optInt defaults to 0.
     */
    protected int status;

    // キャンペーン状況
    protected String message;

    // 各種キャンペーン情報
    protected List<HashMap> data;

    public PromotionalModel(JSONObject json) {
        super();
        status = 0;
        message = "";
        data = new ArrayList<HashMap>();

        // A null JSON leaves the defaults set above: status 0, empty message, empty list.
        if (json == null) {
            return;
        }

        status = json.optInt(PARAM_STATUS);
        message = json.optString(PARAM_MESSAGE);
        JSONArray jsonDatas = json.optJSONArray(PARAM_DATA);
        if (jsonDatas != null) {
            data.clear();
            for (int i = 0; i < jsonDatas.length(); i++) {
                JSONObject jsonData = jsonDatas.optJSONObject(i);

                // Every key is always put, using optString's empty-string default for absent
                // fields. As a result, the containsKey checks in the builders hold for maps built
                // here.
                Map darray = new HashMap();
                darray.put(PARAM_CAMPAIGN_ID, jsonData.optString(PARAM_CAMPAIGN_ID));
                darray.put(PARAM_CAMPAIGN_IMG_BASE_URL, jsonData.optString(PARAM_CAMPAIGN_IMG_BASE_URL));
                darray.put(PARAM_CAMPAIGN_URL, jsonData.optString(PARAM_CAMPAIGN_URL));
                darray.put(PARAM_CAMPAIGN_TITLE, jsonData.optString(PARAM_CAMPAIGN_TITLE));
                darray.put(PARAM_CAMPAIGN_TERM_START, jsonData.optString(PARAM_CAMPAIGN_TERM_START));
                darray.put(PARAM_CAMPAIGN_TERM_END, jsonData.optString(PARAM_CAMPAIGN_TERM_END));
                darray.put(PARAM_GA_TAG_NAME, jsonData.optString(PARAM_GA_TAG_NAME));
                darray.put(PARAM_DURASITE_KEYWORD, jsonData.optString(PARAM_DURASITE_KEYWORD));

                data.add((HashMap) darray);
            }
        }
    }

    private static final String PARAM_STATUS = "status";
    private static final String PARAM_MESSAGE = "message";
    private static final String PARAM_DATA = "data";
    public static final String PARAM_CAMPAIGN_ID = "campaign_id";
    public static final String PARAM_CAMPAIGN_IMG_BASE_URL = "campaign_img_base_url";
    public static final String PARAM_CAMPAIGN_URL = "campaign_url";
    public static final String PARAM_CAMPAIGN_TITLE = "campaign_title";
    public static final String PARAM_CAMPAIGN_TERM_START = "campaign_term_start";
    public static final String PARAM_CAMPAIGN_TERM_END = "campaign_term_end";
    public static final String PARAM_GA_TAG_NAME = "ga_tag_name";
    public static final String PARAM_DURASITE_KEYWORD = "durasite_keyword";

    /**
     * The banner sizes below double as the image file name suffix and as the aspect ratio used by
     * getHeightForOther.
     */
    public static final String PROMOTIONAL_IMG_FILE = "640x480.png";
    public static final int CAMPAIGN_BANNER_INTERVAL = 4000;
    private static final int BANNER_STOCK_WIDTH = 600;
    private static final int BANNER_STOCK_HEIGHT = 120;
    private static final int BANNER_OTHER_WIDTH = 620;
    private static final int BANNER_OTHER_HEIGHT = 100;

    /**
     * A campaign id with this prefix marks a negative campaign, as isNegative checks.
     */
    private static final String NEGATIVE_PROMOTION_CHARACTER = "ALL";

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<HashMap> getData() {
        return data;
    }

    /**
     * 画面表示用のModelを作成（在庫一覧用）
     *
     * @param data
     * @param isSetNegative : マイナスキャンペーンも含むか
     * @return
     */
    public static List<AdModel> getAdModelForStock(List<HashMap> data, boolean isSetNegative) {
        // The output keeps the input order, minus any skipped negative campaigns.
        List<AdModel> banners = new ArrayList<AdModel>();
        for (HashMap map : data) {
            // Negative campaigns are dropped only when isSetNegative is false.
            if (!isSetNegative && isNegative((String) map.get(PARAM_CAMPAIGN_ID))) {
                continue;
            }

            AdModel banner = new AdModel();
            if (map.containsKey(PromotionalModel.PARAM_CAMPAIGN_IMG_BASE_URL)) {
                // The URL is the base URL immediately followed by "600x120.png", with no separator
                // added.
                String imgUrl = String.format("%s%dx%d.png", (String) map.get(PromotionalModel.PARAM_CAMPAIGN_IMG_BASE_URL), BANNER_STOCK_WIDTH, BANNER_STOCK_HEIGHT);
                banner.setImageUrl(imgUrl);
            }
            if (map.containsKey(PARAM_CAMPAIGN_URL)) {
                banner.setUrl((String) map.get(PARAM_CAMPAIGN_URL));
            }
            if (map.containsKey(PARAM_GA_TAG_NAME)) {
                banner.setGaTagName((String) map.get(PARAM_GA_TAG_NAME));
            }
            banners.add(banner);
        }
        return banners;
    }

    /**
     * その他表示用のバナーの高さを取得
     *
     * @param density
     * @param width
     * @return
     */
    public static int getHeightForOther(float density, int width) {
        // The multiplication and the first division are done in int arithmetic before the float
        // division. For width 1080 and density 3.0: 1080*100 = 108000, then /620 gives 174
        // (truncated), then /3.0 gives 58.
        return (int) (width * BANNER_OTHER_HEIGHT / BANNER_OTHER_WIDTH / density);
    }

    /**
     * 画面表示用のModelを作成（その他の画面用）
     *
     * @param data
     * @param isSetNegative : マイナスキャンペーンも含むか
     * @return
     */
    public static List<AdModel> getAdModelForOther(List<HashMap> data, boolean isSetNegative) {
        // Works exactly like getAdModelForStock except that the image suffix is "620x100.png".
        List<AdModel> banners = new ArrayList<AdModel>();
        for (HashMap map : data) {
            if (!isSetNegative && isNegative((String) map.get(PARAM_CAMPAIGN_ID))) {
                continue;
            }

            AdModel banner = new AdModel();
            if (map.containsKey(PromotionalModel.PARAM_CAMPAIGN_IMG_BASE_URL)) {
                // The URL is the base URL immediately followed by "620x100.png".
                String imgUrl = String.format("%s%dx%d.png", (String) map.get(PromotionalModel.PARAM_CAMPAIGN_IMG_BASE_URL), BANNER_OTHER_WIDTH, BANNER_OTHER_HEIGHT);
                banner.setImageUrl(imgUrl);
            }
            if (map.containsKey(PARAM_CAMPAIGN_URL)) {
                banner.setUrl((String) map.get(PARAM_CAMPAIGN_URL));
            }
            if (map.containsKey(PARAM_GA_TAG_NAME)) {
                banner.setGaTagName((String) map.get(PARAM_GA_TAG_NAME));
            }
            banners.add(banner);
        }
        return banners;
    }

    public static boolean isNegative(String campaignId) {
        // An id that StringUtil.isEmpty flags, or one beginning with "ALL" (for example "ALL_01"),
        // counts as negative. "A01" does not.
        return StringUtil.isEmpty(campaignId) || campaignId.startsWith(NEGATIVE_PROMOTION_CHARACTER);
    }

}

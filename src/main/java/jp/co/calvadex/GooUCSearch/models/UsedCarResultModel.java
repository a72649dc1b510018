/*
 * Parses a used-car search response into status fields and a list of Usedcar entries. The
 * constructor reads message and status from the top level and all other values from the nested
 * data object, and getters and setters expose each field. Paging values such as page,
 * nowDispDataCnt and totalResultsAvailable come straight from the response; they are not computed
 * from the list.
 */
package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UsedCarResultModel extends BaseModel {

    private String message;

    private int status;

    private String appIndexingUrl;

    private int nowDispDataCnt;

    private int page;

    private int totalResultsAvailable;

    private String responseDate;

    private List<Usedcar> usedcars;

    /**
     * default constructor
     */
    public UsedCarResultModel() {
        super();
    }

    /**
     * Stops early at each missing level. Null input leaves everything unset. A data key that is
     * missing or not an object keeps message and status but leaves the paging fields at 0 or null
     * and usedcars null.
     */
    public UsedCarResultModel(JSONObject object) {
        if (object == null) return;
        message = object.optString("message");
        status = object.optInt("status");
        JSONObject jsonObjectData = object.optJSONObject("data");
        if (jsonObjectData == null) return;
        appIndexingUrl = jsonObjectData.optString("app_indexing_url");
        nowDispDataCnt = jsonObjectData.optInt("now_disp_data_cnt");
        page = jsonObjectData.optInt("page");
        totalResultsAvailable = jsonObjectData.optInt("total_results_available");
        responseDate = jsonObjectData.optString("response_date");
        // usedcars stays null, not empty, when the array is absent, so callers must handle null as
        // well as the empty list that an empty array produces.
        JSONArray jsonArray = jsonObjectData.optJSONArray("usedcars");
        if (jsonArray != null) {
            List<Usedcar> usedcars = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject gives null for an element that is not an object, and that null
                // goes straight to the Usedcar constructor, so the list length always equals the
                // array length.
                JSONObject json = jsonArray.optJSONObject(i);
                usedcars.add(new Usedcar(json));
            }
            // Assigned only after the loop finishes, so the field never refers to a partly built
            // list.
            this.usedcars = usedcars;
        }
    }

    /**
     * メッセージ
     * @return message
     */
    public String getMessage() {
        return message;
    }

    /**
     * メッセージ
     * @param message セットする message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * ステータス
     * @return status
     */
    public int getStatus() {
        return status;
    }

    /**
     * ステータス
     * @param status セットする status
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * アプリインデキシングURL
     * @return appIndexingUrl
     */
    public String getAppIndexingUrl() {
        return appIndexingUrl;
    }

    /**
     * アプリインデキシングURL
     * @param appIndexingUrl セットする appIndexingUrl
     */
    public void setAppIndexingUrl(String appIndexingUrl) {
        this.appIndexingUrl = appIndexingUrl;
    }

    /**
     * 返却件数
     * @return nowDispDataCnt
     */
    public int getNowDispDataCnt() {
        return nowDispDataCnt;
    }

    /**
     * 返却件数
     * @param nowDispDataCnt セットする nowDispDataCnt
     */
    public void setNowDispDataCnt(int nowDispDataCnt) {
        this.nowDispDataCnt = nowDispDataCnt;
    }

    /**
     * ページ
     * @return page
     */
    public int getPage() {
        return page;
    }

    /**
     * ページ
     * @param page セットする page
     */
    public void setPage(int page) {
        this.page = page;
    }

    /**
     * 取得可能な全件数
     * @return totalResultsAvailable
     */
    public int getTotalResultsAvailable() {
        return totalResultsAvailable;
    }

    /**
     * 取得可能な全件数
     * @param totalResultsAvailable セットする totalResultsAvailable
     */
    public void setTotalResultsAvailable(int totalResultsAvailable) {
        this.totalResultsAvailable = totalResultsAvailable;
    }

    /**
     * 中古車データ
     * @return usedcars
     */
    public List<Usedcar> getUsedcars() {
        // Returns the stored list itself, not a copy, so changes a caller makes to it also change
        // this model.
        return usedcars;
    }

    /**
     * 中古車データ
     * @param usedcars セットする usedcars
     */
    public void setUsedcars(List<Usedcar> usedcars) {
        this.usedcars = usedcars;
    }

    /**
     * レスポンス日時
     * @return responseDate
     */
    public String getResponseDate() {
        return responseDate;
    }

    /**
     * レスポンス日時
     * @param responseDate セットする responseDate
     */
    public void setResponseDate(String responseDate) {
        this.responseDate = responseDate;
    }

}

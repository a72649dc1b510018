/*
 * Holds one page of search results: totals, paging values, the app-indexing URL, the response date
 * and a list of StockData rows. simpleParseFromJSON reads only the header values, and
 * parseFromJSON adds the rows on top of it. merge replaces this object's contents with a newer
 * page, and copy returns a new object with its own list.
 */
package jp.co.calvadex.GooUCSearch.old.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultData extends AbstractDataModel {

    protected int	 mTotalResultsAvailable;

    protected int 	 mNowDispDataCnt;

    protected int 	 mPage;

    protected String mAppIndexingUrl;

    protected String mResponseDate;

    protected ArrayList<StockData> mResultDatas;

    //MEMO 結果データ無しで生成する時に利用
    private SearchResultData(int totalResultsAvailable, int nowDispDataCnt, int page, String appIndexingUrl, String responseDate){
        this.mTotalResultsAvailable = totalResultsAvailable;
        this.mNowDispDataCnt		= nowDispDataCnt;
        this.mPage					= page;
        this.mAppIndexingUrl		= appIndexingUrl;
        this.mResponseDate			= responseDate;
    }

    private SearchResultData(int totalResultsAvailable, int nowDispDataCnt, int page, String appIndexingUrl, String responseDate, ArrayList<StockData> resultDatas){
        this.mTotalResultsAvailable = totalResultsAvailable;
        this.mNowDispDataCnt		= nowDispDataCnt;
        this.mPage					= page;
        this.mAppIndexingUrl		= appIndexingUrl;
        this.mResponseDate			= responseDate;
        this.mResultDatas			= resultDatas;
    }

    public SearchResultData(){
        this.mTotalResultsAvailable = 0;
        this.mNowDispDataCnt		= 0;
        this.mPage					= 0;
        this.mAppIndexingUrl		= "";
        this.mResponseDate			= "";
        this.mResultDatas			= new ArrayList<StockData>();
    }

    public static SearchResultData simpleParseFromJSON(JSONObject responseData) throws JSONException{
        // A missing "ResultSet" throws JSONException, while missing keys inside it fall back to
        // defaults.
        JSONObject resultJSON = responseData.getJSONObject("ResultSet");

        // optInt yields 0 and optString yields "" for absent keys.
        int totalResultsAvailable	= resultJSON.optInt("totalResultsAvailable");
        int nowDispDataCnt			= resultJSON.optInt("nowDispDataCnt");
        int page					= resultJSON.optInt("page");
        String appIndexingUrl		= resultJSON.optString("app_indexing_url");
        String responseDate			= resultJSON.optString("response_date");

        return new SearchResultData(totalResultsAvailable, nowDispDataCnt, page, appIndexingUrl, responseDate);
    }

    public static SearchResultData parseFromJSON(JSONObject responseData) throws JSONException{
        SearchResultData resultData = simpleParseFromJSON(responseData);
        JSONObject resultJSON = responseData.getJSONObject("ResultSet");

        // The "Result" array is read only when the display count is non-zero. With a count of 0 it
        // may be absent, and the rows become an empty list.
        if (resultData.mNowDispDataCnt == 0) {
            resultData.mResultDatas = new ArrayList<StockData>();
        }else{
            JSONArray stockJSONs = resultJSON.getJSONArray("Result");
            // The parent object is passed to each StockData parse alongside the array.
            resultData.mResultDatas		= StockData.parseFromJsonToArrayList(stockJSONs, resultData);
        }

        return resultData;
    }

    public int getTotalResultsAvailable() {
        return mTotalResultsAvailable;
    }

    public void setTotalResultsAvailable(int totalResultsAvailable) {
        this.mTotalResultsAvailable = totalResultsAvailable;
    }

    public int getNowDispDataCnt() {
        return mNowDispDataCnt;
    }

    public int getPage() {
        return mPage;
    }

    public void setPage(int Page) {
        this.mPage = Page;
    }

    public String getAppIndexingUrl() {
        return mAppIndexingUrl;
    }

    public String getResponseDate() {
        return mResponseDate;
    }

    public ArrayList<StockData> getResultDatas() {
        return mResultDatas;
    }

    /**
     * Replaces rather than appends: every header value and the row list take the other object's
     * contents. The list is cleared and refilled in place, so references to it see the new rows.
     */
    public void merge(SearchResultData searchResultDataNext) {
        mTotalResultsAvailable = searchResultDataNext.getTotalResultsAvailable();
        mNowDispDataCnt	= searchResultDataNext.getNowDispDataCnt();
        mPage = searchResultDataNext.getPage();
        mAppIndexingUrl	= searchResultDataNext.getAppIndexingUrl();
        mResponseDate = searchResultDataNext.getResponseDate();
        mResultDatas.clear();
        mResultDatas.addAll(searchResultDataNext.getResultDatas());
    }

    public SearchResultData copy(){
        // The list is new but holds the same StockData objects, so changes to a row show in both
        // copies.
        return new SearchResultData(mTotalResultsAvailable, mNowDispDataCnt, mPage, mAppIndexingUrl, mResponseDate, new ArrayList<StockData>(mResultDatas));
    }
}

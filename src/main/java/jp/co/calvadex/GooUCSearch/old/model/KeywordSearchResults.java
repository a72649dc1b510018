/*
 * Builds one page of keyword stock search results from a JSON response. The total, the page number
 * and the response date come from top-level keys. Each object in "docs" is parsed into a stock
 * entry that keeps this result as its parent. parseResultsFromJson sets every value, and the
 * getters only read them afterwards.
 */
package jp.co.calvadex.GooUCSearch.old.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * キーワード検索(在庫)の結果全体。件数は "res_total"、各在庫は "docs" の要素。
 */
public class KeywordSearchResults extends AbstractDataModel {

    /**
     * The number of matches the server reports in "res_total", not the number parsed on this page.
     */
    protected int    mTotalResultsAvailable;

    /**
     * The count of entries actually parsed; for example, res_total 250 with 20 object docs gives
     * 250 and 20.
     */
    protected int    mNowDispDataCnt;

    protected int    mPage;

    protected String mResponseDate;

    /**
     * Holds KeywordSearchStockData entries in the order of "docs".
     */
    protected ArrayList<StockData> mResultDatas = new ArrayList<StockData>();

    /**
     * Missing numbers become 0 and a missing date "". Each doc becomes a KeywordSearchStockData
     * with this result as its parent; the display count is the number of docs.
     */
    public static KeywordSearchResults parseResultsFromJson(JSONObject json) {
        KeywordSearchResults results = new KeywordSearchResults();
        results.mTotalResultsAvailable = json.optInt("res_total");
        results.mPage = json.optInt("page");
        results.mResponseDate = json.optString("response_date");
        JSONArray docs = json.optJSONArray("docs");
        if (docs != null) {
            for (int i = 0; i < docs.length(); i++) {
                JSONObject doc = docs.optJSONObject(i);
                // Elements that are not objects are skipped, so the display count can be lower
                // than docs.length().
                if (doc != null) {
                    results.mResultDatas.add(KeywordSearchStockData.parseResultsFromJson(doc, results));
                }
            }
        }
        results.mNowDispDataCnt = results.mResultDatas.size();
        return results;
    }

    public int getTotalResultsAvailable() {
        return mTotalResultsAvailable;
    }

    public int getNowDispDataCnt() {
        return mNowDispDataCnt;
    }

    public int getPage() {
        return mPage;
    }

    public String getResponseDate() {
        return mResponseDate;
    }

    public ArrayList<StockData> getResultDatas() {
        return mResultDatas;
    }
}

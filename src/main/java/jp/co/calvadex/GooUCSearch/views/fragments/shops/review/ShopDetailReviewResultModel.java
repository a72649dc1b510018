/*
 * Holds one parsed response of the review API: status, message, paging counts and the list of
 * reviews. The values are read from the JSON object with opt getters, so a missing key gives 0 or
 * an empty string instead of throwing.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.review;

import com.teldarel.framework.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.old.model.UserReviewModel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 店舗詳細(クチコミ)のAPIのJSONに対するデータクラス
 */

public class ShopDetailReviewResultModel extends BaseModel {
    private int status;//ステータス
    private String message;//処理結果のメッセージ
    private int nowDispDataCnt;//現在表示中のデータ数
    private int page;//ページ数
    private int totalResultsAvailable;//最大データ数
    private List<UserReviewModel> data;//クチコミのモデル

    ShopDetailReviewResultModel(JSONObject jsonObject) {
        // A null object leaves every field at its default: 0, a null message and no list.
        if (jsonObject == null) {
            return;
        }
        status = jsonObject.optInt("status");
        message = jsonObject.optString("message");
        nowDispDataCnt = jsonObject.optInt("now_disp_data_cnt");
        page = jsonObject.optInt("page");
        totalResultsAvailable = jsonObject.optInt("total_results_available");
        JSONArray array = jsonObject.optJSONArray("data");
        if (array != null) {
            ArrayList<UserReviewModel> arrayList = new ArrayList<>();
            // 総数分ループする。
            for (int i = 0; i < array.length(); i++) {
                // An entry that is not a JSON object is passed on to UserReviewModel as null.
                JSONObject obj = array.optJSONObject(i);
                arrayList.add(new UserReviewModel(obj));
            }
            data = arrayList;
        }
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getTotalResultsAvailable() {
        return totalResultsAvailable;
    }

    public int getNowDispDataCnt() {
        return nowDispDataCnt;
    }

    public int getPage() {
        return page;
    }

    public List<UserReviewModel> getUserReviewModels() {
        // Creates the list on the first call when the response had no data array, and returns the
        // stored list itself so callers can add to it.
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }
}

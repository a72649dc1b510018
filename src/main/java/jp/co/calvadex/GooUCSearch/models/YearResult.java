/*
 * Turns a JSON array of arrays into a list of YearModel lists, with one inner list per inner
 * array.
 */
package jp.co.calvadex.GooUCSearch.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class YearResult {

    private List<List<YearModel>> mYearModels;

    public YearResult(JSONArray carsRanking) {
        // A null array leaves mYearModels null, so getYearModels then returns null rather than an
        // empty list.
        if(carsRanking == null) return;

        mYearModels = new ArrayList<>();
        for (int idx = 0; idx < carsRanking.length(); idx++) {
            JSONArray jsonArray= carsRanking.optJSONArray(idx);
            // Entries that are not arrays are skipped, so the outer list can be shorter than the
            // input.
            if(jsonArray == null) continue;

            List<YearModel> models = new ArrayList<>();
            for (int resIdx = 0; resIdx < jsonArray.length(); resIdx++) {
                // A non-object element still adds a YearModel, with null text and value.
                models.add(new YearModel(jsonArray.optJSONObject(resIdx)));
            }
            mYearModels.add(models);
        }
    }

    public List<List<YearModel>> getYearModels() {
        return mYearModels;
    }
}

/*
 * The top level of the municipality response. Each element of data becomes a MunicipalitieData,
 * which in turn parses its own items.
 */
package jp.co.calvadex.GooUCSearch.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 市区町村ごとの件数の応答。data はまとまり(セクション)の一覧。
 */
public class Municipalitie {
    private List<MunicipalitieData> data = new ArrayList<>();

    /**
     * A missing data array gives an empty list, and jsonObject itself must be non-null.
     */
    public Municipalitie(JSONObject jsonObject) {
        JSONArray array = jsonObject.optJSONArray("data");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                data.add(new MunicipalitieData(array.optJSONObject(i)));
            }
        }
    }

    public List<MunicipalitieData> getData() {
        return data;
    }
}

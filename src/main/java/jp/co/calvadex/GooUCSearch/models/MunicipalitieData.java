/*
 * The middle level of the municipality response. It holds a section name and builds one
 * MunicipalitieItem per element of items, so a section without an items array has an empty list,
 * never a null one.
 */
package jp.co.calvadex.GooUCSearch.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 市区町村のまとまり1つ(見出しと市区町村の一覧)
 */
public class MunicipalitieData {
    private String sectionName;
    private List<MunicipalitieItem> items = new ArrayList<>();

    /**
     * A null object leaves the name null and the list empty.
     */
    public MunicipalitieData(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        sectionName = jsonObject.optString("section_name");
        JSONArray array = jsonObject.optJSONArray("items");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // A non-object element reaches MunicipalitieItem as null and becomes an item with
                // a null id and name and a count of 0.
                items.add(new MunicipalitieItem(array.optJSONObject(i)));
            }
        }
    }

    public String getSectionName() {
        return sectionName;
    }

    public List<MunicipalitieItem> getItems() {
        return items;
    }
}

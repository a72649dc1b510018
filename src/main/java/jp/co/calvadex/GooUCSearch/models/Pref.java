/*
 * A prefecture row that can be built empty and filled by its setters, or read from one JSON row.
 * isCountryWide compares the code with a fixed constant.
 */
package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.model.BaseModel;

import org.json.JSONObject;

/**
 * 都道府県1件(コード・名前・件数)。コード "0" は全国。
 */
public class Pref extends BaseModel {
    /**
     * Compared from the constant's side with equals, so a null code makes isCountryWide return
     * false instead of throwing.
     */
    private static final String COUNTRY_WIDE_CD = "0";

    private String prefCd;
    private String prefName;
    private int prefCount;

    /**
     * Leaves every field at its default, for callers that fill the row through the setters.
     */
    public Pref() {
    }

    /**
     * A null row leaves the code and name null and the count 0.
     */
    public Pref(JSONObject row) {
        if (row == null) {
            return;
        }
        prefCd = row.optString("pref_cd");
        prefName = row.optString("pref_name");
        prefCount = row.optInt("pref_count");
    }

    public String getPrefCd() {
        return prefCd;
    }

    public void setPrefCd(String prefCd) {
        this.prefCd = prefCd;
    }

    public String getPrefName() {
        return prefName;
    }

    public void setPrefName(String prefName) {
        this.prefName = prefName;
    }

    public int getPrefCount() {
        return prefCount;
    }

    public void setPrefCount(int prefCount) {
        this.prefCount = prefCount;
    }

    public boolean isCountryWide() {
        return COUNTRY_WIDE_CD.equals(prefCd);
    }
}

/*
 * Groups Pref entries under a section name, parsed from a JSON row or built empty. It derives from
 * its entries whether the section is countrywide and its total count. isSectionText is never read
 * from JSON; only setSectionText changes it.
 */
package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrefSection extends BaseModel {
    /**
     * The initializer runs before either constructor body, so prefData is an empty list, not null,
     * even when the JSON constructor returns early or the row lacks pref_data.
     */
    private List<Pref> prefData = new ArrayList<>();
    private String sectionName;
    private boolean isSectionText;

    public PrefSection() {
        this.prefData = new ArrayList<>();
        this.sectionName = "";
        isSectionText = false;
    }

    public PrefSection(JSONObject row) {
        // A null row returns with sectionName still null, unlike the no-argument constructor,
        // which sets it to an empty string.
        if (row == null) {
            return;
        }

        // 都道府県データ
        JSONArray array = row.optJSONArray("pref_data");
        if (array != null) {
            List<Pref> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                list.add(new Pref(obj));
            }
            prefData = list;
        }

        //地域セクション
        sectionName = row.optString("section_name", "");

        isSectionText = false;
    }






    public List<Pref> getPrefData() {
        return prefData;
    }


    public void setPrefData(List<Pref> prefData) {
        this.prefData = prefData;
    }

    public String getSectionName() {
        return sectionName;
    }


    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }



    public boolean isSectionText() {
        return isSectionText;
    }


    public void setSectionText(boolean sectionText) {
        isSectionText = sectionText;
    }


    /**
     * Decided by the first entry alone; an empty section is never countrywide.
     */
    public boolean isCountryWide() {
        if (this.prefData.isEmpty()) {
            return false;
        } else {
            return this.prefData.get(0).isCountryWide();
        }
    }

    /**
     * Sums getPrefCount over all entries, e.g. counts 3 and 5 give 8; an empty list gives 0.
     */
    public int getCount() {
        int cnt = 0;
        for (Pref p : this.prefData) {
            cnt += p.getPrefCount();
        }
        return cnt;
    }

}

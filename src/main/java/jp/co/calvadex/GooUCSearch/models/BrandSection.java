/*
 * Parses one brand section (country code, name and its Brand items) from JSON and carries a row
 * view-model list that callers fill separately. A null JSON returns early and leaves all fields
 * null.
 */
package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.brand.BrandRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.brand.BrandSectionViewModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandSection extends BaseModel implements BrandSectionViewModel {

    private String countryCd;

    private List<Brand> items;

    private String sectionName;

    private List<BrandRowViewModel> mRowViewModels;

    public BrandSection(JSONObject json) {
        if (json == null) {
            return;
        }

        // optString yields "" when the key is missing, so a parsed section never has a null
        // country code or name.
        setCountryCd(json.optString("country_cd"));

        final JSONArray items = json.optJSONArray("items");
        if (items != null) {
            final List<Brand> brandItems = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                final JSONObject itemObject = items.optJSONObject(i);
                // Every position is kept, including non-object entries, which reach Brand as null.
                // The list stays null when "items" is absent.
                brandItems.add(new Brand(itemObject));
            }
            this.items = brandItems;
        }

        setSectionName(json.optString("section_name"));
        // Row view models start empty and are independent of items. setRowViewModels replaces the
        // whole list.
        mRowViewModels = new ArrayList<>();
    }

    public List<Brand> getItems() {
        return items;
    }

    @Override
    public String getCountryCd() {
        return countryCd;
    }

    @Override
    public void setCountryCd(String countryCd) {
        this.countryCd = countryCd;
    }

    @Override
    public String getSectionName() {
        return sectionName;
    }

    @Override
    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    @Override
    public List<BrandRowViewModel> getRowViewModels() {
        return mRowViewModels;
    }

    @Override
    public void setRowViewModels(List<BrandRowViewModel> models) {
        mRowViewModels = models;
    }
}

/*
 * Parses a brand-list response into BrandSection objects plus its message and status, and also
 * carries a separately filled list of section view models. A null JSON leaves every field at its
 * default, including a null view-model list.
 */
package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.brand.BrandSectionViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.brand.BrandViewModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandResult extends BaseModel implements BrandViewModel {

    private List<BrandSection> data;

    private String message;

    private int status;

    private List<BrandSectionViewModel> mViewModels;

    public BrandResult(JSONObject json) {
        if (json == null) {
            return;
        }

        // When "data" is missing, the list stays null while the view-model list is still set to an
        // empty list, so getData() can return null.
        final JSONArray data = json.optJSONArray("data");
        if (data != null) {
            final List<BrandSection> sectionList = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                final JSONObject jsonObject = data.optJSONObject(i);
                // Non-object entries are still added: BrandSection(null) returns early with empty
                // fields, which keeps positions matching the JSON array.
                sectionList.add(new BrandSection(jsonObject));
            }
            this.data = sectionList;
        }

        setMessage(json.optString("message"));
        // The "status" key is stored through setState, so getState() returns it, or 0 when the key
        // is absent.
        setState(json.optInt("status"));
        // Starts empty and is not derived from data. Callers fill it through setSectionViewModels.
        mViewModels = new ArrayList<>();
    }

    public List<BrandSection> getData() {
        return data;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int getState() {
        return status;
    }

    @Override
    public void setState(int status) {
        this.status = status;
    }

    @Override
    public List<BrandSectionViewModel> getSectionViewModels() {
        return mViewModels;
    }

    @Override
    public void setSectionViewModels(List<BrandSectionViewModel> models) {
        mViewModels = models;
    }
}

/*
 * Builds one maker row from a JSON object and serves it through the BrandRowViewModel getters and
 * setters. The constructor routes the parsed values through those same setters.
 */
package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.model.BaseModel;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.brand.BrandRowViewModel;

import org.json.JSONObject;

/**
 * メーカー1件。そのままメーカー一覧の行になる。
 */
public class Brand extends BaseModel implements BrandRowViewModel {

    private String brandCd;

    private String brandName;

    private int count;

    /**
     * With a null json the code and name stay null and the count 0.
     */
    public Brand(JSONObject json) {
        if (json == null) {
            return;
        }
        // optString never returns null, so with a non-null json both strings are non-null. optInt
        // gives 0 when count is missing or not a number, the same as a null json.
        setBrandCd(json.optString("brand_cd"));
        setBrandName(json.optString("brand_name"));
        setCount(json.optInt("count"));
    }

    @Override
    public String getBrandName() {
        return brandName;
    }

    @Override
    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    @Override
    public String getBrandCd() {
        return brandCd;
    }

    @Override
    public void setBrandCd(String brandCd) {
        this.brandCd = brandCd;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public void setCount(int count) {
        this.count = count;
    }
}

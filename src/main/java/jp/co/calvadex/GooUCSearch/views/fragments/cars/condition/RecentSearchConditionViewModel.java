/*
 * Carries one recent-search row: a display title, an other-condition string, and the builder that
 * reruns the search when the row is tapped.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.condition;

import com.teldarel.framework.model.BaseModel;
import com.teldarel.framework.view.model.FWRowViewModel;

public class RecentSearchConditionViewModel extends BaseModel implements FWRowViewModel {

    private String mTitle;
    private SearchConditionBuilder mBuilder;
    private String mOtherCondition;

    /**
     * Starts with empty strings and a fresh builder, so the getters return non-null values unless
     * a setter stores null.
     */
    public RecentSearchConditionViewModel() {
        mBuilder = SearchConditionHelper.create();
        mTitle = "";
        mOtherCondition = "";
    }

    public SearchConditionBuilder getBuilder() {
        return mBuilder;
    }

    public void setBuilder(SearchConditionBuilder builder) {
        mBuilder = builder;
    }
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) { this.mTitle = title; }

    public String getOtherCondition() {
        return mOtherCondition;
    }
    public void setOtherCondition(String other) {
        this.mOtherCondition = other;
    }

}

/*
 * Base for every narrow-down row, holding the title, the API parameter the row fills and the row
 * type. Each concrete subclass decides its own display text and search value.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model;

import com.teldarel.framework.view.model.FWRowViewModel;

import jp.co.calvadex.GooUCSearch.models.APIParam;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowDownRowType;

public abstract class NarrowDownRowViewModel implements FWRowViewModel {

    private String mTitle;
    /**
     * Starts null. The from-to row casts this parameter's relation, so that row needs it set
     * before a side is selected and getAPIParam is called.
     */
    private APIParam mAPIParam;
    private NarrowDownRowType mRowType;

    public NarrowDownRowType getRowType() {
        return mRowType;
    }

    public void setRowType(NarrowDownRowType rowType) {
        mRowType = rowType;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public APIParam getAPIParam() {
        return mAPIParam;
    }

    public void setAPIParam(APIParam APIParam) {
        this.mAPIParam = APIParam;
    }

    /**
     * Depending on the subclass, these return null, an empty string, or a value that depends on
     * selection or checked state.
     */
    public abstract String getTextValue();
    public abstract String getAPIValue();
}

/*
 * Grid row that groups several checkbox rows with a check callback. The grid row itself returns
 * null for both the display text and the search value.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.NarrowDownCheckInterface;

public class NarrowDownRowGridViewModel extends NarrowDownRowViewModel {

    /**
     * Stays null until setCheckInterface is called.
     */
    private NarrowDownCheckInterface mCheckInterface;
    /**
     * Starts empty, so getViewModels is non-null until it is replaced. The setter stores the given
     * list reference without copying it.
     */
    private List<NarrowDownRowCheckValueViewModel> mViewModels = new ArrayList<>();

    public NarrowDownCheckInterface getCheckInterface() {
        return mCheckInterface;
    }

    public void setCheckInterface(NarrowDownCheckInterface checkInterface) {
        mCheckInterface = checkInterface;
    }

    public List<NarrowDownRowCheckValueViewModel> getViewModels() {
        return mViewModels;
    }

    public void setViewModels(List<NarrowDownRowCheckValueViewModel> viewModels) {
        mViewModels = viewModels;
    }

    @Override
    public String getAPIValue() {
        return null;
    }

    @Override
    public String getTextValue() {
        return null;
    }
}

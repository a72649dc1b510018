/*
 * Holds the data for one drawer row: a title, an @DrawableRes icon id, and a NavigationEventModel,
 * the type of model that NavigationHandlFragment.onNavigationEvent matches by reference to pick an
 * action. The setters store their values as given, without checks.
 */
package jp.co.calvadex.GooUCSearch.main;

import android.support.annotation.DrawableRes;

import com.teldarel.framework.view.model.FWRowViewModel;

import jp.co.calvadex.GooUCSearch.models.NavigationEventModel;

public class NavigationRowViewModel implements FWRowViewModel {

    private String mTitle;
    private @DrawableRes int mImageResource;
    private NavigationEventModel mNavigationEventModel;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public int getImageResource() {
        return mImageResource;
    }

    public void setImageResource(@DrawableRes int imageResource) {
        this.mImageResource = imageResource;
    }

    public NavigationEventModel getNavigationEventModel() {
        return mNavigationEventModel;
    }

    public void setNavigationEventModel(NavigationEventModel navigationEventModel) {
        this.mNavigationEventModel = navigationEventModel;
    }
}

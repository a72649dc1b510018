/*
 * Section model that holds the PrefRowViewModel rows and a display text for one group of a
 * prefecture list; create builds a section straight from a row list and leaves the text empty.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.prefs.model;

import android.support.annotation.NonNull;

import com.teldarel.framework.view.model.FWSectionViewModel;

import java.util.ArrayList;
import java.util.List;

public class PrefSectionViewModel implements FWSectionViewModel<List<PrefRowViewModel>> {

    private List<PrefRowViewModel> mViewModels = new ArrayList<>();
    private String mText = "";

    public PrefSectionViewModel() {}

    /**
     * プリファレンス設定セクション作成
     * @param viewModels
     * @return
     */
    public static PrefSectionViewModel create(@NonNull List<PrefRowViewModel> viewModels) {
        PrefSectionViewModel viewModel = new PrefSectionViewModel();
        // The list is kept by reference, so rows added to it later show up in getRowViewModels.
        viewModel.setRowViewModels(viewModels);

        return viewModel;
    }

    @Override
    public List<PrefRowViewModel> getRowViewModels() {
        return mViewModels;
    }

    @Override
    public void setRowViewModels(List<PrefRowViewModel> rowViewModels) {
        mViewModels = rowViewModels;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }
}

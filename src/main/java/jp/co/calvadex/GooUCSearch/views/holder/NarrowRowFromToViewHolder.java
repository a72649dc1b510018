/*
 * Binds a range row, made of a title and "from" and "to" spinners, to a
 * NarrowDownRowFromToViewModel. bindView fills both spinners from the model's label and value
 * lists and tags each spinner with the model. A selection in either spinner writes the new
 * position back to the tagged model and posts it on the default EventBus.
 */
package jp.co.calvadex.GooUCSearch.views.holder;

import android.view.View;
import android.widget.Spinner;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowFromToViewModel;
import jp.co.calvadex.GooUCSearch.views.librarys.TitleToFromToView;

import org.greenrobot.eventbus.EventBus;

public class NarrowRowFromToViewHolder implements NarrowRowViewHolder<NarrowDownRowFromToViewModel> {

    private TitleToFromToView mTitle;

    @Override
    public void initialized(View view) {
        mTitle = (TitleToFromToView) view.findViewById(R.id.narrow_from_to);
        // The listener is created once per holder and finds its model through the spinner tag, so
        // it always updates whichever model was bound most recently.
        mTitle.setOnItemSelectedListener(new TitleToFromToView.OnItemSelectedListener() {
            @Override
            public void onFromItemSelected(Spinner parent, View view, int position) {
                NarrowDownRowFromToViewModel model = (NarrowDownRowFromToViewModel) parent.getTag();
                model.setFromSelect(position);
                EventBus.getDefault().post(model);
            }

            @Override
            public void onToItemSelected(Spinner parent, View view, int position) {
                NarrowDownRowFromToViewModel model = (NarrowDownRowFromToViewModel) parent.getTag();
                model.setToSelect(position);
                EventBus.getDefault().post(model);
            }
        });
    }

    public TitleToFromToView getTitle() {
        return mTitle;
    }

    @Override
    public void bindView(NarrowDownRowFromToViewModel viewModel) {
        mTitle.setTitleText(viewModel.getTitle());
        mTitle.setFromAdapterData(viewModel.getFroms(), viewModel.getFromValues());
        mTitle.setToAdapterData(viewModel.getTos(), viewModel.getToValues());

        // The tags are set before the selections below, so any selection callback reads this row's
        // model rather than one left from an earlier bind.
        mTitle.getFromSpinner().setTag(viewModel);
        mTitle.getToSpinner().setTag(viewModel);

        // A saved position is applied only when its list has entries. A null or empty list leaves
        // that spinner's selection as it was.
        if (viewModel.getFroms() != null && !viewModel.getFroms().isEmpty()) {
            mTitle.getFromSpinner().setSelection(viewModel.getFromSelectPosition(), false);
        }
        if (viewModel.getTos() != null && !viewModel.getTos().isEmpty()) {
            mTitle.getToSpinner().setSelection(viewModel.getToSelectPosition(), false);
        }
    }

    @Override
    public boolean bindable(Object object) {
        return object instanceof NarrowDownRowFromToViewModel;
    }

    @Override
    public int layoutId() {
        return R.layout.narrow_row_from_to;
    }
}

/*
 * Binds a range filter row to a view with two spinners, both carrying the same model in their
 * tags. A choice in the from spinner stores its position as the from selection, and a choice in
 * the to spinner stores it as the to selection. Either change then posts the model on the default
 * EventBus. Listeners are set once in initialized and read the model at selection time, so
 * recycled rows act on the model bound last.
 */
package jp.co.calvadex.GooUCSearch.views.holder;

import android.view.View;
import android.widget.Spinner;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowFromToViewModel;
import jp.co.calvadex.GooUCSearch.views.librarys.TitleToFromToView;

import org.greenrobot.eventbus.EventBus;

/**
 * 絞り込み年式のView Holder
 */
public class NarrowRowYearViewHolder implements NarrowRowViewHolder<NarrowDownRowFromToViewModel> {

	private TitleToFromToView mTitle;

	@Override
	public void initialized(View view) {
		mTitle = (TitleToFromToView) view.findViewById(R.id.narrow_from_to);

		mTitle.setOnItemSelectedListener(new TitleToFromToView.OnItemSelectedListener() {

            @Override
			public void onFromItemSelected(Spinner spinner, View view, int position) {
                NarrowDownRowFromToViewModel model = (NarrowDownRowFromToViewModel) spinner.getTag();
                model.setFromSelect(position);
                EventBus.getDefault().post(model);
			}

            @Override
			public void onToItemSelected(Spinner spinner, View view, int position) {
                NarrowDownRowFromToViewModel model = (NarrowDownRowFromToViewModel) spinner.getTag();
                model.setToSelect(position);
                EventBus.getDefault().post(model);
			}
    	});

    }

	public TitleToFromToView getTitle() {
    	return mTitle;
    }


	@Override
	public void bindView(NarrowDownRowFromToViewModel model) {
        mTitle.setTitleText(model.getTitle());

        // Each spinner receives its own list of labels and values from the model.
        mTitle.setFromAdapterData(model.getFroms(), model.getFromValues(), true);
        mTitle.setToAdapterData(model.getTos(), model.getToValues(), true);

        // Both tags are set before the selections are applied, so any callback they trigger reads
        // this model.
        mTitle.getFromSpinner().setTag(model);
        mTitle.getToSpinner().setTag(model);

        // Each stored position is applied only when that side's list has items. The from side and
        // the to side are checked separately, so an empty list on one side does not block the
        // other.
        if (model.getFroms() != null && !model.getFroms().isEmpty()) {
            mTitle.getFromSpinner().setSelection(model.getFromSelectPosition(), false);
        }

        if (model.getTos() != null && !model.getTos().isEmpty()) {
            mTitle.getToSpinner().setSelection(model.getToSelectPosition(), false);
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

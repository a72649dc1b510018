/*
 * Binds a single-choice filter row to a spinner view. Each selection writes its position into the
 * bound model, and the model is then posted on the default EventBus. The listener is set once in
 * initialized and reads the model from the spinner's tag at selection time, so it always acts on
 * whichever model bindView attached last.
 */
package jp.co.calvadex.GooUCSearch.views.holder;

import android.view.View;
import android.widget.Spinner;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowSingleViewModel;
import jp.co.calvadex.GooUCSearch.views.librarys.TitleToSpinnerView;

import org.greenrobot.eventbus.EventBus;

/**
 * 絞り込みView Holder
 */
public class NarrowRowSingleViewHolder implements NarrowRowViewHolder<NarrowDownRowSingleViewModel> {

    private TitleToSpinnerView mTitle;

    @Override
    public void initialized(View view) {
        mTitle = (TitleToSpinnerView) view.findViewById(R.id.narrow_single);

    	mTitle.setOnItemSelectedListener(new TitleToSpinnerView.OnItemSelectedListener() {

            @Override
			public void onItemSelected(Spinner spinner, View view, int position) {
                NarrowDownRowSingleViewModel model = (NarrowDownRowSingleViewModel) spinner.getTag();
                model.setSelectPosition(position);
                EventBus.getDefault().post(model);

			}
    	});

    }


    @Override
    public void bindView(NarrowDownRowSingleViewModel model) {
        mTitle.setTitleText(model.getTitle());
        mTitle.setAdaperData(model.getList(), model.getValue());
        // The tag is set before the selection is applied, so any selection callback that fires
        // reads this row's model.
        mTitle.getSpinner().setTag(model);

        // The stored position is applied only when the list exists and has items. Passing false
        // skips the selection animation.
        if (model.getList() != null && !model.getList().isEmpty()) {
            mTitle.getSpinner().setSelection(model.getSelectPosition(), false);
        }
    }

    @Override
    public boolean bindable(Object object) {
        return object instanceof NarrowDownRowSingleViewModel;
    }

    @Override
    public int layoutId() {
        return R.layout.narrow_row_single;
    }
}

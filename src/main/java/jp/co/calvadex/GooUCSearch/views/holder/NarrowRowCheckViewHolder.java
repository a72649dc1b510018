/*
 * Presents one checkable value of the narrow-down list. bindView copies the model's title and
 * checked flag onto the CheckBox and stores the model as its tag. A click flips the model's flag
 * and posts the model on the default EventBus for subscribers to react to.
 */
package jp.co.calvadex.GooUCSearch.views.holder;

import android.view.View;
import android.widget.CheckBox;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowCheckValueViewModel;

import org.greenrobot.eventbus.EventBus;

public class NarrowRowCheckViewHolder implements NarrowRowViewHolder<NarrowDownRowCheckValueViewModel> {

    private CheckBox mCheckBox;

    @Override
    public void initialized(View view) {
        mCheckBox = (CheckBox) view.findViewById(R.id.narrow_check);
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag set in bindView is the only link from the view back to its model, so a
                // click before any bind finds no model. The flag is flipped from the model's own
                // value, which bindView had copied into the box.
                NarrowDownRowCheckValueViewModel model = (NarrowDownRowCheckValueViewModel) v.getTag();
                model.setChecked(!model.isChecked());
                EventBus.getDefault().post(model);
            }
        });
    }

    public CheckBox getCheckBox() {
        return mCheckBox;
    }

    @Override
    public void bindView(NarrowDownRowCheckValueViewModel viewModel) {
        mCheckBox.setText(viewModel.getTitle());
        mCheckBox.setChecked(viewModel.isChecked());
        mCheckBox.setTag(viewModel);
    }

    @Override
    public boolean bindable(Object object) {
        return object instanceof NarrowDownRowCheckValueViewModel;
    }

    @Override
    public int layoutId() {
        return R.layout.narrow_row_check;
    }
}

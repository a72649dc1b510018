/*
 * Extends the prefecture list adapter with check boxes whose checked state is read from and
 * written to a PrefSearchDataSource. getChildView decides each row's checked state and padding
 * from its row kind, then wires a click handler that toggles the selection in the data source. The
 * handler reports the result to the registered listener and redraws the whole list. check and
 * checkOnly apply the same toggles to middle rows in bulk from lists of prefecture codes. The data
 * source passed to the constructor must be a PrefSearchDataSource, because every method here casts
 * mPrefDataSource to it.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.prefs;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;

import jp.co.calvadex.GooUCSearch.models.Pref;
import jp.co.calvadex.GooUCSearch.models.PrefSection;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.model.PrefRowViewModel;
import jp.co.calvadex.GooUCSearch.views.holder.PrefChildViewHolder;

public class PrefSearchAdapter extends PrefAdapter {

    /**
     * Receives the selection result after every click, check and checkOnly call, with null as the
     * button for the bulk calls; it is used without a null check, so setListener must run before
     * any of those.
     */
    private CompoundButton.OnCheckedChangeListener mListener;

    public PrefSearchAdapter(PrefDataSource dataSource) {
        super(dataSource);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final PrefSearchDataSource dataSource = (PrefSearchDataSource) mPrefDataSource;
        View view = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        final PrefRowViewModel viewModel = getChild(groupPosition, childPosition);
        PrefChildViewHolder holder = (PrefChildViewHolder) view.getTag();
        boolean checked;
        int smallDP;

        // Row kinds are tested in the order old area, large, middle, small; anything that is none
        // of the first three is treated as small, and the data source always reports small rows as
        // unchecked.
        if (viewModel.isOldArea()) {
            final Pref pref = viewModel.getPref();
            checked = dataSource.isOldAreaCheck(pref);
            smallDP = holder.getSmallDP();

            // In narrow mode only the country-wide old-area row is renamed; in wide mode the count
            // text is folded into the name, so the separate count view is hidden further down.
            if (dataSource.isNarrow()) {
                if (pref.isCountryWide()) {
                    holder.getCheckBoxNamTextView().setText("全国");
                }
            } else {
                if (pref.isCountryWide()) {
                    String text = String.format("全国 %s", viewModel.getCountText());
                    holder.getCheckBoxNamTextView().setText(text);
                } else {
                    // Appends the count to whatever name text the view already holds at this
                    // point, for example "A,B" becomes "A,B " followed by the count text.
                    String text = String.format("%s %s", holder.getCheckBoxNamTextView().getText().toString(), viewModel.getCountText());
                    holder.getCheckBoxNamTextView().setText(text);
                }
            }

        } else if (viewModel.isLarge()) {
            PrefSection section = viewModel.getPrefSection();
            // Section rows get no right padding, while every other row kind uses the holder's
            // small padding.
            smallDP = 0;
            if (section.isCountryWide()) {
                // The country-wide section row is not checked from its own members; it counts as
                // checked only when every other section is fully checked.
                checked = dataSource.isCountryWideCheck(dataSource.getPrefResult());
            } else {
                checked = dataSource.isLargeCheck(section);
            }
        } else if (viewModel.isMiddle()) {
            final Pref pref = viewModel.getPref();
            checked = dataSource.isMiddleCheck(pref);
            smallDP = holder.getSmallDP();
        } else {
            checked = dataSource.isSmallCheck(viewModel);
            smallDP = holder.getSmallDP();
        }
        holder.getCheckBox().setPadding(0, 0, smallDP, 0);
        holder.getCheckBox().setChecked(checked);
        // The row model is stored on the check box so the shared click handler can find which row
        // was tapped.
        holder.getCheckBox().setTag(viewModel);
        holder.getCheckBox().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefRowViewModel model = (PrefRowViewModel) v.getTag();
                // Toggles the row in the data source. The listener then gets true when at least
                // one prefecture is selected, because isSelected reports an empty selection.
                dataSource.onCheckedChange(model);
                mListener.onCheckedChanged((CheckBox) v, !dataSource.isSelected());
                // A full redraw is needed because one tap can change rows other than the one
                // tapped; for example, checking the last prefecture of a section also makes that
                // section row checked.
                notifyDataSetChanged();
            }
        });
        if (!dataSource.isNarrow() && viewModel.isOldArea()) {
            // 件数は名称に含めて表示済み
            holder.getCheckBoxCountTextView().setVisibility(View.INVISIBLE);
        } else {
            holder.getCheckBoxCountTextView().setVisibility(View.VISIBLE);
            holder.getCheckBoxCountTextView().setText(viewModel.getCountText());
        }

        return view;
    }

    public void setListener(@NonNull CompoundButton.OnCheckedChangeListener listener) {
        mListener = listener;
    }

    /**
     * Null or empty input returns at once without calling the listener. Each code is matched
     * against every middle row in every group. The isMiddleCheck guard is needed because
     * setMiddleCheck toggles; without it a code listed twice, such as ["13","13"], would select
     * and then deselect the prefecture.
     */
    public void check(ArrayList<String> prefCodes) {
        if (prefCodes == null || prefCodes.isEmpty()) {
            return;
        }
        PrefSearchDataSource dataSource = (PrefSearchDataSource) mPrefDataSource;
        for (String prefCode : prefCodes) {
            // getGroupCountで現在のエリア数を取得
            final int count = getGroupCount();
            for (int i = 0; i < count; i++) {
                // Children are visited from the last index down to the first; the loop only reads
                // rows and never changes the row lists.
                for (int j = getChildrenCount(i) - 1; j >= 0; j--) {
                    PrefRowViewModel viewModel = (PrefRowViewModel) getChild(i, j);
                    if (!viewModel.isMiddle()) {
                        continue;
                    }

                    Pref pref = viewModel.getPref();
                    if (prefCode.equals(pref.getPrefCd()) && !dataSource.isMiddleCheck(pref)) {
                        dataSource.setMiddleCheck(pref);
                    }
                }
            }
        }
        mListener.onCheckedChanged(null, !dataSource.isSelected());
        notifyDataSetChanged();
    }

    /**
     * Makes the middle selection match the given codes exactly: listed codes are selected and all
     * other middle rows are deselected. Null or empty input clears every middle check and still
     * notifies the listener.
     */
    public void checkOnly(ArrayList<String> prefCodes) {
        ArrayList<String> prefCodeList;
        if (prefCodes == null || prefCodes.isEmpty()) {
            prefCodeList = new ArrayList<>();
        } else {
            prefCodeList = new ArrayList<>(prefCodes);
        }

        PrefSearchDataSource dataSource = (PrefSearchDataSource) mPrefDataSource;
        // getGroupCountで現在のエリア数を取得
        final int count = getGroupCount();
        for (int i = 0; i < count; i++) {
            for (int j = getChildrenCount(i) - 1; j >= 0; j--) {
                PrefRowViewModel viewModel = (PrefRowViewModel) getChild(i, j);
                if (!viewModel.isMiddle()) {
                    continue;
                }

                Pref pref = viewModel.getPref();
                if (prefCodeList.contains(pref.getPrefCd())) {
                    if (!dataSource.isMiddleCheck(pref)){
                        dataSource.setMiddleCheck(pref);
                    }
                } else {
                    // setMiddleCheck toggles, so it is called only on rows that are checked now,
                    // which turns them off.
                    if (dataSource.isMiddleCheck(pref)){
                        dataSource.setMiddleCheck(pref);
                    }
                }
            }
        }
        mListener.onCheckedChanged(null, !dataSource.isSelected());
        notifyDataSetChanged();
    }

}

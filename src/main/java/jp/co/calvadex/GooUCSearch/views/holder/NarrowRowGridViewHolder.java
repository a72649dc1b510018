/*
 * Lays out a set of checkable values as a grid of up to two columns, where each cell is a checkbox
 * plus an optional link icon. initialized only stores the GridLayout and creates two parallel
 * lists that track the cells in the same order as the model list. bindView reuses the existing
 * cells when their count matches the model count and otherwise rebuilds the grid. Checkbox clicks
 * toggle the model and post it on the default EventBus; link clicks open the model's link through
 * GooEventUtil.
 */
package jp.co.calvadex.GooUCSearch.views.holder;

import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.teldarel.framework.utilitys.StringUtil;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.util.GooEventUtil;
import jp.co.calvadex.GooUCSearch.util.OneClickUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowCheckValueViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowGridViewModel;

import org.greenrobot.eventbus.EventBus;

public class NarrowRowGridViewHolder implements NarrowRowViewHolder<NarrowDownRowGridViewModel> {

    private GridLayout mView;
    /**
     * Both lists grow together, one entry per cell, so index i in each list belongs to model i.
     */
    ArrayList<CheckBox> mItems;
    ArrayList<ImageView> mLinkItems;

    @Override
    public void initialized(View view) {
        mView = (GridLayout) view;
        mItems = new ArrayList<>();
        mLinkItems = new ArrayList<>();
    }

    @Override
    public void bindView(NarrowDownRowGridViewModel gridModel) {
        // The link URL travels in the icon's tag. A click is dropped whenever
        // OneClickUtil.isClickEvent() returns false.
        final View.OnClickListener onLayoutClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!OneClickUtil.isClickEvent()) {
                    return;
                }
                String url = v.getTag().toString();
                GooEventUtil.transitWebBrawser(v.getContext(), url);
            }
        };


        List<NarrowDownRowCheckValueViewModel> viewModels = gridModel.getViewModels();
        // Rebinding in place keeps the existing cells and their checkbox listeners. An empty model
        // list also takes this branch, because both lists start empty, so no cells are ever built
        // for it.
        if (mItems.size() == viewModels.size() && mLinkItems.size() == viewModels.size()) {
            for (int i = 0, size = viewModels.size(); i < size; i++) {
                NarrowDownRowCheckValueViewModel model = viewModels.get(i);
                CheckBox item = mItems.get(i);
                item.setText(model.getTitle());
                item.setChecked(model.isChecked());
                item.setTag(model);

                ImageView link = mLinkItems.get(i);

                // A model without a link hides its icon. The old tag and listener may remain, but
                // the icon cannot be clicked while hidden.
                if (StringUtil.isEmpty(model.getLink())) {
                    link.setVisibility(View.GONE);
                } else {
                    link.setVisibility(View.VISIBLE);
                    link.setTag(model.getLink());
                    link.setOnClickListener(onLayoutClick);
                }
            }
        } else {
            // In the rebuild path, every old cell is dropped so the lists start again at index 0.
            mView.removeAllViews();
            mItems.clear();
            mLinkItems.clear();

            int size = viewModels.size();
            // 縦方向の個数、２で割り切れない場合は切り上げ
            int rows = (int)Math.ceil(size / 2f);
            // 横方向の個数、２個以上なら固定
            int columns = size > 1 ? 2 : 1;

            // Example: 5 values give ceil(2.5) = 3 rows and 2 columns, while 1 value gives 1 row
            // and 1 column.
            mView.setRowCount(rows);
            mView.setColumnCount(columns);

            LayoutInflater inflater = LayoutInflater.from(mView.getContext());

            // チェックの時のイベント
            final View.OnClickListener mCheckListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NarrowDownRowCheckValueViewModel model = (NarrowDownRowCheckValueViewModel) v.getTag();
                    model.setChecked(!model.isChecked());
                    EventBus.getDefault().post(model);
                }
            };

            int rowIndex = 0;
            int columnIndex = 0;

            for (int i = 0; i < size; i++) {
                NarrowDownRowCheckValueViewModel model = viewModels.get(i);
                View itemView = inflater.inflate(R.layout.grid_item_check, mView, false);
                CheckBox item = (CheckBox) itemView.findViewById(R.id.narrow_check);
                item.setOnClickListener(mCheckListener);
                item.setText(model.getTitle());
                item.setChecked(model.isChecked());
                item.setTag(model);

                ImageView link = (ImageView)itemView.findViewById(R.id.narrow_link);

                if (StringUtil.isEmpty(model.getLink())) {
                    link.setVisibility(View.GONE);
                } else {
                    link.setVisibility(View.VISIBLE);
                    link.setTag(model.getLink());
                    link.setOnClickListener(onLayoutClick);
                }

                GridLayout.LayoutParams lp = new GridLayout.LayoutParams(itemView.getLayoutParams());
                // Each row gets weight 1, so extra height is shared equally among the rows.
                lp.rowSpec = GridLayout.spec(rowIndex, GridLayout.FILL, 1f);

                // 奇数個の最後の項目は2列にまたがる
                if (i + 1 == size && columnIndex == 0) {
                    // This branch is reached only for a last item that starts a row, which happens
                    // with an odd count. With 5 values, items 0 to 3 fill rows 0 and 1, and item 4
                    // lands at row 2, column 0 and spans both columns. A single value instead
                    // stays in one column, because that grid has only one.
                    if (i == 0 && rows == 1 && columns == 1) {
                        lp.columnSpec = GridLayout.spec(columnIndex, 1, GridLayout.FILL, 1f);
                        columnIndex++;
                    } else {
                        columnIndex++;
                        lp.columnSpec = GridLayout.spec(columnIndex - 1, 2, GridLayout.FILL, 1f);
                    }
                } else {
                    lp.columnSpec = GridLayout.spec(columnIndex, GridLayout.FILL, 1f);
                    columnIndex++;
                }

                mView.addView(itemView, lp);

                mItems.add(item);
                mLinkItems.add(link);

                // Once both columns of a row are used, the position moves to column 0 of the next
                // row. A spanning last cell leaves columnIndex at 1, so no wrap happens, but the
                // loop ends there anyway.
                if (columnIndex > 1) {
                    columnIndex = 0;
                    rowIndex ++;
                }
            }
        }
    }

    @Override
    public boolean bindable(Object object) {
        return object instanceof NarrowDownRowGridViewModel;
    }

    @Override
    public int layoutId() {
        return R.layout.narrow_row_grid;
    }
}

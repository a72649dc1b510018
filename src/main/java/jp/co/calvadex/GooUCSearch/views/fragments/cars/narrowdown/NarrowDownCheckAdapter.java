/*
 * Shows a flat list of check-value rows, each drawn by a NarrowRowCheckViewHolder that inflates
 * its own layout and binds the row model. Views are recycled through the holder stored as each
 * view's tag, so a view is inflated only on its first use.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowCheckValueViewModel;
import jp.co.calvadex.GooUCSearch.views.holder.NarrowRowCheckViewHolder;

public class NarrowDownCheckAdapter extends BaseAdapter {

    private List<NarrowDownRowCheckValueViewModel> mRowViewModels;

    public NarrowDownCheckAdapter(List<NarrowDownRowCheckValueViewModel> rowViewModels) {
        mRowViewModels = rowViewModels;
    }

    /**
     * Starts with an empty list, so getCount returns 0 until setRowViewModels is called.
     */
    public NarrowDownCheckAdapter() {
        mRowViewModels = new ArrayList<>();
    }

    /**
     * Stores the given list itself; nothing here tells the list view to redraw.
     */
    public void setRowViewModels(List<NarrowDownRowCheckValueViewModel> viewModels) {
        mRowViewModels = viewModels;
    }

    @Override
    public int getCount() {
        return mRowViewModels.size();
    }

    @Override
    public NarrowDownRowCheckValueViewModel getItem(int position) {
        return mRowViewModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NarrowDownRowCheckValueViewModel rowViewModel = getItem(position);
        NarrowRowCheckViewHolder holder;

        if (convertView == null) {
            holder = new NarrowRowCheckViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(holder.layoutId(), parent, false);
            holder.initialized(convertView);
            convertView.setTag(holder);
        } else {
            // Every view this adapter creates carries the same holder type, so the cast holds for
            // its own recycled views.
            holder = (NarrowRowCheckViewHolder) convertView.getTag();
        }
        holder.bindView(rowViewModel);

        return convertView;
    }
}

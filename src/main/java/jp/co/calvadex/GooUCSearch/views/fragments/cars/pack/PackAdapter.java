/*
 * Adapter that shows a list of pack view models in a RecyclerView. Each row is inflated from
 * pack_item and wrapped in a PackViewHolder, then filled by passing the model at that position to
 * the holder's PackItemView.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.pack;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jp.co.calvadex.GooUCSearch.R;

public class PackAdapter extends RecyclerView.Adapter<PackViewHolder> {
    private List<PackItemViewModel> packItemViewModels;

    public PackAdapter(List<PackItemViewModel> packItemViewModels) {
        this.packItemViewModels = packItemViewModels;
    }

    @Override
    @NonNull
    public PackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pack_item, parent, false);
        return new PackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PackViewHolder holder, int position) {
        // A null entry, or a row whose layout lacks the pack item view, leaves the row unbound, so
        // a recycled row keeps its old contents.
        PackItemViewModel packItemViewModel = packItemViewModels.get(position);
        if (packItemViewModel == null || holder.packItemView == null) {
            return;
        }
        holder.packItemView.setData(packItemViewModel);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built before any data exists.
        return packItemViewModels == null ? 0 : packItemViewModels.size();
    }
}

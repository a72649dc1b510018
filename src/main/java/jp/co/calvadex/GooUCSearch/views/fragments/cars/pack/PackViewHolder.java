/*
 * Holder that finds the PackItemView inside an inflated pack row once, so binding can reuse it.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.pack;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import jp.co.calvadex.GooUCSearch.R;

public class PackViewHolder extends RecyclerView.ViewHolder {

    public PackItemView packItemView;

    public PackViewHolder(@NonNull View itemView) {
        super(itemView);
        // Stays null when the layout has no pack_item_view; the adapter then skips binding.
        PackItemView packItemView = itemView.findViewById(R.id.pack_item_view);
        this.packItemView = packItemView;
    }
}

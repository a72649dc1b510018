/*
 * RecyclerView adapter that lists shop staff. Each row shows the photo, name and comment from one
 * ShopStaff. Rows are bound by position from the list passed to the constructor, and a null list
 * shows no rows.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.detail;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.models.api.ShopStaff;
import jp.co.calvadex.GooUCSearch.util.PicassoUtil;

import org.jsoup.helper.StringUtil;

public class ShopDetailStaffAdapter extends RecyclerView.Adapter<ShopDetailStaffAdapter.ViewHolder> {

    private List<ShopStaff> mStaffs;

    ShopDetailStaffAdapter(List<ShopStaff> shopStaffs) {
        mStaffs = shopStaffs;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_detail_staff, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.updateView(mStaffs.get(position));
    }

    @Override
    public int getItemCount() {
        // A null staff list is reported as zero items, so onBindViewHolder is never asked for a
        // position.
        if (mStaffs == null) {
            return 0;
        }
        return mStaffs.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgStaff;
        private TextView tvStaffName;
        private TextView tvDescription;

        public ViewHolder(View itemView) {
            super(itemView);
            imgStaff = itemView.findViewById(R.id.image);
            tvStaffName = itemView.findViewById(R.id.tv_name);
            tvDescription = itemView.findViewById(R.id.tv_description);
        }

        public void updateView(ShopStaff shopStaff) {

            // A blank image URL sets the nophotoshop drawable directly. Any other URL is loaded
            // through PicassoUtil, passing the now_loading and nophotoshop drawables.
            if (!StringUtil.isBlank(shopStaff.getImage())) {
                PicassoUtil.load(shopStaff.getImage(), imgStaff, R.drawable.now_loading, R.drawable.nophotoshop);
            } else {
                imgStaff.setImageResource(R.drawable.nophotoshop);
            }

            tvStaffName.setText(shopStaff.getName());
            tvDescription.setText(shopStaff.getComment());
        }
    }
}

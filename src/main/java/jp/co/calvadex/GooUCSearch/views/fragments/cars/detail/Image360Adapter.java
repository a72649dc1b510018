/*
 * RecyclerView adapter that lists panorama photos as text link rows. Each row is labelled exterior
 * or interior from the photo number and its position. A tap is passed to the listener together
 * with the position and the layout flag given at construction.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.models.PanoramaPhoto;

public class Image360Adapter extends RecyclerView.Adapter<Image360ViewHolder>  {
    private List<PanoramaPhoto> mPhotoList;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Not used for layout here; it is only handed back to the listener on each click.
     */
    private boolean mIsGridLayout = false;
    private ItemClickListener mItemClickListener;

    public Image360Adapter(Context context, List<PanoramaPhoto> photos, boolean isGridLayout, ItemClickListener itemClickListener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mPhotoList = photos;
        mIsGridLayout = isGridLayout;
        mItemClickListener = itemClickListener;
    }

    @Override
    public Image360ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.image360_row, parent, false);
        return new Image360ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Image360ViewHolder holder, final int position) {
        PanoramaPhoto photoData = getItem(position);

        String text = "";
        // 外装
        if (photoData.getPanoramaPhotoNo() == 0) {
            if (position == 0) {
                text = mContext.getString(R.string.image_360_link_exterior);
            } else {
                text = mContext.getString(R.string.image_360_link_furniture);
            }
        } else if(photoData.getPanoramaPhotoNo() == 1) {
            text = mContext.getString(R.string.image_360_link_exterior);
        } else {
            text = mContext.getString(R.string.image_360_link_furniture);
        }

        holder.getTextView().setText(text);
        // The listener receives the position captured when this row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener, taps are ignored.
                if(mItemClickListener != null) {
                    mItemClickListener.onClick(view, position, mIsGridLayout);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because its size is read directly.
        return mPhotoList.size();
    }

    private PanoramaPhoto getItem(int position) {
        return mPhotoList.get(position);
    }

    public interface ItemClickListener {
        public void onClick(View view, int position, boolean isGridLayout);
    }
}

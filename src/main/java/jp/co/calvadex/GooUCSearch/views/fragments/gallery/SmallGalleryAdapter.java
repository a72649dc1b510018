/*
 * Feeds the thumbnail grid from the same GalleryDataSource the pager uses, inflating one row per
 * model and loading its medium image URL with Picasso. The fragment sets the current page with
 * setPageCurrentPosition and then calls notifyDataSetChanged, so getView draws a blue border on
 * that thumbnail and a transparent one on every other.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.gallery;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

import jp.co.calvadex.GooUCSearch.R;

/**
 * サムネイル一覧のギャラリー表示
 */
public class SmallGalleryAdapter extends BaseAdapter {


    /**
     * Count and items follow this source's model list; a null source or list gives an empty grid.
     */
    private GalleryDataSource mDataSource;

    /**
     * ページ当前位置
     */
    private int mPageCurrentPosition;

    /**
     * コンストラクタ
     * @param dataSource データオブジェクト
     */
    public SmallGalleryAdapter(GalleryDataSource dataSource) {
        mDataSource = dataSource;
        // Thumbnail 0 is highlighted until the fragment reports a page.
        mPageCurrentPosition = 0;
    }

    /**
     * ページ当前位置を設定する
     * @param pageCurrentPosition ページ当前位置
     */
    public void setPageCurrentPosition(int pageCurrentPosition) {
        mPageCurrentPosition = pageCurrentPosition;
    }


    /**
     * ページ当前位置を取得する
     * @return ページ当前位置
     */
    public int getPageCurrentPosition() {
        return mPageCurrentPosition;
    }


    /**
     * A fresh row is inflated on every call instead of reusing convertView, hence the ViewHolder
     * lint suppression; a null item returns convertView unchanged.
     */
    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GalleryViewModel galleryViewModel = getItem(position);
        if (galleryViewModel == null) {
            return convertView;
        }

        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_gallery_small_row, parent, false);
        ImageView smallImage = convertView.findViewById(R.id.small_image);
        if (smallImage != null) {
            // Guarantee photos swap in their own placeholder and error drawables in place of the
            // loading and no-photo pair.
            int loadingImage = R.drawable.now_loading;
            int errorImage = R.drawable.nophoto2;

            //保証写真フラグの場合
            if(galleryViewModel.isGuaranteePhotoFlg()){
                loadingImage = R.drawable.white_80px;
                errorImage = R.drawable.commingsoonngknnr_nr;
            }
            // Thumbnails load the medium URL, never the HQ one that getImage can return.
            Picasso.with(smallImage.getContext()).load(galleryViewModel.getImageUrl()).placeholder(loadingImage).error(errorImage).into(smallImage);
            // 外枠の色を設定する
            if (position == mPageCurrentPosition) {
                smallImage.setBackgroundResource(R.drawable.border_blue);
            } else {
                smallImage.setBackgroundResource(R.drawable.border_transparent);
            }
        }
        return convertView;
    }

    @Override
    public GalleryViewModel getItem(int position) {
        if (mDataSource != null) {
            List<GalleryViewModel> galleryViewModels = mDataSource.getGalleryViewModels();
            if (galleryViewModels != null) {
                // Returns null only when the source or its list is missing; List.get decides what
                // happens past the end.
                return galleryViewModels.get(position);
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        if (mDataSource != null) {
            List<GalleryViewModel> galleryViewModels = mDataSource.getGalleryViewModels();
            if (galleryViewModels != null) {
                return galleryViewModels.size();
            }
        }
        return 0;
    }

}

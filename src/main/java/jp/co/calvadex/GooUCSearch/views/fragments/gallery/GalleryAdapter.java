/*
 * Turns a list of image URL strings into pager pages. Each page is a zoomable TouchImageView whose
 * image is loaded through PicassoUtil. instantiateItem tags each view with its URL and position.
 * It also wires the view's click, single-tap and scale-change events to listeners held by the
 * adapter. Those listeners are read when an event fires, so they can be set after pages exist.
 * destroyItem detaches a page and clears its drawable.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldarel.framework.utilitys.LogUtil;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.util.PicassoUtil;
import jp.co.calvadex.GooUCSearch.views.librarys.TouchImageView;

@SuppressLint("NewApi")
public class GalleryAdapter extends PagerAdapter {

    /**
     * Receives the tapped page's position and URL, both read back from the view's tags rather than
     * captured when the page was built.
     */
    public interface OnGallerySelectedListener {
        void onImageSelected(int position, String imageUrl);
    }

    public interface OnImageClickListener {
        void onImageClick();
    }

    public interface OnImageScaleChangeListener {
        void onImageScaleChange(float scale);
    }

    private Context mContext;
    /**
     * Backs getCount and instantiateItem; the list constructor keeps the caller's list reference
     * as it is.
     */
    private List<String> mList;
    private OnGallerySelectedListener mSelectedListener = null;
    private OnImageClickListener mImageClickListener = null;
    private OnImageScaleChangeListener mImageScaleChangeListener = null;

    public void setmImageClickListener(OnImageClickListener mImageClickListener) {
        this.mImageClickListener = mImageClickListener;
    }

    public void setmImageScaleChangeListener(OnImageScaleChangeListener mImageScaleChangeListener) {
        this.mImageScaleChangeListener = mImageScaleChangeListener;
    }

    /**
     * Starts with an empty list, so the pager shows no pages until the adapter is given another
     * list.
     */
    public GalleryAdapter(Context context){
        this.mContext = context;
        mList = new ArrayList<>();
    }

    public GalleryAdapter(Context context, ArrayList<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key, so a page matches only its own
        // view.
        return view.equals(o);
    }

    public void setOnImageSelectedListener(GalleryAdapter.OnGallerySelectedListener mListener) {
        this.mSelectedListener = mListener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        String urlText = mList.get(position);
        // A null entry yields no page: nothing is added to the container and null is returned as
        // the key.
        if(urlText == null) {
            LogUtil.d("minami", "urlText=null");
            return null;
        }
        TouchImageView imageView = new TouchImageView(mContext);
        // Caps pinch zoom at four times the fitted size.
        imageView.setMaxZoom(4.0f);
        PicassoUtil.load(urlText, imageView);
        // The URL goes in the plain tag and the position under a resource key, so the one click
        // handler can recover both from whichever view was clicked.
        imageView.setTag(urlText);
        imageView.setTag(R.string.image_adapter_position_tag, position);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.d("minami", "imageView.setOnClickListener()");
                if (mSelectedListener != null) {
                    String tag = (String) view.getTag();
                    int position = (int) view.getTag(R.string.image_adapter_position_tag);
                    mSelectedListener.onImageSelected(position, tag);
                }
            }
        });

        imageView.setmSingleTapListener(new TouchImageView.OnSingleTapListener() {
            @Override
            public void onSingleTapEvent() {
                if(mImageClickListener != null){
                    mImageClickListener.onImageClick();
                }
            }
        });

        imageView.setmScaleChangeListener(new TouchImageView.OnScaleChangeListener() {
            @Override
            public void onScaleChangeEvent(float scale) {
                if(mImageScaleChangeListener != null){
                    mImageScaleChangeListener.onImageScaleChange(scale);
                }
            }
        });

        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
        // Clearing the drawable after removal drops the detached view's reference to its loaded
        // image.
        if (object instanceof ImageView) {
            ((ImageView) object).setImageDrawable(null);
        }
    }

}

/*
 * Pager adapter that turns a subclass-supplied list of ImageData into one ImageView page each. It
 * loads each URL with Picasso into a box as wide as the screen and 240dp tall. Placeholder and
 * error images default to built-in resources and can be overridden by nonzero ids. A tap on any
 * page goes to a single OnImageSelectedListener, and getList and getCommentList expose the URLs
 * and comments in page order.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.teldarel.framework.utilitys.SizeUtil;
import com.teldarel.framework.utilitys.StringUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.models.ImageData;

public abstract class BaseImagePagerAdapter extends PagerAdapter{

    private Context mContext;
    protected int mDefaultPlaceHolderImage = 0;
    protected int mDefaultErrorImage = 0;
    private int mWidth, mHeight;

    /**
     * The size is measured once here, so a later rotation keeps the old width; for example, a
     * 1080px-wide screen at density 3 gives a 1080×720px target.
     */
    public BaseImagePagerAdapter(Context context) {
        mContext = context;
        WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        Point windowSize = new Point();
        wm.getDefaultDisplay().getSize(windowSize);
        mWidth = windowSize.x;
        mHeight = (int) SizeUtil.dpToPx(240.0F, mContext);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The position is stored as a tag keyed by a string resource id, which keeps it apart from
        // other tags on the view.
        imageView.setTag(R.string.image_adapter_position_tag, position);

        container.addView(imageView);
        String url = getImageDatas().get(position).getImageURL();

        // Pages without a URL show nophoto2 directly, with no resizing and no placeholder.
        if (StringUtil.isEmpty(url)) {
            Picasso.with(imageView.getContext()).load(R.drawable.nophoto2).noFade().into(imageView);
        } else {
            RequestCreator requestCreator = Picasso.with(imageView.getContext())
                    .load(url)
                    .placeholder(R.drawable.now_loading)
                    .error(R.drawable.nophoto2)
                    .resize(mWidth, mHeight)
                    .centerInside()
                    .noFade();
            // Calling placeholder or error again on the same request replaces the defaults set
            // above.
            if (mDefaultPlaceHolderImage != 0) {
                requestCreator.placeholder(mDefaultPlaceHolderImage);
            }
            if (mDefaultErrorImage != 0) {
                requestCreator.error(mDefaultErrorImage);
            }
            requestCreator.into(imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedListener != null) {
                    Log.d("クリックされました","------1111");
                    mSelectedListener.onImageSelected();
                }
            }
        });

        return imageView;
    }

    private OnImageSelectedListener mSelectedListener = null;

    public void setOnImageSelectedListener(OnImageSelectedListener _imageSelectedListener) {
        mSelectedListener = _imageSelectedListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Clearing the drawable drops the page's reference to its bitmap once the page leaves the
        // pager.
        container.removeView((View) object);
        if (object instanceof ImageView) {
            ((ImageView) object).setImageDrawable(null);
        }
    }

    @Override
    public int getCount() {
        if (getImageDatas() == null) {
            return 0;
        }
        return getImageDatas().size();
    }

    /**
     * Backs every page; position indexes into this list, so its size must not change without
     * notifyDataSetChanged.
     */
    protected abstract ArrayList<ImageData> getImageDatas();

    /**
     * Like getCommentList, this iterates getImageDatas() directly and so expects it to be
     * non-null, whereas getCount treats null as zero pages.
     */
    public List<String> getList(){
        List<String> list = new ArrayList<>();
        for(ImageData data : getImageDatas()){
            list.add(data.getImageURL());
        }
        return list;
    }
    public List<String> getCommentList(){
        List<String> list = new ArrayList<>();
        for(ImageData data : getImageDatas()){
            list.add(data.getComments());
        }
        return list;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as its key.
        return view.equals(object);
    }

    public int getDefaultPlaceHolderImage() {
        return mDefaultPlaceHolderImage;
    }

    /**
     * Returns this for chaining; it affects only pages instantiated afterwards.
     */
    public BaseImagePagerAdapter setDefaultPlaceHolderImage(int defaultPlaceHolderImage) {
        this.mDefaultPlaceHolderImage = defaultPlaceHolderImage;
        return this;
    }

    public int getDefaultErrorImage() {
        return mDefaultErrorImage;
    }

    public BaseImagePagerAdapter setDefaultErrorImage(int defaultErrorImage) {
        this.mDefaultErrorImage = defaultErrorImage;
        return this;
    }

    public interface OnImageSelectedListener {
        void onImageSelected();
    }
}

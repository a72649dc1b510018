/*
 * A single-page PagerAdapter that shows one image URL in a zoomable TouchImageView. Because
 * getCount returns 1, instantiateItem builds exactly one page, and that page ignores its position
 * and uses the string given to the constructor. Tap, single-tap and zoom events from the view are
 * passed to whichever listeners are set, after a null check. GuaranteeFragment supplies the URL,
 * uses the scale callback to lock pager swiping, and calls onDestroy from its own onDestroyView.
 */
package jp.co.calvadex.GooUCSearch.old.viewcontroller.stocklist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldarel.framework.utilitys.LogUtil;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.util.PicassoUtil;
import jp.co.calvadex.GooUCSearch.views.librarys.TouchImageView;

/**
 * 保証プレビュー用のAdapter
 */
@SuppressLint("NewApi")
public class GuaranteeAdapter extends PagerAdapter
{
    //-------------------メンバー変数-------------------------//

    private Context mContext;
    /**
     * The one URL shown on the page, despite its name: null makes instantiateItem return null, and
     * an empty string shows the coming-soon drawable.
     */
    private String mList;
    /**
     * The three listeners stay null until set, and every callback checks them for null before
     * forwarding.
     */
    private OnGuaranteeSelectedListener mSelectedListener = null;
    private OnImageClickListener mImageClickListener = null;
    private OnImageScaleChangeListener mImageScaleChangeListener = null;

    //-------------------コンストラクタ--------------------//

    public GuaranteeAdapter(Context context, String list)
    {
        mContext = context;
        mList = list;
    }

    //-------------------setter ゲッター------------------//

    public void setmImageScaleChangeListener(OnImageScaleChangeListener l)
    {
        mImageScaleChangeListener = l;
    }

    /**
     * Stores the listener that the page's click handler calls with the position tag and the plain
     * tag of the clicked view.
     */
    public void setOnImageSelectedListener(OnGuaranteeSelectedListener listener)
    {
        mSelectedListener = listener;
    }

    //-------------------リスナーインターフェイス------------------//
    /**
     * 画像タップしたときに呼ばれるイベント
     */
    public interface OnGuaranteeSelectedListener
    {
        /**
         * pos comes from the view's R.string.image_adapter_position_tag tag, and url comes from
         * its plain tag.
         */
        void onImageSelected(int pos, String url);
    }

    public interface OnImageClickListener
    {
        public void onImageClick();
    }

    public interface OnImageScaleChangeListener
    {
        public void onImageScaleChange(float currentScale);
    }


    //------------------_オーバーライドメソッド-------------------//


    /**
     *  ライフサイクルイベント
     */
    public void onDestroy() {
        // Drops the context and the scale listener so the adapter no longer holds them once the
        // fragment's view is gone.
        mContext = null;
        mImageScaleChangeListener = null;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The position is not used, so every page would show this same URL.
        String urlText = mList;

        if (urlText == null) {
            LogUtil.d("devuser", "urlText=null");
            // Returns before any view is added, so the container gets no child.
            return null;
        }
        TouchImageView imageView = new TouchImageView(mContext);
        // Pinch zoom is capped at four times the base size.
        imageView.setMaxZoom(4f);

        if (urlText.isEmpty())
        {
            // An empty URL shows the placeholder without starting a load.
            imageView.setImageResource(R.drawable.commingsoonngknnr_nr);
        }
        else
        {
            // A non-empty URL is loaded through PicassoUtil, which is also given the white and
            // coming-soon drawables.
            PicassoUtil.load(
                    urlText,
                    imageView,
                    R.drawable.white_80px,
                    R.drawable.commingsoonngknnr_nr);

        }

        imageView.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             LogUtil.d("devuser", "imageView.setOnClickListener()");
                                             if (mSelectedListener != null) {
                                                 String tag = (String) v.getTag();

                                                 //元のタグを取り出す
                                                 int originalPos;
                                                 // The position tag is cast to Integer before it is
                                                 // passed on.
                                                 originalPos = (Integer)v.getTag(R.string.image_adapter_position_tag);
                                                 mSelectedListener.onImageSelected(originalPos, tag);
                                             }
                                         }
                                     }
        );
        imageView.setmSingleTapListener(new TouchImageView.OnSingleTapListener() {
            @Override
            public void onSingleTapEvent() {
                if (mImageClickListener != null) {
                    mImageClickListener.onImageClick();
                }
            }
        });
        // Zoom changes go out as the view's current scale, which GuaranteeFragment compares with
        // 1.0 to hold swiping.
        imageView.setmScaleChangeListener(new TouchImageView.OnScaleChangeListener() {
            @Override
            public void onScaleChangeEvent(float currentScale) {
                if (mImageScaleChangeListener != null) {
                    mImageScaleChangeListener.onImageScaleChange(currentScale);
                }
            }
        });
        // The page must be both added and returned, because isViewFromObject matches the returned
        // object against the child by equals.
        container.addView(imageView);

        return imageView;
    }


    /**
     * 画像開放
     * @param container
     * @param position
     * @param object
     **/
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page, then clears the drawable so the view no longer references the loaded
        // bitmap.
        container.removeView((View) object);

        if (object instanceof ImageView){
            ((ImageView) object).setImageDrawable(null);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public int getCount() {
        // The pager always holds exactly one page.
        return 1;
    }
}

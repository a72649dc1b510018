/*
 * Shows one campaign image as a page. newInstance stores the URL in the arguments, and onCreate
 * reads it back and works out a target size. onCreateView then inflates the layout and passes the
 * URL, the view and that size to PicassoUtil.load, so the size must already be set when the view
 * is built.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.detail;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.teldarel.framework.utilitys.SizeUtil;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.util.PicassoUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;

public class SlideImageCampaignFragment extends BaseFragment {
    public static final String IMAGE_URL = "IMAGE_URL";
    private static final float HEIGHT_IMAGE = 240f;
    private String mUrlImage;
    private ImageView mImageView;
    private int mWidth;
    private int mHeight;

    /**
     * The URL goes into the arguments Bundle instead of a field, so it is still there when the
     * system recreates the fragment from its saved arguments.
     */
    public static SlideImageCampaignFragment newInstance(String url) {
        SlideImageCampaignFragment fragment = new SlideImageCampaignFragment();
        Bundle args = new Bundle();
        args.putString(IMAGE_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // If there are no arguments, mUrlImage stays null and that null is passed on to
            // PicassoUtil.load.
            mUrlImage = bundle.getString(IMAGE_URL);
        }

        // get size of window app
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        mWidth = size.x;
        mHeight = (int) SizeUtil.dpToPx(HEIGHT_IMAGE, getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_slide_image_campaign, container, false);
        mImageView = root.findViewById(R.id.image_campaign);
        // Passes the now_loading and nophoto2 drawables together with the size from onCreate.
        PicassoUtil.load( mUrlImage, mImageView, R.drawable.now_loading, R.drawable.nophoto2, mWidth, mHeight);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the image reference once the view hierarchy is gone, so the fragment does not hold
        // it while it has no view.
        if (mImageView != null) {
            mImageView = null;
        }
    }

    @Override
    public void onCurrentFragment() {

    }
}

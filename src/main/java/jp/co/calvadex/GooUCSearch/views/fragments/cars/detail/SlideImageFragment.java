/*
 * Shows one car detail photo as a page and is built like the campaign slide. newInstance stores
 * the URL in the arguments, and onCreate reads it and works out the display width and a fixed
 * height. onCreateView inflates the layout and calls setImageView, which loads the image at that
 * size. A tap on the image sends StockDetailEvent.transitGallery, so the page holds no gallery
 * logic of its own.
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

public class SlideImageFragment extends BaseFragment {
    public static final String IMAGE_URL = "IMAGE_URL";
    private static final float HEIGHT_IMAGE = 240f;
    private String mUrlImage;
    private ImageView mImageView;
    private int mWidth;
    private int mHeight;

    public static SlideImageFragment newInstance(String url) {
        SlideImageFragment fragment = new SlideImageFragment();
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
            // With no arguments the URL stays null, and setImageView passes that null to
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
        View root = inflater.inflate(R.layout.fragment_slide_image, container, false);
        mImageView = root.findViewById(R.id.image_car_detail);
        // setImageView uses mImageView, so it has to run after findViewById; the size fields it
        // reads were filled in onCreate.
        setImageView();
        return root;
    }

    private void setImageView() {
        PicassoUtil.load( mUrlImage, mImageView, R.drawable.now_loading, R.drawable.nophoto2, mWidth, mHeight);
        // A tap only sends the transitGallery event; whatever receives StockDetailEvent decides
        // what happens next.
        mImageView.setOnClickListener(v -> StockDetailEvent.transitGallery.send());
    }

    @Override
    public void onDestroyView() {
        // Clears the image reference before super.onDestroyView, so the fragment keeps nothing
        // from the destroyed view.
        if (mImageView != null) {
            mImageView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onCurrentFragment() {

    }
}

/*
 * Shows the first URL from the "imageurl_array" argument as one zoomable page in an
 * ImageHoldViewPager, adds a title and a close button to the hosting activity's toolbar, and
 * overlays a guide image the first time only. newInstance packs the URL list and an index into the
 * arguments, which onCreateView reads. The screen event in onCurrentFragment fires on the first
 * onResume, and after that whenever a back stack change leaves this instance in
 * R.id.fragment_container. The listener for that is added in onActivityCreated and removed in
 * onDestroyView, and the adapter's scale callback switches the pager's swipe hold.
 */
package jp.co.calvadex.GooUCSearch.old.viewcontroller.stocklist;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldarel.framework.utilitys.SizeUtil;

import java.util.ArrayList;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.util.GAHelper;
import jp.co.calvadex.GooUCSearch.util.PicassoUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.librarys.CustomToolbar;
import jp.co.calvadex.GooUCSearch.views.librarys.ImageHoldViewPager;

public class GuaranteeFragment extends BaseFragment{

    /**
     * Preferences file holding the first-time guide flag; key_name stores 1 once the guide has
     * been shown.
     */
    private static final String PREF_GUARANTEE_DISPED = "GUARANTEE_DISPED";
    private final String key_name = "guarantee_disped_flg";

    private ImageHoldViewPager mViewPager;
    private CustomToolbar mToolbar;
    /**
     * Stays true until the first onResume has sent the screen event.
     */
    private boolean mFirstActivityCreated = true;
    private FragmentManager.OnBackStackChangedListener mBackStackChangedListener;


    public GuaranteeFragment(){
        // Built once in the constructor, so the same listener object can later be removed in
        // onDestroyView.
        mBackStackChangedListener = new FragmentManager.OnBackStackChangedListener(){

            @Override
            public void onBackStackChanged(){
                Fragment foregroundFragment =
                        getFragmentManager().findFragmentById(R.id.fragment_container);

                // Reacts only when this instance is the fragment now in the container, not on
                // every back stack change.
                if( GuaranteeFragment.this == foregroundFragment){
                    onCurrentFragment();
                }
            }
        };
    }

    /**
     * The index is stored in the arguments, but onCreateView always shows element 0.
     */
    public static GuaranteeFragment newInstance
            (ArrayList<String> arrayListUrl,int position){

        GuaranteeFragment fragment = new GuaranteeFragment();

        final Bundle args = new Bundle();
        args.putStringArrayList("imageurl_array",
                arrayListUrl);
        args.putInt("current_image_index",
                position);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // Registered here and removed in onDestroyView, so it is active only while the view
        // exists.
        getFragmentManager().addOnBackStackChangedListener(mBackStackChangedListener);
    }

    @Override
    public void onResume(){
        super.onResume();

        //BackStackChangedListenerはBackStackが変更された時に
        //発火するので、新しく開かれた場合はこのリスナーが発火するタイミングになるまで
        //onCurrentFragmentが呼ばれない。
        if(mFirstActivityCreated){
            onCurrentFragment();
            // Cleared here so that later resumes depend on the back stack listener alone.
            mFirstActivityCreated = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ArrayList<String> arrayListUrl;
        // Stays 0 and serves as the index for the null check and as the position tag value.
        int position = 0;
        View view;
        String imagePreview ="";

        final Bundle arguments = getArguments();

        //レイアウト
        view = inflater.inflate(R.layout.guarantee_fragment, null);

        // The toolbar belongs to the activity's layout, not to this fragment's view; setTitle and
        // setButton both use it.
        mToolbar = (CustomToolbar) mActivity.findViewById(R.id.tool_bar);
        mViewPager = (ImageHoldViewPager) view.findViewById(R.id.view_pager);
        arrayListUrl = arguments.getStringArrayList("imageurl_array");

        // imagePreview stays "" unless the list is non-null and non-empty and its element 0 is
        // non-null.
        if(arrayListUrl != null
                && !arrayListUrl.isEmpty()
                && arrayListUrl.get(position) != null) {

           imagePreview = arrayListUrl.get(0);
        }

        //初期値のセット
        ImageView imageView = new ImageView(mActivity);
        // The size is in raw pixels (164 by 124), not dp.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(164, 124));
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setPadding(2, 2, 2, 2);
        imageView.setTag(R.string.image_adapter_position_tag, position);
        //URLがなければ、ComingSoonを表示
        if (imagePreview.isEmpty())
        {
            // The empty case becomes "none", so the adapter receives a non-empty string and takes
            // its PicassoUtil branch rather than its own placeholder branch.
            imagePreview = "none";
            imageView.setImageResource(R.drawable.commingsoonngknnr_nr);
        }
        else
        {
            PicassoUtil.load(
                    imagePreview,
                    imageView,
                    R.drawable.white_80px,
                    R.drawable.commingsoonngknnr_nr);
        }

        // pager
        final GuaranteeAdapter adapter = new GuaranteeAdapter(mActivity,imagePreview);

        // Any zoom other than exactly 1.0 holds swiping, for example 2.0 after a pinch; returning
        // to 1.0 releases the hold.
        adapter.setmImageScaleChangeListener(new GuaranteeAdapter.OnImageScaleChangeListener() {
            @Override
            public void onImageScaleChange(float currentScale) {
                if (currentScale != 1.0f) {
                    mViewPager.setSwipeHold(true);
                } else {
                    mViewPager.setSwipeHold(false);
                }
            }
        });

        mViewPager.setAdapter(adapter);
        // While a finger drags, parent views are blocked from stealing the gesture, and on up or
        // cancel they are allowed again; returning false lets the pager still handle the event.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        mViewPager.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        mViewPager.requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });

        ImageView iv_firstGuide = (ImageView) view.findViewById(R.id.first_guide_image_view);
        // isShowFirstGuide also writes the flag, so the guide shows only on the first display for
        // this preferences file.
        if(isShowFirstGuide(getActivity())){
            iv_firstGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the guide hides it for the rest of this view's life.
                    iv_firstGuide.setVisibility(View.GONE);
                }
            });
        } else{
            iv_firstGuide.setVisibility(View.GONE);
        }


        setTitle(getResources().getString(R.string.guarantee_title));

        setButton(getResources().getString(R.string.close));

        return view;
    }

    /**
     * @Override onDestroyView()
     * ライフサイクルイベント
     */
    @Override
    public void onDestroyView() {
        // Removes the listener added in onActivityCreated, then releases the toolbar and adapter
        // references before the superclass tears down the view.
        getFragmentManager().removeOnBackStackChangedListener(mBackStackChangedListener);
        if (mToolbar != null) {
            mToolbar.onDestroy();
        }

        if(mViewPager != null) {
            GuaranteeAdapter adapter = (GuaranteeAdapter)mViewPager.getAdapter();
            // The cast relies on onCreateView having set a GuaranteeAdapter on this pager.
            adapter.onDestroy();
        }

        super.onDestroyView();
    }

    @Override
    public void onCurrentFragment(){
        GAHelper.sendScreenEvent_DMP(mActivity, "accreditation_spread");
    }

    /**
     * setButton(String)
     * 閉じるボタン作成　リスナークリック
     */
    private void setButton(String titleText) {
        // The close button is added only if the toolbar's custom item container is a LinearLayout.
        View view = mToolbar.findViewById(R.id.tool_bar_custome_items);
        if (view instanceof LinearLayout) {
            LinearLayout customeBarItemsLayout = (LinearLayout) view;

            //閉じるボタン
            TextView btn = new TextView(mActivity);
            btn.setText(titleText);
            btn.setGravity(Gravity.CENTER);
            btn.setTextSize(12);
            // Closing finishes the whole hosting activity, not only this fragment.
            btn.setOnClickListener(view2 -> mActivity.finish());

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER_VERTICAL;
            // Keeps a 10dp gap, converted to pixels, from the toolbar's right edge.
            lp.rightMargin = (int) SizeUtil.dpToPx(10f, mActivity);
            customeBarItemsLayout.addView(btn, lp);
        }
    }

    private void setTitle(String titleString){
        // If setting the title throws, the toolbar is looked up again from the activity, but the
        // title is not set a second time.
        try{
            mToolbar.setTitle(titleString);
        } catch(Exception e ){

            if(mActivity != null){
                mToolbar = (CustomToolbar)mActivity.findViewById(R.id.tool_bar);
            }
        }
    }
    /**
     *  初回利用判定
     */
    private boolean isShowFirstGuide(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_GUARANTEE_DISPED, Context.MODE_PRIVATE);
        // Defaults to 0 when no value has been stored, which counts as the first use.
        int isShow = pref.getInt(key_name, 0);
        if (isShow == 1) {
            return false;
        } else {
            //初回以降フラグ
            setShowFirstGuide(context);
            return true;
        }
    }

    /**
     *  初回利用セット
     */
    private void setShowFirstGuide(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_GUARANTEE_DISPED, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key_name, 1);
        // apply writes in the background, and the value is visible to later reads from the same
        // preferences at once.
        editor.apply();
    }

}

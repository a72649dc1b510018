/*
 * Popup that shows the panorama adapter either as a single fixed-width column or as a two-column
 * grid. The constructor inflates the content, picks the layout manager and width, and makes a tap
 * on the root view dismiss the popup. showAsDropDown moves the inner content next to the anchor,
 * adjusting for a display cutout on Android P and later. It then shows the whole window over the
 * activity's main_layout rather than anchoring it.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.views.librarys.BasePopupWindow;

public class ListImage360PopupWindow extends BasePopupWindow {
    /**
     * Grid column count. A grid popup with fewer items than this falls back to a single-column
     * list.
     */
    private static final int GRID_360_IMAGES_COLUMN_SPAN = 2;
    /**
     * Width in pixels given to the list and the content in single-column mode.
     */
    public static final int POPUP_WINDOW_SIZE = 300;
    /**
     * Vertical offset in pixels used instead of the half-height offset when the screen has a
     * cutout.
     */
    public static final int POPUP_WINDOW_DISPLAY_CUTOUT_POSITION_Y = 20;
    protected RecyclerView mRecyclerView;
    protected View mPopupContent;
    /**
     * Chooses the cutout offset direction in showAsDropDown.
     */
    protected boolean mIsGridLayout = false;

    public ListImage360PopupWindow(final Context context, View anchor, Image360Adapter adapter, boolean isGridLayout) {
        super(context, anchor);
        mIsGridLayout = isGridLayout;
        RecyclerView.LayoutManager layoutManager;
        setContentView(mInflater.inflate(R.layout.list_image360_popup_window, null));
        // Popupクリック範囲指定
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mPopupContent = getContentView().findViewById(R.id.popup_content);
        mRecyclerView = (RecyclerView) getContentView().findViewById(R.id.recyclerView);

        if (isGridLayout) {
            // Assumes popup_content sits inside a FrameLayout, since its params are cast to
            // FrameLayout.LayoutParams.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mPopupContent.getLayoutParams();
            params.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.image_360_popup_margin_left);
            // With one item the grid popup becomes a 300-pixel list. With three items it uses two
            // columns and also gets a right margin.
            if(adapter.getItemCount() < GRID_360_IMAGES_COLUMN_SPAN) {
                layoutManager = new LinearLayoutManager(context);
                mRecyclerView.getLayoutParams().width = POPUP_WINDOW_SIZE;
                mPopupContent.getLayoutParams().width = POPUP_WINDOW_SIZE;
            } else {
                layoutManager = new GridLayoutManager(context, GRID_360_IMAGES_COLUMN_SPAN);
                params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.image_360_popup_margin_right);
            }
            mRecyclerView.setLayoutManager(layoutManager);
            // The params are set again so the margin changes are applied through a new layout
            // request.
            mPopupContent.setLayoutParams(params);
        } else {
            mRecyclerView.getLayoutParams().width = POPUP_WINDOW_SIZE;
            mPopupContent.getLayoutParams().width = POPUP_WINDOW_SIZE;
            layoutManager = new LinearLayoutManager(context);
            mRecyclerView.setLayoutManager(layoutManager);
        }
        mRecyclerView.setAdapter(adapter);
        mPopupContent.invalidate();
        mRecyclerView.invalidate();
    }

    @Override
    @SuppressLint("NewApi")
    public void showAsDropDown(View view, int x, int y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        mPopupContent.setX(x);
        mPopupContent.setY(location[1] + view.getHeight()/2);
        // On API 28 and later, a reported cutout replaces y: a grid goes 20 pixels above the
        // anchor's top and a list 20 pixels below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (view.getRootWindowInsets().getDisplayCutout() != null) {
                if (mIsGridLayout) {
                    mPopupContent.setY(location[1] - POPUP_WINDOW_DISPLAY_CUTOUT_POSITION_Y);
                } else {
                    mPopupContent.setY(location[1] + POPUP_WINDOW_DISPLAY_CUTOUT_POSITION_Y);
                }
            }
        }
        mPopupContent.invalidate();
        // mContext must be an Activity whose layout contains main_layout. The window is shown at
        // 0,0 with no gravity, so the content's own x and y set its place.
        showAtLocation((View) ((Activity) mContext).findViewById(R.id.main_layout), Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public BasePopupWindow.PopupFocusType getPopupFocusType() {
        return BasePopupWindow.PopupFocusType.BOTTOM;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}

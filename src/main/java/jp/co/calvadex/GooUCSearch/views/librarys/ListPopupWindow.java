/*
 * Shows a ListView inside a BasePopupWindow, with an optional header that cannot be selected. A
 * tap on the background closes the popup, and item taps are passed on with the header offset
 * removed. showAsDropDown places the list at a screen position derived from the anchor and can
 * stretch it down to the bottom of the activity's main layout.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import jp.co.calvadex.GooUCSearch.R;

/**
 * リストのポップアップ
 */
public class ListPopupWindow extends BasePopupWindow {

    /**
     * Width in pixels set on the list's layout params, whatever the content or screen.
     */
    public static final int POPUP_WINDOW_SIZE = 900;

    /** リスト */
    private ListView mListView;

    /** リストポップアップにスクロールを持つか */
    private boolean isScroll;

    public ListPopupWindow(Context pContext, View pAnchorView, View headerView, BaseAdapter pAdapterData, AdapterView.OnItemClickListener pOnClick) {
        this(pContext, pAnchorView, headerView, pAdapterData, false, pOnClick);
    }

    public ListPopupWindow(Context pContext, View pAnchorView, View headerView, BaseAdapter pAdapterData, boolean isScroll, final AdapterView.OnItemClickListener pOnClick) {
        super(pContext, pAnchorView);
        this.isScroll = isScroll;
        this.setContentView(mInflater.inflate(R.layout.list_popup_window, null));
        this.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListPopupWindow.this.dismiss();
            }
        });

        mListView = (ListView)getContentView().findViewById(R.id.list_view);
        if (headerView != null) {
            mListView.addHeaderView(headerView, null, false);
        }
        mListView.getLayoutParams().width = POPUP_WINDOW_SIZE;
        mListView.setAdapter(pAdapterData);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (pOnClick != null) {
                    // Header rows count in ListView positions, so with one header a tap on the
                    // first data row arrives as 1 and is passed on as 0, while id is left
                    // unchanged.
                    position = position - mListView.getHeaderViewsCount();
                    pOnClick.onItemClick(parent, view, position, id);
                }
            }
        });

        mListView.invalidate();
    }

    /**
     *  ●Override
     *  ポップアップ表示位置（上・下）
     */
    @Override
    public PopupFocusType getPopupFocusType() {
        return PopupFocusType.BOTTOM;
    }

    /**
     *  ●Override
     *  ポップアップ表示
     */
    @Override
    public void showAsDropDown(View pAnchor, int SetX, int SetY) {
        // レイアウトの決定
        View parentview = ((Activity) mContext).findViewById(R.id.main_layout);

        // 目印の座標取得
        int[] location = new int[2];
        pAnchor.getLocationOnScreen(location);

        mListView.setX(SetX);
        // SetX is used as an absolute X, while SetY is added to the anchor's on-screen top: an
        // anchor at 300 with SetY 40 puts the list at 340.
        mListView.setY(SetY + location[1]);

        // （todo これ気の利いたやり方で処理できればなぁ…）
        if (isScroll) {
            // Fills the space from the list's top to the main layout's bottom, so a 1800-tall
            // layout with the top at 340 gives a list 1460 tall that scrolls within it.
            mListView.getLayoutParams().height = parentview.getHeight() - (SetY+location[1]);
        }

        mListView.invalidate();

        // The window is placed at 0,0 over the main layout, and the visible position comes from
        // the list's own X and Y set above.
        this.showAtLocation(parentview, Gravity.NO_GRAVITY, 0, 0);
    }

    // ▼////////////////////////////////////////////////////////////////////////////////▼
    // Getter
    // ▲////////////////////////////////////////////////////////////////////////////////▲
    public ListView getListView() {
        return mListView;
    }
}

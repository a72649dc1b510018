/*
 * Base for popups placed against an anchor view. The constructor sizes the window from the two
 * overridable size getters and makes it dismissible, and show() reads getPopupFocusType() to
 * choose between a fixed top placement and a drop-down from the anchor, using any offset stored
 * earlier by setOffsetX.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * アンカーViewに合わせて表示するポップアップのベースクラス
 */
public abstract class BasePopupWindow extends PopupWindow {

    /**
     * ポップアップ表示位置（上・下）
     */
    public enum PopupFocusType {
        TOP,
        BOTTOM
    }

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected View mAnchorView;
    /** BOTTOM で表示するときの横位置 */
    private int mOffsetX;

    public BasePopupWindow(Context context, View anchorView) {
        super(context);
        mContext = context;
        mAnchorView = anchorView;
        mInflater = LayoutInflater.from(context);

        // These getters run inside this constructor, so a subclass override runs before the
        // subclass's own fields are assigned and must not depend on them.
        setWidth(getPopupWindowWidth());
        setHeight(getPopupWindowHeight());
        // 外側タップ・戻るキーで閉じる
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public abstract PopupFocusType getPopupFocusType();

    public int getPopupWindowWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public int getPopupWindowHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public void setOffsetX(int offsetX) {
        mOffsetX = offsetX;
    }

    /**
     * TOP は画面上端に、BOTTOM はアンカーの下（横位置は setOffsetX の値）に表示する
     */
    public void show() {
        if (getPopupFocusType() == PopupFocusType.TOP) {
            showAtLocation(mAnchorView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            // showAsDropDown already starts at the anchor's lower edge, so the anchor's height is
            // added below that as the y offset; mOffsetX is 0 unless setOffsetX was called first.
            showAsDropDown(mAnchorView, mOffsetX, mAnchorView.getHeight());
        }
    }
}

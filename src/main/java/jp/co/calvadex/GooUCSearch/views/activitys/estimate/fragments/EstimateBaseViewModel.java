/*
 * Gives estimate view models null-tolerant helpers that read and write text on TextViews found by
 * ID, searching under an optional panel first and then the root view.
 */
package jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments;

import android.view.View;
import android.widget.TextView;

public class EstimateBaseViewModel {
    public View getView() {
        // May be null until a subclass assigns view; setTitle(int, String) dereferences it without
        // a check.
        return view;
    }

    protected View view;

    /**
     * View内の、idのIDを持つビューのタイトルに title を設定する
     * @param id ID
     * @param title タイトルに表示する語句
     * @param _v 該当のViewが含まれているパネルのView
     */
    protected void setTitle(int id, String title, View _v) {
        // The lookup tries the given panel first and falls back to the root view, so a matching ID
        // under _v takes precedence over the same ID elsewhere.
        View vv = null;
        if (_v != null) {
            vv = _v.findViewById(id);
        }
        if (vv == null) {
            // view must be non-null whenever _v is null or lacks the ID.
            vv = view.findViewById(id);
        }
        if (vv == null) {
            return;
        }
        setTitle(vv, title);
    }

    protected void setTitle(View v, String title) {
        if (v == null) {
            return;
        }
        // Views that are not TextViews are ignored silently.
        if (v instanceof TextView) {
            ((TextView) v).setText(title);
        }
    }

    protected void setTitle(int id, String title) {
        setTitle(id, title, null);
    }

    protected String getText(int id, View parent) {
        // parent must not be null; a missing ID yields "".
        return getText(parent.findViewById(id));
    }

    /**
     * Returns "" for a null view, a non-TextView, or a null text, so callers never receive null.
     */
    protected String getText(View v) {
        String str = "";
        if (v == null) {
            return str;
        }
        if (v instanceof TextView) {
            CharSequence cs = ((TextView) v).getText();
            if (null != cs) {
                str = cs.toString();
            }
        }
        return str;
    }
}

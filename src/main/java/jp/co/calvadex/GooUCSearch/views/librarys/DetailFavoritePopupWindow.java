/*
 * A full-width popup, anchored to a view, that reports whether the current stock was added to or
 * removed from favorites. The caller picks the message through show(boolean), which sets the label
 * text before the base class displays the window. The close button only dismisses the popup. A tap
 * anywhere else on the popup sends the transitFavorite event and dismisses it, but only when the
 * construction context is a MainActivity.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.co.calvadex.GooUCSearch.MainActivity;
import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.detail.StockDetailEvent;

public class DetailFavoritePopupWindow extends BasePopupWindow {

    private View mAddFavoriteView;
    private TextView mTextView;

    public DetailFavoritePopupWindow(final Context context, View anchorView) {
        super(context, anchorView);

        // The content view must be set before getContentView is read on the next line, because
        // both child lookups depend on it.
        setContentView(mInflater.inflate(R.layout.fragment_detail_add_favorite, null));

        mAddFavoriteView = getContentView();
        mTextView = (TextView)mAddFavoriteView.findViewById(R.id.detail_favorite_text);
        mAddFavoriteView.findViewById(R.id.detail_favorite_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mAddFavoriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a context other than MainActivity the tap does nothing and the popup stays
                // open.
                if(context == null) {
                    return;
                }
                if(context instanceof MainActivity) {
                    StockDetailEvent.transitFavorite.send();
                    dismiss();
                }

            }
        });
    }

    @Override
    public PopupFocusType getPopupFocusType() {
        return PopupFocusType.TOP;
    }

    @Override
    public int getPopupWindowWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getPopupWindowHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void show(boolean isAdd) {
        String string;
        if(isAdd) {
            string = "お気に入りに追加しました";
        } else {
            string = "お気に入りから削除しました";
        }
        mTextView.setText(string);
        show();
    }

    @Override
    public void show() {
        super.show();
    }
}

/*
 * Binds the keyword search box at the top of the list. Each text change is copied into the model's
 * title, so a later bind restores the text through setQuery. Submitting sends the query to
 * OnQuerySearch, then drops focus and hides the keyboard. Gaining or losing focus shows or hides
 * the keyboard.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.holder;

import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.util.KeyboardUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.OnShopPrefListClickListener;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.model.ShopPrefListViewModel;

public class ShopPrefListKeywordViewHolder extends BaseShopPrefListViewHolder {
    private SearchView mSearchView;
    private OnShopPrefListClickListener mListener;

    public ShopPrefListKeywordViewHolder(View itemView, OnShopPrefListClickListener listener) {
        super(itemView);
        mSearchView = itemView.findViewById(R.id.keyword_edit_text);

        // search_src_text is the SearchView's inner text field; the null check keeps the
        // constructor from failing when that view is absent.
        EditText queryTextView = mSearchView.findViewById(R.id.search_src_text);
        if (queryTextView != null) {
            queryTextView.setTextColor(itemView.getResources().getColor(R.color.black2));
        }

        mListener = listener;
    }

    @Override
    public void updateView(final ShopPrefListViewModel model) {
        // Passing false sets the text without submitting it.
        mSearchView.setQuery(model.getTitle(), false);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (mListener != null) {
                    mListener.OnQuerySearch(query);
                    mSearchView.clearFocus();
                    KeyboardUtil.dismissKeyboard(mSearchView);
                }
                // Returning true marks the submit as handled, so SearchView skips its own default
                // action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                model.setTitle(newText);
                return true;
            }
        });
        mSearchView.setOnQueryTextFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                KeyboardUtil.showKeyboard(mSearchView.getContext());
            } else {
                KeyboardUtil.dismissKeyboard(mSearchView);
            }
        });
    }
}

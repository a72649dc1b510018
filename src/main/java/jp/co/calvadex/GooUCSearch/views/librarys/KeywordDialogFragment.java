/*
 * Shows a full-screen dialog for typing a search keyword and picking from suggestions fetched over
 * the network. Each text change is URL-encoded, registered with BaseConnector under that encoded
 * keyword as its tag, and queued in mQue, and a request is sent only when that keyword is the
 * queue's sole entry. Each success or error response removes its tag and requests the next waiting
 * keyword. Submitting text or tapping a suggestion posts a KeywordEvent and closes the dialog.
 * When the dialog is opened from the list top, a popup switches between car and shop search, which
 * changes the suggest URL and reloads suggestions.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldarel.framework.utilitys.LogUtil;

import java.net.URLEncoder;
import java.util.concurrent.LinkedBlockingQueue;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.eventbus.KeywordEvent;
import jp.co.calvadex.GooUCSearch.old.network.BaseConnector;
import jp.co.calvadex.GooUCSearch.old.network.ConnectionObserver;
import jp.co.calvadex.GooUCSearch.util.OneClickUtil;

import okhttp3.Request;

import org.json.JSONArray;
import org.jsoup.helper.StringUtil;

/**
 * KeywordDialogFragment
 * */
public class KeywordDialogFragment extends DialogFragment implements ConnectionObserver, View.OnClickListener,
        PopupWindow.OnDismissListener, AdapterView.OnItemClickListener, SearchView.OnQueryTextListener {

    /**
     * Longer input is cut to this many characters in onQueryTextChange, and the shortened text
     * then arrives as a new change.
     */
    private static final int KEYWORD_LIMIT = 128;

    /**
     * Extra offset added to both X and Y when placing the search type popup.
     */
    private static final int POPUP_SEARCH_TYPE_MARGIN_RELATIVE = 10;

    /**
     * These keys are read from arguments or saved state by initialValues and written back by
     * onSaveInstanceState.
     */
    public static final String KEY_IS_FORM_TOP = "is_from_top";

    public static final String KEY_DEFAULT_KEYWORD = "default_keyword";

    public static final String KEY_IS_ALLOW_EMPTY = "is_allow_empty";
    private KeywordAdapter mAdapter;

    /**
     * Holds encoded keywords that are pending or waiting. clear() cancels the connector request
     * for every entry before emptying it.
     */
    private LinkedBlockingQueue<String> mQue;

    private SearchView mSearchView;

    private TextView mSearchByText;

    private LinearLayout lnKeyword;

    private PopupWindow mSearchByPopupWindow;

    /** 一覧TOPから開かれたか */
    private boolean isFromTop;

    /** 自由ワード検索の時に空文字で検索をするか */
    private boolean isAllowEmpty;

    /** 検索欄を入力ずみでダイアログを開かせるためのキーワード */
    private String mDefaultKeyword;

    public static KeywordDialogFragment newInstance(Bundle bundle){
        KeywordDialogFragment dialogFragment = new KeywordDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialogStyle);
        // Saved state takes priority over the arguments, so values kept in onSaveInstanceState
        // survive recreation, while the first creation reads the bundle from newInstance.
        initialValues(savedInstanceState == null ? getArguments() : savedInstanceState);
    }

    private void initialValues(Bundle bundle) {
        // Without a bundle the defaults stay: not from top, no default keyword, and empty search
        // not allowed.
        if (bundle == null) {
            return;
        }

        // Each key is read only if present, so a missing key leaves that field unchanged.
        if (bundle.containsKey(KEY_IS_FORM_TOP)) {
            isFromTop = bundle.getBoolean(KEY_IS_FORM_TOP);
        }
        if (bundle.containsKey(KEY_DEFAULT_KEYWORD)) {
            mDefaultKeyword = bundle.getString(KEY_DEFAULT_KEYWORD);
        }

        if (bundle.containsKey(KEY_IS_ALLOW_EMPTY)) {
            isAllowEmpty = bundle.getBoolean(KEY_IS_ALLOW_EMPTY);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Dialog dialog = getDialog();
        // Width,Height Fill
        if (dialog != null && dialog.getWindow() != null) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(params);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mAdapter = new KeywordAdapter(getContext());
        mQue = new LinkedBlockingQueue<>();
        View view = inflater.inflate(R.layout.dialog_keyword_stock, container, false);
        // Either layout must provide the search view, keyword list and cancel button, since these
        // are used below without null checks.
        if(isFromTop) {
            // 一覧TOPからの時は車・非車の検索切り替えに変更する
            view = inflater.inflate(R.layout.dialog_keyword_option, container, false);
        }
        mSearchView = (SearchView) view.findViewById(R.id.keyword_edit_text);
        mSearchView.requestFocusFromTouch();
        mSearchByText = (TextView)view.findViewById(R.id.search_type_text);
        lnKeyword = (LinearLayout)view.findViewById(R.id.ln_keyword);
        ListView keywordListView = (ListView) view.findViewById(R.id.keyword_list);
        mSearchView.setOnQueryTextListener(this);

        // listeners
        view.findViewById(R.id.keyword_cancel).setOnClickListener(this);
        mSearchView.findViewById(R.id.search_close_btn).setOnClickListener(this);
        // A tap on the dialog's background closes the search type popup first and then the dialog.
        view.setOnClickListener(pView -> {
            this.dismissSearchTypePopup();
            this.dismiss();
        });

        view.setOnKeyListener((pView, pKeyCode, pEvent) -> {
            if(pKeyCode == KeyEvent.KEYCODE_BACK) {
                this.dismissSearchTypePopup();
                this.dismiss();
                return true;
            }
            return false;
        });
        keywordListView.setOnItemClickListener(this);
        keywordListView.setAdapter(mAdapter);
        handleShowPopupSearchType();

        // The default keyword is set without submitting, so it only starts a suggestion fetch
        // through onQueryTextChange and sends no KeywordEvent.
        if (!StringUtil.isBlank(mDefaultKeyword)) {
            mSearchView.setQuery(mDefaultKeyword, false);
        }

        handleEditor();
        return view;
    }

    private void handleEditor() {
        if (!isAdded() || getContext() == null) {
            return;
        }
        View pView = mSearchView.findViewById(R.id.search_src_text);
        // The inner text field is reached by its support library id, and its colour and editor
        // action are set only when it is a SearchAutoComplete.
        if (pView instanceof SearchView.SearchAutoComplete) {
            SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete)pView;
            searchAutoComplete.setTextColor(ContextCompat.getColor(getContext(), R.color.black));

            // Every editor action is consumed here and routed to handleKeyboardAction instead of
            // SearchView's own handling.
            searchAutoComplete.setOnEditorActionListener((pView1, pActionId, pEvent) -> {
                boolean isValid = (pView1 != null) && mSearchView != null;
                if (isValid) {
                    handleKeyboardAction(pActionId);
                    return true;
                }
                return false;
            });
        }
    }

    private void handleKeyboardAction(int pActionId) {
        CharSequence keyword = mSearchView.getQuery();
        // The empty string is submitted directly only for the IME search action on an empty query
        // with isAllowEmpty set. Any other case sets the query again with submit requested and
        // leaves the decision to call onQueryTextSubmit to SearchView.
        if (pActionId == EditorInfo.IME_ACTION_SEARCH && isAllowEmpty && "".contentEquals(keyword)) {
            this.onQueryTextSubmit("");
        } else {
            mSearchView.setQuery(keyword, true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // The original default keyword is saved, not the current query text, so recreation refills
        // the same default.
        bundle.putBoolean(KEY_IS_FORM_TOP, isFromTop);
        bundle.putBoolean(KEY_IS_ALLOW_EMPTY, isAllowEmpty);
        bundle.putString(KEY_DEFAULT_KEYWORD, mDefaultKeyword);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Closing the dialog also drops the popup and cancels the requests of all queued keywords.
        dismissSearchTypePopup();
        clear();
        super.onDismiss(dialog);
    }

    private void handleShowPopupSearchType() {
        if(!isAdded() || getContext() == null){
            return;
        }
        // 一覧TOPからの時は自動車-非自動車の切り替えを有効にする
        if(!isFromTop){
            return;
        }

        mSearchByText.setOnClickListener(pView -> {
            // A tap while the popup is showing does nothing, so only one popup exists at a time.
            if(mSearchByPopupWindow != null && mSearchByPopupWindow.isShowing()) return;

            LayoutInflater inflater = LayoutInflater.from(getContext());
            View contentView = inflater.inflate(R.layout.popup_window_search_by, null);
            mSearchByPopupWindow =  new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            handleOnClickChooseSearchType(contentView);

            // For example, a text 200 wide in a row 100 tall gives xOff 200/4+10 = 60 and yOff
            // 100+50+10 = 160, measured from the top-left because gravity is NO_GRAVITY.
            int xOff = mSearchByText.getWidth() / 4 + POPUP_SEARCH_TYPE_MARGIN_RELATIVE;
            int yOff = ((LinearLayout) mSearchByText.getParent()).getHeight();
            yOff += yOff / 2;
            yOff += POPUP_SEARCH_TYPE_MARGIN_RELATIVE;
            mSearchByPopupWindow.showAtLocation(pView, Gravity.NO_GRAVITY, xOff, yOff);
        });
    }

    private void handleOnClickChooseSearchType(View pView) {
        if(!isAdded() || getContext() == null){
            return;
        }
        // 車と非車の選択表示の初期選択設定
        ImageView imgCar = (ImageView) pView.findViewById(R.id.icon_car_selected);
        ImageView imgShop = (ImageView) pView.findViewById(R.id.icon_shop_selected);
        // The current label decides which check mark shows first, and any text other than the car
        // label marks shop.
        if (getContext().getString(R.string.search_type_car).equals(mSearchByText.getText().toString())) {
            imgCar.setVisibility(View.VISIBLE);
            imgShop.setVisibility(View.INVISIBLE);
        } else {
            imgCar.setVisibility(View.INVISIBLE);
            imgShop.setVisibility(View.VISIBLE);
        }

        // 車をタップして選択
        RelativeLayout layoutCar = (RelativeLayout) pView.findViewById(R.id.layout_search_by_car);
        layoutCar.setOnClickListener(pView1 -> {
            imgCar.setVisibility(View.VISIBLE);
            imgShop.setVisibility(View.INVISIBLE);
            handleCompletedChooseSearchType(false);
        });

        // 相部品をタップして選択
        RelativeLayout layoutShop = (RelativeLayout) pView.findViewById(R.id.layout_search_by_shop);
        layoutShop.setOnClickListener(pView1 -> {
            imgCar.setVisibility(View.INVISIBLE);
            imgShop.setVisibility(View.VISIBLE);
            handleCompletedChooseSearchType(true);
        });
    }

    /**
     * The label set here is what isSearchByShop and the KeywordEvent read later, so it records the
     * chosen type.
     */
    private void handleCompletedChooseSearchType(boolean isChooseShop) {
        dismissSearchTypePopup();
        if (isChooseShop) mSearchByText.setText(R.string.search_type_shop);
        else mSearchByText.setText(R.string.search_type_car);
        reloadSuggest(isChooseShop);
    }

    /**
     * Nulling the field lets the click listener build a fresh popup next time and makes repeated
     * calls harmless.
     */
    private void dismissSearchTypePopup() {
        if (mSearchByPopupWindow != null) {
            mSearchByPopupWindow.dismiss();
            mSearchByPopupWindow = null;
        }
    }

    private void execute(boolean isSearchByShop, String keyword) {
        // The suggest URL for the chosen type is a format string that takes the encoded keyword,
        // and the keyword also serves as the request tag matched against mQue in the callbacks.
        String url = String.format(AppConst.getSuggest_URL(isSearchByShop), keyword);

        BaseConnector.getInstance().doRequestGetConnection(keyword, url, null);
    }

    private void clear() {
        // Cancelling by keyword works because each queued keyword is also a request tag.
        for (String keyword : mQue) {
            BaseConnector.getInstance().cancle(keyword);
        }
        mQue.clear();
    }

    @Override
    public void onSuccessResponse(String getTag, String result, Request request) {
        try {
            // The tag is the encoded keyword this response belongs to.
            mQue.remove(getTag);
            JSONArray jsonArray = new JSONArray(result);
            mAdapter.clear();

            // The body must be a JSON array, and each element becomes one row through optString.
            for (int item = 0; item < jsonArray.length(); item++) {
                mAdapter.add(jsonArray.optString(item));
            }
            // The list background's corner shape follows whether any rows are shown.
            changeBackgroundContext();
            mAdapter.notifyDataSetChanged();

            // 待機中リストが残っている場合は次の文字列を取得する
            String waitString = mQue.poll();
            if (null != waitString) {
                execute(isSearchByShop(), waitString);
            }
        } catch (Exception pException) {
            // Malformed JSON throws before the adapter is cleared, so the old suggestions stay and
            // the next waiting keyword is requested from the error path.
            this.onErrorResponse(getTag, request, pException);
        }
    }

    @Override
    public void onErrorResponse(String getTag, Request request, Exception ex) {
        // A failed request still frees its place, so the next waiting keyword is polled and
        // requested and the queue keeps moving.
        mQue.remove(getTag);
        String waitString = mQue.poll();
        if (null != waitString) {
            execute(isSearchByShop(), waitString);
        }
    }

    @Override
    public void onClick(View pView) {
        // When OneClickUtil rejects the click, the search type popup is still closed.
        if(!OneClickUtil.isClickEvent()) {
            this.dismissSearchTypePopup();
            return;
        };

        switch(pView.getId()) {
            case R.id.keyword_cancel: {
                this.dismissSearchTypePopup();
                this.dismiss();
                break;
            }
            case R.id.search_close_btn: {
                // Clearing the text without submitting makes onQueryTextChange empty the list and
                // cancel queued requests, and the background then follows the empty list.
                mSearchView.setQuery("", false);
                changeBackgroundContext();
                break;
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(!OneClickUtil.isClickEvent()) {
            return;
        };
        // If the search type text is missing, an empty string is sent as the type.
        String searchType = mSearchByText != null? mSearchByText.getText().toString(): "";
        // The event carries the suggestion text as shown in the row.
        new KeywordEvent(searchType, mAdapter.getItem(position), this.isFromTop).send();
        this.dismissSearchTypePopup();
        this.dismiss();
    }

    // PopupWindowのDismiss
    @Override
    public void onDismiss() {
        // Runs the same cleanup as the dialog's dismiss: the popup reference is dropped and queued
        // requests are cancelled.
        this.dismissSearchTypePopup();
        this.clear();
    }

    // -------------- implements OnQueryTextListener --------------
    @Override
    public boolean onQueryTextSubmit(String query) {
        mSearchView.clearFocus();
        String searchType = mSearchByText != null? mSearchByText.getText().toString(): "";
        new KeywordEvent(searchType, query, this.isFromTop).send();
        this.dismissSearchTypePopup();
        this.dismiss();
        // Returning false leaves SearchView's default submit handling in place after the event has
        // been sent.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Pasting 130 characters, for example, sets the first 128 and returns, and the resulting
        // change call processes those 128.
        if(newText.length() > KEYWORD_LIMIT) {
            mSearchView.setQuery(newText.substring(0, KEYWORD_LIMIT), false);
            return false;
        }

        // Blank text, either empty or whitespace, empties the list and cancels every queued
        // request instead of fetching.
        if (StringUtil.isBlank(newText)) {

            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
            this.clear();

            return false;
        }

        try {
            // If encoding fails, the raw text is used as both the tag and the URL argument.
            newText = URLEncoder.encode(newText, "UTF-8");
        } catch (Exception e) {
            LogUtil.e(e);
        }

        // The observer is registered under the encoded keyword, so the response callbacks receive
        // it as their tag.
        BaseConnector.getInstance().addObserver(newText, this);
        mQue.add(newText);

        // For example, typing "a" then "ab" quickly queues both and sends "a", and "ab" waits
        // until the "a" response polls it.
        if(mQue.size() == 1) {
            execute(isSearchByShop(), newText);
        }

        return false;
    }

    private void changeBackgroundContext(){
        if(lnKeyword == null || mAdapter == null)
            return;
        // A non-empty list selects the top-left corner drawable, and an empty one selects the left
        // one.
        if(mAdapter.getCount() > 0){
            lnKeyword.setBackgroundResource(R.drawable.bg_dialog_keyword_corner_top_left);
        }else {
            lnKeyword.setBackgroundResource(R.drawable.bg_dialog_keyword_corner_left);
        }
    }

    private boolean isSearchByShop() {
        // A missing text view gives null, which compares unequal and so means car search.
        String searchType = mSearchByText != null? mSearchByText.getText().toString(): null;
        return getString(R.string.search_type_shop).equals(searchType);
    }

    /**
     * 検索種別の変更時に入力中のキーワードでサジェストを再取得する
     */
    private void reloadSuggest(boolean isSearchByShop) {

        CharSequence keyword = mSearchView.getQuery();
        // An empty query reloads nothing and leaves the current list as it is.
        if (keyword != null && keyword.length() > 0) {
            try {
                keyword = URLEncoder.encode(keyword.toString(), "UTF-8");
            } catch (Exception ex) {
                LogUtil.e("Reload suggest error", ex);
            }

            // The keyword is queued and requested at once, whatever else is queued, so its
            // response is matched and removed like any other.
            mQue.add(keyword.toString());
            execute(isSearchByShop, keyword.toString());
        }
    }
}

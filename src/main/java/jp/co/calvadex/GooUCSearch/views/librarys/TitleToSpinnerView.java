/*
 * Shows a title beside one drop-down spinner in a white horizontal row inflated from a layout. The
 * spinner is filled with SpinnerData lists, optionally built from parallel key and value lists,
 * and can be preselected by an item's value. Its internal listener drops the first selection event
 * for each new adapter and forwards later ones to a single OnItemSelectedListener. The title and a
 * parameter key come from XML attributes or setters.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.old.model.SpinnerData;
import jp.co.calvadex.GooUCSearch.old.view.DropDownSpinnerAdapter;

/**
 * タイトル付きスピナー
 */
public class TitleToSpinnerView extends LinearLayout {
    /**
     * リスナー
     */
    private OnItemSelectedListener mOnItemSelectedListener;
    /**
     * スピナー
     */
    private Spinner mSpinner;
    /**
     * タイトルテキスト
     */
    private TextView mTitleText;
    /**
     * パラメータキー
     */
    private String mParamKey;

    public TitleToSpinnerView(Context context) {
        this(context, null);

    }

    public TitleToSpinnerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleToSpinnerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.white));
        setPadding(10, 20, 10, 20);
        inflate(context, R.layout.title_to_spinner_view, this);
        mTitleText = (TextView) findViewById(R.id.title);
        mSpinner = (Spinner) findViewById(R.id.spinner);
        // The first event for an adapter only records that adapter, so the selection reported
        // after setAdaperData is not forwarded. The new adapter object made by the next call
        // restarts this.
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            private Adapter initializedAdapter = null;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // アダプタ設定直後の初回選択イベントは通知しない
                if (initializedAdapter != parent.getAdapter()) {
                    initializedAdapter = parent.getAdapter();
                    return;
                }
                Spinner spinner = (Spinner) parent;
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected(spinner, view, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        if (attrs != null) {
            // Index 2 becomes the title and index 1 the parameter key; both are read before
            // recycle.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleToSpinnerView);
            String title = array.getString(2);
            String paramKey = array.getString(1);
            array.recycle();

            if (title != null) {
                mTitleText.setText(title);
            }
            if (paramKey != null) {
                mParamKey = paramKey;
            }
        }
    }

    public String getParamKey() {
        return mParamKey;
    }

    /**
     * リスナーセット
     *
     * @param listener
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    /**
     * Each call builds a new adapter, so the next selection event is swallowed.
     */
    public void setAdaperData(ArrayList<SpinnerData> datas) {
        mSpinner.setAdapter(new DropDownSpinnerAdapter(getContext(), 0, datas));
    }

    /**
     * Pairs keys[i] with values[i] for i up to keys.size(); values must be at least that long.
     */
    public void setAdaperData(List<String> keys, List<String> values) {
        ArrayList<SpinnerData> spinnerDatas = new ArrayList<>();
        SpinnerData data;
        String key, value;
        for (int i = 0; i < keys.size(); i++) {
            key = keys.get(i);
            value = values.get(i);
            data = new SpinnerData(key, value);
            spinnerDatas.add(data);
        }
        setAdaperData(spinnerDatas);
    }

    /**
     * Matches on each item's getValue(), not its key. The loop never breaks, so among duplicates
     * the last match ends up selected; with no match, the selection is unchanged. Requires an
     * adapter holding SpinnerData items.
     */
    public void setSelectData(String adapterValue) {
        for (int i = 0; i < mSpinner.getAdapter().getCount(); i++) {
            SpinnerData data = (SpinnerData) mSpinner.getAdapter().getItem(i);
            if (data.getValue().equals(adapterValue)) {
                mSpinner.setSelection(i);
            }
        }
    }

    /**
     * スピナーを取得する
     *
     * @return スピナー
     */
    public Spinner getSpinner() {
        // Setting an OnItemSelectedListener on this spinner directly replaces both the first-event
        // filter and the forwarding to this view's listener.
        return mSpinner;
    }

    /**
     * タイトルテキストをセットする
     *
     * @param title タイトルテキスト
     */
    public void setTitleText(String title) {
        mTitleText.setText(title);
    }

    /**
     * イベントリスナー
     */
    public interface OnItemSelectedListener {
        /**
         * スピナーが選択された場合のイベント
         *
         * @param spinner  スピナー
         * @param view     アイテム
         * @param position 選択位置
         */
        public void onItemSelected(Spinner spinner, View view, int position);
    }
}

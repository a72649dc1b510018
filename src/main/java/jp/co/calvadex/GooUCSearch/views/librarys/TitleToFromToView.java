/*
 * Shows a title beside two drop-down spinners, a "from" and a "to" choice, inflated from a layout
 * into a white horizontal row. Callers fill each spinner with SpinnerData lists, either given
 * directly or built from parallel key and value lists. They can then preselect an item and receive
 * later selections through one OnItemSelectedListener, which tells the two spinners apart by
 * method. Each spinner's internal listener drops the first selection event for each new adapter,
 * so filling a spinner is not reported as a user choice. The title and a parameter key come from
 * XML attributes or from setters.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.old.model.SpinnerData;
import jp.co.calvadex.GooUCSearch.old.view.DropDownSpinnerAdapter;

/**
 * タイトル:, Fromから Toまで
 */
public class TitleToFromToView extends LinearLayout {
    /**
     * リスナー
     */
    private OnItemSelectedListener mOnItemSelectedListener;
    /**
     * Fromスピナー
     */
    private Spinner mFromSpinner;
    /**
     * Toスピナー
     */
    private Spinner mToSpinner;
    /**
     * タイトルテキスト
     */
    private TextView mTitleText;
    /**
     * パラメータキー
     */
    private String mParamKey;

    /**
     * Code-only constructor: with no attributes, the title keeps the layout's text and the
     * parameter key stays null.
     */
    public TitleToFromToView(Context context) {
        this(context, null);

    }

    public TitleToFromToView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleToFromToView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Styles the row and inflates the child views into it; the findViewById lookups must come
     * after inflate, or they find nothing.
     */
    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.white));
        setPadding(10, 20, 10, 20);
        inflate(context, R.layout.title_to_from_to_view, this);
        // タイトルテキスト
        mTitleText = (TextView) findViewById(R.id.title);
        // フロムスピナー
        mFromSpinner = (Spinner) findViewById(R.id.from_spinner);
        // The remembered adapter starts null. The first event after any setFromAdapterData call
        // (each call builds a new adapter object) therefore only records that adapter and returns.
        // Later events for the same adapter reach the outer listener.
        mFromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            private Adapter initializedAdapter = null;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                Spinner spinner = (Spinner) parent;
                // アダプタ設定直後の初回選択イベントは通知しない
                if (initializedAdapter != parent.getAdapter()) {
                    initializedAdapter = parent.getAdapter();
                    return;
                }
                // While no outer listener is set, selections are dropped, not queued.
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onFromItemSelected(spinner, view, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        // トゥースピナー
        mToSpinner = (Spinner) findViewById(R.id.to_spinner);
        // Same first-event suppression as the from spinner, kept in its own field so the two
        // spinners are tracked independently.
        mToSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            private Adapter initializedAdapter = null;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                Spinner spinner = (Spinner) parent;
                // アダプタ設定直後の初回選択イベントは通知しない
                if (initializedAdapter != parent.getAdapter()) {
                    initializedAdapter = parent.getAdapter();
                    return;
                }
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onToItemSelected(spinner, view, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleToFromToView);
            // Index 2 of the styleable becomes the title and index 1 the parameter key; both are
            // read before recycle releases the array.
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
     * Finds the item through ArrayAdapter.getPosition, which compares with equals and gives -1
     * when absent. Call only after an adapter has been set, since it is cast to ArrayAdapter.
     */
    public void setFromSelectData(SpinnerData data) {
        ArrayAdapter arrayAdapter = (ArrayAdapter) mFromSpinner.getAdapter();
        int position = arrayAdapter.getPosition(data);
        mFromSpinner.setSelection(position);
    }

    public void setToSelectData(SpinnerData data) {
        ArrayAdapter arrayAdapter = (ArrayAdapter) mToSpinner.getAdapter();
        int position = arrayAdapter.getPosition(data);
        mToSpinner.setSelection(position);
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
     * A new adapter resets the first-event suppression. Once the spinner has a measured width, the
     * drop-down is widened to at least that width and never narrowed: a 300 px spinner with a 200
     * px drop-down gets 300 px. Before layout the width is 0, so nothing changes.
     */
    public void setFromAdapterData(ArrayList<SpinnerData> datas) {
        mFromSpinner.setAdapter(new DropDownSpinnerAdapter(getContext(), 0, datas));
        if (mFromSpinner.getWidth() > 0) {
            if (mFromSpinner.getDropDownWidth() < mFromSpinner.getWidth()) {
                mFromSpinner.setDropDownWidth(mFromSpinner.getWidth());
            }
        }
    }

    /**
     * Passes isBold to the adapter but, unlike the one-argument overload, leaves the drop-down
     * width untouched.
     */
    public void setFromAdapterData(ArrayList<SpinnerData> datas, boolean isBold) {
        mFromSpinner.setAdapter(new DropDownSpinnerAdapter(getContext(), 0, datas, isBold));
    }

    /**
     * Pairs entries by index: keys ["1","2"] and values ["A","B"] give SpinnerData("1","A") and
     * SpinnerData("2","B"). The count follows keys, so values needs at least as many entries, and
     * any extras are ignored.
     */
    public void setFromAdapterData(List<String> keys, List<String> values) {
        ArrayList<SpinnerData> spinnerDatas = new ArrayList<>();
        SpinnerData data;
        String key, value;
        for (int i = 0; i < keys.size(); i++) {
            key = keys.get(i);
            value = values.get(i);
            data = new SpinnerData(key, value);
            spinnerDatas.add(data);
        }
        setFromAdapterData(spinnerDatas);
    }

    public void setFromAdapterData(List<String> keys, List<String> values, boolean isBold) {
        ArrayList<SpinnerData> spinnerDatas = new ArrayList<>();
        SpinnerData data;
        String key, value;
        for (int i = 0; i < keys.size(); i++) {
            key = keys.get(i);
            value = values.get(i);
            data = new SpinnerData(key, value);
            spinnerDatas.add(data);
        }
        setFromAdapterData(spinnerDatas, isBold);
    }

    /**
     * Mirror of setFromAdapterData for the to spinner, with the same width rule and suppression
     * reset.
     */
    public void setToAdapterData(ArrayList<SpinnerData> datas) {
        mToSpinner.setAdapter(new DropDownSpinnerAdapter(getContext(), 0, datas));
        if (mToSpinner.getWidth() > 0) {
            if (mToSpinner.getDropDownWidth() < mToSpinner.getWidth()) {
                mToSpinner.setDropDownWidth(mToSpinner.getWidth());
            }
        }
    }

    public void setToAdapterData(ArrayList<SpinnerData> datas, boolean isBold) {
        mToSpinner.setAdapter(new DropDownSpinnerAdapter(getContext(), 0, datas, isBold));
    }

    public void setToAdapterData(List<String> keys, List<String> values) {
        ArrayList<SpinnerData> spinnerDatas = new ArrayList<>();
        SpinnerData data;
        String key, value;
        for (int i = 0; i < keys.size(); i++) {
            key = keys.get(i);
            value = values.get(i);
            data = new SpinnerData(key, value);
            spinnerDatas.add(data);
        }
        setToAdapterData(spinnerDatas);
    }

    public void setToAdapterData(List<String> keys, List<String> values, boolean isBold) {
        ArrayList<SpinnerData> spinnerDatas = new ArrayList<>();
        SpinnerData data;
        String key, value;
        for (int i = 0; i < keys.size(); i++) {
            key = keys.get(i);
            value = values.get(i);
            data = new SpinnerData(key, value);
            spinnerDatas.add(data);
        }
        setToAdapterData(spinnerDatas, isBold);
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
     * Fromスピナーを取得
     *
     * @return
     */
    public Spinner getFromSpinner() {
        // Calling setOnItemSelectedListener on the returned spinner replaces the first-event
        // filter installed in init.
        return mFromSpinner;
    }

    /**
     * Toスピナーを取得
     *
     * @return
     */
    public Spinner getToSpinner() {
        return mToSpinner;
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
        public void onFromItemSelected(Spinner spinner, View view, int position);

        /**
         * スピナーが選択された場合のイベント
         *
         * @param spinner  スピナー
         * @param view     アイテム
         * @param position 選択位置
         */
        public void onToItemSelected(Spinner spinner, View view, int position);
    }
}

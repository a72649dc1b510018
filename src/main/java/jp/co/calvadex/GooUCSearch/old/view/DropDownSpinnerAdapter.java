/*
 * Adapts a list of SpinnerData to a spinner, showing each item's text. The collapsed view uses the
 * app's narrowdown_spinner_item layout and, in year mode, breaks the text after its four-digit
 * year and caps it at two lines; the drop-down rows use the platform's
 * simple_spinner_dropdown_item layout with the text unchanged. Both views recycle convertView and
 * keep a holder in its tag, so findViewById runs only when a row is first inflated.
 */
package jp.co.calvadex.GooUCSearch.old.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.old.model.SpinnerData;

/**
 * Spinnerアダプタ.
 *
 *
 */
public class DropDownSpinnerAdapter extends ArrayAdapter<SpinnerData> {

    /**
     * Set only through the four-argument constructor; with the three-argument one it stays false
     * and year formatting is off.
     */
    private boolean mIsYear;

    public DropDownSpinnerAdapter(Context context, int textViewResourceId,
                                  List<SpinnerData> spinnerDataList) {
        super(context, textViewResourceId, spinnerDataList);

    }

    public DropDownSpinnerAdapter(Context context, int textViewResourceId,
                                  List<SpinnerData> spinnerDataList, boolean isYear) {
        super(context, textViewResourceId, spinnerDataList);

        mIsYear = isYear;
    }
    private class DropDownSpinnerAdapterHolder {

        TextView mTextView;
        String mValue;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DropDownSpinnerAdapterHolder holder;

        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.narrowdown_spinner_item, null);

            holder = new DropDownSpinnerAdapterHolder();

            holder.mTextView = (TextView)convertView.findViewById(android.R.id.text1);

            // Two lines with an end ellipsis fit the single line break convertFormatDate inserts
            // after the year.
            if (mIsYear) {
                // ３行目以降の文字は消す
                holder.mTextView.setMaxLines(2);
                holder.mTextView.setEllipsize(TextUtils.TruncateAt.END);
            }
            convertView.setTag(holder);
        } else {
            holder = (DropDownSpinnerAdapterHolder) convertView.getTag();
        }

        SpinnerData item = getItem(position);

        if (mIsYear) {
            holder.mTextView.setText(convertFormatDate(item.getText()));
        } else {
            holder.mTextView.setText(item.getText());
        }
        holder.mValue = item.getValue();
        return convertView;
    }

    /**
     * 年表示フォーマット処理.
     *
     * 改行を入れる。
     * @param year  年
     * @return 改行を入れた年の文字列
     */
    private String convertFormatDate(String year) {

        // 年に年式以外の文字列が含まれている時は処理を行わない
        String NUMBER_PATTERN = "-?\\d+(\\.\\d+)?";
        // 年が４桁以上のかつ頭４文字が数字の時のみ改行処理
        if(year.length() > 4 && year.substring(0, 4).matches(NUMBER_PATTERN)){
            // Splits after the fourth character, so "2015(H27)" becomes "2015\n(H27)"; "2015" is
            // returned unchanged because it is not longer than four characters, and "H27年式"
            // because its first four characters are not numeric.
            return (year.substring(0, 4) + "\n" + year.substring(4, year.length()));
        } else {
            return year;
        }
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        DropDownViewHolder holder;

        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, null);

            holder = new DropDownViewHolder();

            holder.mTextView = (TextView)convertView.findViewById(android.R.id.text1);


            convertView.setTag(holder);
        } else {
            holder = (DropDownViewHolder) convertView.getTag();
        }

        SpinnerData item = getItem(position);
        // Drop-down rows show the raw text, without the year line break applied to the collapsed
        // view.
        holder.mTextView.setText(item.getText());

        return convertView;
    }

    private class DropDownViewHolder {

        TextView mTextView;
    }
}

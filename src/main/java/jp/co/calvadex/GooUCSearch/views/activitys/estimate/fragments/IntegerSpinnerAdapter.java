/*
 * Spinner adapter over EnumSpinnerData items. It can be built from any enum that implements
 * BaseEnum, with one item per constant in declaration order. The closed spinner uses the app's
 * estimate_spinner_item layout, while the dropdown rows use the platform simple dropdown layout.
 * Each kind of view caches its TextView in its own holder type.
 */
package jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.enums.BaseEnum;
import jp.co.calvadex.GooUCSearch.models.EnumSpinnerData;

public class IntegerSpinnerAdapter extends ArrayAdapter<EnumSpinnerData> {

    public IntegerSpinnerAdapter(Context context, ArrayList<EnumSpinnerData> list) {
        // The passed list becomes the adapter's backing list.
        super(context, android.R.layout.simple_spinner_dropdown_item, android.R.id.text1, list);
    }

    public static IntegerSpinnerAdapter buildByEnum(final Context context, final Class<? extends BaseEnum> clazz) {
        ArrayList<EnumSpinnerData> dataList = new ArrayList<>();
        // A class that is not an enum produces an empty adapter, not an exception.
        if(clazz.isEnum()) {
            for (BaseEnum baseEnum : clazz.getEnumConstants()) {
                // Each constant's getValue and getID are passed to EnumSpinnerData in that order.
                dataList.add(new EnumSpinnerData(baseEnum.getValue(), baseEnum.getID()));
            }
        }
        return new IntegerSpinnerAdapter(context, dataList);
    }

    /**
     * Recycled views are always ones this method inflated, so the tag cast back to
     * DropDownSpinnerAdapterHolder holds.
     */
    @Override public View getView(int position, View convertView, ViewGroup parent) {
        DropDownSpinnerAdapterHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.estimate_spinner_item, parent, false);
            holder = new DropDownSpinnerAdapterHolder();
            holder.mTextView = (TextView) convertView.findViewById(R.id.spinner_text_view);
            convertView.setTag(holder);
        } else {
            holder = (DropDownSpinnerAdapterHolder) convertView.getTag();
        }

        EnumSpinnerData data = getItem(position);
        holder.mTextView.setText(data.getText());
        // Stores the item's value on the holder next to its TextView.
        holder.mValue = data.getValue();

        return convertView;
    }

    /**
     * The dropdown uses a different layout and holder type than getView, so each method only
     * reuses views that carry its own holder.
     */
    @Override public View getDropDownView(int position, View convertView, ViewGroup parent) {
        DropDownViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            holder = new DropDownViewHolder();
            holder.mTextView = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (DropDownViewHolder) convertView.getTag();
        }

        EnumSpinnerData data = getItem(position);
        holder.mTextView.setText(data.getText());

        return convertView;
    }

    /**
     * Holder for dropdown rows, which only need the text.
     */
    private class DropDownViewHolder {
        TextView mTextView;
    }
    /**
     * Holder for the closed spinner view, which also keeps the item's value.
     */
    private class DropDownSpinnerAdapterHolder {
        TextView mTextView;
        Integer mValue;
    }
}

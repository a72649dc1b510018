// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView), not served to this build.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * An options picker shown in a dialog: a bar with cancel, title and submit, over one list per
 * column (up to three, not linked). Tapping an option selects it; submit reports the selected
 * index of each column to the listener and closes the dialog; cancel only closes it.
 */
public class OptionsPickerView<T> {
    private final PickerOptions mOptions;
    private final Dialog mDialog;
    private final LinearLayout mContentContainer;
    private final LinearLayout mColumns;
    private final List<ListView> mLists = new ArrayList<>();
    private final int[] mSelected = new int[3];

    public OptionsPickerView(PickerOptions options) {
        mOptions = options;
        Context context = options.context;

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = barButton(context, options.textContentCancel, options.textColorCancel);
        cancel.setOnClickListener(view -> dismiss());
        TextView title = new TextView(context);
        title.setText(options.textContentTitle);
        title.setGravity(Gravity.CENTER);
        Button submit = barButton(context, options.textContentConfirm, options.textColorConfirm);
        submit.setOnClickListener(view -> {
            dismiss();
            if (options.optionsSelectListener != null) {
                // The view argument is always null here. The library passes the view that was
                // given to show(View), and this stub has no such method.
                options.optionsSelectListener.onOptionsSelect(mSelected[0], mSelected[1], mSelected[2], null);
            }
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);

        mColumns = new LinearLayout(context);
        mContentContainer = new LinearLayout(context);
        mContentContainer.setOrientation(LinearLayout.VERTICAL);
        mContentContainer.setBackgroundColor(Color.WHITE);
        mContentContainer.addView(bar);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, context.getResources().getDisplayMetrics());
        mContentContainer.addView(mColumns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        FrameLayout root = new FrameLayout(context);
        root.addView(mContentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mDialog = new Dialog(context);
        mDialog.setContentView(root);
        mDialog.setCancelable(true);
    }

    private Button barButton(Context context, String text, int color) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, mOptions.textSizeSubmitCancel);
        button.setBackgroundColor(Color.TRANSPARENT);
        return button;
    }

    /**
     * This stub always has a dialog to return. In Android-PickerView this is null unless the
     * builder set isDialog(true).
     */
    public Dialog getDialog() {
        return mDialog;
    }

    /** The container of the bar and the lists, a child of the dialog's frame. */
    public ViewGroup getDialogContainerLayout() {
        return mContentContainer;
    }

    public void setPicker(List<T> options) {
        setNPicker(options, null, null);
    }

    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        mColumns.removeAllViews();
        mLists.clear();
        int[] offsets = {mOptions.xOffsetOne, mOptions.xOffsetTwo, mOptions.xOffsetThree};
        List<List<T>> columns = new ArrayList<>();
        columns.add(options1);
        columns.add(options2);
        columns.add(options3);
        for (int i = 0; i < 3; i++) {
            mSelected[i] = 0;
            if (columns.get(i) == null) {
                continue;
            }
            final int column = i;
            final int offset = offsets[i];
            ListView list = new ListView(mOptions.context);
            list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            list.setAdapter(new ArrayAdapter<T>(mOptions.context, android.R.layout.simple_list_item_single_choice, columns.get(i)) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView text = (TextView) super.getView(position, convertView, parent);
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, mOptions.textSizeContent);
                    text.setTranslationX(offset);
                    return text;
                }
            });
            // A column's selection changes only when a row is tapped. The library draws wheels
            // whose selected item follows scrolling.
            list.setOnItemClickListener((parent, view, position, id) -> mSelected[column] = position);
            list.setItemChecked(0, true);
            mColumns.addView(list, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            mLists.add(list);
        }
    }

    public void setSelectOptions(int option1) {
        select(0, option1);
    }

    public void setSelectOptions(int option1, int option2) {
        select(0, option1);
        select(1, option2);
    }

    /** An index outside a column's options selects its first option. */
    private void select(int column, int index) {
        if (column >= mLists.size()) {
            return;
        }
        ListView list = mLists.get(column);
        if (index < 0 || index >= list.getCount()) {
            index = 0;
        }
        mSelected[column] = index;
        list.setItemChecked(index, true);
        list.setSelection(index);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
}

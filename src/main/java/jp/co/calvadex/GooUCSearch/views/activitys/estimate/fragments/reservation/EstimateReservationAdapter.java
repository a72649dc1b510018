/*
 * Lists one row per shop in mMapShop, each with a number, the shop's name and address, guide texts
 * and an EditText whose comment lives in mMapComment under the same key. Rows are recycled, so
 * getView rebinds everything: it swaps out the previous TextWatcher kept in the view's keyed tag
 * and replaces the focus listener. Typed text goes back into mMapComment only when a field loses
 * focus. While the error display is on, both binding and every edit check the text against
 * INPUT_MAX_LENGTH and whitespace-only content, and show or hide an error line through
 * setTextWithAnimation.
 */
package jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.reservation;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Map;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.old.model.ShopData;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.MultiAutoResizeTextViewLayout;

import org.jsoup.helper.StringUtil;

public class EstimateReservationAdapter extends BaseAdapter {

    /**
     * A row position maps to the map's key order, which toArray reads again on each call, so
     * positions stay stable only while the map is unchanged.
     */
    protected Map<String, ShopData> mMapShop;
    /**
     * Holds the comment for each shop key; when the error display is on, getView calls length() on
     * the value for every row, so each shop key needs an entry then.
     */
    protected Map<String, String> mMapComment;
    /**
     * Off by default, so errors stay hidden until setDisplayInputError(true).
     */
    private Boolean mIsDisplayInputError = false;

    /**
     * Stores the caller's maps themselves, so comments saved on focus loss land in the caller's
     * comment map.
     */
    public void setShopInfo(Map<String, ShopData> mapShop, Map<String, String> mapComment) {
        mMapShop = mapShop;
        mMapComment = mapComment;
    }

    public boolean isDisplayInputError() {
        return mIsDisplayInputError;
    }
    public void setDisplayInputError(boolean isFlg) {
        mIsDisplayInputError = isFlg;
    }

    @Override
    public int getCount() {
        // With no map set, the list has zero rows.
        if (mMapShop == null) return 0;
        return mMapShop.keySet().size();
    }

    @Override
    public Object getItem(int position) {
        if (mMapShop == null) return null;

        // Takes the key at this position in key order; for example, with keys "A" and "B",
        // position 1 returns the ShopData under "B".
        Object[] arrayKey = mMapShop.keySet().toArray();
        String keyOwnerCd = (String) arrayKey[position];

        Object item = mMapShop.get(keyOwnerCd);
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, final ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Reuses the recycled row when one is given and inflates a new one only otherwise.
        if (v == null) {
            v = inflater.inflate(R.layout.estimate_reservation_row, parent, false);
        }

        Object[] arrayKey = mMapShop.keySet().toArray();
        final String keyOwnerCd = (String) arrayKey[position];

        ShopData shopData = mMapShop.get(keyOwnerCd);

        // 連番設定
        TextView textIndexNum = v.findViewById(R.id.tv_index_num);
        // Positions are zero-based, so the first row is shown as "1. ".
        textIndexNum.setText((position+1) + ". ");
        // 店舗名設定
        TextView textShopName = v.findViewById(R.id.tv_shop_name);
        textShopName.setText(shopData.getName());
        // 店舗住所設定
        TextView textShopAddr = v.findViewById(R.id.tv_shop_addr);
        String strAddr = shopData.getLargeAddress();
        // A null address is shown as empty text.
        textShopAddr.setText(strAddr == null ? "" : strAddr);
        // 入力ガイド/注意書き
        Context context = v.getContext();
        MultiAutoResizeTextViewLayout inputGuideLayout = (MultiAutoResizeTextViewLayout) v.findViewById(R.id.input_guide_layout);
        inputGuideLayout.setDefaultTextColor(ContextCompat.getColor(context, R.color.estimate_text_reservation));
        // A recycled row already holds the guide texts from its last bind; clearing first keeps it
        // to exactly these two (15f and 13f).
        inputGuideLayout.removeAllViews();
        inputGuideLayout.addAutoResizeTextView(context.getString(R.string.estimate_online_booking_input_guide), 15f);
        inputGuideLayout.addAutoResizeTextView(context.getString(R.string.estimate_online_booking_input_limit), 13f);

        // 入力設定
        final EditText inputText = (EditText) v.findViewById(R.id.input_text);
        // The plain tag holds the row position, and the watcher is kept separately under the
        // R.id.input_text key.
        inputText.setTag(position);
        // Removes the watcher added when this EditText was last bound; without this, each rebind
        // would add one more watcher to the same field.
        Object oldWatcher = inputText.getTag(R.id.input_text);
        if (oldWatcher instanceof TextWatcher) {
            inputText.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        final TextView tvInputError =  (TextView) v.findViewById(R.id.tv_input_error);
        String strText = mMapComment.get(keyOwnerCd);
        // 入力エラー表示中は、入力内容に応じてエラーメッセージを出す
        if (isDisplayInputError()) {

            // 500字以内以外は、エラーになります。
            if (strText.length() > EstimateReservationFragment.INPUT_MAX_LENGTH) {
                setTextWithAnimation(parent.getContext(),
                        tvInputError, parent.getContext().getResources().getString(R.string.estimate_online_booking_msg_over_input),
                        View.VISIBLE
                );
            // スペースおよび空行（半角全角問わず）だけの場合もエラーになります。
            } else if ((strText.length() == 0) || EstimateReservationFragment.isOnlyCRHanZenWhiteSpace(strText)) {
                setTextWithAnimation(parent.getContext(),
                        tvInputError, parent.getContext().getResources().getString(R.string.estimate_online_booking_msg_not_input),
                        View.VISIBLE
                );
            } else {
                // 適切な入力ができている場合は、空にする
                setTextWithAnimation(parent.getContext(),
                        tvInputError, "",
                        View.INVISIBLE
                );
            }

        } else {
            // デフォルトで非表示にする
            setTextWithAnimation(parent.getContext(),
                    tvInputError, "",
                    View.INVISIBLE
            );
        }

        // The stored text is set after the old watcher is removed and before the new one is added,
        // so loading it runs no error check through either watcher.
        inputText.setText(strText);

        // Paints the border and text colour for the field's current focus and text before any
        // focus change happens.
        editChangeFocus(inputText);

        // setOnFocusChangeListener keeps a single listener, so the one from the previous bind is
        // simply replaced.
        inputText.setOnFocusChangeListener(
            new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    if (v instanceof EditText) {
                        EditText inputText = (EditText) v;

                        // フォーカスの有無による枠色変更
                        editChangeFocus(inputText);

                        // Comments are written to the map only when a field loses focus, so text
                        // in a field that still has focus is not in mMapComment yet.
                        if (!hasFocus) {
                            // 入力された文字を格納
                            String strText = inputText.getText().toString();
                            mMapComment.put(keyOwnerCd, strText);
                        }
                    }
                }
            }
        );

        // 文字数が500文字を超えたら警告を出す
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Repeats the binding-time checks on each edit, so the error line follows the text
                // while it is being typed.
                if (isDisplayInputError()){
                    String strText = s.toString();
                    // 500字以内以外は、エラーになります。
                    if (strText.length() > EstimateReservationFragment.INPUT_MAX_LENGTH) {
                        setTextWithAnimation(parent.getContext(),
                                tvInputError, parent.getContext().getResources().getString(R.string.estimate_online_booking_msg_over_input),
                                View.VISIBLE
                        );
                    // スペースおよび空行（半角全角問わず）だけの場合もエラーになります。
                    } else if ((strText.length() == 0) || EstimateReservationFragment.isOnlyCRHanZenWhiteSpace(strText)) {
                        setTextWithAnimation(parent.getContext(),
                                tvInputError, parent.getContext().getResources().getString(R.string.estimate_online_booking_msg_not_input),
                                View.VISIBLE
                        );
                    } else {
                        // 適切な入力ができている場合は、空にする
                        setTextWithAnimation(parent.getContext(),
                                tvInputError, "",
                                View.INVISIBLE
                        );
                    }
                } else {
                    // デフォルトで非表示にする
                    setTextWithAnimation(parent.getContext(),
                            tvInputError, "",
                            View.INVISIBLE
                    );
                }


            }
        };
        inputText.addTextChangedListener(watcher);
        // Kept under the keyed tag so that the next bind of this view can find the watcher and
        // remove it.
        inputText.setTag(R.id.input_text, watcher);

        return v;
    }


    /**
     * テキストを設定し、表示状態が変わる場合はアニメーション付きで切り替える
     */
    private void setTextWithAnimation(Context context,
                                      TextView tvInputError, String text, int visibility) {

        // The text is always replaced, but the animation and visibility change only when the
        // visibility actually differs. Repeated calls with the same state therefore never restart
        // an animation, and each target visibility plays its own animation resource.
        tvInputError.setText(text);
        //ビジビリティのアニメーションを開始する
        if (tvInputError.getVisibility() != visibility) {
            if (visibility == View.VISIBLE) {
                // Fade out
                tvInputError.startAnimation(
                        AnimationUtils.loadAnimation(context, R.anim.faed_out)
                );
            } else if (visibility == View.INVISIBLE) {
                // Fade in
                tvInputError.startAnimation(
                        AnimationUtils.loadAnimation(context, R.anim.faed_in)
                );
            }
            tvInputError.setVisibility(visibility);
        }
    }

    /**
     * フォーカスの有無による枠色変更
     */
    private void editChangeFocus(EditText inputText) {

        int unfocusedTxtColor;
        int inputBackground;
        int focusTxtColor;


        Context context = inputText.getContext();
        // A focused field gets the focus border and focus colour. An unfocused one gets the gray
        // border, with its colour chosen by whether the text is blank; jsoup's StringUtil.isBlank
        // treats whitespace-only text as blank, so "   " gets the empty colour. Only focusTxtColor
        // is applied, and both branches set it to the final colour.
        if (inputText.hasFocus()) {
            inputBackground = R.drawable.border_estimate_focus;
            focusTxtColor = ContextCompat.getColor(context, R.color.estimate_text_focus);
            unfocusedTxtColor = focusTxtColor;
        } else {
            inputBackground = R.drawable.border_estimate_gray;
            // 空欄かそうじゃないかで、色分ける
            if (StringUtil.isBlank(inputText.getText().toString())) {
                unfocusedTxtColor = ContextCompat.getColor(context, R.color.estimate_text_unfocused_empty);
            } else {
                unfocusedTxtColor = ContextCompat.getColor(context, R.color.estimate_text_unfocused_default);
            }
            focusTxtColor = unfocusedTxtColor;
        }
        inputText.setBackgroundResource(inputBackground);
        inputText.setTextColor(focusTxtColor);
    }
}

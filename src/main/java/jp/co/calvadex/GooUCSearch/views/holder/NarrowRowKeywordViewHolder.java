/*
 * Shows a keyword filter row whose text field works as a button: a tap opens a keyword dialog, and
 * a KeywordEvent from the default EventBus writes the new text into both the field and the bound
 * model, which is then posted back on the bus. The holder subscribes to the bus in initialized. It
 * then ties that subscription to the row view's window attachment, registering again on attach and
 * unregistering on detach. The default bus is shared, so every keyword holder subscribed at that
 * moment receives the same event. bindView must run before an event arrives, because the handler
 * reads the model from the field's tag.
 */
package jp.co.calvadex.GooUCSearch.views.holder;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldarel.framework.utilitys.UrlUtil;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.eventbus.KeywordEvent;
import jp.co.calvadex.GooUCSearch.util.OneClickUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowKeywordViewModel;
import jp.co.calvadex.GooUCSearch.views.librarys.KeywordDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 絞り込みキーワードのはView Holder
 */
public class NarrowRowKeywordViewHolder implements NarrowRowViewHolder<NarrowDownRowKeywordViewModel> {


    private TextView mTitle;

    private EditText mKeywordEdit;


    @Override
    public void initialized(View view) {


        mTitle = (TextView) view.findViewById(R.id.narrow_title);


        mKeywordEdit = (EditText) view.findViewById(R.id.narrow_keyword);

        //二重登録しないよう未登録の場合のみ登録する。
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Registering again on attach restores the subscription after a detach removed it, so a
        // reattached row still receives keyword events. The isRegistered check prevents a second
        // registration when initialized has already registered.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!EventBus.getDefault().isRegistered(NarrowRowKeywordViewHolder.this)) {
                    EventBus.getDefault().register(NarrowRowKeywordViewHolder.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(NarrowRowKeywordViewHolder.this);
            }
        });
    }

    public TextView getTitle() {
        return mTitle;
    }


    @Override
    public void bindView(NarrowDownRowKeywordViewModel model) {
        mTitle.setText(model.getTitle());

        //選択されても綴じない。
        mKeywordEdit.setFocusable(false);

        // The model's text is URL-decoded before it is shown in the field.
        mKeywordEdit.setText(UrlUtil.urlDecoding(model.getText()));

        // Keeping the model in the tag lets the event handler find the model currently bound to
        // this recycled row.
        mKeywordEdit.setTag(model);

        // With focus turned off, the first tap on the field reaches this listener and opens the
        // dialog, so the keyboard does not appear.
        mKeywordEdit.setOnClickListener(v -> {
            //ダブルタップなど連続してclickが呼ばれるのを抑制
            if (v != null && OneClickUtil.isClickEvent()) {
                EditText editText = (EditText) v;

                FragmentManager fragmentManager = ((FragmentActivity) v.getContext()).getSupportFragmentManager();

                // The dialog is seeded with the field's current text and is allowed to close with
                // an empty keyword.
                Bundle bundle = new Bundle();
                bundle.putString("default_keyword", editText.getText().toString());
                bundle.putBoolean("is_allow_empty", true);

                KeywordDialogFragment newFragment = KeywordDialogFragment.newInstance(bundle);

                newFragment.show(fragmentManager, "narrow_search_dialog");

            }
        });
    }

    @Override
    public boolean bindable(Object object) {
        return object instanceof NarrowDownRowKeywordViewModel;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeywordEvent(KeywordEvent event) {
        // Events flagged as coming from the top are ignored, so only other sources change this
        // row.
        if (event.isFromTop()) {
            return;
        }


        String value = event.getText();

        if (mKeywordEdit != null) {
            mKeywordEdit.setText(value);

            //勝手に引っ張るタグは本人の物か確認しないと酷いことになる。
            NarrowDownRowKeywordViewModel model = (NarrowDownRowKeywordViewModel) mKeywordEdit.getTag();

            model.setText(value);

            // Posting the updated model tells the bus subscribers that this keyword filter
            // changed.
            EventBus.getDefault().post(model);
        }
    }


    public void setTitle(TextView title) {
        mTitle = title;
    }

    public void setKeywordEdit(EditText keywordEdit) {
        mKeywordEdit = keywordEdit;
    }

    @Override
    public int layoutId() {
        return R.layout.narrow_row_keyword;
    }
}

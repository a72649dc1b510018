/*
 * An EditText that passes its current text to a registered ImeBackListener when the back key
 * reaches it before the input method. Instances built from XML attributes also pass it when they
 * lose focus.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public class EditTextBackEvent extends EditText {

    private ImeBackListener mOnImeBack;

    public EditTextBackEvent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EditTextBackEvent(Context context) {
        super(context);
    }

    public EditTextBackEvent(Context context, AttributeSet attr) {
        super(context, attr);
        // Only this constructor registers the focus listener. The field initializer has already
        // run by this point, so the listener is not null here.
        setOnFocusChangeListener(mOnFocusChangeListener);
    }

    private OnFocusChangeListener mOnFocusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(!hasFocus) {
                if(mOnImeBack != null) mOnImeBack.onImeBack(EditTextBackEvent.this, getText().toString());
            }
        }
    };

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key code is checked, so a single back press can notify for both its key-down
        // and its key-up.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            if(mOnImeBack != null) mOnImeBack.onImeBack(this, getText().toString());
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnBackListener(ImeBackListener listener) {
        mOnImeBack = listener;
    }

    public interface ImeBackListener{
        void onImeBack(EditTextBackEvent ctrl, String text);
    }
}

/*
 * Builds and shows app alert dialogs whose look depends on the platform level. Above LOLLIPOP_MR1
 * the factories apply a dialog theme, and createDialog also inflates a custom layout whose message
 * area setMessage fills; show() then widens the window to 95% of the screen. At or below that
 * level the stock builder is used, and when a custom button layout is requested, a button row that
 * is too wide is squeezed once the dialog is shown. Each show() builds a fresh AlertDialog from
 * this builder and keeps it in mAlertDialog, which setCancelable, dismissDialog and isShowing act
 * on, while an optional OnShowListener hears each show and dismiss.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.util.CompareUtil;

public class MyGlobalAlertDialog extends AlertDialog.Builder {

    /**
     * Theme used by createDialog on levels above LOLLIPOP_MR1.
     */
    private static final int STYLE_RES_ID = R.style.GlobalAlertDialogStyle;
    private Context mContext;
    /**
     * Dialog built by the latest show(); it is null until show() runs, so setCancelable,
     * dismissDialog and isShowing affect nothing before then.
     */
    private AlertDialog mAlertDialog;
    /**
     * Inflated custom layout, set only by createDialog above LOLLIPOP_MR1; while it is null,
     * setMessage falls back to the stock message.
     */
    private View mDialogView;
    /**
     * Read only on the LOLLIPOP_MR1-and-below path of show(), where it decides whether the buttons
     * are shrunk to fit the row.
     */
    private boolean mIsCustomButtonLayout;
    /**
     * OnShow runs at the start of show(), before the dialog is created; OnDismiss runs from the
     * dismiss listener that show() installs.
     */
    public interface OnShowListener {
        void OnShow();
        void OnDismiss();
    }

    private OnShowListener onShowListener;

    /**
     * Constructors are private, so instances come only from the static factories, which pick the
     * themed or plain builder by platform level.
     */
    private MyGlobalAlertDialog(Context context, boolean isCustomButtonLayout) {
        super(context);
        this.mContext = context;
        this.mIsCustomButtonLayout = isCustomButtonLayout;
    }

    private MyGlobalAlertDialog(Context context, int themeResId, boolean isCustomButtonLayout) {
        super(context, themeResId);
        this.mContext = context;
        this.mIsCustomButtonLayout = isCustomButtonLayout;
    }

    public static MyGlobalAlertDialog createDialog(Context context) {
        return createDialog(context, false);
    }

    /**
     * Above LOLLIPOP_MR1 this applies the transparent-background theme but inflates no custom
     * layout, so mDialogView stays null and setMessage uses the stock message; the custom button
     * layout is always off.
     */
    public static MyGlobalAlertDialog createDialogTransparent(Context context) {
        MyGlobalAlertDialog dialog;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            dialog = new MyGlobalAlertDialog(context, R.style.CustomDialogBackgroundTransparent,false);
        } else {
            dialog = new MyGlobalAlertDialog(context, false);
        }

        return dialog;
    }

    public static MyGlobalAlertDialog createDialog(Context context, boolean isCustomButtonLayout) {
        MyGlobalAlertDialog dialog;
        // Levels above LOLLIPOP_MR1 (API 23 and up) get the themed builder with the custom layout;
        // the same view goes to the builder through setView and is kept in mDialogView so
        // setMessage can reach its message TextView.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            dialog = new MyGlobalAlertDialog(context, STYLE_RES_ID, isCustomButtonLayout);
            View view = LayoutInflater.from(context).inflate(R.layout.my_custom_alert_dialog_layout, null, false);
            dialog.setView(view);
            dialog.setCustomView(view);
        } else {
            dialog = new MyGlobalAlertDialog(context, isCustomButtonLayout);
        }

        return dialog;
    }

    // カスタムデータエリアにセットするビューを設定する
    private void setCustomView(View customView) {
        mDialogView = customView;
    }

    @Override
    public AlertDialog show() {
        // OnShow fires before create(), so at that moment isShowing() still reflects any earlier
        // dialog from this builder.
        if (onShowListener != null) {
            onShowListener.OnShow();
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            mAlertDialog = this.create();
            mAlertDialog.show();

            // The width is set after show() and the height is left as is; on a display 1080 px
            // wide this gives (int)(1080 * 0.95) = 1026 px.
            WindowManager.LayoutParams params = mAlertDialog.getWindow().getAttributes();
            Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            params.width = (int) (size.x * 0.95f);
            mAlertDialog.getWindow().setAttributes(params);
        } else {
            mAlertDialog = this.create();
            // Only with a custom button layout: once the dialog is shown the buttons have real
            // widths, so the row can be measured and shrunk if it overflows.
            if (mIsCustomButtonLayout) {
                mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // Sums the widths of the buttons that exist and takes the button row as
                        // the parent of the first one found, checked in the order positive,
                        // neutral, negative; the neutral and negative buttons are also forced onto
                        // one line.
                        int totalWidth = 0;
                        ViewGroup parent = null;
                        Button positiveButton = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        if (positiveButton != null) {
                            totalWidth += positiveButton.getWidth();
                            parent = (ViewGroup) positiveButton.getParent();
                        }
                        Button neutralButton = mAlertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                        if (neutralButton != null) {
                            neutralButton.setSingleLine();
                            totalWidth += neutralButton.getWidth();
                            if (parent == null) {
                                parent = (ViewGroup) neutralButton.getParent();
                            }
                        }
                        Button negativeButton = mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        if (negativeButton != null) {
                            negativeButton.setSingleLine();
                            totalWidth += negativeButton.getWidth();
                            if (parent == null) {
                                parent = (ViewGroup) negativeButton.getParent();
                            }
                        }

                        // Shrinking happens only when the summed width exceeds the row's inner
                        // width, e.g. buttons of 300 + 280 + 260 = 840 px in an 800 px row with 16
                        // px padding on each side, which leaves 768 px.
                        float fontScale = 0.0f;
                        if (totalWidth > 0 && parent != null && totalWidth > parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight()) {
                            // One shared params object gives each button weight 1 so they split
                            // the row; the horizontal margin is the density truncated to whole
                            // pixels, e.g. a density of 2.75 gives 2 px.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                            Context context = parent.getContext();
                            if (context != null) {
                                Resources resources = context.getResources();
                                if (resources != null) {
                                    DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                                    if (displayMetrics != null) {
                                        // fontScale keeps 0.0 unless display metrics are found;
                                        // the text resizing below is gated on CompareUtil's check
                                        // of this value.
                                        fontScale = displayMetrics.scaledDensity;
                                        int difference = Float.valueOf(displayMetrics.density * 1.0f).intValue();
                                        params.setMargins(difference, 0, difference, 0);
                                    }
                                }
                            }

                            if (positiveButton != null) {
                                positiveButton.setLayoutParams(params);
                                positiveButton.setPadding(0, positiveButton.getPaddingTop(), 0, positiveButton.getPaddingBottom());
                                if (CompareUtil.isNotZeroValueDiff(fontScale)) {
                                    // getTextSize is in pixels while setTextSize takes sp, so
                                    // dividing by scaledDensity converts back to sp before 1 is
                                    // taken off: 42 px at scaledDensity 3.0 becomes 14 sp, then 13
                                    // sp.
                                    positiveButton.setTextSize((positiveButton.getTextSize() / fontScale) - 1);
                                }
                            }
                            if (neutralButton != null) {
                                neutralButton.setLayoutParams(params);
                                neutralButton.setPadding(0, neutralButton.getPaddingTop(), 0, neutralButton.getPaddingBottom());
                                if (CompareUtil.isNotZeroValueDiff(fontScale)) {
                                    neutralButton.setTextSize((neutralButton.getTextSize() / fontScale) - 1);
                                }
                            }
                            if (negativeButton != null) {
                                negativeButton.setLayoutParams(params);
                                negativeButton.setPadding(0, negativeButton.getPaddingTop(), 0, negativeButton.getPaddingBottom());
                                if (CompareUtil.isNotZeroValueDiff(fontScale)) {
                                    negativeButton.setTextSize((negativeButton.getTextSize() / fontScale) - 1);
                                }
                            }

                            // Requests a redraw of the button row after its layout has changed.
                            parent.postInvalidate();
                        }
                    }
                });
            }
            mAlertDialog.show();
        }
        // Installed after show() on each call, so every dialog this builder creates reports its
        // dismissal to the listener.
        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onShowListener != null) {
                    onShowListener.OnDismiss();
                }
            }
        });

        return mAlertDialog;
    }

    @Override
    public AlertDialog.Builder setMessage(CharSequence message) {
        // With the custom layout the text goes into its dialog_message TextView and the stock
        // message is never set; the builder is still returned for chaining.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && mDialogView != null) {
            TextView textView = (TextView) mDialogView.findViewById(R.id.dialog_message);
            textView.setText(message);
            return this;
        }
        return super.setMessage(message);
    }

    @Override
    public AlertDialog.Builder setMessage(int messageId) {
        // Same routing as the CharSequence overload, taking a string resource id.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && mDialogView != null) {
            TextView textView = (TextView) mDialogView.findViewById(R.id.dialog_message);
            textView.setText(messageId);
            return this;
        }
        return super.setMessage(messageId);
    }

    @Override
    public AlertDialog.Builder setCancelable(boolean cancelable) {
        // If a dialog has already been shown, its cancel and touch-outside behaviour change at
        // once; the builder setting then applies to dialogs created later.
        if (mAlertDialog != null) {
            mAlertDialog.setCancelable(cancelable);
            mAlertDialog.setCanceledOnTouchOutside(cancelable);
        }
        return super.setCancelable(cancelable);
    }

    public void dismissDialog() {
        if (mAlertDialog != null) {
            // An Android view can have only one parent, so the custom view is detached here; a
            // later show() can then attach the same view to a new dialog instead of failing.
            if (mDialogView != null && mDialogView.getParent() != null) {
                ((ViewGroup) mDialogView.getParent()).removeView(mDialogView);
            }
            mAlertDialog.dismiss();
        }
    }

    public boolean isShowing() {
        // False before the first show() as well as after dismissal.
        return mAlertDialog != null && mAlertDialog.isShowing();
    }

    public void setOnShowListener(OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }
}

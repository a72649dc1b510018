package jp.co.calvadex.GooUCSearch.connectors;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import jp.co.calvadex.GooUCSearch.views.librarys.MyGlobalAlertDialog;

/**
 * ConnectorAlert.java
 */
public enum  ConnectorAlert {
    /**
     * リトライ.
     */
    RETRY(
            "確認",
            "データ取得に失敗しました。\n再取得します。\nよろしいですか？",
            "はい",
            "いいえ"
    );

    /**
     * タイトル.
     */
    private String mTitle;
    /**
     * メッセージ.
     */
    private String mMessage;
    /**
     * ポジティブ.
     */
    private String mPositive;
    /**
     * ネガティブ.
     */
    private String mNegative;

    /**
     * コンストラクタ.
     *
     * @param title    タイトル
     * @param message  説明
     * @param positive ポジティブボタン
     * @param negative ネガティブボタン
     */
    ConnectorAlert(final String title, final String message, final String positive, final String negative) {
        mTitle = title;
        mMessage = message;
        mPositive = positive;
        mNegative = negative;
    }

    /**
     * 表示.
     *
     * @param context  context
     * @param listener listener
     */
    public void show(final Context context, final DialogInterface.OnClickListener listener) {
        // Passes no negative listener and drops the returned dialog, so callers of this overload
        // cannot react to "いいえ" or dismiss the dialog themselves.
        show(context, listener, null);
    }

    /**
     * 表示.
     *
     * @param context  context
     * @param positiveListener listener
     * @param negativeListener listener
     * @return 表示したダイアログ
     */
    public AlertDialog show(final Context context, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        MyGlobalAlertDialog alertDialog = MyGlobalAlertDialog.createDialog(context);
        alertDialog.setTitle(mTitle);
        alertDialog.setMessage(mMessage);
        alertDialog.setPositiveButton(mPositive, positiveListener);
        alertDialog.setNegativeButton(mNegative, negativeListener);
        // Not cancelable, so the dialog is meant to close only through one of its two buttons. A
        // retry prompt therefore always ends in an explicit yes or no.
        alertDialog.setCancelable(false);

        return alertDialog.show();
    }
}

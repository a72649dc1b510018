/*
 * Builds an alert saying the favorites limit is reached, with one OK button and no listener. Back
 * and outside touches cannot cancel it, so OK is the way to close it; the dialog is returned
 * without being shown.
 */
package jp.co.calvadex.GooUCSearch.util;

import android.app.AlertDialog;
import android.content.Context;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.views.librarys.MyGlobalAlertDialog;

public class MyGlobalAlertDialogHelper {

    public static AlertDialog createFavoriteFullAlertDialog(Context context) {
        MyGlobalAlertDialog builder = MyGlobalAlertDialog.createDialog(context);
        builder.setTitle(context.getString(R.string.confirm))
                .setMessage(R.string.favorite_full)
                .setPositiveButton(R.string.ok, null);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

}

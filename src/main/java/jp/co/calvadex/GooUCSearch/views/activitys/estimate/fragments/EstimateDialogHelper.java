/*
 * Shows the estimate screens' alert dialogs: delete confirmation, cart-full, end-of-carry-in and
 * empty cart. A single static isShowDialog flag is shared by all four methods, so only one of
 * these dialogs can be open at a time across the process; while it is set, each method returns
 * null and shows nothing. Every path that closes a dialog must clear the flag, or all later
 * dialogs are suppressed. The carry-in dialog can chain into the empty-cart dialog, and the
 * empty-cart OK finishes the activity through an event.
 */
package jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments;

import android.content.Context;
import android.content.DialogInterface;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.enums.EstimateType;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.EstimateActivityEvent;
import jp.co.calvadex.GooUCSearch.views.librarys.MyGlobalAlertDialog;

public class EstimateDialogHelper {
    // ダイアログ多重表示防止用
    private static boolean isShowDialog = false;


    // 各種アラートダイアログ表示

    // 削除確認ダイアログ
    public static MyGlobalAlertDialog showDeleteConfirmDialog(Context context, final String stockID, final EstimateType estimateType) {
        // The flag is checked and set without synchronization, so this relies on being called from
        // the UI thread.
        if (!isShowDialog) {
            isShowDialog = true;

            MyGlobalAlertDialog deleteConfirmDialog = MyGlobalAlertDialog.createDialog(context);
            deleteConfirmDialog
                .setTitle(R.string.estimate_alert_title)
                .setMessage(R.string.estimate_alert_delete_confirm)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                isShowDialog = false;
                                // The flag is cleared before the event is sent, so a dialog
                                // triggered by the delete handling is not blocked.
                                EstimateActivityEvent.DELETE_EXECUTION.setStockID(stockID).setEstimateType(estimateType).send();
                            }
                        }
                )
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                isShowDialog = false;
                            }
                        }
                );

            deleteConfirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isShowDialog = false;
                }
            });

            // Covers back-key and outside-touch cancellation, which do not go through either
            // button.
            deleteConfirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    isShowDialog = false;
                }
            });

            deleteConfirmDialog.show();

            return deleteConfirmDialog;
        }
        // A null return means another dialog from this helper is already open; callers must allow
        // for null.
        return null;
    }

    // カート最大数アラートダイアログ
    public static MyGlobalAlertDialog showCartMaxAlertDialog(Context context) {
        // Uses the same shared flag, so it stays silent while a delete confirmation is open.
        if (!isShowDialog) {
            isShowDialog = true;

            MyGlobalAlertDialog cartMaxAlertDialog = MyGlobalAlertDialog.createDialog(context);
            cartMaxAlertDialog
                .setTitle(R.string.estimate_alert_title)
                .setMessage(R.string.estimate_alert_cart_max)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                isShowDialog = false;
                            }
                        }
                );

            // Also covers dismissals that do not come from a button. MyGlobalAlertDialog.show()
            // replaces the dialog's own dismiss listener, so this goes through its OnShowListener.
            cartMaxAlertDialog.setOnShowListener(new MyGlobalAlertDialog.OnShowListener() {
                @Override
                public void OnShow() {
                }

                @Override
                public void OnDismiss() {
                    isShowDialog = false;
                }
            });

            cartMaxAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    isShowDialog = false;
                }
            });

            cartMaxAlertDialog.show();

            return cartMaxAlertDialog;
        }
        return null;
    }

    // 持ち込み終了アラートダイアログ
    public static MyGlobalAlertDialog showCarryingEndDialog(final Context context, final Boolean noCart, final int count) {
        if (!isShowDialog) {
            isShowDialog = true;

            MyGlobalAlertDialog carryingEndDialog = MyGlobalAlertDialog.createDialog(context);
            // With cancel disabled, the Yes button is the only shown path that clears the flag,
            // which is why no dismiss or cancel listeners are attached.
            carryingEndDialog.setCancelable(false) // キャンセル不可(OKを押させる強制ダイアログ)
                .setTitle(R.string.estimate_alert_title)
                .setMessage(String.format(context.getString(R.string.estimate_alert_carrying_end), count))
                .setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                // The flag has to be cleared before showNoCartAlertDialog runs, or
                                // that method's guard would see it still set and return null.
                                isShowDialog = false;
                                if (noCart) {
                                    showNoCartAlertDialog(context);
                                }
                            }
                        }
                );

            carryingEndDialog.show();

            return carryingEndDialog;
        }
        return null;
    }

    // カートが空アラートダイアログ
    public static MyGlobalAlertDialog showNoCartAlertDialog(Context context) {
        if (!isShowDialog) {
            isShowDialog = true;

            MyGlobalAlertDialog noCartAlertDialog = MyGlobalAlertDialog.createDialog(context);
            // Also non-cancelable, so the user can only leave by confirming, which ends the
            // estimate activity.
            noCartAlertDialog.setCancelable(false) // キャンセル不可(OKを押させる強制ダイアログ)
                .setTitle(R.string.estimate_alert_title)
                .setMessage(R.string.estimate_alert_no_cart)
                .setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                isShowDialog = false;

                                // The flag is cleared first, although the activity is being
                                // finished right after.
                                EstimateActivityEvent.ACTIVITY_FINISH.send();
                            }
                        }
                );

            noCartAlertDialog.show();

            return noCartAlertDialog;
        }
        return null;
    }
}

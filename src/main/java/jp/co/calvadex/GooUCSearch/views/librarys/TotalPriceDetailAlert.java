/*
 * Fetches a title and text as JSON over HTTP on a background AsyncTask and, when both are
 * non-blank, shows them in an AlertDialog with an OK button. showAlert stores the URL choice
 * (total or basic price, debug or production) in static flags that the background task reads. It
 * also keeps the builder in static mAlertInstance as a guard, so a second call while one is
 * pending returns at once. The guard is cleared on success, error or cancel. The parsed model is
 * kept in static mModelInstance, which show reads to fill the dialog.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.URL;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.R;

import org.json.JSONObject;
import org.jsoup.helper.StringUtil;

public class TotalPriceDetailAlert extends AlertDialog.Builder {
    /**
     * Non-null from the start of an accepted showAlert until the request ends or the dialog is
     * cancelled; showAlert calls in between are ignored.
     */
    private static TotalPriceDetailAlert mAlertInstance = null;
    private static TotalPriceDetailModel mModelInstance = null;
    /**
     * Set by each accepted showAlert call and read on the background thread when the URL is built.
     */
    private static boolean isTotalPrice = false;
    private static boolean isDebug = false;
    private OnTotalPriceDetailEventListener mOnTotalPriceDetailEventListener;

    private TotalPriceDetailAlert(Context context) {
        super(context);
    }

    private TotalPriceDetailAlert(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public static boolean isTotalPrice() {
        return isTotalPrice;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void showAlert(@NonNull final Context context, @NonNull final OnTotalPriceDetailEventListener listener) {
        showAlert(context, listener, false);
    }

    /**
     * Passes isDebug through but turns off both the progress dialog and the total-price URL.
     */
    public static void showAlert(@NonNull final Context context, @NonNull final OnTotalPriceDetailEventListener listener, boolean isDebug) {
        showAlert(context, listener, false, isDebug, false);
    }

    /**
     * context must be an Activity, since the callbacks cast it to check isFinishing. With
     * isProgress false, progress stays null and is never touched.
     */
    public static void showAlert(@NonNull final Context context, @NonNull final OnTotalPriceDetailEventListener listener, boolean isProgress, boolean isDebug, boolean isTotalPrice) {
        if (mAlertInstance != null) {
            return;
        }
        TotalPriceDetailAlert.isTotalPrice = isTotalPrice;
        TotalPriceDetailAlert.isDebug = isDebug;
        final ProgressDialog progress;
        if (isProgress) {
            progress = new ProgressDialog(context);
            progress.setMessage("Now loading");
            progress.show();
        } else {
            progress = null;
        }

        mAlertInstance = new TotalPriceDetailAlert(context, R.style.GlobalAlertDialogStyle);
        mAlertInstance.setOnTotalPriceDetailEventListener(new OnTotalPriceDetailEventListener() {
            @Override
            public void onSuccessEventListener(TotalPriceDetailModel model) {
                try {
                    // Stored before show, because show reads this static model rather than the
                    // argument.
                    mModelInstance = model;
                    // If the Activity is closing, no dialog is shown and the caller's listener is
                    // not told of the result.
                    if (((Activity) context).isFinishing()) {
                        if (isProgress) {
                            progress.dismiss();
                        }
                        mAlertInstance = null;
                        return;
                    }
                    if (isProgress) {
                        progress.dismiss();
                    }
                    mAlertInstance.show();
                    // Clearing the guard after show lets the next showAlert run while this dialog
                    // is still open.
                    mAlertInstance = null;
                    listener.onSuccessEventListener(model);
                } catch (Exception e) {
                    mAlertInstance = null;
                    listener.onErrorEventListener(e);
                }
            }

            @Override
            public void onErrorEventListener(Exception e) {
                // Cleared first so the guard is released even if the context check throws.
                mAlertInstance = null;
                try {
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                    if (isProgress) {
                        progress.dismiss();
                    }
                    mAlertInstance = null;
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                listener.onErrorEventListener(e);
            }
        });
        // Cancelling the dialog made by show also releases the guard.
        mAlertInstance.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mAlertInstance = null;
            }
        });
        mAlertInstance.execute();
    }

    public void setOnTotalPriceDetailEventListener(OnTotalPriceDetailEventListener l) {
        mOnTotalPriceDetailEventListener = l;
    }

    /**
     * Hands over the listener set on this builder, so setOnTotalPriceDetailEventListener must run
     * first.
     */
    private void execute() {
        new TotalPriceDetailController().execute(mOnTotalPriceDetailEventListener);
    }

    @Override
    public AlertDialog show() {
        // On the path from showAlert, the background task has already rejected blank fields, so
        // this check passes and the title, message and OK button are set.
        if (isModelCheck()) {
            setTitle(mModelInstance.getTitle());
            setMessage(mModelInstance.getText());
            setPositiveButton("OK", null);
        }
        return super.show();
    }

    private boolean isModelCheck() {
        return mModelInstance != null && mModelInstance.isResponseSuccess();
    }

    /**
     * コントローラクラス
     *
     */
    public static class TotalPriceDetailController {
        private TotalPriceDetailController() {
        }

        /**
         * Runs the request off the main thread and reports back on it. Every failure is stored in
         * the model instead of thrown, and onPostExecute picks the callback from that.
         */
        public void execute(final OnTotalPriceDetailEventListener listener) {
            new AsyncTask<Void, Void, TotalPriceDetailModel>() {
                @Override
                protected TotalPriceDetailModel doInBackground(Void... params) {
                    TotalPriceDetailModel model = new TotalPriceDetailModel();
                    HttpURLConnection conn = null;
                    BufferedReader in = null;
                    try {
                        if (isDebug()) {
                            // In debug mode, installs a process-wide default Authenticator with
                            // fixed credentials; it stays in place for later connections too.
                            Authenticator.setDefault(new Authenticator() {
                                protected PasswordAuthentication getPasswordAuthentication() {
                                    return new PasswordAuthentication("YOUR_USERNAME", "YOUR_PASSWORD".toCharArray());
                                }
                            });
                        }
                        URL url;
                        // Four endpoints: isTotalPrice picks total or basic, and isDebug picks the
                        // development or production constant.
                        if (isTotalPrice()) {
                            url = new URL(isDebug() ? AppConst.DEV_TOTAL_PRICE_DETAIL_URL : AppConst.TOTAL_PRICE_DETAIL_URL);
                        } else {
                            url = new URL(isDebug() ? AppConst.DEV_BASIC_PRICE_DETAIL_URL : AppConst.BASIC_PRICE_DETAIL_URL);
                        }
                        conn = (HttpURLConnection) url.openConnection();
                        in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        StringBuilder sb = new StringBuilder();
                        String line;
                        // Lines are joined without separators, which leaves a JSON body parseable.
                        while ((line = in.readLine()) != null) {
                            sb.append(line);
                        }
						in.close();
                        String temp = sb.toString();
                        TotalPriceDetailModel.perse(model, new JSONObject(temp));
                        // A reply whose title or text is missing or blank counts as an error.
                        if (StringUtil.isBlank(model.getText()) || StringUtil.isBlank(model.getTitle())) {
                            model.setException(new IllegalStateException("Not Data Exeption"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        model.setException(e);
                    } finally {
                        if (conn != null) {
                            try {
                                conn.disconnect();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (in != null) {
                            try {
								in.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return model;
                }

                @Override
                protected void onPostExecute(TotalPriceDetailModel model) {
                    super.onPostExecute(model);
                    // Any stored exception, including the blank-data one, goes to
                    // onErrorEventListener.
                    if (model.getException() == null) {
                        listener.onSuccessEventListener(model);
                    } else {
                        listener.onErrorEventListener(model.getException());
                    }
                }
            }.execute();
        }
    }

    public static class TotalPriceDetailModel {

        private String title = "";
        private String text = "";
        private Exception mException = null;

        /**
         * Fills the given model and returns it. optString gives an empty string for a missing key,
         * so an absent field later counts as blank.
         */
        public static TotalPriceDetailModel perse(TotalPriceDetailModel model, JSONObject jsonObject) {
            model.setTitle(jsonObject.optString("title"));
            model.setText(jsonObject.optString("text"));
            return model;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public Exception getException() {
            return mException;
        }

        public void setException(Exception exception) {
            mException = exception;
        }

        /**
         * jsoup's isBlank treats null, empty and whitespace-only strings as blank.
         */
        public boolean isResponseSuccess() {
            return !StringUtil.isBlank(title) && !StringUtil.isBlank(text);
        }

    }

    public interface OnTotalPriceDetailEventListener {
        void onSuccessEventListener(TotalPriceDetailModel model);

        void onErrorEventListener(Exception exception);
    }

    /**
     * No-op implementation, so callers override only the callback they need.
     */
    public static class OnSimpleTotalPriceDetailEventListener implements OnTotalPriceDetailEventListener {
        @Override
        public void onSuccessEventListener(TotalPriceDetailModel model) {
        }

        @Override
        public void onErrorEventListener(Exception exception) {
        }
    }
}

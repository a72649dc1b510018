/*
 * Shows and hides the soft keyboard through InputMethodManager, returning without effect when the
 * given view or context is null.
 */
package jp.co.calvadex.GooUCSearch.util;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Keyboardに関するユーティリティ
 */
public class KeyboardUtil {

    private KeyboardUtil() {

    }

    /**
     * キーボードを非表示にする
     *
     * @param view
     */
    public static void dismissKeyboard(View view) {
        if (view == null || view.getContext() == null) {
            return;
        }

        // Uses the view's own context, and the overload below takes the view's window token.
        dismissKeyboard(view.getContext(), view);
    }

    /**
     * キーボードを非表示にする
     *
     * @param context
     * @param view
     */
    public static void dismissKeyboard(Context context, View view) {
        if (context == null) {
            return;
        }

        InputMethodManager imm = getSystemService(context);
        // Hides the keyboard attached to the view's window, with no extra flags.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * キーボードを表示する
     *
     * @param view
     */
    public static void showKeyboard(@Nullable View view) {
        if (view == null) {
            return;
        }

        Context context = view.getContext();
        if (context == null) {
            return;
        }

        InputMethodManager imm = getSystemService(context);
        // Asks for the keyboard to be shown for this specific view.
        imm.showSoftInput(view, 0);
    }

    /**
     * キーボード表示する
     *
     * @param context
     */
    public static void showKeyboard(Context context) {
        if (context == null) {
            return;
        }

        InputMethodManager imm = getSystemService(context);
        // With no view to target, toggles the keyboard with SHOW_FORCED when showing it;
        // HIDE_IMPLICIT_ONLY sets how a visible keyboard is hidden.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Looks up the input method service from the context and casts it.
     */
    private static InputMethodManager getSystemService(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}

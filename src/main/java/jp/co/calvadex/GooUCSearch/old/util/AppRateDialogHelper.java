/*
 * Supplies the listeners for the three AppRateDialog buttons, building a fresh anonymous object on
 * each call. The rate and later listeners do nothing when pressed; only the cancel listener acts,
 * opening a FeedbackFragment in place of whichever fragment is showing.
 */
package jp.co.calvadex.GooUCSearch.old.util;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.config.FeedbackFragment;
import jp.co.calvadex.GooUCSearch.views.librarys.AppRateDialog;

public class AppRateDialogHelper {

    public static AppRateDialog.AppRateDialogListener onRatePressed() {
        return new AppRateDialog.AppRateDialogListener() {
            @Override
            public void onPressed(Context context) {

            }
        };
    }

    public static AppRateDialog.AppRateDialogListener onCancelPressed() {
        return new AppRateDialog.AppRateDialogListener() {
            @Override
            public void onPressed(Context context) {

                // The context passed to onPressed must be a FragmentActivity; any other context
                // makes this cast throw ClassCastException.
                FragmentActivity fragmentActivity = (FragmentActivity) context;
                FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
                // The current fragment is looked up at press time, so the transition leaves from
                // whatever screen is showing when the button is pressed.
                Fragment currentFragment = BaseFragment.getCurrentFragment(fragmentManager);

                Fragment fragment = new FeedbackFragment();

                BaseFragment.doTransitFragment(
                        fragmentManager,
                        currentFragment,
                        fragment,
                        true);

            }
        };
    }

    public static AppRateDialog.AppRateDialogListener onLaterPressed() {
        return new AppRateDialog.AppRateDialogListener() {
            @Override
            public void onPressed(Context context) {

            }
        };
    }

}

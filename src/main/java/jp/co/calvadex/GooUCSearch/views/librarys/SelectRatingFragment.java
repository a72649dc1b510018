/*
 * Shows a cancelable, untitled dialog with a RatingBar preset to a given rate, and closes it as
 * soon as the rating changes, handing the new value to a SelectRatingListener. newInstance stores
 * the rate in a static field that setContentView reads later, so the latest newInstance call
 * decides what every shown dialog displays. When the fragment is rebuilt from saved state,
 * onCreateView only sets a flag, and onActivityCreated then dismisses the leftover dialog instead
 * of showing it again.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RatingBar;

import jp.co.calvadex.GooUCSearch.R;

@SuppressLint("ValidFragment")
public class SelectRatingFragment extends BaseDialogFragment {
	private boolean mIsDismissDialogFragment = false;

    public SelectRatingFragment(){}

	private SelectRatingListener mSelectRatingListener = null;
	/**
	 * Static, so every instance shares it: newInstance writes it and setContentView reads it.
	 */
	private static int mRate = 0;

	public static SelectRatingFragment newInstance (int rate) {

        mRate = rate;
        SelectRatingFragment dialogFragment = new SelectRatingFragment();
        dialogFragment.setCancelable(true);

        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	// requestFeature has to run before the window gets content, and at this point onCreateView
    	// has not added any yet.
    	Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().
        requestFeature (Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource (R.drawable.transparent);

        return dialog;
    }

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view;
		//ActivityRecreate時考慮
		if (savedInstanceState != null) {
			// Marks the restored dialog for dismissal in onActivityCreated, where dismiss can run
			// once the activity exists.
			mIsDismissDialogFragment = true;
			return super.onCreateView (inflater, container, savedInstanceState);
		} else {

	        view = inflater.inflate (R.layout.top_select_rating_item, null);
	        // Kept hidden while setContentView applies the rating, then made visible.
	        view.setVisibility (View.INVISIBLE);
	        setContentView (view);

	        view.setVisibility (View.VISIBLE);
		}

        return view;
	}

	@Override
    @SuppressLint("NewApi")
	public void onActivityCreated (Bundle savedInstanceState) {
		super.onActivityCreated (savedInstanceState);
		//ActivityRecreate時、残っているDialogFragmentをDismissする。
		if (mIsDismissDialogFragment) {
			dismiss();
		}
    }

	public void show(FragmentManager manager, String tag, Integer uriId, SelectRatingListener dialogListener) {

		// The listener is stored before showing, so any rating change after display can reach it.
		this.mSelectRatingListener = dialogListener;
		super.show(manager, tag);
	}

	private View setContentView (View view) {

		RatingBar rate = (RatingBar) view.findViewById (R.id.rating);

		// The rating is applied before the listener is attached, so this initial value does not
		// trigger the dismiss-and-report path below.
		rate.setRating (mRate);
		rate.setOnRatingBarChangeListener (new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged (RatingBar ratingBar, float rating, boolean fromUser) {

            	// Any change closes the dialog, whether from the user or not; the listener, if one
            	// is set, then receives the new float rating.
            	dismiss();
            	if (mSelectRatingListener != null) {
            		mSelectRatingListener.onClose(rating);
            	}

            }
        });

		return view;
	}

	@Override
	public void onConfigurationChanged (Configuration newConfig) {

	    super.onConfigurationChanged (newConfig);
	}

	public interface SelectRatingListener {

		void onClose(float rating);
	}

	public void setDialogListener (SelectRatingListener dialogListener) {
		mSelectRatingListener = dialogListener;
	}

	/**
	 * After this call a rating change still closes the dialog but reports nothing.
	 */
	public void removeDialogListener () {
		this.mSelectRatingListener = null;
	}
}

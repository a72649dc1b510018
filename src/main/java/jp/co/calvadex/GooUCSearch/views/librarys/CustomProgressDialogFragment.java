/*
 * Creates a cancelable Dialog whose content is the custom_progress_dialog layout; newInstance
 * applies the Theme_CustomProgressDialog style.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.app.Dialog;
import android.content.Context;

import jp.co.calvadex.GooUCSearch.R;

public class CustomProgressDialogFragment extends Dialog {

	public CustomProgressDialogFragment(Context context, int theme) {
		super(context, theme);
		this.setCancelable(true);
		this.setContentView(R.layout.custom_progress_dialog);
	}

	public static CustomProgressDialogFragment newInstance(Context context) {
		return new CustomProgressDialogFragment(context, R.style.Theme_CustomProgressDialog);
	}

}

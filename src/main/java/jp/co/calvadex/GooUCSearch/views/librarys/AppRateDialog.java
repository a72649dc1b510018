/*
 * Decides when to ask the user for a store review and shows a three-button dialog for it.
 * incrementUseCount runs once per launch with the app's version code. It keeps the launch count
 * and start time in one private SharedPreferences file, and resets that state when the stored
 * version is missing or lower. init copies the prompt thresholds from a Settings object into the
 * same file, and showRateDialogIfNeeded reads them only from there, so init must run first or
 * every threshold reads as 0. Each button records its choice in the file, calls the matching
 * listener from the static settings and dismisses the dialog.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.co.calvadex.GooUCSearch.R;

public class AppRateDialog extends DialogFragment {

	private static final String LOG_TAG = AppRateDialog.class.getSimpleName();
	private static void log(String text) {
		if(settings.debug) Log.v(LOG_TAG, text);
	}

	/**
	 * Keys inside the single preferences file named by KEY_AppRateDialog_Pref; the last four hold
	 * the thresholds written by init, the rest hold the per-version state.
	 */
	private static final String
		KEY_AppRateDialog_Pref                             = "KEY_AppRateDialog_Pref",
		KEY_AppRateDialog_CurrentVersion                   = "KEY_AppRateDialog_CurrentVersion",
		KEY_AppRateDialog_InstallTimeMillis                = "KEY_AppRateDialog_InstallTimeMillis",
		KEY_AppRateDialog_LaunchTimes                      = "KEY_AppRateDialog_LaunchTimes",
		KEY_AppRateDialog_ShowDialog                       = "KEY_AppRateDialog_ShowDialog",
		KEY_AppRateDialog_ReminderRequestTimeMillis        = "KEY_AppRateDialog_ReminderRequestTimeMillis",
		KEY_AppRateDialog_Rated                            = "KEY_AppRateDialog_Rated",
		KEY_AppRateDialog_DaysUntilPrompt                  = "KEY_AppRateDialog_DaysUntilPrompt",
		KEY_AppRateDialog_UseUntilPrompt                   = "KEY_AppRateDialog_UseUntilPrompt",
		KEY_AppRateDialog_TimeBeforeReminding              = "KEY_AppRateDialog_TimeBeforeReminding",
		KEY_AppRateDialog_SignificantEventsUntilPrompt     = "KEY_AppRateDialog_SignificantEventsUntilPrompt";

	/**
	 * 86,400,000 ms, multiplied by a day count read from preferences to turn thresholds into
	 * millisecond offsets.
	 */
	private static final long ADayMSec = (1000L * 60 * 60 * 24); // 24 hours

	/**
	 * Receives the context of the button that was clicked.
	 */
	public interface AppRateDialogListener {
		void onPressed(Context context);
	}

	/**
	 * Builder-style holder of dialog texts, button listeners and thresholds; each setter returns
	 * this for chaining. The thresholds only take effect once init writes them to preferences.
	 * daysUntilPrompt and timeBeforeReminding are in days and usesUntilPrompt is a launch count. A
	 * significantEventsUntilPrompt of exactly 1 makes showRateDialogIfNeeded skip every other
	 * check.
	 */
	public static class Settings {
		public boolean debug                     	   = false;
		private String
			dialogTitle                                = "グークルマ情報を気に入っていただけましたか？",
			dialogMessage                              = "グークルマ情報グーネット中古車アプリをご利用いただきありがとうございます。\n一言でも構いませんので応援レビューをお願いいたします！",
			dialogButtonRate                           = "応援レビューを書く",
			dialogButtonDecline                        = "意見・不具合",
			dialogButtonLater                          = "後で";
		private AppRateDialogListener
			listenerRate                               = null,
			listenerCancel                             = null,
			listenerLater                              = null;
		private int
			daysUntilPrompt                            = 1,
			usesUntilPrompt                            = 1,
			timeBeforeReminding                        = 1,
			significantEventsUntilPrompt               = -1;

		public Settings setDialogTitle(String title) {
			dialogTitle = title;
			return this;
		}
		public Settings setDialogMessage(String message) {
			dialogMessage = message;
			return this;
		}
		public Settings setDialogButtonRate(String rate) {
			dialogButtonRate = rate;
			return this;
		}
		public Settings setDialogButtonDecline(String cancel) {
			dialogButtonDecline = cancel;
			return this;
		}
		public Settings setDialogButtonLater(String later) {
			dialogButtonLater = later;
			return this;
		}
		public Settings setListenerRate(AppRateDialogListener listener) {
			listenerRate = listener;
			return this;
		}
		public Settings setListenerCancel(AppRateDialogListener listener) {
			listenerCancel = listener;
			return this;
		}
		public Settings setListenerLater(AppRateDialogListener listener) {
			listenerLater = listener;
			return this;
		}
		public Settings setDaysUntilPrompt(int days) {
			daysUntilPrompt = days;
			return this;
		}
		public Settings setUsesUntilPrompt(int uses) {
			usesUntilPrompt = uses;
			return this;
		}
		public Settings setTimeBeforeReminding(int days) {
			timeBeforeReminding = days;
			return this;
		}
		public Settings setSignificantEventsUntilPrompt(int events) {
			significantEventsUntilPrompt = events;
			return this;
		}
	}
	/**
	 * Shared by every instance and replaced by setSettings or init. Texts are read when the dialog
	 * is built, but listeners are read at click time, so replacing this later changes the
	 * listeners of a dialog already on screen.
	 */
	private static Settings settings = new Settings();

	/**
	 * Formats milliseconds as a Japan-locale timestamp for the debug log only.
	 */
	private static String dd(long time) {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN).format(new Date(time));
	}

	private static SharedPreferences getPref(Context context) {
		return context.getSharedPreferences(KEY_AppRateDialog_Pref, Context.MODE_PRIVATE);
	}

	/**
	 * Call once per launch. A stored version of 0 (first run) or one below currentVersion starts a
	 * new cycle: the start time becomes now, the dialog is allowed again, the reminder and rated
	 * flags are cleared and the count restarts, so the stored count becomes 1. If the stored
	 * version is the same or higher, only the count grows, for example from 4 to 5. All edits go
	 * into one commit.
	 */
	public static void incrementUseCount(Context context, int currentVersion) {
		SharedPreferences pref = getPref(context);
		SharedPreferences.Editor editor = pref.edit();

		int previousVersion = pref.getInt(KEY_AppRateDialog_CurrentVersion, 0);
		int launchTimes = pref.getInt(KEY_AppRateDialog_LaunchTimes, 0);

		if (previousVersion <= 0 || previousVersion < currentVersion) {
			log("version: " + currentVersion);
			log("initialize data");

			launchTimes = 0; // launch times
			editor.putInt(KEY_AppRateDialog_CurrentVersion, currentVersion);
			editor.putLong(KEY_AppRateDialog_InstallTimeMillis, System.currentTimeMillis()); // start time
			editor.putBoolean(KEY_AppRateDialog_ShowDialog, true); // show dialog
			editor.putLong(KEY_AppRateDialog_ReminderRequestTimeMillis, 0); // reminder time
			editor.putBoolean(KEY_AppRateDialog_Rated, false); // rated
		}

		editor.putInt(KEY_AppRateDialog_LaunchTimes, launchTimes+1);
		log("set launchTimes: " + (launchTimes+1));

		editor.commit();
	}

	/**
	 * Once true, the regular checks in showRateDialogIfNeeded stop the dialog until
	 * incrementUseCount sees a higher version.
	 */
	private static void rated(Context context) {
		SharedPreferences pref = getPref(context);
		SharedPreferences.Editor editor = pref.edit();

		editor.putBoolean(KEY_AppRateDialog_Rated, true);
		log("set rated: true");

		editor.commit();
	}

	/**
	 * Declining hides the dialog only until incrementUseCount sees a higher version code and sets
	 * the flag back to true.
	 */
	private static void noRateThisVersion(Context context) {
		SharedPreferences pref = getPref(context);
		SharedPreferences.Editor editor = pref.edit();

		editor.putBoolean(KEY_AppRateDialog_ShowDialog, false);
		log("set showDialog: false");

		editor.commit();
	}

	/**
	 * Moves the next possible prompt to now plus the TimeBeforeReminding days stored by init. For
	 * example, 1 day gives now + 86,400,000. If init never ran, the stored default is 0, so the
	 * reminder time is just now and the next check passes on time.
	 */
	public static void rateLater(Context context) {
		SharedPreferences pref = getPref(context);
		SharedPreferences.Editor editor = pref.edit();

		long time = System.currentTimeMillis() + ADayMSec*pref.getInt(KEY_AppRateDialog_TimeBeforeReminding, 0);
		log("set reminder: " + dd(time));

		editor.putLong(KEY_AppRateDialog_ReminderRequestTimeMillis, time);

		editor.commit();
	}

	/**
	 * Unlike init, this writes no thresholds to preferences.
	 */
	public static void setSettings(Settings _settings) {
		settings = _settings;
	}

	public AppRateDialog() {
	}

	/**
	 * Builds a plain Dialog around the custom layout and fills its title, message and button texts
	 * from the static settings.
	 */
	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_app_rate, null, false);

		TextView title = (TextView) v.findViewById(R.id.title);
		title.setText(settings.dialogTitle);

		TextView message = (TextView) v.findViewById(R.id.message);
		message.setText(settings.dialogMessage);

		// top
		Button buttonTop = (Button) v.findViewById(R.id.button_top);
		buttonTop.setText(settings.dialogButtonRate);
		buttonTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Context context = v.getContext();
				String package_name = context.getPackageName();

				// Opens the store page for this app's own package; if startActivity throws because
				// nothing handles the link, rated() below is not reached.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + package_name));

				context.startActivity(intent);
				rated(context);

				if (settings.listenerRate != null) {
					settings.listenerRate.onPressed(context);
				}
				AppRateDialog.this.dismiss();
			}
		});

		// middle
		Button buttonMiddle1 = (Button) v.findViewById(R.id.button_middle);
		buttonMiddle1.setText(settings.dialogButtonLater);
		buttonMiddle1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Context context = v.getContext();

				rateLater(context);

				if (settings.listenerLater != null) {
					settings.listenerLater.onPressed(context);
				}
				AppRateDialog.this.dismiss();
			}
		});

		// bottom
		Button buttonBottom = (Button) v.findViewById(R.id.button_bottom);
		buttonBottom.setText(settings.dialogButtonDecline);
		buttonBottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Context context = v.getContext();

				noRateThisVersion(context);

				if (settings.listenerCancel != null) {
					settings.listenerCancel.onPressed(context);
				}
				AppRateDialog.this.dismiss();
			}
		});

		Dialog dialog = new Dialog(getActivity());
		Window window = dialog.getWindow();
		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// A transparent window background, so only the layout's own drawing shows.
		window.setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(v);
		// Back and outside taps close the dialog only in debug mode; otherwise one of the three
		// buttons is the only way out.
		setCancelable(settings.debug);

		return dialog;
	}

	/**
	 * Replaces the static settings and persists the four thresholds, overwriting earlier values;
	 * call this before showRateDialogIfNeeded or rateLater, which read the thresholds only from
	 * preferences.
	 */
	public void init(Context context, Settings _settings) {
		settings = _settings;

		SharedPreferences pref = getPref(context);
		SharedPreferences.Editor editor = pref.edit();

		editor.putInt(KEY_AppRateDialog_DaysUntilPrompt,                  settings.daysUntilPrompt);
		editor.putInt(KEY_AppRateDialog_UseUntilPrompt,                   settings.usesUntilPrompt);
		editor.putInt(KEY_AppRateDialog_TimeBeforeReminding,              settings.timeBeforeReminding);
		editor.putInt(KEY_AppRateDialog_SignificantEventsUntilPrompt,     settings.significantEventsUntilPrompt);

		editor.commit();
	}

	public void showRateDialogIfNeeded(Context context, FragmentManager fm) {
		SharedPreferences pref = getPref(context);

		// Reads -1 when never set; exactly 1 shows the dialog at once, even if the user already
		// rated or declined.
		int significantEventsUntilPrompt = pref.getInt(KEY_AppRateDialog_SignificantEventsUntilPrompt, -1);
		log("significantEventsUntilPrompt : " + significantEventsUntilPrompt);
		if (significantEventsUntilPrompt == 1) {
			showRateDialog(fm);
			return;
		}

		boolean isRated = pref.getBoolean(KEY_AppRateDialog_Rated, false);
		boolean showDialog = pref.getBoolean(KEY_AppRateDialog_ShowDialog, true);
		log("isRated    : " + isRated);
		log("showDialog : " + showDialog);
		if (isRated || showDialog == false) {
			return;
		}

		// date OK ?
		long now = System.currentTimeMillis();
		// Example: a start time T with daysUntilPrompt 1 gives T + 86,400,000, so nothing shows
		// during the first day. Defaults of 0 make the wait zero.
		long startTime = pref.getLong(KEY_AppRateDialog_InstallTimeMillis, 0) + ADayMSec*pref.getInt(KEY_AppRateDialog_DaysUntilPrompt, 0);
		log("now                : " + dd(now));
		log("startupTimeMillis  : " + dd(startTime));
		if (now < startTime) return;

		// 起動回数 ?
		int count = pref.getInt(KEY_AppRateDialog_LaunchTimes, 0);
		int usesUntilPrompt = pref.getInt(KEY_AppRateDialog_UseUntilPrompt, 0);
		log("count              : " + count);
		log("usesUntilPrompt    : " + usesUntilPrompt);
		// The count covers this version's launches only, since incrementUseCount resets it on a
		// new version; with usesUntilPrompt 3 the dialog waits until the third launch.
		if (count < usesUntilPrompt) return;

		// リマインダー設定時間を超えている?
		long time = pref.getLong(KEY_AppRateDialog_ReminderRequestTimeMillis, 0L);
		log("reminderTimeMillis : " + dd(time));
		// Stays 0 until rateLater sets it, so this check passes unless a reminder is still
		// pending.
		if (now < time) return;

		showRateDialog(fm);
	}

	/**
	 * Shows this fragment under a fixed tag.
	 */
	public void showRateDialog(FragmentManager fragmentManager) {
		this.show(fragmentManager, "dialog_app_rate");
	}
}

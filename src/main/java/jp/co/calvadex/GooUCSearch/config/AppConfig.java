/*
 * Keeps the app's settings in Android SharedPreferences through one shared instance. init must be
 * called with a Context before most methods do anything; without it, writers return early and
 * readers return fixed fallbacks such as true, false, 0, null, an empty string or the current
 * time. init loads the saved "my area" and "old area" code strings into in-memory lists, and the
 * setters for those lists rewrite them and save them back. A few methods take their own Context
 * and work before init, including those for the separate list-display file. The device file that
 * holds cc_id and favorite_sid is read through mContext like the others.
 */
package jp.co.calvadex.GooUCSearch.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.util.DateUtil;

import org.apache.commons.lang3.time.DateUtils;
import org.jsoup.helper.StringUtil;

/**
 * The Class AppConfig.
 */
public class AppConfig{
	/**
	 * Created when the class loads; the private constructor leaves getInstance as the only way to
	 * get it.
	 */
	private static AppConfig mInstance = new AppConfig();
	private AppConfig(){}
	/** The Constant PREF_NAME. */
	private static final String PREF_NAME = "gn_pref";

	public static final String PREF_NAME_HARDINFO = "PREF_HARDINFO";

	/**
	 * The list display type lives in this separate preference file under KEY_LISTTYPE, not in
	 * PREF_NAME.
	 */
	public static final String DISP_PREF_NAME = "LIST_TYPE";

	public static final String KEY_DEVICES = "KEY_DEVICES";

	public static final String KEY_LISTTYPE = "key_listtype";
	/** The Constant PREFKEY_OLD_AREA. */
	private static final String PREFKEY_OLD_AREA = "old_area";
	/** The Constant PREFKEY_MYAREA. */
	private static final String PREFKEY_MYAREA = "my_area";
	/** The Constant INITIALIZED. */
	private static final String INITIALIZED = "initialized";

	/**
	 * Notification switch keys in the PREF_NAME file; their readers return true when the key was
	 * never written.
	 */
	private static final String NOTICE_SETTING_PUSH = "NOTICE_SETTING_PUSH";

	private static final String NOTICE_SETTING_PRICE_CHANGE = "NOTICE_SETTING_PRICE_CHANGE";

	private static final String NOTICE_SETTING_FELLO_PUSH_NOTIFICATION = "NOTICE_SETTING_FELLO_PUSH_NOTIFICATION";

	/**
	 * Key for the purge threshold, which reads as 100 when never written.
	 */
	private static final String PURGE_FILESIZE_THRESOLD = "purge_filesize_threshold";
	private static final String NOTICE_SETTING_NEW_NOTIFI = "NOTICE_SETTING_NEW_NOTIFI";

	/** The Constant REVIEW_DIALOG_SHOW_UPDATE. */
	private final String REVIEW_DIALOG_SHOW_UPDATE = "review_dialog_show_update";

	/** The Constant REVIEW_DIALOG_CLICK_NO_TIME. */
	private final String REVIEW_DIALOG_CLICK_NO_TIME = "review_dialog_click_no_time";

	/** The m list my area. */
	private List<String> mListMyArea = new ArrayList<String>();

	/** The m list old area. */
	private List<String> mListOldArea = new ArrayList<String>();

	/** The m context. */
	private Context mContext = null;

	/**
	 * getNextDispType cycles through these values modulo STOCK_LIST_TYPE_COUNT, so a new type
	 * needs the next number and a larger count.
	 */
	public static final int STOCK_LIST_TYPE_LIST = 0;
	public static final int STOCK_LIST_TYPE_GRID = 1;
	public static final int STOCK_LIST_TYPE_LARGE= 2;
	public static final int STOCK_LIST_TYPE_COUNT = 3;

	// アンケート画面表示（アンケートを出す必要がない）
	public static final int QUESTIONNAIRE_STATE_NONE = 0;

	private static final String CACHE_CLEAR_INITIALIZED = "CACHE_CLEAR_INITIALIZED";

	/** The m message ccid key. */
	private String MESSAGE_CCID_KEY = "message_ccid";

	/** The Constant UPDATE_VER_APP_DIALOG_FIRST_SHOW. */
	private final String UPDATE_VER_APP_DIALOG_FIRST_SHOW = "update_ver_app_dialog_first_show";

	/** The Constant UPDATE_VER_APP_DIALOG_WAIT_TIME. */
	private final String UPDATE_VER_APP_DIALOG_WAIT_TIME = "update_ver_app_dialog_wait_time";
	public static final long DISTANCE_SHOW_UPDATE_APP_DIALOG = 7;

	/**
	 * Creates a fresh instance only if the field is null; such an instance has no Context until
	 * init is called.
	 */
	public static AppConfig getInstance(){
		if(mInstance == null){
			mInstance = new AppConfig();
		}
		return mInstance;
	}

	/**
	 * 初期化済みの場合true.
	 *
	 * @return true, if is inits the
	 */
	public boolean isInit(){ return !(mContext == null); }
	/**
	 * The context must be stored first, because both loaders return early while it is null; each
	 * load runs through its setter, which writes the same value straight back.
	 */
	public void init(Context context){
		mContext = context;
		loadMyArea();
		loadOldArea();
	}
	/**
	 * My area codes.
	 *
	 * @return the string
	 */
	public String getMyAreaCodes(){
		// Joins the codes with commas and no trailing comma: ["13","14"] gives "13,14", and an
		// empty list gives "".
		StringBuilder sb = new StringBuilder();
		for(String code : mListMyArea){
			if(sb.length() > 0){
				sb.append(",");
			}
			sb.append(code);
		}
		return sb.toString();
	}

	/**
	 * 指定した都道府県に変更.
	 *
	 * @param codes the codes
	 */
	public void setMyAreaCodes(String codes){
		// codes must not be null. "13,14" splits to two codes; "" splits to one empty code, so the
		// list becomes [""], which joins back to ""; "," splits to no codes, so the list is left
		// unchanged and nothing is written.
		String[] codeArray = codes.split(",");
		if(codeArray.length > 0){
			mListMyArea.clear();
			for(String code : codeArray){
				mListMyArea.add(code);
			}
			writeMyArea();
		}
	}

	/**
	 * 書き込み.
	 */
	private void writeMyArea(){
		// Before init only the in-memory list changes; nothing reaches preferences.
		if(mContext == null){
			return;
		}
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString(PREFKEY_MYAREA, getMyAreaCodes());
		editor.commit();
	}

	/**
	 * 読み込み.
	 */
	private void loadMyArea(){
		if(mContext == null){
			return;
		}
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// A null default tells "never saved" apart from a saved empty string, so the list is left
		// as is when nothing was saved.
		String codes = pref.getString(PREFKEY_MYAREA, null);
		if(codes != null){
			setMyAreaCodes(codes);
		}
	}

	/**
	 * Gets the list old area.
	 *
	 * @return the list old area
	 */
	public List<String> getListOldArea(){
		// For an empty list this joins that same empty list to "" and passes it to
		// setOldAreaCodes, which keeps the list empty and saves ""; the live list itself is
		// returned.
		if(mListOldArea.isEmpty()){
			setOldAreaCodes(getOldAreaCodes());
		}
		return mListOldArea;
	}

	/**
	 * Old area codes.
	 *
	 * @return the string
	 */
	public String getOldAreaCodes(){
		StringBuilder sb = new StringBuilder();
		for(String code : mListOldArea){
			if(sb.length() > 0){
				sb.append(",");
			}
			sb.append(code);
		}
		return sb.toString();
	}

	/**
	 * Sets the old area codes.
	 *
	 * @param codes the new old area codes
	 */
	public void setOldAreaCodes(String codes){
		String[] codeArray =codes.split(",");
		if(codeArray.length > 0){
			mListOldArea.clear();
			for(String code : codeArray){
				// Blank entries are skipped, and the rest are parsed and reformatted, which drops
				// leading zeros: "01,,13" becomes ["1","13"]. A non-numeric or space-padded code
				// throws NumberFormatException after the list was cleared and before anything is
				// written.
				if(!StringUtil.isBlank(code)){
					mListOldArea.add(String.format("%d",Integer.parseInt(code)));
				}
			}
			writeOldArea();
		}
	}

	/**
	 * Write old area.
	 */
	private void writeOldArea(){
		if(mContext == null){
			return;
		}
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString(PREFKEY_OLD_AREA, getOldAreaCodes());
		editor.commit();
	}

	/**
	 * Load old area.
	 */
	private void loadOldArea(){
		if(mContext == null){
			return;
		}
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String codes = pref.getString(PREFKEY_OLD_AREA, null);
		if(codes != null){
			setOldAreaCodes(codes);
		}
	}

	/**
	 * 初回起動か.
	 *
	 * @return true, if is initialized
	 */
	public boolean isInitialized(){
		// Without a context this reports true, so callers act as if first-run setup is done.
		if(mContext == null){
			return true;
		}
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		boolean init = pref.getBoolean(INITIALIZED, false);
		return init;
	}

	/**
	 * 初回起動が終わったのでフラグを初期化
	 */
	public void setInitialized(boolean initialized){
		if(mContext == null){
			return;
		}
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean(INITIALIZED, initialized);
		editor.commit();
	}

	public void setNoticePush(boolean isPush){
		if(mContext == null){
			return;
		}
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean(NOTICE_SETTING_PUSH, isPush);
		editor.commit();
	}

	public void setNoticePriceChange(boolean isPrice){
		if(mContext == null){
			return;
		}
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean(NOTICE_SETTING_PRICE_CHANGE, isPrice);
		editor.commit();
	}

	/**
	 * Reads through the given Context, so it works before init; an unset key counts as enabled.
	 */
	public boolean isNoticePushSetting(Context contxt){
		SharedPreferences pref = contxt.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		boolean isSetting = pref.getBoolean(NOTICE_SETTING_PUSH, true);
		return isSetting;
	}

	public boolean isNoticePriceChangeSetting(Context contxt){
		SharedPreferences pref = contxt.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		boolean isSetting = pref.getBoolean(NOTICE_SETTING_PRICE_CHANGE, true);
		return isSetting;
	}

	/**
	 * 比較的新しい車のプッシュ通知が変更されたら実行.
	 *
	 *
	 * @param isSetting
	 */
	public void setNoticeFelloPushChangeSetting(boolean isSetting){
		if(mContext == null){
			return;
		}
		// 共有プリファレンス
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean(NOTICE_SETTING_FELLO_PUSH_NOTIFICATION, isSetting);
		editor.commit();
	}

	/**
	 * contains shows whether the user ever saved this switch, which the reader below cannot tell
	 * because it defaults to true.
	 */
	public boolean isNoticeFelloPushChangeSettingInitilaize(Context contxt){
		SharedPreferences pref = contxt.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return pref.contains(NOTICE_SETTING_FELLO_PUSH_NOTIFICATION);
	}
	/**
	 * 比較的新しい車のプッシュ通知設定かどうかの取得.
	 * @param contxt
	 * @return True:1 false:0
	 */
	public boolean isNoticeFelloPushChangeSetting(Context contxt){
		SharedPreferences pref = contxt.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		boolean isSetting = pref.getBoolean(NOTICE_SETTING_FELLO_PUSH_NOTIFICATION, true);

		return isSetting;
	}
	/**
	 * 新着通知の時間設定を保存.
	 * @param context
	 * @param time
	 */
	public void setNewNoticeTimeSetteing(Context context, int time){

		// The time is stored as given with no range check; the getter returns 3 when it was never
		// saved.
		SharedPreferences sf = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		Editor editor = sf.edit();
		editor.putInt(NOTICE_SETTING_NEW_NOTIFI, time);
		Calendar cld = Calendar.getInstance(Locale.JAPAN);
		cld.set(Calendar.MILLISECOND, 0);
		editor.commit();
	}
	public int getNewNoticeTimeSetteing(Context context){
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		int notiTime = pref.getInt(NOTICE_SETTING_NEW_NOTIFI, 3);
		return notiTime;
	}

	/**
	 * ファイルの容量が時間経過処理を行う閾値を取得.
	 * @return s
	 */
	public long getPurgeFileSizeThresould(){
		// Returns 0 before init and 100 when the threshold was never saved.
		if(mContext == null){
			return 0;
		}
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		long size = pref.getLong(PURGE_FILESIZE_THRESOLD, 100);
		return size;
	}

	/**
	 * ファイルの容量が時間経過処理を行う閾値.
	 * @param size
	 */
	public void setPurgeFileSizeThresould(long size){
		if(mContext == null){
			return;
		}
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putLong(PURGE_FILESIZE_THRESOLD, size);
		editor.commit();
	}

	/**
	 * 初回起動のヒント云々が表示済みか取得
	 *
	 * @return true, if is hint show.
	 */
	public boolean isHintShow(String key){
		// The key comes from the caller and shares the PREF_NAME file with every other setting
		// here; before init a hint counts as already shown, so none is displayed.
		if(mContext == null){
			return true;//表示されたことにしておく
		}
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		boolean isSowHint = pref.getBoolean(key, false);
		return isSowHint;
	}

	public void setHintShow(String key){
		if(mContext == null){
			return;
		}
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean(key, true);
		editor.commit();
	}

	/**
	 * アップデートし、「後で」をクリックしてから７日以上かどうかチェックする
	 * @return
	 */
	public boolean isShowReviewDialog(){
		// Returns false once dismissed, true when no wait date is stored (0), and otherwise true
		// only when now is at or past the stored date plus 7 days. In that case the date is reset
		// to 0, so later calls return true at once until a new wait is saved.
		if(mContext == null){
			return false;
		}
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		boolean isShow = pref.getBoolean(REVIEW_DIALOG_SHOW_UPDATE, true);
		if(!isShow){
			return false;
		}
		long time = pref.getLong(REVIEW_DIALOG_CLICK_NO_TIME, 0L);
		if(time == 0L){
			return true;
		} else {
			Calendar cd = Calendar.getInstance();
			cd.setTime(new Date(time));
			cd.add(Calendar.DATE, 7);
			if(Calendar.getInstance().getTime().compareTo(cd.getTime()) >= 0){
				SharedPreferences.Editor edit = pref.edit();
				edit.putLong(REVIEW_DIALOG_CLICK_NO_TIME, 0L);
				edit.commit();
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * 「後で」をクリックした日付を保存
	 */
	public void setReviewDialogWait(){
		if(mContext == null){
			return;
		}
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		Editor editor = pref.edit();

		// 日付変更を０時に
		Date date = DateUtils.truncate(new Date(), java.util.Calendar.DATE);
		if(date != null){
			// 1970年1月1日からのミリ秒
			long l = date.getTime();
			editor.putLong(REVIEW_DIALOG_CLICK_NO_TIME, l);
			editor.commit();
		}

	}

	/**
	 * Turns the review dialog off for good: isShowReviewDialog returns false from here on,
	 * whatever wait date is stored.
	 */
	public void setReviewDialogDismiss(){
		if(mContext == null){
			return;
		}
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean(REVIEW_DIALOG_SHOW_UPDATE, false);
		editor.commit();
	}


	/**
	 * アップデート案内のダイアログを投げた.
	 */
	public void setFirstUpdateDialog(){
		if(mContext == null){
			return;
		}
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean(UPDATE_VER_APP_DIALOG_FIRST_SHOW, true);
		editor.commit();
	}

	/**
	 * 初回の利用か.
	 *
	 * @return true, if is first
	 */
	public boolean isFirstUpdateDialog(){
		if(mContext == null){
			return false;
		}
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// Reads false before init and until setFirstUpdateDialog has run.
		boolean is = pref.getBoolean(UPDATE_VER_APP_DIALOG_FIRST_SHOW, false);
		return is;
	}

	/**
	 * アップデートDailogで「あとで」を選択し基準となる時刻を記憶
	 */
	public void setUpdateDialogWait(){
		if(mContext == null){
			return;
		}
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		Editor editor = pref.edit();

		// Stores milliseconds taken from DateUtil's Calendar for the current time, read back by
		// getUpdateDialogWait.
		editor.putLong(UPDATE_VER_APP_DIALOG_WAIT_TIME, DateUtil.toCalendar(System.currentTimeMillis()).getTimeInMillis());
		editor.commit();

	}

	/**
	 *
	 * アップデートDailogで「あとで」を選択しから、時間を返却
	 */
	public long getUpdateDialogWait(){
		if(mContext == null){
			// Both a missing context and an unsaved time give the current time, so any time
			// measured from the result starts at zero.
			return System.currentTimeMillis();
		}
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		long time = pref.getLong(UPDATE_VER_APP_DIALOG_WAIT_TIME, System.currentTimeMillis());
		return time;
	}

	/**
	 * C CID.
	 *
	 * @return the string
	 */
	public String getCCID(){
		if(mContext == null){
			return null;
		}
		// cc_id is read from the separate "device_cc_id" file; null comes back when there is no
		// context or the key is absent.
		SharedPreferences pref = mContext.getSharedPreferences("device_cc_id", Context.MODE_PRIVATE);
		if(!pref.contains("cc_id")){
			return null;
		}

		return pref.getString("cc_id", null);
	}


	/**
	 * お気に入り店舗IDを取得
	 *
	 * @return the string
	 */
	public String getFavroriteSID(){
		if(mContext == null){
			return null;
		}
		// Uses the same "device_cc_id" file; null when there is no context or no favorite_sid.
		SharedPreferences pref = mContext.getSharedPreferences("device_cc_id", Context.MODE_PRIVATE);
		if(!pref.contains("favorite_sid")){
			return null;
		}

		return pref.getString("favorite_sid", null);
	}


	/**
	 * C CID.
	 *
	 * @return the string
	 */
	public String getMessageCCID(){
		if(mContext == null){
			return null;
		}
		SharedPreferences pref_env = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String ccid = "";
		// The copy under MESSAGE_CCID_KEY in PREF_NAME wins; if it is missing, cc_id from the
		// device file is copied there so later calls read the copy. With neither key present the
		// result is "" and nothing is saved, unlike the null returned before init.
		if(!pref_env.contains(MESSAGE_CCID_KEY)){
			//ない場合、おさがりでもらってくる。
			SharedPreferences pref = mContext.getSharedPreferences("device_cc_id", Context.MODE_PRIVATE);
			if(!pref.contains("cc_id")){
				//なかった場合は空文字を返す
			} else {
				ccid = pref.getString("cc_id", "");
				setMessageCCID(ccid);
			}
		} else {
			ccid = pref_env.getString(MESSAGE_CCID_KEY, "");
		}

		return ccid;
	}

	public void setMessageCCID(String cc_id){
		// Uses mContext without a check; getMessageCCID only reaches this call after its own
		// context check. apply saves in the background, unlike the commit used elsewhere.
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		pref.edit().putString(MESSAGE_CCID_KEY, cc_id).apply();
	}

	public void setDispType(Context context, int disp_type){
		SharedPreferences pref = context.getSharedPreferences(
				DISP_PREF_NAME, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt(KEY_LISTTYPE,
				disp_type);
		editor.commit();
	}

	public int getDispType(Context context){
		if(context == null){
			// With no context this returns 0, the list type, which is also the default when
			// nothing is saved.
			return 0;
		}
		SharedPreferences pref_disp = context.getSharedPreferences(
				DISP_PREF_NAME, Context.MODE_PRIVATE);
		int disp_type = pref_disp.getInt(KEY_LISTTYPE, 0);
		return disp_type;
	}

	public int getNextDispType(Context context) {
		// Steps to the next type and wraps: 2 gives (2+1)%3 = 0, and an out-of-range stored 5 also
		// gives 0.
		return (getInstance().getDispType(context) + 1) % STOCK_LIST_TYPE_COUNT;
	}

	/**
	 * The date string is saved as given with no format check; getLastNoticeDate returns "" before
	 * init or when nothing was saved.
	 */
	public void writeLastNoticeDate(String date){
		if(mContext == null){
			return;
		}
		SharedPreferences pref = mContext.getSharedPreferences(AppConfig.PREF_NAME, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString(PREFKEY_NOTICE, date);
		editor.commit();
	}
	private static final String PREFKEY_NOTICE = "last_notice";
	public String getLastNoticeDate(){
		if(mContext == null){
			return "";
		}
		SharedPreferences pref = mContext.getSharedPreferences(AppConfig.PREF_NAME, Context.MODE_PRIVATE);
		String date = pref.getString(PREFKEY_NOTICE, "");
		return date;
	}

	/**
	 * キャッシュの初期化が終了しているかを動作させる
	 */
	public boolean isCacheClearInitialized(){
		// Before init this reports false, so a caller would treat the cache clear as not done.
		if(mContext == null){
			return false;
		}
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		boolean isInit = pref.getBoolean(CACHE_CLEAR_INITIALIZED, false);
		return isInit;
	}

	/**
	 * Only ever sets true; no method here resets the flag.
	 */
	public void setCacheClearInitialized(){
		if(mContext == null){
			return;
		}
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean(CACHE_CLEAR_INITIALIZED, true);
		editor.commit();
	}

	public int getDispImageResorce(int dispType){
		// Unknown display types fall back to the same icon as the list type.
		switch (dispType) {
		case AppConfig.STOCK_LIST_TYPE_LIST:
			return R.drawable.icon_list_list;
		case AppConfig.STOCK_LIST_TYPE_GRID:
			return R.drawable.icon_list_samb;
		case AppConfig.STOCK_LIST_TYPE_LARGE:
			return R.drawable.icon_list_photo;
		default:
			return R.drawable.icon_list_list;
		}
	}

}

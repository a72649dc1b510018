package jp.co.calvadex.GooUCSearch.old.controller;

import com.teldarel.framework.utilitys.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.co.calvadex.GooUCSearch.config.AppConfig;
import jp.co.calvadex.GooUCSearch.old.model.AbstractDataModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * お知らせ情報の更新チェックを行う。<br>
 * お知らせ情報はAbstractDataModel抽象クラスの実装クラス<br>
 */
public class NoticeData extends AbstractDataModel
{
	/** キーName API上の固定値：お知らせ区分 */
	private static final String KEY_TYPE = "type";
	/** キーName API上の固定値：お知らせ商品区分 */
	private static final String KEY_SERVICE = "service";
	/** キーName API上の固定値：お知らせ 全サービス 反映フラグ */
	private static final String KEY_ALL_SERVICE_VIEW_FLG = "allServiceViewFlg";
	/** キーName API上の固定値：お知らせ通知フラグ */
	private static final String KEY_NOTIFICATION_FLG = "notificationFlg";
	/** キーName API上の固定値：お知らせ公開フラグ */
	private static final String KEY_KOUKAI_FLG = "koukaiFlg";
	/** キーName API上の固定値：お知らせ日付 */
	private static final String KEY_DATE = "date";
	/** キーName API上の固定値：お知らせOS */
	private static final String KEY_OS = "os";
	/** Valueの固定値：お知らせ区分特殊 */
	private static final String VALUE_SPECIAL = "special";
	/** Valueの固定値：お知らせ商品区分 goo */
	private static final String VALUE_GOO = "goo";
	/** Valueの固定値：お知らせOS Android */
	private static final String VALUE_ANDROID = "android";
	/** Valueの固定値：1 */
	private static final String VALUE_ONE = "1";
	/** 日付書式 yyyy/MM/dd */
	private static final String FORMAT_DATE = "yyyy/MM/dd";

	/**
	 * 更新チェック。<br>
	 * JSONArrayには、複数のチェック対象が入っているため、ループ処理を行う。<br>
	 * 前回お知らせ日の情報と比較して、未来であった場合、先頭のお知らせ日付を前回お知らせ情報として上書きする。<br>
	 * その後、条件に基づきお知らせマークを点灯するか判断を行う、<br>
	 * お知らせの種別により処理をわける<br>
	 * @param jsonArray JSONArray
	 * @param lastNoticeDate 前回のお知らせ日付
	 * @return true:お知らせバッチを点灯 false:点灯しない
	 */
	public boolean checkNewNotice(JSONArray jsonArray, String lastNoticeDate) throws ParseException, JSONException
	{
		// A null or empty array never lights the badge and stores nothing.
		if (jsonArray == null || 0 == jsonArray.length()) return false;
		// On first run the first element's date is stored and false is returned, so no badge shows
		// before a baseline date exists.
		if (StringUtil.isEmpty(lastNoticeDate))
		{
			// 初回起動
			String date = jsonArray.getJSONObject(0).optString(KEY_DATE);
			AppConfig.getInstance().writeLastNoticeDate(date);
			return false;
		}

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(FORMAT_DATE, Locale.JAPAN);
		Date beforeNoticeDate = simpleDateFormat.parse(lastNoticeDate);
		boolean result = false;
		// Elements with no date are skipped. A malformed date aborts the whole check with
		// ParseException, possibly after element 0's date was already stored.
		for (int i = 0; i < jsonArray.length(); i++)
		{
			JSONObject object = jsonArray.getJSONObject(i);
			String dateStr = object.optString(KEY_DATE);
			if (StringUtil.isEmpty(dateStr)) continue;
			Date newNoticeDate = simpleDateFormat.parse(dateStr);
			// Only dates strictly after the stored day count, so a notice on the same day is not
			// new.
			if (0 < newNoticeDate.compareTo(beforeNoticeDate))
			{
				// Writes only for element 0, and only when it is newer than the stored date.
				writeLastNoticeDate(i, dateStr);
				boolean isSpecial = VALUE_SPECIAL.equals(object.optString(KEY_TYPE));
				String service = object.optString(KEY_SERVICE);
				String allFlg = object.optString(KEY_ALL_SERVICE_VIEW_FLG);
				String notificationFlg = object.optString(KEY_NOTIFICATION_FLG);
				int koukaiFlg = object.optInt(KEY_KOUKAI_FLG);
				String os = object.optString(KEY_OS);
				if (isSpecial)  // typeがspecialの場合
				{
					result = isNoticeBadgeTypeSpecial(service, allFlg, notificationFlg, koukaiFlg);
				}
				else  // typeがspecialではない場合
				{
					result = isNoticeBadgeTypeNormal(service, koukaiFlg, os);
				}
			}
			// Stops at the first element that lights the badge; a newer element that fails its
			// checks does not stop the scan.
			if (result) break;
		}
		return result;
	}

	/**
	 * お知らせ 前回日付保存。<br>
	 * 先頭のお知らせ日付だけを前回のお知らせ日として<br>
	 * ローカルに保存する<br>
	 * @param i Loopカウント数
	 * @param dateStr 前回のお知らせ日付
	 */
	private void writeLastNoticeDate(int i, String dateStr)
	{
		// 先頭要素の時のみ前回日付保存処理
		if (0 == i)
		{
			AppConfig.getInstance().writeLastNoticeDate(dateStr);
		}
	}

	/**
	 * お知らせ区分がSpecialの場合<br>
	 * お知らせ商品区分 gooの場合 お知らせ全サービス反映フラグ と お知らせ通知フラグ が 1 値の場合<br>
	 *             否の場合 お知らせ通知フラグ が 1 値の場合<br>
	 * お知らせ 公開フラグ が 1 値の場合 ：お知らせの点灯をTrue<br>
	 * @param service "service" お知らせ商品区分<br>
	 * @param allFlg は "allServiceViewFlg" お知らせ全サービス反映フラグ<br>
	 * @param notificationFlg "notificationFlg" お知らせ通知フラグ<br>
	 * @param koukaiFlg "koukaiFlg" お知らせ公開フラグ<br>
	 * @return true(お知らせの点灯判断True) false(お知らせの点灯判断False) <br>
	 */
	private boolean isNoticeBadgeTypeSpecial(String service, String allFlg, String notificationFlg, int koukaiFlg)
	{
		// koukaiFlg comes from optInt, so a missing value is 0 and never lights the badge.
		if (VALUE_GOO.equals(service))
		{
			return VALUE_ONE.equals(allFlg)
			 && VALUE_ONE.equals(notificationFlg)
			 && 1 == koukaiFlg;
		}
		else
		{
			return VALUE_ONE.equals(notificationFlg) && 1 == koukaiFlg;
		}
	}

	/**
	 * お知らせ区分がNormalの場合<br>
	 * お知らせ商品区分が 'gooの場合'<br>
	 * お知らせ公開フラグが 1の場合<br>
	 * お知らせOSがandroidまたは未指定の場合<br>
	 * 
	 * @param service お知らせ商品区分
	 * @param os お知らせOS
	 * @param koukaiFlg "koukaiFlg" お知らせ公開フラグ<br>
	 */
	private boolean isNoticeBadgeTypeNormal(String service, int koukaiFlg, String os)
	{
		// An empty os is accepted the same as android.
		return VALUE_GOO.equals(service) && 1 == koukaiFlg && (VALUE_ANDROID.equals(os) || StringUtil.isEmpty(os));
	}

}

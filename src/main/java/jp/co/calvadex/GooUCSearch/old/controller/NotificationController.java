/*
 * Runs two background checks and posts Android notifications. priceChangeCheck sends the IDs of
 * all favourite cars to the used-car API in one request, compares the returned prices with the
 * stored ones, writes the changes back to Realm and builds a message. newCarCheck sends one
 * request per saved search condition and counts the outstanding requests in mFavoriteSearchCount.
 * Each response decrements that count and calls newCarNotification, which builds the new-car
 * message only when the count reaches zero. The getters read state left by these checks, so they
 * are meaningful only after a check has run; showNotification posts the resulting message.
 */
package jp.co.calvadex.GooUCSearch.old.controller;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.widget.RemoteViews;

import com.teldarel.framework.utilitys.UrlUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import jp.co.calvadex.GooUCSearch.API;
import jp.co.calvadex.GooUCSearch.GoonetApplication;
import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.connectors.realm.RealmManager;
import jp.co.calvadex.GooUCSearch.connectors.realm.newcar.NewCarDataDao;
import jp.co.calvadex.GooUCSearch.connectors.realm.searchcondition.SearchCondition;
import jp.co.calvadex.GooUCSearch.connectors.realm.searchcondition.SearchConditionConverter;
import jp.co.calvadex.GooUCSearch.connectors.realm.stock.Stock;
import jp.co.calvadex.GooUCSearch.connectors.realm.stock.StockConverter;
import jp.co.calvadex.GooUCSearch.models.APIParam;
import jp.co.calvadex.GooUCSearch.models.UsedCarResultModel;
import jp.co.calvadex.GooUCSearch.models.Usedcar;
import jp.co.calvadex.GooUCSearch.old.network.BaseConnector;
import jp.co.calvadex.GooUCSearch.old.network.ConnectionObserver;
import jp.co.calvadex.GooUCSearch.receiver.NotificationReceiver;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionViewModel;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.helper.StringUtil;

public class NotificationController {
	/**
	 * Shared by every individual notification and by the summary, so Android N and later bundle
	 * them together.
	 */
	private final static String NOTIFICATION_GROUP_KEY = "GOONET_NOTIFICATION_GROUP";

	/**
	 * onChange means a message is ready in the matching getter. The new-car check never calls
	 * onNotChange; it simply stays silent when there is nothing new.
	 */
	public interface OnChangeListener {
		void onChange();

		void onNotChange();
	}

	private static final String API_NAME = "usedcars";

	/**
	 * Reset to "" when a price check starts and filled only from its response, so it reads ""
	 * while a check is pending.
	 */
	private String mPriceChangeMessage;
	private ArrayList<Usedcar> mPriceChanges;

	private String mNewCarMessage;
	/**
	 * Keyed by the search condition's built parameter string, which also serves as that
	 * condition's request tag; insertion follows the order in which responses arrive.
	 */
	LinkedHashMap<String, UsedCarResultModel> mUrlParamsResultData;
	LinkedHashMap<String, SearchConditionViewModel> mUrlParamsDispData;
	/**
	 * Number of new-car requests still outstanding in the current newCarCheck run.
	 */
	private int mFavoriteSearchCount = 0;

	/**
	 * Arguments are the car name, the prefecture name and the total count.
	 */
	private static final String NEW_CAR_FORMAT = "あなたへの%s（%s）の新着物件が%d件あります";
	private static final String NEW_CAR_FORMAT_OTHER = "他　%d件のお知らせがあります";
	private static final String PRICE_CHANGE_FORMAT = "登録された%sの物件が価格変更されました";
	private static final String PRICE_CHANGE_FORMAT_OTHER = "他　%d件のお知らせがあります";
	private static final String NOT_FORMAT = "新着物件が%s件あります";

	private static NotificationController mInstance;

	/**
	 * Created on first use without locking; all callers share the state fields below.
	 */
	public static NotificationController getInstance() {
		if (mInstance == null) {
			mInstance = new NotificationController();
		}
		return mInstance;
	}

	/**
	 * 価格変更データの取得.
	 *
	 * @return
	 */
	public ArrayList<Usedcar> getPriceChanges() {
		return mPriceChanges;
	}

	/**
	 * 価格変更メッセージの取得.
	 *
	 * @return
	 */
	public String getPriceChangeMessage() {
		return mPriceChangeMessage;
	}

	/**
	 * お気に入り物件の価格変更チェック.
	 *
	 * @param listener
	 */
	public void priceChangeCheck(final OnChangeListener listener) {
		ArrayList<Stock> favoriteDatas = (ArrayList<Stock>) RealmManager.FAVORITE.findAll(new StockConverter());
		priceChangeCheck(listener, favoriteDatas);
	}

	/**
	 * お気に入り物件の価格変更チェック.
	 *
	 * @param listener
	 */
	public void priceChangeCheck(final OnChangeListener listener, final ArrayList<Stock> favoriteDatas) {

		// A null list reports no change at once, and here the listener must be non-null. An empty
		// list is not caught and still sends a request with an empty ID parameter.
		if (favoriteDatas == null) {
			listener.onNotChange();
			return;
		}

		mPriceChangeMessage = "";
		StringBuilder codeBuf = new StringBuilder();

		// IDs are joined with commas, for example 101 and 202 become "101,202", and are then
		// URL-encoded as a single parameter value.
		for (int i = 0; i < favoriteDatas.size(); i++) {
			if (i > 0) {
				codeBuf.append(",");
			}

			codeBuf.append(favoriteDatas.get(i).getGooCarId());
		}

		String param = "?";
		param += APIParam.GOOCAR_ID.param() + "=" + UrlUtil.urlEncoding(codeBuf);

		String url = API.create(API_NAME) + param;
		url = url.concat("&p=");
		// hh gives the 12-hour clock hour. The appended Tokyo timestamp makes the URL differ from
		// second to second.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddhhmmss", Locale.JAPAN);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
		url = url.concat(simpleDateFormat.format(calendar.getTime()));
		BaseConnector.getInstance().addObserver("Favorite", new ConnectionObserver() {
			@Override
			public void onSuccessResponse(String tag, String response, Request req) {

				try {
					UsedCarResultModel model = new UsedCarResultModel(new JSONObject(response));
					// Replaced on every successful response, so getPriceChanges reflects only the
					// latest check.
					mPriceChanges = new ArrayList<>();
					//登録されている中古車情報の価格を更新するためのリスト
					List<Stock> updateFavoriteDatas = new ArrayList<Stock>();

					// Favourites are matched to returned cars by ID, and prices are compared after
					// stripping "万円". For example, stored "120万円" against new "118" compares "120"
					// with "118"; that car is recorded and the favourite's price becomes "118"
					// with no suffix.
					for (Stock favoriteStock : favoriteDatas) {
						for (Usedcar usedcar : model.getUsedcars()) {
							if (favoriteStock.getGooCarId().equals(usedcar.getGoocarId())) {
								String oldPrice = favoriteStock.getPrice().replace("万円", "");
								String newPrice = usedcar.getPrice().replace("万円", "");
								if (!oldPrice.equals(newPrice)) {
									mPriceChanges.add(usedcar);
									favoriteStock.setPrice(newPrice);
									updateFavoriteDatas.add(favoriteStock);
								}
							}
						}
					}

					// This return skips the deleteObserver at the end of the method, so the key is
					// removed here first.
					if (mPriceChanges.isEmpty()) {
						BaseConnector.getInstance().deleteObserver("Favorite");
						if (listener != null) listener.onNotChange();
						return;
					}

					// The message names the first changed car. With three changes it gets a second
					// line reporting the other 2.
					Usedcar usedcar = mPriceChanges.get(0);
					mPriceChangeMessage = String.format(PRICE_CHANGE_FORMAT,
							usedcar.getCarName());
					if (mPriceChanges.size() > 1) {
						mPriceChangeMessage += "\n" + String.format(PRICE_CHANGE_FORMAT_OTHER,
								mPriceChanges.size() - 1);
					}

					// updateFavoriteDatas grows in step with mPriceChanges, so it is non-empty
					// here. The Realm write happens only when a listener was given, and only after
					// onChange returns.
					if (listener != null && updateFavoriteDatas.size() > 0) {
						listener.onChange();
						//登録お気に入り物件の価格変更処理
						RealmManager.FAVORITE.addAll(updateFavoriteDatas);
					}
				} catch (Exception e) {
					// A parse or Realm failure is reported as no change. Execution then falls
					// through to remove the observer below.
					e.printStackTrace();
					if (listener != null) listener.onNotChange();
				}

				BaseConnector.getInstance().deleteObserver("Favorite");
			}

			@Override
			public void onErrorResponse(String tag, Request req, Exception e) {
				BaseConnector.getInstance().deleteObserver("Favorite");
				if (listener != null) listener.onNotChange();
			}
		});
		// Sent only after the observer is registered under the same tag, so the response finds its
		// handler.
		BaseConnector.getInstance().doRequestGetConnectionNapAPI("Favorite", url, null);
	}

	/**
	 * 新着チェックリスト取得.
	 *
	 * @return
	 */
	public LinkedHashMap<String, UsedCarResultModel> getUrlParamsResultData() {
		return mUrlParamsResultData;
	}

	/**
	 * 新着メッセージの取得.
	 *
	 * @return
	 */
	public String getNewCarMessage() {
		return mNewCarMessage;
	}

	/**
	 * 新着物件の有無.
	 *
	 * @param condition
	 * @return
	 */
	public boolean hasNewCar(final String condition) {
		return mUrlParamsResultData.containsKey(condition);
	}

	/**
	 * 新着物件の件数取得.
	 *
	 * @param condition
	 * @return
	 */
	public int getResultCount(final String condition) {
		if (hasNewCar(condition)) {
			return mUrlParamsResultData.get(condition).getTotalResultsAvailable();
		}
		return 0;
	}

	/**
	 * 新着物件チェック.
	 *
	 * @param listener
	 */
	public void newCarCheck(final OnChangeListener listener) {
		// Both maps are replaced, so results from an earlier run are discarded.
		mNewCarMessage = "";

		List<SearchConditionViewModel> favoriteModelLists = (List<SearchConditionViewModel>) RealmManager.NEW_CAR.findAll(new SearchConditionConverter());
		mUrlParamsDispData = new LinkedHashMap<>();
		mUrlParamsResultData = new LinkedHashMap<>();
		// One decrement is expected per condition, on success or on error. With zero conditions no
		// request is sent and the listener is never called.
		mFavoriteSearchCount = favoriteModelLists.size();

		for (SearchConditionViewModel model : favoriteModelLists) {
			String param = model.getBuilder().buildParam();
			// Each request is the condition's own parameters with the new-car flag set to true
			// appended.
			String suffix = "?" + param + "&" + APIParam.NEW_FLG.param() + "=" + true;

			String url = API.create(API_NAME) + suffix;

			String tag = param;

			BaseConnector.getInstance().addObserver(tag, new ConnectionObserver() {
				@Override
				public void onSuccessResponse(String tag, final String response, Request req) {
					BaseConnector.getInstance().deleteObserver(tag);

					try {
						UsedCarResultModel model = new UsedCarResultModel(new JSONObject(response));
						// The response is matched back to its condition by rebuilding each
						// condition's parameter string and comparing it with the tag.
						for (SearchConditionViewModel viewModel : favoriteModelLists) {
							String param = viewModel.getBuilder().buildParam();
							if (tag.equals(param)) {
								//新着物件が存在する場合
								if (viewModel.getOldNewCount() < model.getTotalResultsAvailable()) {
									//メッセージ通知用に検索結果データを保持
									mUrlParamsResultData.put(param, model);
									mUrlParamsDispData.put(param, viewModel);

									//登録データ更新
									RealmManager.NEW_CAR
											.add(new SearchConditionConverter()
													.toConvert(viewModel.getBuilder(), model.getTotalResultsAvailable() - viewModel.getOldNewCount(), model.getTotalResultsAvailable()));
									//新着０ｰ＞０件を保持しておく
								} else if ((viewModel.getOldNewCount() > 0)
										&& (viewModel.getDiffCount() > 0)) {
									//メッセージ通知用に検索結果データを保持
									mUrlParamsResultData.put(param, model);
									mUrlParamsDispData.put(param, viewModel);

								}
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The count is decremented even when parsing failed, so one bad response does
					// not stop the batch from finishing.
					mFavoriteSearchCount--;
					newCarNotification(listener, response);
				}

				@Override
				public void onErrorResponse(String tag, Request req, Exception e) {
					//失敗してもカウントを減算
					BaseConnector.getInstance().deleteObserver(tag);
					mFavoriteSearchCount--;
					// The error text is passed in place of the JSON. If the fallback below has to
					// parse it, the JSONException is caught.
					newCarNotification(listener, e.getMessage());
				}

			});
			BaseConnector.getInstance().doRequestGetConnectionNapAPI(tag, url, null);
		}
	}

	/**
	 * 新着物件のメッセージを作成と通知.
	 * 遅延でマルチスレッドで処理をしているため非同期で動作するので、新着取得終了したかチェックしてから
	 * 本メソッドを呼び出す．
	 *
	 * @param listener：通知のimplements
	 * @param response：JSONからResponseから取得できるデータのJSON文字列
	 */
	private void newCarNotification(final OnChangeListener listener, final String response) {
		//APIの結果が帰ってくる時間が異なるため、全てのAPI検索が完了目以降で処理を行う
		if (mFavoriteSearchCount != 0) {
			return;
		}
		//新着のAPI結果が０件の場合は、RETURN
		if (mUrlParamsResultData.size() == 0) {
			return;
		}
		String code = "";
		SearchConditionViewModel viewModel = null;
		String conditionParam = null;
		Usedcar usedcar = null;
		UsedCarResultModel resultModel = null;
		// Picks the first entry, in arrival order, whose result contains at least one car, and
		// takes that car and its condition.
		for (Map.Entry<String, UsedCarResultModel> param : mUrlParamsResultData.entrySet()) {

			resultModel = param.getValue();
			if (resultModel.getUsedcars() == null || resultModel.getUsedcars().isEmpty()) {
				//物件を含む結果が見つからなければnullのまま
				resultModel = null;
				continue;
			}
			//検索条件からcar_cdを探す
			conditionParam = param.getKey();
			usedcar = resultModel.getUsedcars().get(0);
			viewModel = mUrlParamsDispData.get(conditionParam);
			break;
		}

		String pref = "";
		//メッセージ通知を登録する新着情報を取得
		if (resultModel != null) {
			//車種ＣＤの取得
			String[] params = conditionParam.split("&");
			for (String carcd : params) {
				if (carcd.contains("car_cd")) {
					String replaceStr = carcd;
					String[] carCdArr = replaceStr.split(",");
					code = carCdArr[0];
				}
			}
			//都道府県名の取得
			pref = viewModel.getBuilder().prefCdName();
		} else {
			//resonseが[]で取得されるため、String>JSONObject>UsedCarResultModel
			try {
				resultModel = new UsedCarResultModel(new JSONObject(response));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// The detailed message needs a car code, a prefecture name and a first car. With 3
		// qualifying conditions it adds a line reporting 2 others.
		if (!StringUtil.isBlank(code) && !StringUtil.isBlank(pref) && usedcar != null) {
			mNewCarMessage = String.format(NEW_CAR_FORMAT, usedcar.getCarName(), pref, resultModel.getTotalResultsAvailable());

			//通知メッセージに二件以上ある場合は、二件以上通知件数の表示
			if (mUrlParamsResultData.size() > 1) {
				mNewCarMessage += "\n" + String.format(NEW_CAR_FORMAT_OTHER, mUrlParamsResultData.size() - 1);
			}
		} else if (resultModel != null) {
			// Otherwise the message reports the total of the stored difference counts across all
			// saved conditions.
			mNewCarMessage = String.format(NOT_FORMAT, getNewCars());
		}

		// Called whenever the map was non-empty, even if parsing failed and mNewCarMessage is
		// still "".
		if (listener != null) {
			listener.onChange();
		}
	}

	/**
	 * 新着の総数を求める.
	 *
	 * @return
	 */
	private int getNewCars() {
		int newCars = 0;
		// Reads the saved conditions from storage, so the sum includes the differences just
		// written by newCarCheck.
		List<SearchCondition> conditions = NewCarDataDao.getNewCarConditions();
		for (SearchCondition condition : conditions) {
			newCars += condition.getNewNoticeDiffCount();
		}
		return newCars;
	}

	/**
	 * Androidの通知をだす.
	 */
	public void showNotification(final PendingIntent pendingIntent, String title, String message, int id, Bitmap iconBitmap, boolean isClear, boolean isRich) {
		//Notificationの生成（生成段階）
		Notification notification = null;
		// isRich selects the custom two-layout notification; otherwise a standard big-text
		// notification is built.
		if (isRich) {
			notification = createRichNotification(title, message, pendingIntent, iconBitmap);
		} else {
			notification = createNotification(title, message, pendingIntent, iconBitmap);
		}
		//Notificationの通知
		NotificationManager manager = (NotificationManager) GoonetApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager != null) {
			//isClearの場合は前の通知を削除する
			if (isClear) {
				manager.cancel(id);
			}
			manager.notify(id, notification);

			//Androidの通知からグループ化する
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				manager.notify(NotificationReceiver.NotificationType.SUMMARY.getNotificationId(),
						createSummaryNotification());
			}
		}
	}

	private Notification createSummaryNotification() {
		// The empty channel ID is replaced on Android O and later by
		// adaptNotificationAndroidVersion.
		NotificationCompat.Builder builder =
				new NotificationCompat.Builder(GoonetApplication.getInstance(), "")
						.setContentTitle(GoonetApplication.getInstance().getString(R.string.app_name))
						.setSmallIcon(R.drawable.notification_icon)
						.setAutoCancel(true)
						.setColor(ContextCompat.getColor(GoonetApplication.getInstance(), R.color.red_notification_icon))
						.setDefaults(Notification.DEFAULT_ALL)
						.setGroup(NOTIFICATION_GROUP_KEY)
						.setGroupSummary(true);

		adaptNotificationAndroidVersion(builder);

		return builder.build();
	}

	private Notification createNotification(final String title, final String message, final PendingIntent pendingIntent, Bitmap iconBitmap) {
		Bitmap largeIconBitmap = null;
		// The launcher icon is used as the large icon when the caller supplies none.
		if (iconBitmap == null) {
			largeIconBitmap = BitmapFactory.decodeResource(GoonetApplication.getInstance().getResources(), R.drawable.ic_launcher);
		} else {
			largeIconBitmap = iconBitmap;
		}

		NotificationCompat.Builder builder =
				new NotificationCompat.Builder(GoonetApplication.getInstance(), "")
						.setContentTitle(title)
						.setTicker(message)
						.setSmallIcon(R.drawable.notification_icon)
						.setLargeIcon(largeIconBitmap)
						.setContentText(message)
						.setColor(ContextCompat.getColor(GoonetApplication.getInstance(), R.color.red_notification_icon))
						.setAutoCancel(true)
						.setDefaults(Notification.DEFAULT_ALL)
						.setGroup(NOTIFICATION_GROUP_KEY)
						.setContentIntent(pendingIntent);

		// The big-text style lets two-line messages such as "他 N件" show in full when the
		// notification is expanded.
		NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
		bigStyle.setBigContentTitle(title);
		bigStyle.bigText(message);
		builder.setStyle(bigStyle);

		//Android8に対応するため
		adaptNotificationAndroidVersion(builder);
		return builder.build();
	}

	/**
	 * リッチ通知を生成する.
	 *
	 * @param title
	 * @param message
	 * @param pendingIntent
	 * @return
	 */
	private Notification createRichNotification(final String title, final String message, final PendingIntent pendingIntent, Bitmap iconBitmap) {
		Bitmap smallBitmap = null;
		//小リッチ通知
		smallBitmap = BitmapFactory.decodeResource(GoonetApplication.getInstance().getResources(), R.drawable.ic_launcher);

		//リッチ通知のレイアウトを生成
		RemoteViews contentView = new RemoteViews(GoonetApplication.getInstance().getPackageName(), R.layout.custom_small_rich_notification);
		//小リッチ通知のタイトルのセット
		contentView.setTextViewText(R.id.small_notification_title, title);
		//小リッチ通知のメッセジのセット
		contentView.setTextViewText(R.id.small_notification_message, message);
		//小リッチ通知の画像のセット
		contentView.setImageViewBitmap(R.id.small_notification_rich_image, smallBitmap);

		//リッチ通知のレイアウトを生成
		RemoteViews contentViewBig = new RemoteViews(GoonetApplication.getInstance().getPackageName(), R.layout.custom_big_rich_notification);
		//リッチ通知のタイトルのセット
		contentViewBig.setTextViewText(R.id.notification_title, title);
		//リッチ通知のメッセジのセット
		contentViewBig.setTextViewText(R.id.notification_message, message);
		//リッチ通知の画像のセット
		if (iconBitmap != null) {
			contentViewBig.setImageViewBitmap(R.id.notification_rich_image, iconBitmap);
		}

		//通知の生成準備
		NotificationCompat.Builder builder =
				new NotificationCompat.Builder(GoonetApplication.getInstance(), "")
						.setStyle(new NotificationCompat.DecoratedCustomViewStyle())
						.setSmallIcon(R.drawable.notification_icon)
						.setCustomContentView(contentView)
						.setCustomBigContentView(contentViewBig)
						.setColor(ContextCompat.getColor(GoonetApplication.getInstance(), R.color.red_notification_icon))
						.setAutoCancel(true)
						.setDefaults(Notification.DEFAULT_ALL)
						.setGroup(NOTIFICATION_GROUP_KEY)
						.setContentIntent(pendingIntent);

		//Android8に対応するため
		adaptNotificationAndroidVersion(builder);

		//設定された通知を返す
		return builder.build();
	}

	/**
	 * Android8に対応するため、通知チャンネルIDを設定する.
	 *
	 * @param builder
	 */
	private void adaptNotificationAndroidVersion(NotificationCompat.Builder builder) {
		// Channels exist only from Android O, so older versions keep the builder's channel ID
		// unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			builder.setChannelId(GoonetApplication.getInstance().getString(R.string.notification_channel_id));
		}
	}

}

/*
 * Schedules local notifications with AlarmManager and shows them when the alarms fire back into
 * this receiver. The static set and cancel methods build a broadcast Intent aimed at this class.
 * Each type gets its own data URI, its name as an extra and its ordinal as the request code, so
 * scheduling and cancelling reach the same PendingIntent. New-car and price-change alarms repeat
 * every N hours taken from settings. The estimate alarm fires once at 20:00 Tokyo time, and
 * onReceive sets it again each time it runs. onReceive hands each type to NotificationController
 * and shows a notification only when that check reports a change.
 */
package jp.co.calvadex.GooUCSearch.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import jp.co.calvadex.GooUCSearch.GoonetApplication;
import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.SplashActivity;
import jp.co.calvadex.GooUCSearch.config.AppConfig;
import jp.co.calvadex.GooUCSearch.connectors.realm.RealmManager;
import jp.co.calvadex.GooUCSearch.connectors.realm.estimate.EstimateData;
import jp.co.calvadex.GooUCSearch.connectors.realm.estimate.EstimateDataDao;
import jp.co.calvadex.GooUCSearch.connectors.realm.estimate.EstimateDataDto;
import jp.co.calvadex.GooUCSearch.connectors.realm.stock.StockConverter;
import jp.co.calvadex.GooUCSearch.enums.EstimateType;
import jp.co.calvadex.GooUCSearch.old.controller.NotificationController;
import jp.co.calvadex.GooUCSearch.old.network.BaseConnector;

import org.apache.commons.lang3.SerializationUtils;

/**
 * Only intents without an action are treated as alarm deliveries in onReceive; any broadcast with
 * an action only schedules the estimate alarm again.
 */
public class NotificationReceiver extends BroadcastReceiver {
    /**
     * Extra key on the SplashActivity intents built here; its value is the type's name.
     */
    public static final String KEY_NOTICE_TYPE = "NoticeType";
    /**
     * Extra key on alarm intents; onReceive turns its value back into a type with getEnum.
     */
    private static final String KEY_TYPE = "Type";
    /**
     * Extra key holding the favorites list, serialized to bytes when the price-change alarm is
     * scheduled.
     */
    private static final String KEY_PRICE_CHANGE_VALUES = "PriceChangeValue";
    /**
     * Off-screen ImageView that Picasso loads the estimate picture into; it is created on first
     * use and then reused by this instance.
     */
    private ImageView mImageView;

    /**
     * The ordinal of each constant is used as the PendingIntent request code and as the fixed
     * notification ID, so reordering the constants changes both.
     */
    public enum NotificationType{
        /** 出品新着 */
        NEW_CAR,
        /** 値下げ */
        PRICE_CHANGE,
        /** 査定 */
        ESTIMATE,
        /** Repro/FCM */
        REPRO,
        /** メッセンジャ */
        MESSENGER,
        /** サマリ */
        SUMMARY,

        ;

        /**
         * REPRO and MESSENGER cast the epoch milliseconds to int, keeping the low 32 bits, so
         * calls made at different milliseconds give different IDs. Every other type returns its
         * ordinal (ESTIMATE gives 2), so a new notification of that type replaces the one already
         * shown.
         */
        public int getNotificationId() {
            if (this == REPRO || this == MESSENGER) {
                // RproとMessengerはNotificationIDが被らないようにしたいので
                // 値はほかと被らないものから適当に
                return (int)new Date().getTime();
            } else {
                return ordinal();
            }
        }

        /**
         * Compares the key with each constant's name and returns null for a null or unknown key,
         * where valueOf would throw.
         */
        public static NotificationType getEnum(String key){
            if(key == null) return null;
            NotificationType[] type = NotificationType.values();
            for (NotificationType notificationType : type) {
                if (key.equals(notificationType.name().toString())) {
                    return notificationType;
                }
            }
            return null;
        }
    }

    /**
     * 新着通知の通知
     * @param context
     */
    public static void setNewCarNotification(Context context) {
        // The alarm is cancelled when the push setting is off and scheduled when it is on.
        setNotification(context, NotificationType.NEW_CAR, !AppConfig.getInstance().isNoticePushSetting(context), null);
    }

    /**
     * 価格変更通知の登録
     * @param context
     */
    public static void setPriceChangeNotification(Context context) {
        // Favorites are read from Realm and copied into an ArrayList so they can be serialized
        // into the alarm intent; this works only if every element is Serializable.
        List<?> list = (List<?>) RealmManager.FAVORITE.findAll(new StockConverter());
        setNotification(context, NotificationType.PRICE_CHANGE, !AppConfig.getInstance().isNoticePriceChangeSetting(context), new ArrayList<>(list));
    }

    /**
     * 査定プッシュ通知を登録
     * @param context
     */
    public static void setEstimateNotification(Context context) {
        // Always schedules; cancelNotification(Context) clears only NEW_CAR and PRICE_CHANGE, so
        // this alarm stays set.
        setNotification(context, NotificationType.ESTIMATE, false, null);
    }

    /**
     * 新着・価格変更の通知を解除
     * @param context
     */
    public static void cancelNotification(Context context) {
        setNotification(context, NotificationType.NEW_CAR, true, null);
        setNotification(context, NotificationType.PRICE_CHANGE, true, null);
    }

    /**
     * PendingIntent matching ignores extras and compares the component, the data URI and the
     * request code. Because of that the cancel path finds the alarm created by the schedule path,
     * and FLAG_UPDATE_CURRENT replaces the stored extras, such as a fresh favorites list, on an
     * existing alarm.
     */
    private static void setNotification(Context context, NotificationType type, boolean isCancel, ArrayList<?> list){
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        if(alarmManager == null) return;

        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setData(makeUri(type));
        intent.putExtra(KEY_TYPE, type.name());

        // The serialized list is attached only when a price-change alarm is scheduled; cancelling
        // needs only a matching intent.
        if(type == NotificationType.PRICE_CHANGE && !isCancel && list != null){
            intent.putExtra(KEY_PRICE_CHANGE_VALUES, SerializationUtils.serialize(list));
        }

        if (isCancel) {
            // FLAG_NO_CREATE returns null when no such alarm exists, so cancelling a type that was
            // never scheduled does nothing.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, type.ordinal(), intent, PendingIntent.FLAG_NO_CREATE);
            cancelNotification(alarmManager, pendingIntent);
        } else {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, type.ordinal(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

            if (type != NotificationType.ESTIMATE) {
                notifyOther(context, alarmManager, pendingIntent);
            } else {
                notifyEstimation(alarmManager, pendingIntent);
            }
        }
    }

    /**
     * Cancels the alarm and the PendingIntent itself, so later FLAG_NO_CREATE lookups return null.
     */
    private static void cancelNotification(AlarmManager alarmManager, PendingIntent pendingIntent) {
        if (pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
        }
    }

    /**
     * 設定された時間ごとに通知を行う
     * @param context
     * @param alarmManager
     * @param pendingIntent
     */
    private static void notifyOther(Context context, AlarmManager alarmManager, PendingIntent pendingIntent) {
        Calendar preCalendar = Calendar.getInstance();
        preCalendar.setTimeInMillis(System.currentTimeMillis());
        // The stored setting is an index into new_notice_times_value; the hour count comes from
        // that array.
        int selected = AppConfig.getInstance().getNewNoticeTimeSetteing(context);
        int hour = context.getResources().getIntArray(R.array.new_notice_times_value)[selected];

        // hour時間に一回で繰り返し実行
        int hourMiliSeconds = 60 * 60 * 1000 * hour;
        // The first trigger is one interval from now, not now. With hour 3 the interval is
        // 10,800,000 ms, so at 09:00 the alarm first fires at 12:00 and then every 3 hours. The
        // multiplication uses int, so it stays exact only while hour is 596 or less.
        preCalendar.add(Calendar.MILLISECOND, hourMiliSeconds);

        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, preCalendar.getTimeInMillis(), hourMiliSeconds, pendingIntent);
    }

    // 毎日20時に通知を行う
    private static void notifyEstimation(AlarmManager alarmManager, PendingIntent pendingIntent) {
        // The fields below are set in the Tokyo zone, so the alarm falls at 20:00 Tokyo time
        // whatever the device's zone is.
        TimeZone tz = TimeZone.getTimeZone("Asia/Tokyo");
        // カレンダー設定
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(tz);
        calendar.set(Calendar.HOUR_OF_DAY, 20);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // 現在時間と比較
        Calendar now = Calendar.getInstance();
        now.setTimeZone(tz);

        long timeMillis = calendar.getTimeInMillis();
        // For example, at 21:30 Tokyo time today's 20:00 has already passed, so the alarm moves to
        // 20:00 tomorrow; at 19:00 it stays today.
        if (timeMillis < now.getTimeInMillis()) {
            // 既に現在の時刻を過ぎていた場合は明日に設定
            calendar.add(Calendar.DATE, 1);
            timeMillis = calendar.getTimeInMillis();
        }
        // 4秒間のウィンドウを指定して、その間にアラームが起動するようにする
        alarmManager.setWindow(AlarmManager.RTC_WAKEUP, timeMillis, 4 * 1000, pendingIntent);
    }

    private static Uri makeUri(NotificationType type) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("SCHEME://");
        buffer.append("HOSTNAME/");
        buffer.append(type.name());
        return Uri.parse(buffer.toString());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // BaseConnector receives the context before any controller check below runs.
        init(context);
        String action = intent.getAction();
        if (action == null) {
            String typeString = intent.getStringExtra(KEY_TYPE);
            // Unknown or missing type names end the broadcast without doing anything.
            final NotificationType type = NotificationType.getEnum(typeString);
            if(type == null) return;
            final NotificationController controller = NotificationController.getInstance();
            if(type == NotificationType.NEW_CAR){
                // A notification is shown only through onChange, using the message the controller
                // built; onNotChange does nothing.
                controller.newCarCheck(new NotificationController.OnChangeListener() {
                    @Override
                    public void onChange() {
                        setNotificationAlert(type, controller.getNewCarMessage());
                    }

                    @Override
                    public void onNotChange() {

                    }
                });
            }else if(type == NotificationType.PRICE_CHANGE){
                // A price-change alarm without a stored list returns without running any check.
                byte[] favorites = intent.getByteArrayExtra(KEY_PRICE_CHANGE_VALUES);
                if (favorites == null) {
                    return;
                }
                // A null result from deserializing becomes an empty list, so the controller always
                // gets a list.
                ArrayList list = SerializationUtils.deserialize(favorites);
                if(list == null){
                    list = new ArrayList<>();
                }
                controller.priceChangeCheck(new NotificationController.OnChangeListener() {
                    @Override
                    public void onChange() {
                        setNotificationAlert(type, controller.getPriceChangeMessage());
                    }

                    @Override
                    public void onNotChange() {

                    }
                }, list);
            } else if (type == NotificationType.ESTIMATE) {
                // The weekday is read in the device's default zone, while the alarm time was set
                // in Tokyo time.
                Calendar cal = Calendar.getInstance();
                // 毎週土曜に査定のリッチ通知を表示する
                if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                    setNotificationBigPictureStyleAlert(context, type);
                }
                // 次回の通知を設定する
                setEstimateNotification(context);
            }
        } else {
            // アラームを登録
            setEstimateNotification(context);
        }
    }

    private void init(Context context) {
        BaseConnector connector = BaseConnector.getInstance();
        connector.setContext(context);
    }

    /**
     * アプリを開くPendingIntentの通知を表示
     * @param type 通知の種類
     * @param message 通知内容
     */
    private void setNotificationAlert(NotificationType type, String message){
        Intent notificationIntent = new Intent(GoonetApplication.getInstance(), SplashActivity.class);
        notificationIntent.setData(makeUri(type));
        notificationIntent.putExtra(KEY_NOTICE_TYPE, type.name());
        PendingIntent checkPendingIntent = PendingIntent.getActivity(GoonetApplication.getInstance(), type.ordinal(), notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationController notificationController = NotificationController.getInstance();
        notificationController.showNotification(checkPendingIntent, message, message, type.getNotificationId(), null, true, false);
    }

    /**
     * リッチプッシュ通知を表示します
     * @param context 起動コンテキスト
     * @param type プッシュ通知の種類
     */
    private void setNotificationBigPictureStyleAlert(Context context, NotificationType type) {
        // 0. 配信済みの査定イベントデータがあるか確認
        Realm realm = RealmManager.getDefaultInstance();
        // Every early return below closes the Realm instance opened here.
        EstimateData estimateData = EstimateDataDao.getDataWithEstimateType(realm, EstimateType.Estimate);
        if (estimateData == null) {
            realm.close();
            return;
        }
        // The count of stock IDs decides which message template is used.
        ArrayList<String> ids = EstimateDataDto.getStockIDs(estimateData);
        // 車両データが無い場合は何もしない
        if (ids.isEmpty()) {
            realm.close();
            return;
        }
        final String title = estimateData.getNotificationTitle();
        final String imgUrl = estimateData.getNotificationImageUrl();
        // タイトルか画像URLがなければなにもしない
        if (title == null || imgUrl == null) {
            realm.close();
            return;
        }

        String msg;
        // With 3 IDs the two-argument template gets the title and 2, the number of other vehicles;
        // with 1 ID only the title is used.
        if (ids.size() > 1) {
            // string-format
            msg = String.format(context.getResources().getString(R.string.estimate_notification_message2), title, ids.size() - 1);
        } else {
            msg = String.format(context.getResources().getString(R.string.estimate_notification_message1), title);
        }

        // 画像読み込み前に表示文言を用意しておく
        final String message = msg;

        // 1. 画像を読み込む
        if (mImageView == null) {
            // The ImageView is never shown; it only receives the decoded drawable from Picasso.
            mImageView = new ImageView(context);
        }
        // The broadcast is kept alive until the picture has loaded or failed.
        final PendingResult pendingResult = goAsync();
        // Picasso loads asynchronously, and exactly one of the callbacks below runs.
        Picasso.with(context)
                .load(imgUrl)
                .into(mImageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        // finish runs first in both callbacks, so the broadcast is released even
                        // when no bitmap follows.
                        pendingResult.finish();
                        // Bitmap取り出し
                        Bitmap bitmap = ((BitmapDrawable)mImageView.getDrawable()).getBitmap();
                        if (bitmap == null) {
                            return;
                        }

                        // 2. 取得が完了したらコールバックされるのでそこでGo.
                        // アプリを開くPendingIntentをセット
                        Intent notificationIntent = new Intent(context, SplashActivity.class);
                        notificationIntent.setData(makeUri(type));
                        notificationIntent.putExtra(KEY_NOTICE_TYPE, type.name());
                        // The same request-code and FLAG_CANCEL_CURRENT scheme as
                        // setNotificationAlert, so the new intent replaces the older one of this
                        // type.
                        PendingIntent checkPendingIntent = PendingIntent.getActivity(context, type.ordinal(), notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                        // 査定用通知を出す
                        String title = context.getResources().getString(R.string.estimate_notification_title);
                        NotificationController controller = NotificationController.getInstance();
                        // The title comes from resources and the text is the message built before
                        // the load; the bitmap is passed for the picture.
                        controller.showNotification(checkPendingIntent, title, message, type.getNotificationId(), bitmap, true, false);
                    }

                    @Override
                    public void onError() {
                        pendingResult.finish();
                    }
                });

        // Realm is closed right after the load starts; the callbacks use only the captured Strings
        // and the bitmap, not Realm objects.
        realm.close();
    }
}

/*
 * Prepares, stores, validates and serializes car inquiry (estimate) input. The transit methods
 * read or create the Realm record for an EstimateType, reset its coming-to-store input, combine it
 * with the saved user data in an EstimateModel and pass that model to EstimateActivity in an
 * Intent. While the user edits, saveInputData, deleteStockData, saveComingToStoreTexts and the
 * other Realm methods write the model back to the same records inside write transactions, and each
 * obtains its own Realm instance. Before sending, validateEstimateInput checks and normalizes the
 * model on a worker thread and reports state codes through ValidateCallback. parametersJSONData
 * then builds the est_info JSON body, and cryptParameters encrypts its personal fields in place
 * with an AES key that is itself sent RSA-encrypted.
 */
package jp.co.calvadex.GooUCSearch.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Patterns;

import com.teldarel.framework.utilitys.LogUtil;

import io.realm.Realm;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.connectors.realm.RealmManager;
import jp.co.calvadex.GooUCSearch.connectors.realm.estimate.EstimateData;
import jp.co.calvadex.GooUCSearch.connectors.realm.estimate.EstimateDataDao;
import jp.co.calvadex.GooUCSearch.connectors.realm.estimate.EstimateDataDto;
import jp.co.calvadex.GooUCSearch.connectors.realm.estimate.EstimateUserDataDao;
import jp.co.calvadex.GooUCSearch.connectors.realm.estimate.EstimateUserDataDto;
import jp.co.calvadex.GooUCSearch.enums.EstimateAge;
import jp.co.calvadex.GooUCSearch.enums.EstimateCarDelivery;
import jp.co.calvadex.GooUCSearch.enums.EstimateCarWarehouse;
import jp.co.calvadex.GooUCSearch.enums.EstimatePurchase;
import jp.co.calvadex.GooUCSearch.enums.EstimateSex;
import jp.co.calvadex.GooUCSearch.enums.EstimateSuggestedDay;
import jp.co.calvadex.GooUCSearch.enums.EstimateSuggestedTime;
import jp.co.calvadex.GooUCSearch.enums.EstimateType;
import jp.co.calvadex.GooUCSearch.enums.EstimateValidateState;
import jp.co.calvadex.GooUCSearch.models.EstimateModel;
import jp.co.calvadex.GooUCSearch.models.StockDetailModel;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.EstimateActivity;
import jp.co.calvadex.crypt.CryptAES;
import jp.co.calvadex.crypt.CryptRSA;

import org.apache.commons.lang3.BooleanUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.helper.StringUtil;

/**
 * Holds only static methods and static constants, so callers use the class name directly and no
 * instance state is shared between calls.
 */
public class EstimateHelper {

    /**
     * Upper bound on distinct stock IDs in the immediate-estimate cart, compared against in
     * canAddCart: with 10 stored IDs a new ID is refused, while an ID already stored is still
     * accepted.
     */
    public static final int CART_MAX = 10; //カート画面 保持数

    // お問い合わせで受け付けないメールアドレスのドメイン
    private static List<String> EMAIL_ADDRESS_DOMAIN_BLACKLIST = new ArrayList<>(
            Arrays.asList("portal-a.example", "portal-b.example"));

    /**
     * Receives the result of validateEstimateInput: either the error states in check order or a
     * list holding only Success. It is called on the worker thread that ran the checks, not on the
     * main thread, so view updates must be posted to the main thread by the implementer.
     */
    public interface ValidateCallback {
        void onCompleted(ArrayList<EstimateValidateState> states);
    }

    /**
     * 見積画面に遷移
     *
     * @param context           見積画面を起動させるactivityのcontext
     * @param stockID           在庫ID
     * @param lLettuceClickFrom 起動させるactivityのタイトル 例）商品詳細画面からなら"Lettuce_商品詳細"など
     * @param lLettuceClickTo   商品を含むリストの画面タイトル 例）中古車検索結果画面ゆっくり検討タブなら"中古車検索結果（ゆっくり検討）"など
     * @param estimateType      見積画面タイプ
     */
    public static void transitEstimate(Context context, String stockID,
                                       String lLettuceClickFrom, String lLettuceClickTo,
                                       EstimateType estimateType) {
        // A null context returns before any Realm instance is obtained, so there is nothing to
        // close.
        if (context == null) {
            // 起動させるactivityがない
            return;
        }

        // Obtained outside the try so that the catch block can still cancel and close it.
        Realm realm = RealmManager.getDefaultInstance();

        try {
            // One write transaction covers the read, the coming-to-store reset and the save,
            // because the managed record may only be changed inside a transaction.
            realm.beginTransaction();

            // Stays true for every type except Estimate, where canAddCart decides; the value
            // reaches the screen as Key_IsAdd.
            boolean canCart = true; //リッチメニュー カート表示フラグ
            EstimateModel estimateModel = new EstimateModel();

            // 見積データ取得
            EstimateData estimateData = EstimateDataDao.getDataWithEstimateType(realm, estimateType);
            //「来店予約/店舗在庫」入力は各画面に持ち回らないので、対象初期化する
            clearComingToStoreData(estimateData);

            // For the immediate estimate the stock is added only when canAddCart allows it. When
            // it refuses (the record exists and already holds CART_MAX other IDs), estimateData is
            // left as read, so the screen opens on the unchanged cart with Key_IsAdd false.
            if (estimateType == EstimateType.Estimate) {
                canCart = canAddCart(estimateData, stockID);

                // 即決見積の場合
                if (canCart) {
                    // 上限を超えてない場合
                    if (estimateData != null) {
                        // 見積データ更新
                        estimateData = EstimateDataDao.updateStockIDs(
                                realm, stockID, lLettuceClickFrom, lLettuceClickTo, estimateType, false);
                    } else {
                        // 見積データ生成
                        estimateData = EstimateDataDao.createEstimateData(
                                realm, stockID, lLettuceClickFrom, lLettuceClickTo, estimateType, false);
                    }
                }
            } else {
                // 代理見積の場合

                if (estimateData != null) {
                    // 見積データ更新
                    estimateData = EstimateDataDao.replaceStockID(realm, stockID, estimateType, false);
                } else {
                    // 見積データ生成
                    estimateData = EstimateDataDao.createEstimateData(realm, stockID
                            , null, null, estimateType, false);
                }
            }

            // データをModelに変換
            EstimateDataDto edDto = new EstimateDataDto(estimateData);
            // Called for every type, including a refused cart addition, before the entity is
            // copied back below.
            edDto.addStockIDsShouldSendToCriteo(stockID);

            // The model combines the stored record with the user record read from the same Realm,
            // so the screen gets both the cart and the saved personal fields.
            estimateModel.setEstimateUserData(EstimateUserDataDao.getUserData(realm, false));
            estimateModel.init(edDto);

            // データ保存
            realm.copyToRealmOrUpdate(edDto.getEntity());

            // Committed and closed before the Intent is built. From here on an exception finds the
            // Realm already closed, which cancelAndClose detects.
            realm.commitTransaction();
            realm.close();

            Bundle bundle = new Bundle();
            // EstimateActivity receives the whole model under Key_EstimateModel and the add result
            // under Key_IsAdd, so EstimateModel and everything it holds must be Serializable.
            bundle.putSerializable("Key_EstimateModel", estimateModel);
            bundle.putBoolean("Key_IsAdd", canCart);

            // 見積画面起動
            Intent intent = new Intent(context, EstimateActivity.class);
            intent.putExtras(bundle);
            // The activity starts only after the Realm is closed. The slide animation below is
            // applied only when the context is an Activity; other contexts start the screen with
            // the default transition.
            context.startActivity(intent);

            // アクティビティーアニメーション設定
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.right_to_left, R.anim.stay_still);
            }
        } catch (Exception e) {
            // Any failure, inside or after the transaction, ends here. cancelAndClose handles both
            // the still open and the already closed Realm.
            cancelAndClose(realm);
            LogUtil.e("Realm error", e);
        }
    }

    /**
     * 複数車の見積画面に遷移
     *
     * @param context      見積画面を起動させるactivityのcontext
     * @param stockIDs     在庫ID
     * @param notificationTitle 通知のタイトル
     * @param notificationImageUrl 通知の画像　URL
     */
    public static void transitMultipleEstimate(Context context, ArrayList<String> stockIDs,
                                               String notificationTitle,
                                               String notificationImageUrl) {
        if (context == null) {
            // 起動させるactivityがない
            return;
        }

        Realm realm = RealmManager.getDefaultInstance();

        try {
            realm.beginTransaction();

            // Notification carts always use the immediate-estimate record, and no cart limit is
            // checked here.
            EstimateType estimateType = EstimateType.Estimate;
            EstimateModel estimateModel = new EstimateModel();

            // 見積データ取得
            EstimateData estimateData = EstimateDataDao.getDataWithEstimateType(realm, estimateType);
            //「来店予約/店舗在庫」入力は各画面に持ち回らないので、対象初期化する
            clearComingToStoreData(estimateData);

            // An existing record only gets the new notification title and image URL at this point;
            // its stock IDs are replaced below.
            if (estimateData != null) {
                estimateData.setNotificationTitle(notificationTitle);
                estimateData.setNotificationImageUrl(notificationImageUrl);
            } else {
                // 見積データ生成
                estimateData = EstimateDataDao.createEstimateData(realm, stockIDs
                        , notificationTitle, notificationImageUrl, estimateType, false);
            }

            // データをModelに変換
            EstimateDataDto edDto = new EstimateDataDto(estimateData);

            // お問い合わせ内容以外の入力情報をクリア
            edDto.setStockIDs(stockIDs);
            // Purchase selections, contact text and coming-to-store texts are reset so that
            // choices made for the previous cart do not carry over. Unlike transitEstimate, the
            // existing cart is replaced rather than extended.
            edDto.setPurchaseType(new HashMap<String, Integer>());
            edDto.setContactText("");
            edDto.setComingToStoreTexts(new HashMap<String, String>());

            // All IDs of the list are passed at once, where transitEstimate passes its single ID.
            edDto.addStockIDsShouldSendToCriteo(stockIDs);

            estimateModel.setEstimateUserData(EstimateUserDataDao.getUserData(realm, false));
            estimateModel.init(edDto);

            // データ保存
            realm.copyToRealmOrUpdate(edDto.getEntity());

            realm.commitTransaction();
            realm.close();

            Bundle bundle = new Bundle();
            bundle.putSerializable("Key_EstimateModel", estimateModel);
            bundle.putBoolean("Key_IsAdd", true); //見積画面での上限チェックは不要

            // 見積画面起動
            Intent intent = new Intent(context, EstimateActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);

            // アクティビティーアニメーション設定
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.right_to_left, R.anim.stay_still);
            }
        } catch (Exception e) {
            cancelAndClose(realm);
            LogUtil.e("Realm error", e);
        }
    }

    /**
     * 直近送信の見積画面に遷移
     *
     * @param context           見積画面を起動させるactivityのcontext
     */
    public static void transitRecentEstimate(Context context) {
        if (context == null) {
            // 起動させるactivityがない
            return;
        }

        Realm realm = RealmManager.getDefaultInstance();

        try {
            EstimateModel estimateModel = new EstimateModel();

            // 見積データ取得
            EstimateData estimateData = EstimateDataDao.getDataWithEstimateType(realm, EstimateType.Estimate);

            // The record is read before the transaction opens, and the transaction starts here
            // because clearComingToStoreData writes to the managed record. A failure during the
            // read leaves no transaction open, so cancelAndClose only closes.
            realm.beginTransaction();
            //「来店予約/店舗在庫」入力は各画面に持ち回らないので、対象初期化する
            clearComingToStoreData(estimateData);

            // データをModelに変換
            estimateModel.init(new EstimateDataDto(estimateData));
            // No stock ID is added or replaced here, so the screen opens on the cart as it is
            // stored.
            estimateModel.setEstimateUserData(EstimateUserDataDao.getUserData(realm, true));

            // Writes the cleared coming-to-store fields back before the commit.
            realm.copyToRealmOrUpdate(estimateData);
            realm.commitTransaction();
            realm.close();

            Bundle bundle = new Bundle();
            bundle.putSerializable("Key_EstimateModel", estimateModel);
            bundle.putBoolean("Key_IsAdd", true); //見積画面での上限チェックは不要

            // 見積画面起動
            Intent intent = new Intent(context, EstimateActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);

            // アクティビティーアニメーション設定
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.right_to_left, R.anim.stay_still);
            }
        } catch (Exception e) {
            cancelAndClose(realm);
            LogUtil.e("Realm error", e);
        }
    }

    /**
     * After a failure in the transits: a transaction still open is cancelled and the Realm closed,
     * unless the failure came after it was committed and closed.
     */
    private static void cancelAndClose(Realm realm) {
        // The transits close the Realm right after committing, so a failure while starting the
        // activity arrives with it already closed and must not touch it again.
        if (!realm.isClosed()) {
            // Guarded because a failure before beginTransaction leaves no transaction open, and
            // Realm rejects a cancel outside one.
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.close();
        }
    }

    /**
     * カートに登録可能か
     */
    public static boolean canAddCart(EstimateData estimateData, String stockID) {
        if (estimateData == null) {
            // 見積もり内容が未登録の場合
            return true;
        }

        // Adding a stock that is already in the cart is always allowed, because it does not grow
        // the list. stockID must not be null when the list is non-empty, since equals is called on
        // it.
        ArrayList<String> stockIDs = EstimateDataDto.getStockIDs(estimateData);
        for (String id : stockIDs) {
            if (stockID.equals(id)) {
                // 同一IDの商品が含まれる場合
                return true;
            }
        }

        // Example: 9 stored IDs and a new ID give 9 < 10, so true; 10 stored IDs give false.
        return stockIDs.size() < CART_MAX;
    }

    /**
     * Copies the screen's input into every stored EstimateType record and into the user record in
     * one transaction. It returns true only after the commit; on failure the transaction is
     * cancelled, the error is logged and false is returned.
     */
    public static boolean saveInputData(EstimateModel estimateModel) {
        Realm realm = RealmManager.getDefaultInstance();
        boolean result = false;

        try {
            realm.beginTransaction();

            // One timestamp is shared by every record and by the user data written in this call.
            Calendar cal = Calendar.getInstance(Locale.JAPAN);
            Date currentTime = cal.getTime();

            // Loops over all EstimateType values so that shared input such as contact text, flags
            // and options stays the same across types; only the stocks and purchase selections are
            // type specific.
            for (EstimateType estimateType : EstimateType.values()) {
                EstimateData estimateData = EstimateDataDao.getDataWithEstimateType(realm, estimateType);
                EstimateDataDto edDto = new EstimateDataDto(estimateData);

                // 在庫情報は入力中の見積タイプのデータにのみ保存する
                if (estimateType == estimateModel.getEstimateType()) {
                    edDto.setStocks(estimateModel.getStocks());
                    edDto.setPurchaseType(estimateModel.getPurchaseType());
                }

                // 入力データ
                edDto.setEstimateFlag(estimateModel.isEstimateFlag());
                edDto.setShopStockFlag(estimateModel.isShopStockFlag());
                edDto.setCarConditionFlag(estimateModel.isCarConditionFlag());
                edDto.setComingToStoreFlag(estimateModel.isComingToStoreFlag());
                edDto.setOtherFlag(estimateModel.isOtherFlag());

                edDto.setContactText(estimateModel.getContactText());
                edDto.setPurchaseEnum(estimateModel.getPurchase());
                edDto.setCarWarehouseEnum(estimateModel.getCarWarehouse());
                edDto.setCarDeliveryEnum(estimateModel.getCarDelivery());
                edDto.setSuggestedDayEnum(estimateModel.getSuggestedDay());
                edDto.setSuggestedTimeEnum(estimateModel.getSuggestedTime());
                edDto.setRegisterNotifyMailFlag(estimateModel.isRegisterNotifyMail());

                edDto.setUpdateDate(currentTime);
            }

            // ユーザーデータ
            EstimateUserDataDto eudDto = new EstimateUserDataDto(EstimateUserDataDao.getUserData(realm, false));

            // Personal fields are stored once, in the user record, whatever the estimate type.
            eudDto.setUserName(estimateModel.getUserName());
            eudDto.setMail(estimateModel.getMail());
            eudDto.setPrefCode(estimateModel.getPrefCode());
            eudDto.setPrefName(estimateModel.getPrefName());
            eudDto.setCityCode(estimateModel.getCityCode());
            eudDto.setCityName(estimateModel.getCityName());
            eudDto.setTel(estimateModel.getTel());

            eudDto.setSexualityEnum(estimateModel.getSexuality());
            eudDto.setAgeEnum(estimateModel.getAge());

            eudDto.setUpdateDate(currentTime);

            realm.commitTransaction();

            result = true;
        } catch (Exception e) {
            // Guarded because the exception may have come from beginTransaction itself, before any
            // transaction existed.
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            LogUtil.e("Realm error", e);
        }

        // Closed on both paths, after any cancel.
        realm.close();

        return result;
    }

    /**
     * 該当の見積データを削除する
     * ただし、見積データはID情報のみ削除する
     *
     * @param targetStockID 削除対象の在庫ID
     */
    public static void deleteStockData(String targetStockID, EstimateType estimateType) {
        // Only the stock ID and its purchase selection are removed; any other input on the record
        // stays.
        Realm realm = RealmManager.getDefaultInstance();

        try {
            realm.beginTransaction();

            EstimateData estimateData =
                    EstimateDataDao.getDataWithEstimateType(realm, estimateType);

            if (estimateData != null) {
                // 該当のデータを消す
                EstimateDataDto edDto = new EstimateDataDto(estimateData);

                ArrayList<String> stockIDs = edDto.getStockIDs();
                HashMap<String, Integer> purchaseType = edDto.getPurchaseType();

                // ArrayList.remove(Object) removes only the first equal ID and does nothing when
                // the ID is absent; HashMap.remove likewise ignores a missing key.
                stockIDs.remove(targetStockID);
                purchaseType.remove(targetStockID);

                // The edited list and map are set back through the DTO before the record is
                // copied.
                edDto.setStockIDs(stockIDs);
                edDto.setPurchaseType(purchaseType);
                realm.copyToRealmOrUpdate(estimateData);

                realm.commitTransaction();
            } else {
                // Without a record there is nothing to delete, and the empty transaction is
                // cancelled so that it ends before close.
                realm.cancelTransaction();
            }
        } catch (Exception e) {
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            LogUtil.e("Realm error", e);
        }

        realm.close();
    }

    /**
     * 来店予約/店舗在庫の入力データ保存
     *
     * @param contents 保存したいデータ（key:clientID, value:入力情報)
     */
    public static void saveComingToStoreTexts(HashMap<String, String> contents) {
        // A null map returns before a Realm instance is obtained.
        if (contents == null) {
            return;
        }

        Realm realm = RealmManager.getDefaultInstance();
        EstimateData data =
                EstimateDataDao.getDataWithEstimateType(realm, EstimateType.Estimate);
        // Only an existing immediate-estimate record is updated; when there is none, the texts are
        // not stored anywhere.
        if (data != null) {
            realm.beginTransaction();
            try {
                EstimateDataDto edDto = new EstimateDataDto(data);

                edDto.setComingToStoreTexts(contents);
                realm.copyToRealmOrUpdate(data);

                realm.commitTransaction();
            } catch (Throwable t) {
                t.printStackTrace();
                realm.cancelTransaction();
            }
        }
        realm.close();
    }

    /**
     * Sets the stock ID list on the record of the model's type inside a transaction, and returns
     * true whenever it returns normally.
     */
    public static boolean setStockIds(ArrayList<String> stockIds, EstimateModel estimateModel) {
        Realm realm = RealmManager.getDefaultInstance();
        realm.beginTransaction();
        EstimateData estimateData = EstimateDataDao.getDataWithEstimateType(realm, estimateModel.getEstimateType());
        EstimateDataDto estimateDataDto = new EstimateDataDto(estimateData);
        estimateDataDto.setStockIDs(stockIds);
        realm.commitTransaction();
        realm.close();

        return true;
    }

    /*
     * 在庫がなくなって見積がカートから削除されたときにEstimateModelを更新する
     * 来店予約/店舗在庫の選択結果も更新対象
     * @param eModel 更新対象
     * @param clearInputItem 入力した内容をクリアする場合はtrue
     * @param unavailableStockIds 在庫がなくなっている在庫IDのリスト
     */
    public static void updateEstimateModelWithStatus(EstimateModel eModel, boolean clearInputItem, ArrayList<String> unavailableStockIds) {
        // The list and maps read here are edited and then set back on the model further down.
        ArrayList<StockDetailModel> models = eModel.getStocks();
        HashMap<String, Integer> map = eModel.getPurchaseType();
        HashMap<String, String> comingToStore = eModel.getComingToStoreTexts();

        if (unavailableStockIds != null && !unavailableStockIds.isEmpty()) {
            // Each unavailable ID removes at most one stock: the first StockDetailModel carrying
            // that ID.
            for (String stockId: unavailableStockIds) {
                String clientName = null;

                //models, map, から対象のstockIdの情報を削除
                for (StockDetailModel sdModel : models) {
                    if (!stockId.equals(sdModel.getStockId())){
                        //削除対象のstockではない場合はコンテニュー
                        continue;
                    }
                    //削除対象のstockIdを発見したので在庫モデルと購入タイプを削除
                    models.remove(sdModel);
                    if (map.containsKey(stockId)) {
                        map.remove(stockId);
                    }
                    clientName = sdModel.getClientId();
                    // Leaving the loop right after models.remove is required, because continuing a
                    // for-each over a list that was just changed would throw
                    // ConcurrentModificationException.
                    break;
                }
                //モデルの削除処理が終わった後に，comingToStoreの削除判断
                if (!StringUtil.isBlank(clientName)) {
                    // Example: stocks A and B both belong to client c1. Removing A still finds B
                    // under c1, so c1's coming-to-store text stays; removing B later leaves no c1
                    // stock, so the text is removed.
                    boolean isNotExistStockModelsWithTheName = true;
                    //引き続き，models に来店予約/店舗在庫画面で指定している拠点の最後のstockであったかを検査する
                    for (StockDetailModel model : models) {
                        if (clientName.equals(model.getClientId())) {
                            //まだmodelsに存在しているのでcomingToStoreのキーは消さなくてよい
                            isNotExistStockModelsWithTheName = false;
                            break;
                        }
                    }

                    //拠点のStockがこれまでの登録Stockとしては残っていない場合，来店予約/店舗在庫画面のデータを残しておいても使われる予定はないので，拠点とのデータは消す
                    if (isNotExistStockModelsWithTheName) {
                        comingToStore.remove(clientName);
                    }
                }
            }
        } else {
            //unavailableStockIds が空もしくは null の時は配下のデータは全て削除
            models = new ArrayList<>();
            map = new HashMap<>();
            comingToStore = new HashMap<>();
        }
        // Stocks and purchase types are always written back, but the coming-to-store map reaches
        // the model only through the clearInputItem branch below.
        eModel.setStocks(models).setPurchaseType(map);

        // Resets the free text and every selectable option to None. Name, mail, area and tel are
        // left as they are.
        if (clearInputItem) {
            eModel.setContactText("")
                    .setComingToStoreTexts(comingToStore)
                    .setSexuality(EstimateSex.None)
                    .setAge(EstimateAge.None)
                    .setPurchase(EstimatePurchase.None)
                    .setCarWarehouse(EstimateCarWarehouse.None)
                    .setCarDelivery(EstimateCarDelivery.None)
                    .setSuggestedDay(EstimateSuggestedDay.None)
                    .setSuggestedTime(EstimateSuggestedTime.None);
        }
    }

    /**
     * validate
     */
    public static void validateEstimateInput(final EstimateModel estimateModel, final ValidateCallback callback) {
        // Each call starts a new thread. That thread reads the model and also writes to it
        // (trimmed name, normalized tel, converted contact text), so changes made by other threads
        // during the run race with these writes.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Collects every failing state rather than stopping at the first, in this order:
                // name, mail, area, tel, contact text, inquiry boxes.
                ArrayList<EstimateValidateState> validateComingToStore = new ArrayList<>();
                EstimateType estimateType = estimateModel.getEstimateType();

                // お名前
                String userName = estimateModel.getUserName();
                // The empty check counts the raw input and trimming comes after it, which is what
                // separates NameEmpty from NameAllSpace.
                int userNameLength = charLength(userName);
                if (userNameLength == 0) { 
                    validateComingToStore.add(EstimateValidateState.NameEmpty);
                } else {
                    userName = convertSpecialText(userName);
                    userName = userName.replaceAll("^[ |　]*", "").replaceAll("[ |　]*$", "").replaceAll("[\\r|\\n]", "");
                    estimateModel.setUserName(userName);
                    // Example: three full-width spaces give length 3, pass the first check, trim
                    // to empty and yield NameAllSpace; a name of 26 characters after trimming
                    // yields NameLimitOver.
                    if (charLength(userName) == 0) { 
                        validateComingToStore.add(EstimateValidateState.NameAllSpace);
                    } else if (charLength(userName) > 25){
                        validateComingToStore.add(EstimateValidateState.NameLimitOver);
                    }
                }

                // メール
                String mail = estimateModel.getMail();
                if (mail == null || StringUtil.isBlank(mail)) { 
                    validateComingToStore.add(EstimateValidateState.MailEmpty);
                } else {
                    // Uses the Android platform's built-in address pattern; the domain check runs
                    // only when the pattern matches.
                    if (!Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
                        validateComingToStore.add(EstimateValidateState.MailIncorrect);
                    } else {
                        // 受け付けないドメインのアドレスはエラーとする
                        String domain = mail.substring(mail.indexOf("@") + 1).toLowerCase(Locale.ROOT);
                        // The part after the first @ is lower-cased and compared exactly. So
                        // User@Portal-A.example is refused, while a subdomain such as
                        // mail.portal-a.example is not in the list and passes.
                        if (EMAIL_ADDRESS_DOMAIN_BLACKLIST.contains(domain)) {
                            validateComingToStore.add(EstimateValidateState.MailDomain);
                        }
                    }
                }

                // 都道府県
                String prefCode = estimateModel.getPrefName();
                String cityCode = estimateModel.getCityName();
                // Both the prefecture name and the city name must be non-blank, and a single
                // PrefEmpty covers either one missing.
                if (StringUtil.isBlank(prefCode) || StringUtil.isBlank(cityCode)) { 
                    validateComingToStore.add(EstimateValidateState.PrefEmpty);
                }

                // 電話番号
                boolean isNormalTel = true;
                String tel = estimateModel.getTel();
                // Counted before replaceTelNumber, so the 15-character limit applies to the input
                // as typed, including hyphens and spaces; for example 090-1234-5678 counts 13.
                int telLength = charLength(tel);

                // 即決見積 with 「希望話し合い(来店予約)入力」、もしくはローン・Goo即決の場合に
                // 電話番号は必須
                if (estimateType == EstimateType.Estimate && estimateModel.isComingToStoreFlag()
                        || estimateType == EstimateType.Loan
                        || estimateType == EstimateType.GooLoan) {
                    // Reached for Estimate only with the coming-to-store flag (&& binds before
                    // ||), and always for Loan and GooLoan. A blank required tel then skips the
                    // format checks below.
                    if (StringUtil.isBlank(tel)) {
                        isNormalTel = false;
                        validateComingToStore.add(EstimateValidateState.TelEmpty);
                    }
                }

                // 電話番号が未入力では無い場合は、入力文字数をチェック
                if (isNormalTel && telLength > 0) {
                    // The normalized tel is stored in the model even if the format check then
                    // fails. A tel that is not required but holds only spaces has a length above
                    // 0, normalizes to an empty string and fails the digits-only pattern, which
                    // gives TelIncorrect.
                    tel = replaceTelNumber(tel);
                    estimateModel.setTel(tel);
                    if (!Pattern.compile("^[0-9]+$").matcher(tel).matches()) { 
                        validateComingToStore.add(EstimateValidateState.TelIncorrect);
                    }
                    if (telLength > 15) { 
                        validateComingToStore.add(EstimateValidateState.TelLimitOver);
                    }
                }

                // お問い合わせ
                if (estimateType == EstimateType.Estimate) {
                    // For Estimate the text is required only when the other or car-condition box
                    // is checked. A blank required text skips both the conversion and the length
                    // check.
                    String contactUs = estimateModel.getContactText();
                    boolean isNormalContactUs = true;
                    // その他
                    // 車両状態確認あり
                    if ((estimateModel.isOtherFlag() || estimateModel.isCarConditionFlag()) && StringUtil.isBlank(contactUs)) { 
                        isNormalContactUs = false;
                        validateComingToStore.add(EstimateValidateState.ContactUsEmpty);
                    }

                    if (isNormalContactUs) { 
                        contactUs = convertSpecialText(contactUs);
                        estimateModel.setContactText(contactUs);
                        // Length is measured after convertSpecialText, which can lengthen the
                        // text: a single ㍊ becomes five characters.
                        if (charLength(contactUs) > 500) { 
                            validateComingToStore.add(EstimateValidateState.ContactUsLimitOver);
                        }
                    }
                } else {
                    // Other types never require the text; a null text converts to an empty string
                    // and passes.
                    String contactUs = convertSpecialText(estimateModel.getContactText());
                    estimateModel.setContactText(contactUs);

                    if (charLength(contactUs) > 500) { 
                        validateComingToStore.add(EstimateValidateState.ContactUsLimitOver);
                    }
                }

                // 即決見積で問い合わせ項目のチェックが一つもない
                if (estimateType == EstimateType.Estimate && !estimateModel.isEstimateFlag()
                        && !estimateModel.isOtherFlag() && !estimateModel.isShopStockFlag()
                        && !estimateModel.isCarConditionFlag() && !estimateModel.isComingToStoreFlag()) {
                    // Only Estimate requires at least one of the five inquiry boxes to be checked.
                    validateComingToStore.add(EstimateValidateState.ContactCheckEmpty);
                }

                // 成功
                if (validateComingToStore.isEmpty()) { 
                    // Success is added only when no error was collected, so it never appears
                    // together with errors.
                    validateComingToStore.add(EstimateValidateState.Success);
                }

                // Invoked on the worker thread, with the model already holding the normalized
                // values.
                callback.onCompleted(validateComingToStore);
            }
        });
        thread.start();
    }

    /**
     * Counts user-perceived characters with a character BreakIterator rather than String.length():
     * a base letter plus a combining mark, or an emoji stored as a surrogate pair, counts as 1.
     * Null counts as 0.
     */
    private static int charLength(String word) {
        int length = 0;
        if (word == null) return 0;
        BreakIterator breakIterator = BreakIterator.getCharacterInstance();
        breakIterator.setText(word);

        while(breakIterator.next() != BreakIterator.DONE) length += 1;

        return length;
    }

    /**
     * Removes half-width and full-width spaces and hyphens and maps full-width digits to ASCII;
     * for example ０９０-１２３４ ５６７８ becomes 09012345678. Null returns an empty string.
     */
    private static String replaceTelNumber(String tel) {
        if (tel == null) return "";

        HashMap<String, String> textConvert = new HashMap<String, String>();
        textConvert.put(" ", "");
        textConvert.put("　", "");
        textConvert.put("-", "");
        textConvert.put("０", "0");
        textConvert.put("１", "1");
        textConvert.put("２", "2");
        textConvert.put("３", "3");
        textConvert.put("４", "4");
        textConvert.put("５", "5");
        textConvert.put("６", "6");
        textConvert.put("７", "7");
        textConvert.put("８", "8");
        textConvert.put("９", "9");

        // Keys go to replaceAll as regular expressions, and none is special outside a character
        // class. No replacement contains a key, so the unordered HashMap iteration does not change
        // the result.
        for (Map.Entry<String, String> item : textConvert.entrySet()) {
            tel = tel.replaceAll(item.getKey(), item.getValue());
        }

        return tel;
    }

    /**
     * Used on the name and the contact text. It replaces unit, era, circled-number and
     * Roman-numeral symbols with plain equivalents and turns ASCII punctuation such as <, >, &,
     * quotes, colon and question mark into full-width forms. Null returns an empty string.
     */
    public static String convertSpecialText(String text) {
        if (text == null) return "";

        HashMap<String, String> specialText = new HashMap<String, String>();
        specialText.put("㎜", "mm");
        specialText.put("㎝", "cm");
        specialText.put("㎞", "km");
        specialText.put("㎎", "mg");
        specialText.put("㎏", "kg");
        specialText.put("㏄", "cc");
        specialText.put("㎡", "m^2");
        specialText.put("№", "No.");
        specialText.put("㏍", "K.K.");
        specialText.put("℡", "TEL");
        specialText.put("㍉", "ミリ");
        specialText.put("㌔", "キロ");
        specialText.put("㌢", "センチ");
        specialText.put("㍍", "メートル");
        specialText.put("㌘", "グラム");
        specialText.put("㌧", "トン");
        specialText.put("㌃", "アール");
        specialText.put("㌶", "ヘクタール");
        specialText.put("㍑", "Ｌ");
        specialText.put("㍗", "ワット");
        specialText.put("㌍", "カロリー");
        specialText.put("㌦", "ドル");
        specialText.put("㌣", "セント");
        specialText.put("㌫", "パーセント");
        specialText.put("㍊", "ミリバール");
        specialText.put("㌻", "ページ");
        specialText.put("㊤", "上");
        specialText.put("㊥", "中");
        specialText.put("㊦", "下");
        specialText.put("㊧", "左");
        specialText.put("㊨", "右");
        specialText.put("㈱", "(株)");
        specialText.put("㈲", "(有)");
        specialText.put("㈹", "(代)");
        specialText.put("㍾", "明治");
        specialText.put("㍽", "大正");
        specialText.put("㍼", "昭和");
        specialText.put("㍻", "平成");
        specialText.put("Ⅰ", "I");
        specialText.put("Ⅱ", "II");
        specialText.put("Ⅲ", "III");
        specialText.put("Ⅳ", "IV");
        specialText.put("Ⅴ", "V");
        specialText.put("Ⅵ", "VI");
        specialText.put("Ⅶ", "VII");
        specialText.put("Ⅷ", "VIII");
        specialText.put("Ⅸ", "IX");
        specialText.put("Ⅹ", "X");
        specialText.put("∑", "Σ");
        specialText.put("⊿", "Δ");
        specialText.put("∮", "∫, ");
        specialText.put("①", "1");
        specialText.put("②", "2");
        specialText.put("③", "3");
        specialText.put("④", "4");
        specialText.put("⑤", "5");
        specialText.put("⑥", "6");
        specialText.put("⑦", "7");
        specialText.put("⑧", "8");
        specialText.put("⑨", "9");
        specialText.put("⑩", "10");
        specialText.put("⑪", "11");
        specialText.put("⑫", "12");
        specialText.put("⑬", "13");
        specialText.put("⑭", "14");
        specialText.put("⑮", "15");
        specialText.put("⑯", "16");
        specialText.put("⑰", "17");
        specialText.put("⑱", "18");
        specialText.put("⑲", "19");
        specialText.put("⑳", "20");
        specialText.put("〝", "”");
        specialText.put("〟", "”");
        specialText.put("<", "＜");
        specialText.put(">", "＞");
        specialText.put("&", "＆");
        specialText.put("'", "’");
        specialText.put("\"", "”");
        specialText.put("¥", "￥");
        specialText.put(":", "：");
        specialText.put(";", "；");
        specialText.put("!", "！");
        // The key is a regular expression, so the question mark has to be escaped; the other
        // punctuation keys have no special meaning in a pattern.
        specialText.put("\\?", "？");
        specialText.put("ⅰ", "i");
        specialText.put("ⅱ", "ii");
        specialText.put("ⅲ", "iii");
        specialText.put("ⅳ", "iv");
        specialText.put("ⅴ", "v");
        specialText.put("ⅵ", "vi");
        specialText.put("ⅶ", "vii");
        specialText.put("ⅷ", "viii");
        specialText.put("ⅸ", "ix");
        specialText.put("ⅹ", "x");

        // No replacement value contains any key, so the result is the same whatever order the
        // entries come in. The values also hold no dollar sign or backslash, which replaceAll
        // would treat specially.
        for (Map.Entry<String, String> item : specialText.entrySet()) {
            text = text.replaceAll(item.getKey(), item.getValue());
        }

        return text;
    }

    /**
     * Writes the flag onto the immediate-estimate record inside a write transaction and closes the
     * Realm afterwards.
     */
    public static void saveShowTopLeaderFlag(boolean isShow) {
        Realm realm = RealmManager.getDefaultInstance();
        realm.beginTransaction();
        EstimateData estimateData = EstimateDataDao.getDataWithEstimateType(realm, EstimateType.Estimate);
        EstimateDataDto estimateDataDto = new EstimateDataDto(estimateData);

        estimateDataDto.setShowTopLeaderFlag(isShow);
        realm.copyToRealmOrUpdate(estimateData);
        realm.commitTransaction();
        realm.close();
    }

    /*
    * パラメータ付与
     */
    public static JSONObject parametersJSONData(EstimateModel estimateModel) {
        // A null model yields an empty object without an est_info key.
        if (estimateModel == null) {
            return new JSONObject();
        }

        //「来店予約/店舗在庫」画面の入力データは使わないのでセットされていればクリア
        clearComingToStoreData(estimateModel);

        //格納パラメータ(JSON)
        final String arrayName = "est_info";

        // After the clear above, the coming-to-store flag is false and its texts are empty. So the
        // first qst_flg digit in the computed case is 0 and every shop_book_memo is an empty
        // string; the caller's model is changed as well.
        JSONObject jsonObject = new JSONObject();
        JSONObject bodyObject = new JSONObject();
        try {
            // Constant request fields, sent with the same values for every model.
            bodyObject.put("ver", 6);
            bodyObject.put("nap_flg", 1);
            bodyObject.put("baitai", "goo");
            bodyObject.put("site_from", "G");
            bodyObject.put("sphone_flg", 6);

            // -【お問合せ内容】------------------------------------------------------------------------------------------------------------
            if (estimateModel.getEstimateType() != null
                    && estimateModel.getEstimateType().isIDCar()) {
                // The IDCar, Loan and GooLoan types send fixed flag strings and are tested in that
                // order, so IDCar wins first.
                bodyObject.put("qst_flg",
                        "001101"); // 固定値
            } else if (estimateModel.getEstimateType() != null
                    && estimateModel.getEstimateType().isLoan()) {
                bodyObject.put("qst_flg",
                        "000100"); // 固定値
            } else if (estimateModel.getEstimateType() != null
                    && estimateModel.getEstimateType().isGooLoan()) {
                bodyObject.put("qst_flg",
                        "000100"); // 固定値
            } else {
                // Otherwise six digits are built from the flags in this order: coming-to-store,
                // shop stock, car condition, estimate, other, IDCar. Example: shop stock and
                // estimate checked give 010100; the last digit is 0 because an IDCar type already
                // took the first branch.
                bodyObject.put("qst_flg", String.format("%d%d%d%d%d%d",
                                BooleanUtils.toInteger(estimateModel.isComingToStoreFlag()),
                                BooleanUtils.toInteger(estimateModel.isShopStockFlag()),
                                BooleanUtils.toInteger(estimateModel.isCarConditionFlag()),
                                BooleanUtils.toInteger(estimateModel.isEstimateFlag()),
                                BooleanUtils.toInteger(estimateModel.isOtherFlag()),
                                BooleanUtils.toInteger(estimateModel.getEstimateType() != null
                                        && estimateModel.getEstimateType().isIDCar())
                        )
                );
            }

            // Sent as plain text here; cryptParameters later replaces name, mail, city, tel and
            // prefecture with ciphertext. A null value makes JSONObject.put drop the key.
            bodyObject.put("cus_kanji_name", estimateModel.getUserName());
            bodyObject.put("cus_email", estimateModel.getMail());

            bodyObject.put("area_nm", estimateModel.getPrefName());
            bodyObject.put("cus_address", estimateModel.getCityName());

            if (estimateModel.getEstimateType() != null
                    && estimateModel.getEstimateType().isIDCar()) {
                // For IDCar the inquiry text is a fixed request, and its wording depends on the
                // StockHelper check of the first stock; an empty or null list gets the general
                // wording.
                ArrayList<StockDetailModel> models = estimateModel.getStocks();
                if(models != null
                        && !models.isEmpty()
                        && StockHelper.isGooKantei(models.get(0))) {
                    bodyObject.put("question_txt", "車両状態評価書（グー鑑定）のご送付をお願いします。");
                } else {
                    bodyObject.put("question_txt", "車両状態評価書のご送付をお願いします。");
                }
            } else {
                bodyObject.put("question_txt", estimateModel.getContactText());
            }
            bodyObject.put("cus_tel", estimateModel.getTel());

            // When both day and time are set and not None, the day value is followed by the time
            // value; when only one is set, that value is sent; when neither is set, the key is
            // omitted.
            if (estimateModel.getSuggestedDay() != null && estimateModel.getSuggestedTime() != null
                    && !estimateModel.getSuggestedDay().isNone()
                    && !estimateModel.getSuggestedTime().isNone()) {
                bodyObject.put("contact_timing", String.format("%s%s",
                        estimateModel.getSuggestedDay().getValue(),
                        estimateModel.getSuggestedTime().getValue()));
            } else if (estimateModel.getSuggestedDay() != null
                    && !estimateModel.getSuggestedDay().isNone()) {
                bodyObject.put("contact_timing", estimateModel.getSuggestedDay().getValue());
            } else if (estimateModel.getSuggestedTime() != null
                    && !estimateModel.getSuggestedTime().isNone()) {
                bodyObject.put("contact_timing", estimateModel.getSuggestedTime().getValue());
            }

            // Gender is sent only for Man or Woman; any other value, including null, leaves the
            // key out.
            if (estimateModel.getSexuality() == EstimateSex.Man
                    || estimateModel.getSexuality() == EstimateSex.Woman) {
                bodyObject.put("cus_seibetsu", estimateModel.getSexuality().getID());
            }

            // A null age sends None's ID, and an age whose ID lies between None's ID and Age70's
            // ID is sent as it is. Any other ID omits the key.
            if (estimateModel.getAge() == null) {
                bodyObject.put("cus_age", EstimateAge.None.getID());
            } else if (estimateModel.getAge().getID() >= EstimateAge.None.getID()
                    && estimateModel.getAge().getID() <= EstimateAge.Age70.getID()) {
                bodyObject.put("cus_age", estimateModel.getAge().getID());
            }

            // buy_timing is sent only for the three month options; None and other values omit it.
            if (estimateModel.getPurchase() != null) {
                if (estimateModel.getPurchase().isMonth1()
                        || estimateModel.getPurchase().isMonth3()
                        || estimateModel.getPurchase().isMonth3More()) {

                    bodyObject.put("buy_timing", estimateModel.getPurchase().getID());
                }
            }

            EstimateType estimateType; // nullだった場合は即決見積として扱う
            if (estimateModel.getEstimateType() == null) {
                estimateType = EstimateType.Estimate;
            } else {
                estimateType = estimateModel.getEstimateType();
            }

            // Garage and delivery choices are sent when the estimate box is checked, or for the
            // IDCar, Loan and GooLoan types. isNotOrder sends 0, isOrder sends 1, and anything
            // else omits the key.
            if (estimateModel.isEstimateFlag()
                    || estimateType.isIDCar()
                    || estimateType.isLoan()
                    || estimateType.isGooLoan()) {
                if (estimateModel.getCarWarehouse() != null) {
                    if (estimateModel.getCarWarehouse().isNotOrder()) {
                        bodyObject.put("est_shako", 0);
                    } else if (estimateModel.getCarWarehouse().isOrder()) {
                        bodyObject.put("est_shako", 1);
                    }
                }

                if (estimateModel.getCarDelivery() != null) {
                    if (estimateModel.getCarDelivery().isNotOrder()) {
                        bodyObject.put("est_nousha", 0);
                    } else if (estimateModel.getCarDelivery().isOrder()) {
                        bodyObject.put("est_nousha", 1);
                    }
                }
            }

            if (estimateModel.isRegisterNotifyMail()) {
                bodyObject.put("mail_mag_flg", 1);
            } else {
                bodyObject.put("mail_mag_flg", 0);
            }

            bodyObject.put("ccid", estimateModel.getCcid());

            // ローンの場合のフラグ
            if (estimateModel.getEstimateType() != null
                    && (estimateModel.getEstimateType().isLoan()
                    || estimateModel.getEstimateType().isGooLoan())) {
                bodyObject.put("orico_status", 1);
            } else {
                bodyObject.put("orico_status", 0);
            }

            // 車情報
            JSONArray carDataList = new JSONArray();
            if (estimateModel.getStocks() != null) {
                for (StockDetailModel model : estimateModel.getStocks()) {
                    JSONObject carData = new JSONObject();

                    carData.put("client_id", model.getClientId());
                    carData.put("stock_id", model.getStockId());
                    // The stored purchase type is a 1-based index into the stock's packages.
                    // Example: 2 with three packages sends the ID of packages.get(1); null, 0 or a
                    // value above the package count sends 0. getPurchaseType() must not be null
                    // here.
                    Integer carDataPurchaseType = estimateModel.getPurchaseType().get(model.getStockId());
                    if (carDataPurchaseType != null && carDataPurchaseType != 0
                            && model.getPackages() != null && carDataPurchaseType <= model.getPackages().size()) {
                        carData.put("package_id", model.getPackages().get(carDataPurchaseType - 1).getPackageID());
                    } else {
                        carData.put("package_id", 0);
                    }
                    // With the texts cleared at the start, this takes the else branch for every
                    // car.
                    if (estimateModel.getComingToStoreTexts().containsKey(model.getClientId())) {
                        // 「来店予約/店舗在庫」の来店希望日時入力がある場合にセット
                        carData.put("shop_book_memo", estimateModel.getComingToStoreTexts().get(model.getClientId()));
                    } else {
                        carData.put("shop_book_memo", "");
                    }
                    carDataList.put(carData);
                }
            }

            bodyObject.put("car_data", carDataList);

            // est_info is put last, so a JSONException anywhere above returns an outer object
            // without it rather than a partly filled body.
            jsonObject.put(arrayName, bodyObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     *
     * @param context 公開鍵の読み込みに使うcontext
     * @param sendParameterObj パラメータ情報
     */
    public static void cryptParameters(Context context, JSONObject sendParameterObj) {
        // This AES key encrypts all five personal fields and is then sent RSA-encrypted as
        // com_key.
        SecretKey sk = CryptAES.getSecretKey();

        // crypt を生成
        final CryptAES aes = new CryptAES();
        final CryptRSA rsa = new CryptRSA();
        try {
            // IV生成
            byte iv_seed[];
            SecureRandom sr;

            // generateSeed(16) supplies the 16 bytes passed as IV input to every encrypt call
            // below.
            sr = SecureRandom.getInstance("SHA1PRNG");
            iv_seed = sr.generateSeed(16);  // 16byteでIV生成

            // 暗号化するテキストを用意
            JSONObject eObj = sendParameterObj.getJSONObject("est_info");
            // getString throws JSONException when a key is absent, including a field that was null
            // when parametersJSONData put it. Every read comes before the first put, so the method
            // then returns with nothing replaced.
            String uName = eObj.getString("cus_kanji_name"); //氏名
            String mAddress = eObj.getString("cus_email"); //メール
            String address = eObj.getString("cus_address"); //住所
            String tel = eObj.getString("cus_tel"); //電話
            String area = eObj.getString("area_nm"); //都道府県

            // All five fields use the same key and the same IV seed; each result's data is
            // Base64-encoded without line breaks for the JSON.
            CryptAES.EncryptedData ed2 = aes.encrypt(sk, uName, iv_seed);
            CryptAES.EncryptedData ed3 = aes.encrypt(sk, mAddress, iv_seed);
            CryptAES.EncryptedData ed4 = aes.encrypt(sk, address, iv_seed);
            CryptAES.EncryptedData ed5 = aes.encrypt(sk, tel, iv_seed);
            CryptAES.EncryptedData ed6 = aes.encrypt(sk, area, iv_seed);
            String ciphertextUName = Base64.encodeToString(ed2.data, Base64.NO_WRAP);
            LogUtil.d("crypt共通鍵で暗号化した氏名:", ciphertextUName);
            String ciphertextMail = Base64.encodeToString(ed3.data, Base64.NO_WRAP);
            LogUtil.d("crypt共通鍵で暗号化したメールアドレス:", ciphertextMail);
            String ciphertextAdr = Base64.encodeToString(ed4.data, Base64.NO_WRAP);
            LogUtil.d("crypt共通鍵で暗号化した住所:", ciphertextAdr);
            String ciphertextTel = Base64.encodeToString(ed5.data, Base64.NO_WRAP);
            LogUtil.d("crypt共通鍵で暗号化した電話番号:", ciphertextTel);
            String ciphertextArea = Base64.encodeToString(ed6.data, Base64.NO_WRAP);
            LogUtil.d("crypt共通鍵で暗号化した都道府県:", ciphertextArea);

            // 暗号化した値をセット
            eObj.put("cus_kanji_name", ciphertextUName); //氏名
            // The plain values are overwritten in place in the caller's object, and nothing is
            // returned.
            eObj.put("cus_address", ciphertextAdr); //住所
            eObj.put("cus_email", ciphertextMail);
            eObj.put("cus_tel", ciphertextTel);
            eObj.put("area_nm", ciphertextArea);

            try {
                // The raw AES key bytes are Base64-encoded first, and that text is RSA-encrypted
                // with the public key read through the context.
                byte encryptedByte[] = rsa.encryptionByRsa(context, Base64.encode(sk.getEncoded(), Base64.NO_WRAP));
                String comKey = Base64.encodeToString(encryptedByte, Base64.NO_WRAP);
                LogUtil.d("crypt公開鍵で暗号化した共通鍵:", comKey);
                eObj.put("com_key", comKey);

                LogUtil.d("ivデータ:", Base64.encodeToString(ed2.iv, Base64.NO_WRAP));
                LogUtil.d("ivデータ:", Base64.encodeToString(ed3.iv, Base64.NO_WRAP));
                LogUtil.d("ivデータ:", Base64.encodeToString(ed2.iv, Base64.NO_WRAP));
                LogUtil.d("ivデータ:", Base64.encodeToString(ed5.iv, Base64.NO_WRAP));
                LogUtil.d("ivデータ:", Base64.encodeToString(ed6.iv, Base64.NO_WRAP));
                // Only ed2's IV is sent, as com_iv, serving as the one IV for all five fields.
                eObj.put("com_iv", Base64.encodeToString(ed2.iv, Base64.NO_WRAP));
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
    }

    /*
     * グー即決便利隊遷移用のデータを生成
     */
    public static void createGooLoanData() {
        // Creates a GooLoan record seeded from the immediate-estimate input. Without an
        // immediate-estimate record the transaction is cancelled and nothing is created.
        Realm realm = RealmManager.getDefaultInstance();
        realm.beginTransaction();

        EstimateData estimateData = EstimateDataDao.getDataWithEstimateType(realm, EstimateType.Estimate);
        if (estimateData != null) {
            EstimateDataDto edDto = new EstimateDataDto(estimateData);
            EstimateModel model = new EstimateModel();
            model.setEstimateUserData(EstimateUserDataDao.getUserData(realm, false));
            // The model supplies the stored choices as the typed enum values the new record's
            // setters take.
            model.init(edDto);

            try {
                Calendar cal = Calendar.getInstance(Locale.JAPAN);
                Date currentTime = cal.getTime();

                EstimateData gooLoanData = EstimateDataDao.createEstimateTypeData(realm, currentTime, EstimateType.GooLoan);
                EstimateDataDto gooLoanDto = new EstimateDataDto(gooLoanData);

                // 即決見積の内容を引き継ぐ
                gooLoanDto.setContactText(model.getContactText());
                // Only the free text, the five selectable options and the timestamp are copied
                // here; stocks and inquiry flags are not.
                gooLoanDto.setPurchaseEnum(model.getPurchase());
                gooLoanDto.setCarWarehouseEnum(model.getCarWarehouse());
                gooLoanDto.setCarDeliveryEnum(model.getCarDelivery());
                gooLoanDto.setSuggestedDayEnum(model.getSuggestedDay());
                gooLoanDto.setSuggestedTimeEnum(model.getSuggestedTime());
                gooLoanDto.setUpdateDate(currentTime);


                realm.copyToRealmOrUpdate(gooLoanData);
                realm.commitTransaction();
            } catch(Exception e) {
                LogUtil.e("Transaction error", e);
                // Cancelled on failure; the Realm is closed below on every path.
                realm.cancelTransaction();
            }
        } else {
            realm.cancelTransaction();
        }

        realm.close();
    }

    /*
     * 見積もり内容が保存されているかどうかを判断し、結果を返す
     *
     * @return true: 見積あり, false: 見積なし
     */
    public static boolean hasEstimation() {
        Realm realm = RealmManager.getDefaultInstance();
        EstimateData data = EstimateDataDao.getDataWithEstimateType(realm, EstimateType.Estimate);
        // The DTO is built even when data is null, but the && short-circuit below skips
        // getStockIDs in that case.
        EstimateDataDto dto = new EstimateDataDto(data);

        // True only when the immediate-estimate record exists and holds at least one stock ID.
        boolean hasEstimation = data != null && dto.getStockIDs().size() > 0;
        realm.close();

        return hasEstimation;
    }

    /*
    * 「来店予約/店舗在庫」入力データをクリア
     */
    private static void clearComingToStoreData(EstimateData estimate) {
        // Writes to the managed record, so every caller invokes it inside an open transaction;
        // null is ignored.
        if (estimate != null) {
            EstimateDataDto dto = new EstimateDataDto(estimate);
            dto.setComingToStoreFlag(false);
            dto.setComingToStoreTexts(new HashMap<String, String>());
        }
    }

    /**
     * Model variant used by parametersJSONData: it changes the caller's model, not the stored
     * record, and ignores null.
     */
    private static void clearComingToStoreData(EstimateModel model) {
        if (model != null) {
            model.setComingToStoreFlag(false);
            model.setComingToStoreTexts(new HashMap<String, String>());
        }
    }


}

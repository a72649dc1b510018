/*
 * Keeps a local Realm table of cars the user has inquired about or estimated, keyed by car id. A
 * save is an upsert that stamps creation and update times. Every save is followed by a trim that
 * soft-deletes the oldest rows beyond 24 live ones. Deleting only sets a flag, and both list
 * queries return the unflagged rows ordered by update time. Each write opens its transaction
 * through beginTransactionCatchErrorAndRetry.
 */
package jp.co.calvadex.GooUCSearch.old.controller;

import com.teldarel.framework.utilitys.LogUtil;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;

import jp.co.calvadex.GooUCSearch.connectors.realm.RealmManager;
import jp.co.calvadex.GooUCSearch.connectors.realm.stock.Stock;
import jp.co.calvadex.GooUCSearch.old.model.EstimatedStockDataModel;

public class EstimatedController extends StockDataBaseController {

    private static EstimatedController mInstance;
    private final int MAX_DATA_SIZE = 24;
    /**
     * One Realm instance is obtained when the singleton is built; Realm instances are tied to the
     * thread that opened them, so this controller must be used from that thread.
     */
    private Realm mRealm;

    private EstimatedController() {
        super();
        // clear runs before mRealm is assigned, so clear must not touch the Realm.
        clear();
        this.mRealm = RealmManager.getDefaultInstance();
    }

    public static EstimatedController getInstance() {
        if (mInstance == null) {
            mInstance = new EstimatedController();
        }
        return mInstance;
    }

    /**
     * @inheritDoc
     */
    @Override
    public void clear() {
        super.clear();
    }

    /**
     * データ1件削除処理
     *
     * @param gooCarId 削除対象のGooCarId
     */
    public void deleteEstimateData(String gooCarId) {
        beginTransactionCatchErrorAndRetry();

        // When no row matches, the open transaction is cancelled before the throw, so callers get
        // an IllegalArgumentException with no write left pending.
        EstimatedStockDataModel model = mRealm.where(EstimatedStockDataModel.class)
                .equalTo("GooCarId", gooCarId)
                .findFirst();
        if (model == null) {
            mRealm.cancelTransaction();
            throw new IllegalArgumentException("delete target data is null.");
        }

        model.setDeleteFlg(true);
        mRealm.commitTransaction();
    }

    /**
     * 見積り済み車リスト（有効なもの）を取得する
     *
     * @return 見積り済み車リスト
     */
    public RealmResults<EstimatedStockDataModel> findEstimatedStockDatasSortDesc() {
        return mRealm.where(EstimatedStockDataModel.class)
                .equalTo("DeleteFlg", false)
                .findAllSorted("UpdateDateTime", Sort.DESCENDING);
    }

    /**
     * 見積り済み車リスト（有効なもの）を取得する(日時昇順)
     *
     * @return 見積り済み車リスト
     */
    public RealmResults<EstimatedStockDataModel> findEstimatedStockDatasSortAsc() {
        return mRealm.where(EstimatedStockDataModel.class)
                .equalTo("DeleteFlg", false)
                .findAllSorted("UpdateDateTime", Sort.ASCENDING);
    }

    /**
     * 車テーブルへ問い合わせ済みの車データを保存
     *
     * @param stock 車情報
     */
    public void addCalledData(Stock stock) {
        insertUpdateEstimatedData(stock, true, false);
    }

    /**
     * 車テーブルへ見積り済みの車データを保存
     *
     * @param stock 車情報
     */
    public void addEstimatedData(Stock stock) {
        insertUpdateEstimatedData(stock, false, true);
    }

    /**
     * 車テーブルへデータを保存
     *
     * @param stock         車情報
     * @param isCalledFlg   問い合わせ済みだったら true
     * @param isEstimateFlg 見積り済みだったら true
     */
    private void insertUpdateEstimatedData(Stock stock, boolean isCalledFlg, boolean isEstimateFlg) {
        try {
            beginTransactionCatchErrorAndRetry();

            Date now = new Date();

            // 新規or更新
            EstimatedStockDataModel model = mRealm.where(EstimatedStockDataModel.class)
                    .equalTo("GooCarId", stock.getGooCarId())
                    .findFirst();
            if (model == null) {
                // The car id is passed as the primary key when the row is created, and the
                // creation time is set only here, so later saves keep the first timestamp.
                model = mRealm.createObject(EstimatedStockDataModel.class, stock.getGooCarId());
                model.setCreateDateTime(now);
            }

            model.setStockId(stock.getStockId());
            // These flags are only ever set to true here, so saving a car as called keeps an
            // earlier estimated flag, and the reverse also holds.
            if (isCalledFlg) {
                // 問い合わせフラグ
                model.setCalledFlg(isCalledFlg);
            }
            if (isEstimateFlg) {
                // 見積りフラグ
                model.setEstimatedFlg(isEstimateFlg);
            }
            // Saving again revives a row that was soft-deleted.
            model.setDeleteFlg(false);
            model.setUpdateDateTime(now);

            mRealm.commitTransaction();
        } catch (Exception e) {
            if (mRealm.isInTransaction()) {
                mRealm.cancelTransaction();
            }
            LogUtil.e("Realm error", e);
        }

        // The trim runs after the save even when the save failed and was rolled back.
        deleteEstimatedStockData();
    }

    /**
     * 見積りデータ上限を超えた場合に削除を実行する
     */
    public void deleteEstimatedStockData() {
        try {
            beginTransactionCatchErrorAndRetry();

            // The results are copied into a list so that the loop walks a fixed set of models
            // while their flags change.
            ArrayList<EstimatedStockDataModel> models = new ArrayList<>(findEstimatedStockDatasSortAsc());
            if (!models.isEmpty()) {
                // Rows are ordered oldest first. With 27 live rows deleteNum is 3 and rows 0 to 2
                // are flagged. With 24 or fewer it is zero or negative, the loop does nothing, and
                // the empty transaction is still committed.
                int deleteNum = models.size() - MAX_DATA_SIZE;
                for (int i = 0; i < deleteNum; i++) {
                    EstimatedStockDataModel model = models.get(i);
                    model.setDeleteFlg(true);
                }
            }

            mRealm.commitTransaction();
        } catch (Exception e) {
            if (mRealm.isInTransaction()) {
                mRealm.cancelTransaction();
            }
            LogUtil.e("Realm error", e);
        }
    }

    /**
     * トランザクション開始＆エラー発生時にロールバック(リトライあり)
     */
    private void beginTransactionCatchErrorAndRetry() {
        // If beginTransaction throws, any transaction already open on this Realm is cancelled, its
        // changes are lost, and a new one begins. A second failure propagates.
        try {
            mRealm.beginTransaction();
        } catch (Exception e) {
            if (mRealm.isInTransaction()) {
                mRealm.cancelTransaction();
            }
            mRealm.beginTransaction();
        }
    }
}

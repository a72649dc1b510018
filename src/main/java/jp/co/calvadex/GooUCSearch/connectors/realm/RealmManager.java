/*
 * Gives each constant its own Realm file, opened when the enum is first loaded, using the name,
 * schema version and migration from its StorageRealmConfig. If a migration is needed, that file is
 * deleted and reopened empty, the store's bit is ORed into a stored error flag, and an analytics
 * event is sent. Queries read the config's table and filter on the constant's primary-key field,
 * and reads sort on the date field with the newest first. Writes for FAVORITE and WATCH_HISTORY
 * are also passed on to Sync.
 */
package jp.co.calvadex.GooUCSearch.connectors.realm;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.teldarel.framework.connectors.Converter;
import com.teldarel.framework.utilitys.LogUtil;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.RealmSchema;
import io.realm.Sort;
import io.realm.exceptions.RealmMigrationNeededException;

import java.io.File;
import java.util.List;

import jp.co.calvadex.GooUCSearch.GoonetApplication;
import jp.co.calvadex.GooUCSearch.connectors.realm.searchcondition.NewCarConfig;
import jp.co.calvadex.GooUCSearch.connectors.realm.searchcondition.SearchCondition;
import jp.co.calvadex.GooUCSearch.connectors.realm.searchcondition.SearchHistoryConfig;
import jp.co.calvadex.GooUCSearch.connectors.realm.stock.EstimateConfig;
import jp.co.calvadex.GooUCSearch.connectors.realm.stock.FavoriteConfig;
import jp.co.calvadex.GooUCSearch.connectors.realm.stock.Stock;
import jp.co.calvadex.GooUCSearch.connectors.realm.stock.WatchHistoryConfig;
import jp.co.calvadex.GooUCSearch.util.GAHelper;
import jp.co.calvadex.GooUCSearch.util.SharedConfig;
import jp.co.calvadex.GooUCSearch.util.Sync;
import jp.co.calvadex.GooUCSearch.util.UUIDManager;

/**
 * Realmの管理クラス.
 */
public enum RealmManager {
    /**
    * 好きな車.
    */
    FAVORITE(new FavoriteConfig(), "stockId", 30),
    /**
     * 閲覧履歴.
    */
    WATCH_HISTORY(new WatchHistoryConfig(), "stockId", 30),
    /**
     * 見積
     */
    ESTIMATE(new EstimateConfig(), "stockId", 30),
    /**
     * 新車.
     */
    NEW_CAR(new NewCarConfig(), "param", 24),
    /**
     * 検索履歴.
     */
    SEARCH_HISTORY(new SearchHistoryConfig(), "param", 24),
    /**
     * Built with the no-argument constructor, so it has no Realm, no config, an empty primary key
     * and a max count of 0.
     */
    MOCK_DUMMY;

    /**
     * 好きな車のKEY.
     */
    public static final int FAVORITE_ERROR = 0x01;
    /**
     * 閲覧履歴のKEY.
     */
    public static final int WATCH_HISTORY_ERROR = 0x02;
    /**
     * 購入価格見積のKEY.
     */
    public static final int ESTIMATE_ERROR = 0x04;
    /**
     * 新車のKEY.
     */
    public static final int NEW_CAR_ERROR = 0x08;
    /**
     * 検索履歴のKEY.
     */
    public static final int SEARCH_HISTORY_ERROR = 0x10;

    /**
     * realm.
     */
    private Realm mRealm;

    /**
     * realm設定.
     */
    private StorageRealmConfig mConfigration;

    /**
     * プライマリーキーの項目.
     */
    private String mPrimaryKey;

    /**
     * 最大数.
     */
    private int mMaxCount;

    /**
     * コンストラクタ.
     */
    @Deprecated
    RealmManager() {
        mRealm = null;
        mConfigration = null;
        mPrimaryKey = "";
        mMaxCount = 0;
    }

    /**
     * コンストラクタ.
     *
     * @param realmConfig    設定
     * @param primaryKey 主キーの項目
     * @param maxCount 最大数
     */
    RealmManager(final StorageRealmConfig realmConfig, final String primaryKey, final int maxCount) {

        // Runs once per constant during enum class initialization, so the Realm files are opened
        // on whichever thread first touches RealmManager.
        try {
            mRealm = Realm.getInstance(new RealmConfiguration
                    .Builder()
                    .name(realmConfig.name())
                    .schemaVersion(realmConfig.version())
                    .migration(realmConfig.migration())
                    .build()
            );
        } catch (RealmMigrationNeededException e) {
            // Migration-failure path. The device UUID goes into the analytics custom-dimension
            // map, then the config name selects which bit is recorded and which label is sent.
            String uuid = UUIDManager.getInstance().getUUID(GoonetApplication.getInstance());
            final SparseArray<String> map = new SparseArray<String>() {{
                put(7, uuid);
            }};
            // Bits are ORed into the stored value, so failures in several stores accumulate: a
            // stored 0x01 plus an estimate failure becomes 0x05. A name matching none of the five
            // branches records and sends nothing, but its file is still deleted below.
            int migrationError = SharedConfig.REALM_MIGRATIONERROR_DIALOG.getInt(); // 既存エラーコード取り込み
            if (realmConfig.name().equals("favorite")) {
                SharedConfig.REALM_MIGRATIONERROR_DIALOG.putInt(migrationError | FAVORITE_ERROR); // エラー追記
                GAHelper.sendEventAndCustomDimensions(GoonetApplication.getInstance(), "top", "Realm", "DB_Clear"
                        , "favorite", map);
            } else if (realmConfig.name().equals("watchhistory")) {
                SharedConfig.REALM_MIGRATIONERROR_DIALOG.putInt(migrationError | WATCH_HISTORY_ERROR); // エラー追記
                GAHelper.sendEventAndCustomDimensions(GoonetApplication.getInstance(), "top", "Realm", "DB_Clear"
                        , "watch_history", map);
            } else if (realmConfig.name().equals("estimate")) {
                SharedConfig.REALM_MIGRATIONERROR_DIALOG.putInt(migrationError | ESTIMATE_ERROR); // エラー追記
                GAHelper.sendEventAndCustomDimensions(GoonetApplication.getInstance(), "top", "Realm", "DB_Clear"
                        , "estimate", map);
            } else if (realmConfig.name().equals("new_car")) {
                SharedConfig.REALM_MIGRATIONERROR_DIALOG.putInt(migrationError | NEW_CAR_ERROR); // エラー追記
                GAHelper.sendEventAndCustomDimensions(GoonetApplication.getInstance(), "top", "Realm", "DB_Clear"
                        , "new_car", map);
            } else if (realmConfig.name().equals("search_history")) {
                SharedConfig.REALM_MIGRATIONERROR_DIALOG.putInt(migrationError | SEARCH_HISTORY_ERROR); // エラー追記
                GAHelper.sendEventAndCustomDimensions(GoonetApplication.getInstance(), "top", "Realm", "DB_Clear"
                        , "search_history", map);
            }

            // 同じ名前の設定でrealmを削除する
            RealmConfiguration configuration = new RealmConfiguration
                    .Builder()
                    .name(realmConfig.name())
                    .schemaVersion(realmConfig.version())
                    .build();
            // DeleteでDBクリア
            LogUtil.e("Realm error", e);
            // The delete configuration keeps the same name and version but has no migration. The
            // Realm reopened afterwards uses it too, so the store starts empty at the current
            // schema version.
            Realm.deleteRealm(configuration);
            // クリアしたら、再度クリアしたデータベースを取得。
            mRealm = Realm.getInstance(configuration);
        }
        // Assigned after the try block so they hold for both the normally opened Realm and the
        // rebuilt one.
        mConfigration = realmConfig;
        mPrimaryKey = primaryKey;
        mMaxCount = maxCount;
    }

    /**
     * デフォルトのインスタンスの取得.
     *
     * @return デフォルトのインスタンス
     */
    public static Realm getDefaultInstance() {
        // Same recovery as the constructor, but for the default Realm: the event always uses the
        // estimate label, and ESTIMATE_ERROR is the bit recorded.
        Realm realm;
        try {
            realm = Realm.getDefaultInstance();
        } catch (RealmMigrationNeededException e) {
            // マイグレーションエラー時はGAを送信し、DBをクリアして取得し直す。
            String uuid = UUIDManager.getInstance().getUUID(GoonetApplication.getInstance());
            final SparseArray<String> map = new SparseArray<String>() {{
                put(7, uuid);
            }};
            GAHelper.sendEventAndCustomDimensions(GoonetApplication.getInstance(), "top", "Realm", "DB_Clear"
                    , "estimate", map);

            int migrationError = SharedConfig.REALM_MIGRATIONERROR_DIALOG.getInt(); // 既存エラーコード取り込み
            SharedConfig.REALM_MIGRATIONERROR_DIALOG.putInt(migrationError | ESTIMATE_ERROR); // エラー追記
            // DeleteでDBクリア
            LogUtil.e("Realm error", e);
            // Deletes the file of a builder-default configuration, then the default instance is
            // requested again.
            Realm.deleteRealm(new RealmConfiguration.Builder().build());
            // クリアしたら、再度クリアしたデータベースを取得。
            realm = Realm.getDefaultInstance();
        }
        return realm;
    }

    /**
     *  EstimateDataのテーブルに通知画像用のカラムを追加する処理.
     *
     * @param realm リアルム
     */
    public static void estimateDataTableUpdateMigration(DynamicRealm realm) {
        // Schema step for a dynamic migration that adds two String fields to the EstimateData
        // class. Running it on a schema that already has either field throws from addField.
        RealmSchema realmSchema = realm.getSchema();
        realmSchema.get("EstimateData")
                .addField("notificationTitle", String.class)
                .addField("notificationImageUrl", String.class);
    }


    /**
     * 追加.
     * @param data data
     */
    public void add(@NonNull final RealmObject data) {
        // copyToRealmOrUpdate inserts or overwrites by primary key, so adding an existing stockId
        // replaces that row instead of duplicating it. Unlike addAll, any exception is logged and
        // swallowed here, and the Sync step is then skipped.
        try {
            mRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(data);
                    RealmManager.this.close();
                }
            });
            if (isFavorite()) {
                // For FAVORITE and WATCH_HISTORY the data must be a Stock. Any other type makes
                // the cast throw, and the catch below only logs it.
                final Stock stock = (Stock) data;
                Sync.FAVORITE.addSync(stock.getStockId());
            } else if (isWatchHistory()) {
                final Stock stock = (Stock) data;
                Sync.HISTORY.addSync(stock.getStockId());
            }
        } catch (Exception e) {
            LogUtil.e("Realm error", e);
        }
    }

    /**
     * 追加(list).
     * @param datas datas
     */
    public void addAll(@NonNull final List<? extends RealmModel> datas) {
        // Exceptions are logged inside execute and rethrown, so executeTransaction rolls back
        // whatever was written.
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                try {
                    // Upserts the whole list in one transaction. For FAVORITE and WATCH_HISTORY
                    // the Sync argument comes from Sync.createApiParam applied to this manager,
                    // not from the individual ids.
                    realm.copyToRealmOrUpdate(datas);
                    RealmManager.this.close();

                    if (isFavorite()) {
                        String s = Sync.createApiParam(RealmManager.this);
                        Sync.FAVORITE.addSync(s);
                    } else if (isWatchHistory()) {
                        String s = Sync.createApiParam(RealmManager.this);
                        Sync.HISTORY.addSync(s);
                    }
                } catch (Exception e) {
                    LogUtil.e("Realm error", e);
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
    * 削除.
    *
    * @param value 削除する各プライマリーキーの値
    */
    public void delete(@NonNull final String value) {
        // As in addAll, failures are logged and rethrown from the transaction. The Sync delete
        // below runs even when nothing matched.
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                try {
                    // Deletes every row whose primary-key field equals value; when nothing
                    // matches, nothing is deleted.
                    realm.where(mConfigration.table())
                    .equalTo(mPrimaryKey, value)
                    .findAll()
                    .deleteAllFromRealm();

                    RealmManager.this.close();
                } catch (Exception e) {
                    LogUtil.e("Realm error", e);
                    throw new RuntimeException(e);
                }
            }
        });
        if (isFavorite()) {
            Sync.FAVORITE.deleteSync(value);
        } else if (isWatchHistory()) {
            Sync.HISTORY.deleteSync(value);
        }
    }

    /**
     * 全て削除.
     *
     */
    public void deleteAll() {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                try {
                    // Clears the whole table and, unlike delete, tells Sync nothing.
                    realm.where(mConfigration.table())
                    .findAll()
                    .deleteAllFromRealm();

                    RealmManager.this.close();
                } catch (Exception e) {
                    LogUtil.e("Realm error", e);
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * 存在チェック.
     *
     * @param value 存在チェックする各プライマリーキーの値
     * @return true 存在有り false 存在無し
     */
    public boolean has(@NonNull final String value) {
        // ファイルがないと存在チェックにより、新しいファイルが作成されるためここで判断
        if (!new File(mRealm.getConfiguration().getPath()).exists()) {
            return false;
        }

        // True is returned when at least one row has this primary-key value.
        boolean isEmpty = mRealm.where(mConfigration.table())
                .equalTo(mPrimaryKey, value)
                .findAll()
                .isEmpty();

        close();

        return !isEmpty;
    }

    /**
    * 取得.
    *
    * @param converter converter 変換処理
    * @param <T>       変換オブジェクト型
    * @return 変換オブジェクト
    */
    @SuppressWarnings("unchecked")
    public final <T> T findAll(final Converter converter) {
        try {
            // Passes the live results, newest first by date, to the converter. Its result is cast
            // unchecked to T, so a wrong T only fails with ClassCastException at the caller. Any
            // exception, including one from the converter, is rethrown as
            // IllegalArgumentException.
            return (T) converter.convert(mRealm.where(mConfigration.table())
                    .sort("date", Sort.DESCENDING)
                    .findAll());
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        } finally {
            close();
        }
    }

    /**
     * 取得.
     *
     * @return realmresult
     */
    public final RealmResults<SearchCondition> findAll() {
        try {
            // The cast is unchecked: the results hold whatever class this constant's table names,
            // not necessarily SearchCondition. Any exception surfaces as UnknownError.
            return (RealmResults<SearchCondition>) mRealm.where(mConfigration.table())
                    .sort("date", Sort.DESCENDING)
                    .findAll();
        } catch (Exception e) {
            throw new UnknownError();
        } finally {
            close();
        }
    }


    /**
    * 取得.
    *
    * @param value     value 取得する値
    * @param converter converter 変換処理
    * @param <T>       変換オブジェクト型
    * @return 変換オブジェクト
    */
    @SuppressWarnings("unchecked")
    public <T> T find(final String value, final Converter converter) {
        try {
            // Same unchecked cast and exception wrapping as findAll(Converter), but filtered on
            // the primary-key field and unsorted.
            return (T) converter.convert(mRealm.where(mConfigration.table())
                    .equalTo(mPrimaryKey, value)
                    .findAll());
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        } finally {
            close();
        }
    }

    /**
     * 最初の取得.
     *
     * @param <T> Realmオブジエクト
     * @return ジェネリックタイプ
     */
    public <T> T findFirst() {
        try {
            // Returns the most recent row by date, or null when the table is empty.
            return (T) mRealm.where(mConfigration.table())
            .sort("date", Sort.DESCENDING)
            .findFirst();
        } catch (Exception e) {
            throw new UnknownError();
        } finally {
            close();
        }
    }

    /**
     * 最大数チェック.
     *
     * @return true 最大数に達している false まだ追加できる
     */
    public boolean isMax() {
        // With max 30, a count of 30 or 31 gives true. canAdd below is false in both cases.
        return (getCount() >= mMaxCount);
    }

    /**
     * まだ追加できるかチェック.
     *
     * @return true 追加できる false 追加できない
     */
    public boolean canAdd() {
        // Counts are read live, so with a max count of 24 and 23 rows canAdd is true, and it turns
        // false once the 24th row is added.
        return (getCount() < mMaxCount);
    }


    /**
     * 全件カウント.
     *
     * @return カウント数
     */
    public long getCount() {
        // Counts every row in this constant's table, with no filter.
        return mRealm.where(mConfigration.table()).count();
    }


    /**
     * MAXカウント.
     *
     * @return MAXカウント数
     */
    public int getMaxCount() {
        return mMaxCount;
    }

    /**
     * インスタンス.
     *
     * @return インスタンス
     */
    public Realm getRealm() {
        // Returns the instance opened in the constructor, which every caller of this constant
        // shares.
        return mRealm;
    }


    /**
     * close.
     */
    public void close() { }

    /**
     * お気に入りか.
     * @return true お気に入り false それ以外
     */
    public boolean isFavorite() {
        // Compares the enum constant by identity. These checks decide whether add, addAll and
        // delete pass writes on to Sync.
        return (this == FAVORITE);
    }

    /**
     * 閲覧か.
     * @return true 閲覧履歴
     */
    public boolean isWatchHistory() {
        return (this == WATCH_HISTORY);
    }

    /**
     * 購入価格見積か.
     * @return true 購入価格見積
     */
    public boolean isEstimate() {
        return (this == ESTIMATE);
    }

    /**
     * 新車条件か.
     * @return true 新車条件
     */
    public boolean isNewCar() {
        return (this == NEW_CAR);
    }

    /**
     * 新車の検索履歴か.
     * @return true 検索履歴
     */
    public boolean isSearchHistory() {
        return (this == SEARCH_HISTORY);
    }

}

/*
 * Wraps one Realm file behind the Storage interface. create opens the Realm named by the config
 * and starts a query on that config's table. The equalTo and notEqualTo overloads add conditions
 * to that shared query, and asc or desc set its sort. read then runs the query asynchronously and
 * hands the results to onSuccess under the tag it returned. add and delete write synchronously in
 * their own transactions, and contains runs a separate one-off query. create must come first,
 * since every other method uses the Realm and query it sets up.
 */
package jp.co.calvadex.GooUCSearch.connectors.realm;

import com.teldarel.framework.connectors.Converter;
import com.teldarel.framework.connectors.storage.Storage;
import com.teldarel.framework.utilitys.LogUtil;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 非同期結果をonSuccessに返すRealmラッパー。
 */

public class StorageRealm extends Storage<StorageRealmConfig,RealmObject> {

    /**
     * Config from the last create; contains reads its table from it.
     */
    private StorageRealmConfig mStorageRealmConfig;
    private Realm mRealm;
    /**
     * Query on the config's table that the filter methods add conditions to; only create replaces
     * it, so conditions accumulate across reads and deletes until the next create.
     */
    private RealmQuery mRealmQuery;
    private String mSortField;
    /**
     * Sort direction for read, paired with mSortField; null means the results are left unsorted.
     */
    private Sort isAssending;
    /**
     * Maps each pending read listener to the tag returned for it, so the callback can report the
     * right tag.
     */
    private Map<Object,String> mTags = new HashMap<Object,String>();


    @Override
    protected String tagPrefix() {
        return StorageRealm.class.getName();
    }

    @Override
    public void create(StorageRealmConfig config) {
        // Closes any Realm left open by an earlier create before the new one is opened.
        close();
        mStorageRealmConfig = config;
        // The file name is the config name plus ".realm", so "estimate" opens "estimate.realm", at
        // the config's schema version.
        RealmConfiguration realmConfig = new RealmConfiguration.Builder()
                .name(mStorageRealmConfig.name() + StorageRealmConfig.SUFFIX)
                .schemaVersion(mStorageRealmConfig.version())
                .build();

        mRealm = Realm.getInstance(realmConfig);
        mRealmQuery = mRealm.where(mStorageRealmConfig.table());
        // Sort settings are reset so a new configuration starts unsorted.
        mSortField = null;
        isAssending = null;
    }

    @Override
    public boolean add(RealmObject object) {
        // The transaction is committed only when the copy succeeds; an exception from the copy
        // cancels it and turns the result into false.
        mRealm.beginTransaction();
        try {
            // Insert or update keyed by the primary key: an object whose key is already stored
            // replaces the stored row.
            mRealm.copyToRealmOrUpdate(object);
            mRealm.commitTransaction();
        } catch (Exception e) {
            if (mRealm.isInTransaction()) {
                mRealm.cancelTransaction();
            }
            return false;
        }
        return true;
    }

    @Override
    public String read(final Converter converter) {
        final String tag = createTag();
        final RealmChangeListener<RealmResults> listener = new RealmChangeListener<RealmResults>() {
            @Override
            public void onChange(RealmResults element) {
                String tag = mTags.get(this);
                mTags.remove(this);
                onSuccess(tag, element, converter);
                element.removeChangeListener(this);
            }
        };
        mTags.put(listener, tag);
        RealmResults results;
        // Without an asc or desc call the results keep Realm's own order; otherwise they are
        // sorted on mSortField, e.g. asc("updateDate") gives the oldest first.
        if (isAssending == null) {
            results = mRealmQuery.findAllAsync();
        } else {
            results = mRealmQuery.findAllSortedAsync(mSortField, isAssending);
        }
        results.isValid();
        results.addChangeListener(listener);

        // The tag is returned before the query finishes; callers match it against the tag passed
        // to onSuccess.
        return tag;
    }

    @Override
    public String delete() {
        // Deletes every row matching the accumulated conditions at once; with no conditions that
        // is the whole table. The returned tag is fresh and is never passed to a callback.
        mRealm.beginTransaction();
        mRealmQuery.findAll().deleteAllFromRealm();
        mRealm.commitTransaction();
        return createTag();
    }

    @Override
    public boolean contains(String key, String value) {
        // Builds its own query, so earlier equalTo or notEqualTo calls do not affect it; true when
        // at least one row has key equal to value.
        return mRealm.where(mStorageRealmConfig.table()).equalTo(key, value).findFirst() != null;
    }

    @Override
    public Storage equalTo(String key, String value) {
        // Each condition is added to the shared query and joined with AND to the earlier ones;
        // returning this allows chaining before read or delete.
        mRealmQuery.equalTo(key, value);
        return this;
    }

    @Override
    public Storage equalTo(String key, byte value) {
        mRealmQuery.equalTo(key, value);
        return this;
    }

    @Override
    public Storage equalTo(String key, short value) {
        mRealmQuery.equalTo(key, value);
        return this;
    }

    @Override
    public Storage equalTo(String key, int value) {
        mRealmQuery.equalTo(key, value);
        return this;
    }

    @Override
    public Storage equalTo(String key, long value) {
        mRealmQuery.equalTo(key, value);
        return this;
    }

    @Override
    public Storage equalTo(String key, double value) {
        mRealmQuery.equalTo(key, value);
        return this;
    }

    @Override
    public Storage equalTo(String key, float value) {
        mRealmQuery.equalTo(key, value);
        return this;
    }

    @Override
    public Storage equalTo(String key, boolean value) {
        mRealmQuery.equalTo(key, value);
        return this;
    }

    @Override
    public Storage equalTo(String key, Date value) {
        mRealmQuery.equalTo(key, value);
        return this;
    }

    @Override
    public Storage notEqualTo(String key, String value) {
        // Same chaining as equalTo: each call narrows the shared query further and returns this.
        mRealmQuery.notEqualTo(key, value);
        return this;
    }

    @Override
    public Storage notEqualTo(String key, byte value) {
        mRealmQuery.notEqualTo(key, value);
        return this;
    }

    @Override
    public Storage notEqualTo(String key, short value) {
        mRealmQuery.notEqualTo(key, value);
        return this;
    }

    @Override
    public Storage notEqualTo(String key, int value) {
        mRealmQuery.notEqualTo(key, value);
        return this;
    }

    @Override
    public Storage notEqualTo(String key, long value) {
        mRealmQuery.notEqualTo(key, value);
        return this;
    }

    @Override
    public Storage notEqualTo(String key, double value) {
        mRealmQuery.notEqualTo(key, value);
        return this;
    }

    @Override
    public Storage notEqualTo(String key, float value) {
        mRealmQuery.notEqualTo(key, value);
        return this;
    }

    @Override
    public Storage notEqualTo(String key, boolean value) {
        mRealmQuery.notEqualTo(key, value);
        return this;
    }

    @Override
    public Storage notEqualTo(String key, Date value) {
        mRealmQuery.notEqualTo(key, value);
        return this;
    }

    @Override
    public Storage asc(String key) {
        // Only the last asc or desc call counts, since each one overwrites both the field and the
        // direction.
        mSortField = key;
        isAssending = Sort.ASCENDING;
        return this;
    }

    @Override
    public Storage desc(String key) {
        mSortField = key;
        isAssending = Sort.DESCENDING;
        return this;
    }

    @Override
    public void close() {
        // An IllegalStateException from closing is logged and not rethrown, so create can always
        // go on to open a new Realm.
        try {
            if (mRealm != null) {
                mRealm.close();
            }
        } catch (IllegalStateException e) {
            LogUtil.e("Exception", e);
        }
    }
}

/*
 * Requests an add to or delete from storage by posting a constant on the default EventBus once
 * send() finds it complete. Callers chain setStorageConfig, then object or objects for ADD, or
 * setPrimaryKey plus value or values for DELETE, and then call send. The lists live on the shared
 * enum constant, and nothing in this enum empties them.
 */
package jp.co.calvadex.GooUCSearch.eventbus;

import com.teldarel.framework.connectors.storage.StorageConfig;
import com.teldarel.framework.utilitys.StringUtil;

import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * ストレージにデータのAdd/Deleteを行うイベント
 */
public enum StorageEvent implements Event {

    ADD,
    DELETE;

    // プライマリキーの定数化
    public static final String SEARCH_CONDITION_PRIMARY_KEY = "param";
    public static final String STOCK_PRIMARY_KEY = "stockId";

    private StorageConfig mStorageConfig;
    private List<RealmObject> mObjects = new ArrayList<>();
    private List<String> mValues = new ArrayList<>();
    private String mPrimaryKey;

    @Override
    public void send() {
        // Without a storage config neither kind is posted, and send returns silently.
        if (mStorageConfig == null){
            return;
        }
        // A DELETE needs both a key name and at least one value, e.g.
        // setPrimaryKey(STOCK_PRIMARY_KEY) with no value() call is dropped.
        if ((this == DELETE) && (StringUtil.isEmpty(mPrimaryKey) || mValues.isEmpty())){
            return;
        }
        // An ADD with no objects is dropped; ADD ignores the key and values.
        if ((this == ADD) && (mObjects.isEmpty())){
            return;
        }

        EventBus.getDefault().post(this);
    }

    public StorageEvent object(RealmObject realmObject) {
        mObjects.add(realmObject);
        return this;
    }

    public StorageEvent objects(List<RealmObject> realmObjects) {
        mObjects.addAll(realmObjects);
        return this;
    }

    public StorageEvent value(String value) {
        mValues.add(value);
        return this;
    }

    public StorageEvent values(List<String> values) {
        mValues.addAll(values);
        return this;
    }

    public List<RealmObject> getObjects() {
        return mObjects;
    }

    public StorageConfig getStorageConfig() {
        return mStorageConfig;
    }

    public StorageEvent setStorageConfig(StorageConfig storageConfig) {
        this.mStorageConfig = storageConfig;
        return this;
    }

    public String getPrimaryKey() {
        return mPrimaryKey;
    }

    public StorageEvent setPrimaryKey(String primaryKey) {
        mPrimaryKey = primaryKey;
        return this;
    }

    public List<String> getValues() {
        return mValues;
    }
}

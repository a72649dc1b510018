/*
 * Keeps a map from string keys to observers of type ObserverClass, so a subclass such as
 * BaseConnector can find the listener for a request by its key and drop it when the request is no
 * longer wanted.
 */
package jp.co.calvadex.GooUCSearch.old.network;

import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Observerを使用するときに継承するクラス
 */
public class AbstractObserver<ObserverClass> implements Serializable {

    protected HashMap<String, ObserverClass> mObservers = new HashMap<String, ObserverClass>();

    /**
     * Observerを初期化する
     */
    protected void initializeObserver() {
        if (!mObservers.isEmpty()) {
            mObservers.clear();
        }
    }

    /**
     * リクエストキーに応じたObserverを返す
     * @param observerKey
     */
    @Nullable
    public ObserverClass getObserver(String observerKey) {
        return mObservers.get(observerKey);
    }

    /**
     * Observerを持つかどうか確認する
     *
     * @param observerKey
     * @return
     */
    public boolean hasObserver(String observerKey) {
        return mObservers.containsKey(observerKey);
    }

    /**
     * リクエストキーに応じたObserverを登録する
     * @param observerKey
     * @param inListener
     */
    public void addObserver(String observerKey, ObserverClass inListener) {
        // A null observer is ignored and leaves any existing entry for the key; a second non-null
        // observer for the same key replaces the first.
        if (inListener != null) {
            mObservers.put(observerKey, inListener);
        }
    }

    /**
     * リクエストキーに応じたObserverを削除する
     * @param observerKey
     */
    public void deleteObserver(String observerKey) {
        mObservers.remove(observerKey);
    }

}

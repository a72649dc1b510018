/*
 * Applies storage changes posted on EventBus while the fragment is started, handling them on the
 * main thread. ADD stores each of the event's Realm objects through StorageRealm for the event's
 * storage config. DELETE adds an equalTo condition on the primary key for every value and then
 * makes a single delete call, and any other event is ignored.
 */
package jp.co.calvadex.GooUCSearch.main;

import com.teldarel.framework.connectors.storage.Storage;

import io.realm.RealmObject;

import jp.co.calvadex.GooUCSearch.connectors.realm.StorageRealm;
import jp.co.calvadex.GooUCSearch.eventbus.StorageEvent;
import jp.co.calvadex.GooUCSearch.util.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Storage controll event subscribe
 */
public class StorageHandleFrgament extends HandleFragment {

    @Override
    public void initialized() {

    }

    @Override
    public void onStart() {
        super.onStart();

        EventBusUtil.registerEventBus(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBusUtil.unRegisterEventBus(this);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStorageEvent(StorageEvent event){
        if(event == StorageEvent.ADD){

            add(event);

        }else if(event == StorageEvent.DELETE){

            delete(event);

        }
    }

    private void add(StorageEvent event){
        // A new StorageRealm wrapper is obtained for each object, using the same config each time.
        for(RealmObject realmObject: event.getObjects()) {
            StorageRealm.with(event.getStorageConfig()).add(realmObject);
        }
    }

    private void delete(StorageEvent event){
        Storage storage = StorageRealm.with(event.getStorageConfig());

        for(String value: event.getValues()) {
            storage.equalTo(event.getPrimaryKey(), value);
        }

        // Delete runs once, after all the conditions have been added to the same storage instance.
        storage.delete();
    }
}

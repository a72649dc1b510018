/*
 * Keeps one process-wide Storage, taken from the application's Config, and hands it out through
 * with(). Each with() call reconfigures that shared instance through create(dbConfig) before
 * returning it. Callers then chain the filter and sort methods, each of which returns a Storage,
 * and finish with read, add, delete or contains. Every caller shares the same instance and its
 * context.
 */
package com.teldarel.framework.connectors.storage;

import android.content.Context;

import com.teldarel.framework.connectors.Config;
import com.teldarel.framework.connectors.Connector;
import com.teldarel.framework.connectors.Converter;
import com.teldarel.framework.view.controller.FWApplication;

import java.util.Date;

public abstract class Storage<DBConfig extends StorageConfig, DBModel> extends Connector {
    /**
     * Shared by every with() caller; null until initialized runs, either explicitly or lazily from
     * with().
     */
    private static Storage sInstance;

    /**
     * Throws if the Config supplies no storage. The context is assigned only after that check, so
     * a returned instance always has mContext set from FWApplication.
     */
    public static void initialized(Config config) {
        sInstance = config.storage();
        if (sInstance == null) {
            throw new RuntimeException("Config Storage NotFound Exception");
        }
        sInstance.mContext = FWApplication.getInstance();
    }

    /**
     * Lazily initializes from the application's configSettings on first use. It then calls create
     * on the shared instance every time, so a later with() with another config replaces the setup
     * seen by earlier holders of the reference.
     */
    public static <DBConfig extends StorageConfig> Storage with(DBConfig dbConfig) {
        if (sInstance == null) {
            initialized(FWApplication.getInstance().configSettings());
        }

        sInstance.create(dbConfig);
        return sInstance;
    }

    protected Context mContext;

    protected Storage() {
    }

    public abstract void create(DBConfig dbConfig);

    public abstract void close();


    public abstract boolean contains(String key, String value);

    /**
     * Delete data table
     *
     * @return String
     */
    public abstract String delete();

    /**
     * Read all data from database.
     *
     * @param converter convert class
     * @return String
     */
    public abstract String read(Converter converter);

    public abstract boolean add(DBModel entity);


    public abstract Storage equalTo(String key, int value);

    public abstract Storage equalTo(String key, long value);

    public abstract Storage equalTo(String key, boolean value);

    public abstract Storage equalTo(String key, byte value);

    public abstract Storage equalTo(String key, double value);

    public abstract Storage equalTo(String key, float value);

    public abstract Storage equalTo(String key, short value);

    public abstract Storage equalTo(String key, String value);

    public abstract Storage equalTo(String key, Date value);

    public abstract Storage notEqualTo(String key, int value);

    public abstract Storage notEqualTo(String key, long value);

    public abstract Storage notEqualTo(String key, boolean value);

    public abstract Storage notEqualTo(String key, byte value);

    public abstract Storage notEqualTo(String key, double value);

    public abstract Storage notEqualTo(String key, float value);

    public abstract Storage notEqualTo(String key, short value);

    public abstract Storage notEqualTo(String key, String value);

    public abstract Storage notEqualTo(String key, Date value);

    public abstract Storage asc(String key);

    public abstract Storage desc(String key);
}

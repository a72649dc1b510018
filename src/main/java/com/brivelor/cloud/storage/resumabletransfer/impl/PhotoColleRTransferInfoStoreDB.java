/*
 * Holds the single SQLiteDatabase handle for the resumable-transfer table and offers thin insert,
 * update, query and delete wrappers over that one table. init must run before any wrapper, because
 * each one uses db directly. Opening goes through MyDBOpenHelper, which creates the table on first
 * use from the column names in Col. The schema allows one row per pair of holder URI and source
 * file path, and a version upgrade drops and recreates the table.
 */
package com.brivelor.cloud.storage.resumabletransfer.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Persistent store implementation of photocolle component.
 * This API is not for public use.
 */
public class PhotoColleRTransferInfoStoreDB {

    /*package*/ static PhotoColleRTransferInfoStoreDB INSTANCE = new PhotoColleRTransferInfoStoreDB();

    /*package*/ SQLiteDatabase db;
    /**
     * Version handed to SQLiteOpenHelper; raising it makes onUpgrade run, which drops every stored
     * transfer row.
     */
    public static final int SCHEME_VERSION = 1;
    /*package*/  MyDBOpenHelper helper;

    private PhotoColleRTransferInfoStoreDB() {

    }

    /**
     * Get the instance of transfer store that use photocolle db implementation.
     */
    @NonNull
    public static PhotoColleRTransferInfoStoreDB getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized and idempotent: only the first call opens a writable database, and any later
     * Context is ignored.
     */
    public synchronized void init(@NonNull Context context) {
        if (db == null) {
            db = getWritableDatabase(context);
        }
    }

    /**
     * Insert new entry in database.
     * @return DB Insert result
     */
    public long insert(@NonNull ContentValues contentValues) {
        // Returns the new row id, or -1 if SQLite rejects the row, such as a duplicate holder URI
        // and source path.
        return db.insert(MyDBOpenHelper.RTRANSFER_TABLE, null, contentValues);
    }

    /**
     * update entry in database
     *
     * @return DB Update result
     */
    public int update(@NonNull ContentValues contentValues, @Nullable String whereClause, @Nullable String[] whereArgs) {
        // Returns the number of changed rows; a null whereClause changes every row.
        return db.update(MyDBOpenHelper.RTRANSFER_TABLE, contentValues, whereClause, whereArgs);
    }

    /**
     * query database.
     */
    @NonNull
    public Cursor query(@Nullable String whereClause, @Nullable String[] whereArgs) {
        // Null column list returns all columns, so callers can read any Col by name.
        return db.query(MyDBOpenHelper.RTRANSFER_TABLE, null, whereClause, whereArgs, null, null, null);
    }

    /**
     * delete db entry.
     */
    public int delete(@Nullable String whereClause, @Nullable String[] whereArgs) {
        // Returns the number of deleted rows; a null whereClause deletes every row.
        return db.delete(MyDBOpenHelper.RTRANSFER_TABLE, whereClause, whereArgs);
    }

    /**
     * SQLiteOpenHelper calls onCreate when the DBNAME file has no schema yet, and onUpgrade when
     * the file's stored version is below SCHEME_VERSION.
     */
    public class MyDBOpenHelper extends SQLiteOpenHelper {
        public static final String DBNAME = "photocolle_rtransferdb";
        public static final String RTRANSFER_TABLE = "photocolle_rtransfer_table";

        /**
         * _id autoincrements. The UNIQUE constraint on holder URI plus source path lets the
         * store's update, delete and isStored lookups match at most one row.
         */
        private static final String CREATE_TABLE_SQL_V3 = ""
                + "CREATE TABLE "
                + RTRANSFER_TABLE
                + "("

                + Col.TRANSFER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Col.HOLDER_URI + " TEXT, "
                + Col.SOURCE_FILE_PATH + " TEXT, "
                + Col.FILE_MODIFIED_TIME + " INTEGER, "
                + Col.COMPLETED_SIZE + " INTEGER, "
                + Col.TOTAL_SIZE + " INTEGER, "
                + Col.UPLOAD_ID + " TEXT, "
                + Col.INITIATOR_URI + " TEXT, "

                + " "
                + "UNIQUE "
                + " ( "
                + Col.HOLDER_URI
                + " , "
                + Col.SOURCE_FILE_PATH
                + " ) "
                + " "

                + ");";

        private static final String DROP_TABLE_SQL = ""
                + "DROP TABLE IF EXISTS " + RTRANSFER_TABLE;


        public MyDBOpenHelper(@NonNull Context context) {
            super(context, DBNAME, null, SCHEME_VERSION);
        }

        @Override
        public void onCreate(@NonNull SQLiteDatabase sqLiteDatabase) {
            createTable(sqLiteDatabase);
        }

        /**
         * No migration is done: the old table and all its saved progress are dropped, then an
         * empty table is created, whatever oldVersion is.
         */
        @Override
        public void onUpgrade(@NonNull SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

            dropTable(sqLiteDatabase);
            createTable(sqLiteDatabase);
        }

        private void createTable(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_SQL_V3);
        }

        private void dropTable(SQLiteDatabase db) {
            db.execSQL(DROP_TABLE_SQL);
        }
    }

    /**
     * Column names shared by the CREATE TABLE statement and by the store's where clauses and
     * cursor reads.
     */
    public class Col {
        public static final String TRANSFER_ID = "_id";
        public static final String HOLDER_URI = "holder_uri";
        public static final String SOURCE_FILE_PATH = "source_file_path";
        public static final String FILE_MODIFIED_TIME = "file_modified_time";
        public static final String COMPLETED_SIZE = "completed_size";
        public static final String TOTAL_SIZE = "total_size";
        public static final String UPLOAD_ID = "upload_id";
        public static final String INITIATOR_URI = "initiator_uri";
    }

    /*package*/ synchronized SQLiteDatabase getWritableDatabase(Context context) {
        // The helper is built once, with the first Context passed in; getWritableDatabase opens or
        // creates the file and may run onCreate or onUpgrade.
        if (helper == null) {
            helper = new MyDBOpenHelper(context);
        }
        return helper.getWritableDatabase();
    }
}

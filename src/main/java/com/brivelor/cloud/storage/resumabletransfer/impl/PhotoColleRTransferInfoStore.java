/*
 * Saves and restores resumable-upload progress in a SQLite table reached through the
 * PhotoColleRTransferInfoStoreDB singleton. Rows are keyed by the uploader's holder URI together
 * with its absolute source file path. Every public method first calls init with a Context, so the
 * shared database is opened before any query, insert, update or delete. save updates only the
 * completed byte count when isStored finds a row for the key, and inserts a full row otherwise.
 * findByUploader turns a row into an UploaderInfoImpl snapshot, and
 * findUploadEntriesByInitiatorUri rebuilds uploader objects from the rows that share an initiator
 * URI.
 */
package com.brivelor.cloud.storage.resumabletransfer.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.brivelor.cloud.storage.resumabletransfer.KiiRTransferStatus;
import com.brivelor.cloud.storage.resumabletransfer.KiiUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton: all callers share INSTANCE and therefore the one db reference.
 */
public class PhotoColleRTransferInfoStore implements RTransferUploadInfoStore {
    private static PhotoColleRTransferInfoStore INSTANCE = new PhotoColleRTransferInfoStore();
    /**
     * Stays null until the first call that supplies a Context; init then sets it once and nothing
     * clears it.
     */
    private PhotoColleRTransferInfoStoreDB db;

    @NonNull
    public static PhotoColleRTransferInfoStore getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so concurrent first calls open the database only once; later calls return
     * without using the Context.
     */
    private synchronized void init(Context context) {
        if (db == null) {
            db = PhotoColleRTransferInfoStoreDB.getInstance();
            db.init(context);
        }
    }

    @Override
    public void save(@NonNull KiiUploaderImpl uploader) throws StoreException {
        try {
            init(uploader.getContext());
            if (isStored(uploader)) {
                update(uploader);
            } else {
                insert(uploader);
            }

        } catch (SQLiteDiskIOException e) {
            throw new StoreException(e);
        } catch (SQLiteFullException e) {
            throw new StoreException(e);
        }
    }


    private void insert(KiiUploaderImpl uploader) throws StoreException {
        ContentValues v = new ContentValues();
        v.put(PhotoColleRTransferInfoStoreDB.Col.HOLDER_URI, uploader.getHolderUri().toString());
        v.put(PhotoColleRTransferInfoStoreDB.Col.COMPLETED_SIZE, uploader.getCompletedInBytes());
        v.put(PhotoColleRTransferInfoStoreDB.Col.FILE_MODIFIED_TIME, uploader.getSourceFile().lastModified());
        v.put(PhotoColleRTransferInfoStoreDB.Col.SOURCE_FILE_PATH, uploader.getSourceFile().getAbsolutePath());
        v.put(PhotoColleRTransferInfoStoreDB.Col.TOTAL_SIZE, uploader.getSourceFile().length());
        v.put(PhotoColleRTransferInfoStoreDB.Col.UPLOAD_ID, uploader.getUploadId());
        v.put(PhotoColleRTransferInfoStoreDB.Col.INITIATOR_URI, uploader.getInitiatorUri().toString());
        if (db.insert(v) == -1) {
            throw new StoreException("insert returns -1");
        }
    }

    /**
     * Only the completed byte count changes; the other columns keep their values from the insert.
     * The where clause matches the table's UNIQUE pair, so at most one row changes, and zero
     * changed rows is treated as a failure.
     */
    private void update(KiiUploaderImpl uploader) throws StoreException {
        ContentValues v = new ContentValues();
        Uri holderUri = uploader.getHolderUri();
        String sourceFilePath = uploader.getSourceFile().getAbsolutePath();

        v.put(PhotoColleRTransferInfoStoreDB.Col.COMPLETED_SIZE, uploader.getCompletedInBytes());

        int updated = db.update(v,
                PhotoColleRTransferInfoStoreDB.Col.HOLDER_URI
                        + "=? AND " + PhotoColleRTransferInfoStoreDB.Col.SOURCE_FILE_PATH + "=?",
                new String[]{holderUri.toString(), sourceFilePath});

        if (updated < 1) {
            throw new StoreException("update returns less than 1");
        }
    }

    @Override
    public void remove(@NonNull KiiUploaderImpl uploader) throws StoreException {
        init(uploader.getContext());
        try {
            db.delete(PhotoColleRTransferInfoStoreDB.Col.HOLDER_URI
                            + "=? AND " + PhotoColleRTransferInfoStoreDB.Col.SOURCE_FILE_PATH + "=?",
                    new String[]{uploader.getHolderUri().toString(), uploader.getSourceFile().getAbsolutePath()});
        } catch (SQLiteDiskIOException e) {
            throw new StoreException(e);
        } catch (SQLiteFullException e) {
            throw new StoreException(e);
        }
    }

    @Override
    public boolean isStored(@NonNull KiiUploaderImpl uploader) throws StoreException {
        init(uploader.getContext());
        Uri holderUri = uploader.getHolderUri();
        if (holderUri == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = db.query(PhotoColleRTransferInfoStoreDB.Col.HOLDER_URI
                            + "=? AND " + PhotoColleRTransferInfoStoreDB.Col.SOURCE_FILE_PATH + "=?",
                    new String[]{holderUri.toString(), uploader.getSourceFile().getAbsolutePath()});
            boolean rval = cursor.moveToNext();
            return rval;
        } catch (SQLiteDiskIOException e) {
            throw new StoreException(e);
        } catch (SQLiteFullException e) {
            throw new StoreException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    @NonNull
    public UploaderInfoImpl findByUploader(@NonNull KiiUploaderImpl uploader) throws StoreException {
        init(uploader.getContext());
        Cursor cursor = null;
        Uri holderUri = uploader.getHolderUri();
        if (holderUri == null) {
            //the uploader object is ghost, just return NOENTRY.
            return new UploaderInfoImpl(KiiRTransferStatus.NOENTRY,
                    0, uploader.getTotalInBytes(), uploader.getSourceFile().lastModified(),
                    uploader.getSourceFile().getAbsolutePath(), null);
        }
        try {
            cursor = db.query(PhotoColleRTransferInfoStoreDB.Col.HOLDER_URI
                            + "=? AND " + PhotoColleRTransferInfoStoreDB.Col.SOURCE_FILE_PATH + "=?"
                            + " AND " + PhotoColleRTransferInfoStoreDB.Col.INITIATOR_URI + "=?",
                    new String[]{holderUri.toString(), uploader.getSourceFile().getAbsolutePath(),
                            uploader.getInitiatorUri().toString()});
            boolean found = cursor.moveToNext();
            if (found) {
                // The stored row holds no status, so a found row is SUSPENDED unless the uploader
                // reports an active transfer, in which case it is ONGOING.
                KiiRTransferStatus status = KiiRTransferStatus.SUSPENDED;
                if (uploader.doingTransfer()) {
                    status = KiiRTransferStatus.ONGOING;
                }
                // Sizes, modified time and path come from the stored row, so they describe the
                // file as recorded at insert time, not as it is now.
                UploaderInfoImpl uploadInfo = new UploaderInfoImpl(status,
                        getLong(cursor, PhotoColleRTransferInfoStoreDB.Col.COMPLETED_SIZE),
                        getLong(cursor, PhotoColleRTransferInfoStoreDB.Col.TOTAL_SIZE),
                        getLong(cursor, PhotoColleRTransferInfoStoreDB.Col.FILE_MODIFIED_TIME),
                        getString(cursor, PhotoColleRTransferInfoStoreDB.Col.SOURCE_FILE_PATH),
                        getString(cursor, PhotoColleRTransferInfoStoreDB.Col.UPLOAD_ID));
                return uploadInfo;
            } else {
                return new UploaderInfoImpl(KiiRTransferStatus.NOENTRY,
                        0, uploader.getTotalInBytes(), uploader.getSourceFile().lastModified(),
                        uploader.getSourceFile().getAbsolutePath(), null);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Each matching row becomes a new uploader built by the factory from the stored holder URI and
     * file path. The stored completed byte count and upload id are then set on it, while total
     * size and modified time are not copied. No matching rows gives an empty list.
     */
    @NonNull
    public List<KiiUploader> findUploadEntriesByInitiatorUri(@NonNull Context context,
                                                             @NonNull Uri initiatorUri)
            throws StoreException {
        init(context);
        Cursor cursor = null;
        try {
            cursor = db.query(PhotoColleRTransferInfoStoreDB.Col.INITIATOR_URI + " = ?",
                    new String[]{initiatorUri.toString()});
            if (cursor == null) {
                return new ArrayList<>();
            }

            List<KiiUploader> uploaders = new ArrayList<>();
            while (cursor.moveToNext()) {
                KiiUploaderImpl uploader = KiiUploaderFactory.newPhotoColleUploader(context,
                        new PhotoColleFileHolder(Uri.parse(getString(cursor, PhotoColleRTransferInfoStoreDB.Col.HOLDER_URI))),
                        new File(getString(cursor, PhotoColleRTransferInfoStoreDB.Col.SOURCE_FILE_PATH)));
                uploader.setCompletedInBytes(getLong(cursor, PhotoColleRTransferInfoStoreDB.Col.COMPLETED_SIZE));
                uploader.setUploadId(getString(cursor, PhotoColleRTransferInfoStoreDB.Col.UPLOAD_ID));
                uploaders.add(uploader);
            }
            return uploaders;
        } catch (SQLiteDiskIOException e) {
            throw new StoreException(e);
        } catch (SQLiteFullException e) {
            throw new StoreException(e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * Resolves the column by name on each call; getColumnIndexOrThrow throws
     * IllegalArgumentException if the column is absent from the cursor.
     */
    private static long getLong(Cursor c, String colName) {
        return c.getLong(c.getColumnIndexOrThrow(colName));
    }

    private static String getString(Cursor c, String colName) {
        return c.getString(c.getColumnIndexOrThrow(colName));
    }

}

/*
 * Keeps resumable-transfer progress for uploads and downloads as rows in one table, reached
 * through a lazily set up RTransferInfoStoreDB. A direction column tells uploads (0) from
 * downloads (1). Every method that takes a transfer or a context first calls init, so the single
 * shared instance sets up its database on first use. save picks insert or update by calling
 * isStored first, so identifying columns are written once and later saves only refresh progress
 * fields. Lookups turn stored columns back into info objects or new transfer objects. SQLite
 * disk-full and disk-I/O errors inside the try blocks are rethrown as StoreException.
 */
package com.brivelor.cloud.storage.resumabletransfer.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.brivelor.cloud.storage.resumabletransfer.InvalidHolderException;
import com.brivelor.cloud.storage.resumabletransfer.KiiDownloader;
import com.brivelor.cloud.storage.resumabletransfer.KiiRTransferStatus;
import com.brivelor.cloud.storage.resumabletransfer.KiiUploader;
import com.brivelor.cloud.storage.utils.Log;
import com.brivelor.cloud.storage.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KiiCloudRTransferInfoStore implements RTransferUploadInfoStore,
		RTransferDownloadInfoStore {

	private static final String TAG = "KiiCloudRTransferInfoStore";

	/**
	 * Returns the one instance created when the class loads, so all callers share the same db
	 * field.
	 */
	@NonNull
	public static KiiCloudRTransferInfoStore getInstance() {
		return INSTANCE;
	}

	private RTransferInfoStoreDB db;
	/**
	 * Synchronized so that concurrent first calls set up db only once; db.init therefore runs only
	 * with the first context seen, and later contexts are ignored.
	 */
	private synchronized void init(Context context){
		if(db == null){
			db = RTransferInfoStoreDB.getInstance();
			db.init(context);
		}
	}

	/**
	 * Upsert for an upload row: an existing row, matched on holder URI, direction 0 and source
	 * path, only gets its completed size refreshed; otherwise a full row is inserted.
	 * StoreException thrown by insert or update passes through unchanged.
	 */
	@Override
	public void save(@NonNull KiiUploaderImpl uploader)
			throws StoreException {
		try{
			init(uploader.getContext());
			if (isStored(uploader)) {
				update(uploader);
			} else {
				insert(uploader);
			}
		}catch(SQLiteDiskIOException e){
			throw new StoreException(e);
		}catch(SQLiteFullException e){
			throw new StoreException(e);
		}
	}

	/**
	 * Writes every upload column in one row. Total size and modified time are read from the source
	 * file at this moment, so a later change to the file can be detected against them. A -1 row id
	 * from the insert is turned into StoreException.
	 */
	private void insert(KiiUploaderImpl uploader)
			throws StoreException {
		ContentValues values = new ContentValues();
		values.put("holder_uri",
				uploader.getHolderUri().toString());
		values.put("completed_size",
				uploader.getCompletedInBytes());
		values.put("direction",
				0);
		values.put(
				"file_modified_time",
				uploader.getSourceFile().lastModified());
		values.put(
				"source_file_path",
				uploader.getSourceFile().getAbsolutePath());
		values.put("total_size",
				uploader.getSourceFile().length());
		values.put("upload_id",
				uploader.getUploadId());
		values.put("initiator_uri",
				uploader.getInitiatorUri().toString());
		long insertedId = db.insert(values);
		if (insertedId == -1) {
			throw new StoreException("insert returns -1");
		}
	}

	/**
	 * Only completed_size is rewritten; the other columns keep their values from insert. Matches
	 * on holder URI and source path, and throws when no row matched, for example when the row was
	 * removed between isStored and this call.
	 */
	private void update(KiiUploaderImpl uploader)
			throws StoreException {
		ContentValues values = new ContentValues();
		long completedSize = uploader.getCompletedInBytes();
		Uri targetUri = uploader.getHolderUri();
		String filePath = uploader.getSourceFile().getAbsolutePath();

		values.put("completed_size",
				completedSize);

		String queryStr = "holder_uri"
				+ "=?" + " AND "
				+ "source_file_path"
				+ "=?";
		String[] queryParam = { targetUri.toString(), filePath };

		int updated = db.update(values, queryStr, queryParam);
		if (updated < 1) {
			throw new StoreException("update returns less than 1");
		}
	}

	/**
	 * Deletes the rows for this holder URI and source path. Finding no row is not an error; the
	 * count is only logged.
	 */
	@Override
	public void remove(@NonNull KiiUploaderImpl uploader)
			throws StoreException {
		init(uploader.getContext());
		try {
			String queryStr = "holder_uri"
					+ "=?" + " AND "
					+ "source_file_path"
					+ "=?";
			String[] queryParam = { uploader.getHolderUri().toString(),
					uploader.getSourceFile().getAbsolutePath() };

			Log.v(TAG, "queryStr: " + queryStr);
			Log.v(TAG, "queryParam: " + Arrays.toString(queryParam));
			int r = db.delete(queryStr, queryParam);
			Log.v(TAG, "removed count: " + r);
		}catch(SQLiteDiskIOException e){
			throw new StoreException(e);
		}catch(SQLiteFullException e){
			throw new StoreException(e);
		}
	}

	/**
	 * A null holder URI means no row can exist for it, so the method answers false without
	 * querying.
	 */
	@Override
	public boolean isStored(@NonNull KiiUploaderImpl uploader)
			throws StoreException {
		init(uploader.getContext());
		Cursor c = null;
		Uri targetUri = uploader.getHolderUri();
		if (targetUri == null) {
			// no entry
			return false;
		}
		try {
			String queryStr = "holder_uri"
					+ "=?"
					+ " AND "
					+ "direction"
					+ "=?"
					+ " AND "
					+ "source_file_path"
					+ "=?";

			String[] queryParam = {
					targetUri.toString(),
					String.valueOf(0),
					uploader.getSourceFile().getAbsolutePath() };

			c = db.query(queryStr, queryParam);

			// A new cursor sits before the first row, so moveToNext is true only when at least one
			// row matched.
			return c.moveToNext();
		} catch (SQLiteDiskIOException e) {
			throw new StoreException(e);
		} catch (SQLiteFullException e) {
			throw new StoreException(e);
		} finally {
			// Runs on every exit path, including the return inside try, so the cursor is always
			// closed.
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * Besides holder URI and source path, also requires the initiator URI to match, and uses only
	 * the first matching row. When nothing matches, it returns NOENTRY with 0 completed bytes, the
	 * uploader's own total and the file's current modified time, instead of null.
	 */
	@NonNull
	@Override
	public UploaderInfoImpl findByUploader(@NonNull KiiUploaderImpl uploader)
			throws StoreException {
		init(uploader.getContext());

		Cursor c = null;
		Uri targetUri = uploader.getHolderUri();
		if (targetUri == null) {
			// no entry
			return new UploaderInfoImpl(KiiRTransferStatus.NOENTRY,
					0,
					uploader.getTotalInBytes(),
					uploader.getSourceFile().lastModified(),
					uploader.getSourceFile().getAbsolutePath(),
					null);
		}

		try {
			String sourceFilePath = uploader.getSourceFile().getAbsolutePath();
			String queryStr = "holder_uri"
					+ "=?"
					+ " AND "
					+ "source_file_path"
					+ "=?"
					+ " AND "
					+ "initiator_uri"
					+ "=?";
			String[] queryParam = { targetUri.toString(), sourceFilePath,
					uploader.getInitiatorUri().toString() };

			c = db.query(queryStr, queryParam);

			if (c.moveToNext()) {
				Log.v(TAG, "findByUploader c.getCount(): " + c.getCount());

				long completedSize = c.getLong(c
						.getColumnIndex("completed_size"));

				long totalSize = c.getLong(c
						.getColumnIndex("total_size"));

				long fileModifiedTime = c
						.getLong(c
								.getColumnIndex("file_modified_time"));

				String sfn = c
						.getString(c
								.getColumnIndex("source_file_path"));
				String uploadId = c
						.getString(c
								.getColumnIndex("upload_id"));
				// Status is not stored: it comes from whether this uploader is running right now.
				KiiRTransferStatus status =
						uploader.doingTransfer() ? KiiRTransferStatus.ONGOING : KiiRTransferStatus.SUSPENDED;
				return new UploaderInfoImpl(status,
						completedSize,
						totalSize,
						fileModifiedTime,
						sfn,
						uploadId);
			}
			return new UploaderInfoImpl(KiiRTransferStatus.NOENTRY,
					0, uploader.getTotalInBytes(),
					uploader.getSourceFile().lastModified(),
					uploader.getSourceFile().getAbsolutePath(),
					null);
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * Rebuilds an uploader for each upload row (direction 0) of this initiator whose holder URI
	 * lies under the bucket. Each one gets the stored completed size and upload id, so the caller
	 * can resume it. Returns an empty list when no row matches.
	 */
	@NonNull
	public List<KiiUploader> findUploadEntriesByBucketUriAndInitiatorUri(
			@NonNull Context context,
			@NonNull Uri bucketUri,
			@NonNull Uri initiatorUri) throws StoreException {

		init(context);

		Cursor c = null;
		List<KiiUploader> uploaderList = new ArrayList<KiiUploader>();

		try {
			String queryStr = "substr(holder_uri, 1, length(?))"
					+ "=?"
					+ " AND "
					+ "direction"
					+ "=?"
					+ " AND "
					+ "initiator_uri"
					+ "=?";
			// Exact prefix match: every holder URI that starts with the bucket URI followed by "/"
			// is included. No character is treated as a wildcard.
			String bucketPrefix = bucketUri.toString() + "/";
			String[] queryParam = { bucketPrefix, bucketPrefix,
					String.valueOf(0),
					initiatorUri.toString() };

			c = RTransferInfoStoreDB.getInstance().query(queryStr, queryParam);

			if (c != null && c.moveToFirst()) {
				do {
					long completedSize = c.getLong(c
							.getColumnIndex("completed_size"));

					String sfn = c
							.getString(c
									.getColumnIndex("source_file_path"));

					String holderUriString = c
							.getString(c
									.getColumnIndex("holder_uri"));

					String uploadId = c
							.getString(c
									.getColumnIndex("upload_id"));

					KiiUploaderImpl uploader = KiiUploaderFactory
							.newUploader(context,
									Utils.createHolderByUri(Uri.parse(holderUriString)),
									new File(sfn));

					// Progress comes from the row, overwriting whatever the freshly obtained
					// uploader held.
					uploader.setCompletedInBytes(completedSize);
					uploader.setUploadId(uploadId);

					uploaderList.add(uploader);
				} while (c.moveToNext());
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return uploaderList;
	}

	/**
	 * Same exact prefix match as for uploads, but with direction 1 and the destination path read
	 * from dest_file_path.
	 */
	@NonNull
	public List<KiiDownloader> findDownloadEntriesByBucketUriAndInitiatorUri(
			@NonNull Context context,
			@NonNull Uri bucketUri,
			@NonNull Uri initiatorUri) throws StoreException {
		init(context);

		Cursor c = null;
		List<KiiDownloader> downloaderList = new ArrayList<KiiDownloader>();

		try {
			String queryStr = "substr(holder_uri, 1, length(?))"
					+ "=?"
					+ " AND "
					+ "direction"
					+ "=?"
					+ " AND "
					+ "initiator_uri"
					+ "=?";
			String bucketPrefix = bucketUri.toString() + "/";
			String[] queryParam = { bucketPrefix, bucketPrefix,
					String.valueOf(1),
					initiatorUri.toString() };

			c = RTransferInfoStoreDB.getInstance().query(queryStr, queryParam);

			if (c != null && c.moveToFirst()) {
				do {
					long completedSize = c.getLong(c
							.getColumnIndex("completed_size"));

					String sfn = c
							.getString(c
									.getColumnIndex("dest_file_path"));

					String holderUriString = c
							.getString(c
									.getColumnIndex("holder_uri"));
					Uri holderUri = Uri.parse(holderUriString);

					String eTag = c
							.getString(c
									.getColumnIndex("etag"));

					// The factory throws InvalidHolderException when the holder yields no URI.
					// Here it becomes an unchecked exception, which ends the whole listing rather
					// than skipping the row.
					try {
						// The factory returns its cached instance when holder URI and destination
						// path are already mapped. The setters below then overwrite progress on
						// that live downloader.
						KiiDownloaderImpl downloader = KiiDownloaderFactory
								.newDownloader(context,
										Utils.createHolderByUri(holderUri),
										new File(sfn));

						downloader.setCompletedInBytes(completedSize);
						downloader.setEtag(eTag);

						downloaderList.add(downloader);
					} catch (InvalidHolderException e) {
						throw new RuntimeException("Unexpected error", e);
					}
				} while (c.moveToNext());
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return downloaderList;
	}

	/**
	 * Same upsert as for uploads, except that the download update returns a row count and the
	 * check for zero is made here. isStored, update and remove all key on holder URI, direction 1
	 * and destination path.
	 */
	@Override
	public void save(@NonNull KiiDownloaderImpl downloader)
			throws StoreException {
		try{
			init(downloader.getContext());
			if (isStored(downloader)) {
				int updated = update(downloader);
				if (updated < 1) {
					throw new StoreException("update returns less than 1");
				}
			} else {
				insert(downloader);
			}
		}catch(SQLiteDiskIOException e){
			throw new StoreException(e);
		}catch(SQLiteFullException e){
			throw new StoreException(e);
		}
	}

	/**
	 * Never inserts: it skips isStored and returns false when no row matched, leaving the caller
	 * to decide whether a row is needed.
	 */
	@Override
	public boolean updateIfExists(@NonNull KiiDownloaderImpl downloader)
			throws StoreException {
		try{
			init(downloader.getContext());
			int updated = update(downloader);
			Log.v(TAG, "updated row: " + updated);
			return updated > 0;
		}catch(SQLiteDiskIOException e){
			throw new StoreException(e);
		}catch(SQLiteFullException e){
			throw new StoreException(e);
		}
	}

	/**
	 * Unlike the upload insert, total size and modified time come from the downloader's own fields
	 * rather than the file. The path goes into dest_file_path, and the etag is stored for later
	 * matching.
	 */
	private void insert(KiiDownloaderImpl downloader)
			throws StoreException {
		ContentValues values = new ContentValues();
		values.put("holder_uri",
				downloader.getHolderUri().toString());
		values.put("completed_size",
				downloader.getCompletedInBytes());
		values.put("direction",
				1);
		values.put(
				"file_modified_time",
				downloader.getLastModified());
		values.put("total_size",
				downloader.getTotalInBytes());
		values.put("etag",
				downloader.getEtag());
		values.put(
				"dest_file_path",
				downloader.getDestFile().getAbsolutePath());
		values.put("initiator_uri",
				downloader.getInitiatorUri().toString());
		long insertedId = db.insert(values);
		if (insertedId == -1) {
			throw new StoreException("insert returns -1");
		}
	}

	/**
	 * Refreshes completed size, etag and modified time. It returns the affected row count instead
	 * of throwing, so save treats 0 as a failure while updateIfExists reports it as false.
	 */
	private int update(KiiDownloaderImpl downloader)
			throws StoreException {
		ContentValues values = new ContentValues();
		long completedSize = downloader.getCompletedInBytes();
		Uri targetUri = downloader.getHolderUri();
		String filePath = downloader.getDestFile().getAbsolutePath();

		values.put("completed_size",
				completedSize);
		values.put("etag",
				downloader.getEtag());
		values.put(
				"file_modified_time",
				downloader.getLastModified());

		String queryStr = "holder_uri"
				+ "=?"
				+ " AND "
				+ "direction"
				+ "=?"
				+ " AND "
				+ "dest_file_path"
				+ "=?";
		String[] queryParam = {
				targetUri.toString(),
				String.valueOf(1),
				filePath};
		return db.update(values, queryStr, queryParam);
	}

	/**
	 * Zero deleted rows is not treated as an error; the count is only logged.
	 */
	@Override
	public void remove(@NonNull KiiDownloaderImpl downloader)
			throws StoreException {
		init(downloader.getContext());
		try {
			String queryStr = "holder_uri"
					+ "=?"
					+ " AND "
					+ "direction"
					+ "=?"
					+ " AND "
					+ "dest_file_path"
					+ "=?";

			String[] queryParam = {
					downloader.getHolderUri().toString(),
					String.valueOf(1),
					downloader.getDestFile().getAbsolutePath() };

			int r = db.delete(queryStr, queryParam);
			Log.v(TAG, "removed(dn): " + r);
		}catch(SQLiteDiskIOException e){
			throw new StoreException(e);
		}catch(SQLiteFullException e){
			throw new StoreException(e);
		}
	}

	@Override
	public boolean isStored(@NonNull KiiDownloaderImpl downloader)
			throws StoreException {
		init(downloader.getContext());
		Cursor c = null;
		Uri targetUri = downloader.getHolderUri();
		if (targetUri == null) {
			// no Entry
			return false;
		}
		try {
			String queryStr = "holder_uri"
					+ "=?"
					+ " AND "
					+ "direction"
					+ "=?"
					+ " AND "
					+ "dest_file_path"
					+ "=?";

			String[] queryParam = {
					targetUri.toString(),
					String.valueOf(1),
					downloader.getDestFile().getAbsolutePath() };

			c = db.query(queryStr, queryParam);

			return c.moveToNext();
		} catch (SQLiteDiskIOException e) {
			throw new StoreException(e);
		} catch (SQLiteFullException e) {
			throw new StoreException(e);
		} finally {
			if (c != null) {
				c.close();
			}
		}

	}

	/**
	 * Also requires the initiator URI to match. When no row is found it returns NOENTRY with 0
	 * completed bytes. Note that DownloaderInfoImpl takes the path before the modified time, the
	 * reverse of UploaderInfoImpl.
	 */
	@NonNull
	@Override
	public DownloaderInfoImpl findByDownloader(@NonNull KiiDownloaderImpl downloader)
			throws StoreException {
		init(downloader.getContext());

		Cursor c = null;
		Uri targetUri = downloader.getHolderUri();
		if (targetUri == null) {
			// no entry
			return new DownloaderInfoImpl(KiiRTransferStatus.NOENTRY,
					0,
					downloader.getTotalInBytes(),
					downloader.getDestFile().getAbsolutePath(),
					downloader.getDestFile().lastModified(),
					null);
		}
		try {
			String destFilePath = downloader.getDestFile().getAbsolutePath();
			String queryStr = "holder_uri"
					+ "=?"
					+ " AND "
					+ "direction"
					+ "=?"
					+ " AND "
					+ "dest_file_path"
					+ "=?"
					+ " AND "
					+ "initiator_uri"
					+ "=?";
			String[] queryParam = {
					targetUri.toString(),
					String.valueOf(1),
					destFilePath, downloader.getInitiatorUri().toString() };

			c = db.query(queryStr, queryParam);

			Log.v(TAG, "found row: " + c.getCount());
			if (c.moveToNext()) {

				long completedSize = c.getLong(c
						.getColumnIndex("completed_size"));

				long totalSize = c.getLong(c
						.getColumnIndex("total_size"));

				String destn = c
						.getString(c
								.getColumnIndex("dest_file_path"));

				String eTag = c.getString(c
						.getColumnIndex("etag"));

				long fileModifiedtime = c
						.getLong(c
								.getColumnIndex("file_modified_time"));
				// As with uploads, status reflects whether this downloader is transferring now,
				// not anything stored.
				KiiRTransferStatus status =
						downloader.doingTransfer() ? KiiRTransferStatus.ONGOING : KiiRTransferStatus.SUSPENDED;
				return new DownloaderInfoImpl(status,
						completedSize,
						totalSize,
						destn,
						fileModifiedtime,
						eTag);
			}
			return new DownloaderInfoImpl(KiiRTransferStatus.NOENTRY, 0,
					downloader.getTotalInBytes(),
					downloader.getDestFile().getAbsolutePath(),
					downloader.getDestFile().lastModified(),
					null);
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	// singleton begin
	private static KiiCloudRTransferInfoStore INSTANCE = new KiiCloudRTransferInfoStore();

	// singleton end

}

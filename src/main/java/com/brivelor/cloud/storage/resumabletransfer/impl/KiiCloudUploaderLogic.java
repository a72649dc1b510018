/*
 * Carries out the upload steps a state object drives. startUpload obtains an upload id remotely
 * and saves the row; chunkUpload sends chunks and saves progress after each; resumable compares
 * the server hash with the local file's hash; commitUpload finishes the upload and deletes the
 * row. A volatile cancelled flag, set through setCancelled, makes steps return before or right
 * after network calls, so no result is saved once cancelled. Failures go to the matching abort
 * method of the given UPState.
 */
package com.brivelor.cloud.storage.resumabletransfer.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.brivelor.cloud.storage.exception.app.AppException;
import com.brivelor.cloud.storage.exception.app.UndefinedException;
import com.brivelor.cloud.storage.resumabletransfer.SuspendedException;
import com.brivelor.cloud.storage.resumabletransfer.TerminatedException;
import com.brivelor.cloud.storage.utils.Log;

import java.io.IOException;

public class KiiCloudUploaderLogic implements UploaderLogic {

	public static final String TAG = "CommonLogic";

	/**
	 * Volatile so that a cancel set on another thread is seen by the running loop without locking.
	 */
	private volatile boolean cancelled = false;

	@Override
	public void setCancelled() {
		this.cancelled = true;
	}

	@Override
	public void startUpload(@NonNull  KiiUploaderImpl uploader, @NonNull UPState affectedState) throws TerminatedException {
		if (cancelled) {
			return;
		}

		try {
			ResumableTransferApi.startUpload(uploader);
			// Checked again after the network call, so a cancel during the request leaves the new
			// upload id unsaved.
			if (cancelled) {
				return;
			}
			uploader.getTransferStore().save(uploader);
		} catch (AppException setUploadIdEx) {
			affectedState.abortGettingUploadId(uploader, setUploadIdEx);
		} catch (IOException setUploadIdIoEx) {
			affectedState.abortGettingUploadId(uploader, setUploadIdIoEx);
		} catch (StoreException dbEx) {
			affectedState.abortGettingUploadId(uploader, dbEx);
		}
	}

	@Override
	public void chunkUpload(@NonNull  KiiUploaderImpl uploader,
							@NonNull UPState affectedState)
			throws SuspendedException, TerminatedException {
		// Repeats until the uploader reports every chunk sent. If an abort method returns instead
		// of throwing, the loop simply tries again.
		while (!uploader.hasAllChunkSent()) {
			if (cancelled) {
				return;
			}

			try {
				// A source file that changed since the upload started is routed to
				// abortChunkUploading, the same way network errors are.
				if (uploader.hasFileChangeFromInitiation()) {
					throw new FileModifiedException("File body has been changed.");
				}

				long completedBytes = ResumableTransferApi.upload(uploader);

				if (cancelled) {
					return;
				}

				// Progress is saved after every chunk, so a restart resumes from the last byte
				// count the server confirmed.
				uploader.setCompletedInBytes(completedBytes);
				uploader.getTransferStore().save(uploader);

				uploader.executeProgressCallbackOnMainThread();
			} catch (AppException uploadEx) {
				affectedState.abortChunkUploading(uploader, uploadEx);
			} catch (IOException uploadIoEx) {
				affectedState.abortChunkUploading(uploader, uploadIoEx);
			} catch (StoreException dbEx) {
				affectedState.abortChunkUploading(uploader, dbEx);
			}catch (FileModifiedException ex){
				affectedState.abortChunkUploading(uploader, ex);
			}
		}
	}

	@Override
	public boolean resumable(
			@NonNull  KiiUploaderImpl uploader,
			@NonNull UPState affectedState) throws TerminatedException, SuspendedException {
		try {
			String oldHash = ResumableTransferApi.getHash(uploader);
			// The local hash is wrapped in double quotes before the comparison, so it matches only
			// a server value that carries those quotes.
			String currHash = "\""
					+ uploader.getHashGenerator()
					.getHash(uploader.getSourceFile())
					+ "\"";
			Log.v(TAG, "currHash: " + currHash);
			boolean r = oldHash.equals(currHash);
			// On a mismatch the stored row is deleted, so the stale progress cannot be resumed.
			if (!r) {
				uploader.getTransferStore().remove(uploader);
			}
			return r;
		} catch (AppException getHashException) {
			affectedState.abortResumableCheck(uploader, getHashException);
		} catch (IOException getHashIoException) {
			affectedState.abortResumableCheck(uploader, getHashIoException);
		} catch (StoreException dbException) {
			affectedState.abortResumableCheck(uploader, dbException);
		}

		// never reach here
		throw new RuntimeException("Should not reach here");
	}

	@Override
	public void commitUpload(
			@NonNull KiiUploaderImpl uploader, @NonNull UPState affectedState) throws SuspendedException, TerminatedException {
		if (cancelled) {
			return;
		}

		try {
			ResumableTransferApi.commit(uploader);
			// The row is removed only after the commit succeeds; a failed commit keeps it so the
			// upload can be resumed.
			uploader.getTransferStore().remove(uploader);
		} catch (AppException commitEx) {
			affectedState.abortCommit(uploader, commitEx);
		} catch (IOException commitIoEx) {
			affectedState.abortCommit(uploader, commitIoEx);
		} catch (StoreException dbEx) {
			affectedState.abortCommit(uploader, dbEx);
		}
	}

	@Override
	public boolean isRecoverble(@Nullable Throwable e) {
		if (e instanceof IOException) {
			return true;
		} else if (e instanceof UndefinedException) {
			final int status = ((UndefinedException) e).getStatus();
			if ((status == 416) || //NOPMD Requested range not satisfiable
					(status == 412)) { //NOPMD Precondition Failed
				return false;
			}
			return true;
		}
		return false;
	}

}

/*
 * Hands out download objects, one per holder URI plus destination path, cached in a static
 * WeakHashMap. The method is synchronized on the class, so concurrent calls with the same key get
 * the same instance. A holder whose URI cannot be read, or is null, raises InvalidHolderException.
 */
package com.brivelor.cloud.storage.resumabletransfer.impl;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.brivelor.cloud.storage.FileHolder;
import com.brivelor.cloud.storage.resumabletransfer.InvalidHolderException;

import java.io.File;
import java.util.WeakHashMap;

public class KiiDownloaderFactory {
	static WeakHashMap<String, KiiDownloaderImpl> map = new WeakHashMap<String, KiiDownloaderImpl>();

	@NonNull
	public static synchronized KiiDownloaderImpl newDownloader(
			@NonNull Context ctx,
			@Nullable FileHolder holder,
			@NonNull File destFile) throws InvalidHolderException {

		// getHolderUri may throw IllegalStateException; it is turned into the same
		// InvalidHolderException as a null URI.
		KiiCloudFileHolder kch = new KiiCloudFileHolder(holder);
		Uri holderUri;
		try{
			holderUri = kch.getHolderUri();
		}catch(IllegalStateException e){
			throw new InvalidHolderException("The holder has not created or deleted.");
		}

		if (holderUri == null) {
			throw new InvalidHolderException("The holder has not created or deleted.");
		}

		String key = getKey(holderUri, destFile.getAbsolutePath());

		KiiDownloaderImpl downloader;
		// A cached downloader is returned as is: ctx is ignored and its size and modified time are
		// not refreshed.
		if (map.containsKey(key)) {
			downloader = map.get(key);
			return downloader;
		}

		// Size and modified time of the destination file are captured only here, when the
		// downloader is first created.
		downloader = new KiiDownloaderImpl(ctx, kch, destFile, KiiCloudRTransferInfoStore.getInstance());
		downloader.setHolderUri(holderUri);
		downloader.setKey(key);
		downloader.setDestFileSize(destFile.length());
		downloader.setLastModified(destFile.lastModified());
		map.put(key, downloader);
		return downloader;
	}

	private static String getKey(Uri holderUri, String path) {
		return holderUri.toString() + path;
	}

	/**
	 * Replaces the map, so later calls build new downloaders even for keys that existing instances
	 * still use.
	 */
	public static void discardMap() {
		map = new WeakHashMap<String, KiiDownloaderImpl>();
	}

}

/*
 * Measures and trims a cache directory tree by walking it recursively and acting only on regular
 * files. The size is the sum of file lengths. Trimming deletes the least recently modified files
 * first until the total fits.
 */
package jp.co.calvadex.GooUCSearch.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * キャッシュディレクトリ(画像のファイルキャッシュを含む)のサイズ計算と削除
 */
public class ImageCache {

    /**
     * ディレクトリ以下のファイルの合計バイト数
     */
    public static long fileCacheSize(File dir) {
        long size = 0;
        for (File file : listFiles(dir)) {
            size += file.length();
        }
        return size;
    }

    /**
     * 合計が maxSize 以下になるまで古いファイルから削除する
     */
    public static void purgeBySize(File dir, long maxSize) {
        List<File> files = listFiles(dir);
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            // For example, files of 40, 30 and 50 bytes, oldest first, total 120 with a limit of
            // 60: deleting 40 leaves 80, deleting 30 leaves 50, then the loop stops.
            if (size <= maxSize) break;
            long length = file.length();
            // A failed delete leaves the total unchanged, and the loop moves on to the next file.
            if (file.delete()) size -= length;
        }
    }

    /**
     * ディレクトリ以下のファイルをすべて削除する
     */
    public static void clear(File dir) {
        for (File file : listFiles(dir)) {
            // Subdirectories themselves are kept; only their files are removed.
            file.delete();
        }
    }

    private static List<File> listFiles(File dir) {
        List<File> result = new ArrayList<>();
        File[] children = dir == null ? null : dir.listFiles();
        // A null directory or one that cannot be listed yields an empty list, giving size 0 and no
        // deletions.
        if (children == null) return result;
        for (File child : children) {
            if (child.isDirectory()) {
                result.addAll(listFiles(child));
            } else {
                result.add(child);
            }
        }
        return result;
    }
}

/*
 * Caches server JSON responses as text files in the app's cache directory, keyed by request URL.
 * Every public method first flattens the URL into a file name by replacing each slash with an
 * underscore, so save, load, has and delete given the same URL all reach the same file. Only save
 * checks the name against CACHE_URLS; load, has and delete accept any URL. I/O failures in load
 * and save are printed and swallowed rather than thrown.
 */
package jp.co.calvadex.GooUCSearch.old.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class JsonCacheUtil {

    /**
     * A slash would turn the name into a path into a subdirectory of the cache directory, so each
     * one becomes this underscore; for example "api/getCarList.php?id=3" becomes
     * "api_getCarList.php?id=3".
     */
    private static final String URL_IGNORE = "/";
    private static final String URL_IGNORE_MODIFY = "_";

    /**
     * These names feed canCache: a URL may be saved when its flattened file name contains any of
     * them as a substring, anywhere in the name.
     */
    private static final String BRAND_LIST = "getBrandList.php";                    // 車種/ブランド
    private static final String CAR_LIST_RANKING = "getUsedCarRanking.php";         // ランキング車種
    private static final String CAR_LIST = "getCarList.php";                        // 車種
    private static final String GRADE_LIST = "getGradeList.php";                    // グレード
    private static final String CAR_LIST_BODY = "getBodyCarList.php";               // ボディタイプ
    private static final String SHOP_PREF = "getShopPref.php";                      // 地域/都道府県
    private static final String CITY = "getShopJititai.php";                        // 地域/市区町村

    private static final String PRICE = "GooPriceList.json";     // 価格
    private static final String YEAR = "GooYearList.json";       // 年式
    private static final String DISTANCE = "GooDistance.json";   // 走行距離
    private static final String EXHOUST = "GooExhaustList.json"; // 排気量

    /**
     * キャッシュ可能なURL
     */
    private static final String[] CACHE_URLS = new String[]{
            BRAND_LIST,
            CAR_LIST_RANKING,
            CAR_LIST,
            GRADE_LIST,
            CAR_LIST_BODY,
            SHOP_PREF,
            CITY,
            PRICE,
            YEAR,
            DISTANCE,
            EXHOUST};

    /**
     * 保持しているキャッシュファイルからキャッシュを取得
     * @param context コンテキスト
     * @param url キャッシュファイル名
     * @return json文字列
     */
    public static String load(Context context, String url) {

        String fileName = getUrlFileName(url);

        BufferedReader bufferedReader = null;
        FileInputStream fileInputStream = null;
        StringBuffer stringBuffer = new StringBuffer();

        String str;

        try {
            // A missing or unreadable file throws here, and the catch below turns that into an
            // empty result instead of an error.
            File jsonFile = new File(context.getCacheDir(), fileName);
            fileInputStream = new FileInputStream(jsonFile);
            bufferedReader = new BufferedReader(new InputStreamReader(
                    fileInputStream,
                    "UTF-8")
            );

            // readLine drops line terminators, so each line is rejoined with a newline; a file
            // holding "a\nb" therefore loads as "a\nb\n", always ending in a newline once any line
            // was read.
            while ((str = bufferedReader.readLine()) != null) {
                stringBuffer.append(str);
                stringBuffer.append("\n");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {

            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }

                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Exception ne) {
                ne.printStackTrace();
            }
        }

        return stringBuffer.toString();
    }

    /**
     * JSON文字列を保存.
     * @param context コンテキスト.
     * @param url URL.
     * @param json JSON文字列.
     * @return キャッシュ不可または書き込みエラー時はfalse.
     */
    public static boolean save(Context context, String url, String json) {

        String urlFileName = getUrlFileName(url);

        // キャッシュ不可ならば拒否
        if (!canCache(urlFileName)) {
            return false;
        }

        FileOutputStream fileOutputStream = null;
        boolean isSuccess = false;

        try {
            File file = new File(context.getCacheDir(), urlFileName);

            // create
            file.createNewFile();

            // createNewFile leaves an existing file in place, and the FileOutputStream opened next
            // truncates it, so saving again replaces the older JSON rather than appending to it.
            if (file.exists()) {
                fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(json.getBytes());
            }
            isSuccess = true;

        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch(Exception ne) {
                ne.printStackTrace();
            }
        }

        return isSuccess;
    }

    /**
     * キャッシュを消す
     * @param context コンテキスト
     * @param url キャッシュファイル名
     */
    public static void delete(Context context, String url) {
        // Checking has first skips the delete call when no file exists; both compute the same
        // flattened name from the URL.
        if (has(context, url)) {
            File file = new File(context.getCacheDir(), getUrlFileName(url));
            file.delete();
        }
    }

    /**
     * ファイルでキャッシュを持っているか
     *
     * @param context コンテキスト.
     * @param url     キャッシュファイル名
     * @return 存在の有無
     */
    public static boolean has(Context context, String url) {

        String urlFileName = getUrlFileName(url);
        File file = new File(context.getCacheDir(), urlFileName);
        return file.exists();
    }

    /**
     * キャッシュするファイル名を取得.
     * @param url URL.
     * @return ファイル名.
     */
    private static String getUrlFileName(String url) {

        return url.replace(URL_IGNORE, URL_IGNORE_MODIFY);
    }

    /**
     * キャッシュ可能か.
     * @param urlFileName ファイル名.
     * @return 可能ならtrue.
     */
    private static boolean canCache(String urlFileName) {

        // Matching is by substring, so prefixes and query strings do not matter:
        // "api_getGradeList.php?car=5" passes because it contains "getGradeList.php".
        for (String cacheUrl : CACHE_URLS) {

            if (urlFileName.contains(cacheUrl)) {
                return true;
            }
        }

        // A name matching none of the eleven entries is refused, and save then returns false
        // without touching the disk.
        return false;
    }
}

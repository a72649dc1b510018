/*
 * Checks whether text typed on screen parses as a URL, returning false and logging when it does
 * not.
 */
package jp.co.calvadex.GooUCSearch.util;

import com.teldarel.framework.utilitys.LogUtil;

import java.net.URL;

public class UrlUtil {
    /**
     *URLが正しいか判定する
     * @param checkUrl 画面にテキストで打ち込まれたURL
     * @return URLが正しいかを判定する
     */
    public static boolean isValid(String checkUrl){
        boolean isValidFormat = false;
        try{
            URL url = new URL(checkUrl);
            url.toURI();
            isValidFormat = true;

        }catch(Exception e){
            LogUtil.d("Do not url format!");
        }
        return isValidFormat;
    }
}

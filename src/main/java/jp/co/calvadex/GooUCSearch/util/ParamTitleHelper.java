/*
 * Turns a comma-separated heading into the app's form by keeping the first item and appending 以上,
 * so "3,5" becomes "3以上". Null, empty or comma-free titles come back unchanged.
 */
package jp.co.calvadex.GooUCSearch.util;

import android.support.annotation.Nullable;

import com.teldarel.framework.utilitys.StringUtil;

/**
 * APIからのIFシート通りの見出しコンマ区切り文字列をアプリ仕様に合わせる
 */

public class ParamTitleHelper {

    private static final String UP_TO = "以上";
    private static final String COMMA = ",";

    private ParamTitleHelper(){
    }

    /**
     * 車検見出しを取得
     * @param title 車検見出し
     * @return  整形後の車検見出し
     */
    @Nullable
    public static String getTitleKantei(@Nullable String title){
        return !StringUtil.isEmpty(title) && title.contains(COMMA)
                ? title.split(COMMA)[0] + UP_TO
                : title;
    }
}

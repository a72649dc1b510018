package jp.co.calvadex.GooUCSearch.models.api;

import com.teldarel.framework.connectors.Converter;
import com.teldarel.framework.utilitys.LogUtil;

/**
 * {@link com.teldarel.framework.connectors.Connector} のデータ変換処理.
 */
public class SyslogConverter implements Converter<String, String> {

    /**
     * [入力パラメータ]
     * String : レスポンス
     * [出力パラメータ]
     * {@link String} : 入力と同じレスポンス
     */
    @Override
    public String convert(String input) throws Exception {
        // Logs the raw response and returns it unchanged. Nothing is parsed, so any body,
        // including an empty one, passes through.
        LogUtil.d(input);
        return input;
    }

}

/*
 * Builds and parses query strings. It joins key=value pairs in a chosen key order, appends them to
 * a base URL with the right "?" or "&" separator, and splits "a=b&c=d" back into a map. It also
 * URL-encodes and URL-decodes values, falling back to the raw text when the charset is
 * unsupported. Values are joined as given, so callers encode them first with urlEncoding.
 */
package com.teldarel.framework.utilitys;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * URL Utility
 */
public class UrlUtil {
    private UrlUtil() {
    }

    public static String connectGetUrl(String baseUrl, Map<String, String> params) {
        return connectGetUrl(baseUrl, params, null);
    }

    public static String connectGetUrl(String baseUrl, Map<String, String> params, List<String> keys) {
        return connectGetUrl(baseUrl, createGetParam(params, keys));
    }

    public static String connectGetUrl(String baseUrl, String param) {
        if (StringUtil.isEmpty(baseUrl)) return "";
        if (param == null || param.isEmpty()) return baseUrl;

        if (!baseUrl.contains("?")) {
            baseUrl += "?";
        } else {
            // A base already ending in "?" or "&" gets no extra separator, so no "?&" or "&&" is
            // produced.
            boolean isEnd = baseUrl.endsWith("?") || baseUrl.endsWith("&");
            if (!isEnd) {
                baseUrl += "&";
            }
        }

        return baseUrl + param;
    }

    /**
     * Uses the map's own iteration order for the keys, which for a HashMap is not the insertion
     * order.
     */
    public static String createGetParam(Map<String, String> params) {
        if (params == null || params.isEmpty()) return "";
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            keys.add(entry.getKey());
        }

        return createGetParam(params, keys);
    }

    /**
     * Such as Key = Value & Key, because of the current key is sequential
     *
     * @param params
     * @param keys
     * @return Key = Value & Key
     */
    public static String createGetParam(Map<String, String> params, List<String> keys) {
        // An empty or null key list falls back to the map's order. Keys absent from the map are
        // skipped, so {a=1,b=2} with keys [b,c,a] gives "b=2&a=1".
        if (params == null || params.isEmpty()) return "";
        if (keys == null || keys.isEmpty()) return createGetParam(params);

        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            if (!params.containsKey(key))
                continue;

            String segment = "";
            // The separator is added only after the first written pair, so skipped keys never
            // leave a leading or doubled "&".
            if (builder.length() != 0) {
                segment += "&";
            }

            segment += key + "=" + params.get(key);
            builder.append(segment);
        }

        return builder.toString();
    }

    /**
     * Such as a=b&c=d
     *
     * @param param a=b&c=d
     * @return map
     */
    public static Map<String, String> createGetParamMap(String param) {
        return createGetParamMap(param, new HashMap<String, String>());
    }


    /**
     * Such as a=b&c=d
     *
     * @param param a=b&c=d
     * @param map   map
     * @return map
     */
    public static Map<String, String> createGetParamMap(String param, Map<String, String> map) {
        // A param that StringUtil.isEmpty reports as empty is replaced with "" before splitting. A
        // null map is replaced by a new HashMap through the one-argument overload.
        if (StringUtil.isEmpty(param)) param = "";
        if (map == null) return createGetParamMap(param);

        String[] array = param.split("&");
        for (String pair : array) {
            // Only pieces that split into exactly two parts are kept. "flag", "a=b=c" and "a=" are
            // dropped, the last because split discards the trailing empty part.
            String[] kv = pair.split("=");
            if (kv.length == 2)
                map.put(kv[0], kv[1].contains("%26") ?
                        kv[1].replace("%26", "&") : kv[1]);
        }

        return map;
    }

    public static String urlEncoding(Object key) {
        return urlEncoding(key, "UTF-8");
    }

    /**
     * On UnsupportedEncodingException the plain toString is returned unencoded. A null key returns
     * null.
     */
    public static String urlEncoding(Object key, String charset) {
        if (key == null) return null;
        try {
            return URLEncoder.encode(key.toString(), charset);
        } catch (UnsupportedEncodingException e) {
            return key.toString();
        }
    }

    public static String urlDecoding(Object key) {
        return urlDecoding(key, "UTF-8");
    }

    public static String urlDecoding(Object key, String charsetName) {
        if (key == null) return null;
        if (key instanceof String) {
            // Escapes any "%" not followed by two hex digits as "%25", so "50%off" decodes to
            // "50%off" instead of URLDecoder throwing. This is applied only to String keys; other
            // objects are decoded from toString without this step.
            key = ((String) key).replaceAll("%(?![0-9a-fA-F]{2})", "%25");
        }
        try {
            return URLDecoder.decode(key.toString(), charsetName);
        } catch (UnsupportedEncodingException e) {
            return key.toString();
        }
    }
}

/*
 * Sends access-log records to the syslog API as POST parameters. The four-argument log fills in
 * the main-photo log code, site kind 1 and EF pack kind 0, then picks one of the two full
 * overloads depending on whether extra items were given. The full overloads put each non-null ID
 * under its short key, always add the site and EF kinds, and post through Net with a
 * SyslogConverter.
 */
package jp.co.calvadex.GooUCSearch.util;

import com.teldarel.framework.connectors.net.Net;

import java.util.HashMap;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.API;
import jp.co.calvadex.GooUCSearch.models.api.SyslogConverter;

public class SyslogerUtil {

    // 共通ＡＰＩ
    //認証ヘッダ
    private static final String AUTHORIZATION_HEADER = "Authorization";

    // LogCode
    public static final String LOGFILE_MOBILE = "s.access.mainphoto.spread";

    // 共通ＡＰＩパラメータ
    //ログ種別
    public static final String LOGFILE = "LO";
    //サイト種別
    public static final String SITEKIND = "SI";
    //EFパックの区分
    public static final String EFPACKKIND = "EF";
    //クライアントＩＤ
    public static final String CLIENTID = "CL";
    //在庫ID
    public static final String STOCKID = "ST";
    //グーカーID
    public static final String GOOCARID = "GO";
    //フリー項目
    public static final String FREEITEM = "FREEITEM";

    // 共通ＡＰＩパラメータ詳細

    //EFパックの区分 0:通常のEFパック
    public static final int EF_PACK_KIND_NORMAL = 0;

    //サイト種別
    public static final int SITE_KIND_GOO_NET = 1;

    //１．メインフォトのログを取るためのインターフェース
    public static void log(String clientId, String stockId, String gocarsensorid, Map map) {
        // A null map goes to the six-argument overload, so FREEITEM is left out rather than sent
        // empty.
        if (map != null) {
            log(SyslogerUtil.LOGFILE_MOBILE, SyslogerUtil.SITE_KIND_GOO_NET, SyslogerUtil.EF_PACK_KIND_NORMAL, clientId, stockId, gocarsensorid, map);
        } else {
            log(SyslogerUtil.LOGFILE_MOBILE, SyslogerUtil.SITE_KIND_GOO_NET, SyslogerUtil.EF_PACK_KIND_NORMAL, clientId, stockId, gocarsensorid);
        }
    }

    public static void log(String logfilecd, int sitekind, int efpackkind, String clientid, String stockid, String gocarsensorid) {

        // Null arguments are left out of the map rather than sent as empty values.
        Map<String, String> param = new HashMap<>();

        //ログ種別
        if (logfilecd != null) {
            param.put(SyslogerUtil.LOGFILE, logfilecd);
        }

        //クライアントＩＤ
        if (clientid != null) {
            param.put(SyslogerUtil.CLIENTID, clientid);
        }

        //在庫ID
        if (stockid != null) {
            param.put(SyslogerUtil.STOCKID, stockid);
        }

        if (gocarsensorid != null) {
            param.put(SyslogerUtil.GOOCARID, gocarsensorid);
        }

        //サイト種別
        param.put(SyslogerUtil.SITEKIND, String.valueOf(sitekind));
        //EFパックの区分
        param.put(SyslogerUtil.EFPACKKIND, String.valueOf(efpackkind));

        // Nothing is returned to the caller, so the outcome of the post is not reported here.
        Net.with(API.createSyslog(), new SyslogConverter()).params(param).connectPost();
    }

    public static void log(String logfilecd, int sitekind, int efpackkind, String clientid, String stockid, String gocarsensorid, Map freeItem) {

        Map<String, String> param = new HashMap<>();

        //ログ種別
        if (logfilecd != null) {
            param.put(SyslogerUtil.LOGFILE, logfilecd);
        }

        //クライアントＩＤ
        if (clientid != null) {
            param.put(SyslogerUtil.CLIENTID, clientid);
        }

        //在庫ID
        if (stockid != null) {
            param.put(SyslogerUtil.STOCKID, stockid);
        }

        if (gocarsensorid != null) {
            param.put(SyslogerUtil.GOOCARID, gocarsensorid);
        }

        //フリー項目
        if (freeItem != null) {
            // The whole map travels as one parameter in its toString() form, e.g. a HashMap with
            // key k and value v becomes "{k=v}".
            param.put(SyslogerUtil.FREEITEM, freeItem.toString());
        }

        //サイト種別
        param.put(SyslogerUtil.SITEKIND, String.valueOf(sitekind));
        //EFパックの区分
        param.put(SyslogerUtil.EFPACKKIND, String.valueOf(efpackkind));

        Net.with(API.createSyslog(), new SyslogConverter()).params(param).connectPost();
    }

}

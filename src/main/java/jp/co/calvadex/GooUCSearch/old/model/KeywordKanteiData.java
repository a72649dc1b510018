/*
 * Builds appraisal data for a keyword search result from JSON, filling GooKanteiData's inherited
 * fields from used_-prefixed keys and linking the parent.
 */
package jp.co.calvadex.GooUCSearch.old.model;

import com.teldarel.framework.utilitys.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class KeywordKanteiData extends GooKanteiData{

    public static KeywordKanteiData parseFromJson(JSONObject json , Serializable parent){
        KeywordKanteiData instance = new KeywordKanteiData();

        // 査定実施フラグ
        if (!StringUtil.isEmpty(json.optString("used_pickup_goo_certificate"))) {
            // Set only when used_pickup_goo_certificate is non-empty; otherwise the flag keeps its
            // inherited value.
            instance.isKantei = true;
        }

        // 査定結果情報
        // 査定項目 (0～5 の範囲に丸める)
        int syatai = json.optInt("used_kantei_syatai_id");
        int naisou = json.optInt("used_kantei_naisou_id");
        if (syatai < 0) {
            syatai = 0;
        } else if (syatai > 5) {
            syatai = 5;
        }
        instance.mSyataiId = syatai;
        if (naisou < 0) {
            naisou = 0;
        } else if (naisou > 5) {
            naisou = 5;
        }
        instance.mNaisouId = naisou;
        instance.mKikan = json.optString("used_kantei_kikan_disp");

        instance.mParent = parent;
        return instance;
    }
}

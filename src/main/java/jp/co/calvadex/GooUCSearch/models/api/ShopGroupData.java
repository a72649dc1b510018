package jp.co.calvadex.GooUCSearch.models.api;

import com.teldarel.framework.model.BaseModel;

import org.json.JSONObject;

/**
 * 販売店が属するグループ1件
 */
public class ShopGroupData extends BaseModel {
    private String groupId;   // グループID
    private String name;      // グループ名
    private String nameKana;  // グループ名(カナ)

    /**
     * A null object leaves every field null; an absent or null key gives "".
     */
    public ShopGroupData(JSONObject jObj) {
        if (jObj == null) {
            return;
        }
        groupId = jObj.isNull("group_id") ? "" : jObj.optString("group_id");
        name = jObj.isNull("name") ? "" : jObj.optString("name");
        nameKana = jObj.isNull("name_kana") ? "" : jObj.optString("name_kana");
    }

    public String getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public String getNameKana() {
        return nameKana;
    }
}

/*
 * Reads the four maintenance fields from a JSON object once, in the constructor, and exposes them
 * read-only. No setters exist, so the values never change after parsing.
 */
package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.model.BaseModel;

import org.json.JSONObject;

/**
 * メンテナンス情報。時刻は "yyyy/MM/dd HH:mm:ss"、空なら期限なし。
 */
public class MaintenanceModel extends BaseModel {
    private String startTime;
    private String endTime;
    private String dialogTitle;
    private String dialogMessage;

    /**
     * Missing keys become "".
     */
    public MaintenanceModel(JSONObject json) {
        // json must be non-null, because unlike the other models here this constructor has no null
        // guard.
        startTime = json.optString("start_time");
        endTime = json.optString("end_time");
        dialogTitle = json.optString("dialog_title");
        dialogMessage = json.optString("dialog_message");
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public String getDialogMessage() {
        return dialogMessage;
    }
}

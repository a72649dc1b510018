/*
 * Holds the four T-Drive response fields read from JSON and writes them back under the same keys,
 * with setters that return the model so calls can be chained.
 */
package jp.co.calvadex.GooUCSearch.models.api;

import com.teldarel.framework.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class TDriveModel extends BaseModel {

    protected int status;
    protected String clientId;
    protected int tdrive;
    protected String tdriveUrl;

    /**
     * A null object leaves the defaults of 0 and null. optInt gives 0 and optString gives "" for
     * missing keys, so a parsed model has no null strings.
     */
    public TDriveModel(JSONObject obj) {
        if (obj == null) {
            return;
        }
        status = obj.optInt("status");
        clientId = obj.optString("client_id");
        tdrive = obj.optInt("tdrive");
        tdriveUrl = obj.optString("tdrive_url");
    }

    public int getStatus() {
        return status;
    }

    public TDriveModel setStatus(int status) {
        this.status = status;
        return this;
    }

    public String getClientId() {
        return clientId;
    }

    public TDriveModel setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public int getTdrive() {
        return tdrive;
    }

    public TDriveModel setTdrive(int tdrive) {
        this.tdrive = tdrive;
        return this;
    }

    public String getTdriveUrl() {
        return tdriveUrl;
    }

    public TDriveModel setTdriveUrl(String tdriveUrl) {
        this.tdriveUrl = tdriveUrl;
        return this;
    }

    /**
     * The JSONException from put is swallowed, so a partly filled object may be returned. A null
     * string field drops its key, because org.json removes a key when it is put with null.
     */
    public JSONObject toJsonObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("status", status);
            obj.put("client_id", clientId);
            obj.put("tdrive", tdrive);
            obj.put("tdrive_url", tdriveUrl);
        } catch (JSONException ignored) {
        }

        return obj;
    }

    @Override
    public String toString() {
        return "TDriveModel{" +
                "status=" + status +
                ", clientId='" + clientId + '\'' +
                ", tdrive=" + tdrive +
                ", tdriveUrl='" + tdriveUrl + '\'' +
                '}';
    }
}

/*
 * Parses a JSON reply into a message, an integer status, an optional error message and a list of
 * car result models, with one model for each element of the "data" array. isSuccess treats status
 * 0 as success.
 */
package jp.co.calvadex.GooUCSearch.models.api;

import com.teldarel.framework.model.BaseModel;
import com.teldarel.framework.utilitys.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EstimateFinishResultModel extends BaseModel {

    protected String message;
    protected int status;
    protected ArrayList<EstimateFinishCarResultModel> dataArray;
    protected String errMessage;

    /**
     * A null json returns at once, so status stays 0 and dataArray stays null until getDataArray
     * replaces it with an empty list.
     */
    public EstimateFinishResultModel(JSONObject json) {
        if (json == null) {
            return;
        }

        message = json.optString("message");
        status = json.optInt("status");
        // errMessage is set only when the "err_msg" key exists; otherwise it stays null rather
        // than empty.
        if (json.has("err_msg")) {
            errMessage = json.optString("err_msg");
            LogUtil.d("err_msg: "+json.optString("err_msg"));
        }

        ArrayList<EstimateFinishCarResultModel> cars = new ArrayList<>();
        if (json.has("data")) {
            JSONArray array = json.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // optJSONObject gives null for an element that is not an object, and that null
                    // is still passed on. Each element therefore adds exactly one entry, so the
                    // list length matches the array length.
                    JSONObject object = array.optJSONObject(i);
                    cars.add(new EstimateFinishCarResultModel(object));
                }
            }
        }
        dataArray = cars;
    }

    public String getMessage() {return message;}
    public String getErrMessage() {return errMessage;}
    public void setMessage(String message) {this.message = message;}
    public int getStatus() {return status;}
    public void setStatus(int status) {this.status = status;}
    public ArrayList<EstimateFinishCarResultModel> getDataArray() {
        if (dataArray == null) {
            dataArray = new ArrayList<>();
        }
        return dataArray;
    }

    public boolean isSuccess() {
        return status == 0;
    }
}

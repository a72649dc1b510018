/*
 * Wraps the estimate completion response as a numeric status and a list of car entries parsed from
 * car_data. The nested enum names the status codes 0, 1, 2 and 9. The static errorToString turns
 * any code into one of three user messages, and codes it does not know fall back to the general
 * one. Instance helpers apply the same checks to the stored status.
 */
package jp.co.calvadex.GooUCSearch.models.api;

import com.teldarel.framework.model.BaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EstimateFinishCarResultModel extends BaseModel {

    /**
     * 見積もり完了時のステータス
     */
    public enum EstimateFinishErrorType {
        Success(0),
        Overlap(1),
        SoldOut(2),
        Error(9),
        ;
        private final int id;

        EstimateFinishErrorType(int id) {
            this.id = id;
        }

        /**
         * A linear scan over the constants. It returns null for any code not listed, such as 3.
         */
        public static EstimateFinishErrorType getEnum(int id) {
            for (EstimateFinishErrorType type : EstimateFinishErrorType.values()) {
                if (id == type.id) {
                    return type;
                }
            }
            return null;
        }
    }
    public final static String ERROR_MESSAGE_TYPE_OVERLAP = "こちらのクルマは、過去にお問い合わせを頂いているようです。ご登録のメールに販売店からの回答がないかご確認頂き販売店からの連絡がない場合は、お手数ですが下記までご連絡ください。\n■カスタマー相談窓口 050-0000-0000 (受付時間 : 9:00 ~ 20:00)";
    public final static String ERROR_MESSAGE_TYPE_SOLDOUT  = "申し訳ありません。\nこちらの物件は掲載終了いたしました。";
    public final static String ERROR_MESSAGE_TYPE_GENERAL  = "お見積り・お問い合わせ依頼データを作成することができませんでした。";

    protected int status;
    protected ArrayList<EstimateFinishCarModel> carData;

    /**
     * コンストラクタ
     * @param json jsonObject
     */
    public EstimateFinishCarResultModel(JSONObject json) {
        // A null object leaves status at 0 and carData null.
        if (json == null) {
            return;
        }

        status = json.optInt("status");
        ArrayList<EstimateFinishCarModel> list = new ArrayList<>();
        // A missing or non-array car_data yields an empty list. A non-object entry still adds a
        // model with null fields.
        JSONArray dataObject = json.optJSONArray("car_data");
        if (dataObject != null) {
            for (int idx = 0; idx < dataObject.length(); idx++) {
                JSONObject object = dataObject.optJSONObject(idx);
                list.add(new EstimateFinishCarModel(object));
            }
        }
        carData = list;
    }

    /**
     * 1 gives the overlap message and 2 gives the sold-out message. 0, 9 or an unknown code such
     * as 5 gives the general message.
     */
    public static String errorToString(int errorCode) {
        EstimateFinishErrorType errorType = EstimateFinishErrorType.getEnum(errorCode);
        if(errorType == null) {
            return ERROR_MESSAGE_TYPE_GENERAL;
        }
        switch (errorType) {
            case Overlap: return ERROR_MESSAGE_TYPE_OVERLAP;
            case SoldOut: return ERROR_MESSAGE_TYPE_SOLDOUT;
            default: return ERROR_MESSAGE_TYPE_GENERAL;
        }
    }

    /**
     * Same as errorToString(9), which returns the general message.
     */
    public static String errorToDefaultString(){
        return errorToString(EstimateFinishErrorType.Error.id);
    }


    public ArrayList<EstimateFinishCarModel> getCarData() {
        return carData;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isRetryError() {
        return isRetryError(status);
    }

    /**
     * True only for 9, so codes 1 and 2 are not treated as retryable.
     */
    public boolean isRetryError(int errorCode) {
        return EstimateFinishErrorType.Error.id == errorCode;
    }

    public boolean isSuccess(){
        return status == EstimateFinishErrorType.Success.id;
    }

    public String errorToString(){
        return EstimateFinishCarResultModel.errorToString(status);
    }


}

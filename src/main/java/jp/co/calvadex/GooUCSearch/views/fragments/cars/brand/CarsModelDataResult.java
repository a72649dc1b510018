/*
 * Parses a car list JSON response into its message, status and a flat Cars list, with one entry
 * per car model, each carrying its brand's code and name.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.brand;

import com.teldarel.framework.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.models.Cars;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarsModelDataResult extends BaseModel implements CarsModel {

    private String message;
    private int status;
    private List<Cars> carsList;

    public CarsModelDataResult(JSONObject jsonObject) {
        // With null JSON every field stays unset, so getCars returns null rather than an empty
        // list.
        if (jsonObject == null) {
            return;
        }

        this.message = jsonObject.optString("message");
        this.status = jsonObject.optInt("status");

        this.carsList = new ArrayList<>();

        // A response without "data" gives an empty list.
        JSONArray dataArray = jsonObject.optJSONArray("data");

        if (dataArray != null) {
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject jsonObjectData = dataArray.optJSONObject(i);
                String brandCode = jsonObjectData.optString("brand_cd");
                String brandName = jsonObjectData.optString("brand_name");

                JSONArray carModelArray = jsonObjectData.optJSONArray("car_model_data");

                // Flattens brands into one list in input order; for example, two brands with 3 and
                // 2 models give 5 Cars, the first 3 tagged with the first brand.
                for (int m = 0; m < carModelArray.length(); m++){
                    JSONObject carModelData = carModelArray.optJSONObject(m);

                    Cars cars = new Cars(brandCode, brandName, carModelData);
                    carsList.add(cars);

                }
            }
        }
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public int getState() {
        return status;
    }

    @Override
    public List<Cars> getCars() {
        return carsList;
    }
}

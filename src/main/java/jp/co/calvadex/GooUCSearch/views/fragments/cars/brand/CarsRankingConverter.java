/*
 * Converts a ranking response string into a CarsResult returned as a CarsViewModel. Every element
 * of "data" is put into a single CarsSection, and the view models are then built from the result.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.brand;

import com.teldarel.framework.connectors.Converter;

import jp.co.calvadex.GooUCSearch.models.Cars;
import jp.co.calvadex.GooUCSearch.models.CarsResult;
import jp.co.calvadex.GooUCSearch.models.CarsSection;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarsRankingConverter implements Converter<String, CarsViewModel> {

    @Override
    public CarsViewModel convert(String s) throws Exception {
        // Text that is not valid JSON makes this constructor throw, and the exception propagates
        // to the caller.
        JSONObject jsonObject = new JSONObject(s);
        CarsResult carsResult = new CarsResult();
        carsResult.setState(jsonObject.optInt("status"));
        carsResult.setMessage(jsonObject.optString("message"));

        JSONArray dataArray = jsonObject.optJSONArray("data");

        // Without "data" no section is added, and view models are created from an empty result.
        if (dataArray != null) {
            CarsSection section = new CarsSection();

            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject dataObject = dataArray.optJSONObject(i);
                Cars data = new Cars(dataObject);
                section.getChildren().add(data);
            }

            carsResult.getResult().add(section);
        }

        carsResult.setViewModels(carsResult.createViewModel());
        return carsResult;
    }
}

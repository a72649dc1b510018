/*
 * Turns the brand car-models JSON into a CarsResult holding the status, the message and one
 * CarsSection per entry of the data array. Its total count counts each car code once, even when
 * that code appears in several sections. With no data array the result has no sections and a total
 * of 0.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.brand;

import com.teldarel.framework.connectors.Converter;

import java.util.ArrayList;

import jp.co.calvadex.GooUCSearch.models.Cars;
import jp.co.calvadex.GooUCSearch.models.CarsResult;
import jp.co.calvadex.GooUCSearch.models.CarsSection;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarsBrandConverter implements Converter<String, CarsViewModel> {
    @Override
    public CarsViewModel convert(String s) throws Exception {
        JSONObject object = new JSONObject(s);

        CarsResult result = new CarsResult();
        result.setState(object.optInt("status"));
        result.setMessage(object.optString("message"));
        JSONArray array = object.optJSONArray("data");

        int totalCount = 0;

        ArrayList<String> catCodeSaver = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); ++i) {
                JSONObject j = array.optJSONObject(i);

                CarsSection sec = new CarsSection(j);
                result.getResult().add(sec);

                for (Cars model : sec.getChildren()) {
                    // 無限などの複数のカテゴリーに含まれている場合にカウント分が２重になる
                    //カテゴリー化される前に検査して足す
                    if (!catCodeSaver.contains(model.getCarCode())) {
                        // Example: a car code with count 5 listed in two sections adds 5 to the
                        // total, not 10.
                        totalCount += model.getCount();
                    }
                    catCodeSaver.add(model.getCarCode());
                }
            }
        }

        result.setTotalCount(totalCount);
        // View models are built only after every section is added, so they cover the whole
        // response.
        result.setViewModels(result.createViewModel());
        return result;
    }
}

/*
 * Turns a JSON array response into the from/to row view model for the year narrowing condition.
 * The array is wrapped in YearResult: its first list of YearModel supplies the "from" choices and
 * its second list supplies the "to" choices. Each choice gives its text as a label and its value,
 * with every "ANY" removed, as the parameter value. Both label/value pairs go to NarrowDownHelper
 * together with a new search condition.
 */
package jp.co.calvadex.GooUCSearch.models.converters;

import com.teldarel.framework.connectors.Converter;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.models.NarrowRowConditionModel;
import jp.co.calvadex.GooUCSearch.models.YearModel;
import jp.co.calvadex.GooUCSearch.models.YearResult;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.NarrowDownHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowFromToViewModel;

import org.json.JSONArray;

public class YearConverter implements Converter<String, NarrowDownRowFromToViewModel> {

    private static final String ANY = "ANY";

    @Override
    public NarrowDownRowFromToViewModel convert(String src) throws Exception {
        JSONArray arry = new JSONArray(src);
        YearResult result = new YearResult(arry);

        // Indexes 0 and 1 are read without a size check, so the parsed result must hold at least
        // two lists or get throws IndexOutOfBoundsException.
        List<YearModel> fromModels = result.getYearModels().get(0);
        List<YearModel> toModels = result.getYearModels().get(1);

        List<String> fromLabels = new ArrayList<>();
        List<String> fromValues = new ArrayList<>();
        List<String> toLabels = new ArrayList<>();
        List<String> toValues = new ArrayList<>();

        for (YearModel from : fromModels) {
            fromLabels.add(from.getText());
            // Labels and values are added in pairs, so index i in both lists describes the same
            // choice.
            fromValues.add(from.getValue().replace(ANY, ""));
        }

        for (YearModel to : toModels) {
            toLabels.add(to.getText());
            toValues.add(to.getValue().replace(ANY, ""));
        }

        return NarrowDownHelper.createFromToRowViewModel(NarrowRowConditionModel.YEAR,
                fromLabels, fromValues, toLabels, toValues, SearchConditionHelper.create());
    }
}

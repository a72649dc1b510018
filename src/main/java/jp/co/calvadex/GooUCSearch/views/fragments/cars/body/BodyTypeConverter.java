/*
 * Builds the body type rows from the fixed BodyTypeModel list instead of from the given string,
 * which is never read. Each entry becomes a BodyType holding its list title, value and body code.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.body;

import com.teldarel.framework.connectors.Converter;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.models.BodyType;
import jp.co.calvadex.GooUCSearch.models.BodyTypeModel;

public class BodyTypeConverter implements Converter<String, List<BodyTypeViewModel>> {

    @Override
    public List<BodyTypeViewModel> convert(String jsonSources) throws Exception {
        List<BodyTypeViewModel> types = new ArrayList<>();
        for (BodyTypeModel model : BodyTypeModel.getBodyTypeListValue()) {
            types.add(new BodyType(model.getTitleVerBodyTypeList(), model.getValue(), model.getBodyCode()));
        }
        return types;
    }
}

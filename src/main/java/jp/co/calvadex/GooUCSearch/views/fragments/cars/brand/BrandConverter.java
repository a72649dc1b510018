/*
 * Turns the brand list response string into a BrandResult, then attaches the section and row view
 * models that BrandDataSource reads as its groups and children.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.brand;

import com.teldarel.framework.connectors.Converter;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.models.Brand;
import jp.co.calvadex.GooUCSearch.models.BrandResult;
import jp.co.calvadex.GooUCSearch.models.BrandSection;

import org.json.JSONObject;

public class BrandConverter implements Converter<String, BrandResult>  {
    @Override
    public BrandResult convert(String jsonString) throws Exception {
        final BrandResult result = new BrandResult(new JSONObject(jsonString));
        result.setSectionViewModels(createViewModel(result));
        return result;
    }

    public List<BrandSectionViewModel> createViewModel(BrandResult result) {
        final List<BrandSectionViewModel> viewModels = new ArrayList<>();
        // Each section is itself the section view model. Its items are copied, in order, into a
        // new row list, so an empty items list gives a section with no rows.
        for (BrandSection section : result.getData()) {
            final List<BrandRowViewModel> children = new ArrayList<>();
            for (Brand child : section.getItems()) {
                children.add(child);
            }
            section.setRowViewModels(children);
            viewModels.add(section);
        }
        return viewModels;
    }
}

/*
 * Turns a JSON municipality response into a two-level list of section and row view models for a
 * city picker. Each section of the parsed model becomes one section view model titled with its
 * name, and each item inside it becomes a row holding the municipality name as text, its id as
 * value and its count. Sections and rows keep the order of the parsed data, and parse failures are
 * not caught here.
 */
package jp.co.calvadex.GooUCSearch.models.converters;

import com.teldarel.framework.connectors.Converter;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.models.Municipalitie;
import jp.co.calvadex.GooUCSearch.models.MunicipalitieData;
import jp.co.calvadex.GooUCSearch.models.MunicipalitieItem;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.model.CityRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.model.CitySectionViewModel;

import org.json.JSONObject;

public class CityConverter implements Converter<String, List<CitySectionViewModel>> {

    @Override
    public List<CitySectionViewModel> convert(final String source) throws Exception {

        final Municipalitie model = new Municipalitie(new JSONObject(source));

        List<CitySectionViewModel> sectionViewModels = new ArrayList<>();
        // A section whose item list is empty still produces a section view model, with an empty
        // row list.
        for (MunicipalitieData section : model.getData()) {
            CitySectionViewModel sectionViewModel = new CitySectionViewModel();
            sectionViewModel.setText(section.getSectionName());
            List<CityRowViewModel> rowViewModels = new ArrayList<>();
            for (MunicipalitieItem item : section.getItems()) {
                CityRowViewModel rowViewModel = new CityRowViewModel();
                rowViewModel.setText(item.getMunicipalityName());
                rowViewModel.setValue(item.getMunicipalityId());
                rowViewModel.setCount(item.getCount());
                rowViewModels.add(rowViewModel);
            }
            sectionViewModel.setRowViewModels(rowViewModels);
            sectionViewModels.add(sectionViewModel);
        }
        return sectionViewModels;
    }
}

/*
 * Flattens a JSON grade catalogue into one ordered list of section view models for a car, model
 * and grade picker. Each car in the parsed data adds a TITLE entry with its name, followed by one
 * MODELS entry per model holding its code, decoded car code, stock quantity, photo URL, period
 * label and a row list of its grades. Titles and models share one list, so consumers tell them
 * apart by section type.
 */
package jp.co.calvadex.GooUCSearch.models.converters;

import com.teldarel.framework.connectors.Converter;
import com.teldarel.framework.utilitys.StringUtil;
import com.teldarel.framework.utilitys.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.models.Grade;
import jp.co.calvadex.GooUCSearch.models.GradeData;
import jp.co.calvadex.GooUCSearch.models.GradeModel;
import jp.co.calvadex.GooUCSearch.models.GradeModelResult;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.grade.model.ModelRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.grade.model.ModelSectionViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.grade.type.ModelSectionType;

import org.json.JSONObject;

public class ModelConverter implements Converter<String, List<ModelSectionViewModel>> {

    /**
     * Model photo URL pattern; the model's photo file name fills the %s placeholder.
     */
    private static final String IMAGE_COLOR_URL = "http://catalog-photos.example/catalog/photo/m/%s";

    @Override
    public List<ModelSectionViewModel> convert(final String source) throws Exception {
        final GradeModelResult model = new GradeModelResult(new JSONObject(source));
        List<ModelSectionViewModel> sectionViewModels = new ArrayList<>();
        for (GradeData section : model.getData()) {
            ModelSectionViewModel titleViewModel = new ModelSectionViewModel();
            titleViewModel.setSectionType(ModelSectionType.TITLE);
            titleViewModel.setTitle(section.getCarName());
            sectionViewModels.add(titleViewModel);

            for (GradeModel models : section.getModels()) {
                ModelSectionViewModel sectionViewModel = new ModelSectionViewModel();
                sectionViewModel.setTitle(models.getModelName());
                sectionViewModel.setSectionType(ModelSectionType.MODELS);
                sectionViewModel.setValue(models.getModelCd());
                // The car code is URL-decoded first, so the view model stores the plain code
                // rather than its encoded form.
                sectionViewModel.setIntegrationCarCode(UrlUtil.urlDecoding(section.getCarCd()));
                sectionViewModel.setModelStockQuantity(models.getModelStockQuantity());
                String url = "";
                // A catalogue photo URL is built only when a photo file exists and the model code
                // parses to a number above zero; a code of zero or less, or no photo file, uses
                // AppConst.IMAGE_COLOR_OTHER. With a photo file present the model code must be an
                // integer string, or Integer.parseInt throws and the whole conversion fails.
                if (!StringUtil.isEmpty(models.getPhotoFile())) {
                    if (Integer.parseInt(models.getModelCd()) > 0) {
                        url = String.format(IMAGE_COLOR_URL, models.getPhotoFile());
                    } else {
                        url = AppConst.IMAGE_COLOR_OTHER;
                    }
                } else {
                    url = AppConst.IMAGE_COLOR_OTHER;
                }
                sectionViewModel.setImage(url);
                String startDate = models.getStartDate();
                String endDate = models.getEndDate();
                // Builds the period label: start S and end E give "S〜E", a start with no end gives
                // "S〜", no start but an end gives "〜E", and neither gives an empty label.
                String dateText = (startDate == null ? "" : startDate) + "〜";
                if (!StringUtil.isEmpty(endDate)) {
                    dateText += endDate;
                } else {
                    if (StringUtil.isEmpty(startDate)) {
                        dateText = "";
                    }
                }
                sectionViewModel.setYear(dateText);
                List<ModelRowViewModel> rowViewModels = new ArrayList<>();
                for (Grade grade : models.getGrades()) {
                    ModelRowViewModel rowViewModel = new ModelRowViewModel();
                    rowViewModel.setTitle(grade.getGradeName());
                    rowViewModel.setValue(grade.getGradeCd());
                    rowViewModel.setModelSelectCd(grade.getModelSelectCd());
                    rowViewModel.setStockQuantity(grade.getStockQuantity());
                    rowViewModels.add(rowViewModel);
                }
                sectionViewModel.setRowViewModels(rowViewModels);
                sectionViewModels.add(sectionViewModel);
            }
        }
        return sectionViewModels;
    }
}

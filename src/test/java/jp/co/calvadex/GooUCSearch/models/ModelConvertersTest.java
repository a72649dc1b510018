/*
 * Robolectric unit tests that feed JSON strings, in the shape the API responds with, to the app's
 * converter classes and check the models they return. Each test builds its own converter and is
 * independent of the others. Besides plain field mapping, several tests pin transformations: a
 * URL-encoded car code is decoded, model years are joined into a range, a stock price loses its
 * unit, the first price band's lower bound becomes empty, an empty list yields a null detail, and
 * the body-type list is built from a static table.
 */
package jp.co.calvadex.GooUCSearch.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.List;

import jp.co.calvadex.GooUCSearch.models.api.ShopDetailConverter;
import jp.co.calvadex.GooUCSearch.models.api.ShopDetailModel;
import jp.co.calvadex.GooUCSearch.models.api.ShopDetailResultModel;
import jp.co.calvadex.GooUCSearch.models.api.StockDetailConverter;
import jp.co.calvadex.GooUCSearch.models.converters.CityConverter;
import jp.co.calvadex.GooUCSearch.models.converters.ModelConverter;
import jp.co.calvadex.GooUCSearch.models.converters.PrefConverter;
import jp.co.calvadex.GooUCSearch.old.model.MessageQuestionModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.body.BodyTypeConverter;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.body.BodyTypeViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.brand.BrandConverter;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.brand.BrandRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.grade.model.ModelSectionViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.price.PriceConverter;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.price.PriceViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.StockKeywordConverter;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.model.StockListViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.model.CitySectionViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's converters building the models from JSON as the API sends it (shapes in api.md).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModelConvertersTest {

    @Test
    public void prefConverter() throws Exception {
        // Two sections come back; the first, whose only entry has code "0", counts as
        // country-wide, while the Tokyo entry with code 13 does not.
        PrefResult result = new PrefConverter().convert("{\"status\":0,\"data\":["
                + "{\"section_name\":\"全国\",\"pref_data\":[{\"pref_cd\":\"0\",\"pref_name\":\"全国\",\"pref_count\":500}]},"
                + "{\"section_name\":\"関東\",\"pref_data\":[{\"pref_cd\":\"13\",\"pref_name\":\"東京都\",\"pref_count\":120}]}]}");
        assertTrue(result.getData().get(0).isCountryWide());
        Pref tokyo = result.getData().get(1).getPrefData().get(0);
        assertFalse(tokyo.isCountryWide());
        assertEquals("13", tokyo.getPrefCd());
        assertEquals("東京都", tokyo.getPrefName());
        assertEquals(120, tokyo.getPrefCount());
    }

    @Test
    public void brandConverter() throws Exception {
        BrandResult result = new BrandConverter().convert("{\"status\":0,\"data\":[{\"country_cd\":\"JP\","
                + "\"section_name\":\"国産車\",\"items\":[{\"brand_cd\":\"1010\",\"brand_name\":\"トヨタ\",\"count\":120}]}]}");
        // Brands are reached through sections and then rows; the brand code stays a string and the
        // count becomes an int.
        BrandRowViewModel brand = result.getSectionViewModels().get(0).getRowViewModels().get(0);
        assertEquals("1010", brand.getBrandCd());
        assertEquals("トヨタ", brand.getBrandName());
        assertEquals(120, brand.getCount());
    }

    @Test
    public void bodyTypeConverter() throws Exception {
        // The body-type list comes from BodyTypeModel's static table, so the empty input still
        // yields one entry per table value; entry 0 has an empty code.
        List<BodyTypeViewModel> types = new BodyTypeConverter().convert("");
        assertEquals(BodyTypeModel.getBodyTypeListValue().length, types.size());
        assertEquals("", types.get(0).getCode());
        BodyTypeModel kei = BodyTypeModel.getBodyTypeListValue()[1];
        // Entry 1 maps the table's list title to name, its value to code and its body code to
        // nameEng.
        assertEquals(kei.getTitleVerBodyTypeList(), types.get(1).getName());
        assertEquals(kei.getValue(), types.get(1).getCode());
        assertEquals(kei.getBodyCode(), types.get(1).getNameEng());
    }

    @Test
    public void modelConverter() throws Exception {
        // One car with one model gives two sections: index 0 is the car header titled with the car
        // name, and index 1 is the model itself.
        List<ModelSectionViewModel> sections = new ModelConverter().convert("{\"status\":0,\"data\":[{\"brand_name\":\"トヨタ\","
                + "\"car_cd\":\"10101010%7C1\",\"car_name\":\"プリウス\",\"models\":[{\"model_cd\":\"101\",\"model_name\":\"3代目\","
                + "\"model_stock_quantity\":30,\"photo_file\":\"p101.jpg\",\"start_date\":\"2009\",\"end_date\":\"2015\","
                + "\"grades\":[{\"grade_cd\":\"5001\",\"grade_name\":\"S\",\"model_select_cd\":\"1\",\"stock_quantity\":12}]}]}]}");
        assertEquals("プリウス", sections.get(0).getTitle());
        ModelSectionViewModel model = sections.get(1);
        assertEquals("3代目", model.getTitle());
        assertEquals("101", model.getValue());
        // The encoded "%7C" in car_cd is decoded to "|" in the integration car code.
        assertEquals("10101010|1", model.getIntegrationCarCode());
        assertEquals(Integer.valueOf(30), model.getModelStockQuantity());
        // The image is photo_file appended to a fixed catalog photo base.
        assertEquals("http://catalog-photos.example/catalog/photo/m/p101.jpg", model.getImage());
        // start_date and end_date are joined with 〜 into one year-range string.
        assertEquals("2009〜2015", model.getYear());
        assertEquals("5001", model.getRowViewModels().get(0).getValue());
        assertEquals(Integer.valueOf(12), model.getRowViewModels().get(0).getStockQuantity());
    }

    @Test
    public void cityConverter() throws Exception {
        // The city list reads its sections from the top-level "data" key, each holding its
        // municipalities under "items".
        List<CitySectionViewModel> sections = new CityConverter().convert("{\"data\":[{\"section_name\":\"東京23区\","
                + "\"items\":[{\"municipality_id\":\"13101\",\"municipality_name\":\"千代田区\",\"count\":5}]}]}");
        assertEquals("東京23区", sections.get(0).getText());
        assertEquals("13101", sections.get(0).getRowViewModels().get(0).getValue());
        assertEquals("千代田区", sections.get(0).getRowViewModels().get(0).getText());
        assertEquals(5, sections.get(0).getRowViewModels().get(0).getCount());
    }

    @Test
    public void shopCityListConverter() throws Exception {
        // Unlike CityConverter, this shop city list reads its sections from a top-level "items"
        // key.
        ShopCityListResultModel result = new ShopCityListConverter().convert("{\"items\":[{\"section_name\":\"東京23区\","
                + "\"items\":[{\"municipality_id\":\"13101\",\"municipality_name\":\"千代田区\",\"count\":5}]}]}");
        ShopCityListModel city = result.getItems().get(0).getItems().get(0);
        assertEquals("13101", city.getMunicipalityId());
        assertEquals(5, city.getCount());
    }

    @Test
    public void maintenanceConverter() throws Exception {
        MaintenanceModel model = new MaintenanceConverter().convert("{\"start_time\":\"2024/05/01 00:00:00\","
                + "\"end_time\":\"\",\"dialog_title\":\"メンテナンス中\",\"dialog_message\":\"\"}");
        assertEquals("2024/05/01 00:00:00", model.getStartTime());
        // Empty strings in the JSON stay empty strings rather than becoming null.
        assertEquals("", model.getEndTime());
        assertEquals("メンテナンス中", model.getDialogTitle());
    }

    @Test
    public void stockDetailConverter() throws Exception {
        StockDetailResultModel result = new StockDetailConverter().convert("{\"status\":0,\"data\":{\"usedcars\":["
                + "{\"stock_id\":\"S0001\",\"goocar_id\":\"G0001\",\"client_name\":\"Shop A\"},{\"stock_id\":\"S0002\"}]}}");
        // Every used car is kept in the list, while getStockDetailModel returns the first one;
        // with an empty array it returns null, as checked below.
        assertEquals(2, result.getStockDetailModels().size());
        assertEquals("S0001", result.getStockDetailModel().getStockId());
        assertEquals("G0001", result.getStockDetailModel().getGoocarId());
        assertEquals("Shop A", result.getStockDetailModel().getClientName());
        assertNull(new StockDetailConverter().convert("{\"data\":{\"usedcars\":[]}}").getStockDetailModel());
    }

    @Test
    public void shopDetailConverter() throws Exception {
        // One shop with nested staff, campaign and group arrays; an empty array is included to
        // show it does not stop parsing.
        ShopDetailResultModel result = new ShopDetailConverter().convert("{\"status\":0,\"data\":[{\"shop_name\":\"Shop A\","
                + "\"staff\":[{\"name\":\"山田\",\"image\":\"\",\"comment\":\"よろしく\"}],"
                + "\"campaign\":[{\"image\":\"\",\"term\":\"5月末まで\",\"header\":\"春\",\"title\":\"割引\",\"text\":\"本文\"}],"
                + "\"group_data\":[{\"group_id\":\"G1\",\"name\":\"グループ\",\"name_kana\":\"グループ\"}],"
                + "\"reserve_client_campaign\":[]}]}");
        ShopDetailModel shop = result.getDataArray().get(0);
        assertEquals("Shop A", shop.getShopName());
        assertEquals("山田", shop.getStaff().get(0).getName());
        assertEquals("よろしく", shop.getStaff().get(0).getComment());
        assertEquals("割引", shop.getCampaign().get(0).getTitle());
        assertEquals("5月末まで", shop.getCampaign().get(0).getTerm());
        assertEquals("G1", shop.getGroupData().get(0).getGroupId());
    }

    @Test
    public void stockKeywordConverter() throws Exception {
        StockListViewModel list = new StockKeywordConverter().convert("{\"res_total\":31,\"page\":1,"
                + "\"response_date\":\"2024/05/01 12:00:00\",\"docs\":[{\"disp_title\":\"トヨタ プリウス S\","
                + "\"used_stock_id\":\"S0001\",\"used_goo_car_id\":\"G0001\",\"owner_cd\":\"C001\",\"used_price_jpn\":\"128.0万円\","
                + "\"used_total_price\":\"140.0万円\",\"pref\":\"東京都\",\"city_name\":\"港区\",\"used_m_flg\":1}]}");
        // The total comes from res_total (31), while the displayed count is the number of docs on
        // this page (1).
        assertEquals(31, list.getTotalResultsAvailable());
        assertEquals(1, list.getNowDispDataCnt());
        assertEquals(1, list.getPage());
        assertEquals("2024/05/01 12:00:00", list.getResponseDate());
        assertEquals("S0001", list.getRowViewModels().get(0).getStockId());
        // The "128.0万円" price string loses its unit, leaving "128.0".
        assertEquals("128.0", list.getRowViewModels().get(0).getPrice());
    }

    @Test
    public void priceConverter() throws Exception {
        List<PriceViewModel> prices = new PriceConverter().convert("[{\"name\":\"50万円以下\",\"value1\":\"0\",\"value2\":\"50\",\"count\":10},"
                + "{\"name\":\"50〜100万円\",\"value1\":\"50\",\"value2\":\"100\",\"count\":25}]");
        assertEquals(2, prices.size());
        assertEquals("50万円以下", prices.get(0).getText());
        // The first band's lower bound of "0" becomes an empty string, meaning no minimum, while
        // upper bounds such as "100" are kept as strings.
        assertEquals("", prices.get(0).getMinValue());
        assertEquals("100", prices.get(1).getMaxValue());
        assertEquals(25, prices.get(1).getCount());
    }

    @Test
    public void messageQuestionTemplates() throws Exception {
        // Each group holds a title and its list of template questions; the two questions are kept
        // in one list.
        List<MessageQuestionModel> groups = MessageQuestionModel.parseFromeJson(
                "[{\"title\":\"在庫について\",\"question\":[\"在庫はありますか？\",\"見積もりをお願いします\"]}]");
        assertEquals("在庫について", groups.get(0).getTitle());
        assertEquals(2, groups.get(0).getQuestion().size());
    }
}

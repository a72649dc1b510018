/*
 * Turns stored search-history records into serializable display rows. While it does so, it
 * rewrites car codes through IntegrationConvertModel and drops records whose converted request
 * parameters repeat an earlier one. Rows can then look up a single name=value entry in their query
 * strings.
 */
package jp.co.calvadex.GooUCSearch.old.model;

import io.realm.RealmResults;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class SearchConditionHistoryDispData implements Serializable {
    /**
     * id is assigned nowhere in this class beyond this initializer, so rows built by
     * createFavoriteDatas report "".
     */
    private String id					= "";
    private String RequestParam;
    private String RequestParamValue	= "";
    private String RequestParamName		= "";
    private int NewCount				= 0;
    private boolean FavoriteFlg			= false;
    private boolean DeleteFlg			= false;
    private Date CreateDateTime			= null;
    private boolean isSearchConditionHistoryImage = false;

    //バラバラのモデルから取得利用
    public static ArrayList<SearchConditionHistoryDispData> createFavoriteDatas(RealmResults<SearchConditionHistoryModel> datas) {
        ArrayList<SearchConditionHistoryDispData> dispDatas = new ArrayList<SearchConditionHistoryDispData>();

        // Holds the converted RequestParam of every row kept so far. The first record in result
        // order wins, and later records with the same converted value are dropped.
        ArrayList<String> checkedCarIntegrationParam = new ArrayList<>();

        // Records collapse whenever their converted params are equal, even when the raw params
        // differed; the conversion runs here and again at 487 for kept records.
        for (SearchConditionHistoryModel model : datas){
            // The converted param of the incoming record is matched against converted params that
            // are already stored.
            if(checkedCarIntegrationParam.contains(IntegrationConvertModel.convertCarCodeToIntegrationCarCodeStr(model.getRequestParam(), IntegrationConvertModel.ConvertType.VALUE))) continue;

            SearchConditionHistoryDispData disp= new SearchConditionHistoryDispData();
            // Each string field is converted with its own type: VALUE for the query, NAME for the
            // value text, DISP_NAME for the display name.
            disp.RequestParam = IntegrationConvertModel.convertCarCodeToIntegrationCarCodeStr(model.getRequestParam(), IntegrationConvertModel.ConvertType.VALUE);
            disp.RequestParamValue = IntegrationConvertModel.convertCarCodeToIntegrationCarCodeStr(model.getRequestParamValue(), IntegrationConvertModel.ConvertType.NAME);
            disp.RequestParamName = IntegrationConvertModel.convertCarCodeToIntegrationCarCodeStr(model.getRequestParamName(), IntegrationConvertModel.ConvertType.DISP_NAME);

            disp.FavoriteFlg = model.isFavoriteFlg();
            disp.NewCount = model.getNewCount();
            disp.DeleteFlg = model.isDeleteFlg();
            disp.CreateDateTime = model.getCreateDateTime();
            dispDatas.add(disp);

            // The key is recorded only after the row is added, so the first record with a given
            // converted param is always kept.
            checkedCarIntegrationParam.add(disp.getRequestParam());
        }
        return dispDatas;
    }
    public String getId() {
        return id;
    }
    public String getRequestParam() {
        return RequestParam;
    }
    public String getRequestParamValue() {
        return RequestParamValue;
    }
    public String getRequestParamName() {
        return RequestParamName;
    }
    public int getNewCount() {
        return NewCount;
    }
    public boolean isFavoriteFlg() {
        return FavoriteFlg;
    }

    public void setFavoriteFlg(boolean favoriteFlg) {
        this.FavoriteFlg = favoriteFlg;
    }

    public boolean isDeleteFlg() {
        return DeleteFlg;
    }
    public Date getCreateDateTime() {
        return CreateDateTime;
    }
    public boolean isSearchConditionHistoryImage() {
        return this.isSearchConditionHistoryImage;
    }

    public void setIsSearchConditionHistoryImage(boolean isSearchConditionHistoryImage) {
        this.isSearchConditionHistoryImage = isSearchConditionHistoryImage;
    }

    //MEMO 検索パラメータからname=valueの値valueを取得します
    public String getParamValue(String path) {
        // Looks the key up in the converted query string.
        return searchParamValue(this.RequestParam, path);
    }

    //MEMO 表示パラメータからname=valueの値nameを取得します
    public String getParamName(String path) {
        // Looks the key up in the display-value string, not the query.
        return searchParamValue(this.RequestParamValue, path);
    }

    private String searchParamValue(String param, String path) {
        // Splits on "&" and then "=": for "a=1&b=2" with path "b" the result is "2". Pairs that do
        // not split into exactly two parts are ignored, such as "c=" (one part after String.split
        // drops the trailing empty) or "x=y=z" (three parts). When nothing matches, "" is
        // returned.
        String[] askKeyVales = param.split("&");
        for (String keyValueString : askKeyVales) {
            String[] keyValue = keyValueString.split("=");
            if (keyValue.length == 2) {
                if (keyValue[0].equals(path)) {
                    return keyValue[1];
                }
            }
        }
        return "";
    }
}

/*
 * Keeps a fixed list of nine sort options for search results, with one option marked as selected,
 * and turns that selection into request parameters. selectSortTypeData moves the check mark by
 * matching on API keys. getSelectSortTypeData reads the selection back and falls back to the first
 * entry. createGetRequestURLParam and createGetRequestKeywordURLParams each turn the first
 * checked, non-DEFAULT option into a parameter map for one of two request formats.
 */
package jp.co.calvadex.GooUCSearch.old.controller;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import jp.co.calvadex.GooUCSearch.old.enums.SortOrderType;
import jp.co.calvadex.GooUCSearch.old.enums.SortType;
import jp.co.calvadex.GooUCSearch.old.model.AbstractDataModel;

public class SortTypeDataController implements Serializable{

    //sort順が保持されるオブジェクトDataKey------------------------
    private final String mSortTypeKey = "sort_flag";
    private final String mSortOrderTypeKey = "sort_value";

    //sort順が保持されるオブジェクトDataKey------------------------
    //sort順が保持されるオブジェクトDataValue----------------------
    private ArrayList<SortTypeData> mSortTypeDatas;

    //sort順が保持されるオブジェクトDataValue----------------------

    public SortTypeDataController(){
        initializeSortTypeDatas();
    }

    //instance生成メソッド-------------------

    public static SortTypeDataController newInstance(){
        return new SortTypeDataController();
    }

    //SortTypeData getterメソッド-----------------------------

    public ArrayList<SortTypeData> getSortTypeDatas(){
        return mSortTypeDatas;
    }
	//SortTypeData getterメソッド-----------------------------

    private void initializeSortTypeDatas(){

        // Order matters: index 0 must stay the DEFAULT entry, because getSelectSortTypeData
        // returns it when nothing is checked. The double-brace form makes an anonymous ArrayList
        // subclass built inside this instance.
        mSortTypeDatas = new ArrayList<SortTypeData>(){{

            // The only entry created checked, so a new controller starts on the default sort.
            add(new SortTypeData(SortType.DEFAULT,SortOrderType.NORMAL,true));
            add(new SortTypeData(SortType.TOTAL_PRICE,SortOrderType.DESC));
            add(new SortTypeData(SortType.TOTAL_PRICE,SortOrderType.ASC));
            add(new SortTypeData(SortType.PRICE,SortOrderType.DESC));
            add(new SortTypeData(SortType.PRICE,SortOrderType.ASC));
            add(new SortTypeData(SortType.YEAR_MODEL, SortOrderType.DESC));
            add(new SortTypeData(SortType.YEAR_MODEL, SortOrderType.ASC));
            add(new SortTypeData(SortType.DISTANCE,SortOrderType.ASC));
            add(new SortTypeData(SortType.DISTANCE, SortOrderType.DESC));

        }};
    }

    /**
     * Matching goes through isEqualObject, which compares API keys, so target may be any
     * SortTypeData with the same type and order, not only a list member. Every other entry is
     * unchecked. If nothing matches, all entries end up unchecked and getSelectSortTypeData falls
     * back to index 0. A null target throws IllegalArgumentException on the first comparison.
     */
    public void selectSortTypeData(SortTypeData target){

        for(SortTypeData sortTypeData : this.mSortTypeDatas){

            if(sortTypeData.isEqualObject(target)){
                sortTypeData.setChecked(true);
            }else{
                sortTypeData.setChecked(false);
            }

        }

    }

    /**
     * Returns the first checked entry in list order.
     */
    public SortTypeData getSelectSortTypeData(){

        for(SortTypeData sortTypedata: this.mSortTypeDatas){
            if(sortTypedata.isChecked()){
                return sortTypedata;
            }
        }

        //未選択時は先頭(デフォルト)を返す
        return this.mSortTypeDatas.get(0);

    }

    /**
     * Returns an empty map when DEFAULT is checked or nothing is checked. For example, with
     * PRICE/ASC checked the map holds sort_flag set to PRICE's API key and sort_value set to ASC's
     * API key.
     */
    public HashMap<String,String> createGetRequestURLParam(){

        HashMap<String,String> map = new HashMap<>();

        for(SortTypeData sortTypedata : this.mSortTypeDatas){

            if(sortTypedata.isChecked() && sortTypedata.getSortType().equals(SortType.DEFAULT) == false){
                map.put(mSortTypeKey,sortTypedata.getSortType().getApiKey());
                map.put(mSortOrderTypeKey,sortTypedata.getSortOrderType().getApiKey());
                break;
            }

        }
        return map;

    }
    /**
     * Single key for the keyword request, whose value packs the field and the direction together.
     */
    private final String mKeywordOrderOrderKey = "sort";

    /**
     * Builds e.g. {sort=price_sort_r:NUMA} for PRICE/ASC or {sort=year_sort:NUMD} for
     * YEAR_MODEL/DESC. Only the first checked non-DEFAULT entry is looked at.
     */
    public HashMap<String,String> createGetRequestKeywordURLParams(){

        HashMap<String,String> map = new HashMap<>();

        String sortType = null;
        String orderType = null;

        for(SortTypeData data : this.mSortTypeDatas){

            SortType type = data.getSortType();

            if(!data.isChecked() || type.equals(SortType.DEFAULT)) {
                continue;
            }

            if(SortType.DISTANCE.equals(type)){
                sortType = "distance_sort";
            }else if(SortType.PRICE.equals(type)){
                sortType = "price_sort_r";
            }else if(SortType.TOTAL_PRICE.equals(type)){
                sortType = "price_sort_t";
            }else if(SortType.YEAR_MODEL.equals(type)){
                sortType = "year_sort";
            }

            if(SortOrderType.ASC.equals(data.getSortOrderType())){
                orderType = "NUMA";
            }else if(SortOrderType.DESC.equals(data.getSortOrderType())){
                orderType = "NUMD";
            }

            // An order other than ASC or DESC, or a type with no mapping, leaves one part null,
            // and the map stays empty.
            if(sortType != null && orderType != null){
                map.put(mKeywordOrderOrderKey,String.format("%s:%s",sortType,orderType));
            }

            // Stops after the first checked non-DEFAULT entry even when nothing was put in the
            // map.
            break;
        }

        return map;

    }

    public void save(){
        Log.d("tag", createGetRequestURLParam().toString());
    }

    public void load(){

    }

    /**
     * Non-static inner class, so each instance is bound to a controller; code outside this class
     * must create one through an existing controller instance.
     */
    public class SortTypeData extends AbstractDataModel {

        public SortTypeData(SortType sortType, SortOrderType sortOrderType){
            this(sortType,sortOrderType,false);
        }

        public SortTypeData(SortType sortType,SortOrderType sortOrderType,boolean checked){
            super();
            mSortType = sortType;
            mSortOrderType = sortOrderType;
            this.checked = checked;
            // Display name is the type's name and the order's name joined by a full-width colon.
            // The order's name is looked up with both the type and the order.
            mName = String.format("%s：%s",mSortType.getName(),mSortOrderType.getName(mSortType,mSortOrderType));
        }

        //表示名


        private String mName;

        public String getName(){
            return mName;
        }

        private SortType mSortType;
        private SortOrderType mSortOrderType;

        //getterメソッド----------------------------------------------

        public SortType getSortType(){
            return mSortType;
        }
        public SortOrderType  getSortOrderType(){
            return mSortOrderType;
        }
        //getterメソッド----------------------------------------------

        private boolean checked;
        public boolean isChecked(){
            return checked;
        }
        public void setChecked(boolean checked){
            this.checked = checked;
        }

        /**
         * Equality by API-key strings of type and order rather than by reference or checked state;
         * a null target is rejected with IllegalArgumentException.
         */
        public boolean isEqualObject(SortTypeData target){

            if(target == null){
                throw  new IllegalArgumentException("param is null");
            }

            return (target.getSortType().getApiKey().equals(this.getSortType().getApiKey()) &&
                    target.getSortOrderType().getApiKey().equals(this.getSortOrderType().getApiKey()));
        }

    }

}

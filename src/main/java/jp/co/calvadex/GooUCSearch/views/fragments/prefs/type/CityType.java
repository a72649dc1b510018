/*
 * Two-valued kind for a city list, with isNarrow and isShop as equality tests on the constant.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.prefs.type;

/**
 * くるま情報の場合はナロー、お店の場合はショップとする
 */
public enum  CityType {

    NARROW,
    SHOP;

    public boolean isNarrow(){
        if( this == NARROW ) return true;
        return false;
    }

    public boolean isShop(){
        if( this == SHOP ) return true;
        return false;
    }
}

/*
 * Holds two nullable selected-id strings with plain getters and setters. Nothing ties the two
 * together.
 */
package jp.co.calvadex.GooUCSearch.models;

import android.support.annotation.Nullable;

/**
 * Has only the default constructor, so each id stays null until its setter is called.
 */
public class KanteiSelected {

    @Nullable private String kanteiSyataiIdSelected;

    @Nullable private String kanteiNaisouIdSelected;

    @Nullable
    public String getKanteiSyataiIdSelected() {
        return kanteiSyataiIdSelected;
    }

    public void setKanteiSyataiIdSelected(@Nullable String kanteiSyataiIdSelected) {
        this.kanteiSyataiIdSelected = kanteiSyataiIdSelected;
    }

    @Nullable
    public String getKanteiNaisouIdSelected() {
        return kanteiNaisouIdSelected;
    }

    public void setKanteiNaisouIdSelected(@Nullable String kanteiNaisouIdSelected) {
        this.kanteiNaisouIdSelected = kanteiNaisouIdSelected;
    }
}

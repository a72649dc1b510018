/*
 * Ties each stock state to the drawable resource id shown for it. NONE maps to a transparent
 * drawable, so every state yields a usable resource id.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type;

import jp.co.calvadex.GooUCSearch.R;

/**
 * 在庫の状態(NEW:新着,UP:更新,NONE:該当なし）
 */
public enum CarState {
    NEW(R.drawable.icon_new_b), UP(R.drawable.icon_up_b), NONE(R.drawable.transparent);
    private int mResource;

    CarState(int resId) {
        mResource = resId;
    }

    public int getResource() {
        return mResource;
    }
}

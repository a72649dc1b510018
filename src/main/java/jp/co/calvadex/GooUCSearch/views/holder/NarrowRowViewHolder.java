package jp.co.calvadex.GooUCSearch.views.holder;

import com.teldarel.framework.view.controller.FWViewHolder;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowViewModel;

/**
 * 絞り込みリストのView Holderに共通のインターフェイス。
 *
 * @param <T> 表示するDataのモデル
 */
public interface NarrowRowViewHolder<T extends NarrowDownRowViewModel> extends FWViewHolder {

    /**
     * 値をバインドします
     *
     * @param model 表示する値のモデル
     */
    void bindView(T model);

    /**
     * このHolderで扱えるModelかどうかの判定
     *
     * @param object 判定物
     * @return trueの場合適合、falseの場合非対応
     */
    boolean bindable(Object object);

}

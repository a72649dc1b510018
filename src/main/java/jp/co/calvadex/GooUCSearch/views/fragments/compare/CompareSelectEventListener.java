package jp.co.calvadex.GooUCSearch.views.fragments.compare;

import jp.co.calvadex.GooUCSearch.models.StockDetailModel;
import jp.co.calvadex.GooUCSearch.old.model.CompareSelectRowModel;
import jp.co.calvadex.GooUCSearch.views.librarys.ObserverHorizontalScrollView;

/**
 * Callbacks from the compare selection screen. Through ScrollViewListener the implementer also
 * receives the rows' horizontal scroll events.
 */
public interface CompareSelectEventListener extends ObserverHorizontalScrollView.ScrollViewListener
{
    /**
     * お気に入り選択のイベント
     * @param isSelected 選択の成否
     * @param holder     viewホルダークラス
     */
    void onSelect(boolean isSelected, CompareSelectHeaderViewHolder holder);

    /**
     * 車両詳細を開く動作のイベント
     * @param model 表示対象のモデル
     */
    void onDetailClick(StockDetailModel model);

    /**
     * リンクをクリックするイベント
     * @param type リンク種別
     * @param param 遷移補助パラメータ
     */
    void onLinkClick(CompareSelectRowModel.CST type, String param);
}

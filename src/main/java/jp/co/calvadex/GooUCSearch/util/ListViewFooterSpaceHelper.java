/*
 * Inflates a spacer layout, adds it as a footer to a list or a header/footer grid, and returns the
 * inner spacer view to the caller.
 */
package jp.co.calvadex.GooUCSearch.util;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import jp.co.calvadex.GooUCSearch.R;

/**
 * ListView、GridView(Header&Footer対応)のフッターにスペースを追加する
 */

public class ListViewFooterSpaceHelper {
    private ListViewFooterSpaceHelper(){
    }

    /**
     * ListViewのフッタにスペースを追加する
     * @param listView ListView
     * @return  フッタのビュー
     */
    public static View setFooterSpace(AbsListView listView){
        // A null list or context returns null, and nothing is inflated or added.
        if(listView == null || listView.getContext() == null){
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(listView.getContext());
        View footerSpace = inflater.inflate(R.layout.footer_space, null);

        // The footer has no data and is not selectable, so it never acts as a clickable row. Other
        // AbsListView types get no footer, but the inner view is still returned.
        if(listView instanceof ListView){
            ((ListView) listView).addFooterView(footerSpace, null, false);
        } else if(listView instanceof GridViewWithHeaderAndFooter){
            ((GridViewWithHeaderAndFooter) listView).addFooterView(footerSpace, null, false);
        }

        // Returns the child with id spase_view, not the inflated footer root.
        return footerSpace.findViewById(R.id.spase_view);
    }
}

/*
 * Lets callers set a section header's title in the same way for every section size.
 */
package jp.co.calvadex.GooUCSearch.views.holder;

import android.widget.TextView;

import com.teldarel.framework.view.controller.FWViewHolder;

public interface NarrowSectionViewHolder extends FWViewHolder {

    TextView getTitle();

}

/*
 * Wraps a ShopCampaign for display. Each getter returns the field unchanged, or the hyphen string
 * resource when the field is null, empty or whitespace only, as judged by jsoup's
 * StringUtil.isBlank. The Context is used only to read that resource.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.detail;

import android.content.Context;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.models.api.ShopCampaign;

import org.jsoup.helper.StringUtil;

public class ShopDetailCampaignViewModel {

    private Context mContext;
    private ShopCampaign mShopCampaign;

    public ShopDetailCampaignViewModel(Context context, ShopCampaign shopCampaign) {
        mContext = context;
        mShopCampaign = shopCampaign;
    }

    private String getStringText(String term) {
        // The image field gets the same rule, so callers receive the hyphen rather than an empty
        // value.
        term = StringUtil.isBlank(term) ? mContext.getResources().getString(R.string.hyphen) : term;
        return term;
    }

    public String getHeader() {
        return getStringText(mShopCampaign.getHeader());
    }

    public String getTerm() {
        return getStringText(mShopCampaign.getTerm());
    }

    public String getTitle() {
        return getStringText(mShopCampaign.getTitle());
    }

    public String getText() {
        return getStringText(mShopCampaign.getText());
    }

    public String getImage() {
        return getStringText(mShopCampaign.getImage());
    }
}

/*
 * Turns a shop search response into a list of ShopListViewModel rows that the list screen reads
 * through getListViewModels and getShopImage. It takes one of two sources. A ShopListResultModel
 * has ShopListModel items that are wrapped as they are. A KeywordShopListResultModel has items
 * that are first copied field by field into new ShopListModel objects, with the review text and
 * the shop hours text parsed on the way. The constructor used sets isKeywordSearch, which later
 * decides how image paths are built, and the row list is shared state that plain results replace
 * and keyword results grow in place.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.list;

import android.content.Context;

import com.teldarel.framework.utilitys.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import jp.co.calvadex.GooUCSearch.models.KeywordShopListModel;
import jp.co.calvadex.GooUCSearch.models.KeywordShopListResultModel;
import jp.co.calvadex.GooUCSearch.models.ShopListModel;
import jp.co.calvadex.GooUCSearch.models.ShopListResultModel;

public class ShopListResultViewModel {
    /**
     * Matches review text of the form "<digits><any one char><digits>点/<digits>件"; each digit run
     * is 1 to 9 long, so the review count always fits an int.
     */
    private static final String REVIEW_REGEX = "[0-9]{1,9}.[0-9]{1,9}点/[0-9]{1,9}件";

    private Context mContext;
    private ShopListResultModel mResultModel;
    private KeywordShopListResultModel mKeywordResultModel;
    private List<ShopListViewModel> mListViewModels;
    /**
     * Set only by the keyword constructor; it stays false for plain results and selects the image
     * path rule in getShopImage.
     */
    private boolean isKeywordSearch;

    public ShopListResultViewModel(Context context, ShopListResultModel resultModel) {
        mContext = context;
        mResultModel = resultModel;
        mListViewModels = createSectionViewModels(mResultModel);
    }

    public ShopListResultViewModel(Context context, KeywordShopListResultModel resultModel) {
        mContext = context;
        mKeywordResultModel = resultModel;
        mListViewModels = createSectionViewModels(mKeywordResultModel);
        isKeywordSearch = true;
    }

    /**
     * Wraps each ShopListModel in order; a null result gives an empty list rather than an
     * exception.
     */
    private List<ShopListViewModel> createSectionViewModels(ShopListResultModel resultModel) {
        List<ShopListViewModel> listViewModels = new ArrayList<>();
        if (resultModel != null) {
            for (ShopListModel shopLisModel : resultModel.getData()) {
                ShopListViewModel shopListViewModel = new ShopListViewModel(mContext, shopLisModel);
                listViewModels.add(shopListViewModel);
            }
        }
        return listViewModels;
    }

    /**
     * Clears the current list and then swaps in a new one, so the outcome is a replacement, not an
     * append; a list taken earlier from getListViewModels is left empty, and callers must fetch
     * the list again.
     */
    public void appendData(ShopListResultModel resultModel) {
        mListViewModels.clear();
        mListViewModels = createSectionViewModels(resultModel);
    }

    /**
     * Adds keyword rows to the end of the existing list in place, so a list taken earlier from
     * getListViewModels stays current.
     */
    public void appendData(KeywordShopListResultModel resultModel) {
        mListViewModels.addAll(createSectionViewModels(resultModel));
    }

    /**
     * Builds a new ShopListModel for each keyword item and wraps it; resultModel and its data must
     * be non-null, since neither is checked here. Average point, review count, shop hours and
     * closed days are set only when their source text parses; otherwise they keep whatever a new
     * ShopListModel holds.
     */
    private List<ShopListViewModel> createSectionViewModels(KeywordShopListResultModel resultModel) {
        List<ShopListViewModel> listViewModels = new ArrayList<>();
        for (KeywordShopListModel keywordShopListModel : resultModel.getData()) {
            ShopListModel shopLisModel = new ShopListModel();
            shopLisModel.setClientId(keywordShopListModel.getOwnerCd());
            shopLisModel.setShopName(keywordShopListModel.getDispTitle());
            shopLisModel.setShopImage(keywordShopListModel.getDispImgZoom());

            // Only the first entry of the second description list becomes the address; a null or
            // empty list leaves an empty string.
            String address = "";
            if (keywordShopListModel.getDispDesc2() != null && !keywordShopListModel.getDispDesc2().isEmpty()) {
                address = keywordShopListModel.getDispDesc2().get(0);
            }

            String disp_desc1 = keywordShopListModel.getDisp_desc1();
            Pattern pattern = Pattern.compile(REVIEW_REGEX);
            // Example: "4.5点/12件" passes the pattern; 点 is at index 3, so the average is "4.5",
            // and the slash and 件 are at 4 and 7, so the count is the substring from 5 to 7, "12".
            // Text that does not match leaves both review fields unset.
            if (!StringUtil.isEmpty(disp_desc1) && pattern.matcher(disp_desc1).matches()) {
                int index = disp_desc1.indexOf("点");
                // 平均ポイントの取得
                String averagePoint = disp_desc1.substring(0, index);

                // レビュー件数
                int start = disp_desc1.indexOf("/");
                int end = disp_desc1.indexOf("件");
                String reviewCount = disp_desc1.substring(start + 1, end);

                shopLisModel.setAverage_point(Double.valueOf(averagePoint));
                shopLisModel.setReview_count(Integer.valueOf(reviewCount));
            }

            shopLisModel.setAddress(address);

            shopLisModel.setStockQuantity(keywordShopListModel.getShopDaisu());
            shopLisModel.setTel(keywordShopListModel.getShopTel());
            shopLisModel.setFax(keywordShopListModel.getShopFax());

            shopLisModel.setLat(keywordShopListModel.getShopLat());
            shopLisModel.setLon(keywordShopListModel.getShopLon());

            shopLisModel.setAppraisalShopFlg(keywordShopListModel.isShopAppraisal());
            shopLisModel.setGooPlusFlg(keywordShopListModel.isDispGooPlus());
            shopLisModel.setGooWarrantyFlg(keywordShopListModel.isDispGooWarranty());
            shopLisModel.setOricoLoanFlg(keywordShopListModel.isDispOricoLoan());

            shopLisModel.setCampaignFlg(keywordShopListModel.isDispCampaign());
            shopLisModel.setDealerFlg(keywordShopListModel.isShopDealer());
            shopLisModel.setGooCouponFlg(keywordShopListModel.isDispGooCoupon());

            shopLisModel.setCallNoteNumber(keywordShopListModel.getCallNoteNumber());
            String shopHoursText = keywordShopListModel.getDisp_desc4();
            // Hours and closed days are split on the full-width slash; text without that character
            // sets neither field.
            if (!StringUtil.isEmpty(shopHoursText) && shopHoursText.contains("／")) {
                String[] shopHours = shopHoursText.split("／");

                // Example: "10:00-19:00／水曜" gives hours "10:00-19:00" and closed "水曜".
                // "10:00-19:00／" gives one part because split drops trailing empty strings, so
                // only hours is set. Three or more parts set nothing.
                if (shopHours.length == 1) {
                    shopLisModel.setShopHours(shopHours[0]);
                } else if (shopHours.length == 2) {
                    shopLisModel.setShopHours(shopHours[0]);
                    shopLisModel.setShopClosed(shopHours[1]);
                }
            }

            ShopListViewModel shopListViewModel = new ShopListViewModel(mContext, shopLisModel);
            listViewModels.add(shopListViewModel);
        }
        return listViewModels;
    }

    /**
     * Keyword rows already carry a complete image value, while plain rows hold only a name that is
     * wrapped in the photo directory and extension from the plain result model; position must be a
     * valid index of the row list.
     */
    public String getShopImage(int position) {
        if (isKeywordSearch) {
            return mListViewModels.get(position).getShopImage();
        } else {
            return mResultModel.getPhotoDir() + mListViewModels.get(position).getShopImage() + mResultModel.getPhotoExtension();
        }
    }

    /**
     * Returns the live list, not a copy, so later appendData calls change what callers hold.
     */
    public List<ShopListViewModel> getListViewModels() {
        return mListViewModels;
    }
}

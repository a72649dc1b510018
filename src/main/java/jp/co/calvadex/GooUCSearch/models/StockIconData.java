/*
 * Builds ordered lists of small labelled badges for a stock vehicle. Each badge holds a background
 * resource, label text, a text colour resource and a text size. getStockIconDatas takes flags the
 * caller has already worked out, while parseFromArrayList reads similar flags from a StockData and
 * applies a similar set of checks. Both return a new list whose order follows the order of the
 * checks. Every badge built here uses the same red border drawable and red colour, so badges
 * differ only in text and size.
 */
package jp.co.calvadex.GooUCSearch.models;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.old.model.AbstractDataModel;
import jp.co.calvadex.GooUCSearch.old.model.StockData;

public class StockIconData extends AbstractDataModel {
    /**
     * Text size given to every badge built through the three-argument constructor; the unit is
     * whatever the code reading getTextSize applies.
     */
    private static final int DEFAULT_TEXT_SIZE = 8;
    /**
     * Smaller size, used only for the "グー保証付けられます" badge, whose label is longer than the others.
     */
    private static final int GOO_HOSYOU_APPEND_TEXT_SIZE = 6;

    /**
     * Despite the name, every call in this file passes a drawable resource id here
     * (R.drawable.renewal_red_border), not a colour value.
     */
    private int mBackgroundColor;
    private String mText;
    private int mTextColor;
    private int mTextSize;

    public StockIconData(int backgroundColor, String text, int textColor) {
        mBackgroundColor = backgroundColor;
        mText = text;
        mTextColor = textColor;
        mTextSize = DEFAULT_TEXT_SIZE;
    }

    public StockIconData(int backgroundColor, String text, int textColor, int textSize) {
        mBackgroundColor = backgroundColor;
        mText = text;
        mTextColor = textColor;
        mTextSize = textSize;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public String getText() {
        return mText;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public int getTextSize() {
        return mTextSize;
    }

    /**
     * Appends one badge for each true flag, in a fixed order, and keeps three exclusions.
     * "グープラスパック" appears only when existGooPlus is false. The append badge appears only when
     * existsGooHosyou is false. "グー保証パック" appears only when neither existsGooHosyou nor
     * existGooHosyouAppend is true. Example: with checkGooPlus, checkGooHosyou and
     * existGooHosyouAppend true and all other flags false, the result is two badges, "グープラスパック" at
     * size 8 and then "グー保証付けられます" at size 6. With every flag false the list is empty.
     */
    public static List<StockIconData> getStockIconDatas(boolean existGooPlus, boolean existsGooHosyou,
                                                        boolean existsGooCoupon, boolean existsAutoReply,
                                                        boolean existsPurchase, boolean checkGooPlus,
                                                        boolean checkGooHosyou,
                                                        boolean existOricoLoan,
                                                        boolean existGooHosyouAppend) {
        List<StockIconData> stockIcons = new ArrayList<>();

        if (existGooPlus) {
            stockIcons.add(new StockIconData(R.drawable.renewal_red_border, "グープラス",
                                             R.color.red));
        }
        if (checkGooPlus && !existGooPlus) {
            stockIcons.add(new StockIconData(R.drawable.renewal_red_border, "グープラスパック",
                                             R.color.red));
        }
        if (existsGooHosyou) {
            stockIcons.add(new StockIconData(R.drawable.renewal_red_border, "グー保証",
                                             R.color.red));
        }
        // Stands in for the plain warranty badge, and because the check below also tests
        // existGooHosyouAppend, it suppresses the warranty-pack badge too.
        if (existGooHosyouAppend && !existsGooHosyou) {
            stockIcons.add(new StockIconData(R.drawable.renewal_red_border, "グー保証付けられます",
                                             R.color.red, GOO_HOSYOU_APPEND_TEXT_SIZE));
        }
        if (checkGooHosyou && !existsGooHosyou && !existGooHosyouAppend) {
            stockIcons.add(new StockIconData(R.drawable.renewal_red_border, "グー保証パック",
                                             R.color.red));
        }
        if (existsGooCoupon) {
            stockIcons.add(new StockIconData(R.drawable.renewal_red_border, "グークーポン",
                                             R.color.red));
        }
        if (existsAutoReply) {
            stockIcons.add(new StockIconData(R.drawable.renewal_red_border, "スピード見積り", R.color.red));
        }
        if (existsPurchase) {
            stockIcons.add(new StockIconData(R.drawable.renewal_red_border, "購入パック",
                                             R.color.red));
        }
        if (existOricoLoan) {
            stockIcons.add(new StockIconData(R.drawable.renewal_red_border, "ローン仮審査可",
                                             R.color.red));
        }

        return stockIcons;
    }

    /**
     * Derives the flags from pStockData instead of taking them as arguments; a null argument
     * raises IllegalStateException before anything is read. Here the append badge is checked last,
     * after the loan badge, and its check depends only on the warranty code.
     */
    public static ArrayList<StockIconData> parseFromArrayList(StockData pStockData) {

        if (null == pStockData) {
            throw new IllegalStateException("StockData NotFound");
        }
        ArrayList<StockIconData> stockIcons = new ArrayList<StockIconData>();
        boolean existDataGooPlus = pStockData.isGooPlus();
        boolean existDataGooHosho = pStockData.getGooWarrantyData().isGooHosho();
        // A coupon counts as present when its id is non-zero, so an id of 0 adds no coupon badge.
        boolean existDataGooCoupon = pStockData.getGooCouponData().getId() != 0;
        boolean existDataAutoReply = pStockData.isAutoReply();
        boolean existDataPurchase = pStockData.isPurchase();
        boolean checkDataGooPlus = pStockData.checkGooPlus();
        boolean checkDataGooHosho = pStockData.checkGooHosho();
        boolean existDataLoan = pStockData.isOricoLoan();
        // True only when the warranty code string equals "9"; calling equals on the literal gives
        // false instead of throwing when the code is null.
        boolean existDataGahoAppend = ("9".equals(pStockData.getGooWarrantyData().getGooWarranty()));


        if (existDataGooPlus) {
            stockIcons.add(new StockIconData(R.drawable.renewal_red_border, "グープラス",
                                             R.color.red));
        }
        if (checkDataGooPlus && !existDataGooPlus) {
            stockIcons.add(new StockIconData(R.drawable.renewal_red_border, "グープラスパック",
                                             R.color.red));
        }
        if (existDataGooHosho) {
            stockIcons.add(new StockIconData(R.drawable.renewal_red_border, "グー保証",
                                             R.color.red));
        }
        // The pack badge is added only when the warranty itself is absent, so these two checks
        // never both add a warranty label.
        if (checkDataGooHosho && !existDataGooHosho) {
            stockIcons.add(new StockIconData(R.drawable.renewal_red_border, "グー保証パック",
                                             R.color.red));
        }
        if (existDataGooCoupon) {
            stockIcons.add(new StockIconData(R.drawable.renewal_red_border, "グークーポン",
                                             R.color.red));
        }
        if (existDataAutoReply) {
            stockIcons.add(new StockIconData(R.drawable.renewal_red_border, "スピード見積り",
                                             R.color.red));
        }
        if (existDataPurchase) {
            stockIcons.add(new StockIconData(R.drawable.renewal_red_border, "購入パック",
                                             R.color.red));
        }
        if (existDataLoan) {
            stockIcons.add(new StockIconData(R.drawable.renewal_red_border, "ローン仮審査可",
                                             R.color.red));
        }
        if (existDataGahoAppend) {
            stockIcons.add(new StockIconData(R.drawable.renewal_red_border, "グー保証付けられます",
                                             R.color.red, GOO_HOSYOU_APPEND_TEXT_SIZE));
        }
        return stockIcons;
    }
}

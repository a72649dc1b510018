/*
 * Static helpers that turn stock models (StockDetailModel, Usedcar, list rows) and raw strings
 * into display text and yes/no decisions for listing and detail screens. Title, frame-suffix,
 * tax/recycle, coupon-term and package-name strings treat the literal text "null" as an absent
 * value. The estimate and Orico checks combine the expiry, sold-out and estimate-type flags. The
 * loan methods pick one LoanModel to show: getLoanMatchSearchCondition chooses by which loan types
 * are checked in a SearchConditionBuilder, then falls back to a monthly-price range filter and
 * finally to the cheapest non-Orico loan. The JSON helpers build model lists and a minimal
 * ShopData, and they ignore parse errors.
 */
package jp.co.calvadex.GooUCSearch.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.util.CollectionUtils;
import com.teldarel.framework.utilitys.StringUtil;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.enums.StockEstimateType;
import jp.co.calvadex.GooUCSearch.enums.StockReserveKind;
import jp.co.calvadex.GooUCSearch.enums.StockStatus;
import jp.co.calvadex.GooUCSearch.models.LoanModel;
import jp.co.calvadex.GooUCSearch.models.StockDetailModel;
import jp.co.calvadex.GooUCSearch.models.StockImage;
import jp.co.calvadex.GooUCSearch.models.StockPackage;
import jp.co.calvadex.GooUCSearch.models.Usedcar;
import jp.co.calvadex.GooUCSearch.old.model.ShopData;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.model.StockListRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.SearchEstimateType;

import org.json.JSONArray;
import org.json.JSONObject;

public class StockHelper {

    // ローン区分
    public  static final byte LOAN_ZANKA = 1;    // 残価ローン
    /**
     * These loan type codes, together with LOAN_ZANKA above, are compared with
     * LoanModel.getLoanType() in getLoan and serve as the case labels of getLoanTypeString.
     */
    public  static final byte LOAN = 2;          // 通常ローン
    public static final byte LOAN_ORICO = 3;    // ｵﾘｺ
    public static final byte LOAN_GOO = 4;        //グーローン

    // 価格タイプ
    public  static final byte PRICE_TYPE_ZANKA = 1;     // 残価ローン
    /**
     * Price type 2 changes a LOAN_ZANKA loan's label to the deferred-loan text in
     * getLoanTypeString; PRICE_TYPE_ZANKA itself is not tested there, so any other price type
     * keeps the residual-value label.
     */
    public  static final byte PRICE_TYPE_DEFERRED = 2;  // 据置ローン

    // 保証タイプ
    public static final byte GOO_WARRANTY_NONE = 0;
    /**
     * Normalised results of getGooWarrantyType, which maps several raw codes onto GOO_WARRANTY.
     */
    public static final byte GOO_WARRANTY = 1;
    public static final byte GOO_WARRANTY_PUT = 9;

    /**
     * Matches exactly one ASCII letter, digit, slash or hyphen; getFrameTextStr depends on each
     * accepted piece being one char, so that reversing its buffer restores the original order.
     */
    private static final String FramePattern = "^[a-zA-Z0-9/-]$";

    /**
     * A null model yields an empty string rather than a frame suffix.
     */
    public static String getFrameText(final StockDetailModel stockDetailModel) {
        if (stockDetailModel != null) {
            return getFrameTextStr(stockDetailModel.getFrameNo());
        }
        return EMPTYSTRING;
    }

    /**
     * フレームテキストを取得
     *
     * @param frameNo
     * @return
     */
    static String getFrameTextStr(final String frameNo) {

        if (frameNo != null) {

            // The character instance steps over user-perceived characters, so a surrogate pair or
            // a combined sequence is tested as one unit; because such a unit is longer than one
            // char, it never matches FramePattern.
            BreakIterator breakIterator = BreakIterator.getCharacterInstance();
            breakIterator.setText(frameNo);
            StringBuilder frameText = new StringBuilder();
            // Scanning starts at the end of the text, and each previous() boundary gives one
            // character span [prev, end), read from right to left.
            int start = breakIterator.last();

            for (int end = start, prev = breakIterator.previous(); prev != BreakIterator.DONE; prev = breakIterator.previous()) {

                start = prev;

                String checkString = frameNo.substring(start, end);
                String cutString = checkFrameTextString(checkString);

                if (!StringUtil.isEmpty(cutString)) {

                    frameText.append(cutString);
                    // Only the last three qualifying characters are kept. Example: "ABC-1234" is
                    // read as 4, 3, 2, which builds "432" and reverses to "234". Non-matching
                    // characters such as full-width letters are skipped and do not end the scan.
                    if (frameText.length() == 3) {

                        return frameText.reverse().toString();
                    }
                }

                end = start;
            }
        }
        // Reached when frameNo is null or holds fewer than three qualifying characters; a partial
        // result is discarded.
        return EMPTYSTRING;
    }

    /**
     * フレームテキストを比較
     *
     * @param str
     * @return
     */
    static String checkFrameTextString(final String str) {
        // A null input, a multi-character input or any character outside the pattern maps to the
        // empty string, which the caller treats as "skip this character".
        if (str != null && str.matches(FramePattern)) {
            return str;
        } else {
            return EMPTYSTRING;
        }
    }

    /**
     * @param stockDetailModel
     * @return 1 : GooWarrantyあり
     * 9 : 買い取り
     * 0 : GooWarrantyなし
     */
    public static byte getGooWarrantyType(final StockDetailModel stockDetailModel) {
        if (stockDetailModel != null) {
            int warrantyType = stockDetailModel.getGooWarrantyType();
            // Raw codes 1, 2 and 3 all mean a warranty is present and 9 maps to the buy-back
            // value; any other code, including 0 and negatives, means none.
            switch (warrantyType) {
                case 1:
                case 2:
                case 3:
                    return GOO_WARRANTY;
                case 9:
                    // 買い取り
                    return GOO_WARRANTY_PUT;
                default:
                    return GOO_WARRANTY_NONE;
            }
        }
        return GOO_WARRANTY_NONE;
    }

    /**
     * @param stockPackage
     * @return 保証タイプが0以外であればtrue
     */
    public static boolean isGooWarrantyPackage(final StockPackage stockPackage) {
        // Any non-zero raw type counts here, so unlike getGooWarrantyType, code 9 or an unknown
        // code also qualifies.
        return stockPackage != null && stockPackage.getGooWarrantyType() != 0;
    }

    /**
     * @param stockPackage
     * @return A,B,Cのいずれかの名前を取得(goo限定ではない)
     */
    public static String getPackName(final StockPackage stockPackage) {
        String name = "";
        // Package IDs 1, 2 and 3 map to A, B and C; any other ID or a null package gives an empty
        // name, which the append-package builders skip.
        if (stockPackage != null) {
            if (stockPackage.getPackageID() == 1) {
                name = "A";
            } else if (stockPackage.getPackageID() == 2) {
                name = "B";
            } else if (stockPackage.getPackageID() == 3) {
                name = "C";
            }
        }
        return name;
    }

    /**
     * @param sto
     * @return gooカンテイを取得
     */
    public static boolean isGooKantei(final StockDetailModel sto) {
        // Reads getWarrantyType, a separate field from getGooWarrantyType, and checks it for the
        // value 2.
        return sto != null && sto.getWarrantyType() == 2;
    }

    /**
     * @param sto
     * @return 外装評価を取得 5段階カンテイ
     */
    public static int getGooAppraisalExteriorValue(final StockDetailModel sto) {
        int value = 0;
        if (sto != null) {
            value = sto.getGooAppraisalExteriorCd();
            // Clamps the raw code into the range 0 to 5 for the five-level display: 7 becomes 5
            // and -1 becomes 0. A null model gives 0.
            if (value > 5) {
                value = 5;
            } else if (value <= 0) {
                value = 0;
            }
        }
        return value;
    }

    /**
     * @param sto
     * @return 内装評価を取得 5段階カンテイ
     */
    public static int getGooAppraisalInteriorValue(final StockDetailModel sto) {
        int value = 0;
        if (sto != null) {
            value = sto.getGooAppraisalInteriorCd();
            // Same 0 to 5 clamp as the exterior value.
            if (value > 5) {
                value = 5;
            } else if (value <= 0) {
                value = 0;
            }
        }
        return value;
    }

    /**
     * @param stockModel
     * @return A・B・C とあるうち goo plusのものを返す
     */
    public static String generateGooPlusAppendPackages(final StockDetailModel stockModel) {
        StringBuilder packages = new StringBuilder();
        if (stockModel != null) {
            // The package list is cast to ArrayList, so getPackages must return an ArrayList
            // instance.
            ArrayList<StockPackage> stockPackages = (ArrayList<StockPackage>) stockModel.getPackages();
            if (stockPackages != null && !stockPackages.isEmpty()) {
                for (int i = 0, size = stockPackages.size(); i < size; i++) {
                    StockPackage stockPackage = stockPackages.get(i);
                    if (stockPackage != null) {
                        String packageName = getPackName(stockPackage);
                        // Only packages flagged as goo plus that have an A/B/C name are joined
                        // with a middle dot; for example, flagged IDs 1 and 3 give "A・C". With no
                        // match the result is an empty string.
                        if (stockPackage.isGooPlusFlg() && !org.jsoup.helper.StringUtil.isBlank(packageName)) {
                            if (packages.length() > 0) {
                                packages.append("・");
                            }
                            packages.append(packageName);
                        }
                    }
                }
            }
        }
        return packages.toString();
    }

    /**
     * @param stockModel
     * @return A・B・C とあるうちgoo保証のものを返す
     */
    public static String generateGooWarrantyAppendPackages(final StockDetailModel stockModel) {
        StringBuilder packages = new StringBuilder();
        if (stockModel != null) {
            ArrayList<StockPackage> stockPackages = (ArrayList<StockPackage>) stockModel.getPackages();
            if (stockPackages != null && !stockPackages.isEmpty()) {
                for (int i = 0, size = stockPackages.size(); i < size; i++) {
                    StockPackage stockPackage = stockPackages.get(i);
                    if (stockPackage != null) {
                        String packageName = getPackName(stockPackage);
                        // Same joining as generateGooPlusAppendPackages, but a package is selected
                        // when its goo warranty type is non-zero.
                        if (isGooWarrantyPackage(stockPackage) && !org.jsoup.helper.StringUtil.isBlank(packageName)) {
                            if (packages.length() > 0) {
                                packages.append("・");
                            }
                            packages.append(packageName);
                        }
                    }
                }
            }
        }
        return packages.toString();
    }

    /**
     * @param stockModel
     * @return オリコローンが使えるかどうか
     */
    public static boolean canOricoLoan(final @Nullable StockDetailModel stockModel) {
        // Requires a loan entry of type LOAN_ORICO in the stock's loans and that the stock can be
        // estimated at all.
        return stockModel != null && getLoan(stockModel.getLoans(), LOAN_ORICO) != null && canEstimateStock(stockModel) ;
    }

    /**
     * @param stockModel
     * @return 見積り可能か
     */
    public static boolean canEstimateStock(final StockDetailModel stockModel) {
        // 在庫データなし
        if (stockModel == null) {
            return false;
        }
        // 有効期限切れ
        if(stockModel.isExpired()){
            return false;
        }
        // 在庫状況：売約済み
        if (stockModel.isSoldoutFlg()) {
            return false;
        }
        // 見積りタイプなし
        if (StockEstimateType.isNone(stockModel.getEstimateType())) {
            return false;
        }
        return true;
    }

    /**
     * List-row form of the same check: a null row, an expired or sold-out stock, or estimate type
     * NONE each refuses an estimate.
     */
    public static boolean canEstimateStock(final StockListRowViewModel stockListRowViewModel) {

        if (stockListRowViewModel == null) {
            return false;
        }

        // 有効期限切れ
        if (stockListRowViewModel.isExpired()) {
            return false;
        }

        // 在庫状況：売約済み
        if (stockListRowViewModel.isSoldout()) {
            return false;
        }

        if (stockListRowViewModel.getSearchEstimateType() == SearchEstimateType.NONE) {
            return false;
        }
        return true;
    }

    /**
     * @param sto
     * @return ブランド名 車種 グレードを結合した文字列
     */
    public static String getTitle(final StockDetailModel sto) {
        if (sto != null) {
            return getTitle(sto.getBrandName(), sto.getCarName(), sto.getGradeName());
        }
        return "";
    }

    @NonNull
    public static String getTitleDetail(final @Nullable StockDetailModel stockDetailModel, final boolean isDetailCar) {
    	if (stockDetailModel == null) {
            return "";
        }
        // With isDetailCar set, only the grade is shown, and null or the text "null" becomes
        // empty; otherwise the brand and car name are joined by the trimmed two-argument getTitle.
        if (isDetailCar) {
        	String gradeName = stockDetailModel.getGradeName();
            return gradeName != null && !NULLSTRING.equals(gradeName) ? gradeName : "";
        } else {
            return getTitle(stockDetailModel.getBrandName(), stockDetailModel.getCarName());
        }
    }

    /**
     * @param sto
     * @return ブランド名 車種 グレードを結合した文字列
     */
    public static String getTitle(final Usedcar sto) {
        if (sto != null) {
            final String brandName = sto.getBrandName();
            final String carName = sto.getCarName();
            final String gradeName = sto.getGradeName();
            // Each part is blanked here when it is the literal "null", and the three-argument
            // getTitle applies the same check again.
            return getTitle(NULLSTRING.equals(brandName) ? "" : brandName, NULLSTRING.equals(carName) ? "" : carName, NULLSTRING.equals(gradeName) ? "" : gradeName);
        }

        return "";
    }

    /**
     * @param brandName
     * @param carName
     * @param gradeName
     * @return ブランド名 車種 グレードを結合した文字列
     */
    public static String getTitle(final String brandName, final String carName, final String gradeName) {

        // Parts are joined with single spaces and the result is not trimmed, so blank parts keep
        // their separators: brand "A", car "B" and grade "null" give "A B " with a trailing space.
        String title = String.format("%s %s %s",
                NULLSTRING.equals(brandName) ? "" : brandName,
                NULLSTRING.equals(carName) ? "" : carName,
                NULLSTRING.equals(gradeName) ? "" : gradeName);
        return title;
    }

    /**
     * @param brandName
     * @param carName
     * @return ブランド名 車種 を結合した文字列
     */
    @NonNull
    public static String getTitle(final @Nullable String brandName, final @Nullable String carName) {
        // Unlike the three-part form, null parts are blanked and the result is trimmed, so brand
        // null with car "B" gives "B" rather than " B".
        if (brandName == null && carName == null) {
            return "";
        }
        String title = String.format("%s %s",
                brandName == null || NULLSTRING.equals(brandName) ? "" : brandName,
                carName == null || NULLSTRING.equals(carName) ? "" : carName);
        return title.trim();
    }

    /**
     * @param frameNo
     * @return "10"で始まれば国産車とみなす
     */
    public static boolean isJapanCar(String frameNo) {
        try {
            // An indexOf result of 0 means the number starts with "10"; a null frameNo throws
            // inside the try and is reported as false.
            if (frameNo.indexOf("10") == 0) {
                return true;
            }
            return false;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 一覧メイン画像URL生成
     *
     * @param uc
     * @return
     */
    public static ArrayList<StockImage> generateMediumStockImages(final Usedcar uc) {
        ArrayList<StockImage> stockImages = new ArrayList<StockImage>();
        if (uc != null) {
            // Each image is copied into a new StockImage whose URL has every "/P/" replaced by
            // "/Q/", leaving the Usedcar's own images unchanged; a URL without "/P/" is copied as
            // is.
            for (final StockImage stockImage : uc.getImages()) {
                StockImage clone = new StockImage();
                clone.setImageUrl(stockImage.getImageUrl().replace("/P/", "/Q/"));
                clone.setImageComment(stockImage.getImageComment());
                stockImages.add(clone);
            }
        }
        return stockImages;
    }

    /**
     * 詳細用メイン画像URL生成
     *
     * @param uc
     * @return
     */
    public static ArrayList<StockImage> generateLargeStockImages(final Usedcar uc) {
        ArrayList<StockImage> stockImages = new ArrayList<StockImage>();
        if (uc != null) {
            for (final StockImage stockImage : uc.getImages()) {
                StockImage clone = new StockImage();
                // Same copying as the medium list, except that "/P/" becomes "/J/".
                clone.setImageUrl(stockImage.getImageUrl().replace("/P/", "/J/"));
                clone.setImageComment(stockImage.getImageComment());
                stockImages.add(clone);
            }
        }
        return stockImages;
    }

    /**
     * @param uc
     * @return NEW判定
     */
    public static boolean isNew(final Usedcar uc) {
        // Compares the raw update type with the ID of StockStatus.New; a null car is never new.
        // isUpdate does the same with StockStatus.Update.
        return (uc != null) && (uc.getUpdateType() == StockStatus.New.getID());
    }

    /**
     * @param uc
     * @return 更新判定
     */
    public static boolean isUpdate(final Usedcar uc) {
        return (uc != null) && (uc.getUpdateType() == StockStatus.Update.getID());
    }

    /**
     * @return 税・リサイクル料金表記
     */
    public static String getTaxRecycleText(final Usedcar uc) {
        if (uc != null) {
            return getTaxRecycleText(uc.isAskPriceFlg(), uc.getTax(), uc.getRecycle());
        }
        return "";
    }

    /**
     * @param uc
     * @return 税・リサイクル料金表記
     */
    public static String getTaxRecycleText(final StockDetailModel uc) {
        if (uc != null) {
            return getTaxRecycleText(uc.isAskPriceFlg(), uc.getTax(), uc.getRecycle());
        }
        return "";
    }

    /**
     * 税・リサイクル料金表記
     *
     * @param askPriceFlg
     * @param tax
     * @param recycle
     * @return 税・リサイクル料金表記
     */
    private static String getTaxRecycleText(final boolean askPriceFlg, final String tax, final String recycle) {
        StringBuilder taxRecycleText = new StringBuilder();
        // The tax part is dropped when askPriceFlg is set, and each non-blank part is wrapped in
        // parentheses: tax "X" and recycle "Y" give "(X)(Y)", or only "(Y)" when askPriceFlg is
        // set.
        if (!askPriceFlg && !org.jsoup.helper.StringUtil.isBlank(tax)) {
            taxRecycleText.append("(").append(tax).append(")");
        }
        if (!org.jsoup.helper.StringUtil.isBlank(recycle)) {
            taxRecycleText.append("(").append(recycle).append(")");
        }
        return taxRecycleText.toString();
    }

    /**
     * 店舗のデータだけからショップデータを生成する
     * @param sti
     * @return
     */
    public static ShopData generateSimpleShopData(final StockDetailModel sti) {
    	// Fills only the name and the two address fields; any exception, including the one from a
    	// null model, falls back to the result of ShopData.create().
    	try{
            JSONObject json = new JSONObject();
            json.put("shop_name", sti.getClientName());
            json.put("owner_addr1", sti.getAddress1());
            json.put("owner_addr2", sti.getAddress2());
            return ShopData.parseFromJSON(json);
    	}catch(Exception e){
    	}
    	return ShopData.create();
    }

    public static ArrayList<Usedcar> parseFromJsonArrayToUsedcarArrayList(JSONArray json) {
    	ArrayList<Usedcar> dataList = new ArrayList<Usedcar>();
    	try{
            // A null array or a non-object element throws and ends parsing; items converted before
            // the failure are still returned, so a bad element cuts the list short.
            int size = json.length();
            for(int i=0,tmp=size;i<tmp;i++){
            	JSONObject j = (JSONObject) json.getJSONObject(i);
            	Usedcar userCar = new Usedcar(j);
            	if(userCar != null){
            		dataList.add(userCar);
            	}
            }
    	}catch(Exception e){
    	}
        return dataList;
    }

    public static ArrayList<StockDetailModel> parseFromJsonArrayToStockDetailModelArrayList(JSONArray json) {
        ArrayList<StockDetailModel> dataList = new ArrayList<StockDetailModel>();
        try{
            // Same partial-result behaviour as the Usedcar parser.
            int size = json.length();
            for(int i=0,tmp=size;i<tmp;i++){
                JSONObject j = (JSONObject) json.getJSONObject(i);
                final StockDetailModel stockDetailModel = new StockDetailModel(j);
                if(stockDetailModel != null){
                    dataList.add(stockDetailModel);
                }
            }
        }catch(Exception e){
        }
        return dataList;
    }

    /**
     * 店舗独自クーポン有効期限の形式を返す
     * @param sti
     * @return
     */
    public static String getShopCouponExpirationDateWord(final StockDetailModel sti) {
    	// The model must not be null; the term text is formatted by getExpirationTerm.
    	return getExpirationTerm(sti.getShopCouponTerm());
    }

    /**
     * gooクーポンの有効期限の形式を返す
     * @param sti
     * @return
     */
    public static String getGooCouponExpirationDateWord(final StockDetailModel sti) {
    	return getExpirationTerm(sti.getGooponTerm());
    }

    /**
     * 有効期限の形式を返す
     * @param term
     * @return
     */
    private static String getExpirationTerm(final String term) {
		// Every hyphen becomes a slash, so "a-b-c" gives "a/b/c"; a null or blank term gives "なし".
		return !org.jsoup.helper.StringUtil.isBlank(term) ? term.replaceAll("-", "/") : "なし";
    }

    /**
     * 見積もり予約種別を取得
     *
     * @param reserveKind
     * @return
     */
    public static  StockReserveKind getStockReserveKind(int reserveKind) {

        // Codes 1, 2 and 8 map to their reserve kinds; -1 and every other code give None.
        if (reserveKind == -1) {
            return StockReserveKind.None;
        } else if (reserveKind == 1) {
            return StockReserveKind.TestDrive;
        } else if (reserveKind == 2) {
            return  StockReserveKind.ComingToStore;
        } else if (reserveKind == 8) {
            return StockReserveKind.TestRide;
        } else {
            return  StockReserveKind.None;
        }
    }

    /**
     * Returned where no value applies.
     */
    private final static String EMPTYSTRING = "";

    /**
     * Literal text some fields carry in place of a value; the title helpers treat it as empty.
     */
    private final static String NULLSTRING = "null";

    /**
     * gooローンが使えるかどうかを調べる
     *
     * @param stockDetailModel
     * @return
     */
    public static boolean canGooLoan(StockDetailModel stockDetailModel) {
        return false;
    }

    /**
     * 検索条件によって表示するローンが変わるためここでマッチング
     *
     * @param builder
     * @param loans
     * @return
     */
    @Nullable
    public static LoanModel getLoanMatchSearchCondition(final @Nullable SearchConditionBuilder builder, final @Nullable List<LoanModel> loans) {
        // A null builder or an empty loan list gives null.
        if (builder == null || CollectionUtils.isEmpty(loans)) {
            return null;
        }

        // A criterion counts as checked when its builder value is non-blank. If both or neither
        // are checked, the monthly-price comparison is used; if exactly one is checked, the first
        // loan of that type is returned, which is null when the stock has none.
        boolean isExistNormalLoanValue = !org.jsoup.helper.StringUtil.isBlank(builder.getLoanTypeLoanValue());
        boolean isExistZankaLoanValue = !org.jsoup.helper.StringUtil.isBlank(builder.getLoanTypeZankaLoanValue());

        if (isExistNormalLoanValue && isExistZankaLoanValue) {
            //通常ローンor残価ローンともにチェックされていたら月額で比較
            return getLoanMatchMonthlyPrice(builder, loans);
        } else if (isExistNormalLoanValue) {
            //通常ローンのみチェックされていたら通常ローンを表示
            return getNormalLoan(loans);
        } else if (isExistZankaLoanValue) {
            //残価ローンのみチェックされていたら残価ローンを表示
            return getZankaLoan(loans);
        } else {
            // どれもチェックされていなかったら月額で比較
            return getLoanMatchMonthlyPrice(builder, loans);
        }

    }

    @Nullable
    public static LoanModel getLoanMatchMonthlyPrice(final @Nullable SearchConditionBuilder builder, final @Nullable List<LoanModel> loans) {
        if (builder == null) {
            return null;
        }
        //　条件を満たす価格の中で一番安いものを取得
        String monthlyPriceMaxNumberText = builder.getLoanMonthlyPriceMaxValue();
        String monthlyPriceMinNumberText = builder.getLoanMonthlyPriceMinValue();
        List<LoanModel> filteredLoans = getLoansWithinMonthlyPrice(loans, monthlyPriceMinNumberText, monthlyPriceMaxNumberText);
        // Example: with loans at 30000 (normal) and 25000 (residual) and max "28000", only the
        // 25000 loan passes and is returned; with max "20000" nothing passes and the cheapest
        // overall, 25000, is returned. When both bounds are blank the filtered list is empty, so
        // the cheapest overall is always chosen.
        if (filteredLoans.size() == 1) {
            //　条件を満たすローンが一つならそれを
            return filteredLoans.get(0);
        } else if (filteredLoans.size() > 1) {
            //　条件を満たすローンが複数あればその中で最安値のローンを
            return getLowestMonthlyPriceLoan(filteredLoans);
        } else {
            //　条件に見合うものがなければ一番安い金額のものを返す（月額のみ）
            return getLowestMonthlyPriceLoan(loans);
        }

    }

    /**
     * 月額ローンの一番安い価格を取得
     * オリコローンは比較対象とならない
     * @param loans
     * @return
     */
    @Nullable
    public static LoanModel getLowestMonthlyPriceLoan(@Nullable List<LoanModel> loans) {
        if (CollectionUtils.isEmpty(loans)) {
            return null;
        }
        LoanModel targetLoan = null;
        // Orico loans, type 0 and a zero monthly price are skipped; the result is null when
        // nothing remains.
        for (LoanModel loan : loans) {
            if (loan.isOricoLoan()) {
                continue;
            }
            if (loan.getLoanType() == 0) {
                continue;
            }
            if (loan.getLoanMonthlyPrice() == 0) {
                continue;
            }
            // On a tie, the later loan wins only if it is normal. A normal loan therefore beats
            // any later residual loan at the same price, and among tied normal loans the last one
            // is kept.
            if (targetLoan == null ) {
                targetLoan = loan;
            } else if (loan.getLoanMonthlyPrice() < targetLoan.getLoanMonthlyPrice()) {
                targetLoan = loan;
            } else if (loan.getLoanMonthlyPrice() == targetLoan.getLoanMonthlyPrice()) {
                // 同じ金額の場合は、通常ローンを優先
                if (loan.isNormalLoan()) {
                    targetLoan = loan;
                }
            }
        }
        return targetLoan;
    }

    @NonNull
    public static List<LoanModel> getLoansWithinMonthlyPrice(final @Nullable List<LoanModel> loans, final @Nullable String monthlyPriceMinNumberText, final @Nullable String monthlyPriceMaxNumberText) {
        List<LoanModel> validLoans = new ArrayList<>();

        // Returns an empty list when neither bound is given; the caller reads that as no filter
        // match.
        if (org.jsoup.helper.StringUtil.isBlank(monthlyPriceMinNumberText) && org.jsoup.helper.StringUtil.isBlank(monthlyPriceMaxNumberText)) {
            return validLoans;
        }

        // A blank side becomes open through Integer.MAX_VALUE or Integer.MIN_VALUE; non-numeric
        // text makes Integer.parseInt throw a NumberFormatException out of this method.
        Integer monthlyPriceMax = org.jsoup.helper.StringUtil.isBlank(monthlyPriceMaxNumberText) ? Integer.MAX_VALUE : Integer.parseInt(monthlyPriceMaxNumberText);
        Integer monthlyPriceMin = org.jsoup.helper.StringUtil.isBlank(monthlyPriceMinNumberText) ? Integer.MIN_VALUE : Integer.parseInt(monthlyPriceMinNumberText);
        for (LoanModel loan : loans) {
            if (loan.isOricoLoan()) {
                continue;
            }

            // Both bounds are inclusive: min "10000" and max "20000" keep 10000 and 20000 but not
            // 20001. Non-positive prices are excluded whatever the bounds.
            if (loan.getLoanMonthlyPrice() <= 0) {
                continue;
            }

            if (loan.getLoanMonthlyPrice() > monthlyPriceMax) {
                continue;
            }

            if (loan.getLoanMonthlyPrice() < monthlyPriceMin) {
                continue;
            }

            validLoans.add(loan);
        }
        return validLoans;
    }

    @Nullable
    public static LoanModel getNormalLoan(final List<LoanModel> loans) {
        return getLoan(loans, LOAN);
    }

    @Nullable
    public static LoanModel getZankaLoan(final List<LoanModel> loans) {
        return getLoan(loans, LOAN_ZANKA);
    }

    @Nullable
    public static LoanModel getOricoLoan(final List<LoanModel> loans) {
        return getLoan(loans, LOAN_ORICO);
    }

    @Nullable
    private static LoanModel getLoan(final List<LoanModel> loans, final int loanType) {
        // Returns the first loan, in list order, whose type equals loanType, or null for an empty
        // list or no match; the byte constants widen to int for the comparison.
        if (CollectionUtils.isEmpty(loans)) {
            return null;
        }
        for (LoanModel loan : loans) {
            if (loan.getLoanType() == loanType) {
                return loan;
            }
        }
        return null;
    }

    // ローンのタイプを判別
    public static String getLoanTypeString(final int loanType, final int priceType) {

        String loanTypeStr = "";

        // Type 1 takes the deferred label only with price type 2, and type 3 takes the
        // provisional-screening label; any other type, LOAN_GOO included, gives an empty string.
        switch (loanType) {
            case StockHelper.LOAN_ZANKA: //残価ローン

                if (priceType == StockHelper.PRICE_TYPE_DEFERRED) {
                    loanTypeStr = "据置ローン";
                } else {
                    loanTypeStr = "残価ローン";
                }
                break;

            case StockHelper.LOAN: // 通常ローン
                loanTypeStr = "通常ローン";
                break;

            case StockHelper.LOAN_ORICO: //オリコローン
                loanTypeStr = "ローン仮審査";
                break;

        }
        return loanTypeStr;
    }
}

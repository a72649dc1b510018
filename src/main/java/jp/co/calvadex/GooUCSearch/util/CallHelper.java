/*
 * Decides whether a stock or shop offers a free call, builds the number to dial, and runs the
 * confirm-then-call flow. Each model type has its own canFreeCall, generateDialedNumber and
 * showConfirmFreeCallDialog overload, and these pass down to the String versions. A free call is
 * possible when the call number is non-blank. The dialed number is that number, then an optional
 * stock number, then a fixed suffix. Dialog entry points return early under monkey tests, and some
 * also when OneClickUtil.isClickEvent() is false. They then track TapCall and show the shared
 * dialog, whose Yes button sends Adjust data, notifies the optional listener and calls toCall.
 */
package jp.co.calvadex.GooUCSearch.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.criteo.AdjustCriteo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.models.ShopListModel;
import jp.co.calvadex.GooUCSearch.models.StockDetailModel;
import jp.co.calvadex.GooUCSearch.models.api.ShopDetailModel;
import jp.co.calvadex.GooUCSearch.old.model.ShopDetailData;
import jp.co.calvadex.GooUCSearch.old.model.ShopListData;
import jp.co.calvadex.GooUCSearch.old.model.StockDetailData;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.model.StockListRowViewModel;
import jp.co.calvadex.GooUCSearch.views.librarys.MyGlobalAlertDialog;

import org.jsoup.helper.StringUtil;

public class CallHelper {

    private static boolean canFreeCall(StockListRowViewModel stockListRowViewModel) {
        if (stockListRowViewModel != null) {
            return canFreeCall(stockListRowViewModel.getCallNumber());
        }
        return false;
    }

    public static boolean canFreeCall(StockDetailModel stockDetailModel) {
        if (stockDetailModel != null) {
            return canFreeCall(stockDetailModel.getCallnoteNumber());
        }
        return false;
    }

    public static boolean canFreeCall(StockDetailData stockDetailDate) {
        if (stockDetailDate != null) {
            return canFreeCall(stockDetailDate.getCallnote());
        }
        return false;
    }

    /**
     * Shop variants also require a non-blank client id; a shop with a number but no client id
     * cannot free-call.
     */
    public static boolean canFreeCall(ShopListModel shopListModel) {
        if(shopListModel == null || StringUtil.isBlank(shopListModel.getClientId())) {
            return false;
        }
        return canFreeCall(shopListModel.getCallNoteNumber());
    }

    public static boolean canFreeCall(ShopListData shopListData) {
        if(shopListData == null || StringUtil.isBlank(shopListData.getClientId())) {
            return false;
        }
        // For ShopListData the telephone number field decides, not a call-note field.
        return canFreeCall(shopListData.getTelNumber());
    }

    public static boolean canFreeCall(ShopDetailModel shopDetailModel) {
        if (shopDetailModel != null) {
            // Converts to ShopDetailData so that the call-note check is done in one place.
            return canFreeCall(shopDetailModel.createShopDetailData());
        }
        return false;
    }

    public static boolean canFreeCall(ShopDetailData shopDetailData) {
        if (shopDetailData != null) {
            return canFreeCall(shopDetailData.getCallNote());
        }
        return false;
    }

    /**
     * Uses jsoup's isBlank, so null, empty and whitespace-only numbers all mean no free call.
     */
    public static boolean canFreeCall(String callNoteNumber) {
        return !StringUtil.isBlank(callNoteNumber);
    }


    private static String generateDialedNumber(final StockListRowViewModel stockListRowViewModel) {
        if (canFreeCall(stockListRowViewModel)) {
            return generateDialedNumber(stockListRowViewModel.getCallNumber(), stockListRowViewModel.getCallStockNumber());
        }
        return "";
    }

    public static String generateDialedNumber(final StockDetailModel stockDetailModel) {
        if (canFreeCall(stockDetailModel)) {
            return generateDialedNumber(stockDetailModel.getCallnoteNumber(), stockDetailModel.getCallStockNumber());
        }
        return "";
    }

    public static String generateDialedNumber(final StockDetailData stockDetailData) {
        if (canFreeCall(stockDetailData)) {
            return generateDialedNumber(stockDetailData.getCallnote(), stockDetailData.getCallStockNo());
        }
        return "";
    }

    /**
     * This only checks for null, unlike the stock variants. A blank number yields just the suffix,
     * so the dialog path checks canFreeCall first.
     */
    public static String generateDialedNumber(final ShopListModel shopListModel) {
        if(null != shopListModel) {
            return generateDialedNumber(shopListModel.getCallNoteNumber(), null);
        }

        return "";
    }

    public static String generateDialedNumber(final ShopListData shopListData) {
        if(null != shopListData) {
            return generateDialedNumber(shopListData.getTelNumber(), null);
        }

        return "";
    }

    private static String generateDialedNumber(final ShopDetailModel shopDetailModel) {
        if (shopDetailModel != null) {
            return generateDialedNumber(shopDetailModel.createShopDetailData());
        }
        return "";
    }

    public static String generateDialedNumber(final ShopDetailData shopDetailData) {
        if (canFreeCall(shopDetailData)) {
            return generateDialedNumber(shopDetailData.getCallNote(), null);
        }
        return "";
    }

    /**
     * Example: callNote "0800" and callStockNo "12345" give "080012345" followed by "04". A null
     * callNote contributes nothing, and a blank stock number is skipped.
     */
    private static String generateDialedNumber(String callNote, String callStockNo) {
        StringBuilder dialedNumberBuilder = new StringBuilder();
        if (callNote != null) {
            dialedNumberBuilder.append(callNote);
        }
        if (!StringUtil.isBlank(callStockNo)) {
            dialedNumberBuilder.append(callStockNo);
        }
        return dialedNumberBuilder.append("04").toString();
    }

    public interface TapYesListener {

        void onClick(DialogInterface dialog, String dialedNumber);
    }

    public static void showConfirmFreeCallDialog(
            final Context context,
            final StockListRowViewModel stockListRowViewModel,
            final TapYesListener tapYesListener) {

        // Under monkey tests no dialog is shown, so no real call can be placed.
        if(AppConst.isMonkeyTest()) {
            return;
        }

        // TapCall is tracked before the canFreeCall check, so the tap is counted even when no
        // dialog appears.
        ReproUtil.track(ReproEvent.TapCall);
        if (canFreeCall(stockListRowViewModel)) {
            showConfirmFreeCallDialog(
                    context,
                    generateDialedNumber(stockListRowViewModel),
                    stockListRowViewModel.getClientId(),
                    stockListRowViewModel.getGooCarId(),
                    stockListRowViewModel.getPrice(),
                    tapYesListener, true);
        }
    }

    public static void showConfirmFreeCallDialog(
            final Context context,
            final StockDetailModel stockDetailModel,
            final TapYesListener tapYesListener) {
        if(AppConst.isMonkeyTest()) {
            return;
        }
        ReproUtil.track(ReproEvent.TapCall);
        if (canFreeCall(stockDetailModel)) {
            showConfirmFreeCallDialog(
                    context,
                    generateDialedNumber(stockDetailModel),
                    stockDetailModel.getClientId(),
                    stockDetailModel.getGoocarId(),
                    stockDetailModel.getPrice(),
                    tapYesListener, true);
        }
    }

    public static void showConfirmFreeCallDialog(
            final Context context,
            final StockDetailData stockDetailData,
            final TapYesListener tapYesListener) {
        // This overload also requires OneClickUtil.isClickEvent() to be true. It passes no client
        // id, car id or price, so the Adjust event gets no custom data.
        if(AppConst.isMonkeyTest() || !OneClickUtil.isClickEvent()) {
            return;
        }
        ReproUtil.track(ReproEvent.TapCall);
        if (canFreeCall(stockDetailData)) {
            showConfirmFreeCallDialog(
                    context,
                    generateDialedNumber(stockDetailData),
                    null, null, null, tapYesListener, true);
        }
    }

    public static void showConfirmFreeCallDialog(Context context, ShopListModel shopListModel) {
        showConfirmFreeCallDialog(context, shopListModel, null);
    }

    public static void showConfirmFreeCallDialog(Context context, ShopListModel shopListModel, TapYesListener tapYesListener) {
        if(AppConst.isMonkeyTest() || !OneClickUtil.isClickEvent()) {
            return;
        }
        ReproUtil.track(ReproEvent.TapCall);
        if(canFreeCall(shopListModel)) {
            showConfirmFreeCallDialog(context,
                    generateDialedNumber(shopListModel),
                    shopListModel.getClientId(),
                    null,
                    null, tapYesListener, true);
        }
    }

    public static void showConfirmFreeCallDialog(Context context, ShopListData shopListData) {
        showConfirmFreeCallDialog(context, shopListData, null);
    }

    private static void showConfirmFreeCallDialog(Context context, ShopListData shopListData, TapYesListener tapYesListener) {
        if(AppConst.isMonkeyTest() || !OneClickUtil.isClickEvent()) {
            return;
        }
        ReproUtil.track(ReproEvent.TapCall);
        if(canFreeCall(shopListData)) {
            showConfirmFreeCallDialog(context,
                    generateDialedNumber(shopListData),
                    shopListData.getClientId(),
                    null,
                    null, tapYesListener, true);
        }
    }

    public static void showConfirmFreeCallDialog(Context context, ShopDetailModel shopDetailModel) {
        showConfirmFreeCallDialog(context, shopDetailModel, null);
    }

    private static void showConfirmFreeCallDialog(Context context, ShopDetailModel shopDetailModel, TapYesListener tapYesListener) {
        if(AppConst.isMonkeyTest() || !OneClickUtil.isClickEvent()) {
            return;
        }
        ReproUtil.track(ReproEvent.TapCall);
        if(canFreeCall(shopDetailModel)) {
            showConfirmFreeCallDialog(context,
                    generateDialedNumber(shopDetailModel),
                    shopDetailModel.getClientId(),
                    null,
                    null, tapYesListener, true);
        }
    }

    public static void showConfirmFreeCallDialog(Context context, ShopDetailData shopDetailData) {
        showConfirmFreeCallDialog(context, shopDetailData, null);
    }

    private static void showConfirmFreeCallDialog(Context context, ShopDetailData shopDetailData, TapYesListener tapYesListener) {
        if(AppConst.isMonkeyTest() || !OneClickUtil.isClickEvent()) {
            return;
        }
        ReproUtil.track(ReproEvent.TapCall);
        if(canFreeCall(shopDetailData)) {
            showConfirmFreeCallDialog(context,
                    generateDialedNumber(shopDetailData),
                    null,
                    null,
                    null, tapYesListener, true);
        }
    }

    /**
     * Shared dialog used by every overload. The message is the callnote_message_format string
     * filled with the dialed number.
     */
    private static void showConfirmFreeCallDialog(final Context context,
                                                  final String dialedNumber,
                                                  final String clientId,
                                                  final String goocarId,
                                                  final String price,
                                                  final TapYesListener tapYesListener,
                                                  final boolean isTracking) {
        MyGlobalAlertDialog dialog = MyGlobalAlertDialog.createDialog(context);
        dialog.setMessage(String.format(
                context.getResources().getString(R.string.callnote_message_format),
                dialedNumber))
                .setTitle(R.string.free_call)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Every caller shown passes true, so the Yes tap is always tracked.
                        if (isTracking){
                            ReproUtil.track(ReproEvent.TapYes);

                            long longPrice = 0L;
                            // Prices containing "ASK" are not parsed and stay 0.
                            if (price != null && price.indexOf("ASK") < 0){
                                longPrice = stringPriceToLong(price);
                            }

                            AdjustEvent adjustEvent = new AdjustEvent(AppConst.ADJUST_EVENT_TOKEN_FREECALL);

                            // The client id custom event is added only when a client id is
                            // present. The car id and price event further needs both the car id
                            // and the price to be non-blank.
                            if (StringUtil.isBlank(clientId) == false) {
                                AdjustCriteo.injectCustomEventIntoEvent(adjustEvent, clientId);
                                if (StringUtil.isBlank(goocarId) == false &&
                                        StringUtil.isBlank(price) == false) {
                                    AdjustCriteo.injectCustomEvent2IntoEvent(adjustEvent, goocarId, longPrice);
                                }
                            }

                            Adjust.trackEvent(adjustEvent);
                        }

                        // The listener is notified before the call starts, and it receives the
                        // same dialed number.
                        if (null != tapYesListener) {
                            tapYesListener.onClick(dialog, dialedNumber);
                        }
                        toCall(context, dialedNumber);
                    }
                })
                .setNegativeButton(R.string.no, null);
        dialog.show();
    }

    public static void toCall(Context context, String callNumber) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // This cast requires an Activity on API 23 and later; any other Context throws,
                // and the catch below only prints the error.
                Activity activity = (Activity)context;
                if (activity.checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // Without CALL_PHONE permission, the permission is requested with request code
                    // 0 and no call is placed; the user has to tap again after granting it.
                    activity.requestPermissions(new String[] { Manifest.permission.CALL_PHONE }, 0);
                    return;
                }
            }

            Uri uri = Uri.parse("tel:" + callNumber);
            context.startActivity(new Intent(Intent.ACTION_CALL, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Accepts exactly five ASCII digits. A null input makes matcher throw; the empty catch turns
     * that into false.
     */
    public static boolean validateCallStockNo(String callStockNo) {

        try{
            Pattern numberPattern = Pattern.compile("^[0-9]{5}$");
            Matcher matcher = numberPattern.matcher(callStockNo);
            return matcher.find();
        }catch (Exception e){
        }
        return false;
    }

    /*
    * 文字列の金額を円単位のLong値に変換する
    * 54.9万円：549000
    * 128万円：1280000
    * 本体価格ASK：0
    * "十数" といった文字を含む金額表記の際は0円判定.
    *
    * @price 変換したい文字列の価格
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public static @NonNull Long stringPriceToLong(@Nullable final String price) {
        // 文字列が空の時はデフォルト値：0
        if (StringUtil.isBlank(price)) {
            return 0L;
        }

        // The value is parsed as a double count of ten-thousand-yen units, then multiplied and
        // truncated to whole yen.
        Long priceLong = 0L;
        try {
            // Only the exact suffix "万円" is removed. "128万", or any text left after removal, fails
            // to parse and falls to 0.
            priceLong = (long) (Double.parseDouble(price.replace("万円", "")) * 10000);
        } catch (NumberFormatException e) {
            priceLong =  0L;
        }

        return priceLong;
    }
}

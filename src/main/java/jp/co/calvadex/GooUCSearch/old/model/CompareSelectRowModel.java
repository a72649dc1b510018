/*
 * Builds the data behind a side-by-side comparison of saved car listings, as a grid of row models
 * indexed [section][car]. createFavoriteModels loads every stored favorite through RealmManager,
 * converts each to a StockDetailModel, and fills one column per car. insertDataModel later
 * overwrites a single column with another car. Both go through createRowModel, which turns the row
 * index into a title from SECTIONS and a display value from the car. Each cell's CST type tells a
 * renderer whether to read the plain value, the star fields or the link field.
 */
package jp.co.calvadex.GooUCSearch.old.model;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.GoonetApplication;
import jp.co.calvadex.GooUCSearch.connectors.realm.RealmManager;
import jp.co.calvadex.GooUCSearch.connectors.realm.stock.Stock;
import jp.co.calvadex.GooUCSearch.connectors.realm.stock.StockConverter;
import jp.co.calvadex.GooUCSearch.models.StockDetailModel;
import jp.co.calvadex.GooUCSearch.models.api.StockDetailConverter;
import jp.co.calvadex.GooUCSearch.util.DateUtil;
import jp.co.calvadex.GooUCSearch.util.StockHelper;
import jp.co.calvadex.GooUCSearch.util.WarrantyUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.util.GooApprovalHelper;

import org.jsoup.helper.StringUtil;

public class CompareSelectRowModel implements Serializable{

    /**
     * These constants are the row titles. RepairFlag and GooKanteiRepairFlag hold the same text,
     * so rows 5 and 17 share a title and can only be told apart by their position in SECTIONS.
     */
    protected static final String MakerName = "メーカー";
    protected static final String CarName = "車種";
    protected static final String GradeName = "グレード";
    protected static final String Nenshiki = "年式（初度登録）";
    protected static final String RepairFlag = "修復歴";
    protected static final String Color = "車体色";
    protected static final String Distance = "走行距離";
    protected static final String Exhaust = "排気量";
    protected static final String Mission = "ミッション";
    protected static final String Handle = "ハンドル";
    protected static final String Fuel = "燃料";
    protected static final String Charger = "過給器";
    protected static final String DoorNum = "ドア";
    protected static final String Max = "乗車定員";
    protected static final String Exterior = "外装";
    protected static final String Interior = "内装";
    protected static final String IDCar = "ID車両";
    protected static final String NonUsedCar = "登録済未使用車";
    protected static final String DealerCar = "ディーラー車";
    protected static final String OneOwnerCar = "ワンオーナー";
    protected static final String Warranty = "保証";
    protected static final String NewestModel = "現行型";
    protected static final String EcoCar = "エコカー減税対象車";
    protected static final String AirBagText = "エアバッグ";
    protected static final String AutomaticCrueControl = "オートクルーズコントロール";
    protected static final String NoIdling = "アイドリングストップ";
    protected static final String ABS = "ABS";
    protected static final String ESC = "横滑り防止装置";
    protected static final String AntiCollionSystem = "衝突被害軽減システム";
    protected static final String AntiTheft = "盗難防止システム";
    protected static final String PowerWindow = "パワーウィンドウ";
    protected static final String PowerSteering = "パワーステアリング";
    protected static final String Aircon = "エアコン";
    protected static final String WAircon = "Wエアコン";
    protected static final String SlideDoor = "スライドドア";
    protected static final String Roof = "サンルーフ";
    protected static final String Kikan = "機関";
    protected static final String Kirokubo = "記録簿";
    protected static final String SmartKey = "スマートキー";
    protected static final String FrontCamera = "フロントカメラ";
    protected static final String SideCamera = "サイドカメラ";
    protected static final String AllRangeCamera = "全周囲カメラ";
    protected static final String BackCamera = "バックカメラ";
    protected static final String CrashSafetyBody = "衝突安全ボディ";
    protected static final String Navi = "カーナビ";
    protected static final String Tv = "TV";
    protected static final String ETC = "ETC";
    protected static final String Audio = "オーディオ";
    protected static final String Visual = "ビジュアル";
    protected static final String Addres = "住所";
    protected static final String OwnerCode = "販売店名";
    protected static final String GooKanteiRepairFlag = "修復歴";
    protected static final String KeyLess = "キーレス";
    protected static final String PowerSeat = "パワーシート";
    protected static final String SeatHeater = "シートヒーター";
    protected static final String LeaserSeat = "革シート";
    protected static final String FullFlat = "フルフラットシート";
    protected static final String BenchSeat = "ベンチシート";
    protected static final String WalkThrough = "ウォークスルー";
    protected static final String Ottoman = "オットマン";
    protected static final String HID =  "HID（キセノンライト）";
    protected static final String ElectionRearGate = "電動リアゲート";
    protected static final String BackMonitor = "後席モニター";
    protected static final String RowSeat = "3列シート";
    protected static final String  SeibiStr = "法定整備";
    protected static final String Syaken = "車検";
    protected static final String LiftUp = "リフトアップ";
    protected static final String Lowdown = "ローダウン";
    protected static final String FullAero = "エアロ";
    protected static final String AlumiWheel = "アルミホイール";
    protected static final String Mission4wd = "4WD";
    protected static final String NaviCode =  "車体番号下3桁";
    protected static final String ImportNinteiCar = "輸入認定中古車";
    protected static final String NonSmokeCar = "禁煙車";
    protected static final String SeatAircon = "シートエアコン";
    /**
     * SECTIONS fixes the row order. Index i is the row index in every grid and also the case
     * number in createRowModel, so adding, removing or reordering an entry means renumbering the
     * matching cases, or rows will show a title over another attribute's value. There are 75
     * entries, at indices 0 to 74, and each has a case.
     */
    private static final String[] SECTIONS = {
            MakerName,
            CarName,
            GradeName,
            Nenshiki,
            Syaken,
            RepairFlag,
            Color,
            Distance,
            Exhaust,
            Mission,
            Handle,
            Fuel,
            Charger,
            DoorNum,
            Max,
            Exterior,
            Interior,
            GooKanteiRepairFlag,
            Kikan,
            Kirokubo,
            NonSmokeCar,
            ImportNinteiCar,
            IDCar,
            NonUsedCar,
            DealerCar,
            OneOwnerCar,
            Warranty,
            SeibiStr,
            NewestModel,
            EcoCar,
            Mission4wd,
            NaviCode,
            PowerWindow,
            PowerSteering,
            Aircon,
            WAircon,
            SlideDoor,
            Roof,
            AutomaticCrueControl,
            NoIdling,
            ABS,
            ESC,
            AntiCollionSystem,
            AntiTheft,
            AirBagText,
            LeaserSeat,
            PowerSeat,
            SeatHeater,
            RowSeat,
            BenchSeat,
            FullFlat,
            SeatAircon,
            WalkThrough,
            Ottoman,
            ElectionRearGate,//リアゲート
            BackMonitor,
            HID,
            AlumiWheel,
            FullAero,
            Lowdown,
            LiftUp,
            KeyLess,
            SmartKey,
            FrontCamera,
            SideCamera,
            AllRangeCamera,
            BackCamera,
            CrashSafetyBody,
            Navi,
            Tv,
            ETC,
            Audio,
            Visual,
            OwnerCode,
            Addres
    };
    /**
     * Row label. It is never null, because setTitle stores "" for blank input.
     */
    private String title;
    /**
     * Display text for text and link rows. Star rows keep the constructor's "".
     */
    private String mValue;
    /**
     * Star rating for TYPE_STAR rows. Every other row keeps the constructor's -1, which marks it
     * as not rated.
     */
    private float mStarValue;
    /**
     * For shop-link rows this holds the shop id; otherwise it is "". setLinkValue turns a blank id
     * into "".
     */
    private String mLinkValue;
    /**
     * Which kind of cell this is, and so which of the value, star and link fields a consumer
     * should read.
     */
    private CST mType;
    /**
     * Text describing the star rating. The constructor does not set it, so it stays null unless
     * createStarModel supplies it.
     */
    private String mStarTextValue;

    public String getStarTextValue() {
        return mStarTextValue;
    }

    public void setStarTextValue(String mStarTextValue) {
        this.mStarTextValue = mStarTextValue;
    }

    /**
     * Gives every new row the same defaults: empty value, star -1, empty link. The factory methods
     * then overwrite only the fields their row type uses.
     */
    private CompareSelectRowModel(String title, CST type) {
        setTitle(title);
        setValue("");
        setStarValue(-1);
        setLinkValue("");
        setType(type);
    }

    /**
     * Reads all favorites from the Realm store and returns a 75-by-N grid, where N is the number
     * of favorites. With no favorites the result still has 75 rows, each of length zero. Example:
     * 3 favorites give modelsDefault[75][3], and modelsDefault[1][2] is the car-name cell of the
     * third favorite.
     */
    public static CompareSelectRowModel[][] createFavoriteModels() {

        /* Create favorite models default */
        List<Stock> favorites = RealmManager.FAVORITE.findAll(new StockConverter());

        // Each stored Stock becomes a StockDetailModel with a fresh StockDetailConverter. Models
        // keep the store's order, so column j is favorites.get(j).
        List<StockDetailModel> models = new ArrayList<>();

        for (int i = 0; i < favorites.size(); i++) {
            Stock item = favorites.get(i);
            models.add(new StockDetailConverter().parseFromFavorite(item));
        }

        // Rows come from SECTIONS, not from the switch, so the two must stay the same length. A
        // row past the last case would fall into the default branch.
        int rows = SECTIONS.length;
        int columns = favorites.size();

        // The outer index is the section and the inner index is the car. Code reading a car's
        // whole column must walk the outer array at a fixed inner index.
        CompareSelectRowModel[][] modelsDefault = new CompareSelectRowModel[rows][columns];

        // models.size() equals columns here, because each favorite adds exactly one model, so j
        // never leaves the row's bounds.
        for (int i = 0; i < rows; i++) {
            /* Insert favorite item */
            for (int j = 0; j < models.size(); j++) {
                StockDetailModel item = models.get(j);
                CompareSelectRowModel selected = createRowModel(i, item);
                modelsDefault[i][j] = selected;
            }
        }
        return modelsDefault;
    }

    /**
     * Maps row index i to that section's cell for one car. Most rows wrap a getter or a yes/no
     * flag in a TYPE_TEXT cell. Rows 15 and 16 build star cells, and row 73 builds the shop link.
     * Every branch, the default included, reads SECTIONS[i], so i must be within 0 to 74.
     */
    private static CompareSelectRowModel createRowModel(int i, StockDetailModel item) {
        CompareSelectRowModel selected;
        String result;
        switch (i) {
            case 0://メーカー
                result = item.getBrandName();
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 1://車種
                result = item.getCarName();
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 2://グレード
                result = item.getGradeName();
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 3://年式
                // Year and inspection rows are formatted by DateUtil from the whole model rather
                // than from a single field.
                result = DateUtil.convertYearToJpn(item);
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 4: //車検
                result = DateUtil.convertInspectionToJpn(item, false);
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 5://修復歴
                // isRepairFlg returns a boxed Boolean, so a missing value stays null and is shown
                // as 不明 instead of being treated as false.
                Boolean repair = item.isRepairFlg();
                result = getYesNoOrUnknownJaStr(repair);
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 6://車体色
                result = item.getBodyColor();
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 7://走行距離
                result = item.getMileage();
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 8://排気量
                result = item.getExhaust();
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 9://ミッション
                result = item.getMission();
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 10://ハンドル位置
                result = item.getHandle();
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 11://燃料
                result = item.getFuel();
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 12://過給器
                result = item.getCharger();
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 13://ドア
                result = item.getDoorName();
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 14://乗車定員
                result = item.getCapacity();
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 15://外装
                // The appraisal code is used both as the star rating, widened to float, and as the
                // key for the localized description. For example, code 3 gives a star value of
                // 3.0f and the matching exterior text.
                int exterior = item.getGooAppraisalExteriorCd();
                result = GooApprovalHelper.getExteriorDescription(GoonetApplication.getInstance(), exterior);
                selected = createStarModel(SECTIONS[i], exterior, result);
                break;
            case 16://内装
                int interior = item.getGooAppraisalInteriorCd();
                result = GooApprovalHelper.getInteriorDescription(GoonetApplication.getInstance(), interior);
                selected = createStarModel(SECTIONS[i], interior, result);
                break;
            case 17://修復歴
                // This appraisal row shows the frame text as is, unlike row 5, which derives
                // あり/なし/不明 from a flag.
                result = item.getGooAppraisalFrame();
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 18://機関
                result = item.getGooAppraisalEngine();
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 19://記録簿
                // The record-book row shows あり/なし rather than the ○/- that most flag rows use. A
                // primitive boolean has no unknown state.
                boolean isYes = item.isRecordBookFlg();
                result = getYesOrNoJaStr(isYes);
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 20://禁煙車
                // Flag rows from here on render true as ○ and false as - through getYesOrNo.
                result = getYesOrNo(item.isNonSmokeFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 21://輸入認定中古車
                result = getYesOrNo(item.isImportCertificationCarFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 22://ID車両
                result = getYesOrNo(item.isIdcarFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 23://登録済未使用車
                result = getYesOrNo(item.isNonUsedFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 24://ディーラー車
                result = getYesOrNo(item.isDealerFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 25://ワンオーナー
                result = getYesOrNo(item.isOneOwnerFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 26://保証
                // The warranty text is assembled by WarrantyUtil from the whole model.
                result = WarrantyUtil.convertWarrantyInfor(item);
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 27://整備状況
                result = item.getMaintenanceInfo();
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 28://現行型
                result = getYesOrNo(item.isNewModelFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 29://エコカー減税対象車
                result = getYesOrNo(item.isEcocarFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 30://4WD
                result = getYesOrNo(item.isWdFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 31:
                // This row's title comes from SECTIONS[31]. Its value is whatever
                // StockHelper.getFrameText derives from the car.
                String frameText = StockHelper.getFrameText(item);
                selected = createTextModel(SECTIONS[i], frameText);
                break;
            case 32://パワーウィンドウ
                result = getYesOrNo(item.isPowerwindowFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 33://パワステ
                result = getYesOrNo(item.isPowersteeringFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 34://エアコン
                result = getYesOrNo(item.isAirconFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 35://Wエアコン
                result = getYesOrNo(item.isWairconFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 36://スライドドア
                // Slide door, airbag, wheels, navigation, TV, audio and video rows show the
                // model's own text instead of a ○/- flag.
                result = item.getSlidedoor();
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 37://サンルーフ
                result = getYesOrNo(item.isRoofFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 38://オートクルーズ
                result = getYesOrNo(item.isAutomaticCruiseControlFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 39://アイドリングストップ
                result = getYesOrNo(item.isIdlingStopFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 40://abs
                result = getYesOrNo(item.isAbsFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 41://esc
                result = getYesOrNo(item.isEscFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 42://衝突被害軽減システム
                result = getYesOrNo(item.isAnticolliSystemFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 43://盗難防止
                result = getYesOrNo(item.isAntitheftFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 44://エアバッグ
                result = item.getAirbag();
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 45://革シート
                result = getYesOrNo(item.isLeatherFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 46://パワーシート
                result = getYesOrNo(item.isPowerSeatFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 47://シートヒーター
                result = getYesOrNo(item.isSeatHeaterFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 48://3列シート
                result = getYesOrNo(item.isRowSeatFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 49://ベンチシート
                result = getYesOrNo(item.isBenchSeatFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 50://フルフラットシート
                result = getYesOrNo(item.isFullflatSeatFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 51://シートエアコン
                result = getYesOrNo(item.isSeatAirconFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 52://ウォークスルー
                result = getYesOrNo(item.isWalkThroughFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 53://オットマン
                result = getYesOrNo(item.isOttomanFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 54://リアゲート（電動）
                result = getYesOrNo(item.isElectricRearGateFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 55://後席モニター
                result = getYesOrNo(item.isRearseatMonitorFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 56://hid
                result = getYesOrNo(item.isHidFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 57://アルミホイール
                result = item.getAlumiWheel();
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 58://エアロ
                result = getYesOrNo(item.isFullaeroFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 59://ローダウン
                result = getYesOrNo(item.isLowdownFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 60://リフトアップ
                result = getYesOrNo(item.isLiftUpFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 61://キーレス
                result = getYesOrNo(item.isKeylessFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 62://スマートキー
                result = getYesOrNo(item.isSmartkeyFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 63:
                result = getYesOrNo(item.isFrontCameraFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 64:
                result = getYesOrNo(item.isSideCameraFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 65:
                result = getYesOrNo(item.isAllrangeCameraFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 66:
                result = getYesOrNo(item.isBackCameraFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 67:
                result = getYesOrNo(item.isCrashSafetyBodyFlg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 68:
                result = item.getNavi();
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 69:
                result = item.getTv();
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 70:
                // ETC and ETC2 are merged into one row. Either flag being true shows ○, and only
                // both false shows -.
                result = getYesOrNo(item.isEtcFlg() || item.isEtc2Flg());
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 71:
                result = item.getAudioPlayer();
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 72:
                result = item.getVideoPlayer();
                selected = createTextModel(SECTIONS[i], result);
                break;
            case 73://販売店名
                // The shop row shows the client name as its text and keeps the client id as the
                // link value. TYPE_TEXT_LINK_SHOP_DETAIL marks the cell as leading to shop
                // details.
                String title = item.getClientName();
                String shopId = item.getClientId();

                selected = createTextLinkModel(SECTIONS[i], title, shopId, CST.TYPE_TEXT_LINK_SHOP_DETAIL);
                break;
            case 74:
                result = item.getAddress1();
                selected = createTextModel(SECTIONS[i], result);
                break;
            // Only reachable if SECTIONS grows past the cases. It still needs SECTIONS[i] to
            // exist, so an index past the array throws instead of reaching "Error".
            default:
                selected = createTextModel(SECTIONS[i], "Error");
                break;
        }
        return selected;
    }

    /**
     * Three-way text for a nullable flag: null gives 不明, true gives あり, and false gives なし.
     */
    private static String getYesNoOrUnknownJaStr(Boolean repair) {
        String result;
        if (repair == null) {
            result = "不明";
        } else {
            result = repair ? "あり" : "なし";
        }
        return result;
    }

    /**
     * Replaces column `position` in every row with cells for `item`, writing into the given array
     * and returning that same array. A null grid or item returns the input unchanged. position
     * must be below each row's length, because a fixed array cannot grow to add a car. Example:
     * with 3 cars, position 1 swaps out the second car in all rows.
     */
    public static CompareSelectRowModel[][] insertDataModel(CompareSelectRowModel[][] models, int position, StockDetailModel item) {
        if (models == null || item == null) {
            return models;
        }

        // The loop follows the grid's row count, which must not exceed SECTIONS.length or
        // createRowModel will index past SECTIONS.
        for (int i = 0; i < models.length; i++) {

            models[i][position] = createRowModel(i, item);
        }
        return models;
    }


    /**
     * Plain text cell. The value is stored as given, so a null from a getter stays null.
     */
    public static CompareSelectRowModel createTextModel(String title, String value) {
        CompareSelectRowModel model = createModel(title, CST.TYPE_TEXT);
        model.setValue(value);
        return model;
    }

    /**
     * Rated cell. mValue stays "" from the constructor, so consumers of TYPE_STAR rows read the
     * star value and star text instead.
     */
    public static CompareSelectRowModel createStarModel(String title, float value, String textValue) {
        CompareSelectRowModel model = createModel(title, CST.TYPE_STAR);
        model.setStarValue(value);
        model.setStarTextValue(textValue);
        return model;
    }

    /**
     * Text cell that also carries a link id. The caller chooses the type, so the same builder can
     * serve any linked row kind.
     */
    public static CompareSelectRowModel createTextLinkModel(String title, String value, String linkValue, @NonNull CST type) {
        CompareSelectRowModel model = createModel(title, type);
        model.setValue(value);
        model.setLinkValue(linkValue);
        return model;
    }

    /**
     * Single path to the constructor, which all public builders share so every cell starts from
     * the same defaults.
     */
    private static CompareSelectRowModel createModel(String title, CST type) {
        return new CompareSelectRowModel(title, type);
    }

    /**
     * Marker used for most equipment flags.
     */
    private static String getYesOrNo(boolean yesOrNo) {
        return yesOrNo ? "○" : "-";
    }

    /**
     * Used where a word fits better than a mark, such as the record-book row.
     */
    private static String getYesOrNoJaStr(boolean yesOrNo) {
        return yesOrNo ? "あり" : "なし";
    }

    public String getTitle() {
        return title;
    }

    /**
     * Uses jsoup's blank check, so null, empty and whitespace-only titles all become "". getTitle
     * therefore never returns null.
     */
    public void setTitle(String title) {
        if (!StringUtil.isBlank(title)) {
            this.title = title;
        } else {
            this.title = "";
        }
    }

    public String getValue() {
        return mValue;
    }

    /**
     * Unlike the title and link setters, this stores the value without normalizing it.
     */
    public void setValue(String value) {
        mValue = value;
    }

    public float getStarValue() {
        return mStarValue;
    }

    public void setStarValue(float starValue) {
        mStarValue = starValue;
    }

    public String getLinkValue() {
        return mLinkValue;
    }

    /**
     * Same rule as setTitle: a null or blank id is stored as "", so a shop row with no id has an
     * empty link.
     */
    public void setLinkValue(String mLinkValue) {
        if (!StringUtil.isBlank(mLinkValue)) {
            this.mLinkValue = mLinkValue;
        } else {
            this.mLinkValue = "";
        }
    }

    public CST getType() {
        return mType;
    }

    public void setType(CST type) {
        mType = type;
    }

    /**
     * Cell kinds. The row builders here produce TYPE_TEXT for most rows, TYPE_STAR for the two
     * appraisal rows, and TYPE_TEXT_LINK_SHOP_DETAIL for the shop row.
     */
    public enum CST {
        TYPE_TEXT,
        TYPE_STAR,
        TYPE_TEXT_LINK_SHOP_DETAIL,
        TYPE_BUTTONS
    }

}

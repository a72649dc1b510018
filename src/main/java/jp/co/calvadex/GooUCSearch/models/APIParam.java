/*
 * Maps each search condition from the NAP-side API to its query key on the Goola side and on the
 * stock-fetch API. For coded conditions, it also holds the values each side expects. Each constant
 * stores three key strings and an APIValue array, which is empty when the constant lists no
 * values. The fields are set in the constructor and read only through the accessors below.
 * getParam and getParamStock find a constant by scanning in declaration order, and
 * getGoolaAPIValue then turns a NAP value into the entry that carries its Goola counterpart.
 * Several constants share a key, so the order of the constants decides which one a lookup returns.
 */
package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.utilitys.StringUtil;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.models.relation.BodyTypeKeywordModel;
import jp.co.calvadex.GooUCSearch.models.relation.RelationAPI;

/**
 * <p/>
 * NAP系APIのクエリキー一覧
 * 項目ごとにNAPキー、Goolaキー、在庫取得APIキーと値の対応を保有する.
 */
public enum APIParam {
    /**
     * Constants with no value list, such as this one, get a zero-length array, so getGoolaAPIValue
     * returns null for them whatever value is passed.
     */
    STOCK_ID("stock_id", "", "stock_id"),
    GOOCAR_ID("goocar_id", "", "goo_car_id"),
    BRAND_CD("brand_cd", "maker", "maker_cd"),
    /**
     * CAR_CD and the next constant share the Goola key car_name, so paramGoola() cannot tell them
     * apart; their NAP and stock keys differ.
     */
    CAR_CD("car_cd", "car_name", "car_cd"),
    INTEGRATION_CAR_CD("integration_car_cd", "car_name", "integration_car_cd"),
    CAR_MODEL_CD("car_model_cd", "", "car_model_cd"),
    CAR_MODEL_GRADE_CD("car_model_grade_cd", "", "car_model_grade_cd"),
    /**
     * Only codes 1 to 9 are listed, and the stock values are zero-padded to two digits.
     * getGoolaAPIValue("3") returns the entry with Goola value "3", while getGoolaAPIValue("10")
     * returns null because no entry has that NAP value.
     */
    PREF_CD("pref_cd", "pref_num", "pref_c",
            APIValue.create("1", "1", "01"),
            APIValue.create("2", "2", "02"),
            APIValue.create("3", "3", "03"),
            APIValue.create("4", "4", "04"),
            APIValue.create("5", "5", "05"),
            APIValue.create("6", "6", "06"),
            APIValue.create("7", "7", "07"),
            APIValue.create("8", "8", "08"),
            APIValue.create("9", "9", "09")
    ),
    MUNICIPALITY_ID("municipality_id", "city", "jititai_id"),
    GRADE_ID("grade_id", "", "car_grade_cd"),
    PRICE_MIN("price_min", "price1", "price1"),
    PRICE_MAX("price_max", "price2", "price2"),
    /**
     * Flag constants pair NAP value "true" with a Goola label and a stock value, which is "1" here
     * and "on" for many others. Only "true" is listed, so converting "false" yields null.
     */
    TOTAL_PRICE_FLG("total_price_flg", "rec_total_price", "total_price_flg",
            APIValue.create("true", "支払総額", "1")),
    ASK_IGNORE_FLG("ask_ignore_flg", "detail_ask_or_soldout", "ask_ignore",
            APIValue.create("true", "ASKを含めない", "1")),
    IDCAR_FLG("idcar_flg", "certificate", "certificate",
            APIValue.create("true", "true", "1")),
    /**
     * The entry for "1" has an empty Goola value, so getGoolaAPIValue skips it and returns null,
     * while "2" returns the グー鑑定車 entry.
     */
    WARRANTY_TYPE("warranty_type", "rec_kantei", "goo_hosho",
            APIValue.create("1", "", "1"),
            APIValue.create("2", "グー鑑定車", "2")),
    GOO_PLUS_FLG("goo_plus_flg", "rec_goo_plus", "goo_plus_flg",
            APIValue.create("true", "グープラス", "1")),
    /**
     * This constant's only entry has an empty Goola value, as does ORICO_LOAN_FLG's, so
     * getGoolaAPIValue never returns an entry for either.
     */
    GOO_WARRANTY_FLG("goo_warranty_flg", "", "goo_hosyou_flg",
            APIValue.create("true", "", "1")),
    DEALER_FLG("dealer_flg", "rec_dealer", "dealer_car",
            APIValue.create("true", "ディーラー車", "1")),
    SYEAR_MIN("syear_min", "syear1", "nen1"),
    SYEAR_MAX("syear_max", "syear2", "nen2"),
    MILEAGE_MIN("mileage_min", "distance1", "distance1"),
    MILEAGE_MAX("mileage_max", "distance2", "distance2"),
    INSPECTION("inspection", "condition_inspect", "inspect",
            APIValue.create("true", "車検あり", "on")),
    /**
     * Both "false" and "true" are listed. "false" has no Goola value, so converting it gives null,
     * and "true" gives 修復歴なし.
     */
    REPAIR_FLG("repair_flg", "condition_repair", "restored",
            APIValue.create("false", "", "2"),
            APIValue.create("true", "修復歴なし", "1")),
    NON_SMOKE_FLG("non_smoke_flg", "condition_kinensya", "nonsmoke",
            APIValue.create("true", "禁煙車", "on")),
    ONE_OWNER_FLG("one_owner_flg", "condition_oneowner", "one_owner",
            APIValue.create("true", "ワンオーナー", "on")),
    NEW_CAR_FLG("new_car_flg", "rec_newcar", "new_car",
            APIValue.create("true", "新車", "1")),
    NON_USED_FLG("non_used_flg", "condition_non_used_car", "non_used",
            APIValue.create("true", "未使用車", "on")),
    RECORD_BOOK_FLG("record_book_flg", "condition_kirokubo", "kirokubo",
            APIValue.create("true", "記録簿あり", "on")),
    SEIBI_FLG("maintenance_flg", "condition_seibi", "seibi",
            APIValue.create("true", "法定整備付", "1")),
    WARRANTY_FLG("warranty_flg", "hosyou", "hosyou",
            APIValue.create("true", "保証付", "1")),
    ORICO_LOAN_FLG("orico_loan_flg", "", "orico_loan",
            APIValue.create("true", "", "1")),
    KANTEI_SYATAI_ID("appr_exterior_value_cd", "rec_syatai_id", "kantei_syatai_id"),
    KANTEI_NAISOU_ID("appr_interior_value_cd", "rec_naisou_id", "kantei_naisou_id"),
    /**
     * This is the first constant whose stock key is empty, so getParamStock("") returns
     * RESERVE_CLIENT_FLG.
     */
    RESERVE_CLIENT_FLG("reserve_client_flg", "", ""),
    RESERVE_TEST_DRIVING_FLG("reserve_test_driving_flg", "", ""),
    RESERVE_TEST_RIDE_FLG("reserve_test_ride_flg", "", ""),
    LINE_FLG("line_flg", "", ""),
    MESSENGER_FLG("messenger_flg", "", ""),
    /**
     * Four constants share NAP key loan_type and differ only in their single NAP value (4, 1, 3,
     * 2). getParam("loan_type") returns GOO_LOAN because it is declared first, so the other three
     * are reached only by name. None of them has a Goola value.
     */
    GOO_LOAN("loan_type", "", "", APIValue.create("4", "", "")),
    ZANKA_LOAN("loan_type", "", "", APIValue.create("1", "", "")),
    ORICO_LOAN("loan_type", "", "", APIValue.create("3", "", "")),
    LOAN("loan_type", "", "", APIValue.create("2", "", "")),
    LOANMONTHLYPRICE_MIN("loan_monthly_price_min", "", ""),
    LOANMONTHLYPRICE_MAX("loan_monthly_price_max", "", ""),
    LOANDEPOSIT_MIN("loan_deposit_min", "", ""),
    LOANDEPOSIT_MAX("loan_deposit_max", "", ""),
    COLOR_CD("color_cd", "colorCd", "color"),
    /**
     * The I_AT entry has an empty Goola value here, so converting I_AT's value through MISSION
     * returns null.
     */
    MISSION("mission", "mission", "mission",
            APIValue.create(MissionModel.AT.getValue(), "AT", "AT"),
            APIValue.create(MissionModel.MT.getValue(), "MT", "MT"),
            APIValue.create(MissionModel.CVT.getValue(), "CVT", "CVT"),
            APIValue.create(MissionModel.MT_MODE.getValue(), "MT_MODE", "MT_MODE"),
            APIValue.create(MissionModel.C_AT.getValue(), "C_AT", "C_AT"),
            APIValue.create(MissionModel.I_AT.getValue(), "", "I_AT")
            ),

    /**
     * This constant shares NAP key mission with MISSION but is declared after it, so
     * getParam("mission") returns MISSION. The I_AT value becomes インパネAT only through this
     * constant.
     */
    SHIFT_POSITION("mission", "shift_pos", "shift_position",
            APIValue.create( MissionModel.I_AT.getValue(), "インパネAT", "")
    ),
    /**
     * A NAP value of "0" maps to Goola 2WD and stock off, and "1" maps to 4WD and on.
     */
    WD("wd", "drive_type", "wd",
            APIValue.create("0", "2WD", "off"),
            APIValue.create("1", "4WD", "on")
    ),
    EXHAUST_MIN("exhaust_min", "displacement1", "exhaust1"),
    EXHAUST_MAX("exhaust_max", "displacement2", "exhaust2"),
    HANDLE("handle", "steering", "handle_position",
            APIValue.create(HandleModel.LEFT.getValue(), "左ハンドル", "left"),
            APIValue.create(HandleModel.RIGHT.getValue(), "右ハンドル", "right")
    ),
    /**
     * The HYDROGEN entry has empty Goola and stock values, so getGoolaAPIValue returns null for
     * it.
     */
    FUEL_CD("fuel_cd", "fuel", "nenryo",
            APIValue.create(FuelModel.DIESEL.getValue(), "軽油", "DIESEL"),
            APIValue.create(FuelModel.EV.getValue(), "電気", "EV"),
            APIValue.create(FuelModel.GAS.getValue(), "ガソリン", "GAS"),
            APIValue.create(FuelModel.HYBRID.getValue(), "ハイブリッド", "HV"),
            APIValue.create(FuelModel.PLUGIN_HYBRID.getValue(), "PHV", "PHV"),
            APIValue.create(FuelModel.LPG.getValue(), "LPG", "LPG"),
            APIValue.create(FuelModel.CNG.getValue(), "CNG", "CNG"),
            APIValue.create(FuelModel.HYDROGEN.getValue(), "", "")
    ),
    /**
     * Sixteen constants share NAP key riding_capacity, and each has its own stock key max_N with
     * stock value on. Only numbers 6 to 10 have a Goola key and value. getParam("riding_capacity")
     * returns this constant, and converting "1" here gives null.
     */
    RIDING_CAPACITY("riding_capacity", "", "max_1", APIValue.create("1", "", "on")),
    RIDING_CAPACITY_2("riding_capacity", "", "max_2", APIValue.create("2", "", "on")),
    RIDING_CAPACITY_3("riding_capacity", "", "max_3", APIValue.create("3", "", "on")),
    RIDING_CAPACITY_4("riding_capacity", "", "max_4", APIValue.create("4", "", "on")),
    RIDING_CAPACITY_5("riding_capacity", "", "max_5", APIValue.create("5", "", "on")),
    RIDING_CAPACITY_6("riding_capacity", "riding_max_6", "max_6", APIValue.create("6", "6", "on")),
    RIDING_CAPACITY_7("riding_capacity", "riding_max_7", "max_7", APIValue.create("7", "7", "on")),
    RIDING_CAPACITY_8("riding_capacity", "riding_max_8", "max_8", APIValue.create("8", "8", "on")),
    RIDING_CAPACITY_9("riding_capacity", "riding_max_9", "max_9", APIValue.create("9", "9", "on")),
    RIDING_CAPACITY_10("riding_capacity", "riding_max_10", "max_10", APIValue.create("10", "10", "on")),
    RIDING_CAPACITY_11("riding_capacity", "", "max_11", APIValue.create("11", "", "on")),
    RIDING_CAPACITY_12("riding_capacity", "", "max_12", APIValue.create("12", "", "on")),
    RIDING_CAPACITY_13("riding_capacity", "", "max_13", APIValue.create("13", "", "on")),
    RIDING_CAPACITY_14("riding_capacity", "", "max_14", APIValue.create("14", "", "on")),
    RIDING_CAPACITY_15("riding_capacity", "", "max_15", APIValue.create("15", "", "on")),
    /**
     * The over-15 case uses NAP value "16" and stock key max_15over.
     */
    RIDING_CAPACITY_15_OVER("riding_capacity", "", "max_15over", APIValue.create("16", "", "on")),
    /**
     * No entry has a Goola value, so getGoolaAPIValue always returns null here even though the
     * Goola key door_num is set.
     */
    DOOR_NAME("door_name", "door_num", "door",
            APIValue.create("1D", "", "1D"),
            APIValue.create("2D", "", "2D"),
            APIValue.create("2DHT", "", "2DHT"),
            APIValue.create("3D", "", "3D"),
            APIValue.create("4D", "", "4D"),
            APIValue.create("4DHT", "", "4DHT"),
            APIValue.create("5D", "", "5D"),
            APIValue.create("6D", "", "6D"),
            APIValue.create("オープン", "", "OPEN"),
            APIValue.create("クーペ", "", "COUPE")
    ),
    /**
     * A stock value can carry several codes, as SEDAN's "6,11" does. getGoolaAPIValue splits only
     * NAP values, so these strings are held as given.
     */
    BODY_CD("body_cd", "body", "n_body_cd",
            APIValue.create(BodyTypeModel.COUPE.getValue(), "クーペ", "1"),
            APIValue.create(BodyTypeModel.SEDAN.getValue(), "セダン", "6,11"),
            APIValue.create(BodyTypeModel.OPEN_CAR.getValue(), "オープンカー", "4"),
            APIValue.create(BodyTypeModel.WAGON.getValue(), "ワゴン", "8"),
            APIValue.create(BodyTypeModel.MINIVAN.getValue(), "ミニバン・ワンボックス", "3"),
            APIValue.create(BodyTypeModel.SUV.getValue(), "SUVクロカン", "5,7"),
            APIValue.create(BodyTypeModel.COMPACT.getValue(), "コンパクトカー＆ハッチバック", "2"),
            APIValue.create(BodyTypeModel.KEI.getValue(), "軽自動車", "9,10"),
            APIValue.create(BodyTypeModel.BONNETVAN.getValue(), "ボンネットバン", "12"),
            APIValue.create(BodyTypeModel.CABVAN.getValue(), "キャブバン", "13"),
            APIValue.create(BodyTypeModel.KEITRUCK.getValue(), "軽トラック", "14,16"),
            APIValue.create("17", "バス", "15,17")
    ),
    /**
     * This constant shares NAP key body_cd and Goola key body with BODY_CD but is declared later,
     * so getParam("body_cd") returns BODY_CD. Each entry uses the same BodyTypeKeywordModel value
     * for both NAP and Goola, and there is no stock key.
     */
    KEYWORD_BODY_CD("body_cd", "body", "",
            APIValue.create(BodyTypeKeywordModel.COUPE.getValue(), BodyTypeKeywordModel.COUPE.getValue(), ""),
            APIValue.create(BodyTypeKeywordModel.HATCHBACK.getValue(), BodyTypeKeywordModel.HATCHBACK.getValue(), ""),
            APIValue.create(BodyTypeKeywordModel.MINIVAN.getValue(), BodyTypeKeywordModel.MINIVAN.getValue(), ""),
            APIValue.create(BodyTypeKeywordModel.OPEN_CAR.getValue(), BodyTypeKeywordModel.OPEN_CAR.getValue(), ""),
            APIValue.create(BodyTypeKeywordModel.PICK_UP.getValue(), BodyTypeKeywordModel.PICK_UP.getValue(), ""),
            APIValue.create(BodyTypeKeywordModel.SEDAN.getValue(), BodyTypeKeywordModel.SEDAN.getValue(), ""),
            APIValue.create(BodyTypeKeywordModel.SUV.getValue(), BodyTypeKeywordModel.SUV.getValue(), ""),
            APIValue.create(BodyTypeKeywordModel.WAGON.getValue(), BodyTypeKeywordModel.WAGON.getValue(), ""),
            APIValue.create(BodyTypeKeywordModel.LIGHT_RV.getValue(), BodyTypeKeywordModel.LIGHT_RV.getValue(), ""),
            APIValue.create(BodyTypeKeywordModel.KEI.getValue(), BodyTypeKeywordModel.KEI.getValue(), ""),
            APIValue.create(BodyTypeKeywordModel.HARDTOP.getValue(), BodyTypeKeywordModel.HARDTOP.getValue(), ""),
            APIValue.create(BodyTypeKeywordModel.BONNETVAN.getValue(), BodyTypeKeywordModel.BONNETVAN.getValue(), ""),
            APIValue.create(BodyTypeKeywordModel.CABVAN.getValue(), BodyTypeKeywordModel.CABVAN.getValue(), ""),
            APIValue.create(BodyTypeKeywordModel.LIGHT_CABBAN.getValue(), BodyTypeKeywordModel.LIGHT_CABBAN.getValue(), ""),
            APIValue.create(BodyTypeKeywordModel.TRUCK.getValue(), BodyTypeKeywordModel.TRUCK.getValue(), ""),
            APIValue.create(BodyTypeKeywordModel.KEITRUCK.getValue(), BodyTypeKeywordModel.KEITRUCK.getValue(), ""),
            APIValue.create(BodyTypeKeywordModel.BUS.getValue(), BodyTypeKeywordModel.BUS.getValue(), "")
    ),
    /**
     * getGoolaAPIValue reads the NAP value "1,2,3" as a list, so an input of "1", "2" or "3" each
     * returns the ハイブリッド entry.
     */
    HYBRID_CAR("hybrid_car", "spec_hybrid", "hybridcar",
            APIValue.create("1,2,3", "ハイブリッド", "on")),
    CAMPINGCAR_FLG("campingcar_flg", "spec_camping", "campingcar",
            APIValue.create("true", "キャンピングカー", "on")),
    WELFARE_FLG("welfare_flg", "spec_welfare", "welfare",
            APIValue.create("true", "福祉車両", "on")),
    COLD_WEATHER_MODEL_FLG("cold_weather_model_flg", "spec_kanreichisiyou", "kanreichisiyou",
            APIValue.create("true", "寒冷地仕様車", "on")),
    /**
     * NAVI, TV_NAVI, TV_AND_NAVI and TV_TV share NAP key tv_navi, so getParam("tv_navi") returns
     * NAVI. NAVI and TV_NAVI also share Goola key carnavi_navi.
     */
    NAVI("tv_navi", "carnavi_navi", "navi", APIValue.create("3", "カーナビ", "on")),
    /**
     * NAVI_HDD, NAVI_DVD, NAVI_CD, NAVI_MEMORY and SD_NAVI share NAP key navi, and
     * getParam("navi") returns NAVI_HDD because it is declared first among them.
     */
    NAVI_HDD("navi", "carnavi_hdd", "navi_hdd",APIValue.create("2", "HDDナビ", "on")),
    TV_NAVI("tv_navi", "carnavi_navi", "navi_tv",
            APIValue.create("1", "", "on")),
    TV_AND_NAVI("tv_navi", "", "",
            APIValue.create("1", "", "")),
    NAVI_DVD("navi", "carnavi_dvd", "navi_dvd",
            APIValue.create("3", "DVDナビ", "on")),
    NAVI_CD("navi", "", "navi_cd",
            APIValue.create("1", "", "on")),
    NAVI_MEMORY("navi", "carnavi_memory", "navi_memory",
            APIValue.create("4", "メモリーナビ", "on")),
    NAVI_PORTABLE_FLG("navi_portable_flg", "", ""),
    /**
     * SD_NAVI has the same stock key navi as NAVI, which is declared earlier, so
     * getParamStock("navi") returns NAVI. Its empty Goola value means converting "5" returns null.
     */
    SD_NAVI("navi", "navi", "navi",
            APIValue.create("5", "", "")),

    /**
     * TV_TV uses NAP key tv_navi with value "2". TV and TV_ONESEG share NAP key tv, so
     * getParam("tv") returns TV.
     */
    TV_TV("tv_navi", "tv_tv", "tv", APIValue.create("2", "TV", "on")),
    TV("tv","tv_fullseg","tv_fullseg", APIValue.create("1", "TV(フルセグ)", "on")),
    TV_ONESEG("tv","tv_oneseg","tv_oneseg", APIValue.create("2", "TV(ワンセグ)", "on")),
    REARSEAT_MONITOR_FLG("rearseat_monitor_flg", "", "rear_seat_monitor",
            APIValue.create("true", "", "on")),
    MD_PLAYER_FLG("md_player_flg", "audio_md", "md_player",
            APIValue.create("true", "MDまたはMDチェンジャー", "on")),
    MUSIC_PLAYER_FLG("music_player_flg", "", "music_player_plug",
            APIValue.create("true", "", "on")),
    CD_PLAYER_FLG("cd_player_flg", "audio_cd", "cd_player",
            APIValue.create("true", "CDまたはCDチェンジャー", "on")),
    MUSIC_SERVER_FLG("music_server_flg", "", "music_server",
            APIValue.create("true", "", "on")),
    CASSETTE_PLAYER_FLG("cassette_player_flg", "audio_cassette", "cassette",
            APIValue.create("true", "カセット", "on")),
    BD_PLAYER_FLG("bd_player_flg", "", "bd_player",
            APIValue.create("true", "", "on")),
    DVD_PLAYER_FLG("dvd_player_flg", "", "dvd_player",
            APIValue.create("true", "", "on")),
    /**
     * Constants like this one have only a NAP key and no values. They appear in index() and are
     * found by getParam, but paramGoola() and paramStock() return empty strings for them.
     */
    BLUETOOTH_FLG("bluetooth_flg", "", ""),
    USB_INPUT_FLG("usb_input_flg", "", ""),
    POWER_SUPPLY_FLG("power_supply_flg", "", ""),
    LEATHERSEAT_LIST_FLG("leatherseat_list_flg", "interior_leather_seat", "leatherseat_list",
            APIValue.create("true", "本皮シート", "on")),
    WALK_THROUGH_FLG("walk_through_flg", "interior_walk_through", "walk_through",
            APIValue.create("true", "ウォークスルー", "on")),
    POWER_SEAT_FLG("power_seat_flg", "interior_power_seat", "autoseat",
            APIValue.create("true", "パワーシート", "on")),
    OTTOMAN_FLG("ottoman_flg", "", "ottoman",
            APIValue.create("true", "", "on")),
    BENCH_SEAT_FLG("bench_seat_flg", "interior_bench_seat", "bench_seat",
            APIValue.create("true", "ベンチシート", "on")),
    SEAT_HEATER_FLG("seat_heater_flg", "interior_seat_heater", "seat_heater",
            APIValue.create("true", "シートヒーター", "on")),
    FULLFLAT_SEAT_FLG("fullflat_seat_flg", "interior_fullflat_seat", "fullflat_seat",
            APIValue.create("true", "フルフラットシート", "on")),
    SEAT_AIRCON_FLG("seat_aircon_flg", "", "seat_aircon",
            APIValue.create("true", "", "on")),
    THREE_ROWS_SEAT_FLG("three_rows_seat_flg", "interior_triple_seat", "three_rows_seat",
            APIValue.create("true", "3列シート", "on")),
    HALF_LEATHER_FLG("half_leather_flg", "", ""),
    TIP_UP_SEAT_FLG("tip_up_seat_flg", "", ""),
    ELECTRIC_RETRACTABLE_SEAT_FLG("electric_retractable_seat_flg", "", ""),
    LED_HEAD_LAMP_FLG("led_head_lamp_flg", "", ""),
    HID_FLG("hid_flg", "exterior_hid", "hid",
            APIValue.create("true", "HID（キセノンライト）", "on")),
    FULLAERO_FLG("fullaero_flg", "exterior_aero", "fullaero",
            APIValue.create("true", "エアロ", "on")),
    /**
     * The NAP value here is "1", not "true", so getGoolaAPIValue("true") returns null for
     * ALUMI_WHEEL.
     */
    ALUMI_WHEEL("alumi_wheel","exterior_alumi_wheel", "alumi_wheel", APIValue.create("1","アルミホイール","on")),
    LIFT_UP_FLG("lift_up_flg","","liftup",APIValue.create("true","","on")),
    LOWDOWN_FLG("lowdown_flg", "exterior_low_down", "lowdown",
            APIValue.create("true", "ローダウン", "on")),
    ROOF_FLG("roof_flg", "exterior_sun_roof", "roof",
            APIValue.create("true", "サン/ムーンルーフ", "on")),
    RUN_FLAT_TIRE_FLG("run_flat_tire_flg", "", ""),
    ROOF_RAIL_FLG("roof_rail_flg", "", ""),
    AIR_SUSPENSION_FLG("air_suspension_flg", "", ""),
    HEAD_LIGHT_WASHER_FLG("headlight_washer_flg", "", ""),
    FRONT_CAMERA_FLG("front_camera_flg", "", "front_camera",
            APIValue.create("true", "", "on")),
    BACKMONITER_FLG("backmoniter_flg", "", "backmoniter",
            APIValue.create("true", "", "on")),
    SIDE_CAMERA_FLG("side_camera_flg", "", "side_camera",
            APIValue.create("true", "", "on")),
    ALLRANGE_CAMERA_FLG("allrange_camera_flg", "", "around_camera",
            APIValue.create("true", "", "on")),
    AIRCON_FLG("aircon_flg", "base_aircon", "aircon", APIValue.create("true", "エアコン", "on")),
    SEARCH_POWERSTEERING_FLG("search_powersteering_flg","base_powersteering","powersteering",
            APIValue.create("true","パワーステアリング","on")),
    WAIRCON_FLG("waircon_flg", "base_waircon", "waircon", APIValue.create("true", "Wエアコン", "on")),
    SEARCH_POWERWINDOW_FLG("search_powerwindow_flg", "base_power_window", "powerwindow",
            APIValue.create("true", "パワーウィンドウ", "on")),
    DOWNHILL_ASSIST_FLG("downhill_assist_flg", "", ""),
    IDLING_STOP_FLG("idling_stop_flg", "other_idling_stop", "idling_stop",
            APIValue.create("true", "アイドリングストップ", "on")),
    DRIVE_RECORDER_FLG("drive_recorder_flg", "", ""),
    CLEAN_DIESEL_FLG("clean_diesel_flg", "", ""),
    CENTER_DIFFERENTIAL_LOCK_FLG("center_differential_lock_flg", "", ""),
    /**
     * Five constants share NAP key slidedoor with values 1 to 5, and getParam("slidedoor") returns
     * this first one. The fifth has neither a Goola nor a stock value.
     */
    SLIDEDOOR("slidedoor", "reardoor_slide", "slidedoor",
            APIValue.create("1", "スライドドア", "on")),
    SLIDEDOOR_BOTH("slidedoor", "reardoor_both_slide", "both_slidedoor", APIValue.create("2", "両側スライドドア", "on")),
    SLIDEDOOR_AUTO("slidedoor", "reardoor_auto_slide", "auto_slidedoor", APIValue.create("3", "電動スライドドア", "on")),
    SLIDEDOOR_BOTH_AUTO("slidedoor", "reardoor_bothauto_slide", "bothauto_slidedoor", APIValue.create("4", "両側電動スライドドア", "on")),
    DOUBLE_SIDE_ELECTRIC_SINGLE_SLIDEDOOR("slidedoor", "", "",
            APIValue.create("5", "", "")),
    AIRBAG_DRIVER_FLG("airbag_driver_flg", "", "airbag_driver",
            APIValue.create("true", "", "on")),
    AIRBAG_FRONT_PSGR_FLG("airbag_front_psgr_flg", "", "airbag_front_psgr",
            APIValue.create("true", "", "on")),
    AIRBAG_SIDE_FLG("airbag_side_flg", "", "airbag_side",
            APIValue.create("true", "", "on")),
    ABS_FLG("abs_flg", "safe_abs", "abs", APIValue.create("true", "ABS", "on")),
    ESC_FLG("esc_flg", "safe_yokosuberi", "esc",
            APIValue.create("true", "横滑り防止装置", "on")),
    CRASH_SAFETY_BODY_FLG("crash_safety_body_flg", "", "crash_safety_body",
            APIValue.create("true", "", "on")),
    ANTICOLLI_SYSTEM_FLG("anticolli_system_flg", "", "anticolli_system", APIValue.create("true", "", "on")),
    SONAR_FLG("sonar_flg", "", ""),
    AUTO_HIGH_LIGHT_FLG("auto_high_light_flg", "", ""),
    AUTO_LIGHT_FLG("auto_light_flg", "", ""),
    IMPACT_MITIGATION_HEADREST_FLG("impact_mitigation_headrest_flg", "", ""),
    AUTO_CRUISE_CONTROL_FLG("auto_cruise_control_flg", "other_auto_cruise", "auto_cruise_control",
            APIValue.create("true", "オートクルーズコントロール", "on")),
    ADAPTIVE_CRUISE_CONTROL_FLG("adaptive_cruise_control_flg", "", ""),
    LANE_ASSIST_FLG("lane_assist_flg", "", ""),
    AUTOMATIC_PARKING_FLG("automatic_parking_flg", "", ""),
    PARKING_ASSIST_FLG("parking_assist_flg", "", ""),
    TURBO_CHARGER_FLG("turbo_charger_flg", "charger_turbo", "turbo_charger",
            APIValue.create("true", "ターボチャージャー", "on")),
    SUPER_CHARGER_FLG("super_charger_flg", "charger_super", "super_charger",
            APIValue.create("true", "スーパーチャージャー", "on")),
    KEYLESS_FLG("keyless_flg", "other_keyless", "keyless", APIValue.create("true", "キーレス", "on")),
    ELECTION_REAR_GATE_FLG("electric_rear_gate_flg", "", "auto_reargate",
            APIValue.create("true", "", "on")),
    SMARTKEY_FLG("smartkey_flg", "other_smartkey", "smartkey",
            APIValue.create("true", "スマートキー", "on")),
    ANTITHEFT_FLG("antitheft_flg", "other_antitheft", "antitheft",
            APIValue.create("true", "盗難防止装置", "on")),
    ETC_FLG("etc_flg", "other_etc", "etc",
            APIValue.create("true", "ETC", "on")),
    ETC_2_FLG("etc_2_flg", "", ""),
    GOO_COUPON("goo_coupon_flg", "rec_goopon", "goopon",
            APIValue.create("true", "グークーポン", "on")),
    PACK_FLG("pack_flg", "rec_total_pack", "pack",
            APIValue.create("true", "購入パック", "1")),
    ESTIMATE_FLG("estimate_flg", "", "net_mitsumori",
            APIValue.create("true", "", "on")),
    AUTO_REPLY_FLG("auto_reply_flg", "detail_speed_mitumori", "auto_reply",
            APIValue.create("true", "スピード見積り", "on")),
    SUB_PHOTO_FLG("sub_photo_flg", "detail_picture", "sub_photo",
            APIValue.create("true", "複数画像あり", "on")),
    MOVIE_FLG("movie_flg", "detail_movie", "movie_flg",
            APIValue.create("true", "動画あり物件", "1")),
    ECOCAR_FLG("ecocar_flg", "ecocar", "ecocar", APIValue.create("true", "エコカー減税対象車", "on")),
    /**
     * CATEGORY and QUERY have no stock key, so getParamStock can never return them for a non-empty
     * key.
     */
    CATEGORY("category", "category", ""),
    QUERY("query", "query", ""),
    /**
     * KEYWORD and KEYWORD_PHRASE share NAP key and stock key keyword and differ only in Goola key
     * (phrase versus query), so both getParam and getParamStock return KEYWORD.
     */
    KEYWORD("keyword", "phrase", "keyword"),
    /**
     * KEYWORD_PHRASE's Goola key query is the same as QUERY's.
     */
    KEYWORD_PHRASE("keyword", "query", "keyword"),
    OTHER_GUARANTEE_FLG("other_guarantee_flg", "", ""),
    NEW_FLG("new_flg", "", "new_flag", APIValue.create("true", "新着", "on")),
    UP_FLG("up_flg", "", "up_flag", APIValue.create("true", "更新", "on")),
    AIRBAG_FLG("airbag_flg", "safe_air_bag","airbag", APIValue.create("true", "エアバッグ", "on")),
    SAFE_EQUIPMENT_FLG("safe_equipment_flg", "", "safe_equipment",
            APIValue.create("true", "", "on")),
    MARK_CD_FLG("mark_cd_flg", "", "import_auth", APIValue.create("true", "", "on")),
    PAGE("page", "page", "current"),
    CLIENT_ID("client_id", "", "client"),
    /**
     * The NAP key is order. For example, converting "price_sort" gives Goola price_sort_r. The two
     * appraisal sorts have empty Goola values, so converting them returns null.
     */
    SORT_FLAG("order", "sort", "sort_flag",
            APIValue.create("price_sort", "price_sort_r", "price_sort"),
            APIValue.create("model_year_sort", "year_sort", "syear_sort"),
            APIValue.create("mileage_sort", "distance_sort", "distance_sort"),
            APIValue.create("total_price_sort", "price_sort_t", "total_price_sort"),
            APIValue.create("goo_appraisal_exterior_sort", "", "kantei_syatai_sort"),
            APIValue.create("goo_appraisal_interior_sort", "", "kantei_naisou_sort")
    ),
    /**
     * Converting "asc" gives Goola NUMA and "desc" gives NUMD, while the stock values stay asc and
     * desc.
     */
    SORT_VALUE("sort_value", "", "sort_value",
            APIValue.create("asc", "NUMA", "asc"),
            APIValue.create("desc", "NUMD", "desc")),
    /**
     * This shares Goola key detail_ask_or_soldout with ASK_IGNORE_FLG but carries a different
     * Goola label.
     */
    SOLDOUT_IGNORE_FLG("soldout_ignore_flg", "detail_ask_or_soldout", "soldout_ignore",
            APIValue.create("true", "ASK・SOLDOUTを含めない", "1")),
    SMALL_AREA_CD("small_area_cd", "", "area_s_id"),
    GROUP_ID("group_id", "", "grp_id"),
    LIMIT("limit","","limit"),
    /**
     * NONE is the only constant with an empty NAP key, so getParam("") returns NONE and index()
     * includes "".
     */
    NONE("","",""),

    SHOP_REVIEW_POINT_MIN("review_point_min","",""),

    SHOP_REVIEW_POINT_MAX("review_point_max","",""),

    SHOP_REVIEW_COUNT("review_count","",""),

    /**
     * The SHOP_ constants reuse NAP keys of earlier constants (reserve_client_flg, goo_plus_flg,
     * goo_warranty_flg, orico_loan_flg, dealer_flg, goo_coupon_flg, messenger_flg). getParam
     * resolves those keys to the earlier constants, so SHOP_ ones are reached only by name, and
     * none of the SHOP_ constants has a stock key.
     */
    SHOP_RESERVE_CLIENT_FLG("reserve_client_flg", "", "",
            APIValue.create("true", "1", "")),

    SHOP_GOO_APPRAISAL_FLAG("goo_appraisal_flg", "shop_goo_kantei", "",
            APIValue.create("true", "グー鑑定加盟店", "")),

    SHOP_GOO_PLUS_FLG("goo_plus_flg", "shop_goo_plus","",
            APIValue.create("true", "グープラス取扱店", "")),

    /**
     * Unlike GOO_WARRANTY_FLG, this entry has a Goola value, so converting "true" here returns
     * グー保証取扱店.
     */
    SHOP_GOO_WARRANTY("goo_warranty_flg", "shop_goo_warranty", "",
            APIValue.create("true", "グー保証取扱店", "")),

    SHOP_CAMPAIGN_FLAG("campaign_flg", "shop_campaign", "",
            APIValue.create("true", "キャンペーン", "")),

    SHOP_ORICO_LOAN_FLG("orico_loan_flg", "shop_orico_loan", "",
            APIValue.create("true", "ローン仮審査対応店", "")),

    SHOP_DEALER_FLG("dealer_flg", "shop_dealer", "",
            APIValue.create("true", "ディーラー", "")),

    SHOP_GOO_COUPON_FLAG("goo_coupon_flg", "shop_goo_coupon", "",
            APIValue.create("true", "グークーポン", "")),

    SHOP_DEALER_IGNORE_FLAG("dealer_ignore_flg", "", "",
            APIValue.create("true", "", "")),

    /**
     * MESSENGER_FLG, declared earlier with the same NAP key, lists no values. Here "true" maps to
     * Goola "1" under Goola key messenger_flg.
     */
    SHOP_MESSENGER_FLG("messenger_flg", "messenger_flg", "",
            APIValue.create("true","1","")),
    ;
    /**
     * This is the NAP-side key, the one matched by getParam and collected by index().
     */
    private String mParam;
    /**
     * The Goola-side key is only read through paramGoola(); no lookup in this enum searches by it.
     */
    private String mGoolaParam;
    /**
     * This is the stock-fetch key, matched by getParamStock.
     */
    private String mGetStockParam;

    /**
     * It holds this constant's value entries and is never null for the declared constants, because
     * varargs with no arguments yield an empty array.
     */
    private APIValue[] mAPIValue;


    /**
     * The varargs array is stored as passed, so loops over mAPIValue need no null check for the
     * constants declared above.
     */
    private APIParam (String param, String goolaParam, String getParam, APIValue... apiValue) {
        mParam = param;
        mGoolaParam = goolaParam;
        mGetStockParam = getParam;
        mAPIValue = apiValue;
    }

    /**
     * The scan runs over values() in declaration order and returns the first constant whose NAP
     * key equals the input, so among constants sharing a key the earliest wins. For example,
     * "loan_type" gives GOO_LOAN. It returns null when nothing matches, including for null input,
     * since String.equals(null) is false.
     */
    static public APIParam getParam(String napParam) {
        for (APIParam base : APIParam.values()) {
            if (base.param().equals(napParam)) return base;
        }
        return null;
    }

    /**
     * The input is compared to stock keys, not NAP keys, again with the first match in declaration
     * order. For example, "" gives RESERVE_CLIENT_FLG and "keyword" gives KEYWORD, and no match
     * returns null.
     */
    static public APIParam getParamStock(String napParam) {
        for (APIParam base : APIParam.values()) {
            if (base.paramStock().equals(napParam)) return base;
        }
        return null;
    }

    /**
     * This builds a new list of distinct NAP keys in first-appearance order. A shared key such as
     * loan_type appears once, at GOO_LOAN's position, and "" from NONE is included.
     */
    static public List<String> index() {
        List<String> index = new ArrayList<String>();
        for(APIParam param: APIParam.values()) {
            if (!index.contains(param.param())) {
                index.add(param.param());
            }
        }
        return index;
    }

    public String param() { return mParam; }

    public String paramGoola() { return mGoolaParam; }

    public String paramStock() {
        return mGetStockParam;
    }

    /**
     * The stored array itself is returned, so writing into it changes the entries every later
     * caller sees for this constant.
     */
    public APIValue[] getAPIValue() { return mAPIValue; }

    /**
     * The result comes entirely from APIParamRelation.relation for this constant; nothing is
     * cached here.
     */
    public RelationAPI getRelation() {
        return APIParamRelation.relation(this);
    }

    /**
     * Entries are checked in declaration order, and the first one whose NAP value list contains
     * the input and whose Goola value is non-empty is returned. For example, on SORT_VALUE, "desc"
     * returns the NUMD entry.
     */
    public APIValue getGoolaAPIValue(String value) {
        for (APIValue base : mAPIValue) {
            // Splitting the NAP value lets one entry cover several codes, as HYBRID_CAR's "1,2,3"
            // does.
            List<String> values = StringUtil.csvToList(base.getNapValue());
            // The match uses List.contains, so it is exact and case-sensitive. An entry whose
            // Goola value StringUtil.isEmpty reports as empty is skipped even when its NAP value
            // matches, and the scan goes on to later entries.
            if (values.contains(value) && !(StringUtil.isEmpty(base.getGoolaValue()))) return base;
        }
        // Null means no entry matched, the constant has no entries, or every match lacked a Goola
        // value.
        return null;
    }

}

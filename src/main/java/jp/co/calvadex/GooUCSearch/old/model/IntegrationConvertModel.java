/*
 * Maps old car codes and names to their integrated replacements and rewrites search input to
 * match. createConvertData rebuilds the fixed table, keyed by old code, on every call, and
 * convertCarCodeToIntegrationCarCodeStr uses it in one of two ways. For DISP_NAME it scans free
 * text and swaps old names for new ones. For VALUE or NAME it splits an &-joined key=value string,
 * renames the car_cd, grade_cd and grade_cd_list keys and rewrites their values. Each instance is
 * one table row of new code, new name and old name.
 */
package jp.co.calvadex.GooUCSearch.old.model;

import android.support.annotation.NonNull;

import com.teldarel.framework.utilitys.LogUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.helper.StringUtil;

/**
 * 旧車 -> IntegrationCarCode 変換モデル
 */
public class IntegrationConvertModel {

    /**
     * Set only by the constructor; the class has no setters, so table rows do not change after
     * createConvertData builds them.
     */
    private String mNewCarCode;
    private String mNewCarName;
    private String mOldName;

    /**
     * コンストラクタ
     *
     * @param newCode        新carcd
     * @param newCarName     新車名
     * @param oldName        旧車名
     */
    public IntegrationConvertModel (@NonNull String newCode, @NonNull String newCarName, @NonNull String oldName){

        mNewCarCode = newCode;
        mNewCarName = newCarName;
        mOldName = oldName;
    }

    /**
     * Builds a new map on each call through an anonymous HashMap subclass with an initializer
     * block, so a caller that changes its copy does not affect other callers. The mapping is
     * many-to-one: 10102038 and 10102039 both lead to 10102010, so a new code alone cannot give
     * back its old code.
     */
    public static HashMap<String, IntegrationConvertModel> createConvertData() {

        return new HashMap<String, IntegrationConvertModel>() {
            {
                put("10101045",     new IntegrationConvertModel("10101046",     "コンフォート",             "クラウンコンフォート"));
                put("10102038",     new IntegrationConvertModel("10102010",     "エスティマ",               "エスティマＴ"));
                put("10102039",     new IntegrationConvertModel("10102010",     "エスティマ",               "エスティマＬ"));
                put("10102057",     new IntegrationConvertModel("10102044",     "クルーガー",               "クルーガーＬ"));
                put("10102501",     new IntegrationConvertModel("10102065",     "ＲＡＶ４",                 "ＲＡＶ４ Ｊ"));
                put("10102502",     new IntegrationConvertModel("10102065",     "ＲＡＶ４",                 "ＲＡＶ４ Ｌ"));
                put("10102050",     new IntegrationConvertModel("10102070",     "アルファード",             "アルファードＧ"));
                put("10102051",     new IntegrationConvertModel("10102070",     "アルファード",             "アルファードＶ"));
                put("10151507",     new IntegrationConvertModel("10151003",     "シーマ",                   "グロリア・シーマ"));
                put("10151508",     new IntegrationConvertModel("10151003",     "シーマ",                   "セドリック・シーマ"));
                put("10152502",     new IntegrationConvertModel("10152012",     "セレナ",                   "バネットセレナ"));
                put("10152023",     new IntegrationConvertModel("10152033",     "エルグランド",             "キャラバンエルグランド"));
                put("10152024",     new IntegrationConvertModel("10152033",     "エルグランド",             "ホーミーエルグランド"));
                put("10202502",     new IntegrationConvertModel("10202009",     "オルティア",               "オルティアＰ"));
                put("10202503",     new IntegrationConvertModel("10202009",     "オルティア",               "オルティアＶ"));
                put("10251501",     new IntegrationConvertModel("10251004",     "ＲＸ－７",                 "アンフィニＲＸ－７"));
                put("10251505",     new IntegrationConvertModel("10251017",     "レビュー",                 "オートザムレビュー"));
                put("10251503",     new IntegrationConvertModel("10251018",     "キャロル",                 "オートザムキャロル"));
                put("10252025",     new IntegrationConvertModel("10251032",     "フレアワゴン",             "フレアワゴンカスタムスタイル"));
                put("10252501",     new IntegrationConvertModel("10252004",     "ＭＰＶ",                   "アンフィニＭＰＶ"));
                put("10252023",     new IntegrationConvertModel("10252022",     "フレア",                   "フレアカスタムスタイル"));
                put("10253502",     new IntegrationConvertModel("10253501",     "スクラム",                 "オートザムスクラム"));
                put("10401505",     new IntegrationConvertModel("10401001",     "デボネア",                 "デボネアＶ"));
                put("10451001",     new IntegrationConvertModel("10451002",     "アルシオーネ",             "アルシオーネＳＶＸ"));
                put("10552032",     new IntegrationConvertModel("10552031",     "スペーシア",               "スペーシアカスタム"));
                put("20253501",     new IntegrationConvertModel("20253503",     "トランスポーター",         "トランスポーターＴ１Ｎ"));
                put("20351508",     new IntegrationConvertModel("20351503",     "ゴルフカブリオレ",         "ゴルフカブリオ"));
                put("20352503",     new IntegrationConvertModel("20352513",     "パサートヴァリアント（ワゴン）", "パサートワゴン"));
                put("20352504",     new IntegrationConvertModel("20352513",     "パサートヴァリアント（ワゴン）", "パサートバリアント"));
                put("20352501",     new IntegrationConvertModel("20352514",     "ゴルフヴァリアント（ワゴン）",   "ゴルフワゴン"));
                put("25502505",     new IntegrationConvertModel("25502502",     "ディスカバリー",           "ランドローバーディスカバリー"));
                put("25502507",     new IntegrationConvertModel("25502504",     "ディフェンダー",           "ランドローバーディフェンダー"));
                put("55152510",     new IntegrationConvertModel("55152509",     "ブロンコ", "ブロンコII"));
                put("55202509",     new IntegrationConvertModel("55201524",     "クライスラー・ニューヨーカー", "クライスラー・ニューヨーカーランドウ"));
                put("55201525",     new IntegrationConvertModel("55201524",     "クライスラー・ニューヨーカー", "クライスラー・ニューヨーカーサロン"));
                put("55241512",     new IntegrationConvertModel("55241501",     "ＥＳ",                     "ＥＳ３３０"));
                put("55241518",     new IntegrationConvertModel("55241501",     "ＥＳ",                     "ＥＳ３５０"));
                put("55241507",     new IntegrationConvertModel("55241502",     "ＧＳ",                     "ＧＳ４３０"));
                put("55241508",     new IntegrationConvertModel("55241502",     "ＧＳ",                     "ＧＳ４００"));
                put("55241513",     new IntegrationConvertModel("55241502",     "ＧＳ",                     "ＧＳ４６０"));
                put("55241514",     new IntegrationConvertModel("55241502",     "ＧＳ",                     "ＧＳ３５０"));
                put("55241504",     new IntegrationConvertModel("55241503",     "ＬＳ",                     "ＬＳ４３０"));
                put("55241510",     new IntegrationConvertModel("55241503",     "ＬＳ",                     "ＬＳ４６０Ｌ"));
                put("55241511",     new IntegrationConvertModel("55241503",     "ＬＳ",                     "ＬＳ４６０"));
                put("55241506",     new IntegrationConvertModel("55241505",     "ＳＣ",                     "ＳＣ４３０"));
                put("55241509",     new IntegrationConvertModel("55241505",     "ＳＣ",                     "ＳＣ４００"));
                put("55241516",     new IntegrationConvertModel("55241515",     "ＩＳ",                     "ＩＳ２５０"));
                put("55241521",     new IntegrationConvertModel("55241522",     "ＩＳコンバーチブル",       "ＩＳ３５０Ｃ"));
                put("55242504",     new IntegrationConvertModel("55242501",     "ＬＸ",                     "ＬＸ５７０"));
                put("55242506",     new IntegrationConvertModel("55242501",     "ＬＸ",                     "ＬＸ４５０"));
                put("55242502",     new IntegrationConvertModel("55242507",     "ＲＸ",                     "ＲＸ３００"));
                put("55242503",     new IntegrationConvertModel("55242507",     "ＲＸ",                     "ＲＸ３３０"));
                put("55242505",     new IntegrationConvertModel("55242507",     "ＲＸ",                     "ＲＸ３５０"));
                put("55242509",     new IntegrationConvertModel("55242508",     "ＲＸハイブリッド",         "ＲＸ４５０ｈ"));
                put("55242517",     new IntegrationConvertModel("55242518",     "ＧＸ",                     "ＧＸ４７０"));
            }
        };

    }


    /**
     * 旧CarCode, 旧車名 をもとに新CarCodeをセットして返す
     *
     * @param carParam        carParam
     * @param type        変換タイプ
     * @return 変換後のcarParam
     */
    public static String convertCarCodeToIntegrationCarCodeStr(@NonNull String carParam, @NonNull ConvertType type) {
        // Logs the input before any branch, so both paths record it, though only the parameter
        // path logs its result.
        LogUtil.d("Convert PreParam = " + carParam);

        // 画面表示用
        if (type == ConvertType.DISP_NAME) {

            HashMap<String, IntegrationConvertModel> convertCarDatas = createConvertData();

            // 旧車名が含まれていた場合は置換する
            HashMap<String, String> replaceNames = new HashMap<>();
            // New names map to themselves so that text already holding a new name is kept whole:
            // "ゴルフカブリオレ" starts with the old name "ゴルフカブリオ", but being longer it matches first and
            // is not turned into "ゴルフカブリオレレ".
            for (IntegrationConvertModel car : convertCarDatas.values()) {
                replaceNames.put(car.getNewCarName(), car.getNewCarName());
            }
            // Old names are written second, so if an old name ever equals a new name, its
            // replacement overrides the identity entry.
            for (IntegrationConvertModel car : convertCarDatas.values()) {
                replaceNames.put(car.getOldName(), car.getNewCarName());
            }
            List<String> names = new ArrayList<>(replaceNames.keySet());
            // Sorts longest first, so at any position the longest name that starts there wins:
            // "ＬＳ４６０Ｌ" is tried before "ＬＳ４６０", and the input "ＬＳ４６０Ｌ" becomes "ＬＳ" rather than
            // "ＬＳＬ". Names of equal length keep the HashMap's iteration order.
            Collections.sort(names, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    return b.length() - a.length();
                }
            });
            StringBuilder sbName = new StringBuilder();
            int pos = 0;
            // Walks the text from left to right. At each position the first listed name that
            // starts there is replaced and skipped whole; otherwise one character is copied.
            // Replaced output is never rescanned, and an empty input returns an empty string.
            while (pos < carParam.length()) {
                String matched = null;
                for (String name : names) {
                    if (carParam.startsWith(name, pos)) {
                        matched = name;
                        break;
                    }
                }
                if (matched == null) {
                    sbName.append(carParam.charAt(pos));
                    pos++;
                } else {
                    sbName.append(replaceNames.get(matched));
                    pos += matched.length();
                }
            }
            String newParam = sbName.toString();
            return newParam;
        }
        // The VALUE and NAME paths treat carParam as a query string of key=value pieces joined by
        // &, and rebuild it piece by piece.
        StringBuilder sbIntegrateParams  = new StringBuilder();

        // Integrationリクエスト用に変換したcarParam
        String[] arrCarParamList = carParam.split("&");
        HashMap<String, IntegrationConvertModel> intcarDatas = createConvertData();
        for (String arrCarParam : arrCarParamList) {

            // A piece with one key and one value goes through the renaming below. "key=" and "key"
            // split to a single element and are written back as "key=". A piece with two or more
            // "=" signs splits into three or more parts and is left out of the result.
            String[] arrCarKeyValue = arrCarParam.split("=");

            // リクエスト変換
            if (arrCarKeyValue.length == 2) {
                // carCd を変換
                if (arrCarKeyValue[0].startsWith("car_cd")) {
                    arrCarKeyValue[0] = "integration_car_cd";
                    String oldCodes = arrCarKeyValue[1];
                    //旧車CARCD一覧
                    String[] oldCodeArr = oldCodes.split(",");
                    //旧車CarCD種別をセット
                    StringBuilder sbCodes = new StringBuilder();
                    for (String oldCode : oldCodeArr){

                        String replacementCodes = "";

                        // In VALUE mode every code, mapped or not, gets a trailing "|" and is
                        // URL-encoded, so 10102038 becomes 10102010%7C and an unmapped 12345
                        // becomes 12345%7C. The catch branches write the same encoded form by
                        // hand.
                        if (type == ConvertType.VALUE) {
                            if (intcarDatas.containsKey(oldCode)){
                                String newCode = intcarDatas.get(oldCode).getNewCarCode();
                                try {
                                    replacementCodes = URLEncoder.encode(newCode + "|","UTF-8");
                                } catch (Exception e) {
                                    replacementCodes = newCode + "%7C";
                                }
                            }else{
                                try {
                                    replacementCodes = URLEncoder.encode(oldCode + "|","UTF-8");
                                } catch (Exception e) {
                                    replacementCodes = oldCode + "%7C";
                                }
                            }
                        }
                        else if (type == ConvertType.NAME) {
                            for (Map.Entry<String, IntegrationConvertModel> car : intcarDatas.entrySet()) {
                                if (oldCode.equals(car.getValue().getOldName())) {
                                    replacementCodes = car.getValue().getNewCarName();
                                    break;
                                }
                            }
                        }

                        // Commas go only between entries. A blank replacement, as after a NAME
                        // miss, falls back to the original value, so unknown names pass through
                        // unchanged.
                        if (sbCodes.length() != 0) {
                            sbCodes.append(",");
                        }
                        if (!StringUtil.isBlank(replacementCodes)) {
                            sbCodes.append(replacementCodes);
                        } else {
                            sbCodes.append(oldCode);
                        }
                    }
                    arrCarKeyValue[1] = sbCodes.toString();

                }
                //grade_cdを変換
                else if ("grade_cd".equals(arrCarKeyValue[0])) {
                    arrCarKeyValue[0] = "car_grade_cd";

                    if (type == ConvertType.VALUE) {
                        //car_cdを取得、ない場合はintegration_car_cd、変換
                        String carCd = "";
                        //旧車CARCD・新車CARCD一覧
                        String[] gradeParam = carParam.split("&");
                        for (String str : gradeParam) {
                            String[] strs = str.split("=");
                            if (strs.length < 2) {
                                continue;
                            }
                            if ("car_cd".equals(strs[0])) {
                                // The first code, converted as the car_cd pair converts it, as the
                                // integration_car_cd branch below also takes the first code.
                                carCd = strs[1].split(",")[0];
                                if (intcarDatas.containsKey(carCd)) {
                                    carCd = intcarDatas.get(carCd).getNewCarCode();
                                }
                                break;
                            } else if ("integration_car_cd".equals(strs[0])) {
                                String integrationCarCd;
                                try {
                                    // An already converted value is decoded and its "|" turned
                                    // into "=" so that split can cut it: "10102010%7C" becomes
                                    // "10102010|", then "10102010=", and carCd is "10102010". With
                                    // several codes, only the first is taken.
                                    integrationCarCd = URLDecoder.decode(strs[1], "UTF-8");
                                    integrationCarCd = integrationCarCd.replace("|", "=");
                                } catch (Exception e) {
                                    integrationCarCd = strs[1].replace("%7C", "=");
                                }

                                strs = integrationCarCd.split("=");
                                carCd = strs[0];
                                break;
                            }
                        }

                        // With no car code found, continue skips the append below, so the grade_cd
                        // piece is dropped from the output entirely.
                        if (StringUtil.isBlank(carCd)) {
                            continue;
                        }

                        // Each grade is paired with the car code and encoded, so carCd 10102010
                        // with grades 001,002 gives 10102010%7C001,10102010%7C002.
                        String[] grades = arrCarKeyValue[1].split(",");
                        StringBuilder sbGrades = new StringBuilder();
                        for (String grade : grades) {
                            if (sbGrades.length() != 0) {
                                sbGrades.append(",");
                            }

                            try {
                                sbGrades.append(URLEncoder.encode(String.format("%s|%s", carCd, grade), "UTF-8"));
                            } catch (Exception e) {
                                sbGrades.append(String.format("%s|%s", carCd, grade).replace("|", "%7C"));
                            }
                        }
                        arrCarKeyValue[1] = sbGrades.toString();
                    }
                }
                //grade_cd_listを変換
                else if ("grade_cd_list".equals(arrCarKeyValue[0])) {
                    // grade_cd_list is renamed to the same car_grade_cd key, but its value is kept
                    // as given.
                    arrCarKeyValue[0] = "car_grade_cd";
                }
                // An & is added only once something has been written, so the result never starts
                // with one.
                if (!StringUtil.isBlank(sbIntegrateParams.toString())) sbIntegrateParams.append("&");
                sbIntegrateParams.append(arrCarKeyValue[0]).append("=").append(arrCarKeyValue[1]);
            }
            else if (arrCarKeyValue.length == 1) {
                if (!StringUtil.isBlank(sbIntegrateParams.toString())) sbIntegrateParams.append("&");
                sbIntegrateParams.append(arrCarKeyValue[0]).append("=");
            }
        }

        // carParam is reassigned to the rebuilt string, which is logged and returned.
        carParam = sbIntegrateParams.toString();
        LogUtil.d("Convert ResultParam = " + carParam);

        return carParam;
    }

    /**
     * 変換タイプの列挙型
     */
    public enum ConvertType {
        NAME, // 旧車名 -> 新車名 変換
        VALUE, // 旧CarCode -> 新CarCode 変換
        DISP_NAME // Integration新規検索の画面表示用 旧車名->新車名変換
    }

    /**
     * getter
     */

    public String getNewCarCode() {
        return mNewCarCode;
    }

    public String getNewCarName() {
        return mNewCarName;
    }

    public String getOldName() {
        return mOldName;
    }
}

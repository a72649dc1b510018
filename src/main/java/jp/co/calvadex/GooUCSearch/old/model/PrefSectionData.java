/*
 * Builds the area-selection sections for the prefecture picker, each section holding a list of
 * PrefData rows. Normal sections come from JSON through parseFromJsonToArrayList. The static
 * create* factories then build special sections (previous selection, nationwide, the area-select
 * button, nearby radius), some of them by reading the normal sections. A section's kind is fixed
 * by the factory that builds it and gates later calls: allPrefCheck touches only normal sections,
 * and createOldAreaData skips old-area sections. Selection flows down from a section to its rows
 * through allChildPrefCheck, and back up from the rows through allChildAreaCheck.
 */
package jp.co.calvadex.GooUCSearch.old.model;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.config.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.helper.StringUtil;

//---------------------------------------------------------------------
// 都道府県選択データ（セクション用）
//---------------------------------------------------------------------
public class PrefSectionData extends AbstractDataModel {

    //すべての都道府県の表示名
    public static String		PREF_SECTION_NAME_UNIT		= "すべて";

    /**
     * The section kind is set only inside this class. Sections parsed from JSON keep the default
     * normal kind, while each factory assigns its own kind right after construction.
     */
    private enum PrefSectionDataType {							//セクションクラス種別
        TYPE_NORMAL,											//通常セクション
        TYPE_ALL_AREA,											//全国セクション
        TYPE_PREF_SELECT,										//地域を選択するセクション
        TYPE_COMMON_USED,										//よく使われるセクション
        TYPE_ARROUND_DATA,										//周辺地域セクション
        TYPE_OLD_AREA,											//前回選択セクション
    }

    //フィールドデータ
    private String				mSectionName;					//セクション名
    /**
     * The default is normal, so every section built by parseFromJson counts as a normal section
     * for allPrefCheck.
     */
    private PrefSectionDataType mPrefSectionDataType		= PrefSectionDataType.TYPE_NORMAL;  //セクションタイプ
    private boolean				mSelected					= false;							//選択状態
    private ArrayList<PrefData> mPrefDatas;														//都道府県配下データ
    /**
     * Total shop entries across the rows. Only parseFromJson and createAllAreaData set it; the
     * other factories leave it at 0.
     */
    private int				    mCount						= 0;								//検索結果表示件数

    //---------------------------------------------------------------------
    // コンストラクタ
    //---------------------------------------------------------------------
    public PrefSectionData(String sectionName) {
        this.mSectionName = sectionName;
        this.mPrefDatas   = new ArrayList<PrefData>();
    }

    //---------------------------------------------------------------------
    // パース
    //---------------------------------------------------------------------
    public static ArrayList<PrefSectionData> parseFromJsonToArrayList(JSONObject json) throws JSONException {
        ArrayList<PrefSectionData> cogs    = new ArrayList<PrefSectionData>();
        // A "data" array is preferred over "items". If neither key exists, getJSONArray throws
        // JSONException and nothing is returned.
        JSONArray                  jsoncog = (json.has("data")) ? json.getJSONArray("data") : json.getJSONArray("items");
        for (int i = 0; i < jsoncog.length(); i++) {
            // A null result (blank section name) is skipped, so the returned list can be shorter
            // than the JSON array.
            PrefSectionData cog = parseFromJson(jsoncog.getJSONObject(i));
            if (cog != null) {
                cogs.add(cog);
            }
        }
        return cogs;
    }

    private static PrefSectionData parseFromJson(JSONObject json) throws JSONException {
        //セクション名
        String sectionName = json.getString("section_name");
        // Sections whose name is blank are dropped. A missing "section_name" key throws
        // JSONException from getString instead.
        if (StringUtil.isBlank(sectionName)) {
            return null;
        }
        // The display suffix is appended to the JSON name, so "関東" becomes "関東すべて".
        sectionName += PREF_SECTION_NAME_UNIT;
        //データ取得
        JSONArray jsonitems = json.getJSONArray("items");
        //クラス生成
        PrefSectionData prefSectionData = new PrefSectionData(sectionName);
        // Replaces the empty list that the constructor created.
        prefSectionData.mPrefDatas = PrefData.parseFromJsonToArrayList(jsonitems);
        //検索結果を更新
        for (PrefData prefData : prefSectionData.mPrefDatas) {
            // The section count is the sum of its rows, e.g. rows with 3 and 5 shop entries give
            // mCount 8.
            prefSectionData.mCount += prefData.getShopEntryCount();
        }
        return prefSectionData;
    }

    //---------------------------------------------------------------------
    // 前回選択地域クラス生成
    //---------------------------------------------------------------------
    public static PrefSectionData createOldAreaData(ArrayList<PrefSectionData> prefDatas) {
        //セクションデータ作成
        PrefSectionData oldPrefSectionData = new PrefSectionData("前回選択");
        // Marking the kind as old-area lets a later call skip this section when it searches the
        // sections again.
        oldPrefSectionData.mPrefSectionDataType = PrefSectionDataType.TYPE_OLD_AREA;

        //前回選択した都道府県を取得
        List<String> prefCodes = AppConfig.getInstance().getListOldArea();
        // With no saved areas the method returns null rather than an empty section, so callers
        // must check for null.
        if (prefCodes == null || prefCodes.isEmpty()) {
            return null;
        }

        //都道府県コードを作成
        StringBuilder prefCodeBuffer = new StringBuilder();
        StringBuilder prefNameBuffer = new StringBuilder();
        int           prefCount      = 0;

        // Saved codes are handled in saved order. Each code contributes at most one match, the
        // first row with that code in the first non-old-area section. Codes that match no row are
        // skipped without notice.
        for (String prefCode : prefCodes) {
            boolean isFound = false;
            // Old-area sections are skipped so the combined row is never matched against itself.
            for (PrefSectionData sectionData : prefDatas) {

                //前回選択のセクションは検索しない
                if (sectionData.isOldArea()) continue;

                for (PrefData prefData : sectionData.getPrefDatas()) {

                    //都道府県コードが一致しない場合
                    if (!prefData.getPrefCode().equals(prefCode)) continue;

                    //エリアデータが複数ある場合は区切り文字を設定
                    if (prefCodeBuffer.length() > 0) {
                        // A comma goes before every entry except the first, keeping codes and
                        // names in step; codes "13" and "14" become "13,14".
                        prefCodeBuffer.append(",");
                        prefNameBuffer.append(",");
                    }
                    //結果に＋
                    prefCodeBuffer.append(prefData.getPrefCode());
                    prefNameBuffer.append(prefData.getPrefName());
                    // The combined row's count is the sum of the matched rows' shop entry counts.
                    prefCount += prefData.getShopEntryCount();

                    //1件見つかったら次へ
                    isFound = true;
                    break;
                }
                // This leaves the section loop once the code is found, so the same code found in
                // another section is not added twice.
                if (isFound) break;
            }
        }

        //前回選択都道府県クラス作成
        PrefData oldPrefData = PrefData.createOldAreaData(prefCodeBuffer.toString(), prefNameBuffer.toString(), prefCount);
        //行の設定
        oldPrefSectionData.mPrefDatas.add(oldPrefData);

        // The section always holds exactly one combined row, even when no saved code matched; that
        // row then has empty code and name strings and count 0. The section's own mCount stays 0.
        return oldPrefSectionData;
    }

    //---------------------------------------------------------------------
    // 全国地域クラス生成
    //---------------------------------------------------------------------
    public static PrefSectionData createAllAreaData(ArrayList<PrefSectionData> prefDatas) {
        //セクションデータ作成
        PrefSectionData allPrefSectionData = new PrefSectionData("全国");
        allPrefSectionData.mPrefSectionDataType = PrefSectionDataType.TYPE_ALL_AREA;

        //検索ヒット数を算出
        int count = 0;
        // Every row of every section passed in is summed. Special sections in the list are
        // therefore counted too, e.g. an already-present nationwide section's row would add its
        // count again.
        for (PrefSectionData sectionData : prefDatas) {
            for (PrefData prefData : sectionData.getPrefDatas()) {
                count += prefData.getShopEntryCount();
            }
        }

        //セクションデータのヒット数設定
        allPrefSectionData.mCount = count;
        //全国だけ生成
        PrefData allPrefData = PrefData.createAllArea(count);
        //行の設定
        allPrefSectionData.mPrefDatas.add(allPrefData);

        return allPrefSectionData;
    }

    //---------------------------------------------------------------------
    // 地域を選択するボタンクラス生成
    //---------------------------------------------------------------------
    public static PrefSectionData createPrefAreaData(ArrayList<PrefSectionData> prefDatas) {
        //セクションデータ作成
        PrefSectionData prefUnitSectionData = new PrefSectionData("地域を選択する");
        // This section has no rows and a count of 0; only its kind and name matter.
        prefUnitSectionData.mPrefSectionDataType = PrefSectionDataType.TYPE_PREF_SELECT;

        return prefUnitSectionData;
    }

    //---------------------------------------------------------------------
    // 周辺地域クラス生成
    //---------------------------------------------------------------------
    public static PrefSectionData createArroundData() {
        //セクションデータ作成
        PrefSectionData arroundPrefSectionData = new PrefSectionData("周辺地域");
        // The section gets one row per radius, six in all.
        arroundPrefSectionData.mPrefSectionDataType = PrefSectionDataType.TYPE_ARROUND_DATA;

        //範囲名
        String[] arroundName = new String[]{
                                            "1km圏内",
                                            "3km圏内",
                                            "5km圏内",
                                            "10km圏内",
                                            "15km圏内",
                                            "20km圏内",
                                           };
        //範囲データ
        Integer[] arroundData = new Integer[]{1,3,5,10,15,20};

        // The name and distance arrays are read by the same index and must stay the same length;
        // index 3 pairs "10km圏内" with 10.
        for (int index = 0; index < arroundName.length; index++) {
            //都道府県コードを設定
            PrefData arroundPrefData = PrefData.createArroundData(arroundName[index], arroundData[index]);
            //行の設定
            arroundPrefSectionData.mPrefDatas.add(arroundPrefData);
        }

        return arroundPrefSectionData;
    }

    //---------------------------------------------------------------------
    // 全チェック設定
    //---------------------------------------------------------------------
    public static void allPrefCheck(ArrayList<PrefSectionData> prefDatas, boolean isSelected) {

        //全都道府県に設定
        for (PrefSectionData prefSectionData : prefDatas) {

            //通常セクション以外は処理しない
            if (!prefSectionData.isNormal()) continue;

            //セクションのチェックを設定
            allChildPrefCheck(prefSectionData, isSelected);
        }
    }

    //---------------------------------------------------------------------
    // サブ都道府県チェック
    //---------------------------------------------------------------------
    public static void allChildPrefCheck(PrefSectionData prefSectionData, boolean isSelected) {
        //自分の設定
        prefSectionData.setSelected(isSelected);
        //配下の都道府県にも設定
        for (PrefData prefData : prefSectionData.getPrefDatas()) {
            // Children take the section's flag just after it was set, so the section and all its
            // rows end up with the same state.
            prefData.setSelected(prefSectionData.isSelected());
        }
    }

    //---------------------------------------------------------------------
    // ゲッター・セッター
    //---------------------------------------------------------------------
    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        this.mSelected = selected;
    }

    public void selected() {
        // Toggles only the section's own flag; the rows are left unchanged.
        this.mSelected = !this.mSelected;
    }

    public String getSectionName() {
        return mSectionName;
    }

    public ArrayList<PrefData> getPrefDatas() {
        // Returns the live list, so changes made through it change this section.
        return mPrefDatas;
    }

    public int getCount() {
        return mCount;
    }

    public String getAllPrefCode() {
        // Joins the row codes with commas, giving "" for a section without rows. An old-area
        // section's single row may itself hold a comma-joined code list.
        StringBuffer sb = new StringBuffer();
        for (PrefData prefData : mPrefDatas) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(prefData.getPrefCode());
        }
        return sb.toString();
    }

    //---------------------------------------------------------------------
    // 各クラスのactionタイプをbooleanで扱う便利関数
    //---------------------------------------------------------------------
    public boolean isNormal() {
        // Enum equals behaves as identity comparison, so this is the same as ==.
        return this.mPrefSectionDataType.equals(PrefSectionDataType.TYPE_NORMAL);
    }

    public boolean isOldArea() {
        return this.mPrefSectionDataType.equals(PrefSectionDataType.TYPE_OLD_AREA);
    }

    public boolean isAllArea() {
        return this.mPrefSectionDataType.equals(PrefSectionDataType.TYPE_ALL_AREA);
    }

    public boolean isCommonUsed() {
        return this.mPrefSectionDataType.equals(PrefSectionDataType.TYPE_COMMON_USED);
    }

    public boolean isArroundData() {
        return this.mPrefSectionDataType.equals(PrefSectionDataType.TYPE_ARROUND_DATA);
    }

    //---------------------------------------------------------------------
    // indexのセクション名を一部変更
    //---------------------------------------------------------------------
    public String getIndexSectionName() {
        String sectionName = getSectionName();
        if (isCommonUsed()) {
            // Common-used sections show a fixed label in the index instead of their stored name.
            sectionName = "よく使われる";
        }
        return sectionName;
    }

    //---------------------------------------------------------------------
    // 現在のデータをコピーしたものを生成する
    //---------------------------------------------------------------------
    public PrefSectionData copy() {
        // The copy keeps name, kind and count and copies each row through PrefData.copy. mSelected
        // is not carried over, so the copy starts unselected.
        PrefSectionData copySectionData = new PrefSectionData(this.mSectionName);
        copySectionData.mPrefSectionDataType = this.mPrefSectionDataType;
        copySectionData.mCount = mCount;
        for (PrefData prefData : this.mPrefDatas) {
            copySectionData.mPrefDatas.add(prefData.copy());
        }
        return copySectionData;
    }

    public void allChildAreaCheck() {
        // The section becomes selected only if every row is selected. A section with no rows comes
        // out selected, since the loop never clears the flag.
        boolean isAllChecked = true;
        for (PrefData prefData : mPrefDatas) {
            if (prefData.isSelected() == false) {
                isAllChecked = false;
                break;
            }
        }
        setSelected(isAllChecked);
    }
}

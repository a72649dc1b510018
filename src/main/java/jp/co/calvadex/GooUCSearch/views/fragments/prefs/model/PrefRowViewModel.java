/*
 * Row model for a prefecture list that holds either a PrefSection or a single Pref, plus a
 * PrefCategory that decides which of the two the text, count and selection methods read. The
 * one-argument create factories set the category to match what they are given: PREF_LARGE for a
 * section, PREF_MIDDLE for a Pref. getSelectPref turns any row into one Pref for the caller,
 * merging a section's prefectures into a single comma-joined Pref when the section is not
 * country-wide.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.prefs.model;

import android.support.annotation.NonNull;

import com.teldarel.framework.view.model.FWRowViewModel;

import java.util.List;

import jp.co.calvadex.GooUCSearch.models.Pref;
import jp.co.calvadex.GooUCSearch.models.PrefSection;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.type.PrefCategory;

public class PrefRowViewModel implements FWRowViewModel {

    private Pref mPref;

    private PrefSection mPrefSection;

    private PrefCategory mPrefCategory;

    /** 単位テキスト */
    private String mUnit = "";

    public PrefRowViewModel() {}

    public static PrefRowViewModel create(@NonNull PrefSection prefSection) {
        PrefRowViewModel viewModel = new PrefRowViewModel();
        viewModel.setPrefSection(prefSection);

        return create( PrefCategory.PREF_LARGE, viewModel);
    }

    public static PrefRowViewModel create(@NonNull Pref pref) {
        PrefRowViewModel viewModel = new PrefRowViewModel();
        viewModel.setPref(pref);

        return create(PrefCategory.PREF_MIDDLE, viewModel);
    }

    /**
     * Sets the category on the given instance and returns that same instance, which lets a caller
     * choose PREF_OLD_AREA or PREF_SMALL, categories the other two factories never set.
     */
    public static PrefRowViewModel create(@NonNull PrefCategory category, @NonNull PrefRowViewModel viewModel) {

        viewModel.setPrefCategory(category);

        return viewModel;
    }

    public Pref getPref() {
        return mPref;
    }

    /**
     * 都道府県設定
     * @param pref
     */
    public void setPref(Pref pref) {
        mPref = pref;
    }

    public PrefSection getPrefSection() {
        return mPrefSection;
    }

    /**
     * 都道府県セクション設定
     * @param sectionViewModel
     */
    public void setPrefSection(PrefSection sectionViewModel) {
        mPrefSection = sectionViewModel;
    }

    public PrefCategory getPrefCategory() {
        return mPrefCategory;
    }

    public void setPrefCategory(PrefCategory type) {
        mPrefCategory = type;
    }

    public String getUnit() {
        return mUnit;
    }

    public void setUnit(String unit) {
        mUnit = unit;
    }

    /**
     * テキスト取得
     * @return
     */
    public String getText() {
        //セクション
        if( mPrefCategory == PrefCategory.PREF_LARGE ){
            // Needs mPrefSection to be set for large rows, just as the next branch needs mPref.
            return mPrefSection.getSectionName() + mUnit;
        }
        else if( mPrefCategory == PrefCategory.PREF_MIDDLE 
                || mPrefCategory == PrefCategory.PREF_OLD_AREA){
            return mPref.getPrefName();
        }

        // PREF_SMALL or an unset category gives an empty string, here and in getCountText.
        return "";
    }

    /**
     * 件数
     * @return
     */
    public String getCountText(){
        //セクション
        if( mPrefCategory == PrefCategory.PREF_LARGE ){
            // Wraps the count in parentheses, e.g. a count of 12 gives "(12)".
            return "(" + mPrefSection.getCount() + ")";
        }
        else if( mPrefCategory == PrefCategory.PREF_MIDDLE 
                || mPrefCategory == PrefCategory.PREF_OLD_AREA){
            return "(" + mPref.getPrefCount() + ")";
        }

        return "";
    }

    /**
     * 選択都道府県取得
     * @return
     */
    public Pref getSelectPref(){
        if( isLarge() ){
            // A country-wide section returns the first Pref of its data renamed to the section
            // name, so that list must not be empty.
            if( mPrefSection.isCountryWide() ) {
                List<Pref> list = mPrefSection.getPrefData();
                Pref pref = list.get(0);
                pref.setPrefName(mPrefSection.getSectionName());

                return pref;
            }else{
                // Otherwise builds a new Pref from all members, e.g. A (cd 13, count 5) and B (cd
                // 14, count 7) give name "A,B", code "13,14" and count 12.
                StringBuilder names = new StringBuilder();
                StringBuilder cds = new StringBuilder();
                int count = 0;
                List<Pref> list = mPrefSection.getPrefData();
                for (Pref data : list) {
                    // The comma test looks at names only, so both builders get separators at the
                    // same places.
                    if( names.length() > 0 ){
                        names.append(",");
                        cds.append(",");
                    }
                    names.append(data.getPrefName());
                    cds.append(data.getPrefCd());
                    count += data.getPrefCount();
                }

                Pref pref = new Pref();
                pref.setPrefName(names.toString());
                pref.setPrefCd(cds.toString());
                pref.setPrefCount(count);

                return pref;
            }
        }
        else{
            // Middle, old-area and small rows return the stored Pref, which is null if only a
            // section was set.
            return mPref;
        }
    }

    /**
     * 旧area都道府県か否か
     * @return
     */
    public boolean isOldArea(){
        if( mPrefCategory == PrefCategory.PREF_OLD_AREA ) return true;
        return false;
    }

    /**
     * 大分類セクションか否か
     * @return
     */
    public boolean isLarge(){
        if( mPrefCategory == PrefCategory.PREF_LARGE ) return true;
        return false;
    }

    /**
     * 中分類セクションか否か
     * @return
     */
    public boolean isMiddle(){
        if( mPrefCategory == PrefCategory.PREF_MIDDLE ) return true;
        return false;
    }

    /**
     * 小分類か否か
     * @return
     */
    public boolean isSmall(){
        if( mPrefCategory == PrefCategory.PREF_SMALL ) return true;
        return false;
    }
}

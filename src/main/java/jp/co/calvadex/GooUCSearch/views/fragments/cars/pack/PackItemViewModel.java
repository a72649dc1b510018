/*
 * Turns one PackModel into display strings for a pack row. Most text fields go through getString,
 * which replaces an empty value with the hyphen resource. Several warranty fields are overridden
 * when the warranty-same flag is set. Boolean flags become on or available texts, and the
 * deductible text combines a type label with an optional comment.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.pack;

import android.content.Context;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.models.PackModel;

public class PackItemViewModel {
    /**
     * Wrapped model; every getter reads from it and none changes it.
     */
    private PackModel packModel;

    public PackItemViewModel(PackModel packModel) {
        this.packModel = packModel;
    }
    public String getPriceJpn(Context context){
        return getString(packModel.getPriceJpn(),context);
    }
    public String getPlanName(Context context){
        return getString(packModel.getPlanName(),context);
    }
    public String getTotalPrice(Context context){
        return getString(packModel.getTotalPrice(), context);
    }
    /**
     * Returned without the hyphen fallback; the fragment sets this note on the model before
     * wrapping it.
     */
    public String getNoteOfPrice(){
        return packModel.getNoteOfPrice();
    }
    public String getImageCaption(Context context){
        return getString(packModel.getImageCaption(), context);
    }
    /**
     * Returned as-is: an empty URL stays empty, so the view shows its no-photo image.
     */
    public String getImageURL(Context context){
        return packModel.getImageUrl();
    }
    /**
     * The Goo-plus flag shows the on text; otherwise a hyphen is shown.
     */
    public String getGooPlus(Context context){
        if(packModel.isGooPlus()){
            return context.getResources().getString(R.string.pack_goopuls_on);
        }else{
            return context.getResources().getString(R.string.pack_hyphen);
        }
    }
    public String getServiceComment(Context context){
        return getString(packModel.getServiceComment(), context);
    }
    /**
     * With the warranty-same flag the comment becomes the repair-same text rather than a hyphen,
     * unlike the warranty fields below it.
     */
    public String getAssuranceComment(Context context){
        String assuranceComment = getString(packModel.getAssuranceComment(), context);
       if(packModel.isWarrantySameFlg()){
                assuranceComment = context.getResources().getString(R.string.pack_repair_same);
        }
       return assuranceComment;
    }
    /**
     * With the warranty-same flag this shows a hyphen; otherwise it shows the item, or a hyphen if
     * the item is empty.
     */
    public String getWarrantyItem(Context context){
        String warrantyItem = getString(packModel.getWarrantyItem(), context);
        if(packModel.isWarrantySameFlg()){
            return context.getResources().getString(R.string.pack_hyphen);
        }
        return warrantyItem;
    }
    public String getRepairInfo(Context context){
        String repairInfo = getString(packModel.getRepairInfo(), context);
        if(packModel.isWarrantySameFlg()){
            return context.getResources().getString(R.string.pack_hyphen);
        }
        return repairInfo;
    }
    /**
     * Only type 1 counts as available; any other value, including 0, shows not-available.
     */
    public String getDeductibleType(Context context){
        if(packModel.getDeductibleType() == 1){
            return context.getResources().getString(R.string.pack_available);
        }else{
            return context.getResources().getString(R.string.pack_not_available);
        }
    }
    /**
     * Example: type 1 with comment "X" formats pack_deductible_type with the available text and
     * "X", while an empty comment returns only the available text; the warranty-same flag replaces
     * either result with a hyphen.
     */
    public String getDeductibleComment(Context context){
        String strDeductibleType = getDeductibleType(context);
        String deductibleComment = packModel.getDeductibleComment();
        String strReturn;
        // The comment is checked directly rather than through getString, so an empty one yields
        // just the type label.
        if(!deductibleComment.isEmpty()){
            strReturn = String.format( context.getResources().getString(R.string.pack_deductible_type), strDeductibleType , deductibleComment);
        }else{
            strReturn = strDeductibleType;
        }
        if(packModel.isWarrantySameFlg()){
            return context.getResources().getString(R.string.pack_hyphen);
        }
        return strReturn;
    }
    public String getWarrantyRepairReceptionist(Context context){
        String strWarrantyRepairReceptionist = getString(packModel.getWarrantyRepairReceptionist(), context);
        if(packModel.isWarrantySameFlg()){
            return context.getResources().getString(R.string.pack_hyphen);
        }
        return strWarrantyRepairReceptionist;
    }
    /**
     * Maps the road-service flag to the available or not-available text.
     */
    public String getRoadService(Context context){
        if(packModel.isRoadService()){
            return context.getResources().getString(R.string.pack_available);
        }else{
            return context.getResources().getString(R.string.pack_not_available);
        }
    }
    /**
     * Uses the repair-same flag, not the warranty-same flag, to switch to the repair-same text.
     */
    public String getLegalMaintenance(Context context){
        String legalMaintenance = getString(packModel.getLegalMaintenance(), context);
        if(packModel.isRepairSame()){
            return context.getResources().getString(R.string.pack_repair_same);
        }
        return legalMaintenance;
    }

    /**
     * Empty strings become the hyphen resource so blank fields show a placeholder; non-empty
     * strings are returned unchanged.
     */
    private String getString(String str, Context context){
        if(str.isEmpty()){
            return context.getResources().getString(R.string.pack_hyphen);
        }else{
            return str;
        }
    }


}

/*
 * Row view for one pack. It inflates fragment_pack_item into itself when constructed. setData then
 * copies each display string from a PackItemViewModel into its TextViews, and either loads the
 * photo or shows a fallback image. Formatting, placeholders and flag handling all live in the view
 * model, so this class only maps values to view IDs.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.pack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldarel.framework.utilitys.LogUtil;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.util.PicassoUtil;

public class PackItemView extends FrameLayout{

    /**
     * The constructors chain down to the three-argument form, so every path inflates the layout
     * exactly once.
     */
    public PackItemView(Context context) {
        this(context, null);
    }

    public PackItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PackItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this FrameLayout as root attaches the children directly to it, so the
        // lookups in setData find them.
        LayoutInflater.from(context).inflate(R.layout.fragment_pack_item, this);
    }

    public void setData(PackItemViewModel packModel) {
        if(getContext() == null){
            LogUtil.d("Error =", "There is no context");
            return;
        }
        // Every field is written on each call, so a recycled row shows nothing left over from its
        // previous pack.
        Context context = getContext();
        ((TextView)findViewById(R.id.pack_name)).setText(packModel.getPlanName(context));
        ((TextView)findViewById(R.id.total_price)).setText(packModel.getTotalPrice(context));
        ((TextView)findViewById(R.id.note_of_price)).setText(packModel.getNoteOfPrice());
        ((TextView)findViewById(R.id.price_jpn)).setText(packModel.getPriceJpn(context));
        ImageView photoView = findViewById(R.id.pack_image);
        // A non-empty URL is loaded through PicassoUtil, with white_80px passed along; an empty
        // URL shows nophoto2 instead.
        if(!packModel.getImageURL(context).isEmpty()){
            PicassoUtil.load(packModel.getImageURL(context), photoView, R.drawable.white_80px);
        }else{
            photoView.setImageResource(R.drawable.nophoto2);
        }

        ((TextView)findViewById(R.id.image_caption)).setText(packModel.getImageCaption(context));
        ((TextView)findViewById(R.id.goopuls)).setText(packModel.getGooPlus(context));
        ((TextView)findViewById(R.id.service_comment)).setText(packModel.getServiceComment(context));
        ((TextView)findViewById(R.id.assurance_comment)).setText(packModel.getAssuranceComment(context));
        ((TextView)findViewById(R.id.warranty_item)).setText(packModel.getWarrantyItem(context));
        ((TextView)findViewById(R.id.repair_info)).setText(packModel.getRepairInfo(context));
        ((TextView)findViewById(R.id.deductible_comment)).setText(packModel.getDeductibleComment(context));
        ((TextView)findViewById(R.id.warranty_repair_receptionist)).setText(packModel.getWarrantyRepairReceptionist(context));
        ((TextView)findViewById(R.id.road_service)).setText(packModel.getRoadService(context));
        ((TextView)findViewById(R.id.legal_maintenance)).setText(packModel.getLegalMaintenance(context));
    }
}

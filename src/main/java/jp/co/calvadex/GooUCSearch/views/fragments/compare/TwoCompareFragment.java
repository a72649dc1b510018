/*
 * Shows two stocks side by side. newInstance stores both details and their row-model arrays in the
 * arguments. onCreateView reads them back, builds filtered copies holding only the rows where the
 * two stocks differ, and binds those to a TwoCompareAdapter. A switch that starts checked toggles
 * the adapter between the filtered arrays and the full ones. Each stock also gets a header with
 * its first image, which links to its detail screen, and a price or status label.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.compare;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.eventbus.Title;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItem;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItemEvent;
import jp.co.calvadex.GooUCSearch.models.StockDetailModel;
import jp.co.calvadex.GooUCSearch.old.model.CompareSelectRowModel;
import jp.co.calvadex.GooUCSearch.util.OneClickUtil;
import jp.co.calvadex.GooUCSearch.util.PicassoUtil;
import jp.co.calvadex.GooUCSearch.util.ReproUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.Transit;

public class TwoCompareFragment extends BaseFragment {
    /**
     * Argument keys shared by newInstance and onCreateView; a value only round-trips when both
     * sides use the same key.
     */
    private static final String KEY_COMPARE_MODELS_1 = "CompareModels1";
    private static final String KEY_COMPARE_MODELS_2 = "CompareModels2";
    private static final String KEY_COMPARE_DETAIL_1 = "CompareDetail1";
    private static final String KEY_COMPARE_DETAIL_2 = "CompareDetail2";
    /**
     * Full row arrays from the arguments. The code treats index i in both arrays as one row,
     * taking the row title from the first array only.
     */
    private CompareSelectRowModel[] mRowModels1;
    private CompareSelectRowModel[] mRowModels2;
    /**
     * Only the rows whose values differ, kept in step so that the same index still pairs the two
     * stocks.
     */
    private CompareSelectRowModel[] mDiffRowModels1;
    private CompareSelectRowModel[] mDiffRowModels2;

    private TwoCompareAdapter mTwoCompareAdapter;

    /**
     * The row arrays are stored as serializable values and cast back to arrays in onCreateView.
     */
    public static TwoCompareFragment newInstance(StockDetailModel detail1, CompareSelectRowModel[] rowModels1,
                                                 StockDetailModel detail2, CompareSelectRowModel[] rowModels2) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(KEY_COMPARE_DETAIL_1, detail1);
        arguments.putSerializable(KEY_COMPARE_MODELS_1, rowModels1);
        arguments.putSerializable(KEY_COMPARE_DETAIL_2, detail2);
        arguments.putSerializable(KEY_COMPARE_MODELS_2, rowModels2);

        TwoCompareFragment fragment = new TwoCompareFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCurrentFragment() {
        resetEvent();

        Title.TWO_COMPARE
                .send();

        ToolbarItemEvent.ADD
                .send(ToolbarItem.BACK);

        ReproUtil.track(ReproEvent.TwoCompare);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_two_compare, container, false);
        Bundle arguments = getArguments();
        StockDetailModel detail1 = (StockDetailModel) arguments.getSerializable(KEY_COMPARE_DETAIL_1);
        mRowModels1 = (CompareSelectRowModel[]) arguments.getSerializable(KEY_COMPARE_MODELS_1);
        StockDetailModel detail2 = (StockDetailModel) arguments.getSerializable(KEY_COMPARE_DETAIL_2);
        mRowModels2 = (CompareSelectRowModel[]) arguments.getSerializable(KEY_COMPARE_MODELS_2);
        // Must run after both arrays are read, because createDiffData walks mRowModels1 and
        // indexes mRowModels2. The adapter then starts on the diff arrays, which matches the
        // switch being set checked below.
        createDiffData();

        ListView listView = (ListView) view.findViewById(R.id.two_compare_list);
        mTwoCompareAdapter = new TwoCompareAdapter(this, detail1, detail2);
        mTwoCompareAdapter.setRowModels(mDiffRowModels1, mDiffRowModels2);
        listView.setAdapter(mTwoCompareAdapter);

        setHeaderView(detail1, view, R.id.two_compare_image_1, R.id.two_compare_price1);
        setHeaderView(detail2, view, R.id.two_compare_image_2, R.id.two_compare_price2);

        SwitchCompat hideSwitch = (SwitchCompat) view.findViewById(R.id.two_compare_change_switch);
        // The checked state is set before the listener is attached, so this initial state fires no
        // onCheckedChanged and the adapter keeps the diff arrays set above.
        hideSwitch.setChecked(true);
        hideSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    mTwoCompareAdapter.setRowModels(mDiffRowModels1, mDiffRowModels2);
                } else {
                    mTwoCompareAdapter.setRowModels(mRowModels1, mRowModels2);
                }
                // Swapping the arrays alone does not redraw; this call makes the list query its
                // count and rows again.
                mTwoCompareAdapter.notifyDataSetChanged();
            }
        });

        return view;
    }

    /**
     * Loops over the first array's length and reads the second array at the same index, so the
     * second must be at least as long. Star rows compare star values; all other rows compare
     * getValue with equals. For example, rows holding "2010"/"2010" and "Red"/"Blue" give
     * one-element diff arrays that hold only the colour pair. When nothing differs, both arrays
     * are empty and the adapter shows only the buttons row.
     */
    private void createDiffData() {
        ArrayList<CompareSelectRowModel> diffList1 = new ArrayList<>();
        ArrayList<CompareSelectRowModel> diffList2 = new ArrayList<>();
        for(int i = 0; i < mRowModels1.length; i++) {
            CompareSelectRowModel model1 = mRowModels1[i];
            CompareSelectRowModel model2 = mRowModels2[i];

            if(model1.getType() == CompareSelectRowModel.CST.TYPE_STAR) {
                if(model1.getStarValue() != model2.getStarValue()) {
                    diffList1.add(model1);
                    diffList2.add(model2);
                }
            } else {
                if(!model1.getValue().equals(model2.getValue())) {
                    diffList1.add(model1);
                    diffList2.add(model2);
                }
            }
        }

        mDiffRowModels1 = diffList1.toArray(new CompareSelectRowModel[0]);
        mDiffRowModels2 = diffList2.toArray(new CompareSelectRowModel[0]);
    }

    private void setHeaderView(final StockDetailModel stockDetailModel, View view, int imageId, int priceId) {
        ImageView imageView = (ImageView) view.findViewById(imageId);
        TextView priceView = (TextView) view.findViewById(priceId);

        // A null or empty image list falls back to the placeholder drawable; otherwise only the
        // first image is loaded.
        if (stockDetailModel.getImages() != null && !stockDetailModel.getImages().isEmpty()) {
            PicassoUtil.load(stockDetailModel.getImages().get(0).getImageUrl(), imageView);
        } else {
            imageView.setImageResource(R.drawable.nophoto2);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that OneClickUtil.isClickEvent rejects are dropped before any transit.
                if (!OneClickUtil.isClickEvent()) {
                    return;
                }
                Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                        .stockDetailByGooCarID(stockDetailModel.getGoocarId(), stockDetailModel.getClientId())
                        .commit();
            }
        });

        // Expired wins over sold out. Only a stock that is neither shows its price word followed
        // by the 万円 unit, so "150" becomes "150万円".
        if (stockDetailModel.isExpired()) {
            priceView.setText(R.string.expired);
        } else if (stockDetailModel.isSoldoutFlg()) {
            priceView.setText(R.string.soldout);
        } else {
            priceView.setText(stockDetailModel.getPriceWord());
            priceView.append("万円");
        }
    }
}

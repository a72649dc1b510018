/*
 * Screen listing a car's packages. The arguments carry the car ID and a client ID. onCreateView
 * builds a PackDataSource from the car ID and finds the RecyclerView, and onActivityCreated shows
 * progress and starts the request with this fragment as handler. On success, each PackModel gets a
 * price note and is wrapped in a PackItemViewModel, and the list is bound to a new PackAdapter. An
 * empty result or a failure shows a retry dialog: retry runs the request again, and the other
 * button pops the fragment.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.pack;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.VisibleForTesting;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.teldarel.framework.connectors.ConnectorInterface;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.LogUtil;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.connectors.ConnectorAlert;
import jp.co.calvadex.GooUCSearch.eventbus.Title;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItem;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItemEvent;
import jp.co.calvadex.GooUCSearch.models.PackModel;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;

public class PackFragment extends BaseFragment implements ConnectorInterface{

    private static final String KEY_GOOCAR_ID = "goocar_id";
    private static final String KEY_CLIENT_ID = "client_id";

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public RecyclerView mRcvPack;

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public List<PackItemViewModel> mPackModels;


    private PackDataSource mPackDataSource;


    public static PackFragment newInstanceByGooCarID( String goocarId, String clientId){
        PackFragment packFragment = new PackFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_GOOCAR_ID, goocarId);
        bundle.putString(KEY_CLIENT_ID, clientId);
        packFragment.setArguments(bundle);
        return packFragment;
    }


    /**
     * Runs when this fragment becomes current: resets the toolbar to a single close action and
     * sets the pack title.
     */
    @Override
    public void onCurrentFragment() {
        ToolbarItemEvent.CLEAR.send();
        ToolbarItemEvent.ADD.send(ToolbarItem.CLOSE);
        Title.PACK.send();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Without the ID no data source is made, and setUp then only shows progress.
        if(arguments.containsKey(KEY_GOOCAR_ID)){
            mPackDataSource = PackDataSource.createWithGooCarID(arguments.getString(KEY_GOOCAR_ID));
        }
        View view = inflater.inflate(R.layout.fragment_pack, container, false);
        mRcvPack = view.findViewById(R.id.rcv_pack);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request starts here, after onCreateView has created the data source and found the
        // RecyclerView.
        setUp();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_close:
                // Close leaves the screen through the activity's back handling.
                getActivity().onBackPressed();
                break;
        }
        return super.onMenuItemClick(item);
    }

    public PackFragment() {
        // Required empty public constructor
    }

    private void updateViews(){
        // A response can arrive after the view is gone; then nothing is bound.
        if (getView() == null) {
            LogUtil.d("Error =", "There is no view");
            return;
        }
        loadDataPack();
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void loadDataPack() {
        // Nothing is bound if the activity, list view or models are missing, or if there are no
        // models.
        if (mActivity == null || mRcvPack == null || mPackModels == null || mPackModels.isEmpty()) {
            return;
        }
        PackAdapter packAdapter = new PackAdapter(mPackModels);
        mRcvPack.setAdapter(packAdapter);
        // Each load sets a fresh adapter and a vertical linear layout.
        mRcvPack.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    private void setUp() {
        showProgress();
        if (mPackDataSource != null) {
            mPackDataSource.setup(this);
        }
    }

    @Override
    public void onSuccess(Success success) {
        // Any non-empty list is shown; an empty one is handled like a failure and offers retry.
        if(mPackDataSource.getmResultModel().getpackModels().size() >=1){
            mPackModels = new ArrayList<>();
            List<PackModel> packModels = mPackDataSource.getmResultModel().getpackModels();
            for(int i =0; i < packModels.size(); i++) {
                // The note is set on the PackModel before wrapping, because the view model reads
                // the note straight from it.
                setNoteOfPrice(i, packModels.get(i));
                mPackModels.add(new PackItemViewModel(packModels.get(i)));
            }
            updateViews();
        }else{
            // Retry calls setUp again, which shows progress and reconnects; the other button pops
            // this fragment only if the activity is still attached.
            ConnectorAlert.RETRY.show(mActivity,new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) { setUp(); }
            }, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    if (null != mActivity) popFragment(mActivity.getSupportFragmentManager());
                }
            });
        }
        // Progress is dismissed on both branches, including when the retry dialog is shown.
        dismissProgress();
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void setNoteOfPrice(int index, PackModel packModel) {
        if(mActivity == null || packModel == null){
            return;
        }
        // The first pack gets the basic price note and every later one the detail note; e.g. three
        // packs give basic, detail, detail.
        if(index ==0){
            packModel.setNoteOfPrice(mActivity.getString(R.string.note_price_pack_basic));
        }else{
            packModel.setNoteOfPrice(mActivity.getString(R.string.note_price_pack_detail));
        }
    }

    @Override
    public void onFailure(Failure failure) {
        // Offers the same retry and close choices as an empty result.
        ConnectorAlert.RETRY.show(mActivity,new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) { setUp(); }
        }, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                if (null != mActivity) popFragment(mActivity.getSupportFragmentManager());
            }
        });
        dismissProgress();
    }
}

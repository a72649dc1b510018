/*
 * Shows a banner for the first car in the saved Estimate-type data, along with its price and its
 * total price, which may come from a package. displayIfNecessary reads Realm and starts an API
 * request through EstimateStockListDataSource. The caller's delegate gets the network events and
 * must pass successes to onSuccess and failures to onFailure. Rendering goes through process into
 * updateViews and only happens after setViewEvent has set a value other than LEADER_VIEW_HIDE. The
 * view starts as GONE and becomes visible only when updateViews receives a car.
 */
package jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldarel.framework.connectors.ConnectorInterface;
import com.teldarel.framework.connectors.net.Success;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.connectors.realm.RealmManager;
import jp.co.calvadex.GooUCSearch.connectors.realm.estimate.EstimateData;
import jp.co.calvadex.GooUCSearch.connectors.realm.estimate.EstimateDataDao;
import jp.co.calvadex.GooUCSearch.connectors.realm.estimate.EstimateDataDto;
import jp.co.calvadex.GooUCSearch.enums.EstimateType;
import jp.co.calvadex.GooUCSearch.eventbus.EstimateLeaderViewEvent;
import jp.co.calvadex.GooUCSearch.models.StockPackage;
import jp.co.calvadex.GooUCSearch.models.UsedCarResultModel;
import jp.co.calvadex.GooUCSearch.models.Usedcar;
import jp.co.calvadex.GooUCSearch.models.api.EstimateStockListDataSource;
import jp.co.calvadex.GooUCSearch.util.PicassoUtil;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.helper.StringUtil;

/**
 * Taps on the whole banner and on its close button are passed to one optional listener.
 */
public class EstimateLeaderView extends LinearLayout {

    public interface OnClickEstimateLeaderListener {
        void onClick();
        void onClose();
    }

    /**
     * Starts as LEADER_VIEW_HIDE, which makes process return early, so results are not rendered
     * until setViewEvent sets another value.
     */
    private EstimateLeaderViewEvent mViewEvent = EstimateLeaderViewEvent.LEADER_VIEW_HIDE;
    private EstimateStockListDataSource mDataSource;
    /**
     * 0 means no package was chosen, in which case the car's own total price is shown.
     */
    private int selectedPackageType; // 車両パッケージの種別

    public EstimateLeaderView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EstimateLeaderView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public EstimateLeaderView(final Context context) {
        this(context, null);
    }

    public EstimateLeaderView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The inflated layout must contain R.id.close, car_image, price_label, total_price,
     * total_price_label and total_price_yen; close is dereferenced here without a check.
     */
    private void init(final Context context) {
        // Viewの初期化
        LayoutInflater.from(context).inflate(R.layout.view_estimate_leader, this);

        // 画面上の必要なイベントの設定
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (onClickEstimateLeaderListener != null) {
                    onClickEstimateLeaderListener.onClick();
                }
            }
        });

        findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (onClickEstimateLeaderListener != null) {
                    onClickEstimateLeaderListener.onClose();
                }
            }
        });

        // 初期状態では非表示にしておく
        setVisibility(GONE);
    }

    public void setViewEvent(final EstimateLeaderViewEvent viewEvent) {
        mViewEvent = viewEvent;
    }

    /**
     * このビューが表示可能な状態であるかを判定し、
     * 表示可能な状態なら必要なAPI接続を行う
     * @return 表示可能なデータが存在した
     */
    public boolean displayIfNecessary(final ConnectorInterface delegate) {
        // The instance is closed before the method returns, whether or not a request was started.
        Realm realm = RealmManager.getDefaultInstance();
        EstimateData data = EstimateDataDao.getDataWithEstimateType(realm, EstimateType.Estimate);
        EstimateDataDto dto = new EstimateDataDto(data);

        boolean exists = false;
        // A request starts only when saved data exists, has at least one stock ID, and its
        // top-banner flag is set.
        if(data != null && dto.getStockIDs().size() > 0 && dto.getShowTopLeaderFlag()) {
            selectedPackageType = 0;
            String stockID = (String) dto.getStockIDs().get(0); // 先頭の車のみ表示
            // The package type comes from the purchase-type map entry keyed by this stock ID; for
            // example, a map {"A1": 3} with stock ID "A1" gives 3. When there is no matching
            // entry, it stays 0.
            for (Map.Entry<String,Integer> entry : dto.getPurchaseType().entrySet()) {
                if(stockID.equals(entry.getKey())) selectedPackageType = entry.getValue();
            }
            requestApi(stockID, delegate);
            exists = true;
        }
        realm.close();
        return exists;
    }

    private void requestApi(final String stockID, final ConnectorInterface delegate) {
        // 重複接続を行わないための予防線
        boolean flag1 = false;
        // A new request is made only when there is no data source or the stock ID has changed. For
        // the same ID with a response already received, the cached result is redrawn. For the same
        // ID with a response still pending, nothing happens and onSuccess handles the result
        // later.
        if (mDataSource == null || !stockID.equals(mDataSource.getRequestStockID())) {
            flag1 = true;
        } else if (mDataSource.isResponse()) {
            process();
        }

        if (flag1) {
            mDataSource = EstimateStockListDataSource.create(new ArrayList<String>(Arrays.asList(stockID)));
            // The delegate is registered only if it is not already registered, since registering
            // the same subscriber twice would make EventBus fail.
            if (!EventBus.getDefault().isRegistered(delegate)) {
                EventBus.getDefault().register(delegate);
            }
            mDataSource.setup(delegate);
        }
    }

    public void onSuccess(final Success event) {
        // Ignores successes that belong to other connections.
        if (mDataSource != null && mDataSource.isMyConnection(event)) {
            process();
        }
    }

    private void process() {
        if(mViewEvent == EstimateLeaderViewEvent.LEADER_VIEW_HIDE) {
            return;
        }

        UsedCarResultModel model = mDataSource.getResultModel();
        String stockID = mDataSource.getRequestStockID();
        // Only a car whose stock ID equals the requested one is drawn, and the loop stops at the
        // first match; if none matches, the view keeps its current state.
        for (Usedcar car : (ArrayList<Usedcar>) (ArrayList) model.getUsedcars()) {
            if(stockID.equals(car.getStockId())) {
                updateViews(car);
                break;
            }
        }
    }

    public void onFailure() {
        updateViews(null);
    }

    /**
     * A null car hides the whole banner, and a non-null car makes it visible.
     */
    private void updateViews(final Usedcar car) {
        if(car == null) {
            setVisibility(GONE);

        } else {
            PicassoUtil.loadToUrlIsBlankError(car.getFirstImage(), (ImageView) findViewById(R.id.car_image), R.drawable.now_loading);
            // Strips the unit before display, so "120万円" becomes "120".
            setTextBeforeReplaceToBlank(R.id.price_label, car.getPrice(), "万円");

            String totalPrice = null;
            if(selectedPackageType > 0) {
                // The last package whose ID equals selectedPackageType supplies the price. When
                // none matches, the car's total price is used instead.
                for (StockPackage stockPackage : (ArrayList<StockPackage>) (ArrayList) car.getPackages()) {
                    if(selectedPackageType == stockPackage.getPackageID()) {
                        totalPrice = stockPackage.getPackagePrice();
                    }
                }
            }
            if(totalPrice == null) {
                totalPrice = car.getTotalPrice();
            }

            View labelView = findViewById(R.id.total_price_label);
            View totalPriceView = findViewById(R.id.total_price);
            View totalPriceUnitView = findViewById(R.id.total_price_yen);

            // When the total price is blank, the label, the value and the unit are all hidden
            // together so no empty row remains.
            if(!StringUtil.isBlank(totalPrice)) {
                setTextBeforeReplaceToBlank(R.id.total_price, totalPrice, "万円");
                labelView.setVisibility(VISIBLE);
                totalPriceView.setVisibility(VISIBLE);
                totalPriceUnitView.setVisibility(VISIBLE);
            } else {
                labelView.setVisibility(GONE);
                totalPriceView.setVisibility(GONE);
                totalPriceUnitView.setVisibility(GONE);
            }

            setVisibility(VISIBLE);
        }

        // View更新を促して即時反映させる
        forceLayout();
        requestLayout();
    }

    // クリックを識別するリスナー
    private OnClickEstimateLeaderListener onClickEstimateLeaderListener;
    public void setCloseEstimateLeaderListener(final OnClickEstimateLeaderListener onClickEstimateLeaderListener) {
        this.onClickEstimateLeaderListener = onClickEstimateLeaderListener;
    }

    /**
     * removeWord is treated as a regular expression by replaceAll; the "万円" passed here contains
     * no special characters.
     */
    private void setTextBeforeReplaceToBlank(final int targetID, String origin, final String removeWord) {
        if(origin == null) {
            setText(targetID, origin);
            return;
        }
        origin = origin.replaceAll(removeWord, "");
        setText(targetID, origin);
    }

    /**
     * Viewにテキストの設定を行う。もしnullの場合は空白で上書きする
     */
    private void setText(final int targetID, final String origin) {
        View v = findViewById(targetID);
        setText(v, origin);
    }

    /**
     * Null, empty or whitespace-only text is written as "", so a stale value never remains;
     * non-TextViews are skipped.
     */
    private void setText(final View targetView, String origin) {
        if(StringUtil.isBlank(origin)) {
            origin = "";
        }
        if (targetView != null && targetView instanceof TextView) {
            ((TextView) targetView).setText(origin);
        }
    }
}

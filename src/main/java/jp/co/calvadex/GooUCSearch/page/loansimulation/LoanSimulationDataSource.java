/*
 * Sends loan simulation GET requests and hands their results to the FWDataSourceHandler given in
 * setup. connect registers this object on the default EventBus and queues the tag returned for the
 * request; addQueue queues a tag for a request built by the other URL builder, without
 * registering. Success and Failure events, delivered on the main thread, are acted on only when
 * their tag is queued. A success without data or with a non-zero status is rerouted to onFailure;
 * the handler call removes the tag, and each handled outcome unregisters from the EventBus.
 */
package jp.co.calvadex.GooUCSearch.page.loansimulation;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Net;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.view.controller.FWDataSource;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;

import jp.co.calvadex.GooUCSearch.AppConst;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ローンシミュレーション用のデータソース<br>
 */
public class LoanSimulationDataSource implements FWDataSource {

    /**
     * ハンドラ<br>
     */
    @Nullable
    protected FWDataSourceHandler mHandler;


    /**
     * 通信の実行キュー<br>
     */
    private LinkedBlockingQueue<String> operationQueue = new LinkedBlockingQueue<>();

    /**
     * API実行結果<br>
     */
    private LoanSimulationApiResult result; // 基本的にapiを叩く都度上書きされ続ける。

    /**
     * {@inheritDoc}
     */
    @Override
    public void setup(@NonNull FWDataSourceHandler handler) {
        mHandler = handler;
    }

    /**
     * リクエストします。<br>
     *
     * @param model モデル<br>
     */
    public void connect(LoanSimulationModel model) {
        // Checked first because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // connectGet returns a tag for this request; later Success and Failure events carry it,
        // and it is what ties a response back to this data source.
        String tag = Net.with(buildRequestUrl(model), new LoanSimulationJsonConverter())
                        .connectGet();

        operationQueue.add(tag);
    }

    /**
     * APIリクエストを追加します。<br>
     *
     * @param model モデル<br>
     */
    public void addQueue(@NonNull LoanSimulationModel model) {
        // Nothing here registers on the EventBus, so this request's response reaches this object
        // only while a registration made by connect is still active.
        String tag = Net.with(createRequestUrl(model), new LoanSimulationJsonConverter())
                        .connectGet();

        operationQueue.add(tag);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(@NonNull Success success) {
        // Events whose tag is not in operationQueue belong to other requests and are left alone.
        if (!isMyConnection(success.getTag())) {
            return;
        }

        // Stored before the checks below, so getResult also returns a response that gets rerouted
        // as a failure.
        result = (LoanSimulationApiResult)success.getModel();
        // Calling onFailure directly works because the tag is still queued, so its isMyConnection
        // check passes.
        if (result == null || result.data == null) {
            onFailure(Failure.create(success.getTag(), new IllegalArgumentException("no data.")));
            return;
        }

        // Any non-zero status counts as failure even when data is present; a response without a
        // status field reads as 0 and passes.
        if (result.status != 0) {
            onFailure(Failure.create(success.getTag(), new IllegalArgumentException("no data.")));
            return;
        }

        // The tag is removed only when a handler is set; with no handler it stays queued.
        if (mHandler != null) {
            mHandler.onSuccess(success);
            operationQueue.remove(success.getTag());
        }

        // Unregistering stops delivery of all further Success and Failure events, including those
        // for other queued tags, until connect registers again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailure(@NonNull Failure failure) {
        if (!isMyConnection(failure.getTag())) {
            return;
        }

        if (mHandler != null) {
            mHandler.onFailure(failure);
            operationQueue.remove(failure.getTag());
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 対象が所持する通信を保持しているかチェック<br>
     *
     * @param tag タグ<br>
     * @return キューに格納されている場合はtrue、そうでない場合falseを返します。
     */
    public boolean isMyConnection(String tag) {
        return operationQueue.contains(tag);
    }

    /**
     * ローンシミュレーション結果をリクエストするためのURLを生成して返します。
     *
     * @param modal ローンシミュレーションのパラメータを保持するモデルです。
     * @return ローンシミュレーション結果をJSONで返却するAPIのURLを生成して返します。
     */
    @NonNull
    public String createRequestUrl(@NonNull LoanSimulationModel modal) {
        // デフォルトのURL
        StringBuilder url = new StringBuilder(AppConst.LOAN_SIMULATION_URL);

        // 基本パラメータ
        // 車種・・・site_type
        // ローン種別・・・loan_type
        // お車の価格・・・car_price
        // 頭金・・・deposit
        // 借り入れ額・・・borrowing
        // 支払い方法・・・payment_type
        // 支払い回数・・・payment_times
        final String BASE_PARAM_FORMAT = "?site_type=3&loan_type=%d&car_price=%.1f&deposit=%.1f&borrowing=%.1f&payment_type=%d&payment_times=%d";
        // Locale.US keeps '.' as the decimal separator on any device. Amounts are cast to double
        // for %.1f, e.g. price 1500000 and deposit 300000 give
        // car_price=1500000.0&deposit=300000.0&borrowing=1200000.0; payment_type is the enum
        // ordinal, 0 for paymentTimes and 1 for fixedMonthlyAmount.
        final String BASE_PARAM = String.format(Locale.US, BASE_PARAM_FORMAT,
                modal.calcLoanType, (double) modal.getCarPrice(), (double) modal.deposit, (double) modal.borrowingAmount(), modal.paymentCalcType.ordinal(), modal.paymentTimes);
        url.append(BASE_PARAM);

        // 月々の支払い額（金額指定の場合のみ）
        if (modal.paymentCalcType == PaymentCalcType.fixedMonthlyAmount) {
            final String monthly_amount_param = String.format(Locale.US, "&monthly_amount=%.1f", (double) modal.monthlyPrice);
            url.append(monthly_amount_param);
        }

        // 実行年利
        final String annual_rate_param = String.format(Locale.US, "&annual_rate=%.1f", modal.annualRate);
        url.append(annual_rate_param);

        // ボーナス払い
        if (modal.bonusPrice > 0 && modal.bonusTimes > 0) {
            // If either value is 0 neither parameter is sent, e.g. bonusPrice 100000 with
            // bonusTimes 0 sends no bonus at all.
            final String bonus_param = String.format(Locale.US, "&bonus_price=%.1f&bonus_times=%d", (double) modal.bonusPrice, modal.bonusTimes);
            url.append(bonus_param);
        }

        // 据え置き払いの金額
        // 据え置き払いプランの場合のみ、パラメータに追加
        if (modal.calcLoanType == 1) {
            final String deferred_param = String.format(Locale.US, "&deferred_price=%.1f", (double) modal.deferredPrice);
            url.append(deferred_param);
        }

        return url.toString();
    }

    /**
     * Returns the response last seen by onSuccess, whether or not it passed validation, or null
     * before the first one.
     */
    public LoanSimulationApiResult getResult() {
        return result;
    }

    /**
     * ローンシミュレーション結果をリクエストするためのURLを生成して返します。
     */
    private String buildRequestUrl(@NonNull LoanSimulationModel modal) {
        // Used by connect; unlike createRequestUrl, amounts are sent as integers, deposit and
        // borrowing are dropped when not positive, and payment_type and monthly_amount are never
        // sent.
        StringBuilder url = new StringBuilder(AppConst.LOAN_SIMULATION_URL);

        // 車種
        // ローン種別
        // お車の価格
        // 分割払い回数（支払い期間）
        final String BASE_PARAM_FORMAT = "?site_type=3&loan_type=%d&car_price=%d&payment_times=%d";
        // E.g. basePrice type with basePrice 1500000, calcLoanType 0 and 60 payments gives
        // ?site_type=3&loan_type=0&car_price=1500000&payment_times=60.
        final String BASE_PARAM = String.format(Locale.US, BASE_PARAM_FORMAT, modal.calcLoanType, modal.getCarPrice(), modal.paymentTimes);

        url.append(BASE_PARAM);

        // 頭金
        // 頭金が0以下の場合はパラメータに付与しない
        if (modal.deposit > 0) {
            final String depositParam = String.format(Locale.US, "&deposit=%d", modal.deposit);
            url.append(depositParam);
        }

        // 借り入れ額。設定値から算出されるもの
        // 借り入れ額が0以下の場合はパラメータに付与しない
        if (modal.borrowingAmount() > 0) {
            // borrowingAmount is already floored at 0, so this only drops the case where the
            // deposit equals or exceeds the price, e.g. price 1000000 with deposit 1000000.
            final String borrowingParam = String.format(Locale.US, "&borrowing=%d", modal.borrowingAmount());
            url.append(borrowingParam);
        }

        // 適用金利
        final String ANNUAL_RATE_PFORMAT = "&annual_rate=%.1f";
        final String ANNUAL_RATE_PARAM = String.format(Locale.US, ANNUAL_RATE_PFORMAT, modal.annualRate);
        url.append(ANNUAL_RATE_PARAM);

        // ボーナス払い年間総額・年2回払いか否か
        // 両方存在する場合のみ、設定値として追加
        if (modal.bonusPrice > 0 && modal.bonusTimes > 0) {
            final String BONUS_PRICE_PARAM = String.format(Locale.US, "&bonus_price=%d", modal.bonusPrice);
            final String BONUS_TIMES_PARAM = String.format(Locale.US, "&bonus_times=%d", modal.bonusTimes);

            url.append(BONUS_PRICE_PARAM)
                    .append(BONUS_TIMES_PARAM);
        }

        // 据え置き払いプラン
        // 据え置き払いプランの場合にパラメータを加える
        if (modal.calcLoanType == 1) {
            final String DEFERRED_PRICE_PARAM = String.format(Locale.US, "&deferred_price=%d", modal.deferredPrice);
            url.append(DEFERRED_PRICE_PARAM);
        }

        return url.toString();
    }
}

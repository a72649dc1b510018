package jp.co.calvadex.GooUCSearch.views.fragments.message;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.teldarel.framework.utilitys.LogUtil;

import java.util.List;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.config.AppConfig;
import jp.co.calvadex.GooUCSearch.enums.MessageEvent;
import jp.co.calvadex.GooUCSearch.eventbus.TabEvent;
import jp.co.calvadex.GooUCSearch.eventbus.Title;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItem;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItemEvent;
import jp.co.calvadex.GooUCSearch.eventbus.ViewShowingEvent;
import jp.co.calvadex.GooUCSearch.models.StockDetailModel;
import jp.co.calvadex.GooUCSearch.old.controller.GCMController;
import jp.co.calvadex.GooUCSearch.old.controller.MessageListController;
import jp.co.calvadex.GooUCSearch.old.controller.MessengerClient;
import jp.co.calvadex.GooUCSearch.old.model.MessageModel;
import jp.co.calvadex.GooUCSearch.old.model.ShopListData;
import jp.co.calvadex.GooUCSearch.old.network.BaseConnector;
import jp.co.calvadex.GooUCSearch.services.GoonetFirebaseMessagingService;
import jp.co.calvadex.GooUCSearch.util.CcidManager;
import jp.co.calvadex.GooUCSearch.util.ListViewFooterSpaceHelper;
import jp.co.calvadex.GooUCSearch.util.OneClickUtil;
import jp.co.calvadex.GooUCSearch.util.PicassoUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.librarys.StockListHeaderView;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jsoup.helper.StringUtil;

/**
 * Message list. Fetches the message CCID, logs in to the messenger with it, and shows the chat
 * summary.
 */
public class MessageListFragment extends BaseFragment {

    private ListView mListView;
    private MessageListAdapter mAdapter;

    // チャット機能を呼び出す準備
    private String mUserIDAndPass;
    private MessengerClient mMessengerClient;

    private boolean isFirstRequest;

    public MessageListFragment() {

    }

    public static MessageListFragment newInstance() {
        return new MessageListFragment();
    }

    @Override
    public void onCurrentFragment() {
        Title.MESSAGE.send();
        ViewShowingEvent.TOOLBAR.visibility(View.VISIBLE).send();
        ViewShowingEvent.FOOTER.visibility(View.VISIBLE).send();
        ToolbarItemEvent.ADD.send(ToolbarItem.LOGO);
        // The first call after creation only sets the flag, because the list is already loaded
        // once the CCID arrives. Later calls post PUSH_NOTIFICATION to reload.
        if (!isFirstRequest) {
            isFirstRequest = true;
        } else {
            // Fragmentが生成された時に起動しないようにFirstRequestを作成。
            EventBus.getDefault().post(new MessageEvent(MessageEvent.MessageEventType.PUSH_NOTIFICATION));
        }
        // バッジのリセット。
        TabEvent.MESSAGE.send();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_list, container, false);

        StockListHeaderView stockListHeaderView = (StockListHeaderView) rootView.findViewById(R.id.stock_favorite_header);
        stockListHeaderView.setVisibility(View.GONE);

        mAdapter = new MessageListAdapter(mActivity);

        mListView = (ListView) rootView.findViewById(R.id.stock_list_view);
        // フッタービュー設定。
        View footerView = inflater.inflate(R.layout.fragment_message_list_footer, null);
        // Added before setAdapter, as older platform versions require. Passing false as
        // isSelectable keeps the footer from triggering item clicks.
        mListView.addFooterView(footerView, null, false);
        // フッタースペース設定。
        ListViewFooterSpaceHelper.setFooterSpace(mListView);
        mListView.setAdapter(mAdapter);

        // メッセージリストから詳細取得・画面遷移(店舗/在庫)
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Drops rapid repeat taps.
                if (!OneClickUtil.isClickEvent()) {
                    return;
                }
                if (mAdapter == null || mAdapter.getItem(position) == null) {
                    return;
                }

                MessageModel messagedetail = mAdapter.getItem(position);
                doTransitMessage(messagedetail);
            }
        });

        mMessengerClient = new MessengerClient();

        // Loading starts only after the CCID is known. On failure, the retry dialog resends the
        // same CCID request.
        CcidManager.getInstance(mActivity.getApplicationContext()).getMessageCCid(new CcidManager.CcidRequestListener() {
            @Override
            public void success(String method, String url, Request request,
                                String responseBody, String CCID, long responseCode) {
                mUserIDAndPass = AppConfig.getInstance().getMessageCCID();
                execute();
            }

            @Override
            public void error(String method, Request request, Exception e) {
                BaseConnector.getInstance().showRetryDialog(mActivity, request, method, null);
            }
        });

        return rootView;
    }

    /**
     * アクティビティ作成時
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // プッシュ通知があった場合
        ShopListData shopData = GoonetFirebaseMessagingService.getShopListData();
        StockDetailModel detail = GoonetFirebaseMessagingService.getStockDetailModel();

        if (shopData != null)
            doTransitFragment(MessageFragment.newInstance(shopData.getClientId(), ""));

        // 在庫があった場合
        if (detail != null)
            doTransitFragment(MessageFragment.newInstance(detail.getClientId(), detail.getGoocarId()));

        // GoonetFirebaseMessagingService データクリア
        GoonetFirebaseMessagingService.clearData();
    }

    // メッセージの種別によって呼び出すものを変える
    private void doTransitMessage(MessageModel messagedetail) {
        if (messagedetail.isShopMessage()) {
            if (messagedetail.getShopListModel() != null)
                doTransitFragment(MessageFragment.newInstance(messagedetail.getShopListModel().getClientId(), ""));
        } else {
            if (messagedetail.getStockDetailModel() != null)
                doTransitFragment(MessageFragment.newInstance(messagedetail.getStockDetailModel().getClientId(), messagedetail.getStockDetailModel().getGoocarId()));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 開始時
     */
    @Override
    public void onStart() {
        super.onStart();
        // Subscribed only between onStart and onStop, so PUSH_NOTIFICATION events posted while
        // stopped are missed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 終了時
     */
    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    /**
     * Each call starts a new AsyncTask. Through execute(), these tasks run one after another on
     * the serial executor.
     */
    private void execute() {
        // チャット呼び出し
        new AsyncTask<Void, Void, List<MessageModel>>() {

            // 処理中に例外が発生したかどうか
            private Exception exception = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Client setup runs on the main thread before the network work starts.
                mMessengerClient.setAppId(AppConst.getKiiAppId());
                mMessengerClient.setApiKey(AppConst.getKiiAppKey());
                mMessengerClient.initialise();
            }

            @Override
            protected List<MessageModel> doInBackground(Void... params) {

                // Without a CCID there is no login, and the null result shows the empty-state
                // image.
                if (StringUtil.isBlank(mUserIDAndPass)) {
                    return null;
                }

                try {
                    // ユーザの作成
                    mMessengerClient.createUser(mUserIDAndPass, mUserIDAndPass);

                    // ユーザによるログイン
                    mMessengerClient.login(mUserIDAndPass, mUserIDAndPass);

                    GCMController gcmController = new GCMController();

                    // GCM
                    gcmController.executeGCM(mActivity);

                    // チャットサマリーの取得
                    return mMessengerClient.getChatSummary();

                } catch (Exception e) {
                    // Any failure, including one in user creation or GCM, is turned into a retry
                    // dialog in onPostExecute.
                    exception = e;
                }
                return null;
            }

            @Override
            protected void onPostExecute(List<MessageModel> result) {
                super.onPostExecute(result);

                // The fragment may be detached, or its view gone, by the time the task finishes.
                if (!isAdded() || getView() == null) {
                    return;
                }

                if (exception != null) {
                    LogUtil.w("Exception occurred on execute.", exception);
                    BaseConnector.getInstance().showRetryDialog(mActivity, mRetryRequestListener);
                    return;
                }

                // The controller delivers the final list through the listener. The adapter content
                // is replaced in full and the badge is recomputed from it.
                if (result != null && !result.isEmpty()) {
                    MessageListController mMessageListController = MessageListController.getInstance();
                    mMessageListController.execute(result, new MessageListController.OnMessageListEventListener() {
                        @Override
                        public void onMessageAllResponse(List<MessageModel> result) {
                            mAdapter.clear();
                            mAdapter.addAll(result);
                            mAdapter.notifyDataSetChanged();
                            int badgeCount = getMessageBadgeCount(result);
                            // バッジセット。
                            TabEvent.MESSAGE_BADGE.count(badgeCount).send();
                        }
                    });
                } else {
                    // A null or empty result shows the empty image. The old drawable is cleared
                    // first so a stale one does not stay visible while loading.
                    ImageView mImageView = (ImageView) getView().findViewById(R.id.favorite_stock_list_empty_image_view);
                    mListView.setEmptyView(mImageView);
                    mImageView.setImageDrawable(null);

                    PicassoUtil.load(AppConst.MESSAGE_EMPTY_IMAGE_URL, mImageView, R.drawable.transparent);
                }
            }
        }.execute();
    }

    /**
     * リトライ時の処理
     */
    @Override
    protected void retryFunction() {
        // A retry reruns the whole login and fetch sequence.
        this.execute();
    }

    /**
     * EventBus用 受信タスク
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {

        // Other event types are ignored.
        switch (event.getType()) {
            case PUSH_NOTIFICATION:
                execute();
                break;
        }
    }

    /**
     * メッセージリストより、未読の在庫メッセージの数を算出する。
     *
     * @param messageList メッセージリスト
     * @return 未読の在庫メッセージ数
     */
    public static int getMessageBadgeCount(List<MessageModel> messageList) {
        int messageCount = 0;
        // A null or empty list gives 0.
        if (messageList == null || messageList.isEmpty()) {
            return messageCount;
        }
        for (MessageModel result : messageList) {
            // Counts only unread messages that carry stock detail. For example, three unread
            // messages, one of them without stock detail, give 2.
            if (result.isUnRead() && result.getStockDetailModel() != null) {
                messageCount++;
            }
        }
        return messageCount;
    }
}

/*
 * Shows a one-to-one message thread about a single stock listing or a shop. It is built on
 * MessageDataSource, a messenger client and the app-wide EventBus. onCreate builds the data source
 * from the ids in the arguments, and onActivityCreated asks it to load. Its onSuccess callback
 * builds the views in updateView, which fetches a messaging credential and then runs execute to
 * log in, read the block state and load the thread in the background. Sending, blocking and the
 * online badge all reuse mMessengerClient, mUserIDAndPass and mBlocked, which that load sets. Two
 * SharedPreferences flags gate the first-time guide icon and the terms consent dialog.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.message;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivelor.cloud.storage.KiiUser;
import com.brivelor.cloud.storage.callback.KiiUserCallBack;
import com.teldarel.framework.connectors.ConnectorInterface;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.LogUtil;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.config.AppConfig;
import jp.co.calvadex.GooUCSearch.connectors.ConnectorAlert;
import jp.co.calvadex.GooUCSearch.connectors.realm.stock.StockConverter;
import jp.co.calvadex.GooUCSearch.enums.EstimateType;
import jp.co.calvadex.GooUCSearch.enums.MessageEvent;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.eventbus.MainActivityEvent;
import jp.co.calvadex.GooUCSearch.eventbus.Title;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItem;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItemEvent;
import jp.co.calvadex.GooUCSearch.eventbus.ViewShowingEvent;
import jp.co.calvadex.GooUCSearch.models.NavigationEventMyPageModel;
import jp.co.calvadex.GooUCSearch.models.StockImage;
import jp.co.calvadex.GooUCSearch.old.controller.GCMController;
import jp.co.calvadex.GooUCSearch.old.controller.MessageQuery;
import jp.co.calvadex.GooUCSearch.old.controller.MessageQueryResults;
import jp.co.calvadex.GooUCSearch.old.controller.MessengerClient;
import jp.co.calvadex.GooUCSearch.old.controller.StockDataBaseController;
import jp.co.calvadex.GooUCSearch.old.model.ChatMessageData;
import jp.co.calvadex.GooUCSearch.old.model.MessageQuestionModel;
import jp.co.calvadex.GooUCSearch.old.network.BaseConnector;
import jp.co.calvadex.GooUCSearch.old.network.ConnectionObserver;
import jp.co.calvadex.GooUCSearch.util.CallHelper;
import jp.co.calvadex.GooUCSearch.util.CcidManager;
import jp.co.calvadex.GooUCSearch.util.ConnectivityUtil;
import jp.co.calvadex.GooUCSearch.util.EstimateHelper;
import jp.co.calvadex.GooUCSearch.util.KeyboardUtil;
import jp.co.calvadex.GooUCSearch.util.ListViewFooterSpaceHelper;
import jp.co.calvadex.GooUCSearch.util.OneClickUtil;
import jp.co.calvadex.GooUCSearch.util.ReproUtil;
import jp.co.calvadex.GooUCSearch.util.StockHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.Transit;
import jp.co.calvadex.GooUCSearch.views.librarys.MyGlobalAlertDialog;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.jsoup.helper.StringUtil;

/**
 * Messageフラグメントクラス.
 */
public class MessageFragment extends BaseFragment implements ConnectorInterface {

    /**
     * Platform line separator. checkSpaces strips it before deciding whether a message holds only
     * blank characters.
     */
    private static final String BR = System.getProperty("line.separator");
    // Key名
    private static final String GUIDE_ICON_KEY_NAME = "message_guide_icon_disped_flag";
    /**
     * SharedPreferences file name for the guide icon flag. getPreferenceFlag reads
     * GUIDE_ICON_KEY_NAME inside it, and a stored int of 1 means the icon has already been shown
     * once.
     */
    private static final String GUIDE_ICON_PREF = "MESSAGE_GUIDE_ICON_DISPED";
    /**
     * Key for the consent flag. showCustomAlertDialog stores 1 here when the user agrees; until
     * then every tap on send opens that dialog instead of sending.
     */
    private static final String TERM_OF_USED_KEY_NAME = "term_of_used_dialog_disped_flag";
    private static final String TERM_OF_USED_PREF = "TERM_OF_USED_DIALOG_DISPED";
    /**
     * Sender name given to the two local intro bubbles that createGooData builds.
     */
    public static final String CLIEANT_GOO = "Goo";
    /**
     * Limit checked in sendMessage against String.length: a 500-character message is sent, while
     * 501 characters are refused with a dialog.
     */
    private static final int MAX_MESSAGE_SIZE = 500;
    private static String BLOCK = "ブロック";
    private static String BLOCK_OFF = "ブロック解除";
    private static String SEND = "送信";
    /**
     * Both formats take one label through %s. With SEND the error format gives the send failure
     * text, and with BLOCK or BLOCK_OFF both formats give the text shown after a block toggle.
     */
    private static String DEFAULT_ERROR_MESSAGE_FORMAT = "%sに失敗しました";
    private static String DEFAULT_MESSAGE_FORMAT = "%sしました";
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String KEY_CLIENT_ID = "KEY_CLIENT_ID";
    private static final String KEY_GOOCAR_ID = "KEY_GOOCAR_ID";
    /**
     * True when the loaded thread has no server messages, so handleBlockMenu hides the block item.
     * A successful send sets it back to false.
     */
    boolean isHideBlock;
    /**
     * Loads the stock or shop details. Methods that read its models first check isResponse, or run
     * only after onSuccess.
     */
    private MessageDataSource mDataSource;
    /**
     * メッセージ入力欄
     */
    private EditText mEditText;
    /**
     * メッセージリスト
     */
    @Nullable
    private ListView mListView;
    /**
     * Recreated in updateView. execute clears it and refills it on every load.
     */
    private MessageAdapter mMessageAdapter;
    /**
     * Holds the template phrase list. executeQuestion makes it visible once templates arrive, and
     * retryFunction treats a panel that is not visible as meaning the templates never loaded.
     */
    private SlidingUpPanelLayout mSlidingUpPanelLayout;
    // Messngerクライアント
    private MessengerClient mMessengerClient;
    // ユーザーID・Pass
    private String mUserIDAndPass;
    /**
     * Partner client id, used with getStockId for every messenger call and for MessageQuery.
     */
    private String mClientId;
    private String mGoocarId;
    /**
     * Set when the user opens the terms or privacy page from the consent dialog, so that
     * onCurrentFragment can reopen the dialog on return.
     */
    private boolean isTransitWebView = false;
    // 接続情報を確認（2重に配信させないため）
    private boolean isConectMessage = false;
    // 送信中
    private boolean isSending;
    // ブロック状態
    private boolean mBlocked;

    /**
     * The fragment must be built through here, because onCreate reads both keys back from the
     * arguments.
     */
    public static MessageFragment newInstance(@NonNull final String clientId,
                                              @NonNull final String goocarId) {
        MessageFragment fragment = new MessageFragment();

        Bundle bundle = new Bundle();
        bundle.putString(KEY_CLIENT_ID, clientId);
        bundle.putString(KEY_GOOCAR_ID, goocarId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs when this fragment becomes the visible one. It redraws the toolbar and entry state from
     * mBlocked, hides the footer and refreshes the online badge. The toolbar and entry calls
     * return early until the data source has a response.
     */
    @Override
    public void onCurrentFragment() {
        configureToolbar(mBlocked);
        enableMessageEntry(!mBlocked);
        ViewShowingEvent.FOOTER.visibility(View.GONE).send();
        ShowMGAnswerStatus();

        // 利用規約・プライバシーポリシー画面から戻った時の処理
        if (isTransitWebView) {
            // The dialog reopens only while the consent flag is still unset; once the user has
            // agreed, returning from the page shows nothing.
            if (getPreferenceFlag(mActivity, TERM_OF_USED_PREF, TERM_OF_USED_KEY_NAME)) {
                showCustomAlertDialog();
                isTransitWebView = false;
            }
        }
    }

    /**
     * Posts the title and the online or offline toolbar item only while attached and current. The
     * online check finishes asynchronously and can return after the user has moved to another
     * screen.
     */
    private void sendMainActivityEvent(String title, String subtitle, boolean onlineStatus) {
        if (getFragmentManager() != null && isCurrentFragment()) {
            Title.dinamic(title).setSubTitle(subtitle).setSmallSize(true).send();
            ToolbarItemEvent.ADD.send(onlineStatus ? ToolbarItem.ONLINE_STATE_ON : ToolbarItem.ONLINE_STATE_OFF);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mClientId = getArguments().getString(KEY_CLIENT_ID);
        mGoocarId = getArguments().getString(KEY_GOOCAR_ID);
        // Only built here. Loading starts later, in setup from onActivityCreated.
        mDataSource = new MessageDataSource(mClientId, mGoocarId);
    }

    /**
     * 各画面Viewの初期設定
     *
     * @param inflater           {@link LayoutInflater}
     * @param container          {@link ViewGroup}
     * @param savedInstanceState {@link Bundle}
     * @return RootView
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message, container, false);
    }

    /**
     * ViewのsetUp処理.
     *
     * @param savedInstanceState {@link Bundle}
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts after the activity exists because the callbacks use mActivity.
        setup();
    }

    private void setup() {
        // The data source reports back through onSuccess or onFailure of this ConnectorInterface,
        // and the retry in onFailure calls setup again.
        mDataSource.setup(this);
    }

    /**
     * Called from onSuccess once the details have loaded. It wires every listener and adapter, and
     * ends by requesting a messaging credential whose success triggers execute. If the view is
     * already destroyed it returns without doing anything.
     */
    private void updateView() {
        final View rootView = getView();
        if (rootView == null) {
            return;
        }

        // 初回のみガイドアイコンを表示する
        if (getPreferenceFlag(mActivity, GUIDE_ICON_PREF, GUIDE_ICON_KEY_NAME)) {
            setPreferenceFlag(mActivity, GUIDE_ICON_PREF, GUIDE_ICON_KEY_NAME);

            ImageView guideIcon = (ImageView) rootView.findViewById(R.id.message_guide_icon);
            guideIcon.setVisibility(View.VISIBLE);
            guideIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ToolbarItemEvent.CLICK.send(ToolbarItem.MESSAGE_INFLATE);
                    OnClickGuideIcon(rootView);
                }
            });
        } else {
            rootView.findViewById(R.id.message_guide_icon).setVisibility(View.GONE);
        }

        // The adapter gets the partner image from getImageUrl, which reads the loaded detail
        // models, plus both ids.
        mMessageAdapter = new MessageAdapter(mActivity, getImageUrl(), mClientId, mGoocarId.equals("") ? "" : mGoocarId);
        mListView = (ListView) getView().findViewById(R.id.message_listview);
        ListViewFooterSpaceHelper.setFooterSpace(mListView);

        // メッセージ入力欄のフォーカスを当ててキーボード表示時設定
        mEditText = (EditText) rootView.findViewById(R.id.message_edit);
        // Losing focus hides the keyboard, and gaining focus fades out the guide icon.
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    KeyboardUtil.dismissKeyboard(getContext(), v);
                } else {
                    OnClickGuideIcon(rootView);
                }
            }
        });
        // メッセージ送信ボタン押下
        isSending = false;
        // isSending is set in sendMessage before the background send and cleared in its
        // onPostExecute, so taps while a send is in flight are ignored.
        rootView.findViewById(R.id.message_send).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 2重連打対策
                if (!OneClickUtil.isClickEvent()) {
                    return;
                }

                // 送信中の場合はメソッドを抜ける
                if (isSending) {
                    return;
                }
                ReproUtil.track(ReproEvent.MessageSend);
                OnClickGuideIcon(rootView);

                // 利用規約・プライバシーポリシーに関するダイアログを表示、初回のみ。
                if (getPreferenceFlag(mActivity, TERM_OF_USED_PREF, TERM_OF_USED_KEY_NAME)) {
                    showCustomAlertDialog();
                } else {
                    sendMessage(mEditText);
                }
            }
        });

        // 定型文メッセージ一覧
        ExpandableListView questionList = (ExpandableListView) rootView.findViewById(R.id.message_question_list);
        // Filled later by executeQuestion from the template JSON.
        final MessageQuestionAdapter messageQuestionAdapter = new MessageQuestionAdapter(mActivity);
        questionList.setAdapter(messageQuestionAdapter);

        // 定型文パネルのタッチ時にガイドアイコンを消す
        LinearLayout dragView = (LinearLayout) rootView.findViewById(R.id.dragView);
        // Fades the guide icon on press and returns false, so the panel still receives the drag.
        dragView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    OnClickGuideIcon(rootView);
                }
                return false;
            }
        });

        questionList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // 2重連打対策
                if (!OneClickUtil.isClickEvent()) {
                    return false;
                }

                final String text = messageQuestionAdapter.getChild(groupPosition, childPosition)
                        .toString();
                MyGlobalAlertDialog dialog = MyGlobalAlertDialog.createDialog(mActivity);
                dialog.setTitle("この定型文を貼り付けますか？");
                dialog.setMessage(text);
                dialog.setPositiveButton("はい", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Two newlines separate the template from earlier text when the cursor is
                        // past position 0 and the box is not empty. For example, "Hi" with the
                        // cursor at 2 becomes "Hi\n\n" followed by the template; with the cursor
                        // at 0, the template is inserted with no separator.
                        int pos = mEditText.getSelectionStart();
                        StringBuilder builder = new StringBuilder();
                        if (pos != 0 && mEditText.getText().length() > 0) {
                            builder.append("\n").append("\n");
                        }
                        builder.append(text);
                        // Inserts at the current selection start, so text after the cursor is
                        // kept.
                        mEditText.getText().insert(mEditText.getSelectionStart(), builder.toString());

                        // 定型文貼り付け後、定型文選択画面を閉じる
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // Runs 250 ms after the insert to collapse the template panel.
                                mSlidingUpPanelLayout.setPanelState(PanelState.COLLAPSED);
                            }
                        }, 250);
                    }
                });
                dialog.setNegativeButton("キャンセル", null);
                dialog.show();
                // Returning false leaves the child click unconsumed.
                return false;
            }
        });
        // Templates are requested now; the panel becomes visible only when they arrive.
        executeQuestion(questionList, messageQuestionAdapter);

        // SlidingUpPanelLayoutを閉じる時に使う
        mSlidingUpPanelLayout = (SlidingUpPanelLayout) rootView.findViewById(R.id.sliding_layout);
        // Tapping the faded area outside the panel collapses it.
        mSlidingUpPanelLayout.setFadeOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSlidingUpPanelLayout.setPanelState(PanelState.COLLAPSED);
            }
        });

        // getMessageCCidを取得した時点で実行
        CcidManager.getInstance(mActivity.getApplicationContext())
                .getMessageCCid(new CcidManager.CcidRequestListener() {

                    @Override
                    public void success(final String url,
                                        final String methodName,
                                        Request request,
                                        final String responseString,
                                        final String header,
                                        long responseHeader) {

                        AppConfig appConfig = AppConfig.getInstance();
                        // The credential comes from AppConfig, not from the response string, and
                        // execute uses it as both user name and password.
                        mUserIDAndPass = appConfig.getMessageCCID();
                        execute();
                    }

                    @Override
                    public void error(String error,
                                      Request request,
                                      Exception e) {
                        // Credential failure shows the connector's retry dialog; in that case
                        // execute never runs.
                        BaseConnector.getInstance().showRetryDialog(mActivity, request, error, null);
                    }
                });
        isTransitWebView = false;
    }

    /**
     * ツールバーを設定する
     */
    private void configureToolbar(boolean blockd) {
        // Does nothing until the data source has a response, because the call and estimate checks
        // read its detail models.
        if (!mDataSource.isResponse()) {
            return;
        }
        // Starts empty. Each HIDE_ option added below removes an item from the message menu.
        EnumSet<MainActivityEvent.ViewOption> viewOptions = EnumSet.noneOf(MainActivityEvent.ViewOption.class);

        // ブロックのON/OFF
        handleBlockMenu(blockd, viewOptions);

        // CALL（電話）
        if (isShopMessage() ? !CallHelper.canFreeCall(mDataSource.getShopDetailModel())
                : !CallHelper.canFreeCall(mDataSource.getDetailModel())) {
            // Free call is hidden when CallHelper reports the shop, or the stock's dealer, cannot
            // take free calls.
            viewOptions.add(MainActivityEvent.ViewOption.HIDE_FREE_CALL);
        }
        // 見積り依頼
        if (isShopMessage()) {
            // Shop threads never offer an estimate; stock threads offer one only when StockHelper
            // allows it.
            viewOptions.add(MainActivityEvent.ViewOption.HIDE_ESTIMATE);
        } else {
            if (!StockHelper.canEstimateStock(mDataSource.getDetailModel())) {
                viewOptions.add(MainActivityEvent.ViewOption.HIDE_ESTIMATE);
            }
        }
        // Order matters: the toolbar is cleared, then the message menu is added with the options,
        // then the back item.
        ToolbarItemEvent.CLEAR.send();
        ToolbarItemEvent.CHANGE.setViewOptions(viewOptions).send(ToolbarItem.MESSAGE_INFLATE);
        ToolbarItemEvent.ADD.send(ToolbarItem.BACK);
    }

    /**
     * An empty thread gets only HIDE_BLOCK. Otherwise exactly one of BLOCKED or NOT_BLOCKED is
     * added, matching the state passed in. The remove does nothing on the fresh set that
     * configureToolbar passes.
     */
    private void handleBlockMenu(boolean blockd, EnumSet<MainActivityEvent.ViewOption> viewOptions) {
        if (isHideBlock) {
            viewOptions.add(MainActivityEvent.ViewOption.HIDE_BLOCK);
        } else {
            viewOptions.remove(MainActivityEvent.ViewOption.HIDE_BLOCK);
            // ブロック
            if (blockd) {
                viewOptions.add(MainActivityEvent.ViewOption.BLOCKED);
            } else {
                viewOptions.add(MainActivityEvent.ViewOption.NOT_BLOCKED);
            }
        }
    }

    /**
     * ツールバーのアイテムのクリック処理.
     *
     * @param item {@link MenuItem}
     * @return boolean
     */
    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        // Call, estimate and block taps go through onMessageEvent, so toolbar taps and bus events
        // share one path. The method always returns false.
        switch (item.getItemId()) {
            // メッセージ一覧へ
            case R.id.action_message_list:
                EventBus.getDefault().post(NavigationEventMyPageModel.MESSAGE);
                break;
            // ガイド
            case R.id.action_message_more:
                View view = getView();
                if (view != null) {
                    OnClickGuideIcon(view);
                }
                break;
            // コール
            case R.id.action_message_call:
                onMessageEvent(new MessageEvent(MessageEvent.MessageEventType.CALL));
                break;
            // 見積り
            case R.id.action_message_estimate:
                onMessageEvent(new MessageEvent(MessageEvent.MessageEventType.ESTIMATE));
                break;
            // ブロック
            case R.id.action_message_block:
                onMessageEvent(new MessageEvent(MessageEvent.MessageEventType.BLOCK));
                break;
        }
        return false;
    }

    /**
     * メッセージ取得処理
     */
    private void execute() {
        // Non-push variant: a failure shows a retry dialog that leads to retryFunction.
        execute(false);
    }

    /**
     * メッセージ取得処理
     *
     * @param isPushNotification isPushNotification
     */
    private void execute(final boolean isPushNotification) {
        // Runs in the background. Each run builds a fresh mMessengerClient on the main thread. It
        // then creates and logs in the user with mUserIDAndPass, registers for push, reads the
        // block state into mBlocked, and fetches the thread sorted by creation time, oldest first.
        new AsyncTask<Void, Void, MessageQueryResults>() {

            private Exception exception = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mMessengerClient = new MessengerClient();
                mMessengerClient.setAppId(AppConst.getKiiAppId());
                mMessengerClient.setApiKey(AppConst.getKiiAppKey());
                mMessengerClient.initialise();
                // While this is true, ShowMGAnswerStatus returns early. onPostExecute clears it
                // and runs the status check again.
                isConectMessage = true;
            }

            @Override
            protected MessageQueryResults doInBackground(Void... params) {
                // ユーザーID・Passが設定されていない場合の処理
                if (StringUtil.isBlank(mUserIDAndPass)) {
                    // A blank credential gives a null result with no exception, so onPostExecute
                    // leaves the list untouched and shows no error.
                    return null;
                }
                try {
                    mMessengerClient.createUser(mUserIDAndPass, mUserIDAndPass);
                    mMessengerClient.login(mUserIDAndPass, mUserIDAndPass);
                    new GCMController().executeGCM(mActivity);
                    // Written on the background thread and read in onPostExecute on the main
                    // thread.
                    mBlocked = mMessengerClient.isBlocked(mClientId, getStockId());
                    MessageQuery query = new MessageQuery(mClientId, getStockId());
                    query.setSortField(MessageQuery.SortField.CREATED);
                    query.setSortOrder(MessageQuery.SortOrder.Ascending);

                    return mMessengerClient.queryMessages(query);

                } catch (Exception e) {
                    // Any failure is kept here and handled on the main thread.
                    exception = e;
                    return null;
                }
            }


            @Override
            protected void onPostExecute(MessageQueryResults result) {
                super.onPostExecute(result);
                isConectMessage = false;
                ShowMGAnswerStatus();
                if (exception != null) {
                    LogUtil.w("Exception occurred on execute.", exception);
                    // Push-triggered refreshes only log a failure and show no dialog.
                    if (!isPushNotification) {
                        BaseConnector.getInstance().showRetryDialog(mActivity, mRetryRequestListener);
                    }
                    return;
                }

                // If the fragment is detached or its view is gone, no view is touched.
                if (!MessageFragment.this.isAdded() || getView() == null) {
                    return;
                }

                if (result == null) {
                    return;
                }
                // メッセージのリスト化
                List<ChatMessageData> list = result.getResults();
                // The list is rebuilt from scratch: first the two intro bubbles, then the server
                // messages in time order, then it scrolls to the last row. With 3 server messages
                // the count is 5 and the selection is 4.
                mMessageAdapter.clear();
                mListView.setAdapter(mMessageAdapter);
                mMessageAdapter.addAll(createGooData());
                mMessageAdapter.addAll(list);
                mMessageAdapter.notifyDataSetChanged();
                mListView.setSelection(mMessageAdapter.getCount() - 1);
                // The block item is hidden when the server returned no messages.
                isHideBlock = list.isEmpty();
                // Once mBlocked is known, the toolbar and input reflect it.
                configureToolbar(mBlocked);
                enableMessageEntry(!mBlocked);
            }

        }.execute();
    }

    /**
     * Registers a one-time observer under "MessageKey" on the shared BaseConnector, then issues
     * the GET for the template JSON. The success path removes the observer, and so does the error
     * path, so a later call from retryFunction can register again.
     */
    private void executeQuestion(@NonNull
                                 final ExpandableListView questionListView, @NonNull
                                 final MessageQuestionAdapter messageQuestionAdapter) {

        BaseConnector.getInstance().addObserver("MessageKey", new ConnectionObserver() {

            @Override
            public void onSuccessResponse(String key,
                                          String response,
                                          Request request) {

                try {
                    // The panel is made visible before parsing, so it stays visible even if the
                    // JSON fails to parse.
                    mSlidingUpPanelLayout.setVisibility(View.VISIBLE);
                    List<MessageQuestionModel> list = MessageQuestionModel.parseFromeJson(response);
                    messageQuestionAdapter.addAll(list);
                    messageQuestionAdapter.notifyDataSetChanged();

                    // Each parsed model is one group, and every group is expanded.
                    for (int i = 0; i < list.size(); i++) {
                        questionListView.expandGroup(i);
                    }

                    // Returning true consumes group clicks, so the groups cannot be collapsed.
                    questionListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                        @Override
                        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                        long id) {
                            return true;
                        }
                    });
                    BaseConnector.getInstance().deleteObserver("MessageKey");

                } catch (JSONException e) {
                    // A JSON parse failure goes through the error path, which removes the
                    // observer.
                    onErrorResponse(key, request, e);
                }
            }

            @Override
            public void onErrorResponse(String key, Request request, Exception e) {
                BaseConnector.getInstance().deleteObserver("MessageKey");
            }
        });

        BaseConnector.getInstance().doRequestGetConnection("MessageKey", AppConst.JSON_QUESTION_TEMPLATE, null);
    }

    /**
     * Called from the retry dialog after execute fails. It reloads the messages, and if the
     * template panel never became visible, it rebuilds the template list with a fresh adapter and
     * requests it again.
     */
    @Override
    protected void retryFunction() {
        execute();

        if (mSlidingUpPanelLayout.getVisibility() != View.VISIBLE) {
            if (getView() == null) {
                return;
            }
            ExpandableListView list = (ExpandableListView) getView().findViewById(R.id.message_question_list);
            MessageQuestionAdapter adapter = new MessageQuestionAdapter(mActivity);
            list.setAdapter(adapter);
            executeQuestion(list, adapter);
        }
    }

    /**
     * Messageのリスナー処理
     *
     * @param event {@link MessageEvent}
     */
    @Subscribe
    public void onMessageEvent(final MessageEvent event) {
        // Handles the call, estimate, push refresh and block toggle types, and NONE, which fades
        // the guide icon. Other types are ignored.
        final MessageEvent.MessageEventType type = event.getType();

        // コール（電話）
        if (type == MessageEvent.MessageEventType.CALL) {
            if (isShopMessage()) {
                // Shop threads only confirm the call. Stock threads also pass a listener that,
                // when the user taps yes, records the converted stock in StockDataBaseController
                // with the value 103.
                CallHelper.showConfirmFreeCallDialog(mActivity, mDataSource.getShopDetailModel());
            } else {
                CallHelper.showConfirmFreeCallDialog(mActivity, mDataSource.getDetailModel(), new CallHelper.TapYesListener() {

                    @Override
                    public void onClick(final DialogInterface dialogInterface,
                                        final String phoneNumber) {
                        StockDataBaseController.add(103,
                                new StockConverter().toConvert(mDataSource.getDetailModel()), true);
                    }
                });
            }
            // 見積り
        } else if (type == MessageEvent.MessageEventType.ESTIMATE) {
            // Shop threads cannot request an estimate, so a dialog explains this and the method
            // returns.
            if (isShopMessage()) {
                MyGlobalAlertDialog dialog = MyGlobalAlertDialog.createDialog(mActivity);
                dialog.setTitle("見積り依頼");
                dialog.setMessage("店舗から見積り依頼を行うことは出来ません。");
                dialog.setPositiveButton("閉じる", null);
                dialog.show();
                return;
            }

            // ネットワークに接続しているかを確認する
            if (ConnectivityUtil.isNetworkConnected(getActivity())) {
                // Runs only with a network connection. It passes the stock id, the title, and the
                // first image URL, or "" when the stock has no images.
                EstimateHelper.transitEstimate(
                        mActivity,
                        mDataSource.getDetailModel().getStockId(),
                        StockHelper.getTitle(mDataSource.getDetailModel()),
                        mDataSource.getDetailModel().getImages().isEmpty() ? "" : mDataSource.getDetailModel().getImages().get(0).getImageUrl(),
                        EstimateType.Estimate);

            } else { //  .ネットワークに接続できていない
                ConnectivityUtil.notNetworkDialog(getActivity(), R.string.network_error_notice_message);
            }

            // PUSH通知
        } else if (type == MessageEvent.MessageEventType.PUSH_NOTIFICATION) {
            // Push refresh reloads the thread without showing the retry dialog on failure.
            execute(true);

            // ブロック
        } else if (type == MessageEvent.MessageEventType.BLOCK) { // ブロック
            // The background task reads the current state from the server rather than from
            // mBlocked, flips it and writes it back. mBlocked changes only after success.
            new AsyncTask<Void, Void, Void>() {

                private boolean isBlocking;
                private Exception exception;

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // The value negated from the server state becomes the new blocked state.
                        isBlocking = !mMessengerClient.isBlocked(mClientId, getStockId());
                        mMessengerClient.blockUser(mClientId, getStockId(), isBlocking);
                    } catch (Exception e) {
                        exception = e;
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);

                    if (exception != null) {
                        LogUtil.w("Exception occurred on execute.", exception);
                        // Failure text is built from the old mBlocked: it reports that unblocking
                        // failed when the thread was blocked, and that blocking failed otherwise.
                        showCustomDialog(mActivity, BLOCK, String.format(DEFAULT_ERROR_MESSAGE_FORMAT,
                                mBlocked ? BLOCK_OFF : BLOCK), getString(R.string.close), null);
                        return;
                    }
                    // Built before mBlocked changes, so a thread that was unblocked reports "block
                    // done" and a blocked one reports "unblock done".
                    showCustomDialog(mActivity, BLOCK, String.format(DEFAULT_MESSAGE_FORMAT,
                            mBlocked ? BLOCK_OFF : BLOCK), getString(R.string.close), null);
                    // After the state changes, the input and toolbar are redrawn from it.
                    mBlocked = isBlocking;
                    enableMessageEntry(!mBlocked);
                    configureToolbar(mBlocked);
                }
            }.execute();
        } else if (type == MessageEvent.MessageEventType.NONE) {
            OnClickGuideIcon(getView());
        }
    }

    /**
     * グレーアウト
     *
     * @param view     {@link View}
     * @param fieldsOk boolean
     */
    private void grayoutView(View view, boolean fieldsOk) {
        // Multiplies the background by light gray to mark the view disabled, and clears the filter
        // to restore it. A null view is ignored, but the view needs a background drawable.
        if (view != null) {
            if (!fieldsOk) {
                view.getBackground().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
            } else {
                view.getBackground().setColorFilter(null);
            }
        }
    }

    /**
     * メッセージ入力の有効/無効を切り替える
     *
     * @param hasContent boolean
     */
    private void enableMessageEntry(final boolean hasContent) {
        // Does nothing until the details have loaded.
        if (!mDataSource.isResponse()) {
            return;
        }

        // Viewの変更
        View view = getView();
        if (view == null) {
            return;
        }

        final View sendView = view.findViewById(R.id.message_send);
        sendView.setEnabled(hasContent);

        final View editView = view.findViewById(R.id.message_edit);
        editView.setEnabled(hasContent);

        // The template panel is disabled together with the input.
        mSlidingUpPanelLayout.setEnabled(hasContent);

        final View editcontaner = view.findViewById(R.id.message_edit_contaner);
        // The container's listener returns true in both states, consuming every touch that reaches
        // the container itself.
        editcontaner.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                return true;
            }
        });

        grayoutView(sendView, hasContent);
        grayoutView(editView, hasContent);
        grayoutView(editcontaner, hasContent);
    }

    /**
     * Returns a new list of two local bubbles each time. They are shown above the thread and are
     * never sent to the server.
     */
    private ArrayList<ChatMessageData> createGooData() {
        ArrayList<ChatMessageData> list = new ArrayList<>();
        ChatMessageData chatMessageData = new ChatMessageData();
        chatMessageData.setMessageBody("画面下のコメント入力欄から\n販売店にメッセージが送れます");
        chatMessageData.setUser(CLIEANT_GOO);
        list.add(chatMessageData);

        chatMessageData = new ChatMessageData();
        chatMessageData.setMessageBody("販売店に気になることを\nメッセージで聞いてみましょう！");
        chatMessageData.setUser(CLIEANT_GOO);
        list.add(chatMessageData);
        return list;
    }

    /**
     * Decides which model the other methods read: the shop model or the stock model.
     */
    private boolean isShopMessage() {
        return mDataSource.isShopMessage();
    }

    @NonNull
    private String getStockId() {
        // Shop threads pass "" as the stock id to every messenger call and MessageQuery.
        return isShopMessage() ? "" : mDataSource.getDetailModel().getStockId();
    }

    @NonNull
    private String getImageUrl() {
        // Shops give their large image, or "" when it is blank. Stocks give their first image URL,
        // or "" when the list is null or empty.
        if (isShopMessage()) {
            return StringUtil.isBlank(mDataSource.getShopDetailModel().getShopImageL()) ? "" : mDataSource.getShopDetailModel().getShopImageL();
        } else {
            ArrayList<StockImage> imageData = (ArrayList<StockImage>) mDataSource.getDetailModel().getImages();
            if (imageData == null || imageData.isEmpty()) {
                return "";
            } else {
                return imageData.get(0).getImageUrl();
            }
        }
    }


    /**
     * ガイドアイコンのクリック処理
     */
    public void OnClickGuideIcon(View rootView) {

        // Fades the icon over 500 ms and then sets it to GONE after the same delay. AlphaAnimation
        // alone does not change visibility, so without this step the icon would reappear once the
        // animation ends. If the icon is already hidden, nothing happens.
        final ImageView image = (ImageView) rootView.findViewById(R.id.message_guide_icon);
        if (image.getVisibility() == View.VISIBLE) {
            AlphaAnimation alpha = new AlphaAnimation(1F, 0F);
            alpha.setDuration(500);
            image.startAnimation(alpha);
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    image.setVisibility(View.GONE);
                }
            }, 500);
        }
    }

    /**
     * Getter処理
     *
     * @param context    フラグメントからではなく、
     *                   getActivity()された物
     * @param flag       端末に保存する際のFlag
     *                   （Key値）
     * @param uniquename 端末に保存される名称の一意性をもたせる名称
     * @return boolean
     */
    private boolean getPreferenceFlag(Context context, String uniquename, String flag) {
        // A missing key reads as 0, so any stored value other than 1 means "not done yet" and
        // returns true.
        SharedPreferences prefs = context.getSharedPreferences(uniquename,
                Context.MODE_PRIVATE);

        // フラグを取得する。未取得時は0とする
        final int alertDialogCheckFlag = prefs.getInt(flag, 0);
        return alertDialogCheckFlag != 1;
    }

    /**
     * Setter処理
     *
     * @param context    フラグメントからではなく、
     *                   getActivity()された物
     * @param flag       端末に保存する際のFlag
     *                   （Key値）
     * @param uniquename 端末に保存される名称の一意性をもたせる名称
     */
    private void setPreferenceFlag(Context context, String uniquename, String flag) {
        // Writes 1 with apply, so the write finishes asynchronously.
        SharedPreferences prefs = context.getSharedPreferences(uniquename,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(flag, 1);
        editor.apply();
    }

    /**
     * Builds the consent dialog with a custom bold title and a layout holding two links. Agree
     * sends the current text, then stores the flag. Each link opens its web page in
     * fragment_container, closes the dialog and sets isTransitWebView, so onCurrentFragment
     * reopens the dialog on return.
     */
    private void showCustomAlertDialog() {

        final MyGlobalAlertDialog messageDialogBuilder = MyGlobalAlertDialog.createDialog(mActivity);
        TextView titleView = new TextView(mActivity);
        // Title padding is 16 dp on top and 8 dp below, converted to pixels for this screen.
        int paddingTop = convertDpToPx(mActivity, 16);
        int paddingBottom = convertDpToPx(mActivity, 8);
        titleView.setText(R.string.message_dialog_titles);
        titleView.setPadding(0, paddingTop, 0, paddingBottom);
        titleView.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        titleView.setTextSize(16.0F);
        messageDialogBuilder.setCustomTitle(titleView);

        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View dialogView = inflater.inflate(R.layout.message_dialog_layout, null);
        messageDialogBuilder.setView(dialogView);

        messageDialogBuilder.setPositiveButton(R.string.message_dialog_button_agree, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int id) {
                sendMessage(mEditText);
                setPreferenceFlag(mActivity, TERM_OF_USED_PREF, TERM_OF_USED_KEY_NAME);
            }
        }).setNegativeButton(R.string.cancel, null);

        // The links are wired on dialogView after show, using the same inflated view that the
        // dialog displays.
        messageDialogBuilder.show();

        // 利用規約へ飛ばす
        dialogView.findViewById(R.id.links_term_of_use).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container).webView(AppConst.getTermOfUseUrl()).commit();
                messageDialogBuilder.dismissDialog();
                isTransitWebView = true;
            }
        });

        // プライバシーポリシーへ飛ばす
        dialogView.findViewById(R.id.links_policy).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container).webView(AppConst.getPrivacyPolicyUrl()).commit();
                messageDialogBuilder.dismissDialog();
                isTransitWebView = true;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment is registered only while started, so bus events such as push refreshes
        // arrive only then. The isRegistered check avoids EventBus throwing on a second
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    //dpからpxへの変換
    private int convertDpToPx(Context context, int dp) {
        float dpWidth = dp;
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 8 dp at density
        // 1.33 is 10.64, plus 0.5 gives 11.14, which becomes 11 instead of the truncated 10.
        return (int) (dpWidth * density + 0.5);
    }

    /**
     * Messageの送信処理
     *
     * @param editText {@link EditText}
     */
    private void sendMessage(final EditText editText) {

        // Collapses the template panel first. Text that is only blank returns silently, and more
        // than 500 characters shows a dialog; otherwise the text is sent in the background.
        mSlidingUpPanelLayout.setPanelState(PanelState.COLLAPSED);
        String messageBody = editText.getText().toString();

        if (checkSpaces(messageBody)) {
            return;
        }

        final String successMessage = SEND;
        final String errorMessage = String.format(DEFAULT_ERROR_MESSAGE_FORMAT, successMessage);
        int length = messageBody.length();

        // 500文字を超えていた場合には、処理を抜けるようにする。
        if (length > MAX_MESSAGE_SIZE) {
            MyGlobalAlertDialog dialog = MyGlobalAlertDialog.createDialog(mActivity);
            dialog.setMessage("500文字を超えるメッセージは\n送信できません。")
                    .setTitle(getString(R.string.confirm)).setPositiveButton(R.string.ok, null);
            dialog.show();
            dialog.setCancelable(false);
            return;
        }

        // Set before the task starts and cleared in onPostExecute.
        isSending = true;
        new AsyncTask<String, Void, ChatMessageData>() {

            private Exception exception = null;

            @Override
            protected ChatMessageData doInBackground(String... messages) {
                // Builds the local bubble from the sent text, this user's credential as sender,
                // and the server time.
                final ChatMessageData chatMessageData = new ChatMessageData();
                final String message = messages[0];
                try {
                    mMessengerClient.sendMessage(mClientId, getStockId(), message);
                    chatMessageData.setMessageBody(message);
                    chatMessageData.setUser(mUserIDAndPass);

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.JAPAN);
                    // Server time is parsed as yyyy/MM/dd HH:mm:ss.SSS in the device's default
                    // time zone.
                    Date date = simpleDateFormat.parse(mMessengerClient.getServerTime());
                    chatMessageData.setRemarkDate(date);
                } catch (ParseException e) {
                    // A parse failure falls back to the device clock and still counts as a
                    // successful send.
                    LogUtil.e("Could not parse date", e);
                    chatMessageData.setRemarkDate(Calendar.getInstance().getTime());
                } catch (Exception e) {
                    // Any other failure, including a failed send, is recorded. The partly built
                    // data is returned but shown only when there is no exception.
                    exception = e;
                }
                return chatMessageData;
            }

            @Override
            protected void onPostExecute(ChatMessageData result) {
                super.onPostExecute(result);
                // Nothing is updated if the fragment was detached during the send.
                if (!isAdded()) {
                    return;
                }

                isSending = false;
                if (exception != null) {
                    LogUtil.w("Exception occurred on execute.", exception);
                    showCustomDialog(mActivity, successMessage, errorMessage, getString(R.string.close), null);

                } else {
                    // On success, the box is cleared and the block item returns because the thread
                    // now holds a message. The keyboard is hidden, the bubble is appended and the
                    // list scrolls to the bottom.
                    editText.setText("");
                    isHideBlock = false;
                    configureToolbar(mBlocked);
                    KeyboardUtil.dismissKeyboard(getContext(), editText);
                    mMessageAdapter.add(result);
                    mMessageAdapter.notifyDataSetChanged();
                    mListView.setSelection(mMessageAdapter.getCount() - 1);
                }
            }

        }.execute(messageBody);
    }

    // オンライン/オフライン表示態勢設定

    /**
     * メッセージ画面における、オンライン状況調査および表示
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public void ShowMGAnswerStatus() {
        // Sets the title and an online or offline badge for the partner. The method is skipped
        // before the data loads and while execute is connecting; execute calls it again when done.
        if (!mDataSource.isResponse()) {
            return;
        }

        if (isConectMessage) {
            return;
        }

        String title, subtitle;
        // Shops show their name with no subtitle; stocks show the client name with the stock title
        // as subtitle.
        if (isShopMessage()) {
            title = mDataSource.getShopDetailModel().getShopName();
            subtitle = "";
        } else {
            title = mDataSource.getDetailModel().getClientName();
            subtitle = StockHelper.getTitle(mDataSource.getDetailModel());
        }

        MessageQuery query = new MessageQuery(mClientId, getStockId());

        if (query != null) {
            // The partner name from MessageQuery is looked up as a user, refreshed, and then
            // checked for its onlineStatus and updatedDate attributes.
            String matchinguserName = query.getPartnerName();
            try {
                KiiUser.findUserByUserName(matchinguserName, new KiiUserCallBack() {

                    public void onFindCompleted(int token,
                                                KiiUser user,
                                                KiiUser newuser,
                                                Exception exception) {
                        if (exception != null) {
                            // エラーの場合
                            sendMainActivityEvent(title, subtitle, false);
                            return;
                        }

                        // ユーザーをリフレッシュする
                        newuser.refresh(new KiiUserCallBack() {

                            @Override
                            public void onRefreshCompleted(int token, Exception exception) {
                                if (exception != null) {
                                    // エラーの場合
                                    sendMainActivityEvent(title, subtitle, false);
                                } else {
                                    String onlineStatus = null;
                                    String updatedDate = null;

                                    // 存在検査
                                    if (newuser.has("onlineStatus")) {
                                        onlineStatus = newuser.getObject("onlineStatus").toString();
                                    }
                                    if (newuser.has("updatedDate")) {
                                        updatedDate = newuser.getObject("updatedDate").toString();
                                    }

                                    // Both attributes must be present and non-empty; otherwise the
                                    // partner shows as offline.
                                    if (onlineStatus != null
                                            && !onlineStatus.isEmpty()
                                            && updatedDate != null
                                            && !updatedDate.isEmpty()) {

                                        //Calendar型に変更
                                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.JAPAN);
                                        // updatedDate is parsed as Asia/Tokyo time, so the
                                        // comparison below is independent of the device zone.
                                        TimeZone jstZone = TimeZone.getTimeZone("Asia/Tokyo");
                                        sdf1.setTimeZone(jstZone);
                                        try {
                                            //isOnlineの生成
                                            // 2時間以上前の更新はオフラインとする
                                            Calendar inspection = Calendar.getInstance();
                                            // The cutoff is two hours before now. At 15:00 the
                                            // cutoff is 13:00: an update at 13:30 counts as
                                            // online, while one at 12:59, or exactly 13:00, does
                                            // not.
                                            inspection.add(Calendar.HOUR, -2);
                                            Calendar update = Calendar.getInstance();
                                            update.setTime(sdf1.parse(updatedDate));

                                            // Online only when the status string is "true" and the
                                            // update is after the cutoff; otherwise offline.
                                            if (Boolean.TRUE.toString().equals(onlineStatus) && update.after(inspection)) {
                                                sendMainActivityEvent(title, subtitle, true);
                                            } else {
                                                sendMainActivityEvent(title, subtitle, false);
                                            }
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                            sendMainActivityEvent(title, subtitle, false);
                                        }
                                    } else {
                                        sendMainActivityEvent(title, subtitle, false);
                                    }
                                }
                            }
                        });

                    }
                });
            } catch (IllegalStateException e) {
                // An IllegalStateException from the lookup also shows offline. Every failure path
                // above ends in offline.
                sendMainActivityEvent(title, subtitle, false);
            }
        } else {
            sendMainActivityEvent(title, subtitle, false);
        }
    }

    // 空白文字の処理.
    private boolean checkSpaces(final String checkText) {

        // Blank text, by jsoup's definition, counts as empty without further checks.
        boolean isBlank = StringUtil.isBlank(checkText);
        if (isBlank) {
            return true;
        }

        // 改行コードの削除
        String newText = checkText.replaceAll(BR, "");
        // 半角スペースの削除
        newText = newText.replaceAll(" ", "");
        // 全角スペースの削除
        newText = newText.replaceAll("　", "");

        //全て空白である事をチェック
        return newText.length() == 0;
    }

    @Override
    public void onSuccess(final Success result) {
        // The details have loaded, so the views can now be built.
        dismissProgress();
        updateView();
    }

    @Override
    public void onFailure(final Failure failure) {
        dismissProgress();
        // The retry choice reloads through setup. The other choice removes this fragment when the
        // activity is present.
        ConnectorAlert.RETRY.show(mActivity, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                setup();
            }
        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mActivity != null) {
                    popFragment(mActivity.getSupportFragmentManager());
                }
            }
        });
    }
}

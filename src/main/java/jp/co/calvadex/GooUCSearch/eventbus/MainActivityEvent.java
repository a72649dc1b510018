/*
 * Message to the main screen describing one change: the MainEventType says which kind, and only
 * the fields filled by the chosen constructor carry meaning. Each constructor sets a different
 * subset, and every other field keeps the Java default, so a getter for an unset field returns
 * null or false. View options are held as an EnumSet, and isOptionSet treats a missing set as
 * having no options. A new instance is built for each message and this class has no send method;
 * only the nested MainEventType can post itself.
 */
package jp.co.calvadex.GooUCSearch.eventbus;

import java.util.EnumSet;

import org.greenrobot.eventbus.EventBus;

/**
 * MainActivityに対して画面切替情報を伝えるEvent
 *
 */
public class MainActivityEvent extends BaseEvent {

    //イベントの種類
    private MainEventType mMainEvent;
    //ヘッダ・フッタを変更する場合
    private HeaderType mHeaderType;
    private FooterType mFooterType;
    //タイトル
    private String mTitle;
    private String mSubtitle;
    //ツールバーアイコンを変更するとき
    private ToolbarType mToolbarType;
    //オプション
    private boolean mFavorite;
    private boolean mKeyword;
    private boolean mOnlineStatus;
    private boolean mShowLogo;
    /**
     * Null unless one of the two ViewOption constructors ran, which is why isOptionSet checks for
     * null before calling contains().
     */
    private EnumSet<ViewOption> mViewOptions;

    /**
     * コンストラクタ
     *
     * @param event
     * @param headerType
     * @param footerType
     */
    public MainActivityEvent(MainEventType event, HeaderType headerType, FooterType footerType) {
        // Title, subtitle and toolbar fields stay null here.
        this.mMainEvent = event;
        mHeaderType = headerType;
        mFooterType = footerType;
    }

    /**
     * コンストラクタ
     *
     * @param event
     * @param title
     */
    public MainActivityEvent(MainEventType event, String title) {
        // Delegates with an empty subtitle, so getSubtitle() gives "" rather than null.
        this(event, title, "");
    }

    /**
     * コンストラクタ
     *
     * @param event
     * @param title
     * @param subtitle
     */
    public MainActivityEvent(MainEventType event, String title, String subtitle) {
        this.mMainEvent = event;
        mTitle = title;
        mSubtitle = subtitle;
    }

    /**
     * コンストラクタ
     *
     * @param event
     * @param toolbarType
     */
    public MainActivityEvent(MainEventType event, ToolbarType toolbarType) {
        // Delegates with favorite and keyword both false.
        this(event, toolbarType, false, false);
    }

    /**
     * コンストラクタ
     *
     * @param event
     * @param toolbarType
     * @param isFavorite
     */
    public MainActivityEvent(MainEventType event, ToolbarType toolbarType, boolean isFavorite) {
        this(event, toolbarType, isFavorite, false);
    }

    /**
     * EnumSet.of needs at least one option, which the separate first parameter guarantees; repeats
     * collapse, e.g. (BLOCKED, BLOCKED, HIDE_ESTIMATE) gives a set of two.
     */
    public MainActivityEvent(MainEventType event, ToolbarType toolbarType, ViewOption viewOption, ViewOption... viewOptions) {
        this(event, toolbarType, false, false);
        mViewOptions = EnumSet.of(viewOption, viewOptions);
    }

    /**
     * Keeps the caller's set itself, so later changes the caller makes to it show through
     * isOptionSet; a null set makes every option read as unset.
     */
    public MainActivityEvent(MainEventType event, ToolbarType toolbarType, EnumSet<ViewOption> viewOption) {
        this(event, toolbarType, false, false);
        mViewOptions = viewOption;
    }

    /**
     * コンストラクタ
     *
     * @param event
     * @param toolbarType
     * @param isFavorite
     * @param hasKeyword
     */
    public MainActivityEvent(MainEventType event, ToolbarType toolbarType, boolean isFavorite, boolean hasKeyword) {
        this.mMainEvent = event;
        mToolbarType = toolbarType;
        mFavorite = isFavorite;
        this.mKeyword = hasKeyword;
    }

    /**
     * コンストラクタ
     */
    public MainActivityEvent(MainEventType event, boolean showLogo) {
        // Only the logo flag is set; the toolbar type stays null.
        this.mMainEvent = event;
        mShowLogo = showLogo;
    }

    /**
     * コンストラクタ
     *
     * @param event
     */
    public MainActivityEvent(MainEventType event) {
        this.mMainEvent = event;
    }

    /**
     * Like the title and subtitle constructor plus the online flag; a null subtitle is stored as
     * given rather than replaced by "".
     */
    public MainActivityEvent(MainEventType event, String title, String subtitle, boolean onlineStatus) {
        this.mMainEvent = event;
        mTitle = title;
        mSubtitle = subtitle;
        mOnlineStatus = onlineStatus;
    }

    /**
     * Main イベントタイプ
     *
     * @return
     */
    public MainEventType getMainEvent() {
        return mMainEvent;
    }

    /**
     * HeaderType取得
     *
     * @return
     */
    public HeaderType getHeaderType() {
        return mHeaderType;
    }

    /**
     * FooterType取得
     *
     * @return
     */
    public FooterType getFooterType() {
        return mFooterType;
    }

    /**
     * チトル取得
     *
     * @return
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * サブチトル取得
     *
     * @return
     */
    public String getSubtitle() {
        return mSubtitle;
    }

    /**
     * ToolbarType取得
     *
     * @return
     */
    public ToolbarType getToolbarType() {
        return mToolbarType;
    }

    /**
     * お気に入り取得
     *
     * @return
     */
    public boolean isFavorite() {
        return mFavorite;
    }

    /**
     * キーワード検索取得
     *
     * @return
     */
    public boolean isKeyword() {
        return mKeyword;
    }

    public boolean isOnlineStatus() {
        return mOnlineStatus;
    }

    public boolean isShowLogo() {
        return mShowLogo;
    }

    /**
     * 表示オプション取得
     *
     * @param viewOption
     * @return
     */
    public boolean isOptionSet(MainActivityEvent.ViewOption viewOption) {
        // Gives false for every ViewOption on events built without options.
        return (mViewOptions != null) && mViewOptions.contains(viewOption);
    }

    /**
     * イベント種類
     */
    public enum MainEventType implements Event {
        /**
         * Each constant can also be posted on its own through send(), carrying none of the outer
         * class's payload.
         */
        TOOLBAR_TITLE,
        HEADER_FOOTER,
        TOOLBAR_ICON,
        TOOLBAR_LOGO,
        MYPAGE_COUNT,
        TOOLBAR_TITLE_MESSAGE,
        ;

        @Override
        public void send() {
            EventBus.getDefault()
                    .post(this);
        }
    }

    /**
     * ToolbarType
     */
    public enum ToolbarType {
        STOCK_LIST,
        DETAIL,
        TOP,
        SHOP_LIST,
        HOME,
        NARROW,
        CLOSE,
        COMPARE,
        CANCEL,
        NONE,
        SELECT,
        MESSAGE,
        GUIDE,
        ModelGrade,
    }

    /**
     * Flags combined into an EnumSet by the outer class and by ToolbarItemEvent.
     */
    public enum ViewOption {
        HIDE_FREE_CALL,
        HIDE_ESTIMATE,
        BLOCKED,
        NOT_BLOCKED,
        HIDE_BLOCK,
    }
}

/*
 * Holds one message thread's summary, built from a JSON object. parseFromJson reads each key with
 * org.json's opt getters, turns integer codes into the nested enums by ordinal, and hands
 * everything to the full constructor. That constructor converts each date string through getDate
 * and derives the unread count. The related stock detail or shop data is not in the JSON: callers
 * attach it afterwards with setStockDetailModel or setShopListData, and isShopMessage decides
 * which of the two the display methods read. getRoomName and getRoomSubName use the attached model
 * without a null check, while getMessage and getMessageImageUrl fall back to an empty string.
 */
package jp.co.calvadex.GooUCSearch.old.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.co.calvadex.GooUCSearch.models.StockDetailModel;
import jp.co.calvadex.GooUCSearch.models.StockImage;
import jp.co.calvadex.GooUCSearch.util.StockHelper;

import org.json.JSONObject;
import org.jsoup.helper.StringUtil;

public class MessageModel {

	private static final String PARAM_ID = "_id";
	private static final String PARAM_PATNER_NAME = "partnerName";
	private static final String PARAM_STOCK_ID = "stockId";
	private static final String PARAM_GROUP_ID = "groupId";
	private static final String PARAM_TALK_COUNT = "remarkNumber";
	private static final String PARAM_READ_COUNT = "readNumber";
	private static final String PARAM_LAST_READ_DATE = "lastReadDate";
	private static final String PARAM_IS_BLOCKING = "blockingFlg";
	private static final String PARAM_IS_BLOCKED = "blockedFlg";
	private static final String PARAM_READ_STATUS = "readStatus";
	private static final String PARAM_IS_ANSER = "answerAlreadyFlg";
	private static final String PARAM_REPLAY = "replyType";
	private static final String PARAM_INFOMATION = "information";
	private static final String PARAM_LAST_COMMENT_USER = "lastRemarkUser";
	private static final String PARAM_MY_FIRST_COMMENT = "myselfFirstRemark";
	private static final String PARAM_MY_FIRST_COMMENT_DATE = "myselfFirstRemarkDate";
	private static final String PARAM_MY_LAST_COMMENT = "myselfLastRemark";
	private static final String PARAM_MY_LAST_COMMENT_DATE = "myselfLastRemarkDate";
	private static final String PARAM_PARTNER_FIRST_COMMENT = "partnerFirstRemark";
	private static final String PARAM_PARTNER_FIRST_COMMENT_DATE = "partnerFirstRemarkDate";
	private static final String PARAM_PARTNER_LAST_COMMENT = "partnerLastRemark";
	private static final String PARAM_PARTNER_LAST_COMMENT_DATE = "partnerLastRemarkDate";
	private static final String PARAM_STATUS = "status";
	private static final String PARAM_ENTRY_DATE = "_created";
	private static final String PARAM_UPDATE_DATE = "_modified";
	private static final String PARAM_OWNER = "_owner";
	private static final String PARAM_VERSION = "_version";

	private String mId;
	private String mPatnerName;
	private String mStockId;
	private String mGroupId;
	private int mTalkCount;

	private int mReadCount;
	private Date mLastReadData;
	private boolean isBlocking;
	private boolean isBlocked;
	private ReadStatus mReadStatus;
	private boolean isAnser;
	private ReplayType mReplay;
	private String mInfomation;
	private String mLastCommentUser;
	private String mMyFirstComment;
	private Date mMyFirstCommentData;
	private String mMyLastComment;
	private Date mMyLastCommentDate;
	private String mPartnerFirstComment;
	private Date mPartnerFirstCommentData;
	private String mPartnerLastComment;
	private Date mPartnerLastCommentDate;
	private MessageStatus mStatus;
	private Date mEntryDate;
	private Date mUpdateDate;
	private String mOwner;
	private int mVersion;

	/**
	 * Not set by either constructor; attached through setStockDetailModel and read only for
	 * threads that are not shop threads.
	 */
	private StockDetailModel mStockDetailModel;

	/**
	 * Not set by either constructor; attached through setShopListData and read only when
	 * isShopMessage is true.
	 */
	private ShopListData mShopListData;

	/**
	 * Starts false in both constructors and changes only through setExpired.
	 */
	private boolean isExpired;

	/**
	 * Set in the full constructor as talk count minus read count; the private constructor leaves
	 * it at the int default 0.
	 */
	private int mUnReadCount;


	/**
	 * Missing keys take the opt defaults (empty string, 0, false) instead of throwing. Any
	 * exception while building is printed and replaced by the private constructor's empty model,
	 * so the result is never null.
	 */
	public static MessageModel parseFromJson(JSONObject json) {
		try {

			// stockIdが取れないときは店舗との取引
			MessageModel messageModel = new MessageModel(
					json.optString(PARAM_ID),
					json.optString(PARAM_PATNER_NAME),
					json.optString(PARAM_STOCK_ID), json
							.optString(PARAM_GROUP_ID), json
							.optInt(PARAM_TALK_COUNT), json
							.optInt(PARAM_READ_COUNT), json
							.optString(PARAM_LAST_READ_DATE), json
							.optBoolean(PARAM_IS_BLOCKING), json
							.optBoolean(PARAM_IS_BLOCKED),
					getReadStatus(json.optInt(PARAM_READ_STATUS)),
					json.optBoolean(PARAM_IS_ANSER),
					getReplayType(json.optInt(PARAM_REPLAY)),
					json.optString(PARAM_INFOMATION), json
							.optString(PARAM_LAST_COMMENT_USER), json
							.optString(PARAM_MY_FIRST_COMMENT), json
							.optString(PARAM_MY_FIRST_COMMENT_DATE), json
							.optString(PARAM_MY_LAST_COMMENT), json
							.optString(PARAM_MY_LAST_COMMENT_DATE), json
							.optString(PARAM_PARTNER_FIRST_COMMENT),
					json.optString(PARAM_PARTNER_FIRST_COMMENT_DATE),
					json.optString(PARAM_PARTNER_LAST_COMMENT),
					json.optString(PARAM_PARTNER_LAST_COMMENT_DATE),
					getStatus(json.optInt(PARAM_STATUS)),
					json.optString(PARAM_ENTRY_DATE), json
							.optString(PARAM_UPDATE_DATE), json
							.optString(PARAM_OWNER), json
							.optInt(PARAM_VERSION));
			return messageModel;
		} catch (Exception e) {
			e.printStackTrace();
			return new MessageModel();
		}
	}

	/**
	 * Stores the arguments as given, except that each date string goes through getDate, which can
	 * yield null, and the unread count is derived; for example talkCount 10 and readCount 7 give
	 * 3.
	 */
	public MessageModel(String id, String patnerName, String stockId,
			String groupId, int talkCount, int readCount, String lastReadData,
			boolean isBlocking, boolean isBlocked, ReadStatus readStatus,
			boolean isAnser, ReplayType replay, String infomation,
			String lastCommentUser, String myFirstComment,
			String myFirstCommentDate, String myLastComment,
			String myLastCommentDate, String partnerFirstComment,
			String partnerFirstCommentDate, String partnerLastComment,
			String partnerLastCommentDate, MessageStatus status,
			String entryDate, String updateDate, String owner, int version) {
		mId = id;
		mPatnerName = patnerName;
		// stockId が取得できない場合は店舗とのお取引
		mStockId = stockId;
		mGroupId = groupId;
		mTalkCount = talkCount;
		mReadCount = readCount;
		// If readCount exceeds talkCount the result is negative, and isUnRead still reports that
		// as unread.
		mUnReadCount = mTalkCount - mReadCount;
		mLastReadData = getDate(lastReadData);
		this.isBlocking = isBlocking;
		this.isBlocked = isBlocked;
		mReadStatus = readStatus;
		this.isAnser = isAnser;
		mReplay = replay;
		mInfomation = infomation;
		mLastCommentUser = lastCommentUser;
		mMyFirstComment = myFirstComment;
		mMyFirstCommentData = getDate(myFirstCommentDate);
		mMyLastComment = myLastComment;
		mMyLastCommentDate = getDate(myLastCommentDate);
		mPartnerFirstComment = partnerFirstComment;
		mPartnerFirstCommentData = getDate(partnerFirstCommentDate);
		mPartnerLastComment = partnerLastComment;
		mPartnerLastCommentDate = getDate(partnerLastCommentDate);
		mStatus = status;
		mEntryDate = getDate(entryDate);
		mUpdateDate = getDate(updateDate);
		mOwner = owner;
		mVersion = version;
		isExpired = false;
	}

	/**
	 * Fallback used by parseFromJson on failure, with empty strings, null dates, zero counts, READ
	 * status, the answered flag true, TYPE_NG reply and STATE_OK status. Because mUnReadCount
	 * stays 0, isUnRead returns false.
	 */
	private MessageModel() {
		mId = "";
		mPatnerName = "";
		// stockId が取得できない場合は店舗とのお取引
		mStockId = "";
		mGroupId = "";
		mTalkCount = 0;
		mReadCount = 0;
		mLastReadData = null;
		isBlocking = false;
		isBlocked = false;
		mReadStatus = ReadStatus.READ;
		isAnser = true;
		mReplay = ReplayType.TYPE_NG;
		mInfomation = null;
		mLastCommentUser = "";
		mMyFirstComment = "";
		mMyFirstCommentData = null;
		mMyLastComment = "";
		mMyLastCommentDate = null;
		mPartnerFirstComment = "";
		mPartnerFirstCommentData = null;
		mPartnerLastComment = "";
		mPartnerLastCommentDate = null;
		mStatus = MessageStatus.STATE_OK;
		mEntryDate = null;
		mUpdateDate = null;
		mOwner = "";
		mVersion = 0;
		isExpired = false;
	}

	// 書式付きの日時、失敗時はエポックミリ秒として解釈する
	private static Date getDate(String data) {
		// Null in gives null out, so every date field may be null and each Date getter checks for
		// that.
		if (data == null) {
			return null;
		}
		// A new formatter is built on every call; SimpleDateFormat is not thread-safe, so a shared
		// static instance would need synchronization.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.JAPAN);
		try {
			return sdf.parse(data);
		} catch (Exception e) {
			e.printStackTrace();
			// Second attempt reads a string of digits as milliseconds since the epoch. Any other
			// text gives null after both stack traces are printed.
			try {
				long l = Long.parseLong(data);
				return new Date(l);
			} catch (Exception ee) {
				ee.printStackTrace();
				return null;
			}
		}
	}

	/**
	 * Maps the code by enum ordinal: 0 gives READ, 1 UNREAD, 2 UNANSWERED, and anything else,
	 * negative or 3 and up, gives READ. Reordering the ReadStatus constants changes how incoming
	 * codes are read.
	 */
	private static ReadStatus getReadStatus(int readStatus) {
		if (readStatus == ReadStatus.READ.ordinal()) {
			return ReadStatus.READ;
		} else if (readStatus == ReadStatus.UNREAD.ordinal()) {
			return ReadStatus.UNREAD;
		} else if (readStatus == ReadStatus.UNANSWERED.ordinal()) {
			return ReadStatus.UNANSWERED;
		} else {
			return ReadStatus.READ;
		}
	}

	/**
	 * Code 0 gives TYPE_OK, 1 gives TYPE_NG, and any other code gives TYPE_OK.
	 */
	private static ReplayType getReplayType(int replay) {
		if (replay == ReplayType.TYPE_OK.ordinal()) {
			return ReplayType.TYPE_OK;
		} else if (replay == ReplayType.TYPE_NG.ordinal()) {
			return ReplayType.TYPE_NG;
		} else {
			return ReplayType.TYPE_OK;
		}
	}

	/**
	 * Codes are compared with ReplayType ordinals, so 0 gives STATE_OK, 1 gives STATE_NG and any
	 * other gives STATE_OK. Reordering ReplayType would change this mapping too.
	 */
	private static MessageStatus getStatus(int status) {
		if (status == ReplayType.TYPE_OK.ordinal()) {
			return MessageStatus.STATE_OK;
		} else if (status == ReplayType.TYPE_NG.ordinal()) {
			return MessageStatus.STATE_NG;
		} else {
			return MessageStatus.STATE_OK;
		}
	}

	public String getId() {
		return mId;
	}

	public String getPatnerName() {
		return mPatnerName;
	}

	/**
	 * Shop threads return the shop name and others the stock's client name. The chosen model is
	 * used without a null check, so it must be attached first.
	 */
	public String getRoomName() {
		if (isShopMessage()) {
			return mShopListData.getName();
		} else {
			return mStockDetailModel.getClientName();
		}
	}

	/**
	 * Only stock threads have a subtitle, built by StockHelper from the attached stock model; shop
	 * threads get an empty string.
	 */
	public String getRoomSubName() {
		if (!isShopMessage()) {
			return StockHelper.getTitle(mStockDetailModel);
		}
		return "";
	}

	public String getStockId() {
		return mStockId;
	}

	public String getGroupId() {
		return mGroupId;
	}

	public int getTalkCount() {
		return mTalkCount;
	}

	public int getReadCount() {
		return mReadCount;
	}

	public int getUnReadCount() {
		return mUnReadCount;
	}

	/**
	 * True for any nonzero difference, including a negative one.
	 */
	public boolean isUnRead() {
		return mUnReadCount != 0;
	}

	/**
	 * Returns a copy so callers cannot change the stored date; every Date getter below follows the
	 * same pattern.
	 */
	public Date getLastReadData() {
		return mLastReadData == null ? null : new Date(mLastReadData.getTime());
	}

	public boolean isBlocking() {
		return isBlocking;
	}

	public boolean isBlocked() {
		return isBlocked;
	}

	public ReadStatus getReadStatus() {
		return mReadStatus;
	}

	public boolean isAnser() {
		return isAnser;
	}

	public ReplayType getReplay() {
		return mReplay;
	}

	public String getInfomation() {
		return mInfomation;
	}

	public String getLastCommentUser() {
		return mLastCommentUser;
	}

	public String getMyFirstComment() {
		return mMyFirstComment;
	}

	public Date getMyFirstCommentData() {
		return mMyFirstCommentData == null ? null : new Date(mMyFirstCommentData.getTime());
	}

	public String getMyLastComment() {
		return mMyLastComment;
	}

	public Date getMyLastCommentDate() {
		return mMyLastCommentDate == null ? null : new Date(mMyLastCommentDate.getTime());
	}

	public String getPartnerFirstComment() {
		return mPartnerFirstComment;
	}

	public Date getPartnerFirstCommentData() {
		return mPartnerFirstCommentData == null ? null : new Date(mPartnerFirstCommentData.getTime());
	}

	public String getPartnerLastComment() {
		return mPartnerLastComment;
	}

	public Date getPartnerLastCommentDate() {
		return mPartnerLastCommentDate == null ? null : new Date(mPartnerLastCommentDate.getTime());
	}

	public MessageStatus getStatus() {
		return mStatus;
	}

	public Date getEntryDate() {
		return mEntryDate == null ? null : new Date(mEntryDate.getTime());
	}

	public Date getUpdateDate() {
		return mUpdateDate == null ? null : new Date(mUpdateDate.getTime());
	}

	public String getOwner() {
		return mOwner;
	}

	public int getVersion() {
		return mVersion;
	}

	public StockDetailModel getStockDetailModel() {
		return mStockDetailModel;
	}

	public void setStockDetailModel(StockDetailModel mStockDetailModel) {
		this.mStockDetailModel = mStockDetailModel;
	}

	public ShopListData getShopListModel() {
		return mShopListData;
	}

	public void setShopListData(ShopListData mShopListData) {
		this.mShopListData = mShopListData;
	}

	public boolean isExpired() {
		return isExpired;
	}

	public void setExpired(boolean isExpired) {
		this.isExpired = isExpired;
	}


	// メッセージ表示ロジック
	public boolean isShopMessage() {
		// A shop thread needs a blank stock id (null, empty or whitespace) and a non-blank partner
		// name. When both are blank the thread is handled as a stock thread.
		return (StringUtil.isBlank(mStockId) && !StringUtil.isBlank(mPatnerName));
	}

	public String getTitle() {
		// Built by string concatenation, so the date appears in Date's default toString form, not
		// in the pattern getDate parses.
		return mPartnerLastCommentDate + " " + mPartnerLastComment;
	}

	/**
	 * Shop threads use the shop's image URL when it is not blank; stock threads use the first
	 * image in the stock model's list, cast to StockImage. A missing model, a blank URL or an
	 * empty or null image list all give an empty string.
	 */
	public String getMessageImageUrl() {
		if (isShopMessage()) {
			if (mShopListData == null) {
				return "";
			} else if (!StringUtil.isBlank(mShopListData.getImageURL())) {
				return mShopListData.getImageURL();
			}

		} else {
			if (mStockDetailModel == null) {
				return "";
			} else if ((mStockDetailModel.getImages() != null&& !mStockDetailModel.getImages().isEmpty())) {
				return ((StockImage) mStockDetailModel.getImages().get(0)).getImageUrl();
			}
		}
		return "";
	}

	public String getEntryDateText() {
		// Concatenates the Date object, so the text uses Date's toString form rather than a
		// formatted date.
		return "登録日:" + mEntryDate;
	}

	public String getMessage() {
		// Null-tolerant counterpart of getRoomName and getRoomSubName: shop threads show the shop
		// name, stock threads the StockHelper title, and a missing model gives an empty string.
		if (isShopMessage()) {
			return mShopListData != null ? mShopListData.getName() : "";
		} else {
			return mStockDetailModel != null ? StockHelper.getTitle(mStockDetailModel) :"";
		}
	}

	/**
	 * 既読状態.
	 *
	 */
	public static enum ReadStatus {
		/** 既読. */
		READ,
		/** 未読. */
		UNREAD,
		/** 未返信. */
		UNANSWERED
	}

	/**
	 * 返信可能か否か.
	 *
	 */
	public static enum ReplayType {
		/** 返信可能. */
		TYPE_OK,
		/** 返信不可. */
		TYPE_NG
	}

	/**
	 * 状態.
	 *
	 */
	public static enum MessageStatus {
		/**
		 * Order matters, because getStatus picks these constants by matching codes 0 and 1.
		 */
		STATE_OK,
		STATE_NG
	}

}

/*
 * Wraps the cloud storage SDK for per-stock chats between two users: accounts and login, sending
 * and reading messages, block flags, online status and a notification email. Callers set the API
 * key and app id, call initialise, then createUser or login. Calls acting on the signed-in user go
 * through getCurrentUser and fail when nobody is signed in. Each user's chat_friends bucket holds
 * summaries keyed by partner and stock, found by findMatchingChat; a summary's groupId names the
 * group whose chat_room bucket holds the messages, and its read counters are updated after each
 * read. Most calls turn IO errors into RecoverableNetworkException and server errors into
 * ServerFaultException.
 */
package jp.co.calvadex.GooUCSearch.old.controller;

import android.net.Uri;

import com.brivelor.cloud.storage.Kii;
import com.brivelor.cloud.storage.KiiBucket;
import com.brivelor.cloud.storage.KiiGroup;
import com.brivelor.cloud.storage.KiiObject;
import com.brivelor.cloud.storage.KiiServerCodeEntry;
import com.brivelor.cloud.storage.KiiServerCodeEntryArgument;
import com.brivelor.cloud.storage.KiiServerCodeExecResult;
import com.brivelor.cloud.storage.KiiUser;
import com.brivelor.cloud.storage.UserFields;
import com.brivelor.cloud.storage.exception.app.AppException;
import com.brivelor.cloud.storage.exception.app.ConflictException;
import com.brivelor.cloud.storage.exception.app.NotFoundException;
import com.brivelor.cloud.storage.query.KiiClause;
import com.brivelor.cloud.storage.query.KiiQuery;
import com.brivelor.cloud.storage.query.KiiQueryResult;
import com.teldarel.framework.utilitys.LogUtil;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.co.calvadex.GooUCSearch.old.exception.RecoverableNetworkException;
import jp.co.calvadex.GooUCSearch.old.exception.ServerFaultException;
import jp.co.calvadex.GooUCSearch.old.model.ChatMessageData;
import jp.co.calvadex.GooUCSearch.old.model.MessageModel;

import org.json.JSONException;
import org.json.JSONObject;

public class MessengerClient
{
  /**
   * Bucket names as used below: chat_list is app-wide and receives sent messages, chat_friends is
   * per user and holds chat summaries, chat_room is per group and holds messages, users_mail is
   * per user and holds email settings.
   */
  public static final String CHAT_LIST = "chat_list";
  public static final String CHAT_FRIENDS_LIST = "chat_friends";
  public static final String CHAT_ROOM = "chat_room";
  public static final String REMAKER_TYPE = "GNAPP";
  public static final String DEVICE_TYPE = "APP";
  public static final String USERS_EMAIL = "users_mail";
  public static final int MESSAGE_TYPE = 0;
  public static final int EMAIL_SITE_TYPE = 0;
  public static final int EMAIL_TERMINAL_TYPE = 1;
  /**
   * Used both as the userType of new accounts and as part of the key that finds the email-settings
   * row.
   */
  private static final int EMAIL_USER_TYPE = 0;
  public static final boolean SEND_EMAIL = true;
  private String apiKey;
  private String appId;

  public String getApiKey ()
  {
    return this.apiKey;
  }

  public void setApiKey (String apiKey)
  {
    this.apiKey = apiKey;
  }

  public String getAppId ()
  {
    return this.appId;
  }

  public void setAppId (String appId)
  {
    this.appId = appId;
  }

  /**
   * Registers an account with default custom attributes: online, type and status zero, and an
   * empty updatedDate. A taken user name is only logged, so the call returns normally and callers
   * cannot tell a new account from an existing one. Any other conflict or server error becomes
   * ServerFaultException, which must be unchecked because this method does not declare it.
   */
  public void createUser (String username, String password)
    throws RecoverableNetworkException
  {
    KiiUser user = KiiUser.createWithUsername (username);
    user.set ("onlineStatus", Boolean.valueOf (true));
    user.set ("userType", EMAIL_USER_TYPE);
    user.set ("siteInfo", EMAIL_SITE_TYPE);
    user.set ("userStatus", 0);
    user.set ("updatedDate", "");
    try
    {
      user.register (password);
    } catch (IOException e)
    {
      throw new RecoverableNetworkException ("Could not create account.", e);
    } catch (ConflictException e)
    {
      ConflictException.Reason reason = e.getReason ();
      if (!ConflictException.Reason.USER_ALREADY_EXISTS.equals (reason))
      {
        throw new ServerFaultException ("Could not create account.", e);
      }
      LogUtil.w ("User already exists.", e);
    } catch (AppException e)
    {
      throw new ServerFaultException ("Could not create account.", e);
    }
  }

  /**
   * Must run after both setApiKey and setAppId and before any other call. It throws
   * IllegalStateException if either value is missing and always targets the JP site.
   */
  public void initialise ()
  {
    if ((this.apiKey == null) || (this.appId == null))
    {
      throw new IllegalStateException ();
    }
    Kii.initialize (this.appId, this.apiKey, Kii.Site.JP);
  }

  public void login (String username, String password)
    throws RecoverableNetworkException
  {
    try
    {
      KiiUser.logIn (username, password);
    } catch (IOException e)
    {
      throw new RecoverableNetworkException ("Could not log into client.", e);
    } catch (AppException e)
    {
      throw new ServerFaultException ("Could not log into client.", e);
    }
  }

  public void logout ()
  {
    KiiUser.logOut ();
  }

  /**
   * Runs the server-side function getServerTime with timeZone JP and returns the returnedValue
   * string; optString gives an empty string if that key is absent. updateChatSummary stores this
   * string as lastReadDate and convertServerDate later parses it, so the two formats must match or
   * the parse falls back to the current time.
   */
  public String getServerTime ()
    throws RecoverableNetworkException
  {
    try
    {
      KiiServerCodeEntry entry = Kii.serverCodeEntry ("getServerTime");

      JSONObject params = new JSONObject ();
      params.put ("timeZone", "JP");

      KiiServerCodeExecResult result = entry.execute (KiiServerCodeEntryArgument.newArgument (params));
      JSONObject obj = result.getReturnedValue ();
      return obj.optString ("returnedValue");
    } catch (IOException e)
    {
      throw new RecoverableNetworkException ("Could not retrieve server time; IO error.", e);
    } catch (AppException e)
    {
      throw new ServerFaultException ("Could not retrieve server time.", e);
    } catch (JSONException e)
    {
      throw new ServerFaultException ("Could not retrieve server time; internal processing error.", e);
    }
  }

  /**
   * Saves a new object to the app-wide chat_list bucket, stamped with the sender's username and
   * the server time. The server-time request runs before the save, so if it fails nothing is
   * stored. Nothing is written to a chat room here.
   */
  public void sendMessage (String partnerName, String stockId, String message)
    throws ServerFaultException, RecoverableNetworkException
  {
    try
    {
      KiiUser user = getCurrentUser ();
      KiiObject chatList = Kii.bucket (CHAT_LIST).object ();

      chatList.set ("remarkerName", user.getUsername ());
      chatList.set ("partnerName", partnerName);
      chatList.set ("stockId", stockId);
      chatList.set ("information", "");
      chatList.set ("messageBody", message);
      chatList.set ("remakerType", REMAKER_TYPE);
      chatList.set ("deviceType", DEVICE_TYPE);
      chatList.set ("sendMailFlg", Boolean.valueOf (SEND_EMAIL));
      chatList.set ("messageType", MESSAGE_TYPE);
      chatList.set ("remarkDate", getServerTime ());
      chatList.save ();
    } catch (IOException e)
    {
      throw new RecoverableNetworkException ("Could not send message; IO error.", e);
    } catch (AppException e)
    {
      throw new ServerFaultException ("Could not send message.", e);
    }
  }

  /**
   * Finds the newest summary for the query's partner and stock in the signed-in user's
   * chat_friends bucket. If there is none, it returns empty results with a total of zero.
   * Otherwise it ANDs the query's filters against that group's chat_room bucket, counts the
   * matches, fetches them and finally marks the summary read up to its remarkNumber.
   */
  public MessageQueryResults queryMessages (MessageQuery query)
    throws RecoverableNetworkException
  {
    MessageQueryResults results = new MessageQueryResults ();
    results.setTotalItems (0);
    KiiUser user = getCurrentUser ();
    String stockId = query.getStockId ();
    try
    {
      KiiObject chatSummary = findMatchingChat (user, query.getPartnerName (), query.getStockId ());
      if (chatSummary != null)
      {
        // groupId holds a URI string, which is parsed into the group whose bucket holds this
        // conversation's messages.
        String groupId = chatSummary.getString ("groupId");

        KiiGroup group = KiiGroup.createByUri (Uri.parse (groupId));
        KiiBucket bucket = group.bucket (CHAT_ROOM);
        List<KiiClause> clauses = new ArrayList<KiiClause> ();
        String remarkerName = query.getRemarkerName ();
        if (remarkerName != null)
          clauses.add (KiiClause.equals ("remarkerName", remarkerName));
        clauses.add (KiiClause.equals ("stockId", stockId));
        String contents = query.getContents ();
        if (contents != null)
        {
          // An in-clause matches messages whose body equals contents, not ones that merely contain
          // it.
          clauses.add (KiiClause.inWithStringValue ("messageBody", contents));
        }
        Date modifiedFrom = query.getModifiedFromDate ();
        // Bounds are inclusive and compared as epoch milliseconds against the built-in _modified
        // and _created timestamps.
        if (modifiedFrom != null)
          clauses.add (KiiClause.greaterThanOrEqual ("_modified", modifiedFrom.getTime ()));
        Date modifiedTo = query.getModifiedToDate ();
        if (modifiedTo != null)
          clauses.add (KiiClause.lessThanOrEqual ("_modified", modifiedTo.getTime ()));
        Date createdFrom = query.getCreatedFromDate ();
        if (createdFrom != null)
          clauses.add (KiiClause.greaterThanOrEqual ("_created", createdFrom.getTime ()));
        Date createdTo = query.getCreatedToDate ();
        if (createdTo != null)
          clauses.add (KiiClause.lessThanOrEqual ("_created", createdTo.getTime ()));
        KiiQuery kiiQuery;
        if (clauses.isEmpty ())
        {
          kiiQuery = new KiiQuery ();
        } else
        {
          KiiClause clause = KiiClause.and ((KiiClause[]) clauses.toArray (new KiiClause[clauses.size ()]));
          kiiQuery = new KiiQuery (clause);
        }
        // The count runs before sort and limit are applied, so totalItems covers every match. For
        // example, 57 matches with limit 20 give totalItems 57 but 20 results.
        int totalItems = bucket.count (kiiQuery);

        MessageQuery.SortField sortField = query.getSortField ();
        if (sortField != null)
        {
          // With a sort field set, an order of None or null adds no sort.
          if (MessageQuery.SortOrder.Ascending.equals (query.getSortOrder ()))
            kiiQuery.sortByAsc (sortField.getFieldName ());
          else if (MessageQuery.SortOrder.Descending.equals (query.getSortOrder ()))
          {
            kiiQuery.sortByDesc (sortField.getFieldName ());
          }
        }
        if (query.getLimit () > 0)
        {
          kiiQuery.setLimit (query.getLimit ());
        }
        KiiQueryResult result = bucket.query (kiiQuery);
        results.setTotalItems (totalItems);
        boolean hasNext;
        // Follows every result page when no limit is set, so all returned messages are collected
        // before the summary is updated.
        do
        {
          List<KiiObject> objects = result.getResult ();
          for (KiiObject obj : objects)
          {
            ChatMessageData messageData = new ChatMessageData ();
            messageData.setUri (obj.toUri ().toString ());
            messageData.setMessageBody (obj.getString ("messageBody", ""));
            messageData.setMessageType (obj.getString ("messageType", ""));
            messageData.setUser (obj.getString ("remarkerName", ""));
            // remarkDate comes from the object's creation time, not from the remarkDate string
            // that sendMessage stored.
            messageData.setRemarkDate (new Date (obj.getCreatedTime ()));
            results.getResults ().add (messageData);
          }
          hasNext = result.hasNext () && (query.getLimit () <= 0);
          if (hasNext)
            result = result.getNextQueryResult ();
        }
        while (hasNext);

        // readNumber is set to the summary's current remarkNumber, so after any query the
        // conversation counts as fully read, whatever filters or limit were used.
        int remarkNum = chatSummary.getInt ("remarkNumber");

        updateChatSummary (chatSummary, remarkNum);
      }
    }
    catch (IOException e)
    {
      throw new RecoverableNetworkException ("Could not perform query.", e);
    } catch (AppException e)
    {
      throw new ServerFaultException ("Could not perform query.", e);
    }

    return results;
  }

  /**
   * Reads every entry in the signed-in user's chat_friends bucket with an unfiltered query,
   * following all pages, and converts each one through MessageModel.parseFromJson. The list keeps
   * the order the server returns.
   */
  public List<MessageModel> getChatSummary ()
    throws RecoverableNetworkException, ServerFaultException
  {
    List<MessageModel> models = new ArrayList<MessageModel> ();
    KiiUser user = getCurrentUser ();
    KiiQuery emptyQuery = new KiiQuery ();
    try
    {
      KiiBucket bucket = user.bucket (CHAT_FRIENDS_LIST);
      KiiQueryResult result = bucket.query (emptyQuery);
      boolean hasNext;
      do
      {
        List<KiiObject> objects = result.getResult ();
        for (KiiObject obj : objects)
        {
          JSONObject json = obj.toJSON ();
          MessageModel model = MessageModel.parseFromJson (json);
          models.add (model);
        }
        hasNext = result.hasNext ();
        if (hasNext)
          result = result.getNextQueryResult ();
      }
      while (hasNext);
    }
    catch (IOException e)
    {
      throw new RecoverableNetworkException ("Could not retrieve chat summary; IO error.", e);
    } catch (AppException e)
    {
      throw new ServerFaultException ("Could not retrieve chat summary", e);
    }
    return models;
  }

  /**
   * The message object is addressed by the data's URI, and
   * nothing is sent until delete runs.
   */
  public void deleteChatMessage (ChatMessageData data)
    throws RecoverableNetworkException
  {
    // Called only for its check: it throws when no user is signed in, before the object is built.
    getCurrentUser ();
    KiiObject obj = KiiObject.createByUri (Uri.parse (data.getUri ()));
    try
    {
      obj.delete ();
    } catch (IOException e)
    {
      throw new RecoverableNetworkException ("Could not perform delete.", e);
    } catch (AppException e)
    {
      throw new ServerFaultException ("Could not perform delete.", e);
    }
  }

  /**
   * Marks a summary as read in one save: the server time goes into lastReadDate, readStatus is
   * reset to 0 and remarkNum is copied into readNumber. The getServerTime call is a separate
   * request that runs first.
   */
  private void updateChatSummary (KiiObject chatSummaryObject, int remarkNum)
    throws IOException, AppException, RecoverableNetworkException
  {
    chatSummaryObject.set ("lastReadDate", getServerTime ());
    chatSummaryObject.set ("readStatus", 0);
    chatSummaryObject.set ("readNumber", remarkNum);
    chatSummaryObject.save ();
  }

  /**
   * Parses the yyyy/MM/dd HH:mm:ss.SSS form. On a parse failure it logs and returns the current
   * time, so a caller using the result as a lower bound then sees only messages modified from now
   * on.
   */
  private Date convertServerDate (String serverDate)
  {
    Date date = new Date ();
    try
    {
      DateFormat dateFormat = new SimpleDateFormat ("yyyy/MM/dd HH:mm:ss.SSS", Locale.JAPAN);
      date = dateFormat.parse (serverDate);
    } catch (ParseException e)
    {
      LogUtil.w ("Could not parse date: " + serverDate, e);
    }
    return date;
  }

  /**
   * Requires a non-empty partner name and a non-null stock id. It first writes the user's
   * updatedDate, then finds the conversation summary; with no summary the result is empty.
   * queryMessages marks the summary read, and this method then saves it again with the
   * remarkNumber it read beforehand.
   */
  public List<ChatMessageData> receiveMessages (String partnerName, String stockId)
    throws RecoverableNetworkException
  {
    if ((partnerName == null) || (partnerName.length () == 0))
    {
      throw new IllegalArgumentException ("partnerId cannot be null or empty.");
    }
    if (stockId == null)
    {
      throw new IllegalArgumentException ("stockId cannot be null.");
    }
    List<ChatMessageData> models = new ArrayList<ChatMessageData> ();
    KiiUser user = getCurrentUser ();
    try
    {
      updateLastActivityDate ();
      KiiObject chatSummaryObject = findMatchingChat (user, partnerName, stockId);
      if (chatSummaryObject != null)
      {
        int remarkNum = chatSummaryObject.getInt ("remarkNumber");
        String lastReadDate = chatSummaryObject.getString ("lastReadDate");
        MessageQuery query = new MessageQuery (partnerName, stockId);
        // An empty or missing lastReadDate leaves the query without a lower bound, so the whole
        // conversation is fetched.
        if ((lastReadDate != null) && (lastReadDate.length () > 0))
        {
          Date fromDate = convertServerDate (lastReadDate);
          query.setModifiedFromDate (fromDate);
        }
        MessageQueryResults results = queryMessages (query);
        models.addAll (results.getResults ());
        updateChatSummary (chatSummaryObject, remarkNum);
      }
    } catch (IOException e)
    {
      throw new RecoverableNetworkException ("Could not receive new messages.", e);
    } catch (AppException e)
    {
      throw new ServerFaultException ("Could not receive new messages.", e);
    }
    return models;
  }

  /**
   * Writes the device's current time as updatedDate in Date.toString form, which differs from the
   * server-time format stored elsewhere.
   */
  public void updateLastActivityDate ()
    throws RecoverableNetworkException
  {
    KiiUser user = getCurrentUser ();
    try
    {
      CustomUserFields fields = new CustomUserFields ();
      fields.setUpdatedDate (new Date ().toString ());
      user.update (fields);
    } catch (IOException e)
    {
      throw new RecoverableNetworkException ("Could not update activity date.", e);
    } catch (AppException e)
    {
      throw new ServerFaultException ("Could not update activity date.", e);
    }
  }
  /**
   * Returns the most recently modified entry in the given user's chat_friends bucket whose
   * partnerName and stockId both match, or null if none does. Only one object is fetched.
   */
  private KiiObject findMatchingChat (KiiUser user, String partnerName, String stockId)
    throws AppException, IOException
  {
    KiiBucket friendsList = user.bucket (CHAT_FRIENDS_LIST);
    KiiClause partnerClause = KiiClause.equals ("partnerName", partnerName);
    KiiClause stockClause = KiiClause.equals ("stockId", stockId);
    KiiClause clause = KiiClause.and (new KiiClause[] { partnerClause, stockClause });
    KiiQuery query = new KiiQuery (clause);
    query.sortByDesc (MessageQuery.SortField.MODIFIED.getFieldName ());
    query.setLimit (1);
    List<KiiObject> results = friendsList.query (query).getResult ();
    return results.isEmpty () ? null : (KiiObject)results.get (0);
  }

  /**
   * Records a block on both sides. The signed-in user's summary for userName gets blockingFlg, and
   * userName's summary for the signed-in user gets blockedFlg; both take isBlocked, so false
   * unblocks. If either summary is missing, a NotFoundException is thrown before anything is
   * saved. The two saves are separate requests, so a failure on the second leaves the first
   * stored.
   */
  public void blockUser (String userName, String stockId, boolean isBlocked)
    throws RecoverableNetworkException
  {
    try
    {
      if ((userName == null) || (userName.length () == 0))
        throw new IllegalArgumentException ("userName cannot be empty or null.");
      if (stockId == null)
      {
        throw new IllegalArgumentException ("stockId cannot be null.");
      }
      KiiUser currentUser = getCurrentUser ();

      KiiUser blockedUserReference = KiiUser.findUserByUserName (userName);
      KiiObject localFriendsListEntry = findMatchingChat (currentUser, userName, stockId);
      KiiObject serverFriendsListEntry = findMatchingChat (blockedUserReference, currentUser.getUsername (), stockId);
      if ((localFriendsListEntry == null) || (serverFriendsListEntry == null))
        throw new NotFoundException ("Could not block user.", new Throwable (),
            NotFoundException.Reason.OBJECT_NOT_FOUND, null);
      localFriendsListEntry.set ("blockingFlg", Boolean.valueOf (isBlocked));
      serverFriendsListEntry.set ("blockedFlg", Boolean.valueOf (isBlocked));
      localFriendsListEntry.save ();
      serverFriendsListEntry.save ();
    } catch (IOException e)
    {
      throw new RecoverableNetworkException ("Could not block user.", e);
    } catch (AppException e)
    {
      throw new ServerFaultException ("Could not block user.", e);
    }
  }

  /**
   * Reads blockedFlg from userName's summary for the signed-in user, which is the flag blockUser
   * sets when the signed-in user blocks userName. It returns false when there is no such summary
   * or when a lookup throws NotFoundException.
   */
  public boolean isBlocked (String userName, String stockId) throws RecoverableNetworkException
  {
    if ((userName == null) || (userName.length () == 0))
      throw new IllegalArgumentException ("userName is null or empty.");
    if (stockId == null)
      throw new IllegalArgumentException ("stockId is null");
    boolean isBlocked = false;
    try
    {
      KiiUser currentUser = getCurrentUser ();
      KiiUser blockedUserReference = KiiUser.findUserByUserName (userName);
      KiiObject serverFriendsListEntry = findMatchingChat (blockedUserReference, currentUser.getUsername (), stockId);
      if (serverFriendsListEntry != null)
      {
        isBlocked = serverFriendsListEntry.getBoolean ("blockedFlg");
      }
    } catch (IOException e)
    {
      throw new RecoverableNetworkException ("Error determining block status", e);
    } catch (NotFoundException e)
    {
      LogUtil.w ("Could not find matching user; returning false.", e);
      isBlocked = false;
    } catch (AppException e)
    {
      throw new ServerFaultException ("Error determining block status.", e);
    }
    return isBlocked;
  }

  /**
   * Lookup failures are not propagated. NotFoundException gives NoUser, IO and other server errors
   * are logged and give Unknown, and a user without an onlineStatus attribute counts as Offline.
   */
  public OnlineStatus getOnlineStatus (String userName)
  {
    if ((userName == null) || (userName.length () == 0))
      throw new IllegalArgumentException ("userName is null or empty.");
    OnlineStatus status = OnlineStatus.Unknown;
    try
    {
      KiiUser user = KiiUser.findUserByUserName (userName);
      if (user != null)
      {
        boolean posterOnline = user.getBoolean ("onlineStatus", Boolean.valueOf (false)).booleanValue ();
        status = posterOnline ? OnlineStatus.Online : OnlineStatus.Offline;
      }
    } catch (NotFoundException e)
    {
      status = OnlineStatus.NoUser;
    } catch (IOException e)
    {
      LogUtil.w ("Could not determine online status; IO error", e);
    } catch (AppException e)
    {
      LogUtil.w ("Could not determine online status.", e);
    }
    return status;
  }

  public void updateOnlineStatus (OnlineStatus onlineStatus)
    throws RecoverableNetworkException
  {
    if (onlineStatus == null)
      throw new IllegalArgumentException ("status cannot be null.");
    KiiUser user = getCurrentUser ();
    // Only Online maps to true; Offline, Unknown and NoUser are all stored as offline.
    boolean isOnline = OnlineStatus.Online.equals (onlineStatus);
    try
    {
      CustomUserFields fields = new CustomUserFields ();
      fields.setIsOnline (isOnline);
      fields.setUpdatedDate (new Date ().toString ());
      user.update (fields);
    } catch (IOException e)
    {
      throw new RecoverableNetworkException ("Could not update online status.", e);
    } catch (AppException e)
    {
      throw new ServerFaultException ("Could not update online status.", e);
    }
  }

  /**
   * A missing signed-in user is reported as RecoverableNetworkException, the same type used for
   * network errors.
   */
  private KiiUser getCurrentUser ()
    throws RecoverableNetworkException
  {
    KiiUser user = KiiUser.getCurrentUser ();
    if (user == null)
      throw new RecoverableNetworkException ("No user available.");
    return user;
  }

  /**
   * Upserts the user's email row in users_mail. It takes the newest row matching the user name,
   * EMAIL_USER_TYPE and EMAIL_TERMINAL_TYPE, or a new object when none matches, and rewrites every
   * field before saving. Only the matched row changes, so older matching rows stay as they are.
   */
  public void setNotificationEmailAddress (String emailAddress)
    throws RecoverableNetworkException
  {
    if (emailAddress == null)
      throw new IllegalArgumentException ("emailAddress cannot be null.");
    KiiUser currentUser = getCurrentUser ();
    KiiBucket emailBucket = currentUser.bucket (USERS_EMAIL);
    KiiClause userNameClause = KiiClause.equals ("userName", currentUser.getUsername ());
    KiiClause userTypeClause = KiiClause.equals ("userType", EMAIL_USER_TYPE);
    KiiClause terminalClause = KiiClause.equals ("terminalType", EMAIL_TERMINAL_TYPE);
    KiiQuery query = new KiiQuery (KiiClause.and (userNameClause, userTypeClause, terminalClause));
    query.setLimit (1);
    query.sortByDesc ("_modified");
    try
    {
      List<KiiObject> results = emailBucket.query (query).getResult ();
      KiiObject emailSettings;
      if (results.isEmpty ())
        emailSettings = emailBucket.object ();
      else
      {
        emailSettings = (KiiObject)results.get (0);
      }
      emailSettings.set ("userName", currentUser.getUsername ());
      emailSettings.set ("userType", EMAIL_USER_TYPE);
      emailSettings.set ("siteType", EMAIL_SITE_TYPE);
      emailSettings.set ("email", emailAddress);
      emailSettings.set ("terminalType", EMAIL_TERMINAL_TYPE);
      emailSettings.save ();
    } catch (IOException e)
    {
      throw new RecoverableNetworkException ("Could not set email address.", e);
    } catch (AppException e)
    {
      throw new ServerFaultException ("Could not set email address.", e);
    }
  }

  /**
   * Carries the app's own user attributes into a KiiUser.update call; updateLastActivityDate and
   * updateOnlineStatus set the fields they change.
   */
  private static class CustomUserFields extends UserFields
  {
    public void setUpdatedDate (String updateDate)
    {
      set ("updatedDate", updateDate);
    }

    public void setIsOnline (boolean isOnline)
    {
      set ("onlineStatus", Boolean.valueOf (isOnline));
    }
  }

  /**
   * Unknown and NoUser come only from getOnlineStatus, and updateOnlineStatus stores both as
   * offline.
   */
  public static enum OnlineStatus
  {
    Online, Offline, Unknown, NoUser;
  }
}

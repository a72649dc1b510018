/*
 * Tests MessengerClient against the cloud storage library: one test sends a message and reads it
 * back from the chat list bucket, the other seeds a reply and a chat summary and checks that
 * querying returns the reply and marks it read. Each test first signs in a freshly created,
 * uniquely named user so bucket queries only match records of that test.
 */
package jp.co.calvadex.GooUCSearch.old.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.brivelor.cloud.storage.Kii;
import com.brivelor.cloud.storage.KiiGroup;
import com.brivelor.cloud.storage.KiiObject;
import com.brivelor.cloud.storage.KiiUser;
import com.brivelor.cloud.storage.query.KiiClause;
import com.brivelor.cloud.storage.query.KiiQuery;

import java.util.List;

import jp.co.calvadex.GooUCSearch.old.model.ChatMessageData;
import jp.co.calvadex.GooUCSearch.old.model.MessageModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** MessengerClient's sending and fetching of chat messages through the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessengerClientTest {
    /**
     * JUnit makes a new test instance for each test method, so every test gets its own client.
     */
    private final MessengerClient client = new MessengerClient();
    private String user;

    @Before
    public void signIn() throws Exception {
        // The nanoTime suffix makes the user name unique per run; the same string also serves as
        // the password.
        user = "user-" + System.nanoTime();
        client.setAppId("app");
        client.setApiKey("key");
        // App id and key are set first, then initialise runs, and only after that are the user
        // created and logged in.
        client.initialise();
        client.createUser(user, user);
        client.login(user, user);
    }

    @Test
    public void sendMessageStoresItInTheChatList() throws Exception {
        client.sendMessage("dealer1", "S1", "見積をお願いします");

        // Filtering CHAT_LIST on remarkerName equal to this test's user keeps messages from other
        // runs out of the count.
        List<KiiObject> sent = Kii.bucket(MessengerClient.CHAT_LIST)
                .query(new KiiQuery(KiiClause.equals("remarkerName", user))).getResult();
        assertEquals(1, sent.size());
        KiiObject message = sent.get(0);
        assertEquals("dealer1", message.getString("partnerName"));
        assertEquals("S1", message.getString("stockId"));
        assertEquals("見積をお願いします", message.getString("messageBody"));
        // The timestamp must have the form year/month/day hour:minute:second with milliseconds.
        assertTrue(message.getString("remarkDate").matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}"));
    }

    @Test
    public void queryMessagesFetchesTheChatRoomAndMarksTheChatRead() throws Exception {
        // what the dealer's side leaves in the cloud: a message in the chat's group and the user's chat summary
        String groupUri = "kiicloud://groups/g-" + user;
        KiiObject reply = KiiGroup.createByUri(Uri.parse(groupUri)).bucket(MessengerClient.CHAT_ROOM).object();
        reply.set("remarkerName", "dealer1");
        reply.set("stockId", "S1");
        reply.set("messageBody", "ご来店お待ちしております");
        reply.set("messageType", 0);
        reply.save();
        KiiObject summary = KiiUser.getCurrentUser().bucket(MessengerClient.CHAT_FRIENDS_LIST).object();
        summary.set("partnerName", "dealer1");
        summary.set("stockId", "S1");
        summary.set("groupId", groupUri);
        // One remark and zero reads make one unread message; after queryMessages the summary must
        // show one read and zero unread.
        summary.set("remarkNumber", 1);
        summary.set("readNumber", 0);
        summary.save();

        // Query by partner and stock id; the client finds the summary for dealer1 and S1 and reads
        // messages from the group its groupId names.
        MessageQueryResults results = client.queryMessages(new MessageQuery("dealer1", "S1"));

        assertEquals(1, results.getResults().size());
        ChatMessageData message = results.getResults().get(0);
        assertEquals("ご来店お待ちしております", message.getMessageBody());
        assertEquals("dealer1", message.getUser());
        List<MessageModel> chats = client.getChatSummary();
        assertEquals(1, chats.size());
        assertEquals(1, chats.get(0).getReadCount());
        assertEquals(0, chats.get(0).getUnReadCount());
    }
}

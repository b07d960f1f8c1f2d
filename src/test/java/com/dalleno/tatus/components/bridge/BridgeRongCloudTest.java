package com.dalleno.tatus.components.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalleno.tatus.AppTest;
import com.dalleno.tatus.common.utils.FileCacheHelper;
import com.dalleno.tatus.views.activity.MainActivity;
import com.dalleno.tatus.views.activity.chat.ConversationActivity;
import com.dalleno.tatus.views.activity.chat.ConversationListActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;


public class BridgeRongCloudTest extends AppTest {

    @Before
    public void resetRongCloud() {
        RongIMClient.getInstance().logout();
        RongIM.setUserInfoProvider(null, true);
        RongIM.setGroupInfoProvider(null, true);
        RongIM.setOnReceiveMessageListener(null);
    }

    @Test
    public void connectChatOpenListAndLogout() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        call(main, "initRM", "{\"key\":\"k1\"}");
        call(main, "connectRM", "{\"token\":\"u1@x\"}");
        JSONObject connected = pageCall(main, "connectRMCall");
        assertEquals(200, connected.getInt("code"));
        // connectRMCall answers with code 200 and the user id; here the token u1@x yields the id
        // u1.
        assertEquals("u1", connected.getString("msg"));
        // No chats have been opened yet, so the first connect sends no ids to getUserInfoByIds.
        assertNull(pageCall(main, "getUserInfoByIds"));
        assertEquals(0, pageCall(main, "unReadCall").getInt("count"));

        call(main, "chatSingle", "{\"id\":7,\"name\":\"Ann\",\"icon\":\"http://i.test/a.png\"}");
        Intent chat = shadowOf(main).getNextStartedActivity();
        // The conversation type is a path segment, and targetId and title are query parameters;
        // the manifest must resolve this URI to ConversationActivity.
        assertEquals("rong://com.dalleno.tatus/conversation/private?targetId=7&title=Ann", chat.getDataString());
        assertEquals(ConversationActivity.class.getName(), main.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        start(ConversationActivity.class, new Intent(chat).setClass(main, ConversationActivity.class));
        // Opening the conversation caches the peer under rm_user_<id>. The registered
        // UserInfoProvider then answers for the cached id 7 and returns null for the uncached id
        // 8.
        assertEquals("Ann", FileCacheHelper.get().getAsJSONObject("rm_user_7").getString("name"));
        RongIM.UserInfoProvider users = field(null, RongIM.class, "userInfoProvider");
        assertEquals("7", users.getUserInfo("7").getUserId());
        assertNull(users.getUserInfo("8"));

        call(main, "chatGroup", "{\"id\":\"g1\",\"name\":\"Team\"}");
        assertEquals("rong://com.dalleno.tatus/conversation/group?targetId=g1&title=Team",
                shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals("g1", ((RongIM.GroupInfoProvider) field(null, RongIM.class, "groupInfoProvider")).getGroupInfo("g1").getId());

        // Connecting again now lists the ids met in chats, 7 and g1, for the page to look up.
        call(main, "connectRM", "{\"token\":\"u1@x\"}");
        assertEquals("7", pageCall(main, "getUserInfoByIds").getString("ids"));
        assertEquals("g1", pageCall(main, "getGroupInfoByIds").getString("ids"));

        call(main, "openChatList", "{\"sys_uid\":\"5\"}");
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(ConversationListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("5", list.getStringExtra("sys_uid"));

        call(main, "logoutRM", "{}");
        // Logout is checked through the SDK client's private userId field.
        assertNull(field(RongIMClient.getInstance(), RongIMClient.class, "userId"));
    }

    @Test
    public void conversationZeroIsSkippedAndIncomingMessagesAskForTheirSenders() throws Exception {
        // The conversation with target id 0 is added before MainActivity starts, so the connect
        // sees it; it must not turn into a getUserInfoByIds request.
        RongIMClient.getInstance().addConversation(ConversationType.SYSTEM, "0");
        MainActivity main = start(MainActivity.class, new Intent());
        call(main, "connectRM", "{\"token\":\"u2\"}");
        assertNull(pageCall(main, "getUserInfoByIds"));

        RongIMClient.OnReceiveMessageListener receive = field(null, RongIM.class, "receiveMessageListener");
        // Messages go straight to the listener the bridge registered. The group message adds g3 to
        // the group ids, and the private one adds its sender 9. The SYSTEM message from 10 adds
        // nothing to the user ids.
        receive.onReceived(new Message(ConversationType.GROUP, "g3", new TextMessage()), 0);
        // Lets the work posted by the listener reach the page before the ids are read back.
        idle();
        assertEquals("g3", pageCall(main, "getGroupInfoByIds").getString("ids"));
        receive.onReceived(new Message(ConversationType.PRIVATE, "9", new TextMessage()), 0);
        receive.onReceived(new Message(ConversationType.SYSTEM, "10", new TextMessage()), 0);
        idle();
        assertEquals("9", pageCall(main, "getUserInfoByIds").getString("ids"));
    }
}

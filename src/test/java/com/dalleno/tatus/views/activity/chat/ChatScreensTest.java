package com.dalleno.tatus.views.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalleno.tatus.AppTest;
import com.dalleno.tatus.R;
import com.dalleno.tatus.components.navigation.IconTextView;
import com.dalleno.tatus.config.AppConfig;
import com.dalleno.tatus.views.activity.PageActivity;
import com.dalleno.tatus.views.activity.WebSiteActivity;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.TextMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class ChatScreensTest extends AppTest {

    /**
     * Searches the whole window and returns every view whose text contains the string, ignoring
     * case, so a size of 1 means exactly one match.
     */
    private static ArrayList<View> views(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    /**
     * The type is the path segment after /conversation/. targetId g1 and the title Team A (from
     * %20) are the query values that the later assertions expect back.
     */
    private ConversationActivity chat(String type) {
        Uri uri = Uri.parse("rong://com.dalleno.tatus/conversation/" + type + "?targetId=g1&title=Team%20A");
        return start(ConversationActivity.class, new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * The link to open sits in the message's extra, not in its text; the sender is private target
     * 7.
     */
    private static Message text(String extra) {
        TextMessage content = new TextMessage();
        content.setExtra(extra);
        return new Message(ConversationType.PRIVATE, "7", content);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void groupChatShowsTitleAndMemberButton() throws Exception {
        // Routes and params are static and are set before the screen starts, because it reads them
        // while building its bar.
        AppConfig.routes = new JSONObject().put("chatgroup_member", "/chat/member");
        AppConfig.params = new JSONObject().put("nav_bar_size", 96);
        ConversationActivity group = chat("group");
        assertEquals(1, views(group, "Team A").size());
        View button = views(group, group.getString(R.string.icon_group_btn)).get(0);
        assertTrue(button instanceof IconTextView);
        assertEquals(96, button.getLayoutParams().width);
        button.performClick();
        Intent members = shadowOf(group).getNextStartedActivity();
        assertEquals(PageActivity.class.getName(), members.getComponent().getClassName());
        assertEquals("/chat/member?id=g1&name=Team+A", members.getStringExtra("url"));

        // Under a Turkish default locale, where the case mapping of the letter i differs from
        // English, a private chat must still get no member button. The finally block restores the
        // old locale so later tests are not affected.
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            ConversationActivity single = chat("private");
            assertTrue(views(single, single.getString(R.string.icon_group_btn)).isEmpty());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void typingShowsInTheTitleUntilItStops() throws Exception {
        ConversationActivity screen = chat("private");
        // field with a null target reads the static listener that the open screen registered with
        // the client.
        RongIMClient.TypingStatusListener typing = field(null, RongIMClient.class, "typingStatusListener");
        // A status with content type text replaces the title with the typing notice; the empty
        // list that follows puts Team A back.
        typing.onTypingStatusChanged(ConversationType.PRIVATE, "g1",
                Collections.singletonList(with(new TypingStatus(), "typingContentType", "text")));
        idle();
        assertEquals(1, views(screen, "对方正在输入").size());
        typing.onTypingStatusChanged(ConversationType.PRIVATE, "g1", Collections.emptyList());
        idle();
        assertEquals(1, views(screen, "Team A").size());
    }

    @Test
    public void messageLinkOpensWebsiteOrPage() throws Exception {
        ConversationActivity screen = chat("private");
        RongIM.ConversationClickListener listener = field(null, RongIM.class, "conversationClickListener");
        // The listener returns true when it handled the click: a link starting with https opens
        // WebSiteActivity, and one starting with a slash opens PageActivity. An empty extra
        // returns false.
        assertTrue(listener.onMessageClick(screen, null, text("https://shop.test/a")));
        Intent site = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebSiteActivity.class.getName(), site.getComponent().getClassName());
        assertEquals("https://shop.test/a", site.getStringExtra("url"));
        assertTrue(listener.onMessageClick(screen, null, text("/goods?id=3")));
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(PageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("/goods?id=3", page.getStringExtra("url"));
        assertFalse(listener.onMessageClick(screen, null, text("")));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void listPinsSystemConversationAndOpensSystemMessages() throws Exception {
        AppConfig.routes = new JSONObject().put("system_message", "/system/message");
        RongIMClient.getInstance().logout();
        // The SYSTEM conversation with target 5 matches the sys_uid extra given to the list, so it
        // is the one expected to be pinned on top.
        Conversation system = RongIMClient.getInstance().addConversation(ConversationType.SYSTEM, "5");
        AppConfig.params = new JSONObject().put("nav_bar_size", 96);
        ConversationListActivity list = start(ConversationListActivity.class, new Intent().putExtra("sys_uid", "5"));
        assertTrue(system.isTop());
        // The contact button uses the same pixel size as the member button above, 96 at density 2.
        assertEquals(96, views(list, list.getString(R.string.icon_contact_btn)).get(0).getLayoutParams().width);

        RongIM.ConversationListBehaviorListener listener = field(null, RongIM.class, "conversationListBehaviorListener");
        // Clicks on either the system conversation or its portrait open the system_message route
        // and report the click as handled.
        assertTrue(listener.onConversationClick(list, null, new UIConversation(system)));
        assertEquals("/system/message", shadowOf(list).getNextStartedActivity().getStringExtra("url"));
        assertTrue(listener.onConversationPortraitClick(list, ConversationType.SYSTEM, "5"));
        assertEquals("/system/message", shadowOf(list).getNextStartedActivity().getStringExtra("url"));
        // getNextStartedActivity removes each intent it returns, so after the two reads above the
        // null here shows that the private click started nothing and was left unhandled.
        assertFalse(listener.onConversationClick(list, null, new UIConversation(new Conversation(ConversationType.PRIVATE, "7"))));
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}

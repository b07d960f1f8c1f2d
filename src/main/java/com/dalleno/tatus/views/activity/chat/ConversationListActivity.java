/*
 * Shows the chat library's conversation list screen under a navigation bar that holds a back arrow
 * and a contact button. onCreate runs four setup steps in a fixed order: initElements reads the
 * system user id from the intent and finds the bar and the list fragment, initInterface builds the
 * contact button and gives the fragment its list URI, initData pins the system conversation to the
 * top, and initEvent wires the click handlers. Taps on a system conversation open a separate
 * system message page and mark that conversation read, while all other taps fall through to the
 * library's default handling.
 */
package com.dalleno.tatus.views.activity.chat;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.dalleno.tatus.R;
import com.dalleno.tatus.common.utils.AppHelper;
import com.dalleno.tatus.components.navigation.FNavigationBar;
import com.dalleno.tatus.components.navigation.IconTextView;
import com.dalleno.tatus.components.widget.BridgeRouterWidget;
import com.dalleno.tatus.config.AppConfig;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ConversationListActivity extends FragmentActivity {
    private ConversationListFragment listFragment;
    private FNavigationBar navigationBar;
    private IconTextView contactView;
    private String SYSTEM_USER_ID = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.transparencyBar(this);
        setContentView(R.layout.rong_cloud_conversation_list_layout);
        // The order matters: initInterface uses listFragment and navigationBar set here, and
        // initEvent attaches a listener to contactView, which initInterface creates.
        this.initElements();
        this.initInterface();
        this.initData();
        this.initEvent();
    }

    protected void initElements() {
        // This extra is the target id of the system conversation that initData pins to the top.
        this.SYSTEM_USER_ID = getIntent().getStringExtra("sys_uid");
        this.navigationBar = new FNavigationBar(this, R.id.app_navigation_bar, AppConfig.paramsInteger("nav_bar_size"));
        this.navigationBar.transStatusBar();
        this.navigationBar.setTitle("会话列表");
        // The fragment is declared in the layout, so it can be found only after setContentView has
        // run.
        this.listFragment = (ConversationListFragment) getSupportFragmentManager().findFragmentById(R.id.rm_container);
    }

    protected void initInterface() {
        // This must run before addRightChild below, which adds the view this call creates.
        this.contactTextView();

        // The fragment reads its settings from this URI, whose host is this app's package name,
        // whose path is "conversationlist" and which has one query parameter per conversation
        // type.
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName)
                .buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//设置群组会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")//设置讨论组会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")//设置系统会话非聚合显示
                .build();
        listFragment.setUri(uri);
        this.navigationBar.addRightChild(contactView);
    }

    protected void initData() {
        // The null callback means neither success nor failure of the pin is reported back here.
        RongIMClient.getInstance().setConversationToTop(Conversation.ConversationType.SYSTEM, String.valueOf(SYSTEM_USER_ID), true, null);
    }

    protected void initEvent() {
        final ConversationListActivity activity = this;

        this.navigationBar.setBackArrowListener(view -> activity.finish());
        this.contactView.setOnClickListener(view -> {(new BridgeRouterWidget(AppConfig.router("contact"))).goPage(activity);});

        // This is a static call on the library class, so the listener is registered for the
        // library as a whole rather than on this activity's fragment.
        RongIM.setConversationListBehaviorListener(new RongIM.ConversationListBehaviorListener() {
            /**
             * 会话头像点击事件
             *
             * @param context View 当前的应用上下文。
             * @param conversationType   会话类型。不支持传入新加的自定义会话类型。
             * @param targetId      被点击的会话 Id。
             * @return 如果用户自己处理了点击后的逻辑处理，则返回 true，否则返回 false, false 走融云默认处理方式。
             */
            @Override
            public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId) {
                // Returning true stops the library from opening its own screen for the system
                // conversation, while false for other types keeps the default behavior.
                if (conversationType == Conversation.ConversationType.SYSTEM) {
                    (new BridgeRouterWidget(AppConfig.router("system_message"))).goPage(ConversationListActivity.this);
                    // This clears the unread count so the row no longer shows a badge when the
                    // user comes back from the system message page.
                    RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM, targetId, null);
                    return true;
                }
                return false;
            }

            /**
             * 会话头像长按事件
             *
             * @param context View 当前的应用上下文。
             * @param conversationType   会话类型。不支持传入新加的自定义会话类型。
             * @param targetId      被长按的会话 Id。
             * @return 如果用户自己处理了长按后的逻辑处理，则返回 true，否则返回 false, false 走融云默认处理方式。
             */
            @Override
            public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId) {
                // Returning false leaves long presses on a portrait to the library's default
                // handling.
                return false;
            }

            /**
             * 会话列表 Item 点击事件
             *
             * @param context View 当前的应用上下文。
             * @param view             触发点击的 View。
             * @param uiConversation   会话列表每个 Item 的数据结构。
             * @return 如果用户自己处理了点击后的逻辑处理，则返回 true，否则返回 false, false 走融云默认处理方式。
             */
            @Override
            public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
                // This follows the same rule as the portrait tap, so tapping the row or the avatar
                // of a system conversation leads to the same page.
                if (uiConversation.getConversationType() == Conversation.ConversationType.SYSTEM) {
                    (new BridgeRouterWidget(AppConfig.router("system_message"))).goPage(ConversationListActivity.this);
                    RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM, uiConversation.getConversationTargetId(), null);
                    return true;
                }
                return false;
            }

            /**
             * 会话列表 Item 长按事件
             *
             * @param context          View 当前的应用上下文。
             * @param view             触发点击的 View。
             * @param uiConversation 会话列表每个 Item 的数据结构。
             * @return 如果用户自己处理了长按后的逻辑处理，则返回 true，否则返回 false, false 走融云默认处理方式。
             */
            @Override
            public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
                // Returning false keeps the library's default long-press behavior for every
                // conversation type.
                return false;
            }
        });
    }

    /**
     * This only builds and styles the button; initInterface adds it to the bar and initEvent gives
     * it its click handler.
     */
    private void contactTextView() {
        contactView = new IconTextView(this);
        // The width is the same nav_bar_size value, in px, that sizes the navigation bar. The
        // height fills the bar.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppConfig.paramsInteger("nav_bar_size"), LinearLayout.LayoutParams.MATCH_PARENT);
        contactView.setText(R.string.icon_contact_btn);
        contactView.setGravity(Gravity.CENTER);
        contactView.setTextColor(ContextCompat.getColor(this.getApplicationContext(),R.color.navgation_front_color));
        // The size is set in sp, so the glyph follows the user's font scale setting.
        contactView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        contactView.setLayoutParams(params);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}

package com.dalleno.tatus.views.activity.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.dalleno.tatus.common.utils.StringHelper;
import com.dalleno.tatus.components.navigation.FNavigationBar;
import com.dalleno.tatus.components.navigation.IconTextView;
import com.dalleno.tatus.components.widget.BridgeRouterWidget;
import com.dalleno.tatus.components.widget.SoftHideKeyBoardUtil;
import com.dalleno.tatus.config.AppConfig;
import com.dalleno.tatus.views.activity.PageActivity;
import com.dalleno.tatus.views.activity.WebSiteActivity;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushNotificationMessage;

import java.util.Collection;
import java.util.Locale;
import java.util.Objects;

/**
 * 会话面板
 */
public class ConversationActivity extends FragmentActivity {

    private FNavigationBar navigationBar;
    private Conversation.ConversationType mConversationType; //会话类型
    private String mTargetId; //会话id

    private String title = "";
    private IconTextView groupView;



    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    navigationBar.setTitle(title);
                    break;
                case 1:
                    navigationBar.setTitle("对方正在输入");
                    break;
                case 2:
                    navigationBar.setTitle("对方正在讲话");
                    break;
                default:
                    break;
            }
        }
    };
    private ConversationFragment conversationFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppHelper.transparencyBar(this);
        // 设置布局
        setContentView(R.layout.rong_cloud_conversation_layout);
        SoftHideKeyBoardUtil.assistActivity(this);
        initElements();
        initData();
        initEvent();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if( intent != null && intent.getData() != null) {
            getInteneData(intent);
        }
    }

    /**
     * 初始化元素
     */
    protected void initElements() {
        this.conversationFragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.rm_container);
        this.navigationBar = new FNavigationBar(this, R.id.app_navigation_bar, AppConfig.paramsInteger("nav_bar_size"));
        this.navigationBar.transStatusBar();

        this.groupTextView();
        this.getInteneData(getIntent());

    }

    /**
     * 获取intent信息
     * @param intent Intent
     */
    protected void getInteneData(Intent intent){
        this.mTargetId = Objects.requireNonNull(intent.getData()).getQueryParameter("targetId");
        this.title = intent.getData().getQueryParameter("title");
        if(this.navigationBar != null) {
            this.navigationBar.setTitle(this.title);
        }
        this.mConversationType = Conversation.ConversationType.valueOf(Objects.requireNonNull(intent.getData().getLastPathSegment()).toUpperCase(Locale.ROOT));

        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(this.mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId)
                .build();

        this.conversationFragment.setUri(uri);
        if(this.mConversationType == Conversation.ConversationType.GROUP) {
            this.navigationBar.addRightChild(this.groupView);
        }

    }

    /**
     * 通知路由
     */
    protected void messageRouter(Intent intent){

        //判断push通知信息
        if(intent == null || intent.getData() == null) return;
        if(Objects.equals(intent.getData().getScheme(), "rong") && intent.getData().getQueryParameter("push") != null) {
            this.mConversationType = Conversation.ConversationType.valueOf(Objects.requireNonNull(intent.getData().getLastPathSegment()).toUpperCase(Locale.ROOT));
            if(this.mConversationType == Conversation.ConversationType.SYSTEM){
                (new BridgeRouterWidget(AppConfig.router("system_message"))).goPage(this);
                finish();
            }
            if(Objects.equals(intent.getData().getQueryParameter("push"),"true")) {
                String pushId  = intent.getData().getQueryParameter("pushId");
                PushNotificationMessage pushMsg = new PushNotificationMessage();
                pushMsg.setPushId(pushId);
                RongPushClient.recordNotificationEvent(pushMsg);
            }
        }

    }


    /**
     * 加载数据
     */
    protected void initData() {

        Intent intent = this.getIntent();
        if( intent != null && intent.getData() != null) {
            this.messageRouter(intent);
        }

    }

    /**
     * 监听事件
     */
    protected void initEvent() {

        //会话监听
        RongIM.setConversationClickListener(new MyConversationListener());

        //监听状态
        RongIMClient.setTypingStatusListener(new MyTypingStatusListener());

        //按钮被点击
        this.navigationBar.setBackArrowListener(v -> {
            Intent intent = getIntent();
            if( intent != null && intent.getData() != null) {
                if(Objects.equals(intent.getData().getScheme(), "rong") && intent.getData().getQueryParameter("push") != null) {
                    AppHelper.restartApplication(this);
                }
            }

            this.finish();
        });

        //群按钮被点击
        this.groupView.setOnClickListener(v -> {
            (new BridgeRouterWidget(AppConfig.router("chatgroup_member")))
                    .addParams("id", this.mTargetId)
                    .addParams("name", this.title)
                    .goPage(this);
        });
    }

    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private class MyTypingStatusListener implements RongIMClient.TypingStatusListener {
        public MyTypingStatusListener() {
        }

        @Override
        public void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingStatus> typingStatusSet) {
            //当输入状态的会话类型和targetID与当前会话一致时，才需要显示
            if (type.equals(mConversationType) && targetId.equals(mTargetId)) {

                //count表示当前会话中正在输入的用户数量，目前只支持单聊，所以判断大于0就可以给予显示了
                int count = typingStatusSet.size();
                if (count > 0) {
                    TypingStatus status = typingStatusSet.iterator().next();
                    String objectName = status.getTypingContentType();
                    MessageTag textTag = TextMessage.class.getAnnotation(MessageTag.class);
                    MessageTag voiceTag = VoiceMessage.class.getAnnotation(MessageTag.class);
                    //匹配对方正在输入的是文本消息还是语音消息
                    if (objectName.equals(textTag.value())) {
                        //显示"对方正在输入"
                        mHandler.sendEmptyMessage(1);
                    } else if (objectName.equals(voiceTag.value())) {
                        //显示"对方正在讲话"
                        mHandler.sendEmptyMessage(2);
                    } else {
                        //标题栏仍显示原来标题
                        mHandler.sendEmptyMessage(0);
                    }
                } else {
                    //对方停止输入，恢复原来标题
                    mHandler.sendEmptyMessage(0);
                }
            }
        }
    }

    private class MyConversationListener implements RongIM.ConversationClickListener {

        @Override
        public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String inTargetId) {
            if(conversationType == Conversation.ConversationType.PRIVATE || conversationType == Conversation.ConversationType.GROUP) {
                (new BridgeRouterWidget(AppConfig.router("ucenter_path")))
                        .addParams("id", userInfo.getUserId())
                        .goPage(ConversationActivity.this);
            }
            return false;
        }

        @Override
        public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String targetId) {
            return false;
        }

        @Override
        public boolean onMessageClick(Context context, View view, io.rong.imlib.model.Message message) {

            String url = "";
            if(message.getContent() instanceof TextMessage){
                TextMessage textMessage = (TextMessage) message.getContent();
                if(!StringHelper.isBlank(textMessage.getExtra())) {
                    url = textMessage.getExtra();
                }

            }
            if(message.getContent() instanceof RichContentMessage){
                RichContentMessage rich = (RichContentMessage) message.getContent();
                if(!StringHelper.isBlank(rich.getExtra())) {
                    url = rich.getExtra();
                }
            }

            if(!StringHelper.isBlank(url)) {

                if(StringHelper.isUrl(url)){
                    Intent page = new Intent(ConversationActivity.this, WebSiteActivity.class);
                    page.putExtra("url",url);
                    ConversationActivity.this.startActivity(page);
                }else{
                    Intent page = new Intent(ConversationActivity.this, PageActivity.class);
                    page.putExtra("url",url);
                    ConversationActivity.this.startActivity(page);
                }

                return true;
            }else{
                return false;
            }
        }

        @Override
        public boolean onMessageLinkClick(Context context, String link, io.rong.imlib.model.Message message) {
            return false;
        }

        @Override
        public boolean onMessageLongClick(Context context, View view, io.rong.imlib.model.Message message) {
            return false;
        }

    }

    private void groupTextView(){
        this.groupView = new IconTextView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppConfig.paramsInteger("nav_bar_size"), LinearLayout.LayoutParams.MATCH_PARENT);
        this.groupView.setText(R.string.icon_group_btn);
        this.groupView.setGravity(Gravity.CENTER);
        this.groupView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.navgation_front_color));
        this.groupView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        this.groupView.setLayoutParams(layoutParams);
    }

}

/*
 * Plays a recorded Gensee session on one screen. A VODPlayer drives a GSVideoView for the video
 * and a GSDocViewGx for the slides, while three tabs switch the lower area between the slides, a
 * chapter list built from the slides' page timestamps, and a paged chat history loaded through
 * VodSite. Player callbacks are only forwarded as MSG codes to myHandler, which updates the seek
 * bar, the time labels, the pause button and the chapter highlight. onCreate runs initElement,
 * initObject, initInterFace and initEvent in that order, because each step uses views or fields
 * set by the one before. The last position is saved to preferences on exit and sought to again
 * once the player reports init.
 */
package com.dalleno.tatus.components.widget.gensee;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.gensee.doc.OnDocViewEventListener;
import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.PageInfo;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.fastsdk.entity.ChapterInfo;
import com.gensee.media.PlaySpeed;
import com.gensee.media.VODPlayer;
import com.gensee.pdu.IGSDocView;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.gensee.vod.VodSite;
import com.dalleno.tatus.R;
import com.dalleno.tatus.common.utils.AppHelper;
import com.dalleno.tatus.common.utils.SizeHelper;
import com.dalleno.tatus.common.utils.StringHelper;
import com.dalleno.tatus.common.utils.TimeCountHelper;
import com.dalleno.tatus.components.navigation.FNavigationBar;
import com.dalleno.tatus.components.widget.gensee.vod.PlayerChatAdapter;
import com.dalleno.tatus.components.widget.gensee.vod.RecyclerViewDivider;
import com.dalleno.tatus.config.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * 回放信息
 */
public class VodPlayerActivity extends AppCompatActivity implements OnDocViewEventListener,
        VODPlayer.OnVodPlayListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private FNavigationBar mNavigation;
    private TextView mNowTimeTextview;
    private TextView mAllTimeTextView;
    private SeekBar mSeekBarPlayViedo;
    private TextView goTextView;
    private TextView backTextView;
    private TextView speedTextView;
    private Button mPauseScreenplay;
    private GSVideoView mGSVideoView;
    private GSDocViewGx mGlDocView;
    private Button docFullButton;

    private ListView lvChapterList;
    private List<ChapterInfo> chapterList;
    private ChapterListAdapter chapterListAdapter;
    private LinearLayout topbarLayout;
    private RelativeLayout doclistLayout;
    private RelativeLayout seekLayout;
    private Button fullscButton;
    private Button landBackButton;
    private RelativeLayout videoLayout;
    /**
     * True while the video fills the screen in landscape. fullscButton and landBackButton toggle
     * it, and initInterFace reads it to choose the full-screen icon and to show or hide the back
     * button.
     */
    private Boolean isLand = false;
    /**
     * Toggled only by docFullButton and kept apart from isLand, so slide full screen and video
     * full screen are tracked separately.
     */
    private Boolean isDocFullScreen = false;

    private TextView maskLeftTop;
    private TextView maskRightTop;
    private TextView maskLeftBottom;
    private TextView maskRightBottom;
    private TextView maskCenter;
    /**
     * Watermark text shown by the five mask views. getVodIdOrLocalPath overwrites it from the
     * "mask" extra during initObject, so it is already set when initInterFace applies it.
     */
    private String maskText = "";
    /**
     * Set when the user starts dragging the seek bar or taps a 15-second jump. While it is true,
     * MSG_ON_POSITION updates are dropped so the bar does not jump back before the seek lands.
     * Only the MSG_ON_SEEK case clears it.
     */
    private boolean isTouch = false;

    /**
     * Read from the "is_free" extra. When false, both the back arrow and the back key ask for
     * confirmation before releasing the player.
     */
    private boolean isFree = false;

    /**
     * Playback state as myHandler sets it from the player's callbacks: 0 after resume, 1 after
     * pause. onClick reads it to choose between pause and resume. It starts at 0, so the first tap
     * pauses.
     */
    private int VIEDOPAUSEPALY = 0;
    /**
     * Position in milliseconds. It is loaded from preferences, overwritten by every onPosition,
     * reset in onInit when it sits at the very end, and written back in release.
     */
    private int lastPostion = 0;
    /**
     * Latest reported position in milliseconds. The 15-second jump buttons use it as their base;
     * stopPlay and release reset it to 0.
     */
    private int currentPosition = 0;
    /**
     * Duration in milliseconds from onInit. It is the upper bound for the forward jump, and
     * onDocInfo resends it as DURATION.
     */
    private int totalLegnth = 0;

    private VODPlayer mVodPlayer;
    private TextView wordsTextView;
    private TextView plistTextView;
    private TextView chatlistTextView;
    private LinearLayout actionLayout;
    private XRefreshView refreshView;
    private RecyclerView recyclerView;
    private PlayerChatAdapter chatAdapter;
    private List<ChatMsg> listMsg;
    private VodSite vodSite;
    private String vodId = "";
    /**
     * Read from the "time_stamp" extra and passed to PlayerChatAdapter when the chat list is
     * built.
     */
    private long timeStamp = 0;
    /**
     * Chat history page number, starting at 1. refreshChatListFunc resets it to 1 on refresh and
     * increments it on load-more.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.transparencyBar(this);
        // Keeps the screen from dimming for as long as this window is shown during playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_vod_player_layout);

        // The order matters: initObject needs the views found here, and initInterFace needs isFree
        // and maskText, which initObject fills through initPlayer.
        this.initElement();
        this.initObject();
        this.initInterFace();
        this.initEvent();

    }

    protected void initElement() {
        mGSVideoView = findViewById(R.id.gsvideoview);
        mGlDocView = findViewById(R.id.playGlDocView);
        mSeekBarPlayViedo = findViewById(R.id.seekbarpalyviedo);
        mPauseScreenplay = findViewById(R.id.player_btn);
        mNowTimeTextview = findViewById(R.id.palynowtime);
        mAllTimeTextView = findViewById(R.id.palyalltime);
        lvChapterList = findViewById(R.id.doc_lv);
        topbarLayout = findViewById(R.id.top_bar_layout);
        doclistLayout = findViewById(R.id.doc_layout);
        fullscButton = findViewById(R.id.full_screen__btn);
        landBackButton = findViewById(R.id.land_back_btn);
        seekLayout = findViewById(R.id.seeklayout);
        videoLayout = findViewById(R.id.gsvideoview_layout);
        speedTextView = findViewById(R.id.palyspeed);
        docFullButton = findViewById(R.id.doc_full_screen_btn);
        goTextView = findViewById(R.id.go_five_btn);
        backTextView = findViewById(R.id.back_five_btn);
        actionLayout = findViewById(R.id.player_action_layout);
        wordsTextView = findViewById(R.id.player_word_action);
        plistTextView = findViewById(R.id.player_plist_action);
        chatlistTextView = findViewById(R.id.player_chatlist_action);

        refreshView = findViewById(R.id.chart_list_recyclerview);
        recyclerView = findViewById(R.id.chart_list_recyclerview_data);

        maskLeftTop = findViewById(R.id.mask_left_top_view);
        maskRightTop = findViewById(R.id.mask_right_top_view);
        maskLeftBottom = findViewById(R.id.mask_left_bottom_view);
        maskRightBottom = findViewById(R.id.mask_right_bottom_view);
        maskCenter = findViewById(R.id.mask_center_view);

    }

    protected void initObject() {
        mNavigation = new FNavigationBar(this, R.id.app_navigation_bar, AppConfig.paramsInteger("nav_bar_size"));
        mNavigation.transStatusBar();
        mNavigation.setTitle("回放明细");

        // This restores the playback position in milliseconds that release() saved, defaulting to
        // 0 when no "lastPos" key exists.
        lastPostion = getPreferences(MODE_PRIVATE).getInt("lastPos", 0);

        // The adapter is attached while chapterList is still empty; rows only appear after the
        // first MSG_ON_INIT rebuilds the list.
        chapterListAdapter = new ChapterListAdapter();
        chapterList = new ArrayList<>();
        lvChapterList.setAdapter(chapterListAdapter);
        // At start only the slide view remains among the three lower panels; the chapter list and
        // the chat views are hidden until their tabs are tapped.
        lvChapterList.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);

        // initPlayer also reads the intent extras, which fills vodId, isFree, timeStamp and
        // maskText as a side effect.
        initPlayer();
    }

    protected void initInterFace() {
        // Runs again after every full-screen toggle. It keeps the back button and the full-screen
        // icon matched to isLand, and it reapplies the watermark text.
        if (isLand) {
            landBackButton.setVisibility(View.VISIBLE);
            fullscButton.setBackgroundResource(R.mipmap.exit_full_screen);
        } else {
            landBackButton.setVisibility(View.GONE);
            fullscButton.setBackgroundResource(R.mipmap.full_screen);
        }

        maskLeftTop.setText(maskText);
        maskRightTop.setText(maskText);
        maskLeftBottom.setText(maskText);
        maskRightBottom.setText(maskText);
        maskCenter.setText(maskText);

    }

    protected void initEvent() {
        // Pulling down reloads the chat history from page 1; pulling up asks for the next page.
        // The results come back through MyChartHistoryListener.
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                refreshChatListFunc(true);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                refreshChatListFunc(false);
            }
        });

        final VodPlayerActivity activity = this;
        // Free sessions release and close at once. Otherwise a dialog warns that leaving uses up
        // one replay, and release runs only on confirm, so the position is saved and the player
        // stopped before finish.
        mNavigation.setBackArrowListener(view -> {

            if (isFree) {
                release();
                finish();
            } else {
                new AlertDialog.Builder(activity)
                        .setTitle("提示").setMessage("如果退出，则消耗1遍回放机会\n确认退出吗？")
                        .setPositiveButton("确定", (dialog, which) -> {
                            dialog.dismiss();
                            release();
                            finish();
                        })
                        .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                        .show();

            }
        });

        mSeekBarPlayViedo.setOnSeekBarChangeListener(this);

        mPauseScreenplay.setOnClickListener(this);
        wordsTextView.setOnClickListener(this);
        plistTextView.setOnClickListener(this);
        chatlistTextView.setOnClickListener(this);

        // Seeks to the chapter's page timestamp, used in the same millisecond units as the seek
        // bar.
        lvChapterList.setOnItemClickListener((parent, view, position, id) -> {
            ChapterInfo item = chapterList.get(position);
            if (mVodPlayer != null) {
                mVodPlayer.seekTo(item.getPageTimeStamp());
            }
        });

        // Returns from landscape full screen to portrait. It shows the hidden panels again, puts
        // the video box back at 186dp below the top bar, and calls initInterFace to refresh the
        // icon and hide this button.
        landBackButton.setOnClickListener(v -> {
            isLand = false;

            topbarLayout.setVisibility(View.VISIBLE);
            doclistLayout.setVisibility(View.VISIBLE);
            mGlDocView.setVisibility(View.VISIBLE);
            docFullButton.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeHelper.dp2Px(186));
            params1.addRule(RelativeLayout.BELOW, R.id.top_bar_layout);
            videoLayout.setLayoutParams(params1);

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            initInterFace();

        });

        // Toggles video full screen. Entering it hides every panel except the video, makes the
        // video box fill the parent, sets the window to full screen and forces landscape. Leaving
        // it reverses the same steps as the land-back button.
        fullscButton.setOnClickListener(v -> {
            if (isLand) {
                isLand = false;
                topbarLayout.setVisibility(View.VISIBLE);
                docFullButton.setVisibility(View.VISIBLE);
                doclistLayout.setVisibility(View.VISIBLE);
                mGlDocView.setVisibility(View.VISIBLE);
                actionLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeHelper.dp2Px(186));
                params.addRule(RelativeLayout.BELOW, R.id.top_bar_layout);
                videoLayout.setLayoutParams(params);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            } else {
                isLand = true;
                topbarLayout.setVisibility(View.GONE);
                doclistLayout.setVisibility(View.GONE);
                docFullButton.setVisibility(View.GONE);
                mGlDocView.setVisibility(View.GONE);
                actionLayout.setVisibility(View.GONE);

                // 全屏模式
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);


                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                videoLayout.setLayoutParams(params1);

            }
            initInterFace();

        });

        // Toggles slide full screen by hiding the top bar and the video and forcing landscape. It
        // does not change isLand, and it swaps only its own icon.
        docFullButton.setOnClickListener(v -> {
            if (isDocFullScreen) {
                isDocFullScreen = false;

                topbarLayout.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.VISIBLE);
                mGSVideoView.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                docFullButton.setBackgroundResource(R.mipmap.doc_fullscreen);
            } else {
                isDocFullScreen = true;
                topbarLayout.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                mGSVideoView.setVisibility(View.GONE);
                // 全屏模式
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                docFullButton.setBackgroundResource(R.mipmap.doc_exit_fullscreen);
            }
        });

        // Tapping the video shows or hides the seek controls.
        mGSVideoView.setOnClickListener(v -> {
            if (seekLayout.getVisibility() == View.VISIBLE) {
                seekLayout.setVisibility(View.GONE);
            } else {
                seekLayout.setVisibility(View.VISIBLE);
            }
        });

        // The index of the chosen item (0 to 4) goes straight to refreshSpeed, so this array and
        // that switch must stay in the same order.
        speedTextView.setOnClickListener(v -> {
            final CharSequence[] items = {"1.0X", "1.25X", "1.5X", "1.75X", "2.0X"};
            AlertDialog.Builder listDialog = new AlertDialog.Builder(activity);
            listDialog.setTitle("请选择");
            listDialog.setItems(items, (dialog, which) -> refreshSpeed(which)).show();

        });

        // Jumps forward 15 s only if the target stays strictly before the end. For example, at
        // 50000 ms of 60000 the target of 65000 is not below 60000, so nothing happens.
        goTextView.setOnClickListener(v -> {
            if (currentPosition + (15 * 1000) < totalLegnth) {
                isTouch = true;
                mVodPlayer.seekTo(currentPosition + (15 * 1000));
            }
        });

        // Jumps back 15 s only if the target stays above 0. At 10000 ms the target is negative,
        // and at exactly 15000 it is 0, so in both cases nothing happens.
        backTextView.setOnClickListener(v -> {
            if (currentPosition - (15 * 1000) > 0) {
                isTouch = true;
                mVodPlayer.seekTo(currentPosition - (15 * 1000));
            }
        });

    }

    /**
     * Maps a dialog index to a PlaySpeed and a button label. Index 2, for example, gives SPEED_150
     * and the label "1.5X". Index 0 restores the generic label instead of "1.0X". Any index
     * outside 0 to 4 keeps the normal speed and the generic label.
     */
    private void refreshSpeed(int which) {
        String currentText = "倍速";
        PlaySpeed speed = PlaySpeed.SPEED_NORMAL;
        switch (which) {
            case 0:
                currentText = "倍速";
                speed = PlaySpeed.SPEED_NORMAL;
                break;
            case 1:
                currentText = "1.25X";
                speed = PlaySpeed.SPEED_125;
                break;
            case 2:
                currentText = "1.5X";
                speed = PlaySpeed.SPEED_150;
                break;
            case 3:
                currentText = "1.75X";
                speed = PlaySpeed.SPEED_175;
                break;
            case 4:
                currentText = "2.0X";
                speed = PlaySpeed.SPEED_200;
                break;
            default:
                break;
        }
        if (mVodPlayer != null) {
            mVodPlayer.setSpeed(speed, null);
        }
        speedTextView.setText(currentText);
    }

    @Override
    public void onClick(View view) {
        // This only asks the player to pause or resume. The button icon and VIEDOPAUSEPALY change
        // later, when the player's onPlayPause or onPlayResume reaches myHandler.
        if (view.getId() == R.id.player_btn && mVodPlayer != null) {
            if (VIEDOPAUSEPALY == 0) {
                mVodPlayer.pause();
            } else if (VIEDOPAUSEPALY == 1) {
                mVodPlayer.resume();
            }
        } else if (view.getId() == R.id.player_word_action) {
            lvChapterList.setVisibility(View.GONE);
            mGlDocView.setVisibility(View.VISIBLE);
            docFullButton.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);

            wordsTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.font_color_blue));
            plistTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.font_color_primary));
            chatlistTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.font_color_primary));
        } else if (view.getId() == R.id.player_plist_action) {
            lvChapterList.setVisibility(View.VISIBLE);
            mGlDocView.setVisibility(View.GONE);
            refreshView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            docFullButton.setVisibility(View.GONE);

            wordsTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.font_color_primary));
            plistTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.font_color_blue));
            chatlistTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.font_color_primary));
        } else if (view.getId() == R.id.player_chatlist_action) {
            refreshView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            lvChapterList.setVisibility(View.GONE);
            mGlDocView.setVisibility(View.GONE);
            docFullButton.setVisibility(View.GONE);

            wordsTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.font_color_primary));
            plistTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.font_color_primary));
            chatlistTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.font_color_blue));
        }
    }

    /**
     * Left empty because playback moves only when the drag ends, in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops position callbacks from moving the thumb while the user drags it.
        isTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The seek bar's max is the duration in milliseconds, so its progress can be passed
        // straight to seekTo.
        if (mVodPlayer != null) {
            int progress = seekBar.getProgress();
            mVodPlayer.seekTo(progress);
        }

    }

    @Override
    public void onInit(int result, boolean needLogin, int duration, List<DocInfo> list) {
        // A saved position within the last second restarts playback at 0. For example, with a
        // duration of 600000 and a saved position of 599500, 599500 >= 599000, so lastPostion
        // becomes 0.
        if (lastPostion >= duration - 1000) {
            lastPostion = 0;
        }
        totalLegnth = duration;
        // The document list travels in obj and the duration in the bundle, because myHandler reads
        // both from MSG_ON_INIT.
        Message message = new Message();
        message.what = MSG.MSG_ON_INIT;
        message.obj = list;

        Bundle bundle = new Bundle();
        bundle.putInt("DURATION", duration);
        message.setData(bundle);

        myHandler.sendMessage(message);
    }

    @Override
    public void onBroadCastMsg(List<BroadCastMsg> list) {
    }

    @Override
    public void onChat(List<ChatMsg> list) {
    }

    @Override
    public void onPlayStop() {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_STOP, 0));
    }

    @Override
    public void onPlayPause() {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_PAUSE, 0));
    }

    @Override
    public void onPlayResume() {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_RESUME, 0));
    }

    @Override
    public void onPosition(int postion) {
        // Both fields are updated here, before the message is posted. The jump buttons therefore
        // see the latest position even when the seek bar ignores it because of isTouch.
        lastPostion = postion;
        currentPosition = postion;
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_POSITION, postion));
    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoSize(int position, int width, int height) {
        // The size arguments are not passed on, and the handler's case for this message does
        // nothing.
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_VIDEOSIZE, 0));
    }

    @Override
    public void onCaching(boolean caching) {
    }

    @Override
    public void onPageSize(int position, int width, int height) {
        // Only the position is passed on; MSG_ON_PAGE matches it against the chapter timestamps to
        // move the highlight.
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_PAGE, position));
    }

    @Override
    public void onSeek(int position) {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_SEEK, position));
    }

    @Override
    public void onAudioLevel(int level) {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_AUDIOLEVEL, level));
    }

    @Override
    public void onDocInfo(List<DocInfo> list) {
        // Reuses MSG_ON_INIT with the stored duration. A new document list therefore also resets
        // the seek bar maximum, seeks again to lastPostion and rebuilds the chapter list.
        Message message = new Message();
        message.what = MSG.MSG_ON_INIT;
        message.obj = list;

        Bundle bundle = new Bundle();
        bundle.putInt("DURATION", totalLegnth);
        message.setData(bundle);

        myHandler.sendMessage(message);
    }

    @Override
    public void onRecordInfo(long startTime, long storageSize, long duration) {
    }

    @Override
    public void onLayoutSet(int layout, int result) {
    }

    @Override
    public boolean onSingleClicked(IGSDocView igsDocView) {
        return false;
    }

    @Override
    public boolean onDoubleClicked(IGSDocView igsDocView) {
        return false;
    }

    @Override
    public boolean onEndHDirection(IGSDocView igsDocView, int direction, int distance) {
        return false;
    }

    @Override
    public void onChatCensor(String type, String id) {
    }

    @Override
    public void onError(int code) {
        // Forwards the error code. The handler's switch on it has only a default branch.
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_ERROR, code));
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back arrow in initEvent: free sessions leave at once, and others leave
        // only after the confirmation dialog, with release called first.
        if (isFree) {
            release();
            super.onBackPressed();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("提示").setMessage("如果退出，则消耗1遍回放机会\n确认退出吗？")
                    .setPositiveButton("确定", (dialog, which) -> {
                        dialog.dismiss();
                        release();
                        VodPlayerActivity.super.onBackPressed();
                    })
                    .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                    .show();

        }

    }

    /**
     * Codes that the player callbacks post to myHandler. The values only need to be distinct.
     */
    interface MSG {
        int MSG_ON_INIT = 1;
        int MSG_ON_STOP = 2;
        int MSG_ON_POSITION = 3;
        int MSG_ON_VIDEOSIZE = 4;
        int MSG_ON_PAGE = 5;
        int MSG_ON_SEEK = 6;
        int MSG_ON_AUDIOLEVEL = 7;
        int MSG_ON_ERROR = 8;
        int MSG_ON_PAUSE = 9;
        int MSG_ON_RESUME = 10;
    }

    @SuppressLint("HandlerLeak")
    protected Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {

            switch (message.what) {
                case MSG.MSG_ON_PAUSE:
                    // VIEDOPAUSEPALY becomes 1 so the next tap on the button resumes, and the icon
                    // switches to play.
                    VIEDOPAUSEPALY = 1;
                    mPauseScreenplay.setBackgroundResource(R.mipmap.play_btn);
                    break;
                case MSG.MSG_ON_RESUME:
                    VIEDOPAUSEPALY = 0;
                    mPauseScreenplay.setBackgroundResource(R.mipmap.pause_btn);
                    break;
                case MSG.MSG_ON_INIT:
                    // Duration in milliseconds. For example, 3725000 becomes 3725 seconds, which
                    // getTime shows as 01:02:05.
                    int duration = message.getData().getInt("DURATION");
                    mSeekBarPlayViedo.setMax(duration);
                    int second = duration / 1000;
                    mAllTimeTextView.setText(getTime(second));
                    // Resumes at the restored position, which onInit has already reset to 0 when
                    // it was at the end.
                    mVodPlayer.seekTo(lastPostion);

                    mPauseScreenplay.setBackgroundResource(R.mipmap.icon_pause);
                    if (chapterListAdapter != null) {
                        // The list is rebuilt from scratch with one ChapterInfo per page of each
                        // document. Documents with no pages add nothing, and a null list leaves
                        // the chapter list empty.
                        chapterList.clear();
                        if (message.obj != null) {
                            for (DocInfo doc : ((List<DocInfo>) message.obj)) {
                                List<PageInfo> pages = doc.getPages();
                                if (pages != null && pages.size() > 0) {
                                    for (PageInfo page : pages) {
                                        ChapterInfo chap = new ChapterInfo();
                                        chap.setDocId(doc.getDocId());
                                        chap.setDocName(doc.getDocName());
                                        chap.setDocPageNum(doc.getPageNum());
                                        chap.setDocType(doc.getType());
                                        chap.setPageTimeStamp(page.getTimeStamp());
                                        chap.setPageTitle(page.getTitle());
                                        chapterList.add(chap);
                                    }
                                }
                            }
                        }

                        // notifyData copies the entries into the adapter's own list, so later
                        // changes to chapterList do not show until the next call.
                        chapterListAdapter.notifyData(chapterList);
                    }
                    break;
                case MSG.MSG_ON_STOP:
                    break;
                case MSG.MSG_ON_VIDEOSIZE:
                    break;
                case MSG.MSG_ON_POSITION: {
                    // Ignores position ticks while the user is seeking. Otherwise there is no
                    // break here, so it falls through to the seek case and updates the bar and the
                    // label the same way.
                    if (isTouch) return;
                }
                case MSG.MSG_ON_SEEK: {
                    // A finished seek ends the touch state, so position ticks move the bar again.
                    isTouch = false;
                    int tmpNow = (Integer) message.obj;
                    mSeekBarPlayViedo.setProgress(tmpNow);
                    int now = tmpNow / 1000;
                    mNowTimeTextview.setText(getTime(now));
                }
                break;

                case MSG.MSG_ON_PAGE: {
                    // This local pageIndex hides the chat paging field. It holds a position, which
                    // is compared for exact equality with each chapter's timestamp. The first
                    // match is highlighted; with no match the highlight stays as it was.
                    int pageIndex = (Integer) message.obj;
                    int length = chapterList.size();

                    for (int i = 0; i < length; i++) {
                        if (chapterList.get(i).getPageTimeStamp() == pageIndex) {
                            if (chapterListAdapter != null) {
                                chapterListAdapter.setSelectedPosition(i);
                            }
                            break;
                        }
                    }

                }
                break;

                case MSG.MSG_ON_ERROR: {
                    int code = (Integer) message.obj;
                    switch (code) {
                        default:
                            break;
                    }
                }
                break;

                default:
                    break;
            }
            // Skipped when the position case returns early during a touch.
            super.handleMessage(message);
        }
    };

    /**
     * A refresh restarts at page 1 and empties the list. A load-more asks for the next page.
     * Results arrive asynchronously in onChatHistory and are appended there. This needs listMsg
     * and vodSite, which initPlayer creates; without them (no usable path or id) it does nothing.
     */
    private void refreshChatListFunc(Boolean isRefresh) {
        if (vodSite == null) {
            return;
        }
        if (isRefresh) {
            pageIndex = 1;
            listMsg.clear();
        } else {
            pageIndex += 1;
        }
        vodSite.getChatHistory(vodId, pageIndex);
    }

    private void beginTimeTask() {
        // On each onTick, all five watermark views are hidden and one, chosen by
        // random.nextInt(5), is shown again, so the mark moves between the four corners and the
        // centre.
        TimeCountHelper timeCountHelper = new TimeCountHelper(0, 1000 * 90) {
            @Override
            public void onTick() {
                super.onTick();
                Random random = new Random();
                int number = random.nextInt(5);

                maskLeftTop.setVisibility(View.GONE);
                maskRightTop.setVisibility(View.GONE);
                maskLeftBottom.setVisibility(View.GONE);
                maskRightBottom.setVisibility(View.GONE);
                maskCenter.setVisibility(View.GONE);
                if (number == 0) {
                    maskLeftTop.setVisibility(View.VISIBLE);
                } else if (number == 1) {
                    maskRightTop.setVisibility(View.VISIBLE);
                } else if (number == 2) {
                    maskLeftBottom.setVisibility(View.VISIBLE);
                } else if (number == 3) {
                    maskRightBottom.setVisibility(View.VISIBLE);
                } else if (number == 4) {
                    maskCenter.setVisibility(View.VISIBLE);
                } else {
                    maskLeftTop.setVisibility(View.VISIBLE);
                }

            }
        };
        timeCountHelper.start();
    }

    private void initPlayer() {
        String url = getVodIdOrLocalPath();
        // With no usable path or id, only a toast is shown. mVodPlayer, vodSite and listMsg stay
        // null, so the chat refresh, the pause button and the chapter seek do nothing.
        if (url == null) {
            Toast.makeText(this, "路径不对", Toast.LENGTH_SHORT).show();
            return;
        }
        // The player, the chat list and the watermark timer are set up only once, on the first
        // call.
        if (mVodPlayer == null) {
            mVodPlayer = new VODPlayer();
            mVodPlayer.setGSVideoView(mGSVideoView);
            mGlDocView.setBackgroundColor(0xfff1f3f6);
            mVodPlayer.setGSDocViewGx(mGlDocView);
            mVodPlayer.play(url, this, "", false);
            // VodSite is used only for the paged chat history, whose results go to
            // MyChartHistoryListener.
            vodSite = new VodSite(getApplicationContext());
            vodSite.setVodListener(new MyChartHistoryListener());

            listMsg = new ArrayList<>();
            chatAdapter = new PlayerChatAdapter(listMsg);
            chatAdapter.setTimeStamp(timeStamp);

            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.addItemDecoration(new RecyclerViewDivider(getApplicationContext(), LinearLayoutManager.VERTICAL, SizeHelper.dp2Px(0.5f), ContextCompat.getColor(getApplicationContext(), R.color.screen_bg_color)));
            recyclerView.setAdapter(chatAdapter);
            // Loads the first chat page at once, so the chat tab has data before any pull.
            refreshChatListFunc(true);

            beginTimeTask();
        }
    }

    private String getVodIdOrLocalPath() {
        // Besides building the URL, this stores vodId, isFree, timeStamp and maskText in fields
        // for later use.
        vodId = getIntent().getStringExtra("play_param");
        String url = getIntent().getStringExtra("play_path");

        isFree = getIntent().getBooleanExtra("is_free", false);
        timeStamp = getIntent().getLongExtra("time_stamp", 0);
        maskText = getIntent().getStringExtra("mask");

        // The local path is preferred. A blank path falls back to the vod id, and if both are
        // blank the result is null, which initPlayer treats as an error.
        if (StringHelper.isBlank(url)) {
            if (!StringHelper.isBlank(vodId)) {
                url = vodId;
            } else {
                url = null;
            }
        }
        return url;
    }

    private void stopPlay() {
        if (mVodPlayer != null) {
            mVodPlayer.stop();
            // The counters are reset so the jump buttons and onDocInfo do not use values from the
            // stopped playback.
            currentPosition = 0;
            totalLegnth = 0;
        }
    }

    private void release() {
        // Saves the position before stopping, so the value stored is the last one the player
        // reported, not 0.
        getPreferences(MODE_PRIVATE).edit().putInt("lastPos", lastPostion).apply();
        stopPlay();
        if (mVodPlayer != null) {
            mVodPlayer.release();
            currentPosition = 0;
            totalLegnth = 0;
        }

    }

    /**
     * Converts whole seconds to hh:mm:ss. For example, 3725 gives 01:02:05. Hours are not wrapped
     * at 24, so 90000 gives 25:00:00.
     */
    private String getTime(int second) {
        int hs = second / 3600;
        int min = second % 3600 / 60;
        int sec = second % 60;
        return String.format(Locale.getDefault(), "%02d", hs) + ":" + String.format(Locale.getDefault(), "%02d", min) + ":" + String.format(Locale.getDefault(), "%02d", sec);
    }

    /**
     * Of the VodSite callbacks, only onChatHistory does anything.
     */
    private class MyChartHistoryListener implements VodSite.OnVodListener {

        @Override
        public void onVodObject(String vodId) {

        }

        @Override
        public void onVodErr(int code) {

        }

        @Override
        public void onVodDetail(VodObject vodObject) {

        }

        @Override
        public void onChatHistory(String vodId, List<ChatMsg> chatList, int pageNumber, boolean pageTotal) {
            // Pages are appended in arrival order, and an empty or null page adds nothing. The
            // append, the adapter update, stopRefresh and stopLoadMore are posted to the UI thread,
            // where the list is also cleared and drawn, for both refresh and load-more.
            runOnUiThread(() -> {
                if (chatList != null && chatList.size() > 0) {
                    listMsg.addAll(chatList);
                }
                chatAdapter.notifyDataSetChanged();
                refreshView.stopRefresh();
                refreshView.stopLoadMore();
            });
        }

        @Override
        public void onQaHistory(String vodId, List<QAMsg> chatList, int pageNumber, boolean pageTotal) {

        }
    }

    /**
     * 章节列表适配器
     */
    private class ChapterListAdapter extends BaseAdapter {
        /**
         * Starts at 0, so the first row is highlighted before any page message arrives.
         */
        private int selectedPosition = 0;
        /**
         * The adapter's own copy of the rows, filled only through notifyData.
         */
        private final List<ChapterInfo> pageList = new ArrayList<>();

        /**
         * Redraws the rows so only the new position is highlighted, then scrolls the list to it.
         */
        private void setSelectedPosition(int position) {
            selectedPosition = position;
            notifyDataSetChanged();
            lvChapterList.setSelection(position);
        }

        private void notifyData(List<ChapterInfo> list) {
            pageList.clear();
            pageList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public Object getItem(int position) {
            return pageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through the tag, so init must set every field, including the
            // background, on each bind.
            ViewHolder holder;
            if (null == convertView) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_doc_list_item_layout, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.init((ChapterInfo) getItem(position), position);

            return convertView;
        }

        private class ViewHolder {
            private final TextView tvChapter;
            private final TextView tvTitle;
            private final TextView tvTime;
            private final LinearLayout lyChapter;

            /**
             * Converts milliseconds to hh:mm:ss. For example, 3725000 gives 01:02:05, and any
             * remainder below a second is dropped.
             */
            private String getChapterTime(long timeStamp) {
                long hs = timeStamp / (1000L * 60 * 60);
                long min = timeStamp % (1000L * 60 * 60) / (60 * 1000L);
                long sec = timeStamp % (1000L * 60 * 60) % (60 * 1000L) / 1000L;
                return String.format(Locale.getDefault(), "%02d", hs) + ":" + String.format(Locale.getDefault(), "%02d", min) + ":" + String.format(Locale.getDefault(), "%02d", sec);
            }

            public ViewHolder(View convertView) {
                tvChapter = convertView.findViewById(R.id.chapter_title);
                tvTitle = convertView.findViewById(R.id.doc_title);
                tvTime = convertView.findViewById(R.id.chapter_time);
                lyChapter = convertView.findViewById(R.id.chapter_ly);
            }

            private void init(ChapterInfo dt, int position) {
                tvChapter.setText(dt.getPageTitle());
                tvTime.setText(getChapterTime(dt.getPageTimeStamp()));
                tvTitle.setText(dt.getDocName());

                // Only the row at selectedPosition gets the red background; recycled rows are
                // reset to transparent.
                if (selectedPosition == position) {
                    lyChapter.setBackgroundResource(R.color.font_color_red);
                } else {
                    lyChapter.setBackgroundResource(R.color.transparent);
                }
            }

        }
    }


}

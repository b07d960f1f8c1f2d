/*
 * Stand-in for the Gensee VOD SDK (not served by any registry): the recording player. There is
 * no server here, so play() finds no recording: onInit reports duration 0 and no docs. pause,
 * resume, seekTo and stop are answered as done. Every answer is posted to the main looper, so
 * the calling code finishes first.
 */
package com.gensee.media;

import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

import java.util.ArrayList;
import java.util.List;

public class VODPlayer {

    public interface OnVodPlayListener {
        /** duration and positions are in milliseconds. */
        void onInit(int result, boolean needLogin, int duration, List<DocInfo> docs);

        void onBroadCastMsg(List<BroadCastMsg> msgs);

        void onChat(List<ChatMsg> msgs);

        void onPlayStop();

        void onPlayPause();

        void onPlayResume();

        void onPosition(int position);

        void onVideoStart();

        void onVideoSize(int position, int width, int height);

        void onCaching(boolean caching);

        void onPageSize(int position, int width, int height);

        void onSeek(int position);

        void onAudioLevel(int level);

        void onDocInfo(List<DocInfo> docs);

        void onRecordInfo(long startTime, long storageSize, long duration);

        void onLayoutSet(int layout, int result);

        void onChatCensor(String type, String id);

        void onError(int code);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnVodPlayListener listener;

    /** Nothing is played, so nothing is drawn into the view. */
    public void setGSVideoView(GSVideoView videoView) {
    }

    public void setGSDocViewGx(GSDocViewGx docView) {
    }

    /**
     * Plays a recording, given by its id or a local path. Answers onInit with result 0, duration 0
     * and an empty doc list.
     */
    public void play(String vodIdOrPath, OnVodPlayListener listener, String password, boolean isLive) {
        this.listener = listener;
        final OnVodPlayListener l = listener;
        handler.post(() -> l.onInit(0, false, 0, new ArrayList<>()));
    }

    public void pause() {
        final OnVodPlayListener l = listener;
        if (l != null) {
            handler.post(l::onPlayPause);
        }
    }

    public void resume() {
        final OnVodPlayListener l = listener;
        if (l != null) {
            handler.post(l::onPlayResume);
        }
    }

    public void seekTo(int position) {
        final OnVodPlayListener l = listener;
        if (l != null) {
            handler.post(() -> l.onSeek(position));
        }
    }

    public void setSpeed(PlaySpeed speed, Runnable done) {
    }

    public void stop() {
        final OnVodPlayListener l = listener;
        if (l != null) {
            handler.post(l::onPlayStop);
        }
    }

    /** Lets go of the listener; the player answers nothing afterwards. */
    public void release() {
        listener = null;
    }
}

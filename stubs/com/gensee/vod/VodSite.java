/*
 * Stand-in for the Gensee VOD SDK (not served by any registry): the recording server. There is
 * no server here, so every chat history page comes back empty. Answers are posted to the main
 * looper, so the calling code finishes first.
 */
package com.gensee.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;

import java.util.ArrayList;
import java.util.List;

public class VodSite {

    public interface OnVodListener {
        void onVodObject(String vodId);

        void onVodErr(int code);

        void onVodDetail(VodObject vodObject);

        /** pageNumber is the 1-based page asked for; more is true while later pages exist. */
        void onChatHistory(String vodId, List<ChatMsg> chatList, int pageNumber, boolean more);

        void onQaHistory(String vodId, List<QAMsg> qaList, int pageNumber, boolean more);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnVodListener listener;

    public VodSite(Context context) {
    }

    public void setVodListener(OnVodListener listener) {
        this.listener = listener;
    }

    /** Answers onChatHistory with an empty page and no later pages. */
    public void getChatHistory(String vodId, int pageNumber) {
        final OnVodListener l = listener;
        if (l != null) {
            handler.post(() -> l.onChatHistory(vodId, new ArrayList<>(), pageNumber, false));
        }
    }
}

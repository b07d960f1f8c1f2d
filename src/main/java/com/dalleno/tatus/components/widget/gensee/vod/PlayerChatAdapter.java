/*
 * Shows chat messages in a RecyclerView, one two-line row per ChatMsg, with the rows built in code
 * rather than from a layout file. onCreateViewHolder builds a vertical LinearLayout holding a
 * small grey title and a larger black body, and hands both TextViews to the holder.
 * onBindViewHolder then fills them from the shared list. The title's time comes from the adapter's
 * start time together with the message's own time stamp, so setTimeStamp must be called before
 * rows are bound.
 */
package com.dalleno.tatus.components.widget.gensee.vod;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalleno.tatus.common.utils.SizeHelper;
import com.dalleno.tatus.common.utils.TimeHelper;
import com.gensee.entity.ChatMsg;

import java.util.List;

/**
 * 点播聊天记录适配器
 * Each row shows "sender  time" above the message text. The list is held, not copied, so the
 * screen adds to it and calls notifyDataSetChanged.
 */
public class PlayerChatAdapter extends RecyclerView.Adapter<PlayerChatAdapter.ViewHolder> {

    /**
     * Owned by the caller, not by this adapter. Any change to it must be followed by a notify call
     * on the main thread, or getItemCount and onBindViewHolder will read a size the RecyclerView
     * does not know about.
     */
    private final List<ChatMsg> list;
    /**
     * 直播开始时间(秒), a message's time is this plus its own offset in milliseconds.
     */
    private long timeStamp = 0;

    public PlayerChatAdapter(List<ChatMsg> list) {
        this.list = list;
    }

    /**
     * Only rows bound after this call use the new value. Rows already on screen keep their old
     * title until they are rebound, for example after notifyDataSetChanged.
     */
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // SizeHelper.dp2Px(10) gives 10dp on every side of the row, so the padding scales with
        // screen density.
        int padding = SizeHelper.dp2Px(10);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        // RecyclerView requires its own LayoutParams on item views. MATCH_PARENT width with
        // WRAP_CONTENT height lets long messages grow the row downward.
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tvTitle = new TextView(context);
        tvTitle.setTextSize(12);
        tvTitle.setTextColor(Color.GRAY);
        layout.addView(tvTitle);

        TextView tvContent = new TextView(context);
        tvContent.setTextSize(14);
        tvContent.setTextColor(Color.BLACK);
        // The 4dp top padding separates the body from the title.
        tvContent.setPadding(0, SizeHelper.dp2Px(4), 0, 0);
        layout.addView(tvContent);
        // The holder receives the two views directly, so binding never has to search the view
        // tree.
        return new ViewHolder(layout, tvTitle, tvContent);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChatMsg msg = list.get(position);
        // The two spaces separate the sender from the time produced by
        // TimeHelper.chatTimeStemp(timeStamp, msg.getTimeStamp()).
        holder.tvTitle.setText(msg.getSender() + "  " + TimeHelper.chatTimeStemp(timeStamp, msg.getTimeStamp()));
        holder.tvContent.setText(msg.getContent());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Keeps direct references to the row's two text views. These are created once per row and
     * reused on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;
        private final TextView tvContent;

        ViewHolder(LinearLayout itemView, TextView tvTitle, TextView tvContent) {
            super(itemView);
            this.tvTitle = tvTitle;
            this.tvContent = tvContent;
        }
    }
}

/*
 * Stand-in for the RongCloud IM SDK, which no registry serves. The IM service can't be had here:
 * the stand-in keeps its state in memory and lets the code run.
 */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 会话界面；这里没有消息，显示为空
 */
public class ConversationFragment extends Fragment {

    public void setUri(Uri uri) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}

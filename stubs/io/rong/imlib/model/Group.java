/*
 * Stand-in for the RongCloud IM SDK, which no registry serves. The IM service can't be had here:
 * the stand-in keeps its state in memory and lets the code run.
 */
package io.rong.imlib.model;

import android.net.Uri;

/**
 * 群组信息
 */
public class Group {

    private final String id;

    public Group(String id, String name, Uri portraitUri) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}

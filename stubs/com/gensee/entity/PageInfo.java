/*
 * Stand-in for the Gensee VOD SDK (not served by any registry): a page of a doc in a recording.
 */
package com.gensee.entity;

public class PageInfo {
    private int timeStamp;
    private String title;

    /** When the page shows, in milliseconds from the start of the recording. */
    public int getTimeStamp() {
        return timeStamp;
    }

    public String getTitle() {
        return title;
    }
}

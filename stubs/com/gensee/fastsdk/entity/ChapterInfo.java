/*
 * Stand-in for the Gensee VOD SDK (not served by any registry): one page of a doc as an entry of
 * the chapter list.
 */
package com.gensee.fastsdk.entity;

public class ChapterInfo {
    private String docId;
    private String docName;
    private int docPageNum;
    private int docType;
    private int pageTimeStamp;
    private String pageTitle;

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public void setDocPageNum(int docPageNum) {
        this.docPageNum = docPageNum;
    }

    public void setDocType(int docType) {
        this.docType = docType;
    }

    /** When the page shows, in milliseconds from the start of the recording. */
    public int getPageTimeStamp() {
        return pageTimeStamp;
    }

    public void setPageTimeStamp(int pageTimeStamp) {
        this.pageTimeStamp = pageTimeStamp;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }
}

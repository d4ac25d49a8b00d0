/*
 * Holds one notice as fastjson reads and writes it. Each getter and setter pair is bound to a
 * lower-camel JSON key by @JSONField, so JSON.parseArray in the list model fills instances from
 * the server's reply string. A key missing from the JSON leaves its field at the Java default:
 * null for the strings, 0 for the id and false for push.
 */
package com.sydevia.activity.announcement.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The type Notice message entity.
 */
public class NoticeMessageEntity {

    private int mId;

    private String mTitle;

    private String mSummary;

    private String mContent;

    private String mType;

    private String mAnnounceType;

    private boolean mPush;

    /**
     * Kept as the raw string from the JSON; the list adapter and the item fragment both show it
     * unformatted.
     */
    private String mCreateTime;

    private String mLan;

    /**
     * The same name sits on the getter and the setter, so parsing and serializing use one key.
     * Renaming a key means changing both annotations.
     */
    @JSONField(name = "id")
    public int getId() {
        return mId;
    }

    @JSONField(name = "id")
    public void setId(int id) {
        this.mId = id;
    }

    @JSONField(name = "title")
    public String getTitle() {
        return mTitle;
    }

    @JSONField(name = "title")
    public void setTitle(String title) {
        this.mTitle = title;
    }

    @JSONField(name = "summary")
    public String getSummary() {
        return mSummary;
    }

    @JSONField(name = "summary")
    public void setSummary(String summary) {
        this.mSummary = summary;
    }

    @JSONField(name = "content")
    public String getContent() {
        return mContent;
    }

    @JSONField(name = "content")
    public void setContent(String content) {
        this.mContent = content;
    }

    @JSONField(name = "type")
    public String getType() {
        return mType;
    }

    @JSONField(name = "type")
    public void setType(String type) {
        this.mType = type;
    }

    @JSONField(name = "announceType")
    public String getAnnounceType() {
        return mAnnounceType;
    }

    @JSONField(name = "announceType")
    public void setAnnounceType(String announceType) {
        this.mAnnounceType = announceType;
    }

    @JSONField(name = "push")
    public boolean isPush() {
        return mPush;
    }

    @JSONField(name = "push")
    public void setPush(boolean push) {
        this.mPush = push;
    }

    @JSONField(name = "createTime")
    public String getCreateTime() {
        return mCreateTime;
    }

    @JSONField(name = "createTime")
    public void setCreateTime(String createTime) {
        this.mCreateTime = createTime;
    }

    @JSONField(name = "lan")
    public String getLan() {
        return mLan;
    }

    @JSONField(name = "lan")
    public void setLan(String lan) {
        this.mLan = lan;
    }
}

/*
 * Wraps a list of notice entities behind a getter and setter. The field starts null, and the
 * getter returns the stored reference.
 */
package com.sydevia.activity.announcement.entity;

import java.util.List;

public class NoticeMessageListEntity {

    private List<NoticeMessageEntity> mNoticeMessageEntityList;

    public List<NoticeMessageEntity> getNoticeMessageEntityList() {
        return mNoticeMessageEntityList;
    }

    public void setNoticeMessageEntityList(List<NoticeMessageEntity> noticeMessageEntityList) {
        this.mNoticeMessageEntityList = noticeMessageEntityList;
    }
}

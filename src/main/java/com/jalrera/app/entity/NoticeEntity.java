/*
 * Parsed reply that holds the list of notices sent to the user, each with a title, content and
 * creation time. There are no setters, so values come only from parsing.
 */
package com.jalrera.app.entity;

import com.jalrera.app.BaseEntity;

import java.util.List;

/**
 * Notices sent to the user.
 * JSON: {"code":200,"msg":"...","data":[{"noticeTitle":"...","createTime":1609459200000,"noticeContent":"..."}, ...]}
 */
public class NoticeEntity extends BaseEntity {

    private List<Dataentity> data;

    public List<Dataentity> getData() {
        return data;
    }

    public static class Dataentity {
        private String noticeTitle;
        /**
         * Epoch milliseconds as a long; it stays 0 when the reply leaves it out.
         */
        private long createTime;  // 毫秒
        private String noticeContent;

        public String getNoticeTitle() {
            return noticeTitle;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getNoticeContent() {
            return noticeContent;
        }
    }
}

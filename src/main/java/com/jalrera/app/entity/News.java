/*
 * Serializable holder of one news item: seven String fields with plain getters and setters, and
 * nothing validated or converted. Every value, the id and creation time included, stays as text,
 * so a caller that sorts or compares by time or id must parse it first.
 */
package com.jalrera.app.entity;

import java.io.Serializable;

/**
 * One news item of the charging server. Values kept as the strings received.
 */
public class News implements Serializable {
    private String newsId;
    private String newsTitle;
    private String content;
    /**
     * Unlike NoticeEntity's millisecond long, this time is a String in whatever format the server
     * sent.
     */
    private String createTime;
    private String website;
    private String remark;
    private String newsImage;  // 图片

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getNewsImage() {
        return newsImage;
    }

    public void setNewsImage(String newsImage) {
        this.newsImage = newsImage;
    }
}

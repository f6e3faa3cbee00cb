/*
 * Holds a shop's rating summary and its list of individual comments, with the nested Stars type
 * carrying one comment and its score. Every value is a String, so scores and counts are kept
 * exactly as given, and nothing here parses, validates or computes them.
 */
package com.pelbevio.seller.mode;

import java.util.List;

public class EvaluationInfo {
    /**
     * 总评分
     */
    private String commentScore;

    /**
     * 准时率
     */
    private String onTime;

    /**
     * 电话
     */
    private String  phoneNumber;

    /**
     * 服务态度
     */
    private String serviceAttitude;

    /**
     * 商铺名称
     */
    private String shopName;

    /**
     * 总评价数
     */
    private String shopScore;
    /**
     * 评论列表
     */
    private List<Stars> commentsPeople;

    public String getCommentScore() {
        return commentScore;
    }

    public void setCommentScore(String commentScore) {
        this.commentScore = commentScore;
    }

    public String getOnTime() {
        return onTime;
    }

    public void setOnTime(String onTime) {
        this.onTime = onTime;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getServiceAttitude() {
        return serviceAttitude;
    }

    public void setServiceAttitude(String serviceAttitude) {
        this.serviceAttitude = serviceAttitude;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopScore() {
        return shopScore;
    }

    public void setShopScore(String shopScore) {
        this.shopScore = shopScore;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object. It
     * is null until setCommentsPeople is called.
     */
    public List<Stars> getCommentsPeople() {
        return commentsPeople;
    }

    public void setCommentsPeople(List<Stars> commentsPeople) {
        this.commentsPeople = commentsPeople;
    }

    /**
     * Stars is an inner, non-static class, so each instance keeps a reference to an enclosing
     * EvaluationInfo and must be created through one, as in info.new Stars(). Its shopScore is a
     * separate field from the outer class's shopScore.
     */
    public class Stars {
        /**
         * 评论内容
         */
        private String comments;
        /**
         * 评论人评分
         */
        private String shopScore;

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public String getShopScore() {
            return shopScore;
        }

        public void setShopScore(String shopScore) {
            this.shopScore = shopScore;
        }
    }
}

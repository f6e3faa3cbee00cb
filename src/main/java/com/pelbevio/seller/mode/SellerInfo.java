/*
 * Holds a shop's profile and its order counters as plain string fields, each read and written only
 * through a matching getter and setter. The class neither extends BaseEntity nor implements
 * Serializable. SellerData carries it as its data.
 */
package com.pelbevio.seller.mode;

/**
 * All counts, including the daily, weekly and cumulative order totals, are strings, so the class
 * does no arithmetic or range checks. A caller that compares or sums them has to parse the text
 * and handle null for any field never set. Because there is no toString override, printing an
 * instance shows only the class name and hash code.
 */
public class SellerInfo {

    /**
     * 商铺名
     */
    private String shopName;
    /**
     * 平台头像
     */
    private String imgurl;
    /**
     * 商铺收藏人数
     */
    private String collectionPerson;
    /**
     * 商品数量
     */
    private String goodsNumber;
    /**
     * 评价
     */
    private String evaluation;
    /**
     * 抢单数量
     */
    private String grabNumber;
    /**
     * 新订单数量
     */
    private String orderNumbe;
    /**
     * 昨日接单数量
     */
    private String yesterdayNumber;
    /**
     * 今日接单数量
     */
    private String todayNumber;
    /**
     * 累计接单数量
     */
    private String cashNumber;
    /**
     * 本周接单数量
     */
    private String weekNumber;


    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getCollectionPerson() {
        return collectionPerson;
    }

    public void setCollectionPerson(String collectionPerson) {
        this.collectionPerson = collectionPerson;
    }



    public String getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(String goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public String getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(String evaluation) {
        this.evaluation = evaluation;
    }

    public String getGrabNumber() {
        return grabNumber;
    }

    public void setGrabNumber(String grabNumber) {
        this.grabNumber = grabNumber;
    }

    /**
     * The accessors follow the field's spelling orderNumbe, so callers must use getOrderNumbe and
     * setOrderNumbe.
     */
    public String getOrderNumbe() {
        return orderNumbe;
    }

    public void setOrderNumbe(String orderNumbe) {
        this.orderNumbe = orderNumbe;
    }

    public String getYesterdayNumber() {
        return yesterdayNumber;
    }

    public void setYesterdayNumber(String yesterdayNumber) {
        this.yesterdayNumber = yesterdayNumber;
    }

    public String getTodayNumber() {
        return todayNumber;
    }

    public void setTodayNumber(String todayNumber) {
        this.todayNumber = todayNumber;
    }

    public String getCashNumber() {
        return cashNumber;
    }

    public void setCashNumber(String cashNumber) {
        this.cashNumber = cashNumber;
    }

    public String getWeekNumber() {
        return weekNumber;
    }

    public void setWeekNumber(String weekNumber) {
        this.weekNumber = weekNumber;
    }
}

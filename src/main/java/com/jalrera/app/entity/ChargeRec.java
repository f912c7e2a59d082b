/*
 * Serializable record of one finished charge as six text fields, each with a getter and setter and
 * no checks; values are stored as given, so a caller formats or parses them.
 */
package com.jalrera.app.entity;

import java.io.Serializable;

/**
 * One charging record. Values kept as the strings received.
 */
public class ChargeRec implements Serializable {
    private String station;  // 电站名称
    private String pile;  // 设备编号
    private String chgEndTime;  // 结束时间
    private String chgLength;  // 充电时长
    /**
     * chgQuantity and money are text; parse them before adding up records, since + on two Strings
     * concatenates, so "1.5" + "2" gives "1.52".
     */
    private String chgQuantity;  // 充电量
    private String money;  // 金额

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public String getPile() {
        return pile;
    }

    public void setPile(String pile) {
        this.pile = pile;
    }

    public String getChgEndTime() {
        return chgEndTime;
    }

    public void setChgEndTime(String chgEndTime) {
        this.chgEndTime = chgEndTime;
    }

    public String getChgLength() {
        return chgLength;
    }

    public void setChgLength(String chgLength) {
        this.chgLength = chgLength;
    }

    public String getChgQuantity() {
        return chgQuantity;
    }

    public void setChgQuantity(String chgQuantity) {
        this.chgQuantity = chgQuantity;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
